/*
 * Checks the service agent end to end by sending a heartbeat and waiting for its outcome. execute
 * confirms that the agent is configured and active, registers this object with the event router,
 * submits a Heartbeat, then polls every PAUSE milliseconds until receiveEvent marks the task
 * complete or HEARTBET_TIMEOUT passes. The volatile flags taskSuccess and taskComplete are the
 * only link between the listener callback and the polling loop. In every case the finally block
 * removes the listener, sets progress to 100, raises a timeout event when no reply ended the wait,
 * and reports a status chosen by taskSuccess.
 */
package com.ibm.esa.director.internal.tasks;

import com.ibm.esa.director.internal.comm.Heartbeat;
import com.ibm.esa.director.internal.eventlog.EventFactory;
import com.ibm.esa.director.internal.eventlog.Messages;
import com.ibm.esa.director.internal.eventlog.ServiceAndSupportEvents;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventListener;
import com.ibm.usmi.services.events.IEventRouterService;
import com.ibm.usmi.services.events.IEventType;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.util.Locale;
import java.util.Vector;

public class OperationalTestTask extends DefaultNoninteractiveTask implements
        ITaskDisplayInfo, IEventListener {
    public static final String copyright = "Licensed Materials - Property of IBM, "
            + "5722-SSI, 5765-E73, 5639-N89 "
            + "(C) COPYRIGHT 2008.  All Rights Reserved. "
            + "US Government Users restricted Rights - Use, Duplication or "
            + "Disclosure restricted by GSA ADP Schedule Contract with "
            + "IBM Corp.";

    public static final String TASK_ID = "ESAOperationalTest";

    private String[] categories = { "PROGRESSCATEGORYOVERALL" };

    /**
     * 1000 * 60 * 5 = 300000 ms; with PAUSE at 2000 ms the loop sleeps about 150 times before
     * giving up.
     */
    private static final long HEARTBET_TIMEOUT = 1000 * 60 * 5; // 5 minutes

    private static final long PAUSE = 2000;

    public String getCategory() {
        return "EsaTaskCategory";
    }

    /**
     * Required method that does not apply to this noninteractive task.
     */
    public ResourceListCriteria getTargetSpec() {
        return null;
    }

    public void execute(IActivationContext context) {
        IEventRouterService ers = null;
        // Both flags are reset first so that values left by an earlier execute on this instance
        // cannot end the new wait at once.
        taskSuccess = false;
        taskComplete = false;
        context.updateProgress(categories[0], 0L);
        try {
            // make sure ESA configured
            if (!(SystemDataAccessor.isEsaConfigured())) {
                // Each precondition failure sets taskComplete before throwing, so the finally
                // block does not also report it as a heartbeat timeout.
                taskComplete = true;
                throw new Exception("Service Agent is not configured");
            }
            // make sure ESA is started
            if (!(SystemDataAccessor.isEsaActive())) {
                taskComplete = true;
                throw new Exception("Service Agent is currently stopped");
            }
            // get IEventRouterService
            ers = SystemDataAccessor.getIEventRouterService();
            if (ers == null) {
                taskComplete = true;
                throw new Exception("Event router service is not available");
            }
            context.updateProgress(categories[0], 10L);
            // register for heartbeat events
            ers.addListener(this);
            // safe to send a heartbeat event
            Heartbeat hb = new Heartbeat();
            // The listener is registered just before this call, so a reply that arrives right
            // after submit still reaches receiveEvent.
            hb.submit();
            context.updateProgress(categories[0], 20L);
            // The loop below exits when receiveEvent sets taskComplete or the elapsed time reaches
            // the timeout; the flag is read only between sleeps, so a reply can be noticed up to
            // PAUSE ms late.
            long localstart = System.currentTimeMillis();
            // loop and either receive message or timeout
            for (;;) {
                if (!taskComplete) {
                    if (((System.currentTimeMillis() - localstart) < HEARTBET_TIMEOUT)) {
                        Thread.sleep(PAUSE);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            // An exception from submit or an interrupted sleep leaves taskComplete false, so such
            // a failure is also reported through the timeout event below.
            taskSuccess = false;
        } finally {
            if (ers != null) {
                ers.removeListener(this);
            }
            context.updateProgress(categories[0], 100L);
            // Reached when the wait ran out without a recognised reply, or when a step after the
            // precondition checks threw.
            if (!taskComplete) {
                EventFactory.sendEsaEvent(
                        ServiceAndSupportEvents.EVENT_TYPE_HEARTBEAT,
                        Messages.operational_test_timeout, (short) 3);
            }
            // taskSuccess is true only if receiveEvent saw the success text before the wait ended.
            if (taskSuccess) {
                context.setStatusForExecution(-1);
            } else {
                context.setStatusForExecution(-2);
            }
        }
    }

    public void terminateExecution(IActivationContext iAC) {
    }

    public String getTaskID() {
        return TASK_ID;
    }

    public boolean isCustomTask() {
        return false;
    }

    public boolean isMultiTargeted() {
        return false;
    }

    /**
     * Determines how this task can be launched from the GUI.
     */
    public int isTargeted() {
        return 2;
    }

    /**
     * Determines whether this task appears in the UI.
     */
    public boolean isHidden() {
        return false;
    }

    public ITaskDisplayInfo getDisplayInfo() {
        return this;
    }

    public String getDescription(Locale locale) {
        return TaskTranslator.getString(locale, TASK_DESC);
    }

    public String getTitle(Locale locale) {
        return TaskTranslator.getString(locale, TASK_TITLE);
    }

    public static final String TASK_TITLE = "tasks.opertest.title";

    public static final String TASK_DESC = "tasks.opertest.desc";

    public static final String TASK_CC_DESC = "tasks.opertest.ccdesc";

    public String getContextChooserDescription(Locale locale) {
        return TaskTranslator.getString(locale, TASK_CC_DESC);
    }

    /**
     * Written by receiveEvent and read by the polling loop in execute; volatile makes the
     * callback's writes visible to that loop.
     */
    private volatile boolean taskSuccess = false;

    private volatile boolean taskComplete = false;

    public void receiveEvent(IEvent ievent) {
        // possible replies:
        // ea_heartbeat_send_success
        // ea_heartbeat_send_failed_i
        // ea_heartbeat_close_failed
        String text = ievent.getText();
        // Only the event text is compared, so any event carrying one of these three texts ends the
        // wait; any other text leaves both flags alone and the loop keeps waiting.
        if (text.equals(Messages.ea_heartbeat_send_success)) {
            // successful
            taskSuccess = true;
            taskComplete = true;
        } else {
            if (text.equals(Messages.ea_heartbeat_send_failed_i)) {
                // fail
                taskSuccess = false;
                taskComplete = true;
            } else {
                if (text.equals(Messages.ea_heartbeat_close_failed)) {
                    // error trying to terminate check on heartbeat
                    taskSuccess = false;
                    taskComplete = true;
                }
            }
        }
    }

    public void receivePublishEventType(IEventType ievent) {
    }

    public void receivePublishList(Vector vector) {
    }

    public void receiveUnpublishEventType(IEventType ievent) {
    }
}
