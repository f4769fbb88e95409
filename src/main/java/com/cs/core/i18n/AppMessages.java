package com.cs.core.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import unnamed.StringUtil;

/**
 * The application's messages, from the bundle com/cs/core/i18n/messages*.properties. A key without
 * text comes back as itself.
 */
public class AppMessages {

    private static final String BUNDLE = "com.cs.core.i18n.messages";
    private static final ResourceBundle.Control CONTROL = ResourceBundle.Control
            .getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    public static String get(Locale locale, String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE, locale, CONTROL).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * The text of the key used as a String.format format for the arguments.
     */
    public static String get(Locale locale, String key, Object... args) {
        return String.format(locale, get(locale, key), args);
    }

    /**
     * @param acceptLanguage an Accept-Language header
     * @return the header's first language when the bundle has a translation for it, else null
     */
    public static Locale getBrowserLocale(String acceptLanguage) {
        if (StringUtil.isEmpty(acceptLanguage)) {
            return null;
        }
        String language = acceptLanguage.split("[,;]")[0].trim().split("[-_]")[0];
        if (language.length() == 0) {
            return null;
        }
        Locale locale = new Locale(language);
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, locale, CONTROL);
        return language.equals(bundle.getLocale().getLanguage()) ? locale : null;
    }
}
