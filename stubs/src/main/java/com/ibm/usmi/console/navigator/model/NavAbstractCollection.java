/*
 * Stand-in for the console navigator's abstract collection: a list of nodes, told to listeners when their properties change.
 */
package com.ibm.usmi.console.navigator.model;

import java.util.ArrayList;
import java.util.List;

public abstract class NavAbstractCollection extends NavNodeAdapter implements INavCollection {

    private final List<INavNode> nodes = new ArrayList<INavNode>();

    private List<INavTableColumnDescriptor> columns;

    private INavNode tasksTarget;

    /** The number of property changes reported so far. */
    private int changes;

    protected NavAbstractCollection(INavNodeId nodeId) {
        super(nodeId);
    }

    public synchronized List<INavNode> getNodes() {
        return new ArrayList<INavNode>(nodes);
    }

    public List<INavNode> getAllNodes() {
        return getNodes();
    }

    public synchronized void addNode(INavNode node) {
        nodes.add(node);
        node.addedToCollection(this);
    }

    public synchronized void clear() {
        for (INavNode node : nodes) {
            node.removedFromCollection(this);
        }
        nodes.clear();
    }

    public String getType() {
        return "collection";
    }

    public List<INavTableColumnDescriptor> getTableColumnDescriptors() {
        return columns == null ? getDefaultTableColumnDescriptors() : columns;
    }

    public List<INavTableColumnDescriptor> getAvailableTableColumnDescriptors() {
        return getTableColumnDescriptors();
    }

    public List<INavTableColumnDescriptor> getDefaultTableColumnDescriptors() {
        return new ArrayList<INavTableColumnDescriptor>();
    }

    public void setTableColumnDescriptors(List<INavTableColumnDescriptor> columns, boolean notifyListeners) {
        this.columns = columns;
    }

    public List<INavTask> getGlobalTasks(INavCollectionSelection selection) throws NavException {
        return new ArrayList<INavTask>();
    }

    public List<INavTask> getTasks(INavCollectionSelection selection) throws NavException {
        return new ArrayList<INavTask>();
    }

    public void setTasksTargetContext(INavNode target) {
        tasksTarget = target;
    }

    /** Reports that the nodes of the collection changed. */
    public void fireCollectionChanged() {
        changes++;
    }

    /** Reports that the columns of the collection changed. */
    public void fireCollectionColumnsChanged(List<INavTableColumnDescriptor> columns) {
        changes++;
    }

    /** Reports that the properties of the nodes changed; the table shows them at its next showing. */
    public void fireCollectionNodePropertiesChanged(List<INavNode> changedNodes, List<List<INavProperty>> properties) {
        changes++;
    }
}
