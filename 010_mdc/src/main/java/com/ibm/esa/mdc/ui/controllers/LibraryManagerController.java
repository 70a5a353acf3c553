/*
 * Singleton controller for library manager targets, built on the superclass with a fixed LM_ips
 * config path. Stored config lines are parsed into LibraryManagerTarget objects keyed by host, and
 * the create, edit and copy actions each open the same dialog with a different title key. Testing,
 * collection and MTMS updates are all handed to the LibraryManager singleton. Collection and MTMS
 * update always set its target list first, while testing sets it only when no single target is
 * given.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.LibraryManager;
import com.ibm.esa.mdc.model.LibraryManagerTarget;
import com.ibm.esa.mdc.ui.panels.LibraryManagerTargetDialog;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class LibraryManagerController extends TargetController<LibraryManagerTarget> implements IConstants {


	static final String thisComponent = "LibraryManagerController";
	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
			"(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " +
			"US Government Users restricted Rights - Use, Duplication or" +
			" Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	static final String createNewSystemTitle = "lm.new.dialog.title";
	static final String editSystemTitle = "lm.edit.dialog.title";
	static final String copySystemTitle = "lm.copy.dialog.title";
	
	private static LibraryManagerController instance = null;

	private LibraryManagerController() {
		super("/opt/ibm/mdc/system/config/LM_ips");
	}

	/**
	 * Lazily creates the single instance on the first call; later calls return that same object.
	 */
	public static LibraryManagerController getInstance() {
		if (instance == null) {
			instance = new LibraryManagerController();
		}
		return instance;
	}

	/**
	 * This method invokes the dialog to get the input from the user for
	 * target
	 * to a new system target.
	 *
	 * @return TargetSystem instance with the parameters.
	 */
	@Override
	public LibraryManagerTarget getNewSystemInputTarget() {
		// A null target makes this the create case; the method returns whatever the dialog's
		// getConfigTarget yields.
		LibraryManagerTargetDialog newPanel = new LibraryManagerTargetDialog(
				parent,
				ResourceManager.getString(LibraryManagerController.createNewSystemTitle),
				null);
		return newPanel.getConfigTarget();
	}

	@Override
	public LibraryManagerTarget getEditSystemInputTarget(LibraryManagerTarget selectedConfigTarget) {
		LibraryManagerTargetDialog newPanel = new LibraryManagerTargetDialog(
				parent,
				ResourceManager.getString(LibraryManagerController.editSystemTitle),
				selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	@Override
	public LibraryManagerTarget getCopySystemInputTarget(LibraryManagerTarget selectedConfigTarget) {
		// Copy uses the same dialog as edit with the selected target passed in; only the title key
		// differs.
		LibraryManagerTargetDialog newPanel = new LibraryManagerTargetDialog(
				parent,
				ResourceManager.getString(LibraryManagerController.copySystemTitle),
				selectedConfigTarget);
		return newPanel.getConfigTarget();
	}


	/**
	 * This method allows one to test a target system before adding it to the
	 * MDC system.
	 *
	 * @param libraryManagerTarget
	 *
	 * @return String test result
	 */
	@Override
	public String testCollectionUsingModelTarget(LibraryManagerTarget libraryManagerTarget) {

		LibraryManager lm = LibraryManager.getInstance();
		// With no single target given, the collector is first loaded with every configured target,
		// so test(null) has the full list to work with; with a target, the collector's list is
		// left as it was.
		if (libraryManagerTarget == null){
			lm.setTargetModelObjects(this.getModelTargets());
		}
		lm.test(libraryManagerTarget);

		// Always returns null, so callers get no result text through this return value.
		return null;
	}

	/*
	 * Do Collection
	 */
	@Override
	protected void collectUsingModelTarget(Collection<LibraryManagerTarget> targets, boolean ispsc) {

		LibraryManager lm = LibraryManager.getInstance();
		lm.setTargetModelObjects(targets);
		// The ispsc flag is not used here; collection output goes to the fixed lm.cfg path.
		lm.collect("/opt/ibm/mdc/tmp/storage/lm.cfg");
	}
	
	@Override
	public void updateMTMS(Collection<LibraryManagerTarget> targets){
		LibraryManager lm = LibraryManager.getInstance();
		lm.setTargetModelObjects(targets);
		lm.updateMTMS();
	}
	
	@Override
	protected void processForTargetObjects(List<String> configLines) {
		// Rebuilds the map from scratch, sized to the line count plus 10. Lines that getTarget
		// rejects with null are dropped, and a later line with the same host replaces an earlier
		// one.
		targetObjects = new HashMap<String, LibraryManagerTarget>(
				configLines.size() + 10);
		LibraryManagerTarget aTarget = null;
		for (String aTargetSystem : configLines) {
			aTarget = LibraryManagerTarget.getTarget(aTargetSystem);
			if (aTarget != null) { // no invalid ones getting in
				targetObjects.put(aTarget.getHost(), aTarget);
			}
		}
	}
	

}
