/*
 * Stand-in for the console navigator's properties view of a node: the node's properties, each
 * editable one as an input (a choice for one of enumerated values), and an OK button that gives the
 * changed properties to the node (editProperties). A refused change shows its message on the page;
 * an accepted one closes the dialog the view is shown in.
 */
package com.ibm.usmi.console.widgets.navigator;

import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.INavProperty;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.navigator.model.NavProperty;
import com.ibm.usmi.console.web.ConsoleGuiService;
import com.sun.faces.util.MessageFactory;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;

/**
 * Writes each property's input under the name clientId:index and the OK button under clientId:ok.
 * decode queues an action event for the invoke-application phase only when OK was posted.
 * broadcast calls getProperties again and matches each posted value by index, so the node must
 * list its properties in the same order on both requests. Choice options carry value indexes: for
 * example, picking the third value posts "2", and broadcast stores Integer 2. An unchanged input,
 * compared as text, is skipped, but editProperties still gets the whole list.
 */
public class NavPropertiesPanel extends UIComponentBase {

    private final INavNode node;

    public NavPropertiesPanel(INavNode node) {
        this.node = node;
        setRendererType(null);
    }

    public String getFamily() {
        return "com.ibm.usmi.console.NavPropertiesPanel";
    }

    /** The text a property shows (its display value, its enumerated value's index or its value). */
    private static String shown(INavProperty property) {
        if (property.getValue() == null) {
            return "";
        }
        if (property instanceof NavProperty && ((NavProperty) property).hasDisplayValue()) {
            return ((NavProperty) property).getDisplayValue();
        }
        return property.getValue().toString();
    }

    private static Object[] enumValues(INavProperty property) {
        return property instanceof NavProperty ? (Object[]) ((NavProperty) property).getEnumValues() : null;
    }

    public void encodeEnd(FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        String clientId = getClientId(context);
        writer.startElement("table", this);
        writer.writeAttribute("id", clientId, "id");
        writer.writeAttribute("class", "navigatorProperties", null);
        try {
            List<INavProperty> properties = node.getProperties();
            for (int i = 0; i < properties.size(); i++) {
                INavProperty property = properties.get(i);
                writer.startElement("tr", this);
                writer.startElement("td", this);
                writer.writeText(property.getLabel() + (property.isRequired() ? " *" : ""), null);
                writer.endElement("td");
                writer.startElement("td", this);
                Object[] values = enumValues(property);
                if (!property.isEditable()) {
                    writer.writeText(values == null ? shown(property) : values[Integer.parseInt(shown(property))], null);
                } else if (values != null) {
                    writer.startElement("select", this);
                    writer.writeAttribute("name", clientId + ":" + i, null);
                    for (int v = 0; v < values.length; v++) {
                        writer.startElement("option", this);
                        writer.writeAttribute("value", String.valueOf(v), null);
                        if (String.valueOf(v).equals(shown(property))) {
                            writer.writeAttribute("selected", "selected", null);
                        }
                        writer.writeText(String.valueOf(values[v]), null);
                        writer.endElement("option");
                    }
                    writer.endElement("select");
                } else {
                    writer.startElement("input", this);
                    writer.writeAttribute("type", "text", null);
                    writer.writeAttribute("name", clientId + ":" + i, null);
                    writer.writeAttribute("value", shown(property), null);
                    writer.endElement("input");
                }
                writer.endElement("td");
                writer.endElement("tr");
            }
        } catch (NavException e) {
            throw new FacesException(e);
        }
        writer.endElement("table");
        writer.startElement("button", this);
        writer.writeAttribute("type", "submit", null);
        writer.writeAttribute("name", clientId + ":ok", null);
        writer.writeAttribute("value", "OK", null);
        writer.writeText("OK", null);
        writer.endElement("button");
    }

    public void decode(FacesContext context) {
        if (context.getExternalContext().getRequestParameterMap().containsKey(getClientId(context) + ":ok")) {
            ActionEvent event = new ActionEvent(this);
            event.setPhaseId(PhaseId.INVOKE_APPLICATION);
            queueEvent(event);
        }
    }

    /** OK: unless a required input is empty (JSF's required message), the properties whose input changed go to the node. */
    public void broadcast(FacesEvent event) {
        FacesContext context = getFacesContext();
        Map<?, ?> params = context.getExternalContext().getRequestParameterMap();
        String clientId = getClientId(context);
        try {
            List<INavProperty> properties = node.getProperties();
            for (int i = 0; i < properties.size(); i++) {
                if (properties.get(i).isRequired() && properties.get(i).isEditable()
                    && "".equals(params.get(clientId + ":" + i))) {
                    FacesMessage message = MessageFactory.getMessage(context, UIInput.REQUIRED_MESSAGE_ID);
                    message.setSeverity(FacesMessage.SEVERITY_ERROR);
                    context.addMessage(null, message);
                    return;
                }
            }
            for (int i = 0; i < properties.size(); i++) {
                INavProperty property = properties.get(i);
                Object value = params.get(clientId + ":" + i);
                if (value == null || !property.isEditable() || value.equals(shown(property))) {
                    continue;
                }
                if (enumValues(property) != null) {
                    property.setValue(Integer.valueOf(value.toString()));
                } else if (property instanceof NavProperty && ((NavProperty) property).hasDisplayValue()) {
                    ((NavProperty) property).setDisplayValue(value.toString());
                } else {
                    property.setValue(value);
                }
            }
            node.editProperties(properties);
            new ConsoleGuiService().hideDialog();
        } catch (NavException e) {
            context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, e.getMessage(), e.getMessage()));
        }
    }
}
