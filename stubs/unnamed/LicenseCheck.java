package unnamed;

import java.io.File;

/**
 * STAND-IN for the product's license verification, which is not part of this code. It refuses
 * every license: no file, setting or date makes it pass.
 */
public class LicenseCheck {

    /**
     * @throws Exception always, no valid license being installed
     */
    public void check() throws Exception {
        throw new Exception("No valid license is installed");
    }

    /**
     * @return false: the stand-in accepts no license file
     */
    public static boolean validate(File licenseFile) {
        return false;
    }

    /**
     * @return false: no license is valid
     */
    public static boolean isValid() {
        return false;
    }
}
