/*
 * Stand-in for the console's panel box component: a div holding its children one under the
 * other (layout "pageDirection") or side by side ("lineDirection").
 */
package com.ibm.faces.component.html;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;

public class HtmlPanelBox extends UIPanel {

    public static final String COMPONENT_TYPE = "com.ibm.faces.HtmlPanelBox";

    private String layout;

    private String styleClass;

    private String width;

    public HtmlPanelBox() {
        setRendererType(null);
    }

    public String getLayout() {
        return value("layout", layout);
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getStyleClass() {
        return value("styleClass", styleClass);
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public String getWidth() {
        return value("width", width);
    }

    public void setWidth(String width) {
        this.width = width;
    }

    private String value(String name, String local) {
        if (local != null) {
            return local;
        }
        ValueBinding vb = getValueBinding(name);
        Object value = vb == null ? null : vb.getValue(getFacesContext());
        return value == null ? null : value.toString();
    }

    public boolean getRendersChildren() {
        return true;
    }

    public void encodeBegin(FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("div", this);
        writer.writeAttribute("id", getClientId(context), "id");
        if (getStyleClass() != null) {
            writer.writeAttribute("class", getStyleClass(), "styleClass");
        }
        if (getWidth() != null) {
            writer.writeAttribute("style", "width:" + getWidth(), "width");
        }
    }

    public void encodeChildren(FacesContext context) throws IOException {
        String element = "lineDirection".equals(getLayout()) ? "span" : "div";
        ResponseWriter writer = context.getResponseWriter();
        for (Iterator<?> i = getChildren().iterator(); i.hasNext();) {
            UIComponent child = (UIComponent) i.next();
            if (!child.isRendered()) {
                continue;
            }
            writer.startElement(element, this);
            encodeTree(context, child);
            writer.endElement(element);
        }
    }

    public void encodeEnd(FacesContext context) throws IOException {
        context.getResponseWriter().endElement("div");
    }

    /** Renders a component and, whether or not it renders its own children, all below it. */
    public static void encodeTree(FacesContext context, UIComponent component) throws IOException {
        if (!component.isRendered()) {
            return;
        }
        component.encodeBegin(context);
        if (component.getRendersChildren()) {
            component.encodeChildren(context);
        } else {
            for (Iterator<?> i = component.getChildren().iterator(); i.hasNext();) {
                encodeTree(context, (UIComponent) i.next());
            }
        }
        component.encodeEnd(context);
    }

    public Object saveState(FacesContext context) {
        return new Object[] {super.saveState(context), layout, styleClass, width};
    }

    public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);
        layout = (String) values[1];
        styleClass = (String) values[2];
        width = (String) values[3];
    }
}
