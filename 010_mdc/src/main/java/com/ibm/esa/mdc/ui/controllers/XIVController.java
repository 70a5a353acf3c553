/*
 * Manages the XIV targets kept in a config file, with one target per line keyed by host, and hands
 * them to the shared XIVCollector for testing, collection and MTMS updates. Before each collector
 * call, getPrereqLocation resolves the tool location from the XIV_LOCATION property, or else from
 * the collector's default, which it then saves. Dialogs return new, edited or copied targets, and
 * the base class's add, replace and remove methods rewrite the config file. Instances are obtained
 * only through getInstance.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.XIVCollector;
import com.ibm.esa.mdc.model.XIVTarget;
import com.ibm.esa.mdc.ui.panels.XIVTargetDialog;
import com.ibm.esa.mdc.utils.DeviceType;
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

public class XIVController  extends TargetController<XIVTarget> implements IConstants{
	
	final static String thisComponent = "XIVController";
	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	final static String createNewSystemTitle = "xiv.new.dialog.title";
	final static String editSystemTitle = "xiv.edit.dialog.title";
	final static String copySystemTitle = "xiv.copy.dialog.title";    
	final static String xivNotFoundText = "xiv.Location.Not.Found";
	final static String xivFoundText = "xiv.Location.Found";
	private static XIVController instance = null;
	/**
	 * Hides the base class's propFile, so setting this field in getPrereqLocation leaves the field
	 * read by the base applyKeySettings untouched.
	 */
	private File propFile;
	private Properties props;

	private XIVController() {
		// The base constructor reads this file and calls the overridden processForTargetObjects,
		// so targetObjects is filled before this constructor returns.
		super("/opt/ibm/mdc/system/config/xiv_ip");
	}
	/**
	 * 
	 * @return
	 */
	public static XIVController getInstance(){
		// Created on first request and reused afterwards.
		if(instance == null)
			instance = new XIVController();
		return instance;
	}
	@Override
	public String getPrereqLocation() {
		//defaultLocation refers to the location of the default XIV installation
		String defaultLocation = XIVCollector.getInstance().isDefaultXIVInstalled();
		String propsLocation = null;
		propFile = new File("/opt/ibm/mdc/system/config/prereq.properties");
		props = new Properties();
		// A missing file leaves propsLocation null, so the default location is used.
		if (propFile.exists()) {
			FileInputStream fis = null;
			try{
				fis = new FileInputStream(propFile);
				props.load(fis);
				//propsLocation refers to the value of the property XIV_LOCATION in the prereq.properties file. 
				String fetchedProp = props.getProperty("XIV_LOCATION");
				if(null != fetchedProp){
					propsLocation = fetchedProp;
				}
			}catch(Exception e) {
				Logger.error(thisComponent, "Exception reading prereq properties: /opt/ibm/mdc/system/config/prereq.properties");
				Logger.error(thisComponent, e.toString());
			} finally{
				if(fis != null){
					try{
						fis.close();
					}catch(IOException e){
						Logger.error(thisComponent, e.toString());
					}
				}
			}
		}
		// Example: if the file lacks XIV_LOCATION, prereqLocation becomes the collector default
		// and is written under that key, so the next call reads it from the file; a null default
		// writes nothing, because the base method skips a null value.
		if( propsLocation == null ){
			//no prereq.properties file exists or XIV_LOCATION property is not present
			//use the defaultLocation
			prereqLocation = defaultLocation;
			//For the first time, this saves the default XIV location as the XIV_LOCATION property value in the prereq.properties file.
			applyPrereqSettings();
		}else{
			prereqLocation = propsLocation;
		}
		
		return prereqLocation;
	}
	@Override
	public String applyPrereqSettings() {		
		// The base method loads any existing properties first, so other keys in the file are kept.
		return super.applyPrereqSettings("XIV_LOCATION",prereqLocation);
	}
	@Override
	public XIVTarget getNewSystemInputTarget() {
		XIVTargetDialog newPanel = new XIVTargetDialog(parent, ResourceManager.getString(createNewSystemTitle), null );
		return newPanel.getConfigTarget();
	}
	@Override
	public XIVTarget getEditSystemInputTarget(XIVTarget selectedConfigTarget) {
		XIVTargetDialog newPanel = new XIVTargetDialog(parent, ResourceManager.getString(editSystemTitle), selectedConfigTarget );
		return newPanel.getConfigTarget();
	}
	@Override
	public XIVTarget getCopySystemInputTarget(XIVTarget selectedConfigTarget) {
		XIVTargetDialog newPanel = new XIVTargetDialog(parent, ResourceManager.getString(copySystemTitle), selectedConfigTarget );
		return newPanel.getConfigTarget();
	}
	@Override
	public String testPrereqLocation(){
		// Uses prereqLocation as last set; it does not call getPrereqLocation first.
		File f=new File(prereqLocation);
		if(f.exists()){
			return (ResourceManager.getString(xivFoundText));
		}
		return (ResourceManager.getString(xivNotFoundText));
	    
	}
	@Override
	public String testCollectionUsingModelTarget(XIVTarget selectedConfigTarget) {
		XIVCollector xiv = XIVCollector.getInstance();
		// With no selected target the collector gets every model target; otherwise its earlier
		// target list is left unchanged.
		if(selectedConfigTarget == null){
			xiv.setTargetModelObjects(  getModelTargets() );
		}
		xiv.setPrereqLocation(getPrereqLocation());
		xiv.test(selectedConfigTarget);
		// The returned error text is always null here.
		return null;
	}
	@Override
	protected void collectUsingModelTarget(Collection<XIVTarget> targets, boolean ispsc) {
		XIVCollector xiv = XIVCollector.getInstance();
		xiv.setTargetModelObjects(targets);
		xiv.setPrereqLocation(getPrereqLocation());
		// Results go to a fixed output path whether or not ispsc is set.
		xiv.setOutputResultsLocation("/opt/ibm/mdc/tmp/storage/xiv.cfg");
		xiv.setPsc(ispsc);
		xiv.collect();
	}
	@Override
	public void updateMTMS(Collection<XIVTarget> targets) {		
		
		XIVCollector xivc = XIVCollector.getInstance();
		// Marks the XIV device type as the origin before the MTMS update.
		xivc.setOrigin(DeviceType.XIV.getId());
		xivc.setTargetModelObjects(targets);
		xivc.setPrereqLocation(getPrereqLocation());
		xivc.updateMTMS();
		
	}
	@Override
	protected void processForTargetObjects(List<String> configLines) {
		// Sized to the line count plus ten; lines for which getTarget returns null are skipped,
		// and when a host repeats, the later line wins.
		targetObjects = new HashMap<String, XIVTarget>(configLines.size() + 10);
		XIVTarget aTarget = null;
		for(String aTargetSystem: configLines){
			aTarget = XIVTarget.getTarget(aTargetSystem);
			if(aTarget != null){
				targetObjects.put(aTarget.getHost(), aTarget);
			}
		}
		
	}	
	
}
