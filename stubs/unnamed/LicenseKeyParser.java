package unnamed;

/**
 * STAND-IN for the product's license key parser, which is not part of this code. It reads no key.
 */
public class LicenseKeyParser {

    /**
     * @return null: no key is a valid license key
     */
    public static LicenseKeyInfo parse(String licenseKey) {
        return null;
    }
}
