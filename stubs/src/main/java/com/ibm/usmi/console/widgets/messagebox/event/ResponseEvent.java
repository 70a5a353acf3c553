/*
 * Stand-in for the console message box's response event, the argument type of its response listener.
 */
package com.ibm.usmi.console.widgets.messagebox.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

public class ResponseEvent extends ActionEvent {

    private static final long serialVersionUID = 1L;

    public ResponseEvent(UIComponent source) {
        super(source);
    }
}
