/*
 * Singleton controller for SAN switch targets kept in the sanswid.cfg file; it turns config lines
 * into SANSwitchTarget objects and drives test, collection and MTMS updates through one
 * SANSwitchCollector per target. Loaded targets live in the inherited targetObjects map, keyed by
 * host. Each switch can list system IDs that link it both ways to SAP HANA/BWA targets, which are
 * looked up through the controller that ControllerFactory returns for that device type. Adding,
 * editing and deleting a target rebuild those links. A collection run that is given no targets
 * only visits switches with no system IDs.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.SANSwitchCollector;
import com.ibm.esa.mdc.model.SANSwitchTarget;
import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.panels.SANSwitchTargetDialog;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.Util;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SANSwitchController extends TargetController<SANSwitchTarget> implements IConstants {
	
	static final String thisComponent = "SANSwitchController";
	static final String COPYRIGHT = 
	    "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010." +
	    "  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure" +
	    " restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	static final String createNewSystemTitle = "sanswitch.new.dialog.title";
	static final String editSystemTitle = "sanswitch.edit.dialog.title";
	static final String copySystemTitle = "sanswitch.copy.dialog.title";
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	static private SANSwitchController instance = null;
	
	/**
	 * Private so getInstance is the only way to build one; the path given to the base class is the
	 * config file that MigrateTo_35 also rewrites.
	 */
	private SANSwitchController() {
		super("/opt/ibm/mdc/system/config/sanswid.cfg");
	}
	public static SANSwitchController getInstance() {
		if ( instance == null ) {
			instance = new SANSwitchController();
		}
		return instance;
	}
	
	/**
	 * The new, edit and copy dialogs differ only in title key and starting target: null for a new
	 * switch, the selected switch for edit and copy. Each method returns whatever the dialog
	 * reports through getConfigTarget.
	 */
	@Override
	public SANSwitchTarget getNewSystemInputTarget() {
		SANSwitchTargetDialog newPanel = new SANSwitchTargetDialog(parent, ResourceManager.getString(createNewSystemTitle), null);
		return newPanel.getConfigTarget();
	}
	@Override
	public SANSwitchTarget getEditSystemInputTarget(SANSwitchTarget selectedConfigTarget) {
		SANSwitchTargetDialog newPanel = new SANSwitchTargetDialog(parent, ResourceManager.getString(editSystemTitle), selectedConfigTarget);	
		return newPanel.getConfigTarget();
	}
	@Override
	public SANSwitchTarget getCopySystemInputTarget(SANSwitchTarget selectedConfigTarget) {
		SANSwitchTargetDialog newPanel = new SANSwitchTargetDialog(parent, ResourceManager.getString(copySystemTitle), selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	/**
	 * A null target tests every configured switch, prints the summary from test_all and returns
	 * null. Otherwise the single switch is tested and the result string follows the collector's
	 * return code: 0 gives "successful", any other value gives "failed".
	 */
	@Override
	public String testCollectionUsingModelTarget(SANSwitchTarget sanSwitchTarget) {
		int rc = 0;
		
	    if ( sanSwitchTarget == null ) {
	    	test_all();
	    	return null;
	    } else {
	    	SANSwitchCollector ssc = new SANSwitchCollector(sanSwitchTarget);
	    	rc = ssc.test();
		    System.out.println("\n" + ResourceManager.getString("test.summary"));
			if (rc == 0) {
				System.out.println(ResourceManager.getString("test.all.success"));
				return "successful";
			} else {
				System.out.println(ResourceManager.getString("test.summary.failure"));
				return "failed";
			}
	    }
	}
	
	/**
	 * Tests every configured switch, counting nonzero return codes, and prints one summary line
	 * chosen by the count. For example, 0 failures prints the all-success text, 1 prints the
	 * single-failure text, and 3 substitutes "3" into the plural failures text.
	 */
	private void test_all() {
		
		String thisMethod = "SANSwitchController.test_all";		
		int failures = 0;
	
		Collection<SANSwitchTarget> modelTargets = getModelTargets();
	    // Treats a null or empty target collection as not configured, logs it as an error and
	    // skips the summary.
	    if (modelTargets == null || modelTargets.size() == 0) {
	    	Logger.error(thisMethod, "No SAN Switches have been configured");
	    	System.out.println(ResourceManager.getString("san.not.configured"));
	    	return;
	    }
	    
	    SANSwitchCollector ssc = null;
	    
		for(SANSwitchTarget sanSwitchTarget : modelTargets ) {
			ssc = new SANSwitchCollector(sanSwitchTarget);
			if (ssc.test() != 0) failures++;
		}
		System.out.println("\n" + ResourceManager.getString("test.summary"));

		
		if (0 == failures) {
			System.out.println(ResourceManager.getString("test.all.success"));
		} else if (1 == failures) {
			System.out.println(ResourceManager.getString("test.summary.failure"));
		} else {
			System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures", "" + failures));
		}
		
	}

	/**
	 * Each switch gets its own collector, and every call passes the same output path together with
	 * the caller's ispsc flag.
	 */
	@Override
	protected void collectUsingModelTarget(Collection<SANSwitchTarget> targets, boolean ispsc) {
		
		String thisMethod = "SANSwitchController.collect";
		
	    if (null == targets || targets.size() < 1) {
	    	Logger.info(thisMethod, "No SAN Switches have been configured");
	    	System.out.println(ResourceManager.getString("san.not.configured"));
	    	return;
	    }
	    
	    Logger.info(thisMethod, "Proceed to collect from " + targets.size() + " SAN Switches.");
	    
	    SANSwitchCollector ssc = null;
		for(SANSwitchTarget sanSwitchTarget : targets) {
			ssc = new SANSwitchCollector(sanSwitchTarget);
			ssc.collect("/opt/ibm/mdc/tmp/storage/sanswitch.cfg", ispsc);
		}
	}
	
	/**
	 * The collection must not be null, because it is iterated without a check; an empty one does
	 * nothing.
	 */
	@Override
	public void updateMTMS(Collection<SANSwitchTarget> targets) {
		SANSwitchCollector ssc = null;
		for(SANSwitchTarget target : targets) {
			ssc = new SANSwitchCollector(target);
			ssc.updateMTMS();
		}
	}
	
	/**
	 * Rewrites the switch config file in place for the 3.5 layout. The migrated copy goes to
	 * temp_sanswid.cfg in the config directory, and the original file is replaced only after
	 * every line has been written.
	 */
	public static void MigrateTo_35() {

		String line = null;
		boolean okToOverwrite = false;
		File file = null;
		
		BufferedWriter bw = null;
		BufferedReader br = null;
		try {
			file = new File("/opt/ibm/mdc/system/config/sanswid.cfg");

			// If the config file does not exist, nothing is written and okToOverwrite stays false,
			// so the finally block replaces nothing.
			if (file.exists()) {

				// write the updated config-file out to a temp file
				bw = new BufferedWriter(new FileWriter("/opt/ibm/mdc/system/config/temp_sanswid.cfg"));
				br = new BufferedReader(new FileReader(file));

				String appendNone = ",None";

				String[] fields = null;

				while ((line = br.readLine()) != null) {
					// Lines starting with "#" are copied unchanged and get no ",None" suffix.
					if (line.startsWith("#")) { // comment line
						bw.write(line + "\n");
						continue;
					}
					
					fields = Util.split(line, ',');
					// A five-field line, as split by Util.split, whose fourth field starts with
					// the word juniper or cisco in any case gets three empty fields. For example,
					// "a,b,c,Cisco X,e" becomes "a,b,c,Cisco X,e,,,", and after ",None" is added
					// it has nine fields. Every other non-comment line only gains ",None".
					if (fields.length == 5) {
						if (fields[3].trim().split(" ")[0].trim().toLowerCase().equals("juniper") ||
							fields[3].trim().split(" ")[0].trim().toLowerCase().equals("cisco")) {
							line +=",,,";  // pad the missing fields
						}
					}

					line = line + appendNone;
					bw.write(line + "\n");
				}
				bw.flush();

				// Set only after the last line is flushed. The return still runs the finally
				// block, which then swaps the files. If an IOException is thrown first, the flag
				// stays false and the original file is left untouched.
				okToOverwrite = true;
				return;
			}
		}
		
		catch (IOException e) {
			Logger.error("SANSwitchController", "SAN Switch config-file migration failed.");
			Logger.error("SANSwitchController", e.toString());
			System.out.println("SAN Switch config-file migration failed");
		}
		
		finally {
			// Both streams are closed before the rename, so the temp file is complete and no
			// longer held open when it replaces the original.
			if (br != null)	try { br.close(); } catch (IOException e) {}
			if (bw != null) try	{ bw.close(); } catch (IOException e) {}
			
			// on success, replace the old config file with the migrated one
			if (okToOverwrite) {
				File oldFile = new File("/opt/ibm/mdc/system/config/sanswid.cfg");
				
				// rename temp file to old filename
				File tempFile = new File("/opt/ibm/mdc/system/config/temp_sanswid.cfg");
				// First tries a direct rename over the old file. If that fails, it deletes the old
				// file and renames again. The error is reported only when both ways fail.
				if (!tempFile.renameTo(oldFile) && !(oldFile.delete() && tempFile.renameTo(oldFile))) {
					Logger.error("SANSwitchController", "SAN Switch config-file migration failed: unable to replace " + oldFile.getPath() + " with " + tempFile.getPath());
					System.out.println("SAN Switch config-file migration failed");
				}
			}			
		}		
	}

	/**
	 * Each SANSwitchTarget is shown as "type : host : Associated" or "type : host :
	 * Not-Associated". Any non-null system ID array counts as associated, even an empty one. Other
	 * values are rendered by the default renderer.
	 */
	@Override
	public ListCellRenderer getTargetSystemsListCellRenderer() {
		// Override the DefaultListCellRenderer to display user friendly labels in the JList
		return new DefaultListCellRenderer() {

			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,boolean isSelected, boolean cellHasFocus) {

				String displayValue = null;

				if (value instanceof SANSwitchTarget) {

					SANSwitchTarget sanSwitchTarget = (SANSwitchTarget)value;
					
					String[] systemIds = sanSwitchTarget.getSystemIds();
					String append = "Not-Associated";
					
					if( systemIds != null ) {
						append = "Associated";
					}
					
					displayValue = new StringBuilder(sanSwitchTarget.getType())
					.append(" : ")
					.append(sanSwitchTarget.getHost())
					.append(" : ")
					.append(append)
					.toString();

					super.getListCellRendererComponent(list, displayValue, index, isSelected, cellHasFocus);

				} else { 
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}

				// The super call has already set this label's text and colours, so the renderer
				// returns itself.
				return this;
			}
		};
	}

	/**
	 * Replaces the whole map instead of merging into it. Lines that SANSwitchTarget.getTarget
	 * turns into null are skipped. If two lines share a host, the later one replaces the earlier
	 * in the map.
	 */
	@Override
	protected void processForTargetObjects(List<String> configLines) {
		// so we are updating the map which holds all the targets
		targetObjects = new HashMap<String, SANSwitchTarget>(configLines.size() + 10);	

		// reads the SAN Switch configuration from the ConfigList Object and stores the config line as a target object
		SANSwitchTarget aTarget = null;
		
		// get the SAP HANA BWA Controller, otherwise we will keep on creating the controller object.
		TargetController<SapHanaBwaTarget> sapHanaBwaController = (TargetController<SapHanaBwaTarget>)ControllerFactory.getController(DeviceType.SAPHANABWA);
		
		for(String aTargetSystem : configLines) {
			aTarget = SANSwitchTarget.getTarget(aTargetSystem);
			if ( aTarget != null ) {
				targetObjects.put( aTarget.getHost(), aTarget);

				// now find association
				String[] systemIds = aTarget.getSystemIds();

				if ( systemIds != null ) {
					// we have association, lets find appliance and play matching game
					for( int i = 0 ; i < systemIds.length; i++ ) {

						// Only appliances the SAP HANA/BWA controller can already return by system
						// ID get linked. An unknown ID is logged and the other IDs are still
						// processed.
						SapHanaBwaTarget modelTarget = sapHanaBwaController.getModelTarget(systemIds[i]);

						if( modelTarget != null ) {
							// The link is stored on both sides, so the switch knows its appliances
							// and each appliance knows the switch.
							aTarget.addSapHanaBwaTarget(modelTarget);
							modelTarget.addSanswitchAssociation(aTarget);
						} else {
							Logger.error("SANSwitchController", "unable to find SAP HANA / BWA appliance with System ID " + systemIds[i]);
						}
					}
				}
			}
		}		
	}

	/**
	 * Builds the same two-way links as config loading does, for one newly added switch. A null
	 * system ID array means there is nothing to link.
	 */
	@Override
	protected void processAssociationForAdd(SANSwitchTarget aTarget) {
		String[] systemIds = aTarget.getSystemIds();

		// get the SAP HANA BWA Controller, otherwise we will keep on creating the controller object.
		TargetController<SapHanaBwaTarget> sapHanaBwaController = (TargetController<SapHanaBwaTarget>)ControllerFactory.getController(DeviceType.SAPHANABWA);

		if ( systemIds != null ) {
			// we have association, lets find appliance and play matching game
			for( int i = 0 ; i < systemIds.length; i++ ) {

				SapHanaBwaTarget modelTarget = sapHanaBwaController.getModelTarget(systemIds[i]);

				if( modelTarget != null ) {
					aTarget.addSapHanaBwaTarget(modelTarget);
					modelTarget.addSanswitchAssociation(aTarget);
				} else {
					Logger.error("SANSwitchController", "unable to find SAP HANA / BWA appliance with System ID " + systemIds[i]);
				}
			}
		}		
	}

	@Override
	protected void processAssociationForDelete(SANSwitchTarget aTarget) {
		aTarget.removeAllSapHanaBwaAssociation();
	}

	/**
	 * Removes the old target's links before building the new one's, so an edit ends with only the
	 * associations listed by the new target.
	 */
	@Override
	protected void processAssociationForEdit(SANSwitchTarget oldTarget, SANSwitchTarget newTarget) {
		processAssociationForDelete(oldTarget);
		processAssociationForAdd(newTarget);
	}

	/**
	 * Returns only switches with no system ID array. Associated switches are left out of this
	 * list, and its order follows getModelTargets.
	 */
	@Override
	public Collection<SANSwitchTarget> getModelTargetsForCollection() {
		
		List<SANSwitchTarget> sanTargets = new ArrayList<SANSwitchTarget>();
		
		for( SANSwitchTarget sanSwitchTarget: this.getModelTargets() ) {
			String[] systemIds = sanSwitchTarget.getSystemIds();
			if ( systemIds == null ) {
				sanTargets.add(sanSwitchTarget);
			}
		}
		
		return sanTargets;
	}

	/**
	 * With null, only unassociated switches are collected, with ispsc false. With a given
	 * collection, every element is treated as a SANSwitchTarget through an unchecked cast and
	 * collected with ispsc true.
	 */
	@Override
	public void collectUsingModelTarget(Collection<Target> targets) {
		
		if ( targets == null ) {
			collectUsingModelTarget(getModelTargetsForCollection(), false);
		} else {
			collectUsingModelTarget((Collection<SANSwitchTarget>)(Collection<?>)targets, true);
		}
	}
	
}
