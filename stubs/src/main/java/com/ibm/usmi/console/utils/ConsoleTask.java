/*
 * Helper of the console task stand-ins: the common answers of a console task (shown in the task
 * list, not targeted, its own display information, running nothing when activated without a page).
 */
package com.ibm.usmi.console.utils;

import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.util.Locale;

public abstract class ConsoleTask implements ITask, ITaskDisplayInfo {

    public String getTaskID() {
        return null;
    }

    public abstract String getTitle(Locale locale);

    public abstract String getDescription(Locale locale);

    public String getContextChooserDescription(Locale locale) {
        return getDescription(locale);
    }

    public String getCategory() {
        return null;
    }

    public ITaskDisplayInfo getDisplayInfo() {
        return this;
    }

    public Object getTargetSpec() {
        return null;
    }

    public boolean isCustomTask() {
        return false;
    }

    public boolean isMultiTargeted() {
        return false;
    }

    public int isTargeted() {
        return 0;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isTaskMapEntry() {
        return true;
    }

    public int getUIWeight() {
        return 0;
    }

    public int getUISortWeight() {
        return 0;
    }

    /** A console task shows a page; activated without one, it does nothing. */
    public void execute(IActivationContext context) {
    }

    public void terminateExecution(IActivationContext context) {
    }
}
