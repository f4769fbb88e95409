package com.cs.core.web.wizard;

import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardStepDef;

import java.util.List;

import org.apache.click.control.Table;

// SKELETON: to be completed
public class WizardStatusStep extends WizardStep {
    private static final long serialVersionUID = 1L;
    protected Table table;
    protected List<Object> dataList;

    public WizardStatusStep(WizardPage wizardPage, WizardStepDef stepDef, WizardData wizardData) {
        super(wizardPage, stepDef, wizardData);
    }
}
