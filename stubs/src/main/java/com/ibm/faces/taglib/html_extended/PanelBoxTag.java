/*
 * Stand-in for the console's hx:panelBox tag: a box that lays its children out one under the
 * other (pageDirection) or side by side (lineDirection).
 */
package com.ibm.faces.taglib.html_extended;

import com.ibm.faces.component.html.HtmlPanelBox;

public class PanelBoxTag extends ExtendedTagSupport {

    public String getComponentType() {
        return HtmlPanelBox.COMPONENT_TYPE;
    }

    public void setLayout(String layout) {
        put("layout", layout);
    }

    public void setStyleClass(String styleClass) {
        put("styleClass", styleClass);
    }

    public void setWidth(String width) {
        put("width", width);
    }
}
