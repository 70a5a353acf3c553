/*
 * Helper of the stand-ins for the console's extended JSF tags: a JSF 1.1 tag whose String
 * attributes are kept and put on the component, as value bindings when they are "#{...}".
 */
package com.ibm.faces.taglib.html_extended;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentBodyTag;

public abstract class ExtendedTagSupport extends UIComponentBodyTag {

    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    /** Keeps an attribute to be set on the component. */
    protected void put(String name, String value) {
        attributes.put(name, value);
    }

    public String getRendererType() {
        return null;
    }

    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        apply(component, attributes);
    }

    /** Puts each attribute on the component, "#{...}" ones as value bindings. */
    public static void apply(UIComponent component, Map<String, String> attributes) {
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            String value = e.getValue();
            if (value == null) {
                continue;
            }
            if (isValueReference(value)) {
                component.setValueBinding(e.getKey(),
                    FacesContext.getCurrentInstance().getApplication().createValueBinding(value));
            } else {
                component.getAttributes().put(e.getKey(), value);
            }
        }
    }

    public void release() {
        super.release();
        attributes.clear();
    }
}
