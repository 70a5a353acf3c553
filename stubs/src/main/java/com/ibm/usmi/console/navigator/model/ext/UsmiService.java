/*
 * Stand-in for the console's access to the management server's services: the task service (Task)
 * and the wait for the server's primary services. Both hand on to the host stand-in
 * (stubs.host.HostActivator).
 */
package com.ibm.usmi.console.navigator.model.ext;

import com.ibm.sysmgmt.utils.MessageException;
import com.ibm.usmi.console.utils.DefaultISCPageTask;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.scheduler.IJobActivation;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskService;

import java.io.IOException;
import java.util.List;

import javax.faces.context.FacesContext;

import stubs.host.HostActivator;

public class UsmiService {

    /** The console's task service. */
    public static final UsmiTaskService Task = new UsmiTaskService();

    /** Waits (at most 30 s) until the host's services are started. */
    public static void waitForPrimaryServices() throws InterruptedException {
        for (int i = 0; i < 300 && HostActivator.getInstance() == null; i++) {
            Thread.sleep(100);
        }
    }

    /** The task service of the console: the host's, plus running a task from a page. */
    public static class UsmiTaskService implements ITaskService {

        private ITaskService host() {
            HostActivator host = HostActivator.getInstance();
            return host == null ? null : host.getTaskService();
        }

        public ITask getByTaskID(String taskID) {
            ITaskService host = host();
            return host == null ? null : host.getByTaskID(taskID);
        }

        public IJobActivation activateNoninteractiveTask(ITask task, List<IManageableElement> targets, Object listener) {
            return host().activateNoninteractiveTask(task, targets, listener);
        }

        /**
         * Runs a task from a console page, on the targets (a list of elements, or null); a page task
         * opens its page instead, as the console home's task links do.
         */
        @SuppressWarnings("unchecked")
        public IJobActivation activateTask(ITask task, Object targets, Object listener) throws MessageException {
            FacesContext context = FacesContext.getCurrentInstance();
            if (task instanceof DefaultISCPageTask && context != null) {
                try {
                    context.getExternalContext().redirect(((DefaultISCPageTask) task).getPageURL(null));
                } catch (IOException e) {
                    throw new MessageException(e.toString());
                }
                return null;
            }
            ITaskService host = host();
            if (host == null) {
                throw new MessageException("The host's task service is not running");
            }
            return host.activateNoninteractiveTask(task, (List<IManageableElement>) targets, listener);
        }
    }
}
