/*
 * Stand-in for the console's message box: lists the messages of the page (the JSF messages of the
 * request, leaving out page messages removed through ErrorMessageHelper). The console's message
 * collection, its help, close and response listeners and its close link are kept but not used.
 */
package com.ibm.usmi.console.widgets;

import com.ibm.usmi.console.portlet.ErrorMessageHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.MethodBinding;

public class HtmlMessageBox extends UIComponentBase {

    public static final String COMPONENT_TYPE = "com.ibm.usmi.console.MessageBox";

    public static final String COMPONENT_FAMILY = "com.ibm.usmi.console.MessageBox";

    private String style;

    private boolean immediate;

    private boolean closeLinkVisible;

    private String formPanelId;

    private transient MethodBinding helpListener;

    private transient MethodBinding closeListener;

    private transient MethodBinding responseListener;

    public HtmlMessageBox() {
        setRendererType(null);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void setCloseLinkVisible(boolean closeLinkVisible) {
        this.closeLinkVisible = closeLinkVisible;
    }

    public void setFormPanelId(String formPanelId) {
        this.formPanelId = formPanelId;
    }

    public void setHelpListener(MethodBinding helpListener) {
        this.helpListener = helpListener;
    }

    public void setCloseListener(MethodBinding closeListener) {
        this.closeListener = closeListener;
    }

    public void setResponseListener(MethodBinding responseListener) {
        this.responseListener = responseListener;
    }

    /** The messages the box shows. */
    public static List<FacesMessage> getShownMessages(FacesContext context) {
        List<FacesMessage> messages = new ArrayList<FacesMessage>();
        int removed = ErrorMessageHelper.getRemovedCount(context);
        int index = 0;
        for (Iterator<?> i = context.getMessages(null); i.hasNext(); index++) {
            FacesMessage message = (FacesMessage) i.next();
            if (index >= removed) {
                messages.add(message);
            }
        }
        for (Iterator<?> ids = context.getClientIdsWithMessages(); ids.hasNext();) {
            Object id = ids.next();
            if (id == null) {
                continue;
            }
            for (Iterator<?> i = context.getMessages(id.toString()); i.hasNext();) {
                messages.add((FacesMessage) i.next());
            }
        }
        return messages;
    }

    public void encodeEnd(FacesContext context) throws IOException {
        List<FacesMessage> messages = getShownMessages(context);
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("div", this);
        writer.writeAttribute("id", getClientId(context), "id");
        Object styleClass = getAttributes().get("styleClass");
        String cssClass = styleClass != null ? styleClass.toString() : style;
        writer.writeAttribute("class", cssClass == null ? "messageBox" : "messageBox " + cssClass, null);
        if (!messages.isEmpty()) {
            writer.startElement("ul", this);
            for (FacesMessage message : messages) {
                writer.startElement("li", this);
                writer.writeAttribute("class", message.getSeverity() == FacesMessage.SEVERITY_ERROR ? "messageError" : "message", null);
                writer.writeText(message.getSummary(), null);
                writer.endElement("li");
            }
            writer.endElement("ul");
        }
        writer.endElement("div");
    }

    public Object saveState(FacesContext context) {
        return new Object[] {super.saveState(context), style, Boolean.valueOf(immediate), Boolean.valueOf(closeLinkVisible), formPanelId};
    }

    public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);
        style = (String) values[1];
        immediate = ((Boolean) values[2]).booleanValue();
        closeLinkVisible = ((Boolean) values[3]).booleanValue();
        formPanelId = (String) values[4];
    }
}
