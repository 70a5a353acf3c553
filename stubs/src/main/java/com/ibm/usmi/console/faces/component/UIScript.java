/*
 * Stand-in for the console's script component: writes its script inside a script element, with
 * each "#{...}" expression in it replaced by its value.
 */
package com.ibm.usmi.console.faces.component;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Renders a script element, typed text/javascript unless a type attribute is given, whose text has
 * each #{...} swapped for its evaluated value, null written as "null".
 */
public class UIScript extends UIOutput {

    public static final String COMPONENT_TYPE = "com.ibm.usmi.console.Script";

    /** Attribute holding the script text. */
    public static final String SCRIPT = "script";

    private static final Pattern EXPRESSION = Pattern.compile("#\\{[^}]*\\}");

    public UIScript() {
        setRendererType(null);
    }

    public void encodeEnd(FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("script", this);
        Object type = getAttributes().get("type");
        writer.writeAttribute("type", type == null ? "text/javascript" : type, null);
        Object script = getAttributes().get(SCRIPT);
        if (script != null) {
            Matcher m = EXPRESSION.matcher(script.toString());
            StringBuffer text = new StringBuffer();
            while (m.find()) {
                Object value = context.getApplication().createValueBinding(m.group()).getValue(context);
                m.appendReplacement(text, Matcher.quoteReplacement(String.valueOf(value)));
            }
            m.appendTail(text);
            writer.write(text.toString());
        }
        writer.endElement("script");
    }
}
