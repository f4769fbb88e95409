/*
 * Runs the login page against an LDAP server held in memory, so directory logins are checked end
 * to end. Each test resets the test home, registers jdoe in users.properties, starts the server on
 * a free loopback port and points the ad.url and ad.principal settings at it; tearDown stops it.
 * The submit helper fills and submits the login form, and the tests then read the session, the
 * user registry, the redirect and the page message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cs.TestHome;
import com.cs.common.ui.AppLogin;
import com.cs.core.AppProperties;
import com.cs.core.user.UserAccount;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;

import org.apache.click.MockContext;
import org.apache.click.control.Form;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

public class ActiveDirectoryLoginTest {

    private InMemoryDirectoryServer directory;

    @Before
    public void setUp() throws Exception {
        File home = TestHome.reset();
        FileWriter users = new FileWriter(new File(home, "conf/users.properties"), true);
        users.write("jdoe=Active Directory,,\n");
        users.close();
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        // Port 0 lets the system choose a free port, which is read back with getListenPort once
        // listening starts.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        directory = new InMemoryDirectoryServer(config);
        directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        directory.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
        directory.add("dn: uid=jdoe,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: jdoe", "cn: J Doe",
                "sn: Doe", "userPassword: secret");
        directory.startListening();
        AppProperties.set("ad.url", "ldap://localhost:" + directory.getListenPort());
        // The pattern has the shape of the jdoe entry's DN, with %s in place of the uid value.
        AppProperties.set("ad.principal", "uid=%s,ou=people,dc=example,dc=com");
    }

    @After
    public void tearDown() {
        directory.shutDown(true);
    }

    private static AppLogin submit(String user, String password) {
        MockContext.initContext();
        AppLogin page = new AppLogin();
        // Fields are set on the model's login form and the submit handler is called directly, with
        // no request parsing.
        Form form = (Form) page.getModel().get("login");
        form.getField("UserId").setValue(user);
        form.getField("Password").setValue(password);
        page.onSubmitClicked();
        return page;
    }

    @Test
    public void directoryUserLogsIn() throws Exception {
        AppLogin page = submit("jdoe", "secret");
        assertEquals("Active Directory", ((UserAccount) page.getContext().getSessionAttribute("user")).getUserType());
        assertTrue(UserSessions.getInstance().contains("jdoe"));
        assertEquals("/mock/cBasicInfo.htm", page.getRedirect());
    }

    @Test
    public void badCredentialsAndDirectoryDown() {
        assertEquals("Invalid user name or password.", submit("jdoe", "wrong").getModel().get("msg"));
        // An empty password goes straight to the validator while the server still runs; the
        // expected result is 1.
        assertEquals(1, ActiveDirectoryValidator.validate("jdoe", ""));
        // With the server stopped, the same valid credentials must give the not-accessible message
        // rather than the invalid-credentials one.
        directory.shutDown(true);
        AppLogin page = submit("jdoe", "secret");
        assertEquals("Unable to login. Active Directory is not accessible.", page.getModel().get("msg"));
        assertFalse(page.getContext().hasSession() && page.getContext().getSessionAttribute("user") != null);
    }
}
