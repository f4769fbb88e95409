package unnamed;

/**
 * STAND-IN for the product's parsed license key, which is not part of this code. The stand-in
 * parser never makes one.
 */
public class LicenseKeyInfo {
}
