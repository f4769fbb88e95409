/*
 * Drives the license upload and verify pages through a Click MockContainer, with the license
 * agreement accepted, and checks that each page refuses every license file and key it is given.
 * setUp writes a one-line license file and a file whose name is empty. The post helper clears
 * button and key parameters left by an earlier request and then posts the named form; file
 * parameters set with setParameter stay on the request from one post to the next. Results are read
 * from the page model's msg, the form's validity, the rendered HTML and the forward or redirect.
 */
package com.cs.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cs.TestHome;
import com.cs.core.AppProperties;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.click.MockContainer;
import org.apache.click.Page;
import org.apache.click.control.Form;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The license pages with the stand-in, which refuses every license and key.
 */
public class LicensePagesTest {

    private static final String INVALID_FILE = "Invalid license file";
    private static final String INVALID_KEY = "Invalid license key";

    private MockContainer container;
    private File license;
    /** What a browser sends for a file input left empty: a part with no file name and no data. */
    private File noFile;

    @Before
    public void setUp() throws Exception {
        File home = TestHome.reset();
        // Accepted here so the pages render instead of sending the user to the agreement;
        // verifyLicense later sets it to false to see that redirect.
        AppProperties.set("is.license.agreement.accepted", "true");
        license = new File(home, "some.lic");
        FileWriter writer = new FileWriter(license);
        writer.write("key=value\n");
        writer.close();
        // getName returns an empty string, so the upload looks like a file input submitted with no
        // file chosen.
        noFile = new File(home, "empty") {
            public String getName() {
                return "";
            }
        };
        noFile.createNewFile();
        container = new MockContainer("src/main/webapp");
        container.start();
        // POST is the default; tests that need a GET switch the method and switch it back.
        container.getRequest().setMethod("POST");
    }

    @After
    public void tearDown() {
        container.stop();
    }

    private Page post(Class<? extends Page> page, String form, String... pairs) {
        // The mock request keeps parameters between testPage calls, so without this a Back posted
        // after a Submit would send both buttons.
        for (String name : new String[] { "Submit", "Back", "License Key" }) {
            container.getRequest().removeParameter(name);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("form_name", form);
        // pairs alternate name and value: ("Submit", "Submit") sends Submit=Submit; an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return container.testPage(page, params);
    }

    @Test
    public void uploadLicenseRefusesFile() {
        // A GET first renders the status line shown while no license is installed.
        container.getRequest().setMethod("GET");
        container.testPage(UploadLicense.class);
        assertTrue(container.getHtml().contains("License status: NO VALID LICENSE IS INSTALLED"));

        container.getRequest().setMethod("POST");
        container.setParameter("License File", noFile, "text/plain");
        Page page = post(UploadLicense.class, "uploadLicense", "Submit", "Submit");
        // The empty upload fails the form's own validation, so no license message is set.
        assertFalse(((Form) page.getModel().get("uploadLicense")).isValid());
        container.setParameter("License File", license, "text/plain");
        page = post(UploadLicense.class, "uploadLicense", "Submit", "Submit");
        assertEquals(INVALID_FILE, page.getModel().get("msg"));
        assertTrue(container.getHtml().contains(INVALID_FILE));
    }

    @Test
    public void uploadLicenseKeyRefusesKey() throws Exception {
        // The key page is tested in probe mode, the mode in which PageNavigatorTest finds
        // uploadLicKey ready.
        AppProperties.set("app.mode", "probe");
        Page page = post(UploadLicenseKey.class, "uploadLicense", "License Key", "", "Submit", "Submit");
        assertFalse(((Form) page.getModel().get("uploadLicense")).isValid());
        page = post(UploadLicenseKey.class, "uploadLicense", "License Key", "ABCD-1234", "Submit", "Submit");
        assertEquals(INVALID_KEY, page.getModel().get("msg"));
        assertTrue(container.getHtml().contains(INVALID_KEY));
        // (?s) lets . cross line ends; the pattern checks that the Next button is rendered
        // disabled after a refused key.
        assertTrue(container.getHtml().matches("(?s).*<input [^>]*name=\"Next\"[^>]*disabled=\"disabled\".*"));
    }

    @Test
    public void verifyLicense() throws Exception {
        container.setParameter("License File", noFile, "text/plain");
        Page page = post(VerifyLicense.class, "verifyLicense", "Submit", "Submit");
        // Unlike the upload page, the verify page reports an empty upload with its own message in
        // msg.
        assertEquals("You must select a valid license file.", page.getModel().get("msg"));
        container.setParameter("License File", license, "text/plain");
        page = post(VerifyLicense.class, "verifyLicense", "Submit", "Submit");
        assertEquals(INVALID_FILE, page.getModel().get("msg"));
        // Back forwards to the login page.
        post(VerifyLicense.class, "verifyLicense", "Back", "Back");
        assertEquals("/appLogin.htm", container.getForward());

        // With the agreement withdrawn, a GET of the verify page redirects to the agreement page.
        AppProperties.set("is.license.agreement.accepted", "false");
        container.getRequest().setMethod("GET");
        container.testPage(VerifyLicense.class);
        assertEquals("licenseAgreement.htm", container.getRedirect());
    }

    @Test
    public void verifyLicenseKey() {
        // An empty key here gives the invalid-key message, while the upload key page rejects it
        // through form validation.
        Page page = post(VerifyLicenseKey.class, "verifyLicense", "License Key", "", "Submit", "Submit");
        assertEquals(INVALID_KEY, page.getModel().get("msg"));
        page = post(VerifyLicenseKey.class, "verifyLicense", "License Key", "ABCD-1234", "Submit", "Submit");
        assertEquals(INVALID_KEY, page.getModel().get("msg"));
    }
}
