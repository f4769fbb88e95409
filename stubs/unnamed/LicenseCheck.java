package unnamed;

import java.io.File;

/**
 * STAND-IN for the product's licence verification, which is not part of this code. It refuses
 * every licence: no file, setting or date makes it pass.
 */
public class LicenseCheck {

    /**
     * @throws Exception always, no valid licence being installed
     */
    public void check() throws Exception {
        throw new Exception("No valid license is installed");
    }

    /**
     * @return false: the stand-in accepts no licence file
     */
    public static boolean validate(File licenseFile) {
        return false;
    }

    /**
     * @return false: no licence is valid
     */
    public static boolean isValid() {
        return false;
    }
}
