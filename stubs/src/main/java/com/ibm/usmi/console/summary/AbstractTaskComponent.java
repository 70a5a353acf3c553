/*
 * Stand-in for the console summary page's task component: a titled list of the links of the
 * summary tasks whose parent it is. The tasks are the ones registered with registerTask; a link
 * shows the dialog of its console task, or runs the task through UsmiService.Task.
 */
package com.ibm.usmi.console.summary;

import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.sysmgmt.utils.MessageException;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;
import com.ibm.usmi.console.utils.DefaultDialogTask;
import com.ibm.usmi.console.web.ConsoleGuiService;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;
import com.ibm.usmi.services.task.ITask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;

public abstract class AbstractTaskComponent implements ISummaryComponent {

    private static final List<ISummaryTask> TASKS = new CopyOnWriteArrayList<ISummaryTask>();

    private final String parentCategoryID;

    private final int weight;

    protected AbstractTaskComponent(String parentCategoryID, int weight) {
        this.parentCategoryID = parentCategoryID;
        this.weight = weight;
    }

    /** Makes a summary task known to the task components. */
    public static void registerTask(ISummaryTask task) {
        TASKS.add(task);
    }

    public abstract String getLabel(Locale locale);

    public String getParentCategoryID() {
        return parentCategoryID;
    }

    public int getUISortWeight() {
        return weight;
    }

    public LayoutType getLayout() {
        return LayoutType.RIGHT;
    }

    /** The visible tasks of this component, by weight. */
    public List<ISummaryTask> getTasks() {
        List<ISummaryTask> tasks = new ArrayList<ISummaryTask>();
        for (ISummaryTask task : TASKS) {
            if (getComponentID().equals(task.getParentComponentID()) && task.isVisible()) {
                tasks.add(task);
            }
        }
        Collections.sort(tasks, new Comparator<ISummaryTask>() {
            public int compare(ISummaryTask a, ISummaryTask b) {
                return a.getUISortWeight() - b.getUISortWeight();
            }
        });
        return tasks;
    }

    public UIComponent getUIComponent(Locale locale) {
        HtmlPanelBox box = new HtmlPanelBox();
        box.setLayout("pageDirection");
        box.setStyleClass("summaryTasks");
        HtmlOutputText title = new HtmlOutputText();
        title.setValue(getLabel(locale));
        title.setStyleClass("summaryTaskTitle");
        box.getChildren().add(title);
        for (ISummaryTask task : getTasks()) {
            HtmlCommandLink link = new HtmlCommandLink();
            link.setId(task.getSummaryTaskID().replace('.', '_'));
            link.setStyleClass("summaryLink");
            link.setAction(new RunTask(task.getTaskID()));
            HtmlOutputText text = new HtmlOutputText();
            text.setValue(task.getLabel(locale));
            link.getChildren().add(text);
            box.getChildren().add(link);
        }
        return box;
    }

    /** The action of a task link: runs the console task of that id. */
    public static final class RunTask extends MethodBinding implements StateHolder {

        private String taskID;

        private boolean transientFlag;

        /** For restoring the state. */
        public RunTask() {
        }

        RunTask(String taskID) {
            this.taskID = taskID;
        }

        public Object saveState(FacesContext context) {
            return taskID;
        }

        public void restoreState(FacesContext context, Object state) {
            taskID = (String) state;
        }

        public boolean isTransient() {
            return transientFlag;
        }

        public void setTransient(boolean transientFlag) {
            this.transientFlag = transientFlag;
        }

        public Object invoke(FacesContext context, Object[] params) throws EvaluationException, MethodNotFoundException {
            ITask task = UsmiService.Task.getByTaskID(taskID);
            if (task instanceof DefaultDialogTask) {
                DefaultDialogTask dialogTask = (DefaultDialogTask) task;
                new ConsoleGuiService().showDialog(dialogTask.getTitle((IUserInterfaceActivationContext) null),
                    dialogTask.getDialogComponent(null));
            } else if (task != null) {
                try {
                    UsmiService.Task.activateTask(task, null, null);
                } catch (MessageException e) {
                    throw new EvaluationException(e);
                }
            }
            return null;
        }

        @SuppressWarnings("rawtypes")
        public Class getType(FacesContext context) {
            return String.class;
        }
    }
}
