package unnamed;

/**
 * Functional area a log record belongs to.
 */
public enum LogCategory {
    STARTUP, LOGIN, LICENSE
}
