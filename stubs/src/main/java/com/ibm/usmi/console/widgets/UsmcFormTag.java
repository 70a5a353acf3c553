/*
 * Stand-in for the console's form tag: a plain JSF form. The console's dynamic refresh and error
 * widget are not rebuilt.
 */
package com.ibm.usmi.console.widgets;

import com.sun.faces.taglib.html_basic.FormTag;

public class UsmcFormTag extends FormTag {

    public void setIncludeDynamicRefresh(String includeDynamicRefresh) {
    }

    public void setIncludeErrorMessageWidget(String includeErrorMessageWidget) {
    }
}
