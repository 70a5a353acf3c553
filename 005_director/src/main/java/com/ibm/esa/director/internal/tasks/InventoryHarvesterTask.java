package com.ibm.esa.director.internal.tasks;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.comm.ProfileProvider;
import com.ibm.esa.director.internal.eligibility.EligibilityManager;
import com.ibm.esa.director.internal.inventory.InventoryHarvester;
import com.ibm.esa.director.internal.inventory.InventoryReporter;
import com.ibm.esa.director.internal.utils.DsaDataFileFilter;
import com.ibm.esa.director.internal.utils.FileCleanupHelper;
import com.ibm.esa.director.internal.utils.InventoryDataFileFilter;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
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
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskActivationCollection;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.io.File;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.osgi.util.tracker.ServiceTracker;

/**
 * This task collects inventory from the target systems (specified by the user,
 * or otherwise taken from the ESA_MONITORED group or the profile provider) and
 * reports it.
 */
public class InventoryHarvesterTask extends DefaultNoninteractiveTask
    implements ITaskDisplayInfo {
	public static final String copyright = "Licensed Materials - Property of IBM" //$NON-NLS-1$
			+ ", 5722-SSI, 5765-E73" //$NON-NLS-1$
			+ ", 5639-N89 (C) COPYRIGHT 2008." //$NON-NLS-1$
			+ "  All Rights Reserved. US Government Users restricted" //$NON-NLS-1$
			+ " Rights - Use, Duplication or Disclosure restricted by" //$NON-NLS-1$
			+ " GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Unique task id
	 */
	public static final String TASK_ID = "ServiceAgentInventory"; //$NON-NLS-1$

	private String[] categories = { "PROGRESSCATEGORYOVERALL" //$NON-NLS-1$
	};

	private ServiceTracker tkr; // ResourceCachingService

	private ServiceTracker gst; // IGroupService

	private InventoryReporter reporter;

	private static final String MONITORED_CRITERIA_XML_FILE = "com/ibm/esa/director/internal/tasks/MonitoredSystemOrGroup.xml"; //$NON-NLS-1$

	/**
	 * The trackers and the reporter are opened at construction, so the services and reporting are
	 * available when execute runs. A service that is not registered yet gives null from
	 * getService.
	 */
	public InventoryHarvesterTask() {
		tkr = new ServiceTracker(Activator.getContext(),
				ResourceCachingService.class.getName(), null);
		tkr.open();

		gst = new ServiceTracker(Activator.getContext(),
				IGroupService.class.getName(), null);
		gst.open();

		reporter = new InventoryReporter(Activator.getContext());
		reporter.open();
	}

	/**
	 * Returns parsed XML using ResourceCollectionParser
	 * 
	 * @param citeriaXmlFile
	 * @return parsed XML using ResourceCollectionParser
	 * @throws Exception
	 */
	protected ResourceListCriteria getResourceListCriteria(
			String citeriaXmlFile) throws Exception {
		URL criteriaURL = FileLocator.find(Activator.getContext().getBundle(),
				new Path(citeriaXmlFile), null);
		return (ResourceListCriteria) ResourceCollectionParser
				.parse(FileLocator.toFileURL(criteriaURL).getPath());
	}

	private ResourceListCriteria rlc = null;

	private static final int DELETE_OLDER_INV_FILES_IN_DAYS = 7;

	private static final int DELETE_OLDER_EED_FILES_IN_DAYS = 30;

	/**
	 * The criteria are parsed once and cached. After a failed parse this returns null, and the
	 * next call tries again.
	 */
	public ResourceListCriteria getTargetSpec() {
		if (rlc == null) {
			try {
				rlc = getResourceListCriteria(MONITORED_CRITERIA_XML_FILE);
			} catch (Exception ex) {
				logger
						.error(
								"Error loading XML criteria file " + MONITORED_CRITERIA_XML_FILE, ex); //$NON-NLS-1$
			}
		}
		return rlc;
	}

	protected ResourceCachingService getResourceCachingService() {
		return (ResourceCachingService) tkr.getService();
	}

	protected IGroupService getIGroupService() {
		return (IGroupService) gst.getService();
	}

	/** {@inheritDoc} */
	public void execute(IActivationContext context) {
		boolean taskSuccess = true;
		ITaskActivationCollection iac = context.getActivationCollection();
		List<IManageableElement> systems = iac.getTargets();

		if (!SystemDataAccessor.isEsaConfigured()) {
			// If the Service Agent is not configured, the task will fail.
			logger.warn("Service Agent is not configured.");
			taskSuccess = false;
		} else if (SystemDataAccessor.isEsaActive()) {

			// Old files are removed before collecting. Both cleanup methods swallow every
			// Throwable, so a cleanup problem never blocks collection or changes the task status.
			this.cleanUpOldInventoryFiles();
			this.cleanUpOldEEDFiles();
			// The Service Agent is configured and active, collect inventory.
			InventoryHarvester harvester = new InventoryHarvester();

			try {
				if (systems == null || systems.size() == 0) {
					// Collect inventory for the systems in the ESA_MONITORED
					// group
					taskSuccess = untargetedCollection(context, harvester);
				} else {
					// Collect inventory for the target systems
					taskSuccess = targetedCollection(context, harvester);
				}

			} catch (Exception ex) {
				logger.error("Inventory Harvester task failed", ex); //$NON-NLS-1$
				taskSuccess = false;
			}
		} else {
			// If the Service Agent is configured but not active, warn that the
			// task will not run.
			logger.warn("Service Agent is currently stopped.");
			taskSuccess = false;
		}

		context.updateProgress(categories[0], 100);
		// -1 reports success, -2 failure
		if (taskSuccess) {
			context.setStatusForExecution(-1);
		} else {
			context.setStatusForExecution(-2);
		}
	}

	/**
	 * Removes inventory files that are older than a specified date (now minus
	 * DELETE_OLDER_INV_FILES_IN_DAYS).
	 */
	private void cleanUpOldInventoryFiles() {
		try {
			Calendar timeLimit = Calendar.getInstance();
			// End with the date that was DELETE_OLDER_INV_FILES_IN_DAYS ago
			timeLimit.add(Calendar.DATE, -Math
					.abs(DELETE_OLDER_INV_FILES_IN_DAYS));
			InventoryDataFileFilter filter = new InventoryDataFileFilter(timeLimit
					.getTimeInMillis());
			FileCleanupHelper.cleanUpOldData(filter);
		} catch (Throwable th) {
			// Cleanup errors are ignored
		}
	}

	/**
	 * Removes DSA data files that are older than a specified date (now minus
	 * DELETE_OLDER_EED_FILES_IN_DAYS).
	 */
	private void cleanUpOldEEDFiles() {
		try {
			Calendar timeLimit = Calendar.getInstance();
			// End with the date that was DELETE_OLDER_EED_FILES_IN_DAYS ago
			timeLimit.add(Calendar.DATE, -Math
					.abs(DELETE_OLDER_EED_FILES_IN_DAYS));
			DsaDataFileFilter filter = new DsaDataFileFilter(timeLimit
					.getTimeInMillis());
			
			File thisPlgMetaDir = FileCleanupHelper.getStateLocationPath();
			// The DSA files live beside this plugin's state directory, in a sibling directory
			// named com.ibm.esa.director.dsa under the same parent.
			File dsaPlgMetaDir = new File(thisPlgMetaDir.getParentFile(),
					"com.ibm.esa.director.dsa");
			FileCleanupHelper.cleanUpOldData(dsaPlgMetaDir, filter);
		} catch (Throwable th) {
			// Cleanup errors are ignored
		}
	}

	/**
	 * Perform inventory reporting on the list of targeted endpoints. This method
	 * will iterate over the targeted endpoints and perform inventory reporting
	 * over each managed system
	 * 
	 * @param context
	 *            activation context
	 * @param harvester
	 *            the inventory harvester used for the collection
	 * @return true if all collections succeeded, false otherwise
	 */
	protected boolean targetedCollection(IActivationContext context,
			InventoryHarvester harvester) {
		// The targets are read again from the context, not passed in. execute only calls this
		// after checking that the list is non-empty.
		ITaskActivationCollection iac = context.getActivationCollection();
		List<IManageableElement> systems = iac.getTargets();

		File xml;
		boolean success = true;

		// Iterate over the targeted endpoints to report inventory over
		// each endpoint
		int nmrSystems = systems.size();
		for (int i = 0; i < nmrSystems; i++) {
			IManageableElement el = systems.get(i);

			// Groups themselves are not collected
			if (!(el instanceof IGroup)) {
				String guid = el.getGUID();
				String eligibilityTokens = EligibilityManager.getInstance()
						.getEligibilityTokens(guid);
				if (logger.isDebugEnabled())
					logger.debug("EligibilityTokens=" + eligibilityTokens);

				// Eligibility uses the same two token substrings that getInventoryScope looks for.
				// A system that passes this check therefore always gets a scope, and
				// getInventoryScope does not throw for it.
				boolean eligible = isEligibleForAnyInventory(eligibilityTokens);
				if (!eligible) {
					logger
							.warn("Skipping " + guid + ". System not eligible for inventory reporting");
					// Skipped systems jump past the progress update, so the bar is not advanced
					// for them. Groups are not skipped this way: they still reach the update
					// below.
					continue;
				}

				try {
					context.logMessage("Collecting inventory for system"
							+ guid, 1);
					harvester.setScope(getInventoryScope(eligibilityTokens));
					// A null file means nothing was collected for this system. That is logged but
					// not counted as a failure. Only an exception sets success to false, and the
					// loop still goes on to the next system.
					xml = harvester.collect(guid);
					if (xml != null) {
						logger.info("Inventory for " + guid		                  		 
			                  + " saved in " + xml.getAbsolutePath());
						reporter.reportInventory( InventoryReporter.createInventory(guid,
			                  xml, true) );
					}
					else {
						logger.info("Inventory for " + guid + " not collected. ");
					}
				} catch (Exception ex) {
					logger.error("Error collecting Inventory for " + guid, ex); //$NON-NLS-1$
					success = false;
				}
			}

			// Update progress bar
			double percComplete = (i + 1) / (double) nmrSystems;
			context.updateProgress(categories[0], (int) (percComplete * 100));
		}
		return success;
	}
	
	private static final String[] InventoryTokens = {
		"com.ibm.esa.inventory.reporting.hardware",
		"com.ibm.esa.inventory.reporting.software"
	};
	
	/**
     * Returns the inventory scope for the given tokens: 1 for hardware and
     * software, 2 for software only, 3 for hardware only.
     * @param tokensStr
     * 
     * String representing the various inventory tokens, separated by ','.
     */
    private int getInventoryScope(String tokensStr)
    {
    	if (tokensStr == null)
    		throw new IllegalArgumentException("Inventory token string is null");
    	
    	boolean hasSW = tokensStr.indexOf("com.ibm.esa.inventory.reporting.software") != -1;
    	boolean hasHW = tokensStr.indexOf("com.ibm.esa.inventory.reporting.hardware") != -1;
    	
        if (hasSW && hasHW) return 1;
        else if (hasSW) return 2;
        else if (hasHW) return 3;
        
        throw new IllegalArgumentException("No inventory tokens provided");
    }
	
	/**
	 * @param tokensStr the eligibility tokens of a system
	 * @return True if the provided tokens string is eligible for any inventory 
	 */
	private boolean isEligibleForAnyInventory(String tokensStr)
	{
		// A null, empty or whitespace-only token string is never eligible.
		if (tokensStr == null || tokensStr.trim().length() == 0) return false;
		
		for (int i = 0; i < InventoryTokens.length; i++)
		{
			if (tokensStr.indexOf(InventoryTokens[i]) != -1)
				return true;
		}
		return false;
	}

	/**
	 * Collect information over a list of systems belonging to the ESA_MONITORED
	 * group. This method will iterate over a list of systems belonging to the
	 * ESA_MONITORED. It will use the {@link IGroupService IGroupService} to
	 * access the group and retrieve the list of systems. The retrieved
	 * systems will be iterated and the information will be collected for each
	 * one of the systems. If the group is not available, the systems are taken
	 * from the profile provider instead.
	 * 
	 * @param context
	 *            activation context
	 * @param harvester
	 *            the inventory harvester used for the collection
	 * @return true if all collections succeeded, false otherwise
	 * @throws Exception
	 */
	protected boolean untargetedCollection(IActivationContext context,
			InventoryHarvester harvester) throws Exception {
		boolean success = true;
		IGroup group = null;

		// Any problem here, whether the group service or the ESA_MONITORED group is missing, is
		// logged as a warning and swallowed. The group then stays null, and collection falls back
		// to the profile provider.
		try {
			// Get the ESA_MONITORED group. This group only contains systems
			// that user specifies to be monitored.
			IGroupService igs = getIGroupService();
			if (igs == null)
				throw new Exception("IGroupService not available"); //$NON-NLS-1$

			group = igs.getByGroupID("ESA_MONITORED");
			if (group == null)
				throw new Exception("ESA: group is null"); //$NON-NLS-1$
		} catch (Exception ex) {
			logger.warn("ESA_MONITORED group is not available, use ProfileProvider");
		}

		// Without the group, get systems from the profile provider
		if (group == null)
			return untargetedCollectionProfProv(context, harvester);

		File xml;

		// Get an iterator on all the members in the ESA_MONITORED group.
		IGroupMemberIterator igmi = group.getGroupMemberIterator();

		// Iterate over systems in the ESA_MONITORED group.
		while (igmi.hasNext()) {
			IManageableElement el = igmi.next();

			context.logMessage("Collecting inventory for system "
					+ el.getGUID(), 1);
			String guid = el.getGUID();
			String eligibilityTokens = EligibilityManager.getInstance()
					.getEligibilityTokens(guid);
			boolean eligible = isEligibleForAnyInventory(eligibilityTokens);
			if (!eligible) {
				logger
						.warn("Skipping " + guid + ". System not eligible for inventory reporting");
				continue;
			}
			try {
				harvester.setScope(getInventoryScope(eligibilityTokens));
				xml = harvester.collect(guid);
				if (xml != null) {
					logger.info("Inventory for " + guid		                  		 
		                  + " saved in " + xml.getAbsolutePath());
					reporter.reportInventory( InventoryReporter.createInventory(guid,
		                  xml, true) );
				}
				else {
					logger.info("Inventory for " + guid + " not collected. ");
				}
			} catch (Exception ex) {
				logger.error("Error collecting Inventory for " + guid, ex); //$NON-NLS-1$
				success = false;
			}

			// Update progress bar
			double percComplete = (double) igmi.getNumberRetrieved()
					/ (igmi.getNumberRemaining() + igmi.getNumberRetrieved());
			context.updateProgress(categories[0], (int) (percComplete * 100));
		}
		return success;
	}

	/**
	 * Using the Profile Provider, obtain a list of systems and iterate over the
	 * eligible ones to perform inventory collection. The data collected for
	 * each system will generate an inventory object (i.e. data file) that is
	 * reported.
	 * 
	 * @param context
	 *            Activation context passed from user
	 * @param harvester
	 *            The inventory harvester to be used for the collection of data
	 * @return true if successful, false otherwise
	 * @throws Exception
	 *             on errors outside the collection of a single system
	 */
	protected boolean untargetedCollectionProfProv(IActivationContext context,
			InventoryHarvester harvester) throws Exception {
		boolean success = true;
		ProfileProvider pp = new ProfileProvider();
		List systems = pp.getSystems();

		int numberRetrieved = 0;
		File xml;

		// A null list from the profile provider returns true without collecting anything.
		if (systems != null) {
			int size = systems.size();
			for (int i = 0; i < size; i++) {
				// Entries are cast to String and used directly as system GUIDs.
				String guid = (String) systems.get(i);
				// Counted before the eligibility check, so systems that are skipped still count as
				// done. With 5 systems, the update after the third one reports 60.
				numberRetrieved++;

				context.logMessage("Collecting invetnory for system "
						+ guid, 1);

				String eligibilityTokens = EligibilityManager.getInstance()
						.getEligibilityTokens(guid);

				boolean eligible = isEligibleForAnyInventory(eligibilityTokens);
				if (!eligible) {
					logger
							.warn("Skipping " + guid + ". System not eligible for inventory reporting");
					continue;
				}

				try {
					harvester.setScope(getInventoryScope(eligibilityTokens));
					xml = harvester.collect(guid);
					if (xml != null) {
						logger.info("Inventory for " + guid		                  		 
			                  + " saved in " + xml.getAbsolutePath());
						reporter.reportInventory( InventoryReporter.createInventory(guid,
			                  xml, true) );
					}
					else {
						logger.info("Inventory for " + guid + " not collected. ");
					}
				} catch (Exception ex) {
					logger.error("Error collecting Inventory for " + guid,
							ex);
					success = false;
				}

				// Update progress bar
				double percComplete = numberRetrieved / (double) size;
				context.updateProgress(categories[0], (int) (percComplete * 100));
			}
		}
		
		return success;
	}

	public void terminateExecution(IActivationContext context) {
		// This task currently is not canceled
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

	public String getCategory() {
		return "EsaTaskCategory"; //$NON-NLS-1$
	}

	public static final String TASK_TITLE = "tasks.inventory.title";//$NON-NLS-1$

	public static final String TASK_DESC = "tasks.inventory.desc";//$NON-NLS-1$

	public static final String TASK_CC_DESC = "tasks.inventory.ccdesc";//$NON-NLS-1$

	public String getDescription(Locale locale) {
		return TaskTranslator.getString(locale, TASK_DESC);
	}

	/**
	 * Returns the title for the task in the appropriate locale.
	 * 
	 * @param locale
	 *            The preferred locale for the returned value.
	 * @return The task title in the appropriate locale, or the English version
	 *         if the task does not support the specified locale.
	 */
	public String getTitle(Locale locale) {
		return TaskTranslator.getString(locale, TASK_TITLE);
	}

	/**
	 * Returns the context chooser description for the task in the appropriate
	 * locale.
	 * 
	 * @param locale
	 *            The preferred locale for the returned value.
	 * @return The task context chooser description in the appropriate locale, or
	 *         the English version if the task does not support the specified
	 *         locale.
	 */
	public String getContextChooserDescription(Locale locale) {
		return TaskTranslator.getString(locale, TASK_CC_DESC);
	}

    /**
     * This is declared last but, being static, it is set when the class loads, before any
     * constructor or method uses it.
     */
    private static Log logger =
        LogFactory.getLog(InventoryHarvesterTask.class.getName());

}
