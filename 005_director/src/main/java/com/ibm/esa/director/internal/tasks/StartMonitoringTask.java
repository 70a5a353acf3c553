/*
 * Marks managed endpoints as eligible for monitoring by attaching eligibility tokens to them.
 * execute works on the chosen targets or, when there are none, on every member of the ESA_ELIGIBLE
 * group through startMonitoringAll. For each endpoint, addEligibilityTokens reads the endpoint's
 * discovered properties, asks EligibilityManager for a descriptor and stores the descriptor's
 * tokens through the resource caching service. Two ServiceTrackers opened in the constructor
 * supply the caching and group services. A failure on one element is logged and the run continues,
 * but the final status then reports failure.
 */
package com.ibm.esa.director.internal.tasks;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.discovery.DiscoveryHelper;
import com.ibm.esa.director.internal.eligibility.EligibilityManager;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.eligibility.IEligibilityDescriptor;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionParser;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.services.group.IGroup;
import com.ibm.usmi.services.group.IGroupMemberIterator;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskActivationCollection;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.net.URL;
import java.util.Dictionary;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.osgi.util.tracker.ServiceTracker;

public class StartMonitoringTask extends DefaultNoninteractiveTask implements
        ITaskDisplayInfo {
    public static final String copyright = "Licensed Materials - Property of IBM, "
            + "5722-SSI, 5765-E73, 5639-N89 "
            + "(C) COPYRIGHT 2008.  All Rights Reserved. "
            + "US Government Users restricted Rights - Use, Duplication or "
            + "Disclosure restricted by GSA ADP Schedule Contract with "
            + "IBM Corp.";

    public static final String TASK_ID = "StartMonitoringTask";
    
    /**
     * Tracks the ResourceCachingService; getService returns null while no such service is
     * registered.
     */
    private ServiceTracker tkr;
    
    /**
     * Tracks the IGroupService used by startMonitoringAll; startMonitoringAll throws when this
     * yields null.
     */
    private ServiceTracker gst;

    private String[] categories = { "PROGRESSCATEGORYOVERALL" };
    
    private static final String ELIGIBLE_CRITERIA_XML_FILE = 
                                "com/ibm/esa/director/internal/tasks/EligibleSystemOrGroup.xml";
    
    /**
     * Opening both trackers at construction lets later getService calls return whatever matching
     * service is registered at that moment.
     */
    public StartMonitoringTask() {
        tkr = new ServiceTracker(
                Activator.getContext(), 
                ResourceCachingService.class.getName(), null);
    	tkr.open();
        gst = new ServiceTracker(
                Activator.getContext(), 
                IGroupService.class.getName(), null);
    	gst.open();
    }
    
    protected ResourceCachingService getResourceCachingService() {
    	return (ResourceCachingService) tkr.getService();
    }
    
    protected IGroupService getIGroupService() {
    	return (IGroupService) gst.getService();
    }

    /**
     * Locates the file in this bundle, resolves it to a local path and casts the parsed result to
     * list criteria.
     */
    protected ResourceListCriteria getResourceListCriteria(String citeriaXmlFile)
                                                    throws Exception {
        URL criteriaURL = FileLocator.find(Activator.getContext()
                .getBundle(), new Path(citeriaXmlFile), null);
        return (ResourceListCriteria) ResourceCollectionParser
                .parse(FileLocator.toFileURL(criteriaURL).getPath());
    }
    
    private ResourceListCriteria rlc = null;

    /**
     * Loads the eligible-system criteria on first use; after a failure rlc stays null, so the next
     * call retries.
     */
    public ResourceListCriteria getTargetSpec() {
        if (rlc == null) {
            try {
                rlc = getResourceListCriteria(ELIGIBLE_CRITERIA_XML_FILE);
            } catch (Exception ex) {
                logger.error("Error loading XML criteria file "
                        + ELIGIBLE_CRITERIA_XML_FILE, ex);
            }
        }
        return rlc;
    }

    public void execute(IActivationContext iac) {
        if (logger.isDebugEnabled()) {
            logger.debug("StartMonitoringTask.execute");
        }
        
        // get the targets; if none then monitor all eligible systems
        ITaskActivationCollection iac2 = iac.getActivationCollection();
        List<IManageableElement> systems = iac2.getTargets();
        boolean taskSuccess = false;
        
        try {
            // With no targets the run covers the whole ESA_ELIGIBLE group, and this path does not
            // call isEsaConfigured the way the targeted path below does.
            if (systems == null || systems.size() == 0) {
                logger.info("start monitoring all eligible systems");
                taskSuccess = startMonitoringAll(iac);
            } else {
                if (SystemDataAccessor.isEsaConfigured()) {
                    int nmrSystems = systems.size();
                    taskSuccess = true;
                    for (int i = 0; i < nmrSystems; i++) {
                        IManageableElement el = systems.get(i);
                        // Groups are skipped but still counted in the progress fraction; elements
                        // that are neither groups nor endpoints are only logged.
                        if (!(el instanceof IGroup)) {
                            // A failure on one target is logged and the loop moves on; the run
                            // reports failure.
                            try {
                                logger.info("Starting monitoring " + el.getGUID());
                                if (el instanceof IManageableEndpoint) {
                                    addEligibilityTokens((IManageableEndpoint)el);
                                }
                            } catch (Exception ex) {
                                logger.error("Cannot start monitoring "
                                            + el.getGUID(), ex);
                                taskSuccess = false;
                            }
                        }
                        
                        // update progress
                        double percComplete = (double)(i + 1)/(double)nmrSystems;
                        // Worked example with 3 targets: progress goes to (int)(1/3 * 100) = 33,
                        // then 66, then 100; the int cast truncates.
                        iac.updateProgress(categories[0], (int)(percComplete * 100));
                    }
                } else {
                    logger.warn("Cannot start monitoring - ESA is not configured");
                    taskSuccess = false;
                }
            }
        } catch (Exception ex) {
            // Reached by exceptions outside the per-element try, such as a missing group service
            // or group in startMonitoringAll, and marks the whole run as failed.
            ex.printStackTrace();
            taskSuccess = false;
        } finally {
            // Progress is set to 100 even after a failure so the task shows as finished.
            iac.updateProgress(categories[0], 100L);
            if (taskSuccess) {
                iac.setStatusForExecution(-1);
            } else {
                iac.setStatusForExecution(-2);
            }
        }
    }
    
    /**
     * Any exception from the property lookup, the eligibility query or setEligible goes to the
     * caller, whose per-element catch counts it as a failure for that element.
     */
    private void addEligibilityTokens(IManageableEndpoint endpoint) throws Exception {
        String[] tokens = null;
        
        // obtain system properties from Director
        Dictionary system = DiscoveryHelper.getManageableEndpointProperties(endpoint);

        // query eligibility manager for descriptor
        IEligibilityDescriptor descriptor = EligibilityManager.getInstance()
                              .getEligibilityDescriptor(system);
        if (logger.isDebugEnabled()) {
            logger.debug("EligibilityDescriptor for " + system
                        + " are " + descriptor);
        }

        // if descriptor not null then get the tokens
        if (descriptor != null) {
            tokens = descriptor.getTokens();
        }
        
        // If no tokens then just log a warning; else mark the endpoint
        // eligible for the tokens
        if (tokens == null || tokens.length <= 0) {
            // Also reached when the descriptor is null, since tokens then stays null; this logs a
            // warning and is not counted as a failure.
            logger.warn("No eligibility descriptors found for "
                        + endpoint.getGUID());
        } else {
            SystemDataAccessor.setEligible(
                    getResourceCachingService(), endpoint.getGUID(), tokens, true);
        }
    }
    
    /**
     * Throws when the group service or the ESA_ELIGIBLE group is missing, which fails the whole
     * run; errors on single members only clear successStatus.
     */
    private boolean startMonitoringAll(IActivationContext context) throws Exception {
        boolean successStatus = true;
        
        IGroupService igs = getIGroupService();
        if (igs == null) {
            throw new Exception("IGroupService not available");
        }
        IGroup group = igs.getByGroupID("ESA_ELIGIBLE");
        if (group == null) {
            throw new Exception("ESA_ELIGIBLE group is null");
        }
        // iterate through all the MEs of the group
        IGroupMemberIterator igmi = group.getGroupMemberIterator();
        while (igmi.hasNext()) {
            IManageableElement el = igmi.next();
            String guid = el.getGUID();
            try {
                logger.info("Starting monitoring " + guid);
                if (el instanceof IManageableEndpoint) {
                    addEligibilityTokens((IManageableEndpoint)el);
                }
            } catch (Exception ex) {
                logger.error("Cannot start monitoring " + guid, ex);
                successStatus = false;
            }
            
            // update progress
            double percComplete = (double)igmi.getNumberRetrieved()/(double)
                  (igmi.getNumberRemaining() + igmi.getNumberRetrieved());
            // The fraction is members retrieved over retrieved plus remaining: for example, 4
            // retrieved and 6 remaining give 4/10, shown as 40.
            context.updateProgress(categories[0], (int)(percComplete * 100));
        }
        
        return successStatus;
    }

    public void terminateExecution(IActivationContext arg0) {
    }

    public String getTaskID() {
        return TASK_ID;
    }

    public boolean isCustomTask() {
        return false;
    }

    public boolean isMultiTargeted() {
        return true;
    }

    /**
     * Determines how this task can be launched from the GUI.
     */
    public int isTargeted() {
        return 3;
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

    public static final String TASK_TITLE = "tasks.startesa.title";

    public static final String TASK_DESC = "tasks.startesa.desc";

    public static final String TASK_CC_DESC = "tasks.startesa.ccdesc";
    
    public static final String TASK_CATEGORY = "tasks.startesa.category";

    public String getContextChooserDescription(Locale locale) {
        return TaskTranslator.getString(locale, TASK_CC_DESC);
    }
    
    public String getCategory() {
        return "EsaTaskCategory";
    }

    // static fields
    private static Log logger = LogFactory.getLog(StartMonitoringTask.class.getName());
}
