/*
 * Stand-in for the console's exfaces:autoFocus tag. Moving the focus by script is not rebuilt;
 * the component renders nothing.
 */
package com.ibm.usmi.console.faces.taglib;

import com.ibm.faces.taglib.html_extended.ExtendedTagSupport;

import javax.faces.component.UIParameter;

public class AutoFocusTag extends ExtendedTagSupport {

    public String getComponentType() {
        return UIParameter.COMPONENT_TYPE;
    }
}
