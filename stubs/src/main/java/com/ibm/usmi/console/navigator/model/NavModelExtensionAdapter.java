/*
 * Stand-in for the console navigator's model extension adapter: the collections a plug-in adds to the navigator, found by id.
 */
package com.ibm.usmi.console.navigator.model;

public abstract class NavModelExtensionAdapter {

    public abstract INavCollection getCollection(String collectionId, String[] parameters) throws NavException;

    public abstract String[] getCollectionIds();

    /** The label of a collection: its id unless a subclass says otherwise. */
    public String getCollectionLabel(String id) throws NavException {
        return id;
    }
}
