/*
 * Stand-in for the console navigator's node: an object shown in a collection, with its properties and tasks.
 */
package com.ibm.usmi.console.navigator.model;

import java.util.List;

public interface INavNode {

    INavNodeId getNodeId();

    String getType();

    String getLabel();

    INavNodeStyle getNodeStyle();

    boolean supportsProperties();

    List<INavProperty> getProperties() throws NavException;

    INavProperty getProperty(String propertyId) throws NavException;

    void editProperties(List<INavProperty> properties) throws NavException;

    List<INavTask> getTasks(List<INavNode> targetContext) throws NavException;

    List<INavTask> getPropertiesTasks(List<INavNode> targetContext) throws NavException;

    /** The collection of the node's children, or null. */
    INavCollection getCollection(INavigationHint hint, INavCollectionAttributes attributes) throws NavException;

    void addedToCollection(INavCollection collection);

    void removedFromCollection(INavCollection collection);
}
