/*
 * Stand-in for the console's faces utilities: making a valid component id from any text.
 */
package com.ibm.usmi.console.faces.utils;

public class UIFacesUtils {

    /** The text with each character that may not stand in a component id replaced by '_'. */
    public static String makeVariableName(String text) {
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean ok = Character.isLetter(c) || c == '_' || (i > 0 && (Character.isDigit(c) || c == '-'));
            name.append(ok ? c : '_');
        }
        return name.toString();
    }
}
