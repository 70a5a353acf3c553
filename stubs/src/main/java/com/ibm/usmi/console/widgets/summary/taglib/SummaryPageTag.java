/*
 * Stand-in for the console's summary page tag, which lays out the summary categories registered
 * for a page id (see UISummaryPage).
 */
package com.ibm.usmi.console.widgets.summary.taglib;

import com.ibm.faces.taglib.html_extended.ExtendedTagSupport;

import com.ibm.usmi.console.widgets.summary.UISummaryPage;

public class SummaryPageTag extends ExtendedTagSupport {

    public String getComponentType() {
        return UISummaryPage.COMPONENT_TYPE;
    }

    public void setPageID(String pageID) {
        put("pageID", pageID);
    }
}
