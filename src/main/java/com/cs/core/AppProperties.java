/*
 * Reads and writes conf/app.properties with no cache: every getter reloads the file, so a value
 * stored by set is seen by the next call. The typed getters build on get, adding defaults for
 * booleans and the locale.
 */
package com.cs.core;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;

import unnamed.AppLogger;
import unnamed.ConfigFiles;
import unnamed.StringUtil;

/**
 * The settings of conf/app.properties in the application home, read from the file on each call.
 */
public class AppProperties {

    private static File getFile() {
        return new File(ConfigFiles.getConfigurationFolder(), "app.properties");
    }

    private static Properties load() {
        try {
            return ConfigFiles.load(getFile());
        } catch (IOException e) {
            // A missing or unreadable file becomes an unchecked exception naming the file, so
            // callers of get need no IOException handling.
            throw new IllegalStateException("Cannot read " + getFile(), e);
        }
    }

    /**
     * @return the value, or null when absent
     */
    public static String get(String key) {
        return load().getProperty(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = get(key);
        // Null or empty gives the default; otherwise Boolean.parseBoolean ignores case, so " TRUE
        // " gives true and "yes" gives false.
        return StringUtil.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static String getAppVersion() {
        return get("app.version");
    }

    /**
     * @return server or probe
     */
    public static String getAppMode() {
        return get("app.mode");
    }

    /**
     * The locale of app.locale, English when unset.
     */
    public static Locale getDefaultLocale() {
        String locale = get("app.locale");
        return StringUtil.isEmpty(locale) ? Locale.ENGLISH : new Locale(locale);
    }

    /**
     * Stores a value in conf/app.properties.
     */
    public static synchronized void set(String key, String value) throws IOException {
        // Load, change and store run under the class lock, so two concurrent set calls cannot drop
        // each other's key.
        Properties properties = load();
        properties.setProperty(key, value);
        ConfigFiles.store(properties, getFile());
    }

    public static void dump() {
        Properties properties = load();
        AppLogger.log("Application properties [%s]:", getFile().getAbsolutePath());
        for (String key : new TreeSet<String>(properties.stringPropertyNames())) {
            AppLogger.log("  %s=%s", key, properties.getProperty(key));
        }
    }
}
