/*
 * Stand-in for the console navigator's task interface: an action offered on the nodes of a
 * collection, run directly (run) or through a dialog (getUIComponent).
 */
package com.ibm.usmi.console.navigator.model;

import com.ibm.sysmgmt.resource.collection.Property;

import java.util.List;
import java.util.Map;

public interface INavTask extends Comparable<INavTask> {

    String getId();

    String getLabel();

    String getDescription();

    String getIcon();

    int getUIWeight();

    int getSortWeight();

    int getTaskType();

    boolean isDefault();

    boolean isEnabled();

    boolean isTargeted();

    boolean isMultiTargeted();

    boolean isTargetedAndNonTargeted();

    boolean validateTarget(INavNode target);

    void setTargets(List<INavNode> targets, List<INavNode> otherCompatibleTargets);

    List<INavNode> getTargets();

    INavNode getTargetContext();

    String getContextChooserId();

    String getContextChooserDescription();

    String getJSFNavigationRule();

    List<Property> getDataParameters();

    void setDataParameters(List<Property> dataParameters);

    boolean hasSubtasks();

    List<INavTask> getSubtasks();

    void setSubtasks(List<INavTask> subtasks);

    void addSubtask(INavTask subtask);

    /** Runs the task on the targets, for a task without a dialog. */
    void run(Map targets) throws NavException;

    /** The component of the task's dialog. */
    Object getUIComponent();

    void destroyUIComponent(Object component);
}
