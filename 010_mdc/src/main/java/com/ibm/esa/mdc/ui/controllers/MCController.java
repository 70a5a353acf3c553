/*
 * Singleton controller for management console targets, configured from a fixed mc_ip.cfg path.
 * Each target's type string decides its part in collection: only "YES" targets go into the bulk
 * collection list, and a "NO" target is hidden from single-host lookup. Before collecting or
 * updating MTMS, the ManagementConsoles singleton is given the HMC origin id and then the target
 * list. Editing a target that has associations so that its host changes makes the IBM i controller
 * store its targets again.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.ManagementConsoles;
import com.ibm.esa.mdc.model.IBMiTarget;
import com.ibm.esa.mdc.model.MCTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.panels.MCTargetDialog;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MCController extends TargetController<MCTarget> implements
		IConstants {
	static final String thisComponent = "MCController";
	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
			+ "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. "
			+ "US Government Users restricted Rights - Use, Duplication or"
			+ " Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	static final String createNewSystemTitle = "mc.new.dialog.title";
	static final String editSystemTitle = "mc.edit.dialog.title";
	static final String copySystemTitle = "mc.copy.dialog.title";

	private static MCController instance = null;

	private MCController() {
		super("/opt/ibm/mdc/system/config/mc_ip.cfg");
	}

	public static MCController getInstance() {
		if (instance == null) {
			instance = new MCController();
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
	public MCTarget getNewSystemInputTarget() {

		MCTargetDialog newPanel = new MCTargetDialog(parent,
				ResourceManager.getString(MCController.createNewSystemTitle),
				null);
		return newPanel.getConfigTarget();
	}

	@Override
	public MCTarget getEditSystemInputTarget(
			MCTarget selectedConfigTarget) {

		MCTargetDialog newPanel = new MCTargetDialog(parent,
				ResourceManager.getString(MCController.editSystemTitle),
				selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	@Override
	public MCTarget getCopySystemInputTarget(MCTarget selectedConfigTarget) {

		MCTargetDialog newPanel = new MCTargetDialog(parent,
				ResourceManager.getString(MCController.copySystemTitle),
				selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	/**
	 * This method allows one to test a target system before adding it to the
	 * MDC system.
	 * 
	 * @param mcTarget
	 *            MCTarget the MCTarget to be tested or null
	 * @return String test result
	 */
	@Override
	public String testCollectionUsingModelTarget(MCTarget mcTarget) {
		ManagementConsoles mc = ManagementConsoles.getInstance();
		// With no target given, the collector is loaded with all configured consoles before
		// test(null); otherwise its list is left unchanged. The method always returns null.
		if (mcTarget == null){
			mc.setTargetModelObjects(this.getModelTargets());
		}
		mc.test(mcTarget);
		return null;
	}

	/*
	 * do collection
	 */
	@Override
	protected void collectUsingModelTarget(Collection<MCTarget> targets, boolean ispsc) {
		// An empty collection skips the collector entirely and only prints the not-configured
		// message.
		if (targets.size() > 0) {
			ManagementConsoles hmc = ManagementConsoles.getInstance();
			// The origin is set to the HMC device id before the targets are assigned, the same
			// order updateMTMS uses.
			hmc.setOrigin(DeviceType.HMC.getId());
			hmc.setTargetModelObjects(targets);
			hmc.collect("/opt/ibm/mdc/tmp/storage/hmc.cfg");
		} else {
			System.out.println(Messages.MDC_MC_not_configured);
		} 
	}

	@Override
	public void updateMTMS(Collection<MCTarget> targets) {
		ManagementConsoles hmc = ManagementConsoles.getInstance();
		hmc.setOrigin(DeviceType.HMC.getId());
		hmc.setTargetModelObjects(targets);
		hmc.updateMTMS();
	}
	
	/**
	 * Overload taking general Targets. A null argument means the filtered "YES" list from
	 * getModelTargetsForCollection is used. Otherwise the given collection is treated as MCTargets
	 * through an unchecked cast, and ispsc is passed as false in both cases.
	 */
	@Override
	public void collectUsingModelTarget(Collection<Target> targets) {
	
		if (targets == null) {
			collectUsingModelTarget(
				this.getModelTargetsForCollection(), false);
		} else {
			collectUsingModelTarget((Collection<MCTarget>)(Collection<?>) targets, false);
		}
	}
	
	@Override
	public MCTarget getModelTargetForCollection(String host) {
		MCTarget mcTarget = this.targetObjects.get(host);
		// A target whose type is "NO" is reported as absent, just like an unknown host. Any other
		// type value is returned as found, including values that are neither "YES" nor "NO".
		if ((mcTarget != null) && (mcTarget.getType().equals("NO"))) {
			mcTarget = null;
		}
		return mcTarget;
	}
	
	@Override
	public Collection<MCTarget> getModelTargetsForCollection() {
		// Only targets with the exact type "YES" are kept. A type that is neither "YES" nor "NO"
		// is therefore returned by the single-host lookup but left out of this list.
		List<MCTarget> mcTargets = new ArrayList<MCTarget>();
		
		for (MCTarget mcTarget :this.getModelTargets()) {
			if (mcTarget.getType().equals("YES")) {
				mcTargets.add(mcTarget);
			}
		}
		return mcTargets;
	}
	
	@Override
	public boolean isHostDeletable(MCTarget aTarget) {
	      // A console with associations cannot be deleted: a popup is shown and false is returned.
	      // Otherwise the method returns true without a popup.
	      boolean hostManaging = aTarget.hasAssociation();
	      if (hostManaging) {
	        // set up general popup for "cannot delete"
	    	GeneralPopup gp = new GeneralPopup(  ResourceManager.getString("host.delete.associated.message"),
	        		ResourceManager.getString("host.delete.associated.title"));
	        gp.display();
	      }
	      return !hostManaging;
	  }

	@Override
	protected void processForTargetObjects(List<String> configLines) {
		// Rebuilds the host-keyed map from the config lines; unparseable lines are skipped, and
		// for duplicate hosts the last line wins.
		targetObjects = new HashMap<String, MCTarget>(configLines.size() + 10);
		MCTarget aTarget = null;
		for (String aTargetSystem : configLines) {
			aTarget = MCTarget.getTarget(aTargetSystem);
			if (aTarget != null) {
				targetObjects.put(aTarget.getHost(), aTarget);
			}
		}
	}
	
	@Override
	protected void processAssociationForEdit(MCTarget oldTarget,  MCTarget newTarget) {
		// The association is copied first, so the new target keeps the old links whether or not
		// the host changed.
		newTarget.copyAssociation(oldTarget);

		// The IBM i targets are stored again only when the old target had associations and its
		// host string differs exactly from the new one.
		if (oldTarget.hasAssociation() && !newTarget.getHost().equals(oldTarget.getHost())) {
			// The factory result is cast to the raw TargetController type before being assigned to
			// the IBM i controller variable.
			TargetController<IBMiTarget> controller = (TargetController)ControllerFactory
					.getController(DeviceType.IBMI);
			controller.storeTargetSystems();
		}
	}
}
