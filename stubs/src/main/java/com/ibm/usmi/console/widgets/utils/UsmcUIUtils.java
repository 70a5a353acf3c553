/*
 * Stand-in for the console's widget utilities: the buttons of panel dialogs. Partial (ajax)
 * refresh is not rebuilt (the flag asking for it is taken and not used); a dialog button submits
 * the page, and its method binding is called as the button's action listener once the page's
 * values are in the model.
 */
package com.ibm.usmi.console.widgets.utils;

import com.ibm.faces.component.html.HtmlCommandExButton;

import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.portlet.PortletSession;

public class UsmcUIUtils {

    /** A button of a panel dialog; index is its place among the dialog's buttons. */
    public static HtmlCommandExButton createAjaxifiedPanelDialogButton(FacesContext context, int index, String id,
        String label, MethodBinding actionListener, boolean ajaxified) {
        return createButton(id, label, actionListener);
    }

    /** A button that opens a panel dialog. */
    public static HtmlCommandExButton createPanelDialogLaunchButton(FacesContext context, String id, String label,
        MethodBinding actionListener, boolean ajaxified) {
        return createButton(id, label, actionListener);
    }

    private static HtmlCommandExButton createButton(String id, String label, MethodBinding actionListener) {
        HtmlCommandExButton button = new HtmlCommandExButton();
        button.setId(id);
        button.setValue(label);
        button.setActionListener(actionListener);
        return button;
    }

    /**
     * Asks for the container of that client id to be refreshed on the page of that session. With
     * no partial refresh, the container shows its new content at the next showing of the page.
     */
    public static void dynamicRefreshContainer(PortletSession session, String clientId) {
    }
}
