/*
 * Stand-in for the console's address task: a task that opens an address in a new window.
 */
package com.ibm.usmi.console.utils;

import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

public abstract class DefaultURLTask extends ConsoleTask {

    private String url;

    protected DefaultURLTask() {
    }

    protected DefaultURLTask(String url) {
        this.url = url;
    }

    protected String getURL(IUserInterfaceActivationContext context) {
        return url;
    }

    /** Opening the task from the console: the console then opens getPageURL. */
    public void execute(IUserInterfaceActivationContext context) {
    }

    /** The address the task opens. */
    public String getPageURL(IUserInterfaceActivationContext context) {
        return getURL(context);
    }
}
