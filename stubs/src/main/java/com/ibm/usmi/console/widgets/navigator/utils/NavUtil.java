/*
 * Stand-in for the console's navigator utilities: the address prefix of the console's pages and resources.
 */
package com.ibm.usmi.console.widgets.navigator.utils;

import javax.faces.context.FacesContext;

public class NavUtil {

    /** The context path of the console, which its resource addresses start with. */
    public static String getURLPrefix(FacesContext context) {
        return context.getExternalContext().getRequestContextPath();
    }
}
