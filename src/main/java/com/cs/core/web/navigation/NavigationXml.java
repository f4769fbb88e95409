package com.cs.core.web.navigation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.ConfigFiles;

/**
 * Reads the XML files of conf/ui in the application home.
 */
public class NavigationXml {

    /**
     * @return the root element of conf/ui/fileName
     * @throws Exception when the file is missing or not well-formed
     */
    public static Element load(String fileName) throws Exception {
        File file = ConfigFiles.getFile(ConfigFiles.getConfigurationFolder().getAbsolutePath(), "ui", fileName);
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
    }

    /**
     * The child elements of the given name, in document order.
     */
    public static List<Element> children(Element parent, String name) {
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
    public static String attribute(Element element, String name) {
        String value = element.getAttribute(name);
        return value.length() == 0 ? null : value;
    }
}
