/*
 * Runs a hidden, non-interactive task that, while ESA is active, gathers system metrics for each
 * known system and reports them as inventory. The systems come from the ESA_MONITORED group
 * through the group service. If the service or the group is unavailable, they come from the
 * ProfileProvider list instead. Service trackers and the inventory reporter are opened once in the
 * constructor and reused by every execute call. The task also acts as its own display info,
 * resolving its labels through TaskTranslator.
 */
package com.ibm.esa.director.internal.tasks;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.comm.ProfileProvider;
import com.ibm.esa.director.internal.inventory.InventoryReporter;
import com.ibm.esa.director.internal.sysinfo.SystemInfo;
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
import java.util.List;
import java.util.Locale;

import org.osgi.util.tracker.ServiceTracker;

/**
 * Task to collect systems information. 
 * 
 *
 */
public class SystemInfoTask extends DefaultNoninteractiveTask implements ITaskDisplayInfo {
	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	public static final String TASK_ID = "ESAServiceAgentInfo";
	
	/**
	 * Tracks whichever caching service is registered; getService on this tracker yields null until
	 * one is present.
	 */
	private ServiceTracker tkr = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), null);
	private ServiceTracker gst;
	private InventoryReporter reporter;
	
	/**
	 * Constructs a new instance of this class of task.
	 */
	public SystemInfoTask() {
		// The trackers and the reporter must be opened here, before any execute call, or the
		// service getters would only ever return null.
		tkr.open();
		gst = new ServiceTracker(Activator.getContext(), IGroupService.class.getName(), null);
		gst.open();
		reporter = new InventoryReporter(Activator.getContext());
		reporter.open();
	}
	
	public ResourceListCriteria getTargetSpec() {
		return null;
	}

	protected ResourceCachingService getResourceCachingService() {
		return (ResourceCachingService) tkr.getService();
	}

	protected IGroupService getIGroupService() {
		return (IGroupService) gst.getService();
	}

	/* (non-Javadoc)
	 * @see com.ibm.usmi.kernel.task.DefaultNoninteractiveTask#execute(com.ibm.usmi.services.task.IActivationContext)
	 */
	public void execute(IActivationContext context) {
		boolean taskSuccess = true;
		// When ESA is inactive no collection is attempted, and the run is reported as failed.
		if (SystemDataAccessor.isEsaActive()) {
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
			
		// Exactly one of the two status codes is set per run, so callers can tell success from
		// failure.
		if (taskSuccess) {
			context.setStatusForExecution(-1);
		} else {
			context.setStatusForExecution(-2);
		}
	}
	
	protected boolean untargetedCollection(SystemInfo info) throws Exception {
		boolean success = true;
		
		IGroup group = null;
		// A missing service and a missing group both throw inside this try and are swallowed.
		// Either way group stays null, which selects the profile fallback below.
		try {
			IGroupService igs = getIGroupService();
			if (igs == null) {
				throw new Exception("IGroupService not available");
			}
			group = igs.getByGroupID("ESA_MONITORED");
			if (group == null) {
				throw new Exception("ESA: group is null");
			}			
		} catch (Exception ex) {}
		
		// Fallback path: each list entry is cast to a String GUID, and a null list reports
		// nothing.
		if (group == null) {
			ProfileProvider pp = new ProfileProvider();
			List systems = pp.getSystems();
			if (systems != null) {
				for (int i=0; i<systems.size(); i++) {
					String guid = (String)systems.get(i);
					File xml = info.getMetrics(guid);
					reporter.reportInventory(InventoryReporter.createInventory(guid, xml, "data/ibm.inventory.esa.systeminfo"));
				}
			}
		} else {
			IGroupMemberIterator igmi = group.getGroupMemberIterator();
			// A null iterator is treated like an empty group. Null members and members without a
			// GUID are skipped, so one bad entry does not stop the rest.
			while (igmi != null && igmi.hasNext()) {
				IManageableElement el = igmi.next();
				if (el == null) continue;			
				String guid = el.getGUID();
				if (guid == null) continue;
				
				File xml = info.getMetrics(guid);
				reporter.reportInventory(InventoryReporter.createInventory(guid, xml, "data/ibm.inventory.esa.systeminfo"));
			}
		}

		// This is true unless an exception escaped above, so a failure can only reach execute as
		// an exception.
		return success;
	}	
	
	/* (non-Javadoc)
	 * @see com.ibm.usmi.kernel.task.DefaultNoninteractiveTask#terminateExecution(com.ibm.usmi.services.task.IActivationContext)
	 */
	public void terminateExecution(IActivationContext context) {
	}
	
	public static final String TASK_TITLE = "tasks.sysInfo.title";
	public static final String TASK_DESC = "tasks.sysInfo.desc";
	public static final String TASK_CC_DESC = "tasks.sysInfo.ccdesc";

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
		return 2;
	}

	public boolean isHidden() {
		return true;
	}
	
	/**
	 * The class implements ITaskDisplayInfo itself, so the task returns itself as its display
	 * info.
	 */
	public ITaskDisplayInfo getDisplayInfo() {
		return this;
	}

	/* (non-Javadoc)
	 * @see com.ibm.usmi.services.task.ITaskDisplayInfo#getCategory()
	 */
	public String getCategory() {
		return "EsaTaskCategory";
	}

	/* (non-Javadoc)
	 * @see com.ibm.usmi.services.task.ITaskDisplayInfo#getDescription(java.util.Locale)
	 */
	public String getDescription(Locale locale) {
		// TaskTranslator falls back to returning the key itself when the lookup fails, so the
		// description is never null for a non-null key.
		return TaskTranslator.getString(locale, TASK_DESC);
	}

	/* (non-Javadoc)
	 * @see com.ibm.usmi.services.task.ITaskDisplayInfo#getTitle(java.util.Locale)
	 */
	public String getTitle(Locale locale) {
		return TaskTranslator.getString(locale, TASK_TITLE);
	}

	/* (non-Javadoc)
	 * @see com.ibm.usmi.services.task.ITaskDisplayInfo#getContextChooserDescription(java.util.Locale)
	 */
	public String getContextChooserDescription(Locale locale) {
		return TaskTranslator.getString(locale, TASK_CC_DESC);
	}
}
