/*
 * Stand-in for the console's hx:jspPanel tag: a panel whose body may mix markup with components.
 * The body's markup is turned into verbatim children placed between the component children, in
 * the order the page writes them, so the panel renders it even inside a wizard or tab.
 */
package com.ibm.faces.taglib.html_extended;

import com.ibm.faces.component.html.HtmlJspPanel;

import javax.faces.component.UIComponent;
import javax.servlet.jsp.JspException;

public class JspPanelTag extends ExtendedTagSupport {

    private HtmlJspPanel panel;

    public String getComponentType() {
        return HtmlJspPanel.COMPONENT_TYPE;
    }

    public int doStartTag() throws JspException {
        int result = super.doStartTag();
        UIComponent component = getComponentInstance();
        if (component instanceof HtmlJspPanel) {
            panel = (HtmlJspPanel) component;
            // the children are made again on each pass, with the markup between them
            panel.getChildren().clear();
        }
        return result;
    }

    public void doInitBody() throws JspException {
        super.doInitBody();
        if (panel != null) {
            panel.setPendingBody(bodyContent);
        }
    }

    public int doAfterBody() throws JspException {
        if (panel != null) {
            panel.flushPendingBody();
        }
        return super.doAfterBody();
    }

    public int doEndTag() throws JspException {
        if (panel != null) {
            panel.setPendingBody(null);
            panel = null;
        }
        return super.doEndTag();
    }
}
