/*
 * Stand-in for the console's navigator node of a group of managed elements.
 */
package com.ibm.usmi.console.navigator.model.ext;

import com.ibm.usmi.services.group.IGroup;
import com.ibm.usmi.services.manageableelement.IManageableElement;

public class UsmiGroupNode extends UsmiMeNode {

    private final IGroup group;

    public UsmiGroupNode(IManageableElement element, IGroup group) {
        super(element);
        this.group = group;
    }

    public IGroup getGroup() {
        return group;
    }

    public String getType() {
        return "Group";
    }
}
