package unnamed;

/**
 * Hands application events to their listeners.
 */
public class EventDispatcher {

    /**
     * Told of the events it is handed.
     */
    public interface Listener {
        void onEvent(String eventName);
    }

    public static void fire(String eventName, Listener listener) {
        AppLogger.debug("Event [%s] fired", eventName);
        listener.onEvent(eventName);
    }
}
