/*
 * Stand-in for the console's JSF portlet: the portlet behind every console page. The page itself
 * is run by the web layer's faces servlet; the portlet is told of each render and action, and
 * closePage ends the page (the web layer answers with a closed-page response).
 */
package com.ibm.usmi.console.portlet;

import java.io.IOException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

public class UsmcPortlet extends GenericPortlet {

    /** Request attribute set when the page asked to be closed. */
    public static final String PAGE_CLOSED = "com.ibm.usmi.console.pageClosed";

    public void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException {
    }

    public void processAction(ActionRequest request, ActionResponse response) throws PortletException {
    }

    /** Told when the user of that session logs out. */
    protected void handleLogout(PortletSession session) throws PortletException {
    }

    /** Closes the page the request belongs to. */
    public static void closePage(ActionRequest request, ActionResponse response) {
        request.setAttribute(PAGE_CLOSED, Boolean.TRUE);
    }
}
