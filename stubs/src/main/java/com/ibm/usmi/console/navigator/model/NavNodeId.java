/*
 * Stand-in for the console navigator's node id: the id of a node within its model.
 */
package com.ibm.usmi.console.navigator.model;

public class NavNodeId implements INavNodeId {

    private final String modelId;

    private final String id;

    public NavNodeId(String modelId, String id) {
        this.modelId = modelId;
        this.id = id;
    }

    public String getModelId() {
        return modelId;
    }

    public String getId() {
        return id;
    }

    public String getUniqueId() {
        return modelId + ":" + id;
    }

    public String toString() {
        return modelId + ":" + id;
    }
}
