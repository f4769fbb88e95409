package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * The customer information, kept in conf/customer.properties of the application home.
 */
public class CustomerInfoStore {

    private static CustomerInfoStore instance;

    private final Properties properties;

    private CustomerInfoStore(Properties properties) {
        this.properties = properties;
    }

    private static File getFile() {
        return new File(ConfigFiles.getConfigurationFolder(), "customer.properties");
    }

    /**
     * The one store, read from the file on first use.
     *
     * @throws IOException when the file can't be read
     */
    public static synchronized CustomerInfoStore getInstance() throws IOException {
        if (instance == null) {
            instance = new CustomerInfoStore(ConfigFiles.load(getFile()));
        }
        return instance;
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
