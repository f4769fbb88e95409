package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the lifecycle listeners and stops start-up on abort.
 */
public class ApplicationLifecycle {

    /**
     * Told when start-up is aborted.
     */
    public interface Listener {
        void aborted();
    }

    private static final List<Listener> listeners = new ArrayList<Listener>();

    public static synchronized void register(List<Listener> newListeners) {
        listeners.addAll(newListeners);
    }

    /**
     * Tells the listeners, then stops start-up: the exception fails the servlet's init, so the
     * container serves no page of the application.
     */
    public static synchronized void abort() {
        for (Listener listener : listeners) {
            listener.aborted();
        }
        throw new IllegalStateException("Application start-up aborted");
    }
}
