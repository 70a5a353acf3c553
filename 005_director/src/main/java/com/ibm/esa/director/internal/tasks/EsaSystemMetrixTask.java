package com.ibm.esa.director.internal.tasks;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.comm.ProfileProvider;
import com.ibm.esa.director.internal.inventory.InventoryReporter;
import com.ibm.esa.director.internal.sysinfo.SystemInfo;
import com.ibm.esa.director.internal.utils.FileCleanupHelper;
import com.ibm.esa.director.internal.utils.SystemMetrixDataFileFilter;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.services.group.IGroup;
import com.ibm.usmi.services.group.IGroupMemberIterator;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.osgi.util.tracker.ServiceTracker;

/**
 * Build System Metrix data and return
 * 
 */
public class EsaSystemMetrixTask extends DefaultNoninteractiveTask implements
		ITaskDisplayInfo {
	public static final String copyright = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public static final String TASK_ID = "EsaSystemMetrixTask";
	private ServiceTracker tkr;
	private ServiceTracker gst;
	private InventoryReporter reporter;

	/**
	 * Any failure while opening the trackers or the reporter is printed and swallowed, so the task
	 * object is still created.
	 */
	public EsaSystemMetrixTask() {
		try {
			tkr = new ServiceTracker(Activator.getContext(),
					ResourceCachingService.class.getName(), null);
			tkr.open();
			gst = new ServiceTracker(Activator.getContext(),
					IGroupService.class.getName(), null);
			gst.open();
			reporter = new InventoryReporter(Activator.getContext());
			reporter.open();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * get resource spec
	 */
	public ResourceListCriteria getTargetSpec() {
		return null; // untargeted task
	}

	/**
	 * get resource cache service
	 * 
	 * @return the resource caching service, or null if not available
	 */
	protected ResourceCachingService getResourceCachingService() {
		return (ResourceCachingService) tkr.getService();
	}

	/**
	 * get group service
	 * 
	 * @return the group service, or null if not available
	 */
	protected IGroupService getIGroupService() {
		return (IGroupService) gst.getService();
	}

	private String[] categories = { "PROGRESSCATEGORYOVERALL" };

	/**
	 * execute
	 */
	public void execute(IActivationContext context) {

		boolean taskSuccess = true;
		// When ESA is not active, nothing is cleaned up or collected and the task reports failure.
		if (SystemDataAccessor.isEsaActive()) {
			// always delete old files first
			cleanUpOldFiles();
			SystemInfo info = new SystemInfo();

			try {
				taskSuccess = untargetedCollection(info);
			} catch (Exception ex) {
				ex.printStackTrace();
				taskSuccess = false;
			}
		} else {
			taskSuccess = false;
		}

		// Update percent complete here to let the user know actions are
		// completed
		context.updateProgress(categories[0], 100);
		if (taskSuccess) {
			context.setStatusForExecution(-1);
		} else {
			context.setStatusForExecution(-2);
		}

	}

	/**
	 * Age in days beyond which old data files are cleaned up
	 */
	private static final int DELETE_OLDER_IN_DAYS = 7;

	/**
	 * Deletes data files older than seven days. Every error is swallowed, so cleanup never changes
	 * the task status.
	 */
	private void cleanUpOldFiles() {
		try {
			// get one week ago
			Calendar timeLimit = Calendar.getInstance();
			// Math.abs keeps the limit in the past even if the constant is made negative. Run at
			// noon on the 10th, the limit is noon on the 3rd.
			timeLimit.add(Calendar.DAY_OF_MONTH, -Math
					.abs(DELETE_OLDER_IN_DAYS));
			// return a filter
			SystemMetrixDataFileFilter filter = new SystemMetrixDataFileFilter(
					timeLimit.getTimeInMillis());
			FileCleanupHelper.cleanUpOldData(filter);
		} catch (Throwable th) {
			// don't log
		}
	}

	/**
	 * Untargeted data collection - collect for the members of the esa monitored
	 * group or, if that group is not available, for the systems known to the
	 * profile provider
	 * 
	 * @param info system info used to build the metrics
	 * @return true if the collection succeeded
	 * @throws Exception
	 */
	protected boolean untargetedCollection(SystemInfo info) throws Exception {
		// success is never cleared, so this returns true unless getMetrics or reporting throws.
		// Such an exception propagates and execute reports failure.
		boolean success = true;

		IGroup group = null;
		// Lookup problems are printed, not thrown, and leave group null. A null group selects the
		// profile provider fallback below.
		try {
			IGroupService igs = getIGroupService();
			if (igs == null) {
				throw new Exception("IGroupService not available");
			} else {
				group = igs.getByGroupID("ESA_MONITORED");
				if (group == null) {
					throw new Exception("ESA: group is null");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (group == null) {
			// no group is available - use the systems from the profile provider
			ProfileProvider pp = new ProfileProvider();
			List systems = pp.getSystems();
			if (systems != null) {
				for (int i = 0; i < systems.size(); i++) {
					// The list must hold GUID strings. Any other element type throws
					// ClassCastException and ends the collection.
					String guid = (String) systems.get(i);
					File xml = info.getMetrics(guid);	
					reporter.reportInventory(InventoryReporter.createInventory(
							guid, xml, "data/ibm.inventory.esa.systeminfo"));
				}
			}

		} else {

			// get guids from group
			IGroupMemberIterator igmi = group.getGroupMemberIterator();
			// A null iterator means no members. Null members and members without a GUID are
			// skipped.
			while (igmi != null && igmi.hasNext()) {
				IManageableElement el = (IManageableElement) igmi.next();
				if (el == null)
					continue;
				String guid = el.getGUID();
				if (guid == null)
					continue;
				
				File xml = info.getMetrics(guid);
				reporter.reportInventory(InventoryReporter.createInventory(guid, xml,
						"data/ibm.inventory.esa.systeminfo"));
			}
		}
		return success;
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
		return false;
	}

	// Return the bit mask target types for this task
	public int isTargeted() {
		return 2;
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

	public static final String TASK_TITLE = "tasks.sysInfo.title";
	public static final String TASK_DESC = "tasks.sysInfo.desc";
	public static final String TASK_CC_DESC = "tasks.sysInfo.ccdesc";

}
