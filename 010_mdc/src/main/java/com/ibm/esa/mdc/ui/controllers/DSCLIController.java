/*
 * Manages DS-CLI target systems through one lazily created controller built on TargetController.
 * getPrereqLocation resolves the DS-CLI install path. It reads the DSCLI_LOCATION key from a
 * prereq properties file and falls back to the default reported by the DSCLI collector. The new,
 * edit and copy actions open a DSCLITargetDialog and return the target it produces. Test, collect
 * and MTMS update all go to the shared DSCLI singleton, loading its targets and prereq location
 * before each call. Config lines are parsed into targetObjects keyed by host.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.DSCLI;
import com.ibm.esa.mdc.model.DSCLITarget;
import com.ibm.esa.mdc.ui.panels.DSCLITargetDialog;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * The Class DSCLIController.
 * Utility class to manage the DS-CLI target machine configuration.
 */
public class DSCLIController extends TargetController<DSCLITarget> implements IConstants {
    
    /** The component id. */
    static final String thisComponent = "DSCLIController";
    
    /** The COPYRIGHT String. */
    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /** localized title for create new DS-CLI system dialog */
    static final String createNewSystemTitle = "dscli.new.dialog.title";
    
    /** localized title for edit DS-CLI system dialog */
    static final String editSystemTitle = "dscli.edit.dialog.title";
    
    /** localized title for copy DS-CLI system dialog */
    static final String copySystemTitle = "dscli.copy.dialog.title";
    
    /** localized String for prereq not found */
    static final String prereqNotFoundText = "dscli.Location.Not.Found";
    
    /** localized String for prereq found */
    static final String prereqFoundText = "dscli.Location.Found";
    
    /** Singleton instance of this controller. */
    private static DSCLIController instance = null;
    
    /** prerequiste properties file */
    private File propFile;
    
    /** prerequiste properties reader */
    private Properties props;
    
   
	
	/**
	 * Default constructor
	 *
	 * @see java.lang.Object#Object()
	 */
	private DSCLIController() {
		super("/opt/ibm/mdc/system/config/dscli_ip");
	}

	/**
	 * the controller instance.
	 *
	 * @return the controller instance
	 */
	public static DSCLIController getInstance() {
		// The controller is built on the first call and reused after that, so every caller shares
		// its targetObjects and prereqLocation.
		if (instance == null) {
			instance = new DSCLIController();
		}
		return instance;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#getPrereqLocation()
	 */
	@Override
	public String getPrereqLocation() {
 		// The default is looked up on every call, even when the properties file ends up supplying
 		// the location.
 		final String defaultLocation =  DSCLI.getInstance().isDefaultDSCLIInstalled();
 		String propsLocation = null;
 		FileInputStream fis = null;
 		
 		// These fields are reassigned on each call, so props always holds the file as it was at
 		// the most recent call.
 		propFile = new File("/opt/ibm/mdc/system/config/prereq.properties");        
 		props = new Properties();
 		
 		if (propFile.exists()){  	
 			try{
 				fis = new FileInputStream(propFile); 
 				props.load(fis);
 				
 				String fetchedProp = props.getProperty("DSCLI_LOCATION");
 				// A missing key leaves propsLocation null, which selects the default below.
 				if (null != fetchedProp){ 				
 					propsLocation = fetchedProp;
 				}
 			}
 			catch(Exception e){
 				// Any failure while opening or loading the file is logged and treated like a
 				// missing key, so the default location is used.
 				Logger.error(thisComponent, "Exception reading prereq properties: /opt/ibm/mdc/system/config/prereq.properties");
 				Logger.error(thisComponent, e.toString());
 			}
 			finally{
 				// The stream is closed in finally so it is released even when load throws.
 				if (fis != null){
 		 			try {
 		 				fis.close();	
 		 			}
 		 			catch (IOException e) {
 		 				Logger.error(thisComponent, e.toString());
 		 			}
 				}
 			}	
 		}
 		// Only the fallback branch calls applyPrereqSettings. A location read from the file is
 		// used as it is.
 		if (propsLocation == null){
 			this.prereqLocation = defaultLocation;
 			applyPrereqSettings();
 		}
 		else{
 			this.prereqLocation = propsLocation;
 		}
 		return this.prereqLocation;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#applyPrereqSettings()
	 */
	@Override
	public String applyPrereqSettings(){
		// This key must match the one getPrereqLocation reads from the properties file.
		return super.applyPrereqSettings("DSCLI_LOCATION", this.prereqLocation);
	}

	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#getNewSystemInputTarget()
	 */
	@Override
	public DSCLITarget getNewSystemInputTarget() {
		// A null target opens an empty dialog, while the edit and copy paths pass the selected
		// target to prefill it.
		DSCLITargetDialog newPanel = new DSCLITargetDialog(this.parent, ResourceManager.getString(createNewSystemTitle),null);
		return newPanel.getConfigTarget();
	}

	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#getEditSystemInputTarget(com.ibm.esa.mdc.model.Target)
	 */
	@Override
	public DSCLITarget getEditSystemInputTarget(DSCLITarget selectedConfigTarget) {
		DSCLITargetDialog newPanel = new DSCLITargetDialog(this.parent, ResourceManager.getString(editSystemTitle),selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#getCopySystemInputTarget(com.ibm.esa.mdc.model.Target)
	 */
	@Override
	public DSCLITarget getCopySystemInputTarget(DSCLITarget selectedConfigTarget) {
		DSCLITargetDialog newPanel = new DSCLITargetDialog(this.parent, ResourceManager.getString(copySystemTitle), selectedConfigTarget);
		return newPanel.getConfigTarget();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#testPrereqLocation()
	 */
	@Override
	public String testPrereqLocation() {
		
		// This relies on prereqLocation having been set already, for example by getPrereqLocation,
		// because File rejects a null path.
		File f = new File(prereqLocation);
		if (f.exists()) {
			return ResourceManager.getString(prereqFoundText);
		} else {
			return ResourceManager.getString(prereqNotFoundText);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#testCollectionUsingModelTarget(com.ibm.esa.mdc.model.Target)
	 */
	@Override
	public String testCollectionUsingModelTarget(DSCLITarget selectedConfigTarget) {
		
		DSCLI dscli = DSCLI.getInstance();
		
		// A null target means every target is tested, so the full model list is loaded first.
		// Otherwise the collector's existing target list is left unchanged.
		if (selectedConfigTarget == null) {
			dscli.setTargetModelObjects(this.getModelTargets());
		}
		
		// The location is re-resolved before each run, so a changed prereq file takes effect on
		// the next test.
		dscli.setPrereqLocation(getPrereqLocation());
		dscli.test(selectedConfigTarget);
		
		// Returns null in every case.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#collectUsingModelTarget(java.util.Collection, boolean)
	 */
	@Override
	protected void collectUsingModelTarget(Collection<DSCLITarget> targets, boolean ispsc) {
		
		DSCLI dscli = DSCLI.getInstance();
		
		// Targets and location are set before collect because DSCLI is a shared singleton that may
		// still hold state from an earlier call.
		dscli.setTargetModelObjects(targets);
		dscli.setPrereqLocation(getPrereqLocation());
		dscli.collect("/opt/ibm/mdc/tmp/storage/dscli.cfg");	
	}

	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#updateMTMS(java.util.Collection)
	 */
	@Override
	public void updateMTMS(Collection<DSCLITarget> targets) {

		DSCLI dscli = DSCLI.getInstance();
			
		dscli.setTargetModelObjects(targets);
		dscli.setPrereqLocation(getPrereqLocation());
		dscli.updateMTMS();	
	}
		
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#processForTargetObjects(java.util.List)
	 */
	@Override
	protected void processForTargetObjects(List<String> configLines) {
		
		// The capacity is the line count plus 10. Lines that getTarget returns null for are
		// skipped. When two lines share a host, the later one replaces the earlier one, so three
		// lines with two hosts give two entries.
		targetObjects = new HashMap<String, DSCLITarget>(configLines.size()+10);
		DSCLITarget aTarget = null;

		//create target objects and store it in HashMap after parsing the config file
		for(String aTargetSystem: configLines) {	//parsing config file
			aTarget = DSCLITarget.getTarget(aTargetSystem);
			if (aTarget != null) {
				targetObjects.put(aTarget.getHost(), aTarget);
			}
	    }
	}
}
