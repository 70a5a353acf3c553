/*
 * Stand-in for the console's page task: a task that opens a console page, named by the id of its
 * navigation element (see ConsoleWebServer.getPageOfNavigationElement).
 */
package com.ibm.usmi.console.utils;

import com.ibm.usmi.console.web.ConsoleWebServer;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

public abstract class DefaultISCPageTask extends ConsoleTask {

    /** The id of the navigation element of the page the task opens. */
    protected String getpageUID(IUserInterfaceActivationContext context) {
        return null;
    }

    /** Opening the task from the console: the console then shows getPageURL. */
    public void execute(IUserInterfaceActivationContext context) {
    }

    /** The address of the page the task opens, below the console's context. */
    public String getPageURL(IUserInterfaceActivationContext context) {
        return ConsoleWebServer.getPageOfNavigationElement(getpageUID(context));
    }
}
