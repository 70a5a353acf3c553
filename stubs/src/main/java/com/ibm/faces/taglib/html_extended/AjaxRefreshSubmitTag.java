/*
 * Stand-in for the console's hx:ajaxRefreshSubmit tag. Partial page refresh is not rebuilt: the
 * component keeps its attributes and renders nothing, so the page is refreshed by a full post.
 */
package com.ibm.faces.taglib.html_extended;

import javax.faces.component.UIParameter;

public class AjaxRefreshSubmitTag extends ExtendedTagSupport {

    public String getComponentType() {
        return UIParameter.COMPONENT_TYPE;
    }

    public void setOnerror(String onerror) {
        put("onerror", onerror);
    }

    public void setOnstart(String onstart) {
        put("onstart", onstart);
    }

    public void setOncomplete(String oncomplete) {
        put("oncomplete", oncomplete);
    }
}
