/*
 * Stand-in for the console's message helper, which empties the message box of a page. The
 * messages of a page are the JSF messages of the request; the ones added before a removal are
 * marked as removed, and the message box shows only the rest.
 */
package com.ibm.usmi.console.portlet;

import java.util.Iterator;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.portlet.PortletSession;

public class ErrorMessageHelper {

    /** Request attribute: the number of page messages removed so far. */
    public static final String REMOVED = "com.ibm.usmi.console.messages.removed";

    /** Removes the messages of the current page of that session. */
    public static void removeAllMessages(PortletSession session) {
        removeAllMessages(FacesContext.getCurrentInstance());
    }

    @SuppressWarnings("unchecked")
    public static void removeAllMessages(FacesContext context) {
        if (context == null) {
            return;
        }
        int count = 0;
        for (Iterator<?> i = context.getMessages(null); i.hasNext(); i.next()) {
            count++;
        }
        ((Map<String, Object>) context.getExternalContext().getRequestMap()).put(REMOVED, Integer.valueOf(count));
    }

    /** The number of page messages removed in this request. */
    public static int getRemovedCount(FacesContext context) {
        Object removed = context.getExternalContext().getRequestMap().get(REMOVED);
        return removed == null ? 0 : ((Integer) removed).intValue();
    }
}
