package com.cs.core.web.navigation;

import com.cs.core.AppProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import unnamed.SetupChecks;

/**
 * The order of the setup pages, from conf/ui/PageNavigation.xml: page elements with an id, a url,
 * the SetupChecks name that says whether the page's step is still needed and optionally the app
 * mode the page belongs to; the root's home attribute is the url shown once setup is done. The
 * pages after the login page (check notLoggedIn) form the setup wizard.
 */
public class PageNavigator {

    private static class NavPage {
        String id;
        String url;
        String check;
        String mode;
    }

    private static List<NavPage> pages = Collections.emptyList();
    private static String homeUrl;

    /**
     * @throws Exception when the file is missing or broken
     */
    public static synchronized void init() throws Exception {
        Element root = NavigationXml.load("PageNavigation.xml");
        List<NavPage> newPages = new ArrayList<NavPage>();
        for (Element element : NavigationXml.children(root, "page")) {
            NavPage page = new NavPage();
            page.id = element.getAttribute("id");
            page.url = element.getAttribute("url");
            page.check = element.getAttribute("check");
            page.mode = NavigationXml.attribute(element, "mode");
            newPages.add(page);
        }
        String home = NavigationXml.attribute(root, "home");
        if (home == null || newPages.isEmpty()) {
            throw new IllegalArgumentException("PageNavigation.xml names no home url or no page");
        }
        pages = newPages;
        homeUrl = home;
    }

    /**
     * The pages of the current app mode, in order.
     */
    private static synchronized List<NavPage> getPages() {
        String mode = AppProperties.getAppMode();
        List<NavPage> list = new ArrayList<NavPage>();
        for (NavPage page : pages) {
            if (page.mode == null || page.mode.equals(mode)) {
                list.add(page);
            }
        }
        return list;
    }

    private static int indexOf(List<NavPage> list, String pageId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(pageId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param pageId the current page, null to start from the first page
     * @return the url of the first page after pageId whose step is still needed, the home url when
     *         none is
     */
    public static String getNextPage(String pageId, boolean loggedIn) {
        List<NavPage> list = getPages();
        for (int i = pageId == null ? 0 : indexOf(list, pageId) + 1; i < list.size(); i++) {
            if (SetupChecks.isSetupNeeded(list.get(i).check, loggedIn)) {
                return list.get(i).url;
            }
        }
        return homeUrl;
    }

    /**
     * @return true when no page before pageId is still needed; false for a page not listed for
     *         the current mode
     */
    public static boolean isReady(String pageId, boolean loggedIn) {
        List<NavPage> list = getPages();
        int index = indexOf(list, pageId);
        if (index < 0) {
            return false;
        }
        for (int i = 0; i < index; i++) {
            if (SetupChecks.isSetupNeeded(list.get(i).check, loggedIn)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The pages of the setup wizard: those after the login page.
     */
    private static List<NavPage> getWizardPages() {
        List<NavPage> list = getPages();
        for (int i = 0; i < list.size(); i++) {
            if (SetupChecks.notLoggedIn.equals(list.get(i).check)) {
                return list.subList(i + 1, list.size());
            }
        }
        return list;
    }

    public static boolean isFirstInWizard(String pageId) {
        List<NavPage> wizard = getWizardPages();
        return !wizard.isEmpty() && wizard.get(0).id.equals(pageId);
    }

    /**
     * @return the url of the wizard page before pageId, the home url when there is none
     */
    public static String getPreviousPage(String pageId) {
        List<NavPage> wizard = getWizardPages();
        int index = indexOf(wizard, pageId);
        return index > 0 ? wizard.get(index - 1).url : homeUrl;
    }

    public static synchronized String getHomeUrl() {
        return homeUrl;
    }
}
