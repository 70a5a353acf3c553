/*
 * Manages BladeCenter targets stored in a config file, using the inherited TargetController
 * machinery. Dialogs produce targets, and tests, collections and MTMS updates each build one
 * BladeCenterCollector per target. A BladeCenter target may list system IDs that link it to SAP
 * HANA/BWA targets held by the controller ControllerFactory returns for DeviceType.SAPHANABWA.
 * Those links are set from both sides when targets are loaded or added, and cleared on the
 * BladeCenter side on delete or edit. Associated targets are left out of the default collection
 * set, and the list renderer labels each target by whether it is associated.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.BladeCenterCollector;
import com.ibm.esa.mdc.model.BladeCenterTarget;
import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.panels.BladeCenterTargetDialog;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class BladeCenterController extends TargetController<BladeCenterTarget> implements IConstants
{
	final static String thisComponent = "BladeCenterController";
	
	static final String COPYRIGHT =
		"Licensed Materials - Property of Example Vendor, " + "5722-SSI, 5765-E73, 5639-N89 "
				+ "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users "
				+ "restricted Rights - Use, Duplication or Disclosure restricted by GSA "
				+ "ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Shared instance, created on the first getInstance call; the constructor is private, so this
	 * is the only way to obtain the controller.
	 */
	private static BladeCenterController instance = null;
	
	static final String createNewSystemTitle = "bladecenter.new.dialog.title";
	static final String editSystemTitle = "bladecenter.edit.dialog.title";
	static final String copySystemTitle = "bladecenter.copy.dialog.title";
	
	private BladeCenterController()
	{
		super("/opt/ibm/mdc/system/config/bladecenters.cfg");
	}
	
	
	public static BladeCenterController getInstance()
	{
		if(instance == null){
			instance  = new BladeCenterController();
		}
		return instance;
	}
	
	@Override
	public BladeCenterTarget getNewSystemInputTarget()
	{
		BladeCenterTargetDialog newPanel = new BladeCenterTargetDialog(parent, ResourceManager.getString(createNewSystemTitle), null);
		return newPanel.getConfigTarget();
	}
	
	@Override
	public BladeCenterTarget getEditSystemInputTarget(BladeCenterTarget selectedConfigTarget)
	{
		BladeCenterTargetDialog newPanel = new BladeCenterTargetDialog(parent, ResourceManager.getString(editSystemTitle), selectedConfigTarget);
		return newPanel.getConfigTarget();
	}
	
	@Override
	public BladeCenterTarget getCopySystemInputTarget(BladeCenterTarget selectedConfigTarget)
	{
		BladeCenterTargetDialog newPanel = new BladeCenterTargetDialog(parent, ResourceManager.getString(copySystemTitle), selectedConfigTarget);
		return newPanel.getConfigTarget();
	}
	
	/**
	 * A null target tests every configured target through test_all. Otherwise only the given
	 * target is tested and a summary is printed. Both paths return null.
	 */
	@Override
	public String testCollectionUsingModelTarget(BladeCenterTarget target) 
	{
		BladeCenterCollector collector = null;
		if(target==null)
		{
			test_all();
		}
		else
		{
			collector = new BladeCenterCollector(target);
			int rc = collector.test();
			System.out.println("\n"+ResourceManager.getString("test.summary"));
			// A return code of 0 means the test passed. Any nonzero code is reported as exactly
			// one failure, so rc 3 prints a failure count of "1".
			if(rc == 0)
				System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures", "0"));
			else
				System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures","1"));
		}
		
		return null;
	}
	
	/**
	 * Test the targets in the system configuration file and display 
	 * the status of the test
	 */
	private void test_all()
	{
		int failures = 0;
		Collection<BladeCenterTarget> modelTargets = getModelTargets();
		// A null or empty target set prints the none-configured message instead of a summary with
		// zero failures.
		if((modelTargets!=null)&&(modelTargets.size()>0))
		{
			for(BladeCenterTarget target : getModelTargets())
			{
				BladeCenterCollector bcc  = new BladeCenterCollector(target);
				// Each nonzero test result counts as one failure. For three targets returning 0, 2
				// and 0, the summary reports 1.
				if(bcc.test()!=0)
				{
					failures++;
				}
			}
			System.out.println("\n"+ResourceManager.getString("test.summary"));	
			System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures", new Integer(failures).toString()));
		}
		else
		{
			System.out.println(ResourceManager.getString("bladecenter.none.configured"));
		}
	}
	
	/**
	 * Data collect the given targets
	 * @param targets targets to collect
	 * @param ispsc not used here
	 */
	@Override
	protected void collectUsingModelTarget(Collection<BladeCenterTarget> targets, boolean ispsc) 
	{
		final String thisMethod = "BladeCenterController.collectUsingModelTarget";
		
		BladeCenterCollector collector = null;
		// With nothing to collect, the method logs and prints a message and creates no collector.
		if((targets == null)||(targets.size()==0))
		{
			Logger.info(thisMethod, "No Bladecenter systems have been configured."); //$NON-NLS-1$
			System.out.println(ResourceManager.getString("bladecenter.none.configured")); //$NON-NLS-1$
		}
		else
		{
			// The project name is read once and set on every collector before its collect call.
			String projectName = ContactController.getInstance().getProjectName();
			for(BladeCenterTarget target : targets)
			{
				collector = new BladeCenterCollector(target);
				collector.setProjectName(projectName);
				collector.collect();
			}	
		}	
	}
	
	
	@Override
	public void updateMTMS(Collection<BladeCenterTarget> targets) {
		BladeCenterCollector ssc = null;
		
		for(BladeCenterTarget target : targets)
		{
			ssc = new BladeCenterCollector(target);
			ssc.updateMTMS();
		}	
	}
	
	/**
	 * need to migrate the config file to 3.5.
	 * 
	 */
	public static boolean migrateConfigTo_3_5()
	{
		final String thisMethod = thisComponent;
		
		Logger.info(thisMethod, "migrate Bladecenter Config file");
		
		// Each line must have at least three comma-separated fields. The first three are kept and
		// a fourth field of "None" is written in place of anything after them, so "h,u,p,x,y"
		// becomes "h,u,p,None". The rewritten list replaces the file, and the method returns true
		// once that is done.
		List<String> systemsList = FileUtils.readFile("/opt/ibm/mdc/system/config/bladecenters.cfg");
		String[] config = null;
		for(int i=0;i<systemsList.size();i++)
		{
			config = systemsList.get(i).split(",");
			systemsList.set(i,(new StringBuilder(config[0]).append(",")
									.append(config[1]).append(",")
									.append(config[2]).append(",")
									.append("None").toString()));
		}
		
		TargetController.storeTargetSystems("/opt/ibm/mdc/system/config/bladecenters.cfg",systemsList);
		
		return true;
	}
	
	@Override
	protected void processForTargetObjects(List<String> configLines) {
		// Targets are keyed by host, so a later config line with the same host replaces the
		// earlier one. The extra capacity of 10 leaves room for additions.
		targetObjects = new HashMap<String, BladeCenterTarget>(configLines.size() + 10);
		BladeCenterTarget aTarget = null;
		TargetController<SapHanaBwaTarget> sapHanaBwaController = (TargetController<SapHanaBwaTarget>) ControllerFactory
				.getController(DeviceType.SAPHANABWA);

		for (String aTargetSystem : configLines) {
			aTarget = BladeCenterTarget.getTarget(aTargetSystem);
			if (aTarget != null) {
				targetObjects.put(aTarget.getHost(), aTarget);
				String systemIds[] = aTarget.getSystemIds();
				if (systemIds != null) {
					for (int i = 0; i < systemIds.length; i++) {
						// An unknown system ID is logged and skipped, and the BladeCenter target
						// stays in the map with only its resolved links.
						SapHanaBwaTarget modelTarget = sapHanaBwaController.getModelTarget(systemIds[i]);
						if (modelTarget != null) {
							aTarget.addSapHanaBwaTarget(modelTarget);
							modelTarget.addBladeCenterAssociation(aTarget);
						} else {
							Logger.error("BladeCenterController",
									"unable to find SAP HANA / BWA appliance with System ID " + systemIds[i]);
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void processAssociationForAdd(BladeCenterTarget aTarget)
	{
		// Same two-way linking as on load, applied to one newly added target.
		String systemIds[] = aTarget.getSystemIds();
		TargetController<SapHanaBwaTarget> sapHanaBwaController = (TargetController<SapHanaBwaTarget>) ControllerFactory
				.getController(DeviceType.SAPHANABWA);
		if (systemIds != null) {
			for (int i = 0; i < systemIds.length; i++) {
				SapHanaBwaTarget modelTarget = sapHanaBwaController.getModelTarget(systemIds[i]);
				if (modelTarget != null) {
					aTarget.addSapHanaBwaTarget(modelTarget);
					modelTarget.addBladeCenterAssociation(aTarget);
				} else {
					Logger.error("BladeCenterController",
							"unable to find SAP HANA / BWA appliance with System ID " + systemIds[i]);
				}
			}
		}
	}
	
	@Override
	protected void processAssociationForDelete(BladeCenterTarget aTarget)
	{
		aTarget.removeAllSapHanaBwaAssociation();
	}
	
	/**
	 * edit bladecenter deletes the association and re-associates it based on the BC content 
	 * @param oldTarget
	 * @param newTarget
	 */
	@Override
	protected void processAssociationForEdit(BladeCenterTarget oldTarget, BladeCenterTarget newTarget)
	{
		// Old links are cleared before the new target's IDs are resolved, so an edit that keeps a
		// system ID still ends with that ID linked to the new target.
		processAssociationForDelete(oldTarget);
		processAssociationForAdd(newTarget);
	}
	
	@Override
	public ListCellRenderer getTargetSystemsListCellRenderer()
	{
		return new DefaultListCellRenderer(){
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				// Any non-null system ID array, even an empty one, gives "host : Associated"; a
				// null array gives "host : Not-Associated". Values of other types are rendered
				// unchanged.
				if (value instanceof BladeCenterTarget) {
					BladeCenterTarget bladeCenterTarget = (BladeCenterTarget) value;
					String systemIds[] = bladeCenterTarget.getSystemIds();
					String append = "Not-Associated";
					if (systemIds != null) {
						append = "Associated";
					}
					super.getListCellRendererComponent(list, bladeCenterTarget.getHost() + " : " + append, index,
							isSelected, cellHasFocus);
				} else {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
				return this;
			}
		};
	}


	@Override
	public Collection<BladeCenterTarget> getModelTargetsForCollection() 
	{
		List<BladeCenterTarget> bcTargets = new ArrayList<BladeCenterTarget>();
		for(BladeCenterTarget bladeCenterTarget:getModelTargets())
		{
			// Only targets without system IDs are kept. For targets A (no IDs) and B (with IDs),
			// the result is [A].
			if(bladeCenterTarget.getSystemIds() == null)
			{
				bcTargets.add(bladeCenterTarget);
			}
		}
		return bcTargets;
	}


	@Override
	public void collectUsingModelTarget(Collection<Target> selectedTargets) {
		// A null selection collects the default unassociated set. Otherwise the raw cast passes
		// the selection straight through, so its elements must be BladeCenterTarget instances.
		// ispsc is always false here.
		if(selectedTargets == null)
		{
			collectUsingModelTarget(getModelTargetsForCollection(), false);
		}
		else
		{
			collectUsingModelTarget((Collection)selectedTargets, false);
		}
	}
}
