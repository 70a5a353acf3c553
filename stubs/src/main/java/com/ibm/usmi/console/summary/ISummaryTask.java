/*
 * Stand-in for the console summary page's task interface: a link in a task component that runs a
 * console task.
 */
package com.ibm.usmi.console.summary;

import java.util.Locale;

public interface ISummaryTask {

    String getSummaryTaskID();

    String getParentComponentID();

    /** The id of the console task the link runs. */
    String getTaskID();

    String getLabel(Locale locale);

    int getUISortWeight();

    boolean isVisible();
}
