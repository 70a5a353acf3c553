/*
 * Stand-in for the console's JSP panel component: renders its children in order. While its tag
 * runs, the markup the page writes into the tag's body becomes verbatim children placed between
 * the component children (see JspPanelTag).
 */
package com.ibm.faces.component.html;

import java.io.IOException;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.servlet.jsp.tagext.BodyContent;

public class HtmlJspPanel extends UIPanel {

    public static final String COMPONENT_TYPE = "com.ibm.faces.HtmlJspPanel";

    private transient BodyContent pendingBody;

    private transient List<UIComponent> children;

    public HtmlJspPanel() {
        setRendererType(null);
    }

    /** Sets the body whose markup is taken in as children are added (null when the tag ends). */
    public void setPendingBody(BodyContent body) {
        pendingBody = body;
    }

    /** Turns the markup written since the last child into a verbatim child. */
    public void flushPendingBody() {
        if (pendingBody == null) {
            return;
        }
        String text = pendingBody.getString();
        pendingBody.clearBody();
        if (text.trim().length() > 0) {
            UIOutput verbatim = new UIOutput();
            verbatim.setTransient(true);
            verbatim.setRendererType("javax.faces.Text");
            verbatim.getAttributes().put("escape", Boolean.FALSE);
            verbatim.setValue(text);
            super.getChildren().add(verbatim);
        }
    }

    @SuppressWarnings("unchecked")
    public List getChildren() {
        final List<UIComponent> base = super.getChildren();
        if (children == null) {
            children = new AbstractList<UIComponent>() {
                public UIComponent get(int index) {
                    return base.get(index);
                }

                public int size() {
                    return base.size();
                }

                public UIComponent set(int index, UIComponent element) {
                    return base.set(index, element);
                }

                public void add(int index, UIComponent element) {
                    if (pendingBody != null) {
                        // during the tag pass children come in page order, after the markup
                        flushPendingBody();
                        base.add(element);
                    } else {
                        base.add(index, element);
                    }
                }

                public UIComponent remove(int index) {
                    return base.remove(index);
                }
            };
        }
        return children;
    }

    public boolean getRendersChildren() {
        return true;
    }

    public void encodeChildren(FacesContext context) throws IOException {
        for (Iterator<?> i = getChildren().iterator(); i.hasNext();) {
            HtmlPanelBox.encodeTree(context, (UIComponent) i.next());
        }
    }
}
