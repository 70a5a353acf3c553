/*
 * Stand-in for the console's navigator node of a managed element (a system), as the context chooser gives them.
 */
package com.ibm.usmi.console.navigator.model.ext;

import com.ibm.usmi.console.navigator.model.NavNodeAdapter;
import com.ibm.usmi.console.navigator.model.NavNodeId;
import com.ibm.usmi.services.manageableelement.IManageableElement;

public class UsmiMeNode extends NavNodeAdapter {

    private final IManageableElement element;

    public UsmiMeNode(IManageableElement element) {
        super(new NavNodeId("USMI", element == null ? null : element.getGUID()));
        this.element = element;
    }

    public IManageableElement getManageableElement() {
        return element;
    }

    public String getType() {
        return "ManageableElement";
    }

    public String getLabel() {
        return element == null ? null : element.getGUID();
    }
}
