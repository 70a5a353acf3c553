/*
 * Stand-in for the console's context chooser: the choice of managed systems. It lists the
 * systems the host knows (their operating systems, the endpoints the plug-in manages) with a box each; its value is the chosen
 * ones, as navigator nodes (UsmiMeNode).
 */
package com.ibm.usmi.console.widgets;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.navigator.model.ext.UsmiMeNode;
import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import stubs.host.HostStore;

public class UIContextChooser extends UIInput {

    private String homeID;

    private String modelID;

    private boolean allResourcesDisabled;

    public UIContextChooser() {
        setRendererType(null);
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public void setAllResourcesDisabled(boolean allResourcesDisabled) {
        this.allResourcesDisabled = allResourcesDisabled;
    }

    /** Forgets the choice. */
    public void destroy(FacesContext context) {
        setValue(null);
        setSubmittedValue(null);
    }

    /** The systems to choose from. */
    private static List<IManageableElement> systems() {
        HostStore store = HostStore.getDefault();
        if (store == null) {
            return Collections.emptyList();
        }
        return store.getElements(new ResourceListCriteria("OperatingSystem"));
    }

    private static String name(IManageableElement element) {
        Property name = element.getProperty("DisplayName", Locale.getDefault());
        if (name == null || name.getValueObject() == null) {
            name = element.getProperty("Name", Locale.getDefault());
        }
        return name == null || name.getValueObject() == null ? element.getGUID() : name.getValueObject().toString();
    }

    public void decode(FacesContext context) {
        Map<?, ?> params = context.getExternalContext().getRequestParameterValuesMap();
        String[] chosen = (String[]) params.get(getClientId(context));
        setSubmittedValue(chosen == null ? new String[0] : chosen);
    }

    /**
     * Overrides UIInput's conversion, so a converter set on this component is never used, unlike
     * UIInput, which converts through it.
     */
    protected Object getConvertedValue(FacesContext context, Object submitted) {
        List<UsmiMeNode> nodes = new ArrayList<UsmiMeNode>();
        for (String guid : (String[]) submitted) {
            for (IManageableElement system : systems()) {
                if (system.getGUID().equals(guid)) {
                    nodes.add(new UsmiMeNode(system));
                }
            }
        }
        return nodes;
    }

    public void encodeEnd(FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        String clientId = getClientId(context);
        List<String> chosen = new ArrayList<String>();
        Object value = getValue();
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                if (o instanceof UsmiMeNode && ((UsmiMeNode) o).getManageableElement() != null) {
                    chosen.add(((UsmiMeNode) o).getManageableElement().getGUID());
                }
            }
        }
        writer.startElement("div", this);
        writer.writeAttribute("id", clientId, "id");
        writer.writeAttribute("class", "contextChooser", null);
        for (IManageableElement system : systems()) {
            writer.startElement("label", this);
            writer.startElement("input", this);
            writer.writeAttribute("type", "checkbox", null);
            writer.writeAttribute("name", clientId, null);
            writer.writeAttribute("value", system.getGUID(), null);
            if (chosen.contains(system.getGUID())) {
                writer.writeAttribute("checked", "checked", null);
            }
            writer.endElement("input");
            writer.writeText(name(system), null);
            writer.endElement("label");
        }
        writer.endElement("div");
    }
}
