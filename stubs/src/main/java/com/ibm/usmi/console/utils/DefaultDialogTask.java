/*
 * Stand-in for the console's dialog task: a task that shows a dialog (a component tree) with a
 * title.
 */
package com.ibm.usmi.console.utils;

import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import javax.faces.component.UIComponent;

public abstract class DefaultDialogTask extends ConsoleTask {

    protected abstract UIComponent getDialog(IUserInterfaceActivationContext context);

    protected abstract String getDialogTitle(IUserInterfaceActivationContext context);

    /** Opening the task from the console: the console then shows getDialogComponent. */
    public void execute(IUserInterfaceActivationContext context) {
    }

    /** The component of the dialog. */
    public UIComponent getDialogComponent(IUserInterfaceActivationContext context) {
        return getDialog(context);
    }

    /** The title of the dialog. */
    public String getTitle(IUserInterfaceActivationContext context) {
        return getDialogTitle(context);
    }
}
