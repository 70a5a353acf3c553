/*
 * Manages TS3500 targets read from a fixed IP config file, and opens dialogs to add, edit or copy
 * them. Unlike the per-target collectors of other device types, every test, collection and MTMS
 * update goes through one shared TS3500Collector instance. That collector is handed the target
 * collection before the action runs.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.TS3500Collector;
import com.ibm.esa.mdc.model.TS3500Target;
import com.ibm.esa.mdc.ui.panels.TS3500TargetDialog;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TS3500Controller extends TargetController<TS3500Target> implements IConstants{
	static final String thisComponent = "TS3500Controller";
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	static final String createNewSystemTitle = "ts3500.new.dialog.title";
	static final String editSystemTitle = "ts3500.edit.dialog.title";
	static final String copySystemTitle = "ts3500.copy.dialog.title";
	
	
	private static TS3500Controller instance = null;

	/**
	 * The path given here is the config file from which the superclass loads the target lines.
	 */
	private TS3500Controller() {
		super("/opt/ibm/mdc/system/config/TS3500_ips");
	}
 
	/**
	 * Lazily creates the shared instance on the first call and returns that same object
	 * afterwards.
	 */
	public static TS3500Controller getInstance() {
		if (instance == null)
			instance = new TS3500Controller();
        return instance;
	}
	
	public TS3500Target getNewSystemInputTarget(){
		TS3500TargetDialog newPanel=new TS3500TargetDialog(parent,ResourceManager.getString(createNewSystemTitle),null);
		return newPanel.getConfigTarget();
	}
	
	public TS3500Target getEditSystemInputTarget(TS3500Target selectedConfigTarget){
		TS3500TargetDialog newPanel=new TS3500TargetDialog(parent,ResourceManager.getString(editSystemTitle),selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	public TS3500Target getCopySystemInputTarget(TS3500Target selectedConfigTarget){
		TS3500TargetDialog newPanel=new TS3500TargetDialog(parent,ResourceManager.getString(copySystemTitle),selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	/**
	 * Only the null case loads every configured target into the collector before calling
	 * test(null). A single target is passed straight to test. The method returns null.
	 */
	public String testCollectionUsingModelTarget(TS3500Target ts3500Target) {
		TS3500Collector ts3500 = TS3500Collector.getInstance();
		// a null target tests all configured targets
		if (ts3500Target==null)
			ts3500.setTargetModelObjects(getModelTargets());
		ts3500.test(ts3500Target);
		return null;
		
	}
	
	/**
	 * The targets must be set on the collector first, because collect receives only a CLI config
	 * path and the psc flag.
	 */
	protected void collectUsingModelTarget(Collection<TS3500Target> targets, boolean ispsc) {
		TS3500Collector ts3500 = TS3500Collector.getInstance();
		ts3500.setTargetModelObjects(targets);
		ts3500.collect("/opt/ibm/mdc/tmp/storage/TS3500CLI.cfg", ispsc);
	}
	
	/**
	 * The origin is set to the TS3500 device id before the targets are handed over and the update
	 * runs.
	 */
	public void updateMTMS(Collection<TS3500Target> targets){
		TS3500Collector tc = TS3500Collector.getInstance();
		tc.setOrigin(DeviceType.TS3500.getId());
		tc.setTargetModelObjects(targets);
		tc.updateMTMS();
	}
	
	/**
	 * Rebuilds the host-keyed map with ten spare slots. Duplicate hosts keep the last line, and
	 * lines that getTarget cannot parse (null) are skipped.
	 */
	protected void processForTargetObjects(List<String> configLines) { // ts3500 
		targetObjects =new HashMap<>(configLines.size()+10);
		TS3500Target aTarget = null;
		for (Iterator<String> iter = configLines.iterator(); iter.hasNext();) {
			String aTargetSystem = iter.next();
			aTarget = TS3500Target.getTarget(aTargetSystem);
			if (aTarget != null)
				targetObjects.put(aTarget.getHost(), aTarget);
		}
		
	}
}
