/*
 * Stand-in for the console's hx:scriptCollector tag. The real one gathers the page's scripts;
 * here it only renders its children.
 */
package com.ibm.faces.taglib.html_extended;

import com.ibm.faces.component.html.HtmlJspPanel;

public class ScriptCollectorTag extends ExtendedTagSupport {

    public String getComponentType() {
        return HtmlJspPanel.COMPONENT_TYPE;
    }
}
