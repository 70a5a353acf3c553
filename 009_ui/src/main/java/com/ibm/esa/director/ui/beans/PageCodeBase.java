package com.ibm.esa.director.ui.beans;

import com.ibm.esa.director.ui.EsaBasePortlet;
import com.ibm.esa.director.ui.EsaConsoleConstants;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.portlet.ErrorMessageHelper;
import com.ibm.usmi.console.utils.ConsoleThreadContext;

import java.util.Iterator;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.portlet.PortletSession;

/**
 * Base of the console's page beans: finds the page's components by id, shows the console messages
 * of a page (message keys of the console bundle) and closes the page.
 */
public abstract class PageCodeBase {

    protected static final String CLASS = PageCodeBase.class.getName();

    /**
     * The component of that id anywhere in the current view, or null (also outside a faces
     * request).
     */
    public static UIComponent findComponentInRoot(String id) {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context == null || context.getViewRoot() == null) {
            return null;
        }
        return findComponent(context.getViewRoot(), id);
    }

    private static UIComponent findComponent(UIComponent base, String id) {
        if (id.equals(base.getId())) {
            return base;
        }
        for (Iterator<?> i = base.getFacetsAndChildren(); i.hasNext();) {
            UIComponent found = findComponent((UIComponent) i.next(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The client id of the component of that id in the current view, or the id itself when the
     * view has no such component.
     */
    public static String getClientID(String id) {
        UIComponent component = findComponentInRoot(id);
        if (component == null) {
            return id;
        }
        return component.getClientId(FacesContext.getCurrentInstance());
    }

    protected void displayMessage(String key) {
        displayMessage(true, key, null);
    }

    protected void displayMessage(boolean display, String key) {
        displayMessage(display, key, null);
    }

    /**
     * Shows the message of that key, filled in with the parameters, as an error of the page when
     * display is true.
     */
    protected void displayMessage(boolean display, String key, Object[] parameters) {
        FacesContext context = FacesContext.getCurrentInstance();
        if (!display || context == null) {
            return;
        }
        String text = EsaStringFetcher.getString(key, parameters);
        context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, text, text));
    }

    /** Removes the messages shown so far. */
    public void clearDisplayMessages() {
        if (EsaConsoleConstants.isJUNIT() || FacesContext.getCurrentInstance() == null) {
            return;
        }
        ErrorMessageHelper.removeAllMessages(getPortletSession());
    }

    /** Closes the page through the portlet that shows it. */
    public void closePage() {
        EsaBasePortlet.getPortlet(getPortletSession()).closePageRequest();
    }

    protected Object getSessionAttribute(String name) {
        return getPortletSession().getAttribute(name);
    }

    public PortletSession getPortletSession() {
        return ConsoleThreadContext.getCurrent().getPortletRequest().getPortletSession();
    }
}
