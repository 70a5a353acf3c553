/*
 * Stand-in for the console navigator's collection adapter: a collection with the default columns and tasks.
 */
package com.ibm.usmi.console.navigator.model;

public abstract class NavCollectionAdapter extends NavAbstractCollection {

    protected NavCollectionAdapter() {
        super(new NavNodeId(null, null));
    }

    protected NavCollectionAdapter(INavNodeId nodeId) {
        super(nodeId);
    }
}
