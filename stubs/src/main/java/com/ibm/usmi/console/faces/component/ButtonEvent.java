/*
 * Helper of the console widget stand-ins: the press of one of a widget's own buttons (wizard next,
 * back, finish, cancel; tabbed panel tab, OK, cancel), delivered to the widget in the phase the
 * button belongs to.
 */
package com.ibm.usmi.console.faces.component;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.event.PhaseId;

public class ButtonEvent extends ActionEvent {

    private static final long serialVersionUID = 1L;

    private final String button;

    private final String argument;

    /** Immediate buttons run before validation, the others after the model is updated. */
    public ButtonEvent(UIComponent source, String button, String argument, boolean immediate) {
        super(source);
        this.button = button;
        this.argument = argument;
        setPhaseId(immediate ? PhaseId.APPLY_REQUEST_VALUES : PhaseId.INVOKE_APPLICATION);
    }

    public String getButton() {
        return button;
    }

    public String getArgument() {
        return argument;
    }
}
