/*
 * Tests the pages that follow the license: login, basic information, manage links, about, logout,
 * password reset and the license agreement, plus the redirects that hold users back until the
 * license steps are done. Two styles are used. login and submitBasicInfo build a new MockContext,
 * create the page, process its form and call the click handler directly. The other tests send full
 * requests through a MockContainer started on src/main/webapp, where loggedIn puts the admin
 * account into the session. Every test starts from TestHome.reset, and redirects carry the /mock
 * context path.
 */
package com.cs.common.ui;

import static org.junit.Assert.*;

import com.cs.TestHome;
import com.cs.core.AppProperties;
import com.cs.core.user.UserAccount;
import com.cs.reports.ui.ManageLinkPage;

import java.util.HashMap;
import java.util.Map;

import org.apache.click.MockContainer;
import org.apache.click.MockContext;
import org.apache.click.control.Form;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.CustomerInfoStore;

/**
 * The pages behind the license: handlers on a MockContext, or full requests of a MockContainer with
 * a user already in the session.
 */
public class PagesTest {

    private MockContainer container;

    @Before
    public void setUp() throws Exception {
        TestHome.reset();
        container = new MockContainer("src/main/webapp");
        container.start();
    }

    @After
    public void tearDown() {
        container.stop();
    }

    /**
     * Turns alternating names and values into a map; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> params(String... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A POST of the login form to AppLogin's submit handler; returns the page. */
    private static AppLogin login(String user, String password) {
        // A new context with its own mock request, so each call starts without the parameters of
        // the previous one.
        MockContext context = MockContext.initContext();
        context.getMockRequest().setMethod("POST");
        context.getMockRequest().setParameter("form_name", "login");
        context.getMockRequest().setParameter("UserId", user);
        context.getMockRequest().setParameter("Password", password);
        AppLogin page = new AppLogin();
        ((Form) page.getModel().get("login")).onProcess();
        page.onSubmitClicked();
        return page;
    }

    private void loggedIn() throws Exception {
        // Stores admin under "user", the attribute a successful login sets, so pages run as if
        // admin had logged in.
        container.getRequest().getSession().setAttribute("user", UserAccount.getByName("admin"));
    }

    @Test
    public void loginChecksLocalUser() {
        AppLogin page = login("admin", "admin");
        assertNotNull(page.getContext().getSessionAttribute("user"));
        // A good login puts the account in the session and redirects to the basic information
        // page.
        assertEquals("/mock/cBasicInfo.htm", page.getRedirect());
        String invalid = "Invalid user name or password.";
        assertEquals(invalid, login("admin", "wrong").getModel().get("msg"));
        assertEquals(invalid, login("nobody", "admin").getModel().get("msg"));
        // An empty password, an unknown user or a wrong password all get the same message, so the
        // page does not reveal which part was wrong.
        assertEquals(invalid, login("admin", "").getModel().get("msg"));
        page = login("", "");
        assertEquals(invalid, page.getModel().get("msg"));
        assertNull(page.getContext().getSessionAttribute("user"));
        // The forgot link leads to the verify license page.
        page.onForgotClicked();
        assertEquals("/mock/verifyLicense.htm", page.getRedirect());
    }

    @Test
    public void basicInfoShowsAndSavesStore() throws Exception {
        // The value is stored and persisted before the GET, so the rendered field must show acme.
        CustomerInfoStore store = CustomerInfoStore.getInstance();
        store.setProperty("CustomerName", "acme");
        store.update();
        loggedIn();
        container.testPage(CBasicInfo.class);
        assertTrue(container.getHtml().contains("value=\"acme\""));

        // Alternating field labels and values: index 1 is the customer name and index 5 the admin
        // email, the two entries the steps below change.
        String[] fields = { "Customer Name", "site-01", "Administrator Contact Name", "Ann",
                "Administrator Contact Email", "ann@example.com", "Technical Contact Name", "Tom",
                "Technical Contact Email", "tom@example.com" };
        // Valid data: Next redirects to the manage page.
        assertEquals("/mock/manageLinkPage.htm", submitBasicInfo(fields));
        // A name with a space is refused: the page stays and the redirect is null.
        fields[1] = "site 01";
        assertNull(submitBasicInfo(fields));
        // The name is valid again but the email is not, so this submit is refused too and the
        // store must still hold the first submit's values.
        fields[1] = "site-02";
        fields[5] = "ann@";
        assertNull(submitBasicInfo(fields));
        // Fetched again after the submits; site-02 was never saved.
        store = CustomerInfoStore.getInstance();
        assertEquals("site-01", store.getProperty("CustomerName"));
        assertEquals("Ann", store.getProperty("AdminName"));
        assertEquals("ann@example.com", store.getProperty("AdminEmail"));
        assertEquals("Tom", store.getProperty("TechName"));
        assertEquals("tom@example.com", store.getProperty("TechEmail"));
    }

    /** Submits basic info with Next; returns the redirect, null when the page stays. */
    private String submitBasicInfo(String[] fields) throws Exception {
        MockContext context = MockContext.initContext();
        context.getMockRequest().setMethod("POST");
        context.getMockRequest().setParameter("form_name", "basicInfo");
        for (int i = 0; i < fields.length; i += 2) {
            context.getMockRequest().setParameter(fields[i], fields[i + 1]);
        }
        context.setSessionAttribute("user", UserAccount.getByName("admin"));
        CBasicInfo page = new CBasicInfo();
        ((Form) page.getModel().get("basicInfo")).onProcess();
        page.onNextClicked();
        return page.getRedirect();
    }

    @Test
    public void managePageListsMenuGroupsAndLinks() throws Exception {
        loggedIn();
        container.testPage(ManageLinkPage.class);
        String html = container.getHtml();
        // Menu labels, links and the page script; each string is also the message of its
        // assertion.
        for (String s : new String[] { ">Home</a>", "/mock/manageLinkPage.htm\">Manage</a>",
                ">About</a>", "/mock/appLogout.htm\">Logout</a>", ">Settings</a>",
                "/mock/cBasicInfo.htm\">Basic Information</a>", ">Help</a>", "mui/js/manageLinks.js" }) {
            assertTrue(s, html.contains(s));
        }
    }

    @Test
    public void aboutShowsVersion() throws Exception {
        loggedIn();
        container.testPage(About.class);
        assertTrue(container.getHtml().contains("Version 1.0.0"));
        assertTrue(container.getHtml().contains("appLogout.htm"));
        // popup=true still shows the version but drops the logout link.
        container.testPage(About.class, params("popup", "true"));
        assertTrue(container.getHtml().contains("Version 1.0.0"));
        assertFalse(container.getHtml().contains("appLogout.htm"));
    }

    @Test
    public void logoutEndsSession() throws Exception {
        loggedIn();
        container.getRequest().setMethod("GET");
        container.testPage(AppLogout.class);
        // Logout redirects to login and removes the user from the session.
        assertEquals("/mock/appLogin.htm", container.getRedirect());
        assertNull(container.getRequest().getSession().getAttribute("user"));
    }

    @Test
    public void resetPasswordOnlyAfterForward() throws Exception {
        // Without a forward, a plain request is sent back to login.
        container.testPage(ResetPassword.class);
        assertEquals("/mock/appLogin.htm", container.getRedirect());

        // The click-forward attribute marks the request as a forward, so the form with
        // ConfirmPassword renders; it is removed again so later requests are not forwards.
        container.getRequest().setAttribute("click-forward", "click-forward");
        container.testPage(ResetPassword.class);
        assertTrue(container.getHtml().contains("ConfirmPassword"));
        container.getRequest().removeAttribute("click-forward");

        container.getRequest().setMethod("POST");
        container.testPage(ResetPassword.class, params("form_name", "resetPassword", "UserId", "admin",
                "Password", "new1", "ConfirmPassword", "new2", "Submit", "Submit"));
        // Mismatched passwords keep the page open with this message.
        assertTrue(container.getHtml().contains("The passwords do not match."));
        // Only ConfirmPassword is passed; the other parameters of the previous request remain, so
        // this resubmits with matching passwords.
        container.testPage(ResetPassword.class, params("ConfirmPassword", "new1"));
        assertEquals("/mock/appLogin.htm", container.getRedirect());
        // The new password logs in and the old one no longer does.
        assertNotNull(login("admin", "new1").getContext().getSessionAttribute("user"));
        assertNull(login("admin", "admin").getContext().getSessionAttribute("user"));
    }

    @Test
    public void licenseAgreementLeadsToLicensePageOfMode() throws Exception {
        container.getRequest().setMethod("POST");
        // Accepting stores the flag and redirects to the upload license page.
        container.testPage(LicenseAgreement.class, params("form_name", "licenseAgreement", "Accept", "Accept"));
        assertEquals("/mock/uploadLicense.htm", container.getRedirect());
        assertTrue(AppProperties.getBoolean("is.license.agreement.accepted", false));
        // In probe mode the same page leads to the key upload page instead.
        AppProperties.set("app.mode", "probe");
        container.testPage(LicenseAgreement.class);
        assertEquals("/mock/uploadLicenseKey.htm", container.getRedirect());
    }

    @Test
    public void licenseCheckStaysInForce() throws Exception {
        // With a fresh home the agreement is not accepted, so login redirects to it; once it is
        // accepted, login and basic info both go to the upload page because no license is valid.
        container.testPage(AppLogin.class);
        assertEquals("/mock/licenseAgreement.htm", container.getRedirect());
        AppProperties.set("is.license.agreement.accepted", "true");
        container.testPage(AppLogin.class);
        assertEquals("/mock/uploadLicense.htm", container.getRedirect());
        container.testPage(CBasicInfo.class);
        assertEquals("/mock/uploadLicense.htm", container.getRedirect());
    }
}
