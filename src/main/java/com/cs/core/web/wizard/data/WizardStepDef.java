package com.cs.core.web.wizard.data;

import com.cs.core.i18n.AppMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
        label = attribute(element, "label");
        statusStep = "status".equalsIgnoreCase(element.getAttribute("type"));
        actionClass = attribute(element, "action");
        for (Element field : children(element, "field")) {
            fields.add(new WizardFieldDef(field));
        }
    }

    /**
     * Reads a wizard definition: a wizard element holding step elements in order.
     *
     * @throws Exception when the file is missing or not well-formed, or a field is malformed
     */
    public static List<WizardStepDef> load(File file) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        List<WizardStepDef> steps = new ArrayList<WizardStepDef>();
        for (Element step : children(root, "step")) {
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

    /**
     * The child elements of the given name, in document order.
     */
    static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && name.equals(nodes.item(i).getNodeName())) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    /**
     * @return the attribute's value, null when it is absent or empty
     */
    static String attribute(Element element, String name) {
        String value = element.getAttribute(name);
        return value.length() == 0 ? null : value;
    }
}
