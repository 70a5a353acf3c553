/*
 * Runs the eligibility check on targeted endpoints: for each target that is an
 * IManageableEndpoint, execute gathers its properties through DiscoveryHelper and hands that
 * Dictionary to the EligibilityManager singleton, reporting progress in the single overall
 * category as it goes. Targets are narrowed by the first resource list criteria in an XML file in
 * the bundle, parsed once and cached in a field. Errors on individual elements are logged and
 * swallowed in process, so the status set at the end of execute reflects only failures outside
 * those per-element checks.
 */
package com.ibm.esa.director.internal.tasks;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.discovery.DiscoveryHelper;
import com.ibm.esa.director.internal.eligibility.EligibilityManager;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionParser;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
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

/**
 * Check eligibility of the targeted systems
 * 
 */
public class CheckUnknownSystemEligibilityTask extends
		DefaultNoninteractiveTask implements ITaskDisplayInfo {

	public static final String copyright = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private String TASK_ID = "CheckUnknownSystemEligibilityTask";
	private ServiceTracker tkr;
	private ServiceTracker gst;
	/**
	 * Only the first ResourceListCriteria in this file is used.
	 */
	private static final String CRITERIA_XML_FILE = "com/ibm/esa/director/groups/UndeterminedGroupCriteria.xml";

	public CheckUnknownSystemEligibilityTask() {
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
	 * Get the first criteria from the xml file
	 * 
	 * @param citeriaXmlFile bundle path of the criteria file
	 * @return the first resource list criteria of the file
	 * @throws Exception if the file can't be found or parsed
	 */
	protected ResourceListCriteria getResourceListCriteria(
			String citeriaXmlFile) throws Exception {
		ResourceListCriteria ret = null;
		URL criteriaURL = FileLocator.find(Activator.getContext().getBundle(),
				new Path(citeriaXmlFile), null);
		// The parsed result is cast to a collection of criteria; an empty array makes the indexing
		// below throw, which getTargetSpec catches and logs.
		ResourceCollectionCriteria rcc = (ResourceCollectionCriteria) ResourceCollectionParser
				.parse(FileLocator.toFileURL(criteriaURL).getPath());
		ResourceListCriteria[] creterias = rcc.getResourceListCriteria();
		ret = creterias[0];
		return ret;

	}

	/**
	 * Cached by getTargetSpec; a failed load leaves it null, so the next call tries again.
	 */
	private ResourceListCriteria rlc = null;

	public ResourceListCriteria getTargetSpec() {
		if (rlc == null) {
			try {
				rlc = getResourceListCriteria(CRITERIA_XML_FILE);
			} catch (Exception ex) {
				logger.error(
						"Error loading XML criteria file " + CRITERIA_XML_FILE,
						ex);
			}

		}

		return rlc;
	}

	/**
	 * execute
	 */
	public void execute(IActivationContext context) {
		ITaskActivationCollection iac = context.getActivationCollection();
		List<IManageableElement> systems = iac.getTargets();
		boolean taskSuccess = true;

		try {
			// Progress starts at 0 and rises after each element: with 4 targets it reads 25, 50,
			// 75 and 100.
			context.updateProgress(categories[0], 0);
			// A null or empty target list skips processing and still yields the success status.
			if (systems != null && systems.size() > 0) {
				int nmrSystems = systems.size();
				for (int i = 0; i < nmrSystems; i++) {
					process(systems.get(i));
					double percComplete = ((double) (i + 1) / (double) nmrSystems);
					context.updateProgress(categories[0],
							(int) (percComplete * 100));
				}
			}

		} catch (Exception ex) {
			// Reached only for exceptions outside process, such as from updateProgress, because
			// process catches its own.
			taskSuccess = false;
		} finally {
			// In the finally block, so the bar reaches 100 whether or not an exception occurred.
			context.updateProgress(categories[0], 100);
			if (taskSuccess) {
				context.setStatusForExecution(-1);
			} else {
				context.setStatusForExecution(-2);
			}
		}
	}

	/**
	 * check eligibility of a single endpoint
	 * 
	 * @param element the element to check
	 */
	private void process(IManageableElement element) {
		// Null elements and any element that is not an endpoint, such as a group, are skipped
		// without logging.
		if (element != null) {
			if (element instanceof IManageableEndpoint) {
				try {
					logger.info("processing eligibility for " + element);
					Dictionary system = DiscoveryHelper
							.getManageableEndpointProperties((IManageableEndpoint) element);
					EligibilityManager.getInstance().process(system);
				} catch (Exception ex) {
					logger.error(
							"Error checking eligibility for " + element, ex);
				}
			}

		}
	}

	/**
	 * Only index 0 is used; it names the progress category that execute updates.
	 */
	private String[] categories = { "PROGRESSCATEGORYOVERALL" };
	public static final String TASK_TITLE = "tasks.checkUndetSysElig.title";
	public static final String TASK_DESC = "tasks.checkUndetSysElig.desc";
	public static final String TASK_CC_DESC = "tasks.checkUndetSysElig.ccdesc";

	public void terminateExecution(IActivationContext context) {
		// take no action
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

	/**
	 * Static, so it is set up when the class loads and is ready before any instance method logs.
	 */
	private static Log logger = LogFactory.getLog(CheckUnknownSystemEligibilityTask.class
				.getName());
}
