/*
 * Tests PageNavigator's setup steps and MenuController's menus on a home reset before each test.
 * getNextPage maps the current page (null at the start) and whether a user is logged in to the
 * next URL; isReady tells whether a step's page may be shown in the current state, which changes
 * as tests accept the agreement, set the mode or fill the customer store. The last two tests
 * overwrite the navigation or menu XML under conf/ui and call init to load it again.
 */
package com.cs.core.web.navigation;

import static org.junit.Assert.*;

import com.cs.TestHome;
import com.cs.core.AppProperties;
import com.cs.core.user.UserAccount;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;

import unnamed.CustomerInfoStore;

public class PageNavigatorTest {

    private File home;

    @Before
    public void setUp() throws Exception {
        home = TestHome.reset();
    }

    @Test
    public void nextAndReadyFollowTheSetupSteps() throws Exception {
        // With nothing set, the agreement page comes first and is the only one of these steps
        // ready.
        assertEquals("/licenseAgreement.htm", PageNavigator.getNextPage(null, false));
        assertTrue(PageNavigator.isReady("licenseAgreement", false));
        assertFalse(PageNavigator.isReady("uploadLic", false));
        AppProperties.set("is.license.agreement.accepted", "true");
        assertEquals("/uploadLicense.htm", PageNavigator.getNextPage("licenseAgreement", false));
        assertTrue(PageNavigator.isReady("uploadLic", false));
        // the stand-in license refuses everything: login is never ready
        assertFalse(PageNavigator.isReady("login", true));
        assertFalse(PageNavigator.isReady("uploadLicKey", false));
        // Basic info comes after login until all five customer fields are set; after that the
        // manage page is both next and home.
        assertEquals("/cBasicInfo.htm", PageNavigator.getNextPage("login", true));
        CustomerInfoStore store = CustomerInfoStore.getInstance();
        for (String key : new String[] { "CustomerName", "AdminName", "AdminEmail", "TechName", "TechEmail" }) {
            store.setProperty(key, "x");
        }
        store.update();
        assertEquals("/manageLinkPage.htm", PageNavigator.getNextPage("login", true));
        assertEquals("/manageLinkPage.htm", PageNavigator.getHomeUrl());
    }

    @Test
    public void probeModeHasTheKeyPage() throws Exception {
        AppProperties.set("is.license.agreement.accepted", "true");
        AppProperties.set("app.mode", "probe");
        // In probe mode the key page replaces the file upload page right after the agreement.
        assertEquals("/uploadLicenseKey.htm", PageNavigator.getNextPage(null, false));
        assertTrue(PageNavigator.isReady("uploadLicKey", false));
        assertFalse(PageNavigator.isReady("uploadLic", false));
    }

    @Test
    public void wizardStartsAfterLogin() {
        // The wizard begins at basicInfo, not login, and going back from it leads to the manage
        // page.
        assertTrue(PageNavigator.isFirstInWizard("basicInfo"));
        assertFalse(PageNavigator.isFirstInWizard("login"));
        assertEquals("/manageLinkPage.htm", PageNavigator.getPreviousPage("basicInfo"));
    }

    @Test(expected = Exception.class)
    public void brokenFileThrows() throws Exception {
        FileWriter writer = new FileWriter(new File(home, "conf/ui/PageNavigation.xml"));
        // An unclosed root element; expected = Exception lets any exception from init pass.
        writer.write("<navigation>");
        writer.close();
        PageNavigator.init();
    }

    @Test
    public void menuOfTheMode() throws Exception {
        FileWriter writer = new FileWriter(new File(home, "conf/ui/MenuList.xml"));
        // One menu with no mode and one marked for probe only.
        writer.write("<menus><menu label='A' url='/a.htm'/><menu label='P' url='/p.htm' mode='probe'/></menus>");
        writer.close();
        MenuController.init();
        UserAccount admin = UserAccount.getByName("admin");
        // Server mode lists only A; probe mode lists both, with P second; a null user gets no
        // menus.
        assertEquals(1, MenuController.getMenuList("server", admin).size());
        assertEquals("P", MenuController.getMenuList("probe", admin).get(1).getLabel());
        assertTrue(MenuController.getMenuList("probe", null).isEmpty());
    }
}
