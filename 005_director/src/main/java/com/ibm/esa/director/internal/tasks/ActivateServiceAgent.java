/*
 * Marks targeted systems as monitored: the task limits its targets with criteria parsed lazily
 * from an XML file packaged in the bundle, and execute passes the GUID of each non-group target,
 * with the tracked resource caching service, to SystemDataAccessor.setMonitored. The constructor
 * opens OSGi service trackers so the getters can fetch the current service on demand. Display text
 * comes from TaskTranslator using the resource keys held in the constants. The status set at the
 * end of execute shows whether every target was activated.
 */
package com.ibm.esa.director.internal.tasks;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionParser;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.services.group.IGroup;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskActivationCollection;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Activate ESA target task
 * 
 */
public class ActivateServiceAgent extends DefaultNoninteractiveTask implements ITaskDisplayInfo 
{
    public static final String copyright = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private String TASK_ID = "ActivateServiceAgent";
	/**
	 * Opened in the constructor; getService returns null while no matching service is registered.
	 */
	private ServiceTracker tkr;
	private ServiceTracker gst;
	/**
	 * Bundle-relative path, resolved through FileLocator in getResourceListCriteria.
	 */
	private static final String ELIGIBLE_CRITERIA_XML_FILE = "com/ibm/esa/director/internal/tasks/EligibleSystemOrGroup.xml";
	public ActivateServiceAgent() {
		tkr = new ServiceTracker(Activator.getContext(),
				ResourceCachingService.class.getName(), null);
		tkr.open();
		gst = new ServiceTracker(Activator.getContext(), IGroupService.class
				.getName(), null);
		gst.open();
	}

	protected ResourceCachingService getResourceCachingService() {
		return (ResourceCachingService) tkr.getService();
	}

	protected IGroupService getIGroupService() {
		return (IGroupService) gst.getService();
	}

	/**
	 * Load the criteria from an xml file in the bundle
	 * 
	 * @param citeriaXmlFile bundle path of the criteria file
	 * @return the parsed criteria
	 * @throws Exception if the file can't be found or parsed
	 */
	protected ResourceListCriteria getResourceListCriteria(String citeriaXmlFile)
			throws Exception {
		// FileLocator.find looks the path up inside this bundle, and toFileURL gives a file URL
		// whose path the parser reads; any exception from locating or parsing goes to the caller.
		URL criteriaURL = FileLocator.find(Activator.getContext().getBundle(),
				new Path(citeriaXmlFile), null);
		return (ResourceListCriteria) ResourceCollectionParser
				.parse(FileLocator.toFileURL(criteriaURL).getPath());

	}

	/**
	 * Cache for getTargetSpec; it stays null after a failed load, so the next call tries the file
	 * again.
	 */
	private ResourceListCriteria rlc  = null;

	public ResourceListCriteria getTargetSpec() {
		if(rlc == null){
			try {
				rlc = getResourceListCriteria(ELIGIBLE_CRITERIA_XML_FILE);
			} catch (Exception ex) {
				// The failure is only printed, and getTargetSpec then returns null.
				System.out.println("ESA: Error loading XML criteria file: "
						+ LogService.getStackTrace(ex));
			}
			
		}

		return rlc;
	}

	public static final String TASK_TITLE = "tasks.startesa.title";
	public static final String TASK_DESC = "tasks.startesa.desc";
	public static final String TASK_CC_DESC = "tasks.startesa.ccdesc";

	/** task category */
	public static final String TASK_CATEGORY = "tasks.startesa.category";

	public void execute(IActivationContext context) {
		ITaskActivationCollection iac = context.getActivationCollection();

		List<IManageableElement> systems = iac.getTargets();
		boolean taskSuccess = true;

		// An empty target list skips the loop and still ends with the success status.
		int nmrSystems = systems.size();
		System.out.println("ESA " + nmrSystems + " systems");
		// look for System GUIDs of interest; groups are skipped
		for (int i = 0; i < nmrSystems; i++) {
			IManageableElement el = systems.get(i);

			// Groups are left untouched; only individual elements are activated.
			if (!(el instanceof IGroup)) {
				try {
					SystemDataAccessor.setMonitored(
							getResourceCachingService(), el.getGUID(), true);
				} catch (Exception ex) {
					System.out.println("ESA: can't activate: "
							+ LogService.getStackTrace(ex));
					taskSuccess = false;
				}
			}
		}

		// -1 is set only when every non-group target succeeded; a single failure gives -2.
		if (taskSuccess) {
			context.setStatusForExecution(-1);
		} else {
			context.setStatusForExecution(-2);
		}
	}

	public void terminateExecution(IActivationContext context) {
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

	public int isTargeted() {
		return 3;
	}

	public boolean isHidden() {
		return false;
	}

	public ITaskDisplayInfo getDisplayInfo() {
		return this;
	}

	/** Get the current task description */
	public String getDescription(Locale locale) {
		return TaskTranslator.getString(locale, TASK_DESC);
	}

	/** Get the current task title */
	public String getTitle(Locale locale) {
		return TaskTranslator.getString(locale, TASK_TITLE);
	}

	public String getContextChooserDescription(Locale locale) {
		return TaskTranslator.getString(locale, TASK_CC_DESC);
	}
	
}
