/*
 * Stand-in for the console navigator's collection: the nodes shown in a navigator table, its columns and tasks.
 */
package com.ibm.usmi.console.navigator.model;

import java.util.List;

public interface INavCollection extends INavNode {

    List<INavNode> getNodes();

    List<INavNode> getAllNodes();

    List<INavTableColumnDescriptor> getTableColumnDescriptors();

    List<INavTableColumnDescriptor> getAvailableTableColumnDescriptors();

    List<INavTableColumnDescriptor> getDefaultTableColumnDescriptors();

    void setTableColumnDescriptors(List<INavTableColumnDescriptor> columns, boolean notifyListeners);

    /** The tasks offered for the whole collection. */
    List<INavTask> getGlobalTasks(INavCollectionSelection selection) throws NavException;

    /** The tasks offered for the selected nodes. */
    List<INavTask> getTasks(INavCollectionSelection selection) throws NavException;

    void setTasksTargetContext(INavNode target);
}
