/*
 * Stand-in for the console navigator's images: the address of the console's own images.
 */
package com.ibm.usmi.console.navigator.model;

public class NavImage {

    /** The address, below the console's context, of one of its images. */
    public static String getConsoleImagePath(String name) {
        return "/images/console/" + name;
    }
}
