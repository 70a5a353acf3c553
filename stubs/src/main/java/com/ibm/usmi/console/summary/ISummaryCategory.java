/*
 * Stand-in for the console summary page's category interface: a titled section of a summary page.
 */
package com.ibm.usmi.console.summary;

import java.util.Locale;

public interface ISummaryCategory {

    String getCategoryID();

    String getLabel(Locale locale);

    /** The description, or a "#{...}" expression giving it. */
    String getDescription(Locale locale);

    int getUISortWeight();
}
