/*
 * Its one level, ERROR, maps to java.util.logging SEVERE.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Error log levels.
 */
public enum LogLevelError {
    ERROR(Level.SEVERE);

    final Level level;

    LogLevelError(Level level) {
        this.level = level;
    }
}
