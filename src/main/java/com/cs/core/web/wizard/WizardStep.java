package com.cs.core.web.wizard;

import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardStepDef;

import org.apache.click.control.Form;
import org.apache.click.control.Panel;

// SKELETON: to be completed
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

    public boolean onNext() { return true; }
}
