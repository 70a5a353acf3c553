/*
 * Stand-in for the console's navigator widget: a table of the nodes of a collection (the collection
 * of its home id, from the plug-in's navigator models), one selection box per row, a column per
 * table column of the collection, a button per global task of the collection (on the checked rows)
 * and, in each row, a button per task of that row's node and per task of its properties view (a node that
 * supports properties), whose panel is shown like a dialog under the node's properties (NavPropertiesPanel).
 * A task with a dialog shows it (see ConsoleGuiService) above the table; a task without one is run.
 * The navigator's controller lives in the user's session.
 */
package com.ibm.usmi.console.widgets;

import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.usmi.console.navigator.model.INavCollection;
import com.ibm.usmi.console.navigator.model.INavCollectionSelection;
import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.INavProperty;
import com.ibm.usmi.console.navigator.model.INavTableColumnDescriptor;
import com.ibm.usmi.console.navigator.model.INavTask;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.navigator.model.NavModelExtensionAdapter;
import com.ibm.usmi.console.web.ConsoleExtensions;
import com.ibm.usmi.console.web.ConsoleGuiService;
import com.ibm.usmi.console.widgets.navigator.NavControllerBean;
import com.ibm.usmi.console.widgets.navigator.NavPropertiesPanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;

public class UINavigator extends UIComponentBase {

    public static final String COMPONENT_FAMILY = "com.ibm.usmi.console.Navigator";

    private transient NavControllerBean navController;

    public UINavigator() {
        setRendererType(null);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    private String getHomeID() {
        ValueBinding vb = getValueBinding("homeID");
        Object home = vb != null ? vb.getValue(getFacesContext()) : getAttributes().get("homeID");
        return home == null ? null : home.toString();
    }

    /** The controller of this navigator for the current user (made with its home collection). */
    @SuppressWarnings("unchecked")
    public NavControllerBean getNavController() {
        if (navController != null) {
            return navController;
        }
        FacesContext context = getFacesContext();
        Map<String, Object> session = context.getExternalContext().getSessionMap();
        String key = "com.ibm.usmi.console.navigator:" + context.getViewRoot().getViewId() + ":" + getId();
        NavControllerBean controller = (NavControllerBean) session.get(key);
        if (controller == null) {
            controller = new NavControllerBean(collection(getHomeID()));
            session.put(key, controller);
        }
        navController = controller;
        return controller;
    }

    public void setNavController(NavControllerBean navController) {
        this.navController = navController;
    }

    private static INavCollection collection(String homeID) {
        try {
            for (NavModelExtensionAdapter model : ConsoleExtensions.get().getNavigatorModels()) {
                for (String id : model.getCollectionIds()) {
                    if (id.equals(homeID)) {
                        return model.getCollection(homeID, new String[0]);
                    }
                }
            }
        } catch (Exception e) {
            throw new FacesException(e);
        }
        return null;
    }

    private INavCollection getCollection() {
        return getNavController().getNavState().getNavCollection();
    }

    @SuppressWarnings("unchecked")
    private List<INavNode> getSelection() {
        List<INavNode> selected = new ArrayList<INavNode>();
        for (Object o : getNavController().getSelectedObjects()) {
            if (o instanceof INavNode) {
                selected.add((INavNode) o);
            }
        }
        return selected;
    }

    /**
     * The tasks offered now: the collection's global tasks, the tasks of the selected nodes and, for
     * one selected node, the tasks of its properties view.
     */
    private List<INavTask> getTasks() throws NavException {
        return getTasks(getSelection());
    }

    private List<INavTask> getTasks(final List<INavNode> selected) throws NavException {
        INavCollectionSelection selection = new INavCollectionSelection() {
            public List<INavNode> getNodeContext() {
                return selected;
            }
        };
        List<INavTask> tasks = new ArrayList<INavTask>();
        INavCollection collection = getCollection();
        tasks.addAll(collection.getGlobalTasks(selection));
        if (!selected.isEmpty()) {
            for (INavTask task : collection.getTasks(selection)) {
                boolean known = false;
                for (INavTask t : tasks) {
                    known |= t.getId() != null && t.getId().equals(task.getId());
                }
                if (!known) {
                    tasks.add(task);
                }
            }
        }
        if (selected.size() == 1 && selected.get(0).supportsProperties()) {
            tasks.addAll(selected.get(0).getPropertiesTasks(selected));
        }
        return tasks;
    }

    public void decode(FacesContext context) {
        INavCollection collection = getCollection();
        if (collection == null) {
            return;
        }
        Map<?, ?> params = context.getExternalContext().getRequestParameterValuesMap();
        String clientId = getClientId(context);
        String[] task = (String[]) params.get(clientId + ":task");
        if (task == null) {
            return;
        }
        List<INavNode> nodes = collection.getAllNodes();
        List<INavNode> selected = new ArrayList<INavNode>();
        String[] rows = (String[]) params.get(clientId + ":select");
        int colon = task[0].indexOf(':');
        if (colon > 0) {
            // a task of one row: that row's node is the selection
            rows = new String[] {task[0].substring(0, colon)};
            task[0] = task[0].substring(colon + 1);
        }
        if (rows != null) {
            for (String row : rows) {
                int i = Integer.parseInt(row);
                if (i >= 0 && i < nodes.size()) {
                    selected.add(nodes.get(i));
                }
            }
        }
        getNavController().setSelectedObjects(selected);
        try {
            for (INavTask t : getTasks()) {
                if (task[0].equals(t.getId())) {
                    run(t);
                    break;
                }
            }
        } catch (NavException e) {
            throw new FacesException(e);
        }
    }

    private void run(INavTask task) throws NavException {
        Object dialog = task.getUIComponent();
        List<INavNode> selected = getSelection();
        if (dialog != null && selected.size() == 1 && selected.get(0).supportsProperties()) {
            for (INavTask t : selected.get(0).getPropertiesTasks(selected)) {
                if (task.getId().equals(t.getId())) {
                    // the properties view: the node's properties, then the task's panel
                    HtmlPanelGroup view = new HtmlPanelGroup();
                    NavPropertiesPanel properties = new NavPropertiesPanel(selected.get(0));
                    properties.setId("navProperties");
                    view.getChildren().add(properties);
                    view.getChildren().add((UIComponent) dialog);
                    dialog = view;
                    break;
                }
            }
        }
        if (dialog != null) {
            new ConsoleGuiService().showDialog(task.getLabel(), dialog);
        } else {
            Map<String, Object> targets = new HashMap<String, Object>();
            targets.put("targets", getSelection());
            task.run(targets);
        }
    }

    public boolean getRendersChildren() {
        return true;
    }

    public void encodeBegin(FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        String clientId = getClientId(context);
        writer.startElement("div", this);
        writer.writeAttribute("id", clientId, "id");
        writer.writeAttribute("class", "navigator", null);
        UIComponent dialog = ConsoleGuiService.getDialog(context);
        if (dialog != null) {
            HtmlPanelBox.encodeTree(context, dialog);
        }
        INavCollection collection = getCollection();
        if (collection == null) {
            return;
        }
        try {
            writer.startElement("div", this);
            writer.writeAttribute("class", "navigatorTasks", null);
            for (INavTask task : getCollection().getGlobalTasks(new INavCollectionSelection() {
                public List<INavNode> getNodeContext() {
                    return new ArrayList<INavNode>();
                }
            })) {
                writer.startElement("button", this);
                writer.writeAttribute("type", "submit", null);
                writer.writeAttribute("name", clientId + ":task", null);
                writer.writeAttribute("value", task.getId(), null);
                writer.writeText(String.valueOf(task.getLabel()), null);
                writer.endElement("button");
            }
            writer.endElement("div");
            List<INavTableColumnDescriptor> columns = collection.getTableColumnDescriptors();
            writer.startElement("table", this);
            writer.writeAttribute("class", "navigatorTable", null);
            writer.startElement("tr", this);
            writer.startElement("th", this);
            writer.endElement("th");
            for (INavTableColumnDescriptor column : columns) {
                writer.startElement("th", this);
                writer.writeText(String.valueOf(column.getLabel()), null);
                writer.endElement("th");
            }
            writer.startElement("th", this);
            writer.endElement("th");
            writer.endElement("tr");
            List<INavNode> nodes = collection.getAllNodes();
            List<INavNode> selected = getSelection();
            for (int i = 0; i < nodes.size(); i++) {
                INavNode node = nodes.get(i);
                writer.startElement("tr", this);
                writer.startElement("td", this);
                writer.startElement("input", this);
                writer.writeAttribute("type", "checkbox", null);
                writer.writeAttribute("name", clientId + ":select", null);
                writer.writeAttribute("value", String.valueOf(i), null);
                if (selected.contains(node)) {
                    writer.writeAttribute("checked", "checked", null);
                }
                writer.endElement("input");
                writer.endElement("td");
                for (INavTableColumnDescriptor column : columns) {
                    INavProperty property = node.getProperty(column.getId());
                    Object value = property == null ? null : property.getValue();
                    writer.startElement("td", this);
                    writer.writeText(value == null ? "" : value.toString(), null);
                    writer.endElement("td");
                }
                writer.startElement("td", this);
                final List<INavNode> row = new ArrayList<INavNode>();
                row.add(node);
                for (INavTask task : collection.getTasks(new INavCollectionSelection() {
                    public List<INavNode> getNodeContext() {
                        return row;
                    }
                })) {
                    writer.startElement("button", this);
                    writer.writeAttribute("type", "submit", null);
                    writer.writeAttribute("name", clientId + ":task", null);
                    writer.writeAttribute("value", i + ":" + task.getId(), null);
                    writer.writeText(String.valueOf(task.getLabel()), null);
                    writer.endElement("button");
                }
                if (node.supportsProperties()) {
                    for (INavTask task : node.getPropertiesTasks(row)) {
                        writer.startElement("button", this);
                        writer.writeAttribute("type", "submit", null);
                        writer.writeAttribute("name", clientId + ":task", null);
                        writer.writeAttribute("value", i + ":" + task.getId(), null);
                        writer.writeText(String.valueOf(task.getLabel()), null);
                        writer.endElement("button");
                    }
                }
                writer.endElement("td");
                writer.endElement("tr");
            }
            writer.endElement("table");
            // the row tasks were asked of the collection row by row: ask again for the selection,
            // which the collection's tasks act on
            if (!selected.isEmpty()) {
                getTasks(selected);
            }
        } catch (NavException e) {
            throw new FacesException(e);
        }
    }

    public void encodeChildren(FacesContext context) throws IOException {
    }

    public void encodeEnd(FacesContext context) throws IOException {
        context.getResponseWriter().endElement("div");
    }
}
