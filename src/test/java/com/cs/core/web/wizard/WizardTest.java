/*
 * Drives WizardPage through a MockContainer with admin in the session and checks wizards defined
 * in XML under conf/ui/wizards. request sets wizard to the name and, when a button is given, posts
 * the form named form with that button pressed. The wizard's progress is kept in the session under
 * "wizard." plus the name; data reads it back, and tests store a WizardData there first to seed
 * field values. The tests cover rendering of the field types, validation, moving between steps,
 * the status step's per-item results, finishing, and the errors from an action class that is not
 * an action or from a bad wizard name.
 */
package com.cs.core.web.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cs.TestHome;
import com.cs.core.AppConstants;
import com.cs.core.user.UserAccount;
import com.cs.core.web.wizard.data.WizardData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.click.MockContainer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WizardTest {

    /** Has the constructor WizardAction.getInstance calls, but is no WizardAction. */
    public static class NotAnAction {
        public NotAnAction(WizardData wizardData) {
        }
    }

    private MockContainer container;

    @Before
    public void setUp() throws Exception {
        TestHome.reset();
        container = new MockContainer("src/main/webapp");
        container.start();
        // The wizard page runs as if admin had logged in.
        container.getRequest().getSession().setAttribute("user", UserAccount.getByName("admin"));
    }

    @After
    public void tearDown() {
        container.stop();
    }

    /** Requests wizardPage.htm for the wizard; a POST presses the named button of the step's form. */
    private String request(String wizard, String button, String... params) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("wizard", wizard);
        if (button != null) {
            map.put("form_name", "form");
            map.put(button, button);
        }
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        // Without a button the request is a GET that renders the current step.
        container.getRequest().setMethod(button == null ? "GET" : "POST");
        container.testPage(WizardPage.class, map);
        return container.getHtml();
    }

    private WizardData data(String wizard) {
        return (WizardData) container.getRequest().getSession().getAttribute("wizard." + wizard);
    }

    @Test
    public void formStep() {
        // Seeded before the first GET, so the form shows pear in the text area and music selected.
        WizardData stored = new WizardData(Locale.ENGLISH);
        stored.setFieldValue("items", "pear");
        stored.setFieldValue("category", "music");
        container.getRequest().getSession().setAttribute("wizard.addItems", stored);
        String html = request("addItems", null);
        assertTrue(html.contains("<textarea name=\"items\" id=\"form_items\" rows=\"5\" cols=\"40\" title=\"One item per line\">pear</textarea>"));
        assertTrue(html.contains("<option selected=\"selected\" value=\"music\">Music</option>"));
        assertTrue(html.contains("name=\"priority\" value=\"high\""));
        assertTrue(html.contains("<legend id=\"form_details-legend\">Details</legend>"));
        assertTrue(html.contains("name=\"quantity\""));
        assertTrue(html.contains("value=\"fragile\" id=\"tags_1\" name=\"tags\""));
        assertTrue(html.contains("name=\"due\""));

        // Items holding only a space count as empty, so both required messages appear and the step
        // stays at 0.
        html = request("addItems", "Next", "items", " ");
        assertTrue(html.contains("Enter at least one item."));
        assertTrue(html.contains("Choose a priority."));
        assertEquals(0, data("addItems").getStepIndex());

        // Valid input redirects back to the wizard page and moves to step 1.
        request("addItems", "Next", "items", "pear", "priority", "low");
        assertEquals("/mock/wizardPage.htm?wizard=addItems", container.getRedirect());
        assertEquals(1, data("addItems").getStepIndex());
    }

    @Test
    public void statusStep() {
        // Three lines split on CRLF: the first apple succeeds, the repeated apple fails, and bad!
        // fails the character rule; both apple spans share one id because ids come from the item
        // text.
        request("addItems", "Next", "items", "apple\r\napple\r\nbad!", "priority", "high");
        String html = request("addItems", null);
        assertTrue(html.contains("<span id='apple_status' class='greenText'>Succeeded</span>"));
        assertTrue(html.contains("<span id='apple_status' class='redText'>Failed</span>"));
        assertTrue(html.contains("<span id='bad!_status' class='redText'>Failed</span>"));
        assertTrue(html.contains("<span id='bad!_msg'>Use only letters, digits, spaces and hyphens.</span>"));

        // Previous returns to the form step with the entered lines and priority kept.
        request("addItems", "Previous");
        html = request("addItems", null);
        assertTrue(html.contains("apple\r\napple\r\nbad!</textarea>"));
        assertTrue(html.contains("value=\"high\" id=\"form_priority_high\" checked=\"checked\""));

        request("addItems", "Next", "items", "apple", "priority", "high");
        // Finish redirects to the manage page and removes the wizard's data from the session.
        request("addItems", "Finish");
        assertEquals("/mock/manageLinkPage.htm", container.getRedirect());
        assertNull(data("addItems"));
    }

    @Test
    public void fieldRulesAndActionErrors() throws Exception {
        // Written into the home as t.xml, so the wizard name t in the request loads this file.
        File file = new File(AppConstants.APP_HOME, "conf/ui/wizards/t.xml");
        Files.write(file.toPath(), ("<wizard><step action='com.cs.core.web.wizard.WizardTest$NotAnAction'>"
                + "<field id='box' type='FieldSet'><field id='n' type='Number' minValue='1' errorMessage='Too small'/></field>"
                + "<field id='tags' type='Checklist'><option value='a'/><option value='b'/><option value='c'/></field>"
                + "<field id='bad' type='Date' dateFormat='qqq'/><field id='good' type='Datetime' dateFormat='yyyy'/>"
                + "</step><step type='status'/></wizard>").getBytes(StandardCharsets.UTF_8));
        WizardData stored = new WizardData(Locale.ENGLISH);
        // A Checklist value is stored as comma-joined values: a,b checks the first two options and
        // leaves c unchecked.
        stored.setFieldValue("tags", "a,b");
        container.getRequest().getSession().setAttribute("wizard.t", stored);
        String html = request("t", null);
        assertTrue(html.contains("value=\"a\" id=\"tags_0\" name=\"tags\" checked=\"checked\""));
        assertTrue(html.contains("value=\"b\" id=\"tags_1\" name=\"tags\" checked=\"checked\""));
        assertFalse(html.contains("id=\"tags_2\" name=\"tags\" checked"));
        // The Datetime field shows its yyyy format in the title, while the Date field's pattern
        // qqq appears nowhere in the page.
        assertTrue(html.contains("title=\"Date format: yyyy\""));
        assertFalse(html.contains("qqq"));

        // 0 is below minValue 1, so the field's own errorMessage is shown.
        html = request("t", "Next", "n", "0");
        assertTrue(html.contains("Too small"));

        // With valid input the step's action cannot be run, so the page stays without a redirect,
        // shows the error and keeps the step at 0.
        html = request("t", "Next", "n", "5");
        assertNull(container.getRedirect());
        assertTrue(html.contains("The step's action com.cs.core.web.wizard.WizardTest$NotAnAction could not be run."));
        assertEquals(0, data("t").getStepIndex());

        // A name with ../ is refused as an unknown wizard instead of being read as a path.
        assertTrue(request("../t", null).contains("There is no wizard named ../t."));
    }
}
