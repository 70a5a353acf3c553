/*
 * Stand-in for the console navigator's dialog task: a task that opens a dialog, labelled by a key of a resource bundle.
 */
package com.ibm.usmi.console.navigator.model;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class NavDialogTask extends NavTaskAdapter {

    private final String id;

    private final ClassLoader loader;

    private final String bundleName;

    protected NavDialogTask(String id, ClassLoader loader, String bundleName) {
        this.id = id;
        this.loader = loader;
        this.bundleName = bundleName;
    }

    public String getId() {
        return id;
    }

    /** The text of a key of the task's bundle, or the key. */
    protected String getString(String key) {
        try {
            return ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

}
