package com.cs.core.web.navigation;

import com.cs.core.user.UserAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The links of the manage page, from conf/ui/ManageLinks.xml: groups of links, each link with a
 * label key, a url and optionally the user type it is for.
 */
public class ManageLinks {

    /**
     * One link of a group.
     */
    public static class Link {
        private final String group;
        private final String label;
        private final String url;
        private final String userType;

        Link(String group, Element element) {
            this.group = group;
            this.label = element.getAttribute("label");
            this.url = element.getAttribute("url");
            this.userType = NavigationXml.attribute(element, "userType");
        }

        public String getGroup() {
            return group;
        }

        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }
    }

    private static List<String> groups = Collections.emptyList();
    private static List<Link> links = Collections.emptyList();

    public static synchronized void init() throws Exception {
        List<String> newGroups = new ArrayList<String>();
        List<Link> newLinks = new ArrayList<Link>();
        for (Element group : NavigationXml.children(NavigationXml.load("ManageLinks.xml"), "group")) {
            newGroups.add(group.getAttribute("name"));
            for (Element link : NavigationXml.children(group, "link")) {
                newLinks.add(new Link(group.getAttribute("name"), link));
            }
        }
        groups = newGroups;
        links = newLinks;
    }

    /**
     * @return the group names in order
     */
    public static synchronized List<String> getGroupTypeList() {
        return groups;
    }

    /**
     * @return the links the user may see: those for every user and those for the user's type
     */
    public static synchronized List<Link> getAll(UserAccount user) {
        List<Link> list = new ArrayList<Link>();
        for (Link link : links) {
            if (link.userType == null || (user != null && link.userType.equals(user.getUserType()))) {
                list.add(link);
            }
        }
        return list;
    }
}
