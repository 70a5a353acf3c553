package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.ESXiCollector;
import com.ibm.esa.mdc.collector.SystemXCollector;
import com.ibm.esa.mdc.model.ESXiTarget;
import com.ibm.esa.mdc.model.SystemXTarget;
import com.ibm.esa.mdc.ui.panels.ESXiTargetDialog;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The Class ESXiController is a helper utility class which handles the management of
 * the ESXi related configuration menu options in the MDC CLI User Interface .
 * 
 */
public class ESXiController extends TargetController<ESXiTarget> implements IConstants {
	
	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
            
    /** The component name */
    static final String thisComponent = "ESXiController";
        
    /** The managed values - FSM, ISD, SAS and IMMSP */
    public static String MANAGED_FSM = "fsm";
    public static String MANAGED_ISD = "isd";
    public static String MANAGED_SAS = "sas";
    public static String MANAGED_IMMSP = "immsp";
    
    /** localized title for create new ESXi System dialog */
    static final String createNewSystemTitle = "esxi.new.dialog.title";
    
    /** localized title for edit existing ESXi System dialog */
    static final String editSystemTitle = "esxi.edit.dialog.title";
    
    /** localized title for copy new ESXi System dialog */
    static final String copySystemTitle = "esxi.copy.dialog.title";
    
    
    /** The instance of ESXi controller which handles ESXi target machines configuration. */
    protected static ESXiController instance = null;
    
   
    /** host system used to execute the utility program for managing the target systems defined using the MDC CLI */
    private SystemXTarget executionHost = null;     //the execution host 
        
    /**
     * Default constructor - also reads the execution host configuration.
     * 
     * @see java.lang.Object#Object()
     */
    public ESXiController () {
    	 // The execution host is read from disk when the controller is built, after the base class
    	 // is set up.
    	 super("/opt/ibm/mdc/system/config/esxi_ip.cfg");
    	 readExecutionHost();
    }
    
    /**
     * Gets the instance of the UI helper object for the ESXi devices.
     * 
     * @return the ESXi UI controller
     */
    public static ESXiController getInstance() {
        if (instance == null) {
            instance = new ESXiController();
        }
        return instance;
    }
    
    /**
     * Reads the execution host configuration file and converts the content to a target object.
     * Also sets the DSA file referenced in the target object to the full file name used on the 
     * target machine.
     * 
     */
    private void readExecutionHost() {
    	
    	// Only a file with exactly one entry sets the execution host; zero or several entries
    	// leave it null.
    	List<String> entries = FileUtils.readFile("/opt/ibm/mdc/system/config/esxi_host.cfg");
    	
    	if (entries.size() == 1) {
    		executionHost = SystemXTarget.getTarget(entries.get(0));
    		// The stored DSA name is expanded to the full name used in memory; a null result keeps
    		// the stored value.
    		String dsaFileName = SystemXController.getDSAFileName(executionHost.getDsaFileName());
    		if (dsaFileName !=null) {
    			executionHost.setDsaFileName(dsaFileName);
    		}
    	}    	
    }
    
    /**
     * Saves the execution host configuration entered by the MDC CLI user.
     * 
     * @param target the execution host for ESXi collection
     * 
     * @return zero if success, non-zero if problem occurrs
     */
    public int saveExecutionHost(SystemXTarget target) {
    	
    	int result = 0;
    	// The collector test must pass (0) before the host is kept. On a non-zero code, neither
    	// the field nor the file changes.
    	result = validateSystemDetails(target);
    	if (result == 0) {
			setExecutionHost(target);
			result = writeExecutionHost();
    	}
    	
    	return result;
    }
    
    /**
     * Write execution host configuration file to disk.
     * 
     * @return success if zero, non-zero if problem occurs
     */
    private int writeExecutionHost() {
    	
    	int result = 0;
    	
		// The whole file is rewritten, not appended to.
		File f = new File("/opt/ibm/mdc/system/config/esxi_host.cfg");
			
    	try {
			FileWriter outFile = new FileWriter(f);
			PrintWriter out = new PrintWriter(outFile);
			out.println(ResourceManager.getString("config.file.comment"));	// print first line of comments
			
			// With no execution host, the file is left holding only the comment line.
			if (executionHost != null) {
				// The DSA name is swapped to its part form only while the line is written, then
				// restored, so the in-memory host keeps the full name.
				String fullDsaFileName = executionHost.getDsaFileName();
				executionHost.setDsaFileName(SystemXController.getDSAPartName(fullDsaFileName));
				out.println(executionHost.getConfigLine());
				executionHost.setDsaFileName(fullDsaFileName);
			}
			
			out.close();
		} catch (Exception e) {
			Logger.error(thisComponent, "Exception storing config file: /opt/ibm/mdc/system/config/esxi_host.cfg");
			Logger.error(thisComponent, e.toString());
			// Any failure while writing gives 1, whatever the cause.
			result = (1);
		} 
		
		return result;
    }	
    
    /**
     * Validate the execution host details.
     * 
     * @param target the execution host to be validated to ensure that it can be managed
     * @return the result of validating instance object details
     * 0: success
     * non zero: return code from collector
     */
    private int validateSystemDetails(SystemXTarget target) {
    	
    	SystemXCollector systemXCollector = new SystemXCollector(target);
        // The collector's return code is passed through unchanged; 0 means success.
        int test = systemXCollector.test();
        Logger.info(thisComponent, "validateSystemDetails " + test);
    
        return test;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.esa.mdc.ui.controllers.TargetController#getNewSystemInputTarget()
     */
    @Override
	public ESXiTarget getNewSystemInputTarget() {
		ESXiTargetDialog newPanel = new ESXiTargetDialog(parent, ResourceManager.getString(createNewSystemTitle), null);
		
		return newPanel.getConfigTarget();
	}

    /* (non-Javadoc)
     * @see com.ibm.esa.mdc.ui.controllers.TargetController#getEditSystemInputTarget(com.ibm.esa.mdc.model.Target)
     */
    @Override
	public ESXiTarget getEditSystemInputTarget(ESXiTarget selectedConfigTarget) {
		ESXiTargetDialog newPanel = new ESXiTargetDialog(parent, ResourceManager.getString(editSystemTitle), selectedConfigTarget);
		return newPanel.getConfigTarget();
	}
    
 
    /* (non-Javadoc)
     * @see com.ibm.esa.mdc.ui.controllers.TargetController#getCopySystemInputTarget(com.ibm.esa.mdc.model.Target)
     */
    @Override
    public ESXiTarget getCopySystemInputTarget(ESXiTarget selectedConfigTarget) {
		ESXiTargetDialog newPanel = new ESXiTargetDialog(parent, ResourceManager.getString(copySystemTitle), selectedConfigTarget);
		return newPanel.getConfigTarget();
    }
    
    /* (non-Javadoc)
     * @see com.ibm.esa.mdc.ui.controllers.TargetController#testCollectionUsingModelTarget(com.ibm.esa.mdc.model.Target)
     */
    @Override
    public String testCollectionUsingModelTarget(ESXiTarget esxiTarget) {
    	
    	ESXiCollector esxi = getESXiCollectorInstance();
    	// Without an execution host, nothing is tested and null is returned silently.
    	if (esxi == null) {
    		return null;
    	}
    	
    	// A null target means test all, so every model target is handed to the collector.
    	if (esxiTarget == null) { //in test all mode
    		esxi.setTargetModelObjects(this.getModelTargets());
    	}
    	
    	esxi.test(esxiTarget);
    	
		return null;
	}
    
    
    /**
     * Creates an ESXiCollector for the configured execution host.
     * 
     * @return ESXiCollector (or null if no execution host is configured).
     */
    private ESXiCollector getESXiCollectorInstance() {
    	
    	if (executionHost == null) {
    		return null;
    	}
    	// A new collector is built on every call, and the DSA name is expanded again here.
    	ESXiCollector esxi =  new ESXiCollector(executionHost.getHost(), executionHost.getUser() , executionHost.getPassword(), SystemXController.getDSAFileName(executionHost.getDsaFileName()));
    	
    	return esxi;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.esa.mdc.ui.controllers.TargetController#collectUsingModelTarget(java.util.Collection, boolean)
     */
    @Override
	protected void collectUsingModelTarget(Collection<ESXiTarget> targets, boolean ispsc) {
		// Null or empty input prints a message and builds no collector.
		if (targets == null || targets.size() == 0) {
			System.out.println(Messages.MDC_ESXi_not_configured);
			return;
		}
		
		ESXiCollector esxi = getESXiCollectorInstance();
		
		// Without an execution host, collection is skipped with no message.
		if (esxi != null) {
		
			esxi.setTargetModelObjects(targets);
			esxi.collect("/opt/ibm/mdc/tmp/storage/esxi.cfg");
		}
	}
    
    /* (non-Javadoc)
     * @see com.ibm.esa.mdc.ui.controllers.TargetController#updateMTMS(java.util.Collection)
     */
    @Override
    public void updateMTMS(Collection<ESXiTarget> targets) {
    	
    	ESXiCollector esxi = getESXiCollectorInstance();
		if (esxi != null) {
			
			esxi.setTargetModelObjects(targets);
			esxi.updateMTMS();	
		}
	}
    
    /**
     * Gets the current execution host machine configuration.
     * 
     * @return the execution host
     */
    public SystemXTarget getExecutionHost() {
		return executionHost;
	}

	/**
	 * Sets the execution host.
	 *
	 * @param executionHost the execution host
	 */
	public void setExecutionHost(SystemXTarget executionHost) {
		this.executionHost = executionHost;
	}
	
	/**
	 * Migrates the ESXi Execution Host Config file.
	 */
	public void migrateExecutionHost() {
		// The file is rewritten in the current format only when an execution host was loaded or
		// set.
		if (executionHost != null) {
			Logger.info(thisComponent, "migrate ESXi Config file");
			writeExecutionHost();
		}
	}
	
	/**
	 * creates all the target model objects from the supplied config lines.
	 * 
	 * @param configLines the config lines of all devices defined using the MDC CLI
	 */
	@Override
    protected void processForTargetObjects(List<String> configLines) {  
		// Ten slots of headroom; a duplicate host keeps the last line, and lines that getTarget
		// rejects are skipped.
		targetObjects = new HashMap<String, ESXiTarget>(configLines.size()+10);
        ESXiTarget aTarget = null; 

        //create target objects and store it in HashMap AFTER parsing the config file
        for(String aTargetSystem: configLines) {	
                aTarget = ESXiTarget.getTarget(aTargetSystem);
                if (aTarget != null) {
                        targetObjects.put(aTarget.getHost(), aTarget);
                }
        }
	}
 }
