/*
 * Stand-in for the console navigator's node id: the id of a node within its model.
 */
package com.ibm.usmi.console.navigator.model;

public interface INavNodeId {

    String getModelId();

    String getId();

    /** The id of the node in all models. */
    String getUniqueId();
}
