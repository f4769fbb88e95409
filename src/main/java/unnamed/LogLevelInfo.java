/*
 * INFO maps to java.util.logging INFO and DETAIL to FINE.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Informational log levels.
 */
public enum LogLevelInfo {
    INFO(Level.INFO), DETAIL(Level.FINE);

    final Level level;

    LogLevelInfo(Level level) {
        this.level = level;
    }
}
