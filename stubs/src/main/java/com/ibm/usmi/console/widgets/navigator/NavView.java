/*
 * Stand-in for the console's navigator view: the view a navigator shows (the table or the properties of a node).
 */
package com.ibm.usmi.console.widgets.navigator;

public class NavView {

    private final String viewId;

    public NavView(String viewId) {
        this.viewId = viewId;
    }

    public String getViewId() {
        return viewId;
    }
}
