package unnamed;

import com.cs.core.AppProperties;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Runs after an upgrade: when the running app.version differs from the version recorded in the
 * application home, the running one is recorded.
 */
public class UpgradePostProcessor {

    private static final String VERSION_KEY = "installed.version";

    /**
     * @return true on success, false when the version can't be read or recorded
     */
    public static boolean process() {
        File file = new File(ConfigFiles.getConfigurationFolder(), "version.properties");
        try {
            Properties recorded = ConfigFiles.load(file);
            String running = AppProperties.getAppVersion();
            if (running != null && !running.equals(recorded.getProperty(VERSION_KEY))) {
                AppLogger.log("Upgrade from version [%s] to [%s]", recorded.getProperty(VERSION_KEY), running);
                recorded.setProperty(VERSION_KEY, running);
                ConfigFiles.store(recorded, file);
            }
            return true;
        } catch (IOException e) {
            AppLogger.trace(e, "Error while recording the application version [%s]", e.getMessage());
            return false;
        }
    }
}
