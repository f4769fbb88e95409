package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * STAND-IN for the product's license bucket, which is not part of this code. The stand-in checker
 * has none.
 */
public class LicenseBucket {

    /**
     * @return the entries of the bucket by key: none
     */
    public Map<String, LicenseEntry> getEntries() {
        return Collections.emptyMap();
    }
}
