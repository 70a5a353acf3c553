/*
 * Stand-in for the console's form component: a plain JSF form; its panel dialogs are pages of their own here.
 */
package com.ibm.usmi.console.widgets;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlForm;

public class UIUsmcForm extends HtmlForm {

    /** Whether the form's panel dialog is being shown: the dialog of the component's form. */
    public static boolean isFormPanelDialogVisible(UIComponent component) {
        return Boolean.TRUE.equals(component.getAttributes().get("panelDialogVisible"));
    }
}
