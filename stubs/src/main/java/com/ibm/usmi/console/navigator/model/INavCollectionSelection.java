/*
 * Stand-in for the console navigator's collection selection: the nodes selected in a collection.
 */
package com.ibm.usmi.console.navigator.model;

import java.util.List;

public interface INavCollectionSelection {

    List<INavNode> getNodeContext();
}
