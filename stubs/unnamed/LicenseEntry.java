package unnamed;

/**
 * STAND-IN for the product's license entry, which is not part of this code. The stand-in checker
 * has none; its getters give what LicenseUiUtils shows.
 */
public class LicenseEntry {

    private String type;
    private String criteria;
    private String licenseKey;
    private String count;
    private String totalMaxLimit;
    private String currentUsage;
    private String expiryDate;

    public String getType() {
        return type;
    }

    public String getCriteria() {
        return criteria;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getCount() {
        return count;
    }

    public String getTotalMaxLimit() {
        return totalMaxLimit;
    }

    public String getCurrentUsage() {
        return currentUsage;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
