/*
 * Stand-in for the console's result of a page's validation.
 */
package com.ibm.usmi.console.faces.model;

public final class PageStatus {

    public static final PageStatus VALID = new PageStatus(0);

    public static final PageStatus WARNING = new PageStatus(1);

    public static final PageStatus ERROR = new PageStatus(2);

    private final int level;

    private PageStatus(int level) {
        this.level = level;
    }

    /** A page is valid unless it has an error; a warning lets the user go on. */
    public boolean isValid() {
        return level != 2;
    }

    public boolean isWarning() {
        return level == 1;
    }
}
