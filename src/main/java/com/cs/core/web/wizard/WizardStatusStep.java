package com.cs.core.web.wizard;

import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardStepDef;

import java.util.ArrayList;
import java.util.List;

import org.apache.click.control.Table;

/**
 * A step that lists the rows of the last action's result in a table above the step's form.
 */
public class WizardStatusStep extends WizardStep {

    private static final long serialVersionUID = 1L;
    protected Table table;
    protected List<Object> dataList = new ArrayList<Object>();

    public WizardStatusStep(WizardPage wizardPage, WizardStepDef stepDef, WizardData wizardData) {
        super(wizardPage, stepDef, wizardData);
    }

    @Override
    public void onInit() {
        table = new Table("table");
        table.setClass(Table.CLASS_SIMPLE);
        add(table);
        if (wizardData.getActionResult() != null) {
            dataList.addAll(wizardData.getActionResult().getRows());
        }
        super.onInit();
    }
}
