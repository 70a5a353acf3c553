/*
 * Stand-in for the console navigator's node adapter: a node with no properties, tasks or children unless a subclass gives them.
 */
package com.ibm.usmi.console.navigator.model;

import java.util.ArrayList;
import java.util.List;

public abstract class NavNodeAdapter implements INavNode {

    private final INavNodeId nodeId;

    private final List<INavCollection> collections = new ArrayList<INavCollection>();

    protected NavNodeAdapter(INavNodeId nodeId) {
        this.nodeId = nodeId;
    }

    public INavNodeId getNodeId() {
        return nodeId;
    }

    public INavNodeStyle getNodeStyle() {
        return null;
    }

    public boolean supportsProperties() {
        return false;
    }

    public List<INavProperty> getProperties() throws NavException {
        return new ArrayList<INavProperty>();
    }

    public INavProperty getProperty(String propertyId) throws NavException {
        for (INavProperty property : getProperties()) {
            if (property.getId().equals(propertyId)) {
                return property;
            }
        }
        return null;
    }

    public void editProperties(List<INavProperty> properties) throws NavException {
    }

    public List<INavTask> getTasks(List<INavNode> targetContext) throws NavException {
        return new ArrayList<INavTask>();
    }

    public List<INavTask> getPropertiesTasks(List<INavNode> targetContext) throws NavException {
        return new ArrayList<INavTask>();
    }

    public INavCollection getCollection(INavigationHint hint, INavCollectionAttributes attributes) throws NavException {
        return null;
    }

    public synchronized void addedToCollection(INavCollection collection) {
        collections.add(collection);
    }

    public synchronized void removedFromCollection(INavCollection collection) {
        collections.remove(collection);
    }
}
