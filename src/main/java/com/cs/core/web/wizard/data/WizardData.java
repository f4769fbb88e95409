package com.cs.core.web.wizard.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The state of one running wizard, kept in the session: its locale, the current step, the values
 * entered so far by field id, and the last action and its result.
 */
public class WizardData implements Serializable {

    private static final long serialVersionUID = 1L;
    private Locale locale;
    private int stepIndex;
    private Map<String, String> fieldValues = new HashMap<String, String>();
    private String previousPostActionClass;
    private WizardActionResult actionResult;

    public WizardData(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    /**
     * @param def the field's definition, may be null: values are kept by id alone
     * @return the stored value, null when none was stored (a check list's values joined by commas)
     */
    public String getFieldValue(String id, WizardFieldDef def) {
        return fieldValues.get(id);
    }

    public void setFieldValue(String id, String value) {
        fieldValues.put(id, value);
    }

    public void setPreviousPostActionClass(String className) {
        this.previousPostActionClass = className;
    }

    public WizardActionResult getActionResult() {
        return actionResult;
    }

    public void setActionResult(WizardActionResult actionResult) {
        this.actionResult = actionResult;
    }
}
