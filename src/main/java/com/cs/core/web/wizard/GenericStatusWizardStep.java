/*
 * Builds a read-only status table for a wizard step from the step's field definitions. After the
 * parent's onInit, each definition becomes a table column labelled in the wizard's locale. Columns
 * whose id is "status" or "message" get decorators that render escaped HTML spans keyed by the row
 * id. Rows are cast to WizardRepetitiveStepData, so the inherited row list must hold only that
 * type.
 */
package com.cs.core.web.wizard;

import com.cs.core.web.wizard.api.ValidatorStatusEnum;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardFieldDef;
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;
import com.cs.core.web.wizard.data.WizardStepDef;

import java.util.List;

import org.apache.click.Context;
import org.apache.click.control.Column;
import org.apache.click.control.Decorator;
import org.apache.click.util.ClickUtils;

import unnamed.AppLogger;

public class GenericStatusWizardStep extends WizardStatusStep {

    private static final long serialVersionUID = 1L;

    public GenericStatusWizardStep(WizardPage wizardPage, WizardStepDef stepDef, WizardData wizardData) {
        super(wizardPage, stepDef, wizardData);
    }

    @Override
    public void onInit() {
        super.onInit();

        List<WizardFieldDef> fieldList = this.stepDef.getFields();
        // Without fields or a table the method logs and returns early, so no columns are added and
        // no row list is set.
        if (fieldList == null || this.table == null) {
            AppLogger.log("Generic Status Wizard Step Fields is null");
            return;
        }

        for (WizardFieldDef fieldDef : fieldList) {
            Column column = new Column(fieldDef.getId(), fieldDef.getLabel(this.wizardData.getLocale()));
            // A size of zero or less leaves the column width unset; a size of 120 becomes the
            // width string "120".
            if (fieldDef.getSize() > 0) {
                column.setWidth(fieldDef.getSize() + "");
            }

            // The id match ignores case, so "Status" or "STATUS" also gets this decorator.
            if (fieldDef.getId().equalsIgnoreCase("status")) {
                column.setDecorator(new Decorator() {
                    public String render(Object object, Context context) {
                        WizardRepetitiveStepData stepData = (WizardRepetitiveStepData) object;

                        String style = "blackText";

                        // Failed shows red and Succeeded shows green. Any other status, including
                        // null, keeps the black default.
                        if (stepData.getStatus() == ValidatorStatusEnum.Failed) {
                            style = "redText";
                        } else if (stepData.getStatus() == ValidatorStatusEnum.Succeeded) {
                            style = "greenText";
                        }

                        // A row with id 7 renders as a span with id '7_status'. A null status
                        // prints as the text "null".
                        return String.format("<span id='%s_status' class='%s'>%s</span>",
                                ClickUtils.escapeHtml(String.valueOf(stepData.getId())), style,
                                ClickUtils.escapeHtml(String.valueOf(stepData.getStatus())));
                    }

                });
            }
            // A row with id 7 renders its message in a span with id '7_msg'. A null message prints
            // as the text "null".
            if (fieldDef.getId().equalsIgnoreCase("message")) {
                column.setDecorator(new Decorator() {
                    public String render(Object object, Context context) {
                        WizardRepetitiveStepData stepData = (WizardRepetitiveStepData) object;
                        return String.format("<span id='%s_msg'>%s</span>",
                                ClickUtils.escapeHtml(String.valueOf(stepData.getId())),
                                ClickUtils.escapeHtml(String.valueOf(stepData.getMessage())));
                    }
                });
            }

            table.addColumn(column);

        }

        // dataList is inherited. It is set only after every column exists.
        this.table.setRowList(dataList);
        this.table.setPageSize(0);  // disable pagination 
    }
}
