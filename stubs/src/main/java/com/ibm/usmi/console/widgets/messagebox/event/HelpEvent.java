/*
 * Stand-in for the console message box's help event, the argument type of its help listener.
 */
package com.ibm.usmi.console.widgets.messagebox.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

public class HelpEvent extends ActionEvent {

    private static final long serialVersionUID = 1L;

    public HelpEvent(UIComponent source) {
        super(source);
    }
}
