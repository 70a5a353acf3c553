/*
 * Stand-in for the console's message box tag; see HtmlMessageBox. The console's own message
 * collection and its close, help and response listeners are not rebuilt, so those attributes are
 * taken and not used.
 */
package com.ibm.usmi.console.widgets;

import com.ibm.faces.taglib.html_extended.ExtendedTagSupport;

public class MessageBoxTag extends ExtendedTagSupport {

    public String getComponentType() {
        return HtmlMessageBox.COMPONENT_TYPE;
    }

    public void setStyleClass(String styleClass) {
        put("styleClass", styleClass);
    }

    public void setMessageCollection(String messageCollection) {
    }

    public void setImmediate(String immediate) {
    }

    public void setCloseLinkVisible(String closeLinkVisible) {
    }

    public void setHelpListener(String helpListener) {
    }

    public void setCloseListener(String closeListener) {
    }

    public void setResponseListener(String responseListener) {
    }
}
