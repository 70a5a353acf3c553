/*
 * Raises a test problem through the service agent for one target system or for the management
 * server, then waits for a service request to be opened from it. execute confirms that the agent
 * is configured and active, registers this object as an OSGi IProblemListener, then calls
 * sendTestServiceRequest. That method sends a test event, stores its id in testEventID and polls
 * serviceRequestStatus. problemChanged runs on problem updates, keeps only the entry whose id and
 * error code match the test event, and copies the update type into serviceRequestStatus. execute's
 * finally block unregisters the listener whether or not the wait succeeded.
 */
package com.ibm.esa.director.internal.tasks;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.eventlog.EventFactory;
import com.ibm.esa.director.internal.eventlog.Messages;
import com.ibm.esa.director.internal.eventlog.ServiceAndSupportEvents;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.problems.IProblemListener;
import com.ibm.esa.problems.ProblemEvent;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionParser;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskActivationCollection;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.net.URL;
import java.rmi.server.UID;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.ServiceRegistration;

public class SendTestServiceRequestTask extends DefaultNoninteractiveTask
        implements ITaskDisplayInfo, IProblemListener {
    public static final String copyright = "Licensed Materials - Property of IBM, "
            + "5722-SSI, 5765-E73, 5639-N89 "
            + "(C) COPYRIGHT 2008.  All Rights Reserved. "
            + "US Government Users restricted Rights - Use, Duplication or "
            + "Disclosure restricted by GSA ADP Schedule Contract with "
            + "IBM Corp.";

    public static final String TASK_ID = "EsaSendTestServiceRequest";

    private String[] categories = { "PROGRESSCATEGORYOVERALL" };

    private static final String MONITORED_CRITERIA_XML_FILE = 
                                "com/ibm/esa/director/groups/MonitoredGroupCriteria.xml";

    public String getCategory() {
        return "EsaTaskCategory";
    }

    /**
     * Finds the XML file inside this bundle, resolves it to a local file path with
     * FileLocator.toFileURL, parses it as collection criteria and returns only the first of its
     * list criteria.
     */
    protected ResourceListCriteria getResourceListCriteria(String citeriaXmlFile)
                                                        throws Exception {
        URL criteriaURL = FileLocator.find(Activator.getContext()
                .getBundle(), new Path(citeriaXmlFile), null);
        ResourceCollectionCriteria rcc = (ResourceCollectionCriteria) ResourceCollectionParser
                .parse(FileLocator.toFileURL(criteriaURL).getPath());
        ResourceListCriteria[] rlc = rcc.getResourceListCriteria();

        return rlc[0];
    }

    /**
     * Cached by getTargetSpec; it stays null after a failed load, so the next call tries to load
     * it again.
     */
    private ResourceListCriteria rlc = null;

    private static final long TIMEOUT = 1000 * 60 * 5; // 5 minutes

    private static final long PAUSE = 2000;

    /**
     * Last problem update type seen for the test event; problemChanged writes it and
     * sendTestServiceRequest polls it from another call path, hence volatile.
     */
    private volatile int serviceRequestStatus;

    /**
     * Loads the monitored-group criteria once and reuses it; on any load error it logs and returns
     * null.
     */
    public ResourceListCriteria getTargetSpec() {
        if (rlc == null) {
            try {
                rlc = getResourceListCriteria(MONITORED_CRITERIA_XML_FILE);
            } catch (Exception ex) {
                logger.error("Error loading XML criteria file "
                        + MONITORED_CRITERIA_XML_FILE, ex);
            }
        }
        return rlc;
    }

    public void execute(IActivationContext iac) {
    	
        iac.updateProgress(categories[0], 0L);
        ServiceRegistration problemListenerReg = null;
        boolean taskSuccess = false;
        
        try {
            // make sure ESA configured
            if (!(SystemDataAccessor.isEsaConfigured())) {
                throw new Exception("Service Agent is not configured");
            }
            
            // make sure ESA is started
            if (!(SystemDataAccessor.isEsaActive())) {
                throw new Exception("Service Agent is currently stopped");
            }
            
            // register service request problem listener
            Hashtable props = new Hashtable(3);
            props.put("service.vendor", "IBM");
            props.put("service.description", "Test Service Request Listener");
            // The pid is the class name, an underscore and the hash of a UID created for this
            // registration.
            props.put("service.pid", SendTestServiceRequestTask.class.getName()
                                     + "_" + new UID().hashCode());
            // The listener must be registered before the test event is sent, otherwise updates for
            // that problem could be published before this object is listening.
            problemListenerReg = Activator.getContext()
                               .registerService(IProblemListener.class.getName(), 
                                                this, props);
            
            iac.updateProgress(categories[0], 5L);
            
            // generate a test service request
            taskSuccess = sendTestServiceRequest(iac, TIMEOUT);
            
        } catch (Exception ex) {
            logger.error("Test Service request task has failed", ex);
            taskSuccess = false;
        } finally {
            // Unregistering here stops further problemChanged calls once the wait is over,
            // including after an exception.
            if (problemListenerReg != null) {
                problemListenerReg.unregister();
                problemListenerReg = null;
            }
            iac.updateProgress(categories[0], 100L);
            if (taskSuccess) {
                logger.info("Test service Request task complete successfully");
                iac.setStatusForExecution(-1);
            } else {
                logger.info("Test service Request task complete with errors");
                iac.setStatusForExecution(-2);
            }
        }
    }
    
    private boolean sendTestServiceRequest(IActivationContext iac, long maxWaitTime) {
    	// Reset before sending so a status left by an earlier run on this instance cannot end the
    	// new wait.
    	serviceRequestStatus = 0;

        ITaskActivationCollection iac2 = iac.getActivationCollection();
        List<IManageableElement> systems = iac2.getTargets();
        
        // if no targets then send problem on behalf of management server.
        long meid = 0L;
        // isMultiTargeted returns false, and only the first target is used; an empty or null list
        // sends the problem for the management server instead.
        if (systems == null || systems.size() == 0) {
            logger.info("Sending test service request on behalf of management server");
            meid = EventFactory.getManagementServerOID();
        } else {
            // get the one target
            IManageableElement system = systems.get(0);
            meid = system.getObjectID();
            logger.info("Sending test service request on behalf of "
                        + getEndpointName(system));
        }
        
        // issue the test service request and keep its event id
        testEventID = String.valueOf(EventFactory.sendEsaEvent(
                ServiceAndSupportEvents.EVENT_TYPE_TEST,
                Messages.test_problem_text,
                (short) 1,
                meid));
        iac.updateProgress(categories[0], 15L);
        
        // wait until the service request is open or has failed
        boolean done = false;
        long start = System.currentTimeMillis();
        // Worked case: status 1 sets progress to 25 and keeps waiting, 2 returns true, 4 returns
        // false; 0, 3 or any other value keeps waiting, and reaching maxWaitTime (300000 ms from
        // execute) returns false.
        while ((System.currentTimeMillis() - start) < maxWaitTime) {
        	if (serviceRequestStatus == 1) {
        		logger.debug("Problem has been detected");
        		iac.updateProgress(categories[0], 25L);
        	} else if (serviceRequestStatus == 2) {
        		logger.debug("Problem has been open");
        		done = true;
        		break;
        	} else if (serviceRequestStatus == 4) {
        		logger.debug("Problem opening service request");
        		done = false;
        		break;
        	}
        	// An interrupted sleep is ignored and the loop goes on until the time limit or a final
        	// status.
        	try {
        		Thread.sleep(PAUSE);
        	} catch (Exception ignore) {}
        }
        return done;
    }
    
    /**
     * Used only for the log message; any failure while reading DisplayName yields an empty string
     * so the send is not aborted.
     */
    private String getEndpointName(IManageableElement me) {
        try {
            return me.getProperty("DisplayName", Locale.getDefault()).getValue();
        } catch (Exception ex) {
            return "";
        }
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
        return false;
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

    public static final String TASK_TITLE = "tasks.testproblem.title";

    public static final String TASK_DESC = "tasks.testproblem.desc";

    public static final String TASK_CC_DESC = "tasks.testproblem.ccdesc";

    public static final String TEST_EVENT_TEXT = "tasks.testproblem.text";

    public String getContextChooserDescription(Locale locale) {
        return TaskTranslator.getString(locale, TASK_CC_DESC);
    }
    
    /**
     * Set from the id that sendEsaEvent returns, converted to a string; matchesEvent compares each
     * problem entry's id with it.
     */
    private String testEventID = "";

    /**
     * Problem entry listener interface; tracks the status of the test
     * service request.
     */
    public void problemChanged(ProblemEvent event) {
    	IProblemEntry entry = event.getProblemEntry();
    	// Updates for other problems are dropped; a matching update overwrites the stored status,
    	// so the latest update type wins.
    	if (matchesEvent(entry, testEventID)) {
	        serviceRequestStatus = event.getType();
    	}
    }
    
    /**
     * Returns true only when both arguments are non-null, the entry's ErrorCode property is
     * "ElectronicService.Test" and the entry id equals eventId.
     */
    private boolean matchesEvent(IProblemEntry entry, String eventId) {
        boolean result = false;
        if ((eventId != null) && (entry != null)) {
            Dictionary props = entry.getProperties(null);
            String errorCode = (String) props.get("ErrorCode");
            if (("ElectronicService.Test".equals(errorCode))
                    && (eventId.equals(entry.getId()))) {
                result = true;
            }
        }
        return result;
    }

    private static Log logger = LogFactory.getLog(SendTestServiceRequestTask.class.getName());
}
