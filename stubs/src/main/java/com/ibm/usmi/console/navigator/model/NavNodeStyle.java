/*
 * Stand-in for the console navigator's node style: the type, icons and type label of a node.
 */
package com.ibm.usmi.console.navigator.model;

public class NavNodeStyle implements INavNodeStyle {

    private final String type;

    private final Object icons;

    private final String labelKey;

    private final ClassLoader loader;

    private final String bundle;

    public NavNodeStyle(String type, Object icons, String labelKey, ClassLoader loader, String bundle) {
        this.type = type;
        this.icons = icons;
        this.labelKey = labelKey;
        this.loader = loader;
        this.bundle = bundle;
    }

    public String getType() {
        return type;
    }
}
