/*
 * Stand-in for the console's summary page tag, which lays out the summary categories registered
 * for a page id. The summary layout is not rebuilt yet: the component renders nothing.
 */
package com.ibm.usmi.console.widgets.summary.taglib;

import com.ibm.faces.taglib.html_extended.ExtendedTagSupport;

import javax.faces.component.UIParameter;

public class SummaryPageTag extends ExtendedTagSupport {

    public String getComponentType() {
        return UIParameter.COMPONENT_TYPE;
    }

    public void setPageID(String pageID) {
        put("pageID", pageID);
    }
}
