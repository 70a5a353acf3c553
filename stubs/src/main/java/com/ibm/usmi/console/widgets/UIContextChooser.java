/*
 * Stand-in for the console's context chooser: the choice of managed systems and groups; its value is the chosen ones.
 */
package com.ibm.usmi.console.widgets;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

public class UIContextChooser extends UIInput {

    private String homeID;

    private String modelID;

    private boolean allResourcesDisabled;

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public void setAllResourcesDisabled(boolean allResourcesDisabled) {
        this.allResourcesDisabled = allResourcesDisabled;
    }

    /** Forgets the choice. */
    public void destroy(FacesContext context) {
        setValue(null);
        setSubmittedValue(null);
    }
}
