package unnamed;

/**
 * Module a traced error belongs to.
 */
public enum LogModule {
    GENERAL
}
