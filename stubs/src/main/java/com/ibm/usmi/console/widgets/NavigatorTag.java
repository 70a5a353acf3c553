/*
 * Stand-in for the console's navigator tag (a browsable table of a collection of the console's
 * resources); see UINavigator.
 */
package com.ibm.usmi.console.widgets;

import com.ibm.faces.taglib.html_extended.ExtendedTagSupport;


public class NavigatorTag extends ExtendedTagSupport {

    public String getComponentType() {
        return "com.ibm.usmi.console.Navigator";
    }

    public void setModelID(String modelID) {
        put("modelID", modelID);
    }

    public void setHomeID(String homeID) {
        put("homeID", homeID);
    }

    public void setWidth(String width) {
        put("width", width);
    }

    public void setIncludePropertiesView(String includePropertiesView) {
        put("includePropertiesView", includePropertiesView);
    }

    public void setSelectionPolicy(String selectionPolicy) {
        put("selectionPolicy", selectionPolicy);
    }
}
