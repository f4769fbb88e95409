package unnamed;

/**
 * STAND-IN for the product's licence key parser, which is not part of this code. It reads no key.
 */
public class LicenseKeyParser {

    /**
     * @return null: no key is a valid licence key
     */
    public static LicenseKeyInfo parse(String licenseKey) {
        return null;
    }
}
