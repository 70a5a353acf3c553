/*
 * Stand-in for the console's system health bean (managed bean systemHealthBean): the actions of the
 * links of a health summary (systems in error, in warning, healthy). Each opens the console's page
 * of the system properties, whose status lists the problems of the management server.
 */
package com.ibm.usmi.console.pages;

import com.ibm.usmi.console.web.ConsoleWebServer;

import java.io.IOException;

import javax.faces.FacesException;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

public class SystemHealthBean {

    public void onErrorSummaryLink(ActionEvent event) {
        open();
    }

    public void onWarningSummaryLink(ActionEvent event) {
        open();
    }

    public void onGreenSummaryLink(ActionEvent event) {
        open();
    }

    private static void open() {
        try {
            FacesContext.getCurrentInstance().getExternalContext().redirect(ConsoleWebServer.CONTEXT_PATH + "/faces/console/SystemProperties.jsp");
        } catch (IOException e) {
            throw new FacesException(e);
        }
    }
}
