/*
 * Stand-in for the console navigator's images: the address of the console's own images.
 */
package com.ibm.usmi.console.navigator.model;

import com.ibm.usmi.console.web.ConsoleWebServer;

public class NavImage {

    /** The address of one of its images, from the server's root without the leading "/" (callers add it). */
    public static String getConsoleImagePath(String name) {
        return ConsoleWebServer.CONTEXT_PATH.substring(1) + "/images/console/" + name;
    }
}
