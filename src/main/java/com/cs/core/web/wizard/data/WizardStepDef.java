package com.cs.core.web.wizard.data;

import com.cs.core.i18n.AppMessages;
import com.cs.core.web.navigation.NavigationXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 * One step of a wizard, read from a step element: its label key, whether it is a form step or a
 * status step (type="status"), its fields and the class name of the WizardAction run when the
 * step is left (attribute action, optional).
 */
public class WizardStepDef {

    private String label;
    private boolean statusStep;
    private String actionClass;
    private List<WizardFieldDef> fields = new ArrayList<WizardFieldDef>();

    public WizardStepDef(Element element) {
        label = NavigationXml.attribute(element, "label");
        statusStep = "status".equalsIgnoreCase(element.getAttribute("type"));
        actionClass = NavigationXml.attribute(element, "action");
        for (Element field : NavigationXml.children(element, "field")) {
            fields.add(new WizardFieldDef(field));
        }
    }

    /**
     * Reads a wizard definition: a wizard element holding step elements in order.
     *
     * @param root the wizard element
     * @throws Exception when a field is malformed
     */
    public static List<WizardStepDef> load(Element root) throws Exception {
        List<WizardStepDef> steps = new ArrayList<WizardStepDef>();
        for (Element step : NavigationXml.children(root, "step")) {
            steps.add(new WizardStepDef(step));
        }
        return steps;
    }

    /**
     * @return the label's text, null when the step has none
     */
    public String getLabel(Locale locale) {
        return label == null ? null : AppMessages.get(locale, label);
    }

    public boolean isStatusStep() {
        return statusStep;
    }

    public String getActionClass() {
        return actionClass;
    }

    public List<WizardFieldDef> getFields() {
        return fields;
    }

    /**
     * Searches the fields and, depth first, the child fields of field sets.
     *
     * @return the first definition with the id, null when there is none
     */
    public WizardFieldDef getFieldDefById(String id) {
        return find(fields, id);
    }

    private static WizardFieldDef find(List<WizardFieldDef> list, String id) {
        for (WizardFieldDef def : list) {
            if (def.getId().equals(id)) {
                return def;
            }
            WizardFieldDef child = find(def.getFields(), id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
