/*
 * Stand-in for the console's per-request context: the portlet request of the page being served.
 * A page served by the launcher has no portlet container; the context then gives a portlet view of
 * the current faces request (see PortletStandIns). The web layer may set the request it made.
 */
package com.ibm.usmi.console.utils;

import com.ibm.sysmgmt.utils.ISession;
import com.ibm.usmi.console.portlet.PortletStandIns;

import javax.faces.context.FacesContext;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.servlet.http.HttpServletRequest;

public class ConsoleThreadContext {

    private static final ThreadLocal<ConsoleThreadContext> CURRENT = new ThreadLocal<ConsoleThreadContext>();

    private final PortletRequest portletRequest;

    public ConsoleThreadContext(PortletRequest portletRequest) {
        this.portletRequest = portletRequest;
    }

    /** Makes the context of the current thread (null to remove it). */
    public static void setCurrent(ConsoleThreadContext context) {
        if (context == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(context);
        }
    }

    /** The context of the current request, or null outside a request. */
    public static ConsoleThreadContext getCurrent() {
        ConsoleThreadContext context = CURRENT.get();
        if (context != null) {
            return context;
        }
        FacesContext faces = FacesContext.getCurrentInstance();
        if (faces == null) {
            return null;
        }
        Object request = faces.getExternalContext().getRequest();
        if (request instanceof PortletRequest) {
            return new ConsoleThreadContext((PortletRequest) request);
        }
        return new ConsoleThreadContext((PortletRequest) PortletStandIns.request((HttpServletRequest) request));
    }

    public PortletRequest getPortletRequest() {
        return portletRequest;
    }

    /** The session of the console user, or null when the request has none. */
    public ISession getSession() {
        final PortletSession session = portletRequest.getPortletSession(false);
        if (session == null) {
            return null;
        }
        return new ISession() {
            public Object getAttribute(String name) {
                return session.getAttribute(name);
            }

            public void setAttribute(String name, Object value) {
                session.setAttribute(name, value);
            }
        };
    }
}
