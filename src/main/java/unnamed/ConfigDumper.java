/*
 * Logs the configuration folder's path, then each file beneath it with its size, walking
 * subfolders recursively.
 */
package unnamed;

import java.io.File;

/**
 * Logs the configuration folder and the files in it.
 */
public class ConfigDumper {

    public static void dump() {
        File folder = ConfigFiles.getConfigurationFolder();
        AppLogger.log("Configuration folder [%s]", folder.getAbsolutePath());
        dump(folder, "");
    }

    private static void dump(File folder, String prefix) {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing or unreadable folder; nothing more is logged for it.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The prefix builds the relative path, e.g. sub/a.txt.
                dump(file, prefix + file.getName() + "/");
            } else {
                AppLogger.log("  %s%s (%d bytes)", prefix, file.getName(), file.length());
            }
        }
    }
}
