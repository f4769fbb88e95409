/*
 * On each event it is handed, runs the license check and logs at INFO when it passes, or at ERROR
 * with the exception's message when it throws; no exception leaves onEvent.
 */
package unnamed;

import org.apache.click.Page;

/**
 * Checks a newly installed license and logs the result.
 */
public class LicenseUploadListener implements EventDispatcher.Listener {

    /**
     * Passed only as the log source.
     */
    private final Page page;
    private final LicenseCheck licenseCheck;

    public LicenseUploadListener(Page page, LicenseCheck licenseCheck) {
        this.page = page;
        this.licenseCheck = licenseCheck;
    }

    public void onEvent(String eventName) {
        try {
            licenseCheck.check();
            AppLogger.write(LogCategory.LICENSE, LogLevelInfo.INFO, page, "[%s]: license is valid", eventName);
        } catch (Exception e) {
            AppLogger.write(LogCategory.LICENSE, LogLevelError.ERROR, page, "[%s]: license check failed: %s", eventName, e.getMessage());
        }
    }
}
