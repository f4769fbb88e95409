package unnamed;

/**
 * A task run once at start-up, found through java.util.ServiceLoader.
 */
public interface StartupTask {

    /**
     * @return false when the task failed, which aborts start-up
     */
    boolean initialize();
}
