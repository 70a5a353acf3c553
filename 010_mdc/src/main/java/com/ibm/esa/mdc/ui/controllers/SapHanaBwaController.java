/*
 * Manages the configured SAP HANA / BWA targets. It loads them from a fixed config file keyed by
 * host and runs one SapHanaBwaCollector per target. Afterwards it copies the log and zips each
 * per-system directory under the sapHanaBwa tmp directory into the collection directory. A run
 * sends Logger output to a separate log file, clears CollectedData, and takes the prerequisite
 * location from the SMCLI controller before any collector is built. When healthCheck is set, every
 * target is collected twice with a sleep in between. Dialogs supply new, edited and copied
 * targets, and a host change on an edited target makes the associated controllers store their
 * target lists again.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.SapHanaBwaCollector;
import com.ibm.esa.mdc.model.BladeCenterTarget;
import com.ibm.esa.mdc.model.SANSwitchTarget;
import com.ibm.esa.mdc.model.SMCLITarget;
import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.model.SystemXTarget;
import com.ibm.esa.mdc.ui.panels.SapHanaBwaTargetDialog;
import com.ibm.esa.mdc.ui.panels.TargetSystemsDisplayPanel;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.utils.CollectedData;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.MDCzip;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.SapHanaBwaReportAssembler;
import com.ibm.esa.mdc.utils.TimeUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SapHanaBwaController extends TargetController<SapHanaBwaTarget> implements IConstants { 

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
	
	static final String thisComponent = "SapHanaBwaController";
	/**
	 * Resource keys passed to ResourceManager.getString for the titles of the new, edit and copy
	 * dialogs.
	 */
	static final String createNewSystemTitle = "sapHanaBwa.new.dialog.title";
	static final String editSystemTitle = "sapHanaBwa.edit.dialog.title";
	static final String copySystemTitle = "sapHanaBwa.copy.dialog.title";
	
	static final String hostsFile = "/opt/ibm/mdc/system/config/sapHanaBwa_systems.cfg";
	static String[] dsaVersions;
	/**
	 * When true, the next collectUsingModelTarget runs the two-pass collection. That method sets
	 * the flag back to false when it finishes, so it applies to a single run.
	 */
	private boolean healthCheck = false;

	public SapHanaBwaController() {
		super(hostsFile);
	}

	private static SapHanaBwaController instance = null;

	/**
	 * Lazily creates the instance that later calls return.
	 */
	public static SapHanaBwaController getInstance() {
		if (instance == null) {
			instance = new SapHanaBwaController();
		}
		return instance;
	}
	
	/**
	 * @return the healthCheck
	 */
	public boolean isHealthCheck() {
		return healthCheck;
	}
	
	/**
	 * @param healthCheck the healthCheck to set
	 */
	public void setHealthCheck(boolean healthCheck) {
		this.healthCheck = healthCheck;
	}

	@Override
	protected void processForTargetObjects(List<String> configLines) {
		// The map is rebuilt from scratch on each load, keyed by host, with 10 spare slots. If two
		// lines share a host, the later one replaces the earlier one.
		targetObjects = new HashMap<String,SapHanaBwaTarget>(configLines.size() + 10);
		SapHanaBwaTarget aTarget = null;
		for (String aTargetSystem: configLines) {
			aTarget = SapHanaBwaTarget.getTarget(aTargetSystem);
			targetObjects.put(aTarget.getHost(), aTarget);
		}
	}

	public int performCollectionRemoteSystem(String host) {
		return 1;
	}

	@Override
	protected void collectUsingModelTarget(Collection<SapHanaBwaTarget> targets, boolean ispsc) {
		// A null or empty collection only prints the no-systems message; no directory is created
		// and nothing is zipped.
		if (targets != null && targets.size() > 0) {
			try {
				// Logging stays redirected for the whole collection, and the finally block
				// restores it even if a collector throws.
				Logger.setLogFileToSapHanaLogFile();
				// Creates the working directory that copyLogAndZipData later scans for per-system
				// subdirectories. The call has no effect if the directory already exists.
				new File("/opt/ibm/mdc/tmp/sapHanaBwa").mkdir();
				CollectedData.clear();
				SMCLIController smcliController = (SMCLIController)ControllerFactory.getController(DeviceType.SMCLI);
				// The same prerequisite location is handed to every collector in both passes.
				String smcliPrereqLocation =  smcliController.getPrereqLocation();
				
				if(healthCheck)
				{
					for(SapHanaBwaTarget sapHanaBwaTarget : targets){
						// The fourth constructor argument tells this first pass (false) apart from
						// the pass after the delay (true).
						SapHanaBwaCollector sapHanaBwaCollector = new SapHanaBwaCollector(sapHanaBwaTarget,smcliPrereqLocation,healthCheck,false);
						sapHanaBwaCollector.collect();
					}
					
					// The default delay is in milliseconds: 3 * 60 * 60 * 1000 = 10,800,000, which
					// is three hours. The SAP_HANA_DELAY system property overrides it, and a
					// non-numeric value keeps the default.
					long defaultDelay = 3 * 60 * 60 * 1000;
					String property = System.getProperty("SAP_HANA_DELAY");
					if (property != null) {
						try {
							defaultDelay = Long.parseLong(property);
						} catch (NumberFormatException e) {
							// ignore
						}
					}
					
					try {
						// CollectedData is cleared again before the wait, so the second pass
						// starts with no data left from the first.
						CollectedData.clear();
						System.out.println("The collection is halted for 3 hours during which no action can be performed");
						// Blocks the calling thread for the whole delay. An interrupt ends the
						// wait early and is logged, and the second pass still runs.
						Thread.sleep(defaultDelay);
					} catch (InterruptedException e) {
						Logger.error(thisComponent, e.getMessage());
					}
					System.out.println("The collection resumes after the halt period");
					
					for(SapHanaBwaTarget sapHanaBwaTarget : targets){
						SapHanaBwaCollector sapHanaBwaCollector = new SapHanaBwaCollector(sapHanaBwaTarget,smcliPrereqLocation,healthCheck,true);
						sapHanaBwaCollector.collect();
					}
					
				}
				else
				{
					for (SapHanaBwaTarget sapHanaBwaTarget : targets) {
						SapHanaBwaCollector sapHanaBwaCollector = new SapHanaBwaCollector(sapHanaBwaTarget,smcliPrereqLocation,healthCheck,false);
						sapHanaBwaCollector.collect();
					}
				}
			}
			finally  {
				// Reset the Logger
				Logger.resetLogFileToOriginal();
			}
			
			// Store the Log file into the correct directory
			copyLogAndZipData();

		} else {
			System.out.println(ResourceManager.getString("no.sapHanaBwa.systems"));
		}
		// Also runs for empty input, so a health-check request is used up by the next call either
		// way.
		healthCheck = false;
		
	}
	
	@Override
	public void updateMTMS(Collection<SapHanaBwaTarget> list) {
		// Builds a collector per target with no prerequisite location and both flags false, and
		// uses it only to update the MTMS.
		if (list != null && list.size() > 0) {
			SapHanaBwaCollector shbc = null;
			for(SapHanaBwaTarget target : list) {
				shbc = new SapHanaBwaCollector(target, null, false, false);
				shbc.updateMTMS();
			}
		} else {
			Logger.info("SapHanaBwaController.updateMTMS", ResourceManager.getString("no.sapHanaBwa.systems"));
		}
	}
	
	/**
	 * Copies the assembler's log file if one exists. It then turns each subdirectory of the
	 * sapHanaBwa tmp directory into a zip in the collection directory and deletes that
	 * subdirectory. Subdirectories left by an earlier interrupted run are packed the same way.
	 */
	private void copyLogAndZipData() {
		File logFile = SapHanaBwaReportAssembler.getLogFile();
		if(logFile != null) {
			SapHanaBwaReportAssembler.CopyLogFile(logFile);
		}
		
		StringBuilder reportFileName = null;
		
		// Check to pack any files that are not processed in SAPHANA
		// ex: SAP hana collecting data from target 3 and target 4 is in progress, MDC is killed.
		// When MDC is re-run, if the target3, target 4 information is still available then we need to
		// pack it.
		File saphanaTmpDir = new File("/opt/ibm/mdc/tmp/sapHanaBwa");
		if(saphanaTmpDir.exists() && saphanaTmpDir.isDirectory()) {
			File[] listFiles = saphanaTmpDir.listFiles();
			for(int i = 0; i < listFiles.length; i++) {
				if(listFiles[i].isDirectory()) {
					// Now we follow the naming convention as <SystemId>_<Type>_<BladeCenter SN>_<MTMS>_<date>.zip
					// SystemId and Type formation
					reportFileName = new StringBuilder(listFiles[i].getName());
					// The directory name is looked up as a system id. With no matching target the
					// directory is skipped and left in place.
					SapHanaBwaTarget modelTarget = this.getModelTarget(listFiles[i].getName());
					if(modelTarget != null) {
						reportFileName.append("_").append(modelTarget.getType());
					} else {
						System.out.println("No SAP HANA / BWA device was found for the systemid " + listFiles[i].getName());
						continue;
					}

					// BladeCenter SN and MTMS
					File bladeCenterFile = this.getSerialNumberFile(listFiles[i]);
					if (bladeCenterFile != null) {
						String name = bladeCenterFile.getName();
						name = name.replaceAll(".txt", "");
						// Example: a file named 1234567_ABCD.txt gives the parts 1234567 and ABCD.
						// The zip name then becomes <systemId>_<type>_1234567_ABCD_<time>.zip.
						String[] split = name.split("_");
						
						reportFileName.append("_").append(split[0]);
						reportFileName.append("_").append(split[1]);
				
						// Date
						reportFileName.append("_").append(TimeUtils.fTime()).append(".zip");
				
						// Now Zip
						MDCzip.performZip(listFiles[i].getAbsolutePath(), "/opt/ibm/mdc/collection/sapHanaBwa/" + reportFileName.toString());
						try {
							// The source directory is deleted only after the zip call. A
							// FileNotFoundException from the delete is logged and does not stop
							// the loop.
							FileUtils.deleteRecursive(listFiles[i]);
						} catch (FileNotFoundException e) {
							Logger.info("SapHanaBwaController.copyLogAndZipData", e.getMessage());
						}
					} else {
						// Without a .txt file the directory is neither zipped nor deleted, so it
						// stays for the next run to pick up.
						System.out.println("No Bladecenter Model and Serial file was found in the directory " + listFiles[i].getAbsolutePath());
						System.out.println("Please upload the data manually for the above directory");					
					} // End of else for bladeCenterFile     
				}
			}
		}
	}
	
	
	/**
	 * Returns the first regular file ending in .txt, or null if there is none or the argument is
	 * not a directory. If there are several such files, the choice follows listFiles order, which
	 * is unspecified.
	 */
	private File getSerialNumberFile(File sapHanaBwaTargetdirectory) {
		if (sapHanaBwaTargetdirectory.isDirectory()) {
			File[] listFiles = sapHanaBwaTargetdirectory.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File pathname) {
					if(pathname.isFile() && pathname.getName().endsWith(".txt")) {
						return true;
					}
					
					return false;
				}
			});
			
			if (listFiles.length > 0) {
				return listFiles[0];
			}
		}
		
		return null;
	}

	@Override
	public SapHanaBwaTarget getNewSystemInputTarget() {
		// The result comes from the dialog's getConfigTarget. The new-system case passes no
		// starting target, while edit and copy pass the selected one.
		SapHanaBwaTargetDialog newPanel = new SapHanaBwaTargetDialog(parent, ResourceManager.getString(createNewSystemTitle), null);
		return newPanel.getConfigTarget();
	}

	@Override
	public SapHanaBwaTarget getEditSystemInputTarget(SapHanaBwaTarget selectedConfigTarget){
		SapHanaBwaTargetDialog newPanel = new SapHanaBwaTargetDialog(parent, ResourceManager.getString(editSystemTitle), selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	@Override
	public SapHanaBwaTarget getCopySystemInputTarget(SapHanaBwaTarget selectedConfigTarget) {
		SapHanaBwaTargetDialog newPanel = new SapHanaBwaTargetDialog(parent, ResourceManager.getString(copySystemTitle), selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	@Override
	public void setControlledPanel(TargetSystemsDisplayPanel targetDisplayPanel){
		//do nothing
	}

	@Override
	public void enableTargetDisplayPanel(){
		//do nothing
		//nothing enabled
	}

	@Override
	public void disableTargetDisplayPanel(){
		//do nothing
		//nothing disabled
	}
	
	/**
	 * Collects the system ids of the loaded targets in HashMap iteration order, which is
	 * unspecified.
	 */
	public List<String> getSystemIds() {
		List<String> systemIds = new ArrayList<String>(targetObjects.size());
		for (SapHanaBwaTarget sapHanaBwaTarget : targetObjects.values()) {
			systemIds.add(sapHanaBwaTarget.getSystemId());
		}
		return systemIds;
	}
	@Override
	public boolean isHostDeletable(SapHanaBwaTarget sapHanaBwaTarget) {
		// A target with any association cannot be deleted. The user sees a popup and false is
		// returned.
		boolean hostManaging = sapHanaBwaTarget.hasAssociation();
		if(hostManaging){
			GeneralPopup gp = new GeneralPopup(ResourceManager.getString("host.delete.associated.message"), 
					ResourceManager.getString("host.delete.associated.title"));
			gp.display();
		}
		return !hostManaging;
	}
	
	@Override
	protected void processAssociationForEdit(SapHanaBwaTarget oldTarget,
			SapHanaBwaTarget newTarget) {

		// Associations are always carried over to the new target. Only when the host changed does
		// each associated device type's controller store its target list again.
		newTarget.copyAssociation(oldTarget);
		// See if association is set and hosts were changed
		if (oldTarget.hasAssociation() && !(newTarget.getHost().equals(oldTarget.getHost()))){
			
			if(oldTarget.hasSystemxAssociation()){
				@SuppressWarnings("unchecked")
				TargetController<SystemXTarget> systemxController =(TargetController<SystemXTarget>)ControllerFactory.getController(DeviceType.SYSTEMX);
				systemxController.storeTargetSystems();
			}
			if(oldTarget.hasBaldeCenterAssociation()){
				@SuppressWarnings("unchecked")
				TargetController<BladeCenterTarget> bladeController = (TargetController<BladeCenterTarget>)ControllerFactory.getController(DeviceType.BLADECENTER);
				bladeController.storeTargetSystems();
			}
			if(oldTarget.hasSmcliAssociation()){
				@SuppressWarnings("unchecked")
				TargetController<SMCLITarget> smcliController = (TargetController<SMCLITarget>)ControllerFactory.getController(DeviceType.SMCLI);
				smcliController.storeTargetSystems();
			}
			if(oldTarget.hasSanswitchAssociation()){
				@SuppressWarnings("unchecked")
				TargetController<SANSwitchTarget> sanswitchController =(TargetController<SANSwitchTarget>)ControllerFactory.getController(DeviceType.SANSWITCH);
				sanswitchController.storeTargetSystems();
			}
		}
	}
}
