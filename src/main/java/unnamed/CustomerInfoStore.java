package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * The customer information, kept in conf/customer.properties of the application home.
 */
public class CustomerInfoStore {

    private final Properties properties;

    private CustomerInfoStore(Properties properties) {
        this.properties = properties;
    }

    private static File getFile() {
        return new File(ConfigFiles.getConfigurationFolder(), "customer.properties");
    }

    /**
     * The store as the file holds it now.
     *
     * @throws IOException when the file can't be read
     */
    public static CustomerInfoStore getInstance() throws IOException {
        return new CustomerInfoStore(ConfigFiles.load(getFile()));
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    /**
     * Writes the values to the file.
     */
    public synchronized void update() throws IOException {
        ConfigFiles.store(properties, getFile());
    }
}
