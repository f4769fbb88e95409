package com.cs.core.web.navigation;

import com.cs.core.user.UserAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The menu of conf/ui/MenuList.xml: menu elements with a label key, a url and optionally the app
 * mode they belong to.
 */
public class MenuController {

    private static List<MenuInfo> menus = Collections.emptyList();
    private static List<String> modes = Collections.emptyList();

    public static synchronized void init() throws Exception {
        List<MenuInfo> newMenus = new ArrayList<MenuInfo>();
        List<String> newModes = new ArrayList<String>();
        for (Element menu : NavigationXml.children(NavigationXml.load("MenuList.xml"), "menu")) {
            newMenus.add(new MenuInfo(menu.getAttribute("label"), menu.getAttribute("url")));
            newModes.add(NavigationXml.attribute(menu, "mode"));
        }
        menus = newMenus;
        modes = newModes;
    }

    /**
     * @return the entries of the mode; none when no user is logged in
     */
    public static synchronized List<MenuInfo> getMenuList(String mode, UserAccount user) {
        List<MenuInfo> list = new ArrayList<MenuInfo>();
        if (user == null) {
            return list;
        }
        for (int i = 0; i < menus.size(); i++) {
            if (modes.get(i) == null || modes.get(i).equals(mode)) {
                list.add(menus.get(i));
            }
        }
        return list;
    }
}
