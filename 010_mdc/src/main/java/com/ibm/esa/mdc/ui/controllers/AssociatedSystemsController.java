package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.AssociatedSystems;
import com.ibm.esa.mdc.model.AssociatedSystemsTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.panels.AssociatedSystemsTargetDialog;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps associated systems in the config file named below; each dialog method returns the config
 * line built from the user's input.
 */
public final class AssociatedSystemsController extends TargetController<AssociatedSystemsTarget> implements IConstants
{
	final static String thisComponent = "AssociatedSystemsController";
	
	static final String COPYRIGHT =
		"Licensed Materials - Property of Example Vendor, " + "5722-SSI, 5765-E73, 5639-N89 "
				+ "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users "
				+ "restricted Rights - Use, Duplication or Disclosure restricted by GSA "
				+ "ADP Schedule Contract with Example Vendor.";
	
	static final String createNewSystemTitle = "asssys.new.dialog.title";
	static final String editSystemTitle = "asssys.edit.dialog.title";
	static final String copySystemTitle = "asssys.copy.dialog.title";
	
	ArrayList<Target> targetArray;
	
	public AssociatedSystemsController()
	{
		super("/opt/ibm/mdc/system/config/associated_systems.cfg");
	}
	
	 /**
     * Show the dialog to add a new system and retrieve the entered
     * config data.
     * @return entered config data
     */
	@Override
	public String getNewSystemInput()
	{
		// A null config opens an empty dialog; edit and copy pass the selected line so the dialog
		// starts filled, and here they differ only by title.
		AssociatedSystemsTargetDialog newPanel = new AssociatedSystemsTargetDialog(parent, ResourceManager.getString(createNewSystemTitle), null);
		return newPanel.getConfigLine();
	}
	
	/**
     * Show the dialog to edit an existing system and retrieve the entered
     * config data.
     * @param selectedConfig - data of the selected system object
     * @return new config data
     */
	@Override
	public String getEditSystemInput(String selectedConfig)
	{
		AssociatedSystemsTargetDialog newPanel = new AssociatedSystemsTargetDialog(parent, ResourceManager.getString(editSystemTitle), selectedConfig);
		return newPanel.getConfigLine();
	}
	
	/**
     * Show the dialog to create a new system and retrieve the entered
     * config data based on a selected system to copy.
     * @param selectedConfig - data of the selected system object
     * @return new config data based on a selected system to copy
     */
	@Override
	public String getCopySystemInput(String selectedConfig)
	{
		AssociatedSystemsTargetDialog newPanel = new AssociatedSystemsTargetDialog(parent, ResourceManager.getString(copySystemTitle), selectedConfig);
		return newPanel.getConfigLine();
	}
	
	/**
     * Execute the test collection for the given host.
     * @param host system to collect
     * @return always null
     */
	@Override
	public String testCollectionRemoteSystem(String host)
	{
		// A null host skips the test; the result is null either way, so callers get no status from
		// it.
		if(host!=null)
		{
			AssociatedSystems collector = AssociatedSystems.getInstance();
			collector.test(host);
		}
		return null;
	}
	
	/**
	 * Returns the hosts of the targets as an array.
	 * @return array of hosts
	 */
	public String[] getSystemDirectorHosts(){
		return getHosts("ISD");
	}
	
	/**
	 * Returns the hosts of the targets as an array.
	 * @return array of hosts
	 */
	public String[] getIMMHosts(){
		return getHosts("IMMSP");
	}
	
	/**
	 * Returns the hosts of the targets in targetArray of the given type.
	 * @param type system type
	 * @return array of hosts
	 */
	private String[] getHosts(String type){
		// The host of every target of the type is returned, in targetArray order with duplicates
		// kept. targetArray must be set before this runs; an empty list gives a zero-length array.
		List<String> hosts = new ArrayList<String>();
		
		for(Target target : targetArray){
			if(type.equals(((AssociatedSystemsTarget) target).getType())){
				hosts.add(target.getHost());
			}
		}
			
		return hosts.toArray(new String[0]);
	}

	
}
