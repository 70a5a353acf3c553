/*
 * Stand-in for the console's GUI service: shows a task's dialog (a component tree with a title and
 * the page's messages) on the current page and hides it again. The dialog is the live component
 * tree the task made (its listeners keep the objects they were made with): it is kept in the user's session for the page's
 * view and put back into the view (a facet of its root) at each request (DialogPhaseListener); the
 * page's summary or navigator widget shows it above its content.
 */
package com.ibm.usmi.console.web;

import com.ibm.usmi.console.navigator.model.INavGuiService;
import com.ibm.usmi.console.widgets.HtmlMessageBox;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

public class ConsoleGuiService implements INavGuiService {

    /** The facet of the view root that holds the dialog. */
    public static final String DIALOG = "consoleDialog";

    private static String key(FacesContext context) {
        return "com.ibm.usmi.console.dialog:" + context.getViewRoot().getViewId();
    }

    @SuppressWarnings("unchecked")
    public void showDialog(String title, Object component) {
        FacesContext context = FacesContext.getCurrentInstance();
        HtmlPanelGroup dialog = new HtmlPanelGroup();
        dialog.setId(DIALOG);
        dialog.setStyleClass("dialog");
        dialog.setTransient(true);
        HtmlOutputText heading = new HtmlOutputText();
        heading.setId(DIALOG + "_title");
        heading.setStyleClass("dialogTitle");
        heading.setValue(title);
        dialog.getChildren().add(heading);
        HtmlMessageBox messages = new HtmlMessageBox();
        messages.setId(DIALOG + "_messages");
        dialog.getChildren().add(messages);
        dialog.getChildren().add((UIComponent) component);
        context.getViewRoot().getFacets().put(DIALOG, dialog);
        ((Map<String, Object>) context.getExternalContext().getSessionMap()).put(key(context), dialog);
    }

    public void hideDialog() {
        FacesContext context = FacesContext.getCurrentInstance();
        context.getViewRoot().getFacets().remove(DIALOG);
        context.getExternalContext().getSessionMap().remove(key(context));
    }

    /** Puts the dialog of the current page back into its restored view. */
    @SuppressWarnings("unchecked")
    static void restoreDialog(FacesContext context) {
        if (context.getViewRoot() == null) {
            return;
        }
        Object dialog = context.getExternalContext().getSessionMap().get(key(context));
        if (dialog != null) {
            context.getViewRoot().getFacets().put(DIALOG, dialog);
        }
    }

    /** The dialog shown on the current page, or null. */
    public static UIComponent getDialog(FacesContext context) {
        return context.getViewRoot() == null ? null : (UIComponent) context.getViewRoot().getFacets().get(DIALOG);
    }
}
