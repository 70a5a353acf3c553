/*
 * Stand-in for the console's script tag: a script element with the given type and text. The text
 * may hold "#{...}" expressions, which are filled in when the page is rendered.
 */
package com.ibm.usmi.console.faces.taglib;

import com.ibm.faces.taglib.html_extended.ExtendedTagSupport;
import com.ibm.usmi.console.faces.component.UIScript;

import javax.faces.component.UIComponent;

public class ScriptTag extends ExtendedTagSupport {

    private String script;

    public String getComponentType() {
        return UIScript.COMPONENT_TYPE;
    }

    public void setType(String type) {
        put("type", type);
    }

    public void setValue(String value) {
        script = value;
    }

    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        component.getAttributes().put(UIScript.SCRIPT, script);
    }

    public void release() {
        super.release();
        script = null;
    }
}
