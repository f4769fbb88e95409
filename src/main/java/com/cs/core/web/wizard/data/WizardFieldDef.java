package com.cs.core.web.wizard.data;

import java.util.List;
import java.util.Locale;

// SKELETON: to be completed
public class WizardFieldDef {
    public enum FieldType { Text, TextArea, Regex, Label, Password, Number, List, Checklist, Email, RadioButton, Checkbox, Datetime, Date, FieldSet, File, Link }
    public static class OptionData {
        public String getValue() { return null; }
        public String getLabel(Locale locale) { return null; }
    }
    public String getId() { return null; }
    public FieldType getType() { return null; }
    public String getLabel(Locale locale) { return null; }
    public String getDescription(Locale locale) { return null; }
    public String getErrorMessage(Locale locale) { return null; }
    public boolean isRequired() { return false; }
    public int getSize() { return 0; }
    public int getMinLen() { return 0; }
    public int getMaxLen() { return 0; }
    public int getRows() { return 0; }
    public int getCols() { return 0; }
    public int getMinValue() { return 0; }
    public int getMaxValue() { return 0; }
    public String getNumberPattern() { return null; }
    public String getPattern() { return null; }
    public String getDateFormat() { return null; }
    public List<OptionData> getOptions() { return null; }
    public List<WizardFieldDef> getFields() { return null; }
}
