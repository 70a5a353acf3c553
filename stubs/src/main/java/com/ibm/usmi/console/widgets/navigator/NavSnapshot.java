/*
 * Stand-in for the console's navigator snapshot: the selection of a navigator at the time a task was chosen.
 */
package com.ibm.usmi.console.widgets.navigator;

import com.ibm.usmi.console.navigator.model.INavCollection;
import com.ibm.usmi.console.navigator.model.INavNode;

import java.util.List;

public class NavSnapshot {

    private final NavControllerBean controller;

    private final INavCollection collection;

    private final List<INavNode> nodes;

    private final List<Object> links;

    public NavSnapshot(NavControllerBean controller, INavCollection collection, List<INavNode> nodes, List<Object> links) {
        this.controller = controller;
        this.collection = collection;
        this.nodes = nodes;
        this.links = links;
    }

    /** The first selected node, or null. */
    public INavNode getPrimaryNode() {
        return nodes == null || nodes.isEmpty() ? null : nodes.get(0);
    }

    public NavControllerBean getController() {
        return controller;
    }
}
