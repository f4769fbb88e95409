/*
 * Tests SetupChecks.isSetupNeeded, which takes a check name and a flag, against settings written
 * through the one CustomerInfoStore instance. Each test starts from a reset test home; store sets
 * key and value pairs and saves them, then a check is queried by name. The tests show that names
 * match regardless of case, that unknown names and read failures count as needed, and that checks
 * read the store's unsaved values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cs.TestHome;
import com.cs.core.AppProperties;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

public class SetupChecksTest {

    private File home;

    @Before
    public void setUp() throws Exception {
        home = TestHome.reset();
    }

    /**
     * Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException at
     * keyValues[i + 1] after the earlier pairs are set. One update() saves them all.
     */
    private static void store(String... keyValues) throws Exception {
        CustomerInfoStore store = CustomerInfoStore.getInstance();
        for (int i = 0; i < keyValues.length; i += 2) {
            store.setProperty(keyValues[i], keyValues[i + 1]);
        }
        store.update();
    }

    @Test
    public void basicInfoNeedsAllFiveFields() throws Exception {
        store("CustomerName", "site-01", "AdminName", "a", "AdminEmail", "a@b.c", "TechName", "t");
        assertTrue(SetupChecks.isSetupNeeded("noBasicInfo", true));
        store("TechEmail", "t@b.c");
        // An unknown name would give true, so false here shows that NOBASICINFO matched
        // noBasicInfo.
        assertFalse(SetupChecks.isSetupNeeded("NOBASICINFO", true));
    }

    @Test
    public void timeZoneFromStoreOrServer() throws Exception {
        assertTrue(SetupChecks.isSetupNeeded("timeZoneNotConfigured", true));
        AppProperties.set("server.timezone", "UTC");
        assertFalse(SetupChecks.isSetupNeeded("timeZoneNotConfigured", true));
        // Blanking the server setting leaves the stored TimeZone as the only source that can
        // satisfy the check.
        AppProperties.set("server.timezone", "");
        store("TimeZone", "Europe/Paris");
        assertFalse(SetupChecks.isSetupNeeded("timeZoneNotConfigured", true));
    }

    @Test
    public void dataCollectionFlagForcesSetup() throws Exception {
        store("DataCollectionEndTime", "10:00");
        assertFalse(SetupChecks.isSetupNeeded("dataCollectionNotConfigured", true));
        store("IsUserConfiguredDataCollectionTime", "false");
        assertTrue(SetupChecks.isSetupNeeded("dataCollectionNotConfigured", true));
        store("IsUserConfiguredDataCollectionTime", "true");
        // UploadLicense clears the end time on the one shared store, without update()
        CustomerInfoStore.getInstance().setProperty("DataCollectionEndTime", "");
        // Needed although the blank value was never saved: the check reads the in-memory store.
        assertTrue(SetupChecks.isSetupNeeded("dataCollectionNotConfigured", true));
        CustomerInfoStore.getInstance().update();
        assertEquals("", ConfigFiles.load(new File(home, "conf/customer.properties")).getProperty("DataCollectionEndTime"));
    }

    @Test
    public void checksOnStateAndUnknownNames() throws Exception {
        assertTrue(SetupChecks.isSetupNeeded("noProbeAdded", true));
        assertTrue(SetupChecks.isSetupNeeded("licenseAgreementNeeded", false));
        assertTrue(SetupChecks.isSetupNeeded("licenseNeeded", true));
        assertFalse(SetupChecks.isSetupNeeded("noUserCreated", false));
        assertTrue(SetupChecks.isSetupNeeded("notLoggedIn", false));
        // For notLoggedIn, the result is the negation of the flag in both cases shown.
        assertFalse(SetupChecks.isSetupNeeded("notLoggedIn", true));
        assertTrue(SetupChecks.isSetupNeeded("noSuchCheck", true));
    }

    @Test
    public void readFailureCountsAsNeeded() throws Exception {
        store("CustomerName", "site-01", "AdminName", "a", "AdminEmail", "a@b.c", "TechName", "t", "TechEmail", "t@b.c");
        File customer = new File(home, "conf/customer.properties");
        // Replacing the saved file with a directory makes the next read fail, and
        // forgetCustomerStore drops the cached instance so that read actually happens.
        customer.delete();
        customer.mkdir();
        TestHome.forgetCustomerStore();
        assertTrue(SetupChecks.isSetupNeeded("noBasicInfo", true));
    }
}
