/*
 * Helper of the console web container stand-in: after a page's view is restored, puts the dialog
 * the page shows back into it (see ConsoleGuiService), so the dialog's buttons are decoded.
 */
package com.ibm.usmi.console.web;

import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

public class DialogPhaseListener implements PhaseListener {

    private static final long serialVersionUID = 1L;

    public void afterPhase(PhaseEvent event) {
        ConsoleGuiService.restoreDialog(event.getFacesContext());
    }

    public void beforePhase(PhaseEvent event) {
    }

    public PhaseId getPhaseId() {
        return PhaseId.RESTORE_VIEW;
    }
}
