package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the product's license key store, which is not part of this code. It holds no key
 * and installs nothing.
 */
public class LicenseChecker {

    /**
     * @return the installed license keys by key: none
     */
    public static Map<String, LicenseKeyInfo> getLicenseKeys() {
        return Collections.emptyMap();
    }

    /**
     * @return the license buckets: none
     */
    public static List<LicenseBucket> getBuckets() {
        return Collections.emptyList();
    }

    /**
     * @return false: no license is activated
     */
    public static boolean isActivated() {
        return false;
    }

    /**
     * @return false: no key is supported
     */
    public static boolean isSupported(LicenseKeyInfo info) {
        return false;
    }

    /**
     * @throws Exception always: there is no license key to install
     */
    public static void installLicense(File licenseFile) throws Exception {
        throw new Exception("No valid license key to install");
    }
}
