/*
 * Stand-in for the console navigator's table column: a column of a collection's table, titled by a key of a resource bundle.
 */
package com.ibm.usmi.console.navigator.model;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NavTableColumnDescriptor implements INavTableColumnDescriptor {

    private final String id;

    private final int type;

    private final ClassLoader loader;

    private final String bundleName;

    public NavTableColumnDescriptor(String id, int type, ClassLoader loader, String bundleName) {
        this.id = id;
        this.type = type;
        this.loader = loader;
        this.bundleName = bundleName;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        try {
            return ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader).getString(id);
        } catch (MissingResourceException e) {
            return id;
        }
    }
}
