/*
 * Stand-in for the console's exfaces:wizard tag; see UIWizard. Its body holds the step facets;
 * the body's template text is dropped, as JSF 1.1 body tags do.
 */
package com.ibm.usmi.console.faces.taglib;

import com.ibm.faces.taglib.html_extended.ExtendedTagSupport;
import com.ibm.usmi.console.faces.component.UIWizard;

public class WizardTag extends ExtendedTagSupport {

    public String getComponentType() {
        return UIWizard.COMPONENT_TYPE;
    }

    /** The "#{...}" expression of the wizard's state machine bean. */
    public void setStateMachine(String stateMachine) {
        put("stateMachine", stateMachine);
    }
}
