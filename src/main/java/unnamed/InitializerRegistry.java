/*
 * Collects the start-up tasks and lifecycle listeners named in the class path's META-INF/services
 * files; each call builds fresh instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The start-up tasks and lifecycle listeners registered through java.util.ServiceLoader
 * (META-INF/services).
 */
public class InitializerRegistry {

    public static List<StartupTask> getStartupTasks() {
        return load(StartupTask.class);
    }

    public static List<ApplicationLifecycle.Listener> getListeners() {
        return load(ApplicationLifecycle.Listener.class);
    }

    /**
     * Copies the lazy ServiceLoader iteration into a list; a provider that can't be loaded throws
     * ServiceConfigurationError here.
     */
    private static <T> List<T> load(Class<T> type) {
        List<T> list = new ArrayList<T>();
        for (T item : ServiceLoader.load(type)) {
            list.add(item);
        }
        return list;
    }
}
