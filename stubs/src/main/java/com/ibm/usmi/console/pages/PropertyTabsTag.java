/*
 * Stand-in for the console's tag of the properties view of a managed system; see UIPropertyTabs.
 */
package com.ibm.usmi.console.pages;

import com.ibm.faces.taglib.html_extended.ExtendedTagSupport;
import com.ibm.usmi.console.widgets.UIPropertyTabs;

public class PropertyTabsTag extends ExtendedTagSupport {

    public String getComponentType() {
        return UIPropertyTabs.COMPONENT_TYPE;
    }
}
