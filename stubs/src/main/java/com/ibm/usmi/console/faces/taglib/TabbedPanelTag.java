/*
 * Stand-in for the console's tabbed panel tag; see UITabbedPanel. Its body holds the content of
 * the tabs.
 */
package com.ibm.usmi.console.faces.taglib;

import com.ibm.faces.taglib.html_extended.ExtendedTagSupport;
import com.ibm.usmi.console.faces.component.UITabbedPanel;
import com.ibm.usmi.console.faces.model.AbstractTabbedPanelHandler;

import javax.faces.component.UIComponent;

public class TabbedPanelTag extends ExtendedTagSupport {

    public String getComponentType() {
        return UITabbedPanel.COMPONENT_TYPE;
    }

    /** The "#{...}" expression of the handler bean. */
    public void setHandler(String handler) {
        put("handler", handler);
    }

    public void setIncludeButtons(String includeButtons) {
        put("includeButtons", includeButtons);
    }

    /** The console's error widget is not rebuilt; messages show in the page's message box. */
    public void setIncludeErrorMessageWidget(String includeErrorMessageWidget) {
    }

    public void setStyleClass(String styleClass) {
        put("styleClass", styleClass);
    }

    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        AbstractTabbedPanelHandler handler = ((UITabbedPanel) component).getHandler();
        if (handler != null) {
            handler.setTabbedPanelId(component.getId());
        }
    }
}
