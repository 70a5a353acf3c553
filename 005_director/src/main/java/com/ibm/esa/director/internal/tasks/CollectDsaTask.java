/*
 * Collects extended error data from one endpoint: execute starts an ExtendedErrorDataCollector on
 * a new thread, registers itself as the data consumer under the target's GUID, and polls until one
 * of the consumer callbacks reports the outcome or a timeout passes. The two volatile flags carry
 * the result from the callbacks to the polling loop, and execute resets them at the start of each
 * run. Targets are limited to unlocked or partly locked operating-system endpoints by criteria
 * built in code on first use.
 */
package com.ibm.esa.director.internal.tasks;

import com.ibm.esa.director.dsa.EEDataCollectionException;
import com.ibm.esa.director.dsa.ExtendedErrorDataCollector;
import com.ibm.esa.director.dsa.IExtendedErrorDataConsumer;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskActivationCollection;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Collect the DSA from a remote system
 * 
 * 
 */
public class CollectDsaTask extends DefaultNoninteractiveTask implements
		ITaskDisplayInfo, IExtendedErrorDataConsumer {
    public static final String copyright = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    public static final String TASK_ID = "DSACollectionTask";

    private String[] categories = { "PROGRESSCATEGORYOVERALL" };

    private ResourceListCriteria rlc = null;

    /**
     * Upper bound on the wait in execute; 30 * 60 * 1000 ms is 1,800,000 ms.
     */
    private static final long DSA_TIMEOUT = 30 * 60 * 1000; // 30 minutes

    /**
     * Poll interval, so the loop checks the flag about 360 times at most before the timeout.
     */
    private static final long PAUSE = 5 * 1000; // 5 seconds

    public ResourceListCriteria getTargetSpec() {
        // Built once and cached; the filter string joins the endpoint-type test and the
        // access-state test with AND.
        if (rlc == null) {
            String isEndpoint = "(ElementType=='com.ibm.usmi.services.manageableendpoint.IManageableEndpoint')";
            String isUnlocked = "(AccessState=='Unlocked' OR AccessState=='PartiallyLocked')";
            rlc = new ResourceListCriteria("OperatingSystem", null, isEndpoint
                    + " AND " + isUnlocked);
        }
        return rlc;
    }

    /**
     * Set by the callbacks and read by execute; volatile makes a write from another thread visible
     * to the polling loop.
     */
    private volatile boolean taskSuccess = false;

    private volatile boolean taskComplete = false;

    public static final String TASK_TITLE = "tasks.dsa.title";
    public static final String TASK_DESC = "tasks.dsa.desc";
    public static final String TASK_CC_DESC = "tasks.dsa.ccdesc";

    public void execute(IActivationContext context) {

        taskSuccess = false;
        taskComplete = false;
        try {
            ITaskActivationCollection iac = context.getActivationCollection();
            List<IManageableElement> systems = iac.getTargets();

            // Only the first target is collected; an empty list throws here and ends in the
            // failure status through the catch.
            IManageableElement el = systems.get(0);
            String guid = el.getGUID();

            // Update percent complete here to let the user know actions are
            // happening
            context.updateProgress(categories[0], 5);

            ExtendedErrorDataCollector eedCollector = new ExtendedErrorDataCollector(
                    (IManageableEndpoint)el);
            // The consumer is set before the thread starts, so it is in place by the time the
            // collector runs.
            eedCollector.setDataConsumer(guid, this);
            (new Thread(eedCollector)).start();

            long start = System.currentTimeMillis();
            // Wait for a DSA collection to complete or the timeout period to be
            // exceeded.
            while (!taskComplete
                    && (System.currentTimeMillis() - start < DSA_TIMEOUT)) {
                // If neither callback fires within DSA_TIMEOUT, taskSuccess stays false and the
                // task ends with -2.
                Thread.sleep(PAUSE);
            }

        } catch (Exception ex) {
            taskSuccess = false;
            taskComplete = true;
        } finally {
            // Update percent complete here to let the user know actions are
            // completed
            context.updateProgress(categories[0], 100);
            // -1 is set only when collectionSuccessful ran before the wait ended.
            if (taskSuccess) {
                context.setStatusForExecution(-1);
            } else {
                context.setStatusForExecution(-2);
            }
        }
    }

    public void collectionSuccessful(Object id, File eed) {
        System.out.println("DSA collection " + id + " succeeded, DSA file "
                + eed);
        taskSuccess = true;
        taskComplete = true;
    }

    public void collectionFailed(Object id, EEDataCollectionException exception) {
        System.out.println("DSA collection " + id + " failed, " + exception);
        taskSuccess = false;
        taskComplete = true;
    }

    /**
     * Does nothing, so neither the collector thread nor the wait in execute is interrupted from
     * here.
     */
    public void terminateExecution(IActivationContext context) {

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

    public int isTargeted() {
        return 1;
    }

    public boolean isHidden() {
        return false;
    }

    public ITaskDisplayInfo getDisplayInfo() {
        return this;
    }

    public String getCategory() {
        return "EsaTaskCategory";
    }

    public String getDescription(Locale locale) {
        return TaskTranslator.getString(locale, TASK_DESC);
    }

    public String getTitle(Locale locale) {
        return TaskTranslator.getString(locale, TASK_TITLE);
    }

    public String getContextChooserDescription(Locale locale) {
        return TaskTranslator.getString(locale, TASK_CC_DESC);
    }
}
