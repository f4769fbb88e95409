package com.cs.core.web.wizard.data;

import java.util.List;

// SKELETON: to be completed
public class WizardStepDef {
    public List<WizardFieldDef> getFields() { return null; }
    public WizardFieldDef getFieldDefById(String id) { return null; }
}
