/*
 * Stand-in for the console message box's close event, the argument type of its close listener.
 */
package com.ibm.usmi.console.widgets.messagebox.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

public class CloseEvent extends ActionEvent {

    private static final long serialVersionUID = 1L;

    public CloseEvent(UIComponent source) {
        super(source);
    }
}
