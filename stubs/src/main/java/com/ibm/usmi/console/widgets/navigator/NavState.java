/*
 * Stand-in for the console's navigator state: the collection a navigator shows.
 */
package com.ibm.usmi.console.widgets.navigator;

import com.ibm.usmi.console.navigator.model.INavCollection;

public class NavState {

    private final INavCollection collection;

    public NavState(INavCollection collection) {
        this.collection = collection;
    }

    public INavCollection getNavCollection() {
        return collection;
    }
}
