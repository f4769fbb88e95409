package com.cs.core;

import unnamed.AppLogger;
import unnamed.SetupChecks;

/**
 * Verifies the application's configuration at start-up.
 */
public class AppVerifier {

    /**
     * @return false when a configuration file does not match its checksum or can't be read
     */
    public static boolean check() {
        try {
            return SetupChecks.verifyConfigChecksums();
        } catch (Exception e) {
            AppLogger.trace(e, "Configuration checksum verification failed for [%s]", e.getMessage());
            return false;
        }
    }
}
