/*
 * Manages the ProtecTier systems listed in the pt_ips config file, on top of the generic
 * TargetController. Parsed config lines become ProtectierTarget objects keyed by host, and new,
 * edit and copy dialogs supply the targets to add or change. Unlike the per-target model used
 * elsewhere, testing all systems and collecting both hand the whole target collection to a single
 * ProtectTierCollector. MTMS updates still use one collector per target.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.ProtectTierCollector;
import com.ibm.esa.mdc.model.ProtectierTarget;
import com.ibm.esa.mdc.ui.panels.ProtecTierTargetDialog;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * @see TargetController
 * @see IConstants
 * 
 * The target (model)/controller for the ProtecTier systems
 * 
 * This implementation deals with ProtecTier systems in the following -
 * 
 * 1.	definition/table/model-objects	
 * 2.	no scope handling
 * 
 */

public class ProtecTierController extends TargetController<ProtectierTarget> implements IConstants {

	final static String thisComponent = "ProtecTierController";
	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure " + "restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static ProtecTierController instance = null;

	static final String createNewSystemTitle = "pt.new.dialog.title";
	static final String editSystemTitle = "pt.edit.dialog.title";
	static final String copySystemTitle = "pt.copy.dialog.title";

	/**
	 * Passes the ProtecTier config file path to the superclass, which handles loading it into
	 * config lines.
	 */
	protected ProtecTierController() {
		super("/opt/ibm/mdc/system/config/pt_ips");
	}
	
	/**
	 * Creates the controller on the first call and returns the same instance afterwards.
	 */
	public static ProtecTierController getInstance() {
		if (instance == null) {
			instance = new ProtecTierController();
		}
		return instance;
	}

	@Override
	public ProtectierTarget getNewSystemInputTarget() {
		// A null third argument opens an empty dialog. getConfigTarget returns what the user
		// entered.
		ProtecTierTargetDialog newPanel = new ProtecTierTargetDialog(parent,ResourceManager.getString(createNewSystemTitle),null);
		return newPanel.getConfigTarget();
	}

	@Override
	public ProtectierTarget getEditSystemInputTarget(ProtectierTarget selectedConfigTarget) {
		ProtecTierTargetDialog newPanel = new ProtecTierTargetDialog(parent,ResourceManager.getString(editSystemTitle),selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	@Override
	public ProtectierTarget getCopySystemInputTarget(ProtectierTarget selectedConfigTarget) {
		ProtecTierTargetDialog newPanel = new ProtecTierTargetDialog(parent,ResourceManager.getString(copySystemTitle),selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	/**
	 * Tests the target passed in from the Controller call. This can be on the test of an individual target or all.
	 * 
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#testCollectionUsingModelTarget(com.ibm.esa.mdc.model.TargetObject)
	 */
	@Override
	public String testCollectionUsingModelTarget(ProtectierTarget protectierTarget) {
		// The collector is built even for a null target. In that case it is given every model
		// target, so test covers all systems, and the method always returns null.
		ProtectTierCollector pt = new ProtectTierCollector(protectierTarget);				
		if (protectierTarget == null) {
			pt.setTargetModelObjects(getModelTargets());
		}
		pt.test();
		return null;
	}

	@Override
	protected void collectUsingModelTarget(Collection<ProtectierTarget> targets,boolean ispsc) {
		// A single collector receives all targets and writes its results to the fixed pt.cfg
		// location, with ispsc set before collect runs.
		ProtectTierCollector pt = new ProtectTierCollector(null);
		String outputResultsLocation="/opt/ibm/mdc/tmp/storage/pt.cfg";
		pt.setTargetModelObjects(targets);
		pt.setOutputResultsLocation(outputResultsLocation);
		pt.setPsc(ispsc);
		pt.collect();		
	}

	@Override
	public void updateMTMS(Collection<ProtectierTarget> targets) {
		for (ProtectierTarget target : targets) {
			// Each target gets its own collector for the MTMS update.
			ProtectTierCollector ptc = new ProtectTierCollector(target);
			ptc.updateMTMS();
		}
	}

	@Override
	protected void processForTargetObjects(List<String> configLines) {
		// Rebuilds the host-keyed map on each call, with capacity of the line count plus 10.
		// Unparsable lines are skipped, and a duplicate host keeps its last line.
		targetObjects = new HashMap<String, ProtectierTarget>(configLines.size()+10);
		
		ProtectierTarget aTarget = null;
		for (String aTargetSystem : configLines) {
			aTarget = ProtectierTarget.getTarget(aTargetSystem);
			if (aTarget!=null) {
				targetObjects.put(aTarget.getHost(), aTarget);
			}
		}
	}
}
