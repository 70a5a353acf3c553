/*
 * Stand-in for the console's properties view of a managed system: one titled section per property
 * tab task the host knows (IPropertiesTabTask), each showing the task's component for the system
 * named by the request parameter "system" (its id), or this management server.
 */
package com.ibm.usmi.console.widgets;

import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.IPropertiesTabTask;
import com.ibm.usmi.services.task.ITask;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import stubs.host.HostActivator;
import stubs.host.HostStore;
import stubs.host.TaskService;

public class UIPropertyTabs extends UIComponentBase {

    public static final String COMPONENT_TYPE = "com.ibm.usmi.console.PropertyTabs";

    public static final String COMPONENT_FAMILY = "com.ibm.usmi.console.PropertyTabs";

    public UIPropertyTabs() {
        setRendererType(null);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    public boolean getRendersChildren() {
        return true;
    }

    private static IManageableElement system(FacesContext context) {
        HostStore store = HostStore.getDefault();
        if (store == null) {
            return null;
        }
        Object id = context.getExternalContext().getRequestParameterMap().get("system");
        return id == null ? store.getManagementServer() : store.getElement(id.toString());
    }

    public void encodeBegin(FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("div", this);
        writer.writeAttribute("id", getClientId(context), "id");
        writer.writeAttribute("class", "propertyTabs", null);
        IManageableElement system = system(context);
        HostActivator host = HostActivator.getInstance();
        if (system == null || host == null) {
            return;
        }
        // the tabs are made again at each showing, for the system asked for
        getChildren().clear();
        TaskService tasks = host.getTaskService();
        int n = 0;
        for (String id : tasks.getTaskIDs()) {
            ITask task = tasks.getByTaskID(id);
            if (!(task instanceof IPropertiesTabTask) || task.isHidden()) {
                continue;
            }
            Object tab = ((IPropertiesTabTask) task).getUIComponent(system, system);
            if (!(tab instanceof UIComponent)) {
                continue;
            }
            HtmlPanelBox box = new HtmlPanelBox();
            box.setId("propertyTab" + n++);
            box.setLayout("pageDirection");
            box.setStyleClass("propertyTab");
            javax.faces.component.html.HtmlOutputText title = new javax.faces.component.html.HtmlOutputText();
            title.setValue(task.getDisplayInfo().getTitle(context.getViewRoot().getLocale()));
            title.setStyleClass("propertyTabTitle");
            box.getChildren().add(title);
            box.getChildren().add((UIComponent) tab);
            getChildren().add(box);
        }
    }

    public void encodeChildren(FacesContext context) throws IOException {
        for (Object child : getChildren()) {
            HtmlPanelBox.encodeTree(context, (UIComponent) child);
        }
    }

    public void encodeEnd(FacesContext context) throws IOException {
        context.getResponseWriter().endElement("div");
    }
}
