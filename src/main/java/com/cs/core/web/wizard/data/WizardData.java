package com.cs.core.web.wizard.data;

import java.util.Locale;

// SKELETON: to be completed
public class WizardData {
    public Locale getLocale() { return null; }
    public String getFieldValue(String id, WizardFieldDef def) { return null; }
    public void setPreviousPostActionClass(String className) { }
}
