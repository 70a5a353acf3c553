/*
 * Stand-in for the console's session bean base: gives a session-scoped bean the portlet session of its user.
 */
package com.ibm.usmi.console.widgets.navigator.utils;

import com.ibm.usmi.console.utils.ConsoleThreadContext;

import javax.portlet.PortletSession;

public abstract class NavSessionScopedManagedBean {

    protected PortletSession getPortletSession() {
        ConsoleThreadContext context = ConsoleThreadContext.getCurrent();
        return context == null ? null : context.getPortletRequest().getPortletSession();
    }
}
