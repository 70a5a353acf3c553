/*
 * Stand-in for the console navigator's task adapter: the default answers of a navigator task (no
 * icon, targets, subtasks or data; enabled; run does nothing).
 */
package com.ibm.usmi.console.navigator.model;

import com.ibm.sysmgmt.resource.collection.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class NavTaskAdapter implements INavTask {

    private List<INavNode> targets = new ArrayList<INavNode>();

    private List<INavTask> subtasks = new ArrayList<INavTask>();

    private List<Property> dataParameters = new ArrayList<Property>();

    public String getDescription() {
        return getLabel();
    }

    public String getIcon() {
        return null;
    }

    public int getSortWeight() {
        return getUIWeight();
    }

    public int getTaskType() {
        return 0;
    }

    public boolean isDefault() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isTargeted() {
        return false;
    }

    public boolean isMultiTargeted() {
        return false;
    }

    public boolean isTargetedAndNonTargeted() {
        return false;
    }

    public boolean validateTarget(INavNode target) {
        return true;
    }

    public void setTargets(List<INavNode> targets, List<INavNode> otherCompatibleTargets) {
        this.targets = targets;
    }

    public List<INavNode> getTargets() {
        return targets;
    }

    public INavNode getTargetContext() {
        return null;
    }

    public String getContextChooserId() {
        return null;
    }

    public String getContextChooserDescription() {
        return null;
    }

    public String getJSFNavigationRule() {
        return null;
    }

    public List<Property> getDataParameters() {
        return dataParameters;
    }

    public void setDataParameters(List<Property> dataParameters) {
        this.dataParameters = dataParameters;
    }

    public boolean hasSubtasks() {
        return !subtasks.isEmpty();
    }

    public List<INavTask> getSubtasks() {
        return subtasks;
    }

    public void setSubtasks(List<INavTask> subtasks) {
        this.subtasks = subtasks;
    }

    public void addSubtask(INavTask subtask) {
        subtasks.add(subtask);
    }

    public void run(Map targets) throws NavException {
    }

    public Object getUIComponent() {
        return null;
    }

    public void destroyUIComponent(Object component) {
    }

    public int compareTo(INavTask other) {
        return getUIWeight() - other.getUIWeight();
    }
}
