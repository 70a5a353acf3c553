/*
 * Stand-in for the console's connection settings task: the page (a properties tab, also a step of
 * setup wizards) where the user says how this server reaches the support service. Its fields are
 * bound to the session bean connectionSettingsBean (ConnectionSettingsPageBean).
 */
package com.ibm.usmi.console.updates;

import com.ibm.usmi.console.utils.DefaultPropertyTabTask;
import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlSelectBooleanCheckbox;
import javax.faces.context.FacesContext;

public class ConnectionSettingsTask extends DefaultPropertyTabTask {

    public static final String TASK_ID = "com.ibm.usmi.console.updates.connectionsettings";

    public String getTaskID() {
        return TASK_ID;
    }

    public String getTitle(Locale locale) {
        return "Connection";
    }

    public String getDescription(Locale locale) {
        return "How this server reaches the support service: directly or through an HTTP proxy.";
    }

    public boolean isHidden() {
        return true;
    }

    public Object getUIComponent(IManageableElement target, IManageableElement targetContext) {
        FacesContext context = FacesContext.getCurrentInstance();
        HtmlPanelGrid grid = new HtmlPanelGrid();
        grid.setId("connectionSettings_grid");
        grid.setColumns(2);
        grid.setStyleClass("panelGrid");
        HtmlSelectBooleanCheckbox useProxy = new HtmlSelectBooleanCheckbox();
        useProxy.setId("connectionSettings_useProxy");
        useProxy.setValueBinding("value", context.getApplication().createValueBinding("#{connectionSettingsBean.useProxy}"));
        grid.getChildren().add(label("connectionSettings_useProxy", "Use an HTTP proxy"));
        grid.getChildren().add(useProxy);
        grid.getChildren().add(label("connectionSettings_proxyHost", "Proxy host"));
        grid.getChildren().add(input(context, "connectionSettings_proxyHost", "#{connectionSettingsBean.proxyHost}"));
        grid.getChildren().add(label("connectionSettings_proxyPort", "Proxy port"));
        grid.getChildren().add(input(context, "connectionSettings_proxyPort", "#{connectionSettingsBean.proxyPort}"));
        grid.getChildren().add(label("connectionSettings_proxyUser", "Proxy user"));
        grid.getChildren().add(input(context, "connectionSettings_proxyUser", "#{connectionSettingsBean.proxyUser}"));
        return grid;
    }

    private static UIComponent label(String forId, String text) {
        HtmlOutputLabel label = new HtmlOutputLabel();
        label.setId(forId + "_label");
        label.setFor(forId);
        label.setStyleClass("outputLabel");
        HtmlOutputText value = new HtmlOutputText();
        value.setValue(text);
        label.getChildren().add(value);
        return label;
    }

    private static UIComponent input(FacesContext context, String id, String binding) {
        HtmlInputText input = new HtmlInputText();
        input.setId(id);
        input.setStyleClass("inputText");
        input.setValueBinding("value", context.getApplication().createValueBinding(binding));
        return input;
    }
}
