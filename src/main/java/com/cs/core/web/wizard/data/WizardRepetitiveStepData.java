package com.cs.core.web.wizard.data;

import com.cs.core.web.wizard.api.ValidatorStatusEnum;

// SKELETON: to be completed
public class WizardRepetitiveStepData {
    public String getId() { return null; }
    public ValidatorStatusEnum getStatus() { return null; }
    public String getMessage() { return null; }
}
