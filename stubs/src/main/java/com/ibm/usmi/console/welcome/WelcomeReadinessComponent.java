/*
 * Stand-in for the console welcome page's readiness panel: a plug-in's title, readiness state and
 * message, and the tasks offered from the welcome page.
 */
package com.ibm.usmi.console.welcome;

import com.ibm.usmi.services.task.ITask;

public class WelcomeReadinessComponent {

    private String managingFeatureId;

    private String componentTitle;

    private ITask componentTitleTask;

    private boolean displayed;

    private String readinessMessage;

    private int readinessState;

    private ITask[] tasks;

    public void setManagingFeatureId(String managingFeatureId) {
        this.managingFeatureId = managingFeatureId;
    }

    public void setComponentTitle(String componentTitle) {
        this.componentTitle = componentTitle;
    }

    public void setComponentTitleTask(ITask componentTitleTask) {
        this.componentTitleTask = componentTitleTask;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public void setReadinessMessage(String readinessMessage) {
        this.readinessMessage = readinessMessage;
    }

    /** 0 ready, 1 needs attention. */
    public void setReadinessState(int readinessState) {
        this.readinessState = readinessState;
    }

    public void setTasks(ITask[] tasks) {
        this.tasks = tasks;
    }

}
