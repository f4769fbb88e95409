package com.cs.core.web.wizard;

import com.cs.core.i18n.AppMessages;
import com.cs.core.web.wizard.data.WizardActionResult;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardStepDef;

import java.util.List;

import org.apache.click.Control;
import org.apache.click.control.Button;
import org.apache.click.control.Field;
import org.apache.click.control.FieldSet;
import org.apache.click.control.Form;
import org.apache.click.control.HiddenField;
import org.apache.click.control.Label;
import org.apache.click.control.Panel;
import org.apache.click.extras.control.CheckList;
import org.apache.click.util.HtmlStringBuffer;

/**
 * Base of the wizard's steps: a panel holding the step's form, to which the page adds its
 * buttons. The panel renders its controls in the order they were added, without a template.
 */
public class WizardStep extends Panel {

    private static final long serialVersionUID = 1L;
    protected Form form = new Form("form");
    protected WizardStepDef stepDef;
    protected WizardData wizardData;
    protected WizardPage wizardPage;

    public WizardStep(WizardPage wizardPage, WizardStepDef stepDef, WizardData wizardData) {
        super("step");
        this.wizardPage = wizardPage;
        this.stepDef = stepDef;
        this.wizardData = wizardData;
    }

    @Override
    public void onInit() {
        add(form);
        super.onInit();
    }

    /**
     * Stores the form's values in the wizard data, then runs the step's action when it names one.
     *
     * @return false to stay on the step: the action failed or could not be made, and the form
     *         shows why
     */
    public boolean onNext() {
        storeValues(form.getFieldList());
        String className = stepDef.getActionClass();
        if (className == null) {
            return true;
        }
        WizardAction action = WizardAction.getInstance(className, wizardData);
        if (action == null) {
            form.setError(AppMessages.get(wizardData.getLocale(), "WIZUR_ACTION_NOT_AVAILABLE", className));
            return false;
        }
        WizardActionResult result = action.process(wizardData.getLocale());
        wizardData.setActionResult(result);
        if (!result.isSuccess()) {
            form.setError(result.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Field sets are entered; a check list's values are joined by commas; hidden fields, buttons
     * and labels are not stored.
     */
    private void storeValues(List<Field> fields) {
        for (Field field : fields) {
            if (field instanceof FieldSet) {
                storeValues(((FieldSet) field).getFieldList());
            } else if (field instanceof CheckList) {
                StringBuilder values = new StringBuilder();
                for (String value : ((CheckList) field).getSelectedValues()) {
                    values.append(values.length() > 0 ? "," : "").append(value);
                }
                wizardData.setFieldValue(field.getName(), values.toString());
            } else if (!(field instanceof HiddenField || field instanceof Button || field instanceof Label)) {
                wizardData.setFieldValue(field.getName(), field.getValue());
            }
        }
    }

    @Override
    public void render(HtmlStringBuffer buffer) {
        for (Control control : getControls()) {
            control.render(buffer);
        }
    }
}
