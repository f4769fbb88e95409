package com.cs.core.web.wizard.data;

import com.cs.core.i18n.AppMessages;
import com.cs.core.web.navigation.NavigationXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 * One field of a wizard step, read from a field element of the wizard definition. Label,
 * description and error message are message keys; numbers left out are 0 (the minimum value -1),
 * which GenericWizardStep leaves unset.
 */
public class WizardFieldDef {

    public enum FieldType {
        Text, TextArea, Regex, Label, Password, Number, List, Checklist, Email, RadioButton, Checkbox, Datetime, Date, FieldSet, File, Link
    }

    /**
     * An option of a list, check list or radio button field; its label key defaults to the value.
     */
    public static class OptionData {
        private String value;
        private String label;

        public OptionData(String value, String label) {
            this.value = value;
            this.label = label == null ? value : label;
        }

        public String getValue() {
            return value;
        }

        public String getLabel(Locale locale) {
            return AppMessages.get(locale, label);
        }
    }

    private String id;
    private FieldType type;
    private String label;
    private String description;
    private String errorMessage;
    private boolean required;
    private int size, minLen, maxLen, rows, cols, minValue, maxValue;
    private String numberPattern, pattern, dateFormat;
    private List<OptionData> options = new ArrayList<OptionData>();
    private List<WizardFieldDef> fields = new ArrayList<WizardFieldDef>();

    /**
     * @param element a field element; a missing type is Text, a type is named as in FieldType
     * @throws IllegalArgumentException for an unknown type or a malformed number
     */
    public WizardFieldDef(Element element) {
        id = element.getAttribute("id");
        String typeName = NavigationXml.attribute(element, "type");
        type = typeName == null ? FieldType.Text : FieldType.valueOf(typeName);
        label = NavigationXml.attribute(element, "label");
        description = NavigationXml.attribute(element, "description");
        errorMessage = NavigationXml.attribute(element, "errorMessage");
        required = "true".equalsIgnoreCase(element.getAttribute("required"));
        size = number(element, "size", 0);
        minLen = number(element, "minLength", 0);
        maxLen = number(element, "maxLength", 0);
        rows = number(element, "rows", 0);
        cols = number(element, "cols", 0);
        minValue = number(element, "minValue", -1);
        maxValue = number(element, "maxValue", 0);
        numberPattern = NavigationXml.attribute(element, "numberPattern");
        pattern = NavigationXml.attribute(element, "pattern");
        dateFormat = NavigationXml.attribute(element, "dateFormat");
        for (Element option : NavigationXml.children(element, "option")) {
            options.add(new OptionData(option.getAttribute("value"), NavigationXml.attribute(option, "label")));
        }
        for (Element field : NavigationXml.children(element, "field")) {
            fields.add(new WizardFieldDef(field));
        }
    }

    private static int number(Element element, String name, int absent) {
        String value = NavigationXml.attribute(element, name);
        return value == null ? absent : Integer.parseInt(value.trim());
    }

    public String getId() {
        return id;
    }

    public FieldType getType() {
        return type;
    }

    /**
     * The label's text for the locale; the id when the definition has no label.
     */
    public String getLabel(Locale locale) {
        return label == null ? id : AppMessages.get(locale, label);
    }

    /**
     * @return the description's text, null when there is none
     */
    public String getDescription(Locale locale) {
        return description == null ? null : AppMessages.get(locale, description);
    }

    /**
     * @return the text that replaces Click's validation message, null when there is none
     */
    public String getErrorMessage(Locale locale) {
        return errorMessage == null ? null : AppMessages.get(locale, errorMessage);
    }

    public boolean isRequired() {
        return required;
    }

    public int getSize() {
        return size;
    }

    public int getMinLen() {
        return minLen;
    }

    public int getMaxLen() {
        return maxLen;
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public String getNumberPattern() {
        return numberPattern;
    }

    public String getPattern() {
        return pattern;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public List<OptionData> getOptions() {
        return options;
    }

    /**
     * The child fields of a FieldSet field.
     */
    public List<WizardFieldDef> getFields() {
        return fields;
    }
}
