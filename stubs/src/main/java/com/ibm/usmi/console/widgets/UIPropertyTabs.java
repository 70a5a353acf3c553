/*
 * Stand-in for the console's properties view of a managed system: one titled section per property
 * tab task the host knows (IPropertiesTabTask), each showing the task's component for the system
 * named by the request parameter "system" (its id), or this management server; then the system's
 * status: the entries of the system and of what runs on it (its operating system) in the status sets
 * of the started status categories (label and details). The page's problems navigator (navwidget1,
 * not shown) holds those entries, the first being the problem a properties tab (e.g. the Service tab)
 * shows. The form posts the system back (field "system").
 */
package com.ibm.usmi.console.widgets;

import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.usmi.console.navigator.model.NavCollectionAdapter;
import com.ibm.usmi.console.navigator.model.NavNodeAdapter;
import com.ibm.usmi.console.navigator.model.NavNodeId;
import com.ibm.usmi.console.widgets.navigator.NavControllerBean;
import com.ibm.usmi.kernel.status.DefaultStatusCategory;
import com.ibm.usmi.kernel.status.DefaultStatusSet;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.status.IStatusEntry;
import com.ibm.usmi.services.status.IStatusSet;
import com.ibm.usmi.services.task.IPropertiesTabTask;
import com.ibm.usmi.services.task.ITask;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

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

    /** The status entries of the shown system, with the labels of their status sets. */
    private transient Map<IStatusEntry, String> status = new LinkedHashMap<IStatusEntry, String>();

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
        Object systemId = context.getExternalContext().getRequestParameterMap().get("system");
        if (systemId != null) {
            writer.startElement("input", this);
            writer.writeAttribute("type", "hidden", null);
            writer.writeAttribute("name", "system", null);
            writer.writeAttribute("value", systemId, null);
            writer.endElement("input");
        }
        status = status(system, context);
        // the tabs are made again at each showing, for the system asked for
        getChildren().clear();
        NavCollectionAdapter problems = new NavCollectionAdapter() {
            public String getLabel() {
                return "Problems";
            }
        };
        for (final IStatusEntry entry : status.keySet()) {
            problems.addNode(new NavNodeAdapter(new NavNodeId(null, entry.getEntryId()) {
                public String getUniqueId() {
                    return getId();
                }
            }) {
                public String getType() {
                    return "StatusEntry";
                }

                public String getLabel() {
                    return entry.getEntryId();
                }
            });
        }
        UINavigator navigator = new UINavigator();
        navigator.setId("navwidget1");
        navigator.setRendered(false);
        navigator.setNavController(new NavControllerBean(problems));
        getChildren().add(navigator);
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
        ResponseWriter writer = context.getResponseWriter();
        if (system(context) != null) {
            writer.startElement("table", this);
            writer.writeAttribute("class", "systemStatus", null);
            writer.startElement("caption", this);
            writer.writeText("Status", null);
            writer.endElement("caption");
            for (Map.Entry<IStatusEntry, String> entry : status.entrySet()) {
                writer.startElement("tr", this);
                writer.startElement("td", this);
                writer.writeText(entry.getValue(), null);
                writer.endElement("td");
                writer.startElement("td", this);
                String details = DefaultStatusSet.getDetails(entry.getKey());
                writer.writeText(details == null ? "" : details, null);
                writer.endElement("td");
                writer.endElement("tr");
            }
            writer.endElement("table");
        }
        writer.endElement("div");
    }

    /**
     * The entries of the system and of what runs on it in the status sets of the started status
     * categories, with their sets' labels.
     */
    private static Map<IStatusEntry, String> status(IManageableElement system, FacesContext context) {
        Set<Long> elements = new HashSet<Long>();
        elements.add(Long.valueOf(system.getObjectID()));
        for (IManageableElement e : HostStore.getDefault().getRelatedElements(system.getGUID(), "runsOn", null, true)) {
            elements.add(Long.valueOf(e.getObjectID()));
        }
        Map<IStatusEntry, String> status = new LinkedHashMap<IStatusEntry, String>();
        for (DefaultStatusCategory category : DefaultStatusCategory.getStartedCategories()) {
            for (IStatusSet set : category.getStatusSets()) {
                for (IStatusEntry entry : set.getStatusEntries()) {
                    if (elements.contains(Long.valueOf(entry.getManagedEndPointID()))) {
                        status.put(entry, category.getStatusSetLabel(set, context.getViewRoot().getLocale()));
                    }
                }
            }
        }
        return status;
    }
}
