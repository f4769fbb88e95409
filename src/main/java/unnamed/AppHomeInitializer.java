package unnamed;

import java.io.File;

/**
 * Start-up task that readies the temp folder of the application home for the license uploads,
 * removing what an earlier run left in it.
 */
public class AppHomeInitializer implements StartupTask {

    /**
     * @return false when the temp folder can't be made or emptied
     */
    public boolean initialize() {
        File temp = ConfigFiles.getAppTempFolder();
        File[] left = temp.listFiles();
        if (left == null) {
            AppLogger.write(LogCategory.STARTUP, LogLevelError.ERROR, this, "Cannot make the temp folder [%s]", temp);
            return false;
        }
        for (File file : left) {
            if (!delete(file)) {
                AppLogger.write(LogCategory.STARTUP, LogLevelError.ERROR, this, "Cannot remove [%s] from the temp folder", file);
                return false;
            }
            AppLogger.write(LogCategory.STARTUP, LogLevelInfo.INFO, this, "Removed [%s] left in the temp folder", file);
        }
        return true;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!delete(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }
}
