package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.FlexSystemManager;
import com.ibm.esa.mdc.model.FSMTarget;
import com.ibm.esa.mdc.model.IBMiTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.panels.FSMTargetDialog;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The Class FSMController.
 * Utility class to manage the FSM target machine configuration.
 */
public class FSMController extends TargetController<FSMTarget> implements IConstants {
	
	/** The component id. */
    static final String thisComponent = "FSMController";
    
    /** The COPYRIGHT String. */
    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /** localized title for create new FSM system dialog */
    static final String createNewSystemTitle = "fsm.new.dialog.title";
    
    /** localized title for edit FSM system dialog */
    static final String editSystemTitle = "fsm.edit.dialog.title";

    /** localized title for copy FSM system dialog */
    static final String copySystemTitle = "fsm.copy.dialog.title";
    
    /** Instance of controller object. */
    private static FSMController instance = null;
                    
    /**
     * Default constructor - private to prevent creating an instance.
     *  
     * @see java.lang.Object#Object()
     */
	private FSMController() {
		// The config file of FSM targets handed to the base controller.
		super("/opt/ibm/mdc/system/config/fsm_ip.cfg");
	}
	
	/**
     * Gets the instance of this utility class.
     * 
     * @return the singleton class instance
     */
	public static FSMController getInstance() {
		// Created on the first call and reused after that; there is no locking.
		if (instance == null) {
			instance = new FSMController();
		}
		return instance;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#getNewSystemInputTarget()
	 */
	@Override
	public FSMTarget getNewSystemInputTarget() {
		FSMTargetDialog newPanel = new FSMTargetDialog(parent, ResourceManager.getString(createNewSystemTitle), null);		
		return newPanel.getConfigTarget();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#getEditSystemInputTarget(com.ibm.esa.mdc.model.Target)
	 */
	@Override
	public FSMTarget getEditSystemInputTarget(FSMTarget selectedConfigTarget) {
		FSMTargetDialog newPanel = new FSMTargetDialog(parent, ResourceManager.getString(editSystemTitle),selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#getCopySystemInputTarget(com.ibm.esa.mdc.model.Target)
	 */
	@Override
	public FSMTarget getCopySystemInputTarget(FSMTarget selectedConfigTarget) {
		FSMTargetDialog newPanel = new FSMTargetDialog(parent, ResourceManager.getString(copySystemTitle), selectedConfigTarget);
		return newPanel.getConfigTarget();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#testCollectionUsingModelTarget(com.ibm.esa.mdc.model.Target)
	 */
	@Override
	public String testCollectionUsingModelTarget(FSMTarget fsmTarget) {
		
		FlexSystemManager fsm = FlexSystemManager.getInstance();
		
		// A null target means test all; otherwise the manager's previous target list stays as it
		// was.
		if (fsmTarget == null) {
			fsm.setTargetModelObjects(this.getModelTargets());
		}
		
		fsm.test(fsmTarget);
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#collectUsingModelTarget(java.util.Collection, boolean)
	 */
	@Override
	protected void collectUsingModelTarget(Collection<FSMTarget> targets, boolean ispsc) {
		// An empty collection prints the not-configured message instead of collecting.
		if (targets.size() > 0) {
		
			FlexSystemManager fsm = FlexSystemManager.getInstance();
			// The origin is set on every collect and update, before the targets are handed over.
			fsm.setOrigin(DeviceType.FSM.getId());
			
			fsm.setTargetModelObjects(targets);
			fsm.collect("/opt/ibm/mdc/tmp/storage/fsm.cfg");
		} else {
			System.out.println(Messages.MDC_FSM_not_configured);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#updateMTMS(java.util.Collection)
	 */
	@Override
	public void updateMTMS(Collection<FSMTarget> targets) {
		
		FlexSystemManager fsm = FlexSystemManager.getInstance();
		fsm.setOrigin(DeviceType.FSM.getId());
		
		fsm.setTargetModelObjects(targets);
		fsm.updateMTMS();	
	}

	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#collectUsingModelTarget(java.util.Collection)
	 */
	@Override
	public void collectUsingModelTarget(Collection<Target> targets) {
		if (targets == null) {
			// Null means every target whose type is exactly "YES".
			collectUsingModelTarget(getModelTargetsForCollection(), false);
		} else {
			// Raw cast: the elements are assumed to be FSMTarget, and nothing here checks them.
			collectUsingModelTarget((Collection) targets, false);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#getModelTargetForCollection(java.lang.String)
	 */
	@Override
	public FSMTarget getModelTargetForCollection(String host) {
		FSMTarget fsmTarget = targetObjects.get(host);
		
		// Only "NO" is excluded here, while getModelTargetsForCollection keeps only "YES". Any
		// other type value passes here but not there. Unknown hosts also give null.
		if (fsmTarget != null && fsmTarget.getType().equals("NO")) {
			fsmTarget = null;
		}
		
		return fsmTarget;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#getModelTargetsForCollection()
	 */
	@Override
	public Collection<FSMTarget> getModelTargetsForCollection() {
		List<FSMTarget> fsmTargets =  new ArrayList<FSMTarget>();
		
		for (FSMTarget fsmTarget : getModelTargets()) {
			if (fsmTarget.getType().equals("YES")) {
				fsmTargets.add(fsmTarget);
			}
		}
		return fsmTargets;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#isHostDeletable(com.ibm.esa.mdc.model.Target)
	 */
	@Override
	public boolean isHostDeletable(FSMTarget fsmTarget) {
		
		// Deletion is refused, with a popup, while the target has an association.
		boolean hostManaging = fsmTarget.hasAssociation();
		
		if (hostManaging) {
			GeneralPopup gp = new GeneralPopup (ResourceManager.getString("host.delete.associated.message"), ResourceManager.getString("host.delete.associated.title"));
            gp.display();	
		}
		
		return !hostManaging;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#processForTargetObjects(java.util.List)
	 */
	@Override
	protected void processForTargetObjects(List<String> configLines) {
		
		targetObjects = new HashMap<String, FSMTarget>(configLines.size()+10);
		FSMTarget aTarget = null;
	      
		//create target objects and store it in HashMap AFTER parsing the config file
		for(String aTargetSystem: configLines) {	//parsing config file
			aTarget = FSMTarget.getTarget(aTargetSystem);
			if (aTarget != null) {
				targetObjects.put(aTarget.getHost(), aTarget);
			}
	    }  
	}

	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#processAssociationForEdit(com.ibm.esa.mdc.model.Target, com.ibm.esa.mdc.model.Target)
	 */
	@Override
	protected void processAssociationForEdit(FSMTarget oldTarget, FSMTarget newTarget) {
		
		// The association is copied first so the edited target keeps the links of the old one.
		newTarget.copyAssociation(oldTarget);					//copy the association from the old target to the new target
		
		//if the host is modified, store the IBM i targets again
		if (oldTarget.hasAssociation() && !newTarget.getHost().equals(oldTarget.getHost())) {
			// Unchecked cast; it relies on the factory returning the IBM i controller for
			// DeviceType.IBMI.
			TargetController<IBMiTarget> controller = (TargetController<IBMiTarget>) ControllerFactory.getController(DeviceType.IBMI);
			controller.storeTargetSystems();
		}
		
	}
	
}
