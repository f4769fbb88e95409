package unnamed;

import com.cs.core.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Locations of the files in the application home.
 */
public class ConfigFiles {

    public static File getConfigurationFolder() {
        return new File(AppConstants.APP_HOME, "conf");
    }

    /**
     * The temp folder of the application home, made when missing.
     */
    public static File getAppTempFolder() {
        File temp = new File(AppConstants.APP_HOME, "temp");
        temp.mkdirs();
        return temp;
    }

    /**
     * The installed license file.
     */
    public static File getLicenseFile() {
        return new File(getConfigurationFolder(), "license.lic");
    }

    /**
     * The file whose path is made of the given parts, the first one being a folder.
     */
    public static File getFile(String... parts) {
        File file = new File(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            file = new File(file, parts[i]);
        }
        return file;
    }

    /**
     * Reads a properties file; a missing file gives no properties.
     */
    public static Properties load(File file) throws IOException {
        Properties properties = new Properties();
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
        return properties;
    }

    public static void store(Properties properties, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            properties.store(out, null);
        } finally {
            out.close();
        }
    }
}
