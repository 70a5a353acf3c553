/*
 * Stand-in for the console's string fetcher: a message of a resource bundle, filled in with its
 * parameters.
 */
package com.ibm.usmi.console.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BaseLocalizedStringFetcher {

    /**
     * The message of that id in the bundle, loaded through the loader for the locale, filled in
     * with the parameters; defaultValue when the bundle or the id is missing.
     */
    public static String getString(ClassLoader loader, String id, String bundle, Locale locale, Object[] parameters,
        String defaultValue) {
        if (id == null) {
            return defaultValue;
        }
        String text;
        try {
            text = ResourceBundle.getBundle(bundle, locale == null ? Locale.getDefault() : locale, loader).getString(id);
        } catch (MissingResourceException e) {
            return defaultValue;
        }
        if (parameters == null || parameters.length == 0) {
            return text;
        }
        return new MessageFormat(text, locale == null ? Locale.getDefault() : locale).format(parameters);
    }
}
