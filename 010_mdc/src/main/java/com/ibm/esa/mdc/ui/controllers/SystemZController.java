/*
 * Manages the System z targets listed in a hosts file through one shared controller instance.
 * Config lines are turned into host-keyed target objects, and the add, edit and copy dialogs
 * return new target settings. For test, collection and MTMS update, a separate SystemZCollector is
 * created for each target. A test covers either one target or, when given null, every configured
 * target, and ends with a printed failure count.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.SystemZCollector;
import com.ibm.esa.mdc.model.SystemZTarget;
import com.ibm.esa.mdc.ui.panels.SystemzTargetDialog;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SystemZController extends TargetController<SystemZTarget> implements IConstants{
	static final String COPYRIGHT="Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	static final String thisComponent="SystemZController";
	static final String createNewSystemTitle="systemz.new.dialog.title";
	static final String editSystemTitle="systemz.edit.dialog.title";
	static final String copySystemTitle="systemz.copy.dialog.title";
	static final String hostsFile="/opt/ibm/mdc/system/config/systemz_hosts.cfg";
	
	private static SystemZController instance=null;

	private SystemZController() {
		super(hostsFile);
	}
 
	/**
	 * Lazily creates the shared instance on the first call and returns that same object
	 * afterwards.
	 */
	public static SystemZController  getInstance(){
		if (instance == null)
			instance=new SystemZController();
        return instance;
	}
	
	public  List<String> getTargetSystems() {
		return targetSystemsList;
	}
	
	/**
	 * A null target delegates to test_all. A single target's summary reports "0" failures for
	 * return code 0 and "1" for any other code. Both paths return null.
	 */
	public String testCollectionUsingModelTarget(SystemZTarget target){
		if (target == null) {
			test_all();
		} else {
			SystemZCollector szc=new SystemZCollector(target);
			int rc=szc.test();
			System.out.println("\n"+ResourceManager.getString("test.summary"));
			if (rc==0)
				System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures","0"));
			else
				System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures","1"));

		}
		return null;
	}
	
	/**
	 * Counts targets whose test returns nonzero. For example, return codes 0, 3, 0, 1 give a count
	 * of 2. When there are no targets, only the no-systems message is printed.
	 */
	private void test_all(){
		int failures=0;
		SystemZTarget target=null;
		Collection<SystemZTarget> modelTargets=getModelTargets();
		if (modelTargets!=null && modelTargets.size()>0) {
			Iterator<SystemZTarget> it=getModelTargets().iterator();
			while(it.hasNext()) {
				target=it.next();
				SystemZCollector szc=new SystemZCollector(target);
				int rc=szc.test();
				if (rc!=0){
					failures++;
				}
			}
			System.out.println("\n"+ResourceManager.getString("test.summary"));
			System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures",new Integer(failures).toString()));
		} else {
			System.out.println(ResourceManager.getString("no.systemz.systems"));
		}
	}
	
	/**
	 * Each target gets its own collector carrying the psc flag. A null or empty collection only
	 * prints the no-systems message.
	 */
	protected void collectUsingModelTarget(Collection<SystemZTarget> targets, boolean ispsc) {
		if (targets!=null && targets.size()>0) {
			Iterator<SystemZTarget> it=targets.iterator();
			
			SystemZCollector szc=null;
			SystemZTarget target=null;
			
			while(it.hasNext()) {
				target=it.next();
				szc=new SystemZCollector(target);
				szc.setPsc(ispsc);
				szc.collect();
			}
		} else {
			System.out.println(ResourceManager.getString("no.systemz.systems"));
		}
	}
	
	/**
	 * Every target in the collection gets a fresh collector whose updateMTMS is called.
	 */
	public void updateMTMS(Collection<SystemZTarget> targets){
		SystemZCollector szc=null;

		Iterator<SystemZTarget> it=targets.iterator();
		SystemZTarget target=null;
		
		while(it.hasNext()) {
			target=it.next();
			szc=new SystemZCollector(target);
			szc.updateMTMS();
		}
	}
	
	/**
	 * The dialog opens with no preselected target, and its getConfigTarget result is returned.
	 */
	public SystemZTarget getNewSystemInputTarget(){
		SystemzTargetDialog newPanel=new SystemzTargetDialog(parent,ResourceManager.getString(createNewSystemTitle),null);
		return newPanel.getConfigTarget();
	}
	
	public SystemZTarget getEditSystemInputTarget(SystemZTarget selectedConfigTarget){
		SystemzTargetDialog newPanel=new SystemzTargetDialog(parent,ResourceManager.getString(editSystemTitle),selectedConfigTarget);
		return newPanel.getConfigTarget();
	}
	
	public SystemZTarget getCopySystemInputTarget(SystemZTarget selectedConfigTarget){
		SystemzTargetDialog newPanel=new SystemzTargetDialog(parent,ResourceManager.getString(copySystemTitle),selectedConfigTarget);
		return newPanel.getConfigTarget();
	}
	
	/**
	 * Replaces the map with host-keyed targets and ten spare slots. A later line with the same
	 * host overwrites an earlier one, and lines that getTarget cannot parse (null) are skipped.
	 */
	protected void processForTargetObjects(List<String> configLines) { // systemz 
		targetObjects =new HashMap<>(configLines.size()+10);
		SystemZTarget aTarget=null;
		for (Iterator<String> iter = configLines.iterator(); iter.hasNext();) {
			String aTargetSystem = iter.next();
			aTarget=SystemZTarget.getTarget(aTargetSystem);
			if (aTarget != null)
				targetObjects.put(aTarget.getHost(), aTarget);
		}
		
	}
	
}
