/*
 * Turns a step definition's field list into a Click form and keeps it in step with the wizard's
 * stored values. onInit adds one control per definition through addField, and FieldSet definitions
 * recurse so their children land inside a FieldSet. onRender copies stored values into the
 * controls just before rendering. onNext, when the form is invalid, swaps in the definitions'
 * custom error texts and returns false. Both walks skip hidden fields and buttons, descend into
 * field sets, and match a control to its definition by control name through
 * stepDef.getFieldDefById.
 */
package com.cs.core.web.wizard;

import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardFieldDef;
import com.cs.core.web.wizard.data.WizardFieldDef.OptionData;
import com.cs.core.web.wizard.data.WizardStepDef;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.click.control.ActionLink;
import org.apache.click.control.Button;
import org.apache.click.control.Checkbox;
import org.apache.click.control.Container;
import org.apache.click.control.Field;
import org.apache.click.control.FieldSet;
import org.apache.click.control.FileField;
import org.apache.click.control.HiddenField;
import org.apache.click.control.Label;
import org.apache.click.control.Option;
import org.apache.click.control.PasswordField;
import org.apache.click.control.Radio;
import org.apache.click.control.RadioGroup;
import org.apache.click.control.Select;
import org.apache.click.control.TextArea;
import org.apache.click.control.TextField;
import org.apache.click.extras.control.CheckList;
import org.apache.click.extras.control.DateField;
import org.apache.click.extras.control.EmailField;
import org.apache.click.extras.control.NumberField;
import org.apache.click.extras.control.RegexField;

import unnamed.AppLogger;

public class GenericWizardStep extends WizardStep {

    private static final long serialVersionUID = 1L;

    public GenericWizardStep(WizardPage wizardPage, WizardStepDef stepDef,
            WizardData wizardData) {
        super(wizardPage, stepDef, wizardData);
    }

    @Override
    public void onInit() {
        super.onInit();
        List<WizardFieldDef> fieldList = stepDef.getFields();
        // With no definitions the form keeps only what super.onInit put on it.
        if (fieldList == null) {
            AppLogger.log("Generic Wizard Step Fieds is null");
            return;
        }
        addFields(fieldList, form);
    }

    private void addFields(List<WizardFieldDef> fieldList, Container container) {
        for (WizardFieldDef wizardFieldDef : fieldList) {
            addField(wizardFieldDef, container);
        }
    }

    /**
     * Walks the form's controls recursively, hidden fields and buttons excepted, and passes each
     * control with a matching definition on by name. Radio groups and check lists sit inside a
     * FieldSet that shares their id, so the descent reaches the inner control whose name matches
     * the definition.
     */
    private void setCustomErrorMessage(List<Field> fieldList,
            List<WizardFieldDef> wizardFieldDefs) {
        for (Field field : fieldList) {
            if (field instanceof HiddenField
                    || field instanceof Button) {
                continue;
            }
            if (field instanceof FieldSet) {
                List<Field> childFieldList = ((FieldSet) field).getFieldList();
                if (childFieldList == null) {
                    continue;
                }
                setCustomErrorMessage(childFieldList, wizardFieldDefs);
                continue;
            }

            String fieldId = field.getName();
            WizardFieldDef wizardFieldDef = stepDef.getFieldDefById(fieldId);
            if (wizardFieldDef != null) {
                setCustomErrorMessage(wizardFieldDef, field);
            }
        }
    }

    private void setCustomErrorMessage(WizardFieldDef wizardFieldDef,
            Field field) {
        // Only controls that already failed validation are touched, so valid fields never get an
        // error text.
        if (field.getError() == null) {
            return;
        }

        String message = wizardFieldDef.getErrorMessage(wizardData
                .getLocale());
        // A null or all-blank custom message keeps Click's own validation error.
        if (message != null && message.trim().length() > 0) {
            field.setError(message);
        }
    }

    /**
     * Fills each control with the value stored in wizardData, walking nested field sets the same
     * way as the error pass. It runs on every render, so stored values replace whatever the
     * controls held before.
     */
    private void initFieldValues(List<Field> fieldList,
            List<WizardFieldDef> wizardFieldDefs) {
        for (Field field : fieldList) {
            if (field instanceof HiddenField
                    || field instanceof Button) {
                continue;
            }
            if (field instanceof FieldSet) {
                List<Field> childFieldList = ((FieldSet) field).getFieldList();
                if (childFieldList == null) {
                    continue;
                }
                initFieldValues(childFieldList, wizardFieldDefs);
                continue;
            }

            String fieldId = field.getName();
            WizardFieldDef wizardFieldDef = stepDef.getFieldDefById(fieldId);
            String fieldValue = wizardData
                    .getFieldValue(fieldId, wizardFieldDef);
            // With no stored value the control is left as it is. A Label's text gets " : "
            // appended, so a label "Name" shows as "Name : ".
            if (fieldValue == null) {
                if (field instanceof Label) {
                    Label label = (Label) field;
                    label.setLabel(label.getLabel() + " : ");
                }
                continue;
            }
            // A check list takes a comma-joined value, so "a,b" selects the options with values
            // "a" and "b". Other controls take the string as is.
            if (field instanceof CheckList) {
                CheckList checkList = (CheckList) field;
                String[] vals = fieldValue.split(",");
                List<String> values = new ArrayList<String>();
                for (String val : vals) {
                    values.add(val);
                }
                checkList.setSelectedValues(values);
                continue;
            }
            field.setValue(fieldValue);
        }
    }

    @Override
    public boolean onNext() {

        // When validation fails, the custom texts are applied and false is returned without
        // calling super.onNext.
        if (!form.isValid()) {
            List<WizardFieldDef> wizardFieldDefs = stepDef.getFields();
            setCustomErrorMessage(form.getFieldList(), wizardFieldDefs);
            return false;
        }
        return super.onNext();
    }

    @Override
    public void onRender() {
        // Values are copied before super.onRender, so the rendered form shows the stored data.
        List<WizardFieldDef> wizardFieldDefs = stepDef.getFields();
        initFieldValues(form.getFieldList(), wizardFieldDefs);
        super.onRender();
    }

    private void addField(WizardFieldDef wizardFieldDef, Container container) {
        // Dispatches on the definition's type. A type with no case here adds no control.
        switch (wizardFieldDef.getType()) {
            case Text:
                addTextField(wizardFieldDef, container);
                break;

            case TextArea:
                addTextArea(wizardFieldDef, container);
                break;

            case Regex:
                addRegexField(wizardFieldDef, container);
                break;
            case Label:
                addLabelField(wizardFieldDef, container);
                break;
            case Password:
                addPasswordField(wizardFieldDef, container);
                break;
            case Number:
                addNumberField(wizardFieldDef, container);
                break;
            case List:
                addListField(wizardFieldDef, container);
                break;
            case Checklist:
                addCheckListField(wizardFieldDef, container);
                break;
            case Email:
                addEmailField(wizardFieldDef, container);
                break;

            case RadioButton:
                addRadioButton(wizardFieldDef, container);
                break;

            case Checkbox:
                addCheckbox(wizardFieldDef, container);
                break;

            case Datetime:
                addDatetimeField(wizardFieldDef, container);
                break;

            case Date:
                addDateField(wizardFieldDef, container);
                break;

            case FieldSet:
                addFieldGroup(wizardFieldDef, container);
                break;

            case File:
                addFileField(wizardFieldDef, container);
                break;

            case Link:
                addLinkField(wizardFieldDef, container);
                break;

        }
    }

    private void addLinkField(WizardFieldDef wizardFieldDef, Container container) {
        // Only a link definition whose id is "delete", in any case, produces a control. It is
        // always the ActionLink "delete" with the fixed text "Delete", and every other link id
        // adds nothing.
        if(!wizardFieldDef.getId().equalsIgnoreCase("delete"))
            return;
        ActionLink actionLink = new ActionLink("delete", "Delete");
        container.add(actionLink);
    }

    private void addTextField(WizardFieldDef wizardFieldDef, Container container) {
        TextField textField = new TextField(wizardFieldDef.getId(),
                wizardFieldDef.getLabel(wizardData.getLocale()));
        // The min length, max length and size are applied only when they are positive.
        setMinMaxLenSize(wizardFieldDef, textField);
        textField.setRequired(wizardFieldDef.isRequired());
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        textField.setTitle(description);
        container.add(textField);
    }

    private void addTextArea(WizardFieldDef wizardFieldDef, Container container) {
        TextArea textArea = new TextArea(wizardFieldDef.getId(),
                wizardFieldDef.getLabel(wizardData.getLocale()));

        // Rows, columns, minimum length and maximum length are applied only when positive, so zero
        // keeps TextArea's defaults. TextArea is not a TextField, which is why setMinMaxLenSize is
        // not used here.
        int rows = wizardFieldDef.getRows();
        if (rows > 0) {
            textArea.setRows(rows);
        }

        int cols = wizardFieldDef.getCols();
        if (cols > 0) {
            textArea.setCols(cols);
        }

        int minLen = wizardFieldDef.getMinLen();
        if (minLen > 0) {
            textArea.setMinLength(minLen);
        }
        int maxLen = wizardFieldDef.getMaxLen();
        if (maxLen > 0) {
            textArea.setMaxLength(maxLen);
        }

        textArea.setRequired(wizardFieldDef.isRequired());
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        textArea.setTitle(description);
        container.add(textArea);
    }

    private void addRegexField(WizardFieldDef wizardFieldDef, Container container) {
        RegexField regexField = new RegexField(wizardFieldDef.getId(),
                wizardFieldDef.getLabel(wizardData.getLocale()));

        String pattern = wizardFieldDef.getPattern();
        // A null pattern leaves the RegexField with no pattern set.
        if (pattern != null) {
            regexField.setPattern(pattern);
        }
        setMinMaxLenSize(wizardFieldDef, regexField);
        regexField.setRequired(wizardFieldDef.isRequired());
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        regexField.setTitle(description);
        container.add(regexField);
    }

    private void addLabelField(WizardFieldDef wizardFieldDef, Container container) {       
        Label label = new Label(wizardFieldDef.getId(), wizardFieldDef.getLabel(wizardData.getLocale()));
        // add fieldValue to Label
        String fieldValue = wizardData.getFieldValue(wizardFieldDef.getId(), null);
        if (fieldValue != null) {
            label.setLabel(wizardFieldDef.getLabel(wizardData.getLocale()) + " : " + fieldValue);
        }

        container.add(label);
    }

    private void addPasswordField(WizardFieldDef wizardFieldDef, Container container) {
        PasswordField passwordField = new PasswordField(wizardFieldDef.getId(),
                wizardFieldDef.getLabel(wizardData.getLocale()));
        setMinMaxLenSize(wizardFieldDef, passwordField);

        passwordField.setRequired(wizardFieldDef.isRequired());
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        passwordField.setTitle(description);
        container.add(passwordField);
    }

    private void addFileField(WizardFieldDef wizardFieldDef,
            Container container) {
        FileField fileField = new FileField(wizardFieldDef.getId(),
                wizardFieldDef.getLabel(wizardData.getLocale()));

        // A size of zero or less keeps the FileField's default size.
        int size = wizardFieldDef.getSize();
        if (size > 0) {
            fileField.setSize(size);
        }
        fileField.setRequired(wizardFieldDef.isRequired());
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        fileField.setTitle(description);
        container.add(fileField);
    }

    private void addNumberField(WizardFieldDef wizardFieldDef, Container container) {
        NumberField numberField = new NumberField(wizardFieldDef.getId(),
                wizardFieldDef.getLabel(wizardData.getLocale()));
        setMinMaxLenSize(wizardFieldDef, numberField);


        numberField.setRequired(wizardFieldDef.isRequired());
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        numberField.setTitle(description);

        // Zero counts as a real minimum (values below 0 are rejected), while any negative minimum
        // is ignored.
        int min = wizardFieldDef.getMinValue();
        if (min >= 0) {
            numberField.setMinValue(min);
        }

        // A maximum of zero or less sets no upper bound.
        int max = wizardFieldDef.getMaxValue();
        if (max > 0) {
            numberField.setMaxValue(max);
        }

        // The number pattern is applied unconditionally, whatever the definition returns.
        numberField.setPattern(wizardFieldDef.getNumberPattern());
        numberField.setTextAlign("LEFT");

        container.add(numberField);
    }

    private void addEmailField(WizardFieldDef wizardFieldDef, Container container) {
        EmailField emailField = new EmailField(wizardFieldDef.getId(), wizardFieldDef.getLabel(wizardData.getLocale()));
        setMinMaxLenSize(wizardFieldDef, emailField);

        emailField.setRequired(wizardFieldDef.isRequired());
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        emailField.setTitle(description);
        container.add(emailField);
    }

    private void addCheckbox(WizardFieldDef wizardFieldDef,
            Container container) {
        // The checkbox sets no required flag, unlike the other inputs.
        Checkbox checkbox = new Checkbox(wizardFieldDef.getId(), wizardFieldDef.getLabel(wizardData.getLocale()));
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        checkbox.setTitle(description);
        container.add(checkbox);
    }

    private void addRadioButton(WizardFieldDef wizardFieldDef,
            Container container) {
        // The group's own label is empty. valign=top keeps the radios aligned at the top.
        RadioGroup radioGroup = new RadioGroup(wizardFieldDef.getId(), "");
        radioGroup.setStyle("valign", "top");
        radioGroup.setRequired(wizardFieldDef.isRequired());
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        radioGroup.setTitle(description);

        List<OptionData> options = wizardFieldDef.getOptions();
        if (options != null) {
            // Each option's value becomes the radio's submitted value, and its label is localized.
            // A null options list yields an empty group.
            for (OptionData optionData : options) {
                Radio radio = new Radio(optionData.getValue(), optionData.getLabel(wizardData.getLocale()));
                radioGroup.add(radio);
            }
        }
        // the label is shown by a surrounding field set
        FieldSet fieldSet = new FieldSet(wizardFieldDef.getId(), wizardFieldDef.getLabel(wizardData.getLocale()));
        fieldSet.add(radioGroup);
        container.add(fieldSet);
    }

    private void addListField(WizardFieldDef wizardFieldDef,
            Container container) {
        // An empty or null options list yields a select with no choices.
        Select selectField = new Select(wizardFieldDef.getId(), wizardFieldDef.getLabel(wizardData.getLocale()));
        selectField.setRequired(wizardFieldDef.isRequired());
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        selectField.setTitle(description);
        List<OptionData> options = wizardFieldDef.getOptions();

        if (options != null) {
            for (OptionData optionData : options) {
                Option option = new Option(optionData.getValue(), optionData.getLabel(wizardData.getLocale()));
                selectField.add(option);
            }
        }

        container.add(selectField);
    }

    private void addCheckListField(WizardFieldDef wizardFieldDef, Container container) {
        // As with radio groups, the list has an empty label and a FieldSet carrying the localized
        // label wraps it, so the value walks descend into that FieldSet to reach it.
        CheckList checkList = new CheckList(wizardFieldDef.getId(), "");
        checkList.setRequired(wizardFieldDef.isRequired());
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        checkList.setTitle(description);
        List<OptionData> options = wizardFieldDef.getOptions();

        if (options != null) {
            for (OptionData optionData : options) {
                Option option = new Option(optionData.getValue(), optionData.getLabel(wizardData.getLocale()));
                checkList.add(option);
            }
        }
        FieldSet fieldSet = new FieldSet(wizardFieldDef.getId(), wizardFieldDef.getLabel(wizardData.getLocale()));
        fieldSet.add(checkList);
        container.add(fieldSet);
    }

    private void addDateField(WizardFieldDef wizardFieldDef, Container container) {
        DateField dateField = new DateField(wizardFieldDef.getId(), wizardFieldDef.getLabel(wizardData.getLocale()));
        dateField.setRequired(wizardFieldDef.isRequired());
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        dateField.setTitle(description);

        String dateFormat = wizardFieldDef.getDateFormat();
        // A blank format keeps the DateField's default pattern.
        if (dateFormat != null && dateFormat.trim().length() > 0) {
            try {
                // only apply the pattern if it is a valid date format
                new SimpleDateFormat(dateFormat);
                // A pattern that SimpleDateFormat rejects throws before this call, and the catch
                // below swallows it, so the default pattern stays.
                dateField.setFormatPattern(dateFormat);
            } catch (Exception e) {
            }
        }
        container.add(dateField);
    }

    private void addDatetimeField(WizardFieldDef wizardFieldDef, Container container) {
        DateField dateTimeField = new DateField(wizardFieldDef.getId(), wizardFieldDef.getLabel(wizardData.getLocale()));
        dateTimeField.setRequired(wizardFieldDef.isRequired());
        String description = wizardFieldDef.getDescription(wizardData.getLocale());
        dateTimeField.setTitle(description);
        // The time is shown in addition to the date. This is the only difference from
        // addDateField.
        dateTimeField.setShowTime(true);
        String dateFormat = wizardFieldDef.getDateFormat();
        if (dateFormat != null && dateFormat.trim().length() > 0) {
            try {
                // only apply the pattern if it is a valid date format
                new SimpleDateFormat(dateFormat);
                dateTimeField.setFormatPattern(dateFormat);
            } catch (Exception e) {
            }
        }
        container.add(dateTimeField);
    }

    private void addFieldGroup(WizardFieldDef wizardFieldDef,
            Container container) {
        FieldSet fieldSet = new FieldSet(wizardFieldDef.getId(), wizardFieldDef.getLabel(wizardData.getLocale()));
        // Nested definitions are added to the new FieldSet, so groups can nest to any depth before
        // the set joins its container.
        addFields(wizardFieldDef.getFields(), fieldSet);
        container.add(fieldSet);
    }

    /**
     * Shared by every TextField subclass built here: text, regex, password, number and email. Each
     * setting is applied only when positive, so minLen 0, maxLen 20 and size 30 set just the
     * maximum length and the size.
     */
    private void setMinMaxLenSize(WizardFieldDef wizardFieldDef, TextField textField) {
        int minLen = wizardFieldDef.getMinLen();
        if (minLen > 0) {
            textField.setMinLength(minLen);
        }
        int maxLen = wizardFieldDef.getMaxLen();
        if (maxLen > 0) {
            textField.setMaxLength(maxLen);
        }
        int size = wizardFieldDef.getSize();
        if (size > 0) {
            textField.setSize(size);
        }
    }
}
