/*
 * Manages the System x targets listed in a hosts file, running test, collection and MTMS updates
 * for them through SystemXCollector. Before any collector is used, each target's stored DSA part
 * name is matched to a file in the directory named by the "dsa.path" system property, and a target
 * with no match gets no collector. When config lines become target objects, or a target is added,
 * edited or deleted, the target is linked both ways with each SAP HANA / BWA target whose system
 * ID it lists. Those targets come from that device type's controller. Only targets that list no
 * system IDs are chosen for a default collection run.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.SystemXCollector;
import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.model.SystemXTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.panels.SystemxTargetDialog;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Singleton controller; the private constructor hands the hosts file path to TargetController,
 * which supplies the target list and map this class fills and reads.
 */
public class SystemXController extends TargetController<SystemXTarget> implements IConstants{
	static final String COPYRIGHT="Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	static final String thisComponent="SystemXController";
	static final String createNewSystemTitle="systemx.new.dialog.title";
	static final String editSystemTitle="systemx.edit.dialog.title";
	static final String copySystemTitle="systemx.copy.dialog.title";
	
	/**
	 * The superclass loads this file, and migrateSystemXConfigTo_3_5 also reads and rewrites it
	 * directly.
	 */
	static final String hostsFile="/opt/ibm/mdc/system/config/systemx_hosts.cfg";
	
	static String[] dsaVersions=null;

	private static SystemXController instance=null;
	
	private SystemXController() {
		super(hostsFile);
	}
 
	/**
	 * Lazily creates the shared instance on the first call; every later call returns that same
	 * object.
	 */
	public static SystemXController  getInstance(){
		if (instance == null)
			instance=new SystemXController();
        return instance;
	}
	
	public  List<String> getTargetSystems() {
		return targetSystemsList;
	}
	
	/**
	 * A null target tests every configured target through test_all. Otherwise one target is tested
	 * and a summary is printed with a failure count of "0" or "1", whatever nonzero code the test
	 * gave. Both paths return null.
	 */
	public String testCollectionUsingModelTarget(SystemXTarget systemXTarget){
		if (systemXTarget ==null){
			test_all();
		} else {
			// A null result means no file in the dsa.path directory ends with the stored part
			// name, so no collector is built and the test counts as failed.
			String dsaFileName=getDSAFileName(systemXTarget.getDsaFileName());
			int rc=0;
			if (dsaFileName!=null){
				SystemXCollector sxc=new SystemXCollector(systemXTarget);
				sxc.setPortableDSA(dsaFileName);
				rc=sxc.test();
			} else {
				rc=1; // set failure
				System.out.println("\n"+ResourceManager.getStringNonNLSSub("systemx.error.dsa.partname",systemXTarget.getDsaFileName(),systemXTarget.getHost()));
			}
			
			System.out.println("\n"+ResourceManager.getString("test.summary"));
			if (rc==0)
				System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures","0"));
			else
				System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures","1"));
		}
		return null;
	
	}
	
	/**
	 * Counts each target whose test returns nonzero or has no matching DSA file. For example, if
	 * there are three targets, one has no DSA match and one test returns 2, the summary prints 2.
	 */
	private void test_all(){
		int failures=0;
		SystemXTarget target=null;
		
		Collection<SystemXTarget> modelTargets=getModelTargets();
		if (modelTargets!=null && modelTargets.size()>0) {
			Iterator<SystemXTarget> it=getModelTargets().iterator();
			
			while(it.hasNext()) {
				target=it.next();
			
				int rc=0;
				String dsaFileName=getDSAFileName(target.getDsaFileName());
				if (dsaFileName!=null){
					SystemXCollector sxc=new SystemXCollector(target);
					sxc.setPortableDSA(dsaFileName);
					rc=sxc.test();
				} else {
					rc=1;
					System.out.println("\n"+ResourceManager.getStringNonNLSSub("systemx.error.dsa.partname",target.getDsaFileName(),target.getHost()));
				}
				
				if (rc!=0){
					failures++;
				}
			}
			System.out.println("\n"+ResourceManager.getString("test.summary"));
			System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures",new Integer(failures).toString()));
		} else {
			System.out.println(ResourceManager.getString("no.systemx.systems"));
		}
	}
	
	/**
	 * Rewrites every config line as host, user, password, DSA part name, "None". The fourth field
	 * is reduced by getDSAPartName, so "x_portable_windows_i386.exe" becomes "windows_i386.exe".
	 * Each line must have at least four comma-separated fields. The result is written back through
	 * storeTargetSystems, and the method returns true once that call completes.
	 */
	public static boolean migrateSystemXConfigTo_3_5(){
		Logger.info(thisComponent,"migrate SystemX Config file");
		List<String> systemsList=FileUtils.readFile(hostsFile);
		// host,username,pwd,dsa
		String[] config=null;
		for (int i=0;i<systemsList.size();i++){
			config=systemsList.get(i).split(",");
			systemsList.set(i,(new StringBuilder(config[0]).append(",").append(config[1]).append(",").append(config[2]).append(",").append(getDSAPartName(config[3])).append(",").append("None")).toString());
		}
		
		TargetController.storeTargetSystems(hostsFile, systemsList);
		return true;
	}

	/**
	 * With null, only unassociated targets are collected. Otherwise the Target collection is cast
	 * unchecked to SystemXTarget, so each element must really be a SystemXTarget. In both cases
	 * the psc flag is false.
	 */
	public  void collectUsingModelTarget(Collection<Target> targets) {
		if (targets == null)
			collectUsingModelTarget(getModelTargetsForCollection(), false);
		else
			collectUsingModelTarget((Collection)targets, false);
	}
	
	/**
	 * A fresh collector is made for each target and given its DSA file and the psc flag before
	 * collect runs. Targets without a DSA match get a message and are skipped, and the rest still
	 * run. A null or empty collection only prints the no-systems message.
	 */
	protected  void collectUsingModelTarget(Collection<SystemXTarget> targets, boolean ispsc) {
		if (targets!=null && targets.size()>0) {
			Iterator<SystemXTarget> it=targets.iterator();
			
			SystemXCollector sxc=null;
			SystemXTarget target=null;
			
			while(it.hasNext()) {
				target=it.next();
				String dsaFileName=getDSAFileName(target.getDsaFileName());
				
				if (dsaFileName!=null){
					sxc=new SystemXCollector(target);
					sxc.setPortableDSA(dsaFileName);
					sxc.setPsc(ispsc);
					sxc.collect();
				} else {
					System.out.println("\n"+ResourceManager.getStringNonNLSSub("systemx.error.dsa.partname",target.getDsaFileName(),target.getHost()));
				} 
			}
		} else {
			System.out.println(ResourceManager.getString("no.systemx.systems"));
		}
	}
	
	/**
	 * Targets with no matching DSA file are skipped without any message, unlike in test and
	 * collect.
	 */
	public void updateMTMS(Collection<SystemXTarget> targets){
		SystemXCollector sxc=null;

		Iterator<SystemXTarget> it=targets.iterator();
		SystemXTarget target=null;
		
		while(it.hasNext()) {
			target=it.next();
			String  dsaFileName=getDSAFileName(target.getDsaFileName());
			if (dsaFileName!=null){
				sxc=new SystemXCollector(target);
				sxc.setPortableDSA(dsaFileName);
				sxc.updateMTMS();
			}
		}
	}
	
	/**
	 * Returns the directory's entry names, or an empty array when the directory does not exist or
	 * has no entries. File.list gives no guaranteed order.
	 */
	public static String[] getDSAVersions(){
		String[] dsaVersions=new String[0];
		
		File dsaPath=new File(System.getProperty("dsa.path"));
		if (dsaPath.exists()) {
			String[] temp=dsaPath.list();
			if (temp.length>0)
				dsaVersions=temp;
		}
		return dsaVersions;
	}
	
	public static String[] getSortedDSAVersions(){
		String[] dsaVersions=getDSAVersions();
		// Reverse lexicographic order by String.compareTo, so ["a1","b2","a3"] becomes
		// ["b2","a3","a1"].
		Arrays.sort(dsaVersions, new Comparator<String>() {
			public int compare(String s1, String s2) {
				return s2.compareTo(s1); // sort in the reverse order.
			}
		});
		return dsaVersions;
	}
	
	/**
	 * The dialog starts with no target. Its getConfigTarget result is returned as the new target.
	 */
	public SystemXTarget getNewSystemInputTarget(){
		SystemxTargetDialog newPanel=new SystemxTargetDialog(parent,ResourceManager.getString(createNewSystemTitle),null);
		return newPanel.getConfigTarget();
	}
	
	public SystemXTarget getEditSystemInputTarget(SystemXTarget selectedConfigTarget){
		SystemxTargetDialog newPanel=new SystemxTargetDialog(parent,ResourceManager.getString(editSystemTitle),selectedConfigTarget);
		return newPanel.getConfigTarget();
	}
	
	public SystemXTarget getCopySystemInputTarget(SystemXTarget selectedConfigTarget){
		SystemxTargetDialog newPanel=new SystemxTargetDialog(parent,ResourceManager.getString(copySystemTitle),selectedConfigTarget);
		return newPanel.getConfigTarget();
	}
	
	/**
	 * Returns the last directory entry whose name ends with the part name, or null when nothing
	 * matches, the directory is empty, or the part name is "". For example, part
	 * "windows_i386.exe" against ["a_portable_windows_i386.exe","b_portable_rhel5_x86-64.bin"]
	 * yields the first entry. With several matches, the winner depends on the unordered listing.
	 */
	public static String getDSAFileName(String partName){
		String dsaFileName=null;
		String[] dsaVersions=getDSAVersions();
		if (dsaVersions.length==0 || partName.length()==0){
			return dsaFileName;
		}
		
		for (int i=0;i<dsaVersions.length;i++){
			if (dsaVersions[i].endsWith(partName))
				dsaFileName=dsaVersions[i];
		}
		
		return dsaFileName;
	}
	
	/**
	 * The greedy regex removes everything up to and including the last "portable_". A name without
	 * it comes back unchanged. The result is the suffix that getDSAFileName matches on.
	 */
	public static String getDSAPartName(String dsaFileName){
		return dsaFileName.replaceFirst(".*portable_", "");
	}
	
	/**
	 * Rebuilds the host-keyed map from scratch. A later line with the same host replaces an
	 * earlier one, and lines that getTarget cannot parse (null) are dropped. Each listed system ID
	 * is resolved through the SAP HANA / BWA controller, so that controller's targets must already
	 * be loaded. IDs that are not found are logged and left unlinked.
	 */
	protected void processForTargetObjects(List<String> configLines) { // systemx 
		// Sized with ten spare slots beyond the line count.
		targetObjects =new HashMap<>(configLines.size()+10);
		SystemXTarget aTarget=null;
		@SuppressWarnings("unchecked")
		TargetController<SapHanaBwaTarget> sapHanaBwaController = (TargetController<SapHanaBwaTarget>)ControllerFactory
		.getController(DeviceType.SAPHANABWA); 
		String systemIds[] = null;
		for (Iterator<String> iter = configLines.iterator(); iter.hasNext();) {
			String aTargetSystem = iter.next();
			aTarget=SystemXTarget.getTarget(aTargetSystem);
			if (aTarget != null) {
				targetObjects.put(aTarget.getHost(), aTarget);
				systemIds = aTarget.getSystemIds();
				if (systemIds != null) {
					SapHanaBwaTarget modelTarget = null;
					for (int i = 0; i < systemIds.length; i++) {
						modelTarget = sapHanaBwaController.getModelTarget(systemIds[i]);
						if (modelTarget != null) {
							aTarget.addSapHanaBwaTarget(modelTarget);
							modelTarget.addSystemxAssociation(aTarget);
						} else {
							Logger.error(thisComponent, "unable to find SAP HANA / BWA appliance with System ID "+systemIds[i]);
						}
					}
				}
			} 
		}
		
	}
	
	/**
	 * Applies the same two-way linking as loading, to a single added target.
	 */
	protected void processAssociationForAdd(SystemXTarget aTarget) {
		String systemIds[] = null;
		systemIds = aTarget.getSystemIds();
		@SuppressWarnings("unchecked")
		TargetController<SapHanaBwaTarget> sapHanaBwaController = (TargetController<SapHanaBwaTarget>)ControllerFactory
		.getController(DeviceType.SAPHANABWA);
		
		if (systemIds != null) {
			SapHanaBwaTarget modelTarget = null;
			for (int i = 0; i < systemIds.length; i++) {
				modelTarget = sapHanaBwaController.getModelTarget(systemIds[i]);
				if (modelTarget != null) {
					aTarget.addSapHanaBwaTarget(modelTarget);
					modelTarget.addSystemxAssociation(aTarget);
				} else {
					Logger.error(thisComponent, "unable to find SAP HANA / BWA appliance with System ID "+systemIds[i]);
				}
			}
		}
		
	}

	protected void processAssociationForDelete(SystemXTarget aTarget) {
		aTarget.removeAllSapHanaBwaAssociation();
	}

	/**
	 * Old links are removed before new ones are made. If the old and new target are the same
	 * object, its fresh links therefore survive.
	 */
	protected void processAssociationForEdit(SystemXTarget oldTarget, SystemXTarget newTarget) {
		processAssociationForDelete(oldTarget);
		processAssociationForAdd(newTarget);
	}

	
	/**
	 * Shows a target as "host : Associated" when it lists system IDs (non-null), else "host :
	 * Not-Associated". Other values render with the default text. The configured label itself is
	 * returned.
	 */
	public ListCellRenderer getTargetSystemsListCellRenderer(){
		return new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				if ( value instanceof SystemXTarget ) {
					SystemXTarget systemXTarget = (SystemXTarget)value;
					String systemIds[] = systemXTarget.getSystemIds();
					String append = "Not-Associated";
					if (systemIds != null) {
						append = "Associated"; 
					}
					super.getListCellRendererComponent(list, systemXTarget.getHost() + " : "	+ append, index, isSelected, cellHasFocus);
				} else {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
				return this;
			}
		};
	}

	/**
	 * Keeps only targets whose system IDs are null. This is the set a null argument to
	 * collectUsingModelTarget collects.
	 */
	public Collection<SystemXTarget> getModelTargetsForCollection() {
		List<SystemXTarget> sysxTargets = new ArrayList<SystemXTarget>();
		Iterator<SystemXTarget> it =getModelTargets().iterator();
		while (it.hasNext()) {
			SystemXTarget systemXTarget = it.next();
			if (systemXTarget.getSystemIds() == null)
				sysxTargets.add(systemXTarget);
		}
		return sysxTargets;
	}
	
	// main to test updateMTMS for a dsa target system
	public static void main(String[] args){
		// Builds three sample targets, points dsa.path at a fixed directory, runs updateMTMS on
		// them, and prints each host with its serial, all on one line because print adds no
		// newline.
		Collection<SystemXTarget> list=new ArrayList<SystemXTarget>();
		list.add(new SystemXTarget("203.0.113.10","root","<password>","rhel5_x86-64.bin"));
		list.add(new SystemXTarget("203.0.113.11","Administrator","<password>","windows_i386.exe"));
		list.add(new SystemXTarget("localhost","-","-","windows_x86-64.exe"));
		System.setProperty("dsa.path","/opt/ibm/mdc/portable_dsa");
		getInstance().updateMTMS(list);
		Iterator<SystemXTarget> it=list.iterator();
		SystemXTarget target=null;
		while(it.hasNext()){
			target=it.next();
			System.out.print(target.getHost()+": "+target.getSerial());
		}
	}
}
