/*
 * Manages SMCLI collection targets through a single shared controller that feeds the SMCLI
 * collector singleton. The prereq location comes from the SMCLI_LOCATION property in
 * prereq.properties, or else from the collector's default, which is then written back. Test,
 * collect and MTMS update calls each hand the target list and prereq location to the collector
 * before it runs. Targets are parsed from config lines, keyed by host, and linked both ways to SAP
 * HANA / BWA appliance targets by system ID. Two static migration methods rewrite the smcli_ip
 * file into newer line layouts.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.SMCLI;
import com.ibm.esa.mdc.model.SMCLITarget;
import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.panels.SMCLITargetDialog;
import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.Util;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SMCLIController extends TargetController<SMCLITarget> implements IConstants
{
	/**
	 * Component tag passed to every Logger call in the instance methods.
	 */
	static final String			thisComponent				= "SMCLIController";
	static final String			COPYRIGHT					= "Licensed Materials - Property of Acme Systems, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	// dialog titles
	static final String			createNewSystemTitle		= "smcli.new.dialog.title";
	/**
	 * These title and prereq values are resource keys resolved through ResourceManager, not
	 * display text.
	 */
	static final String			editSystemTitle				= "smcli.edit.dialog.title";
	static final String			copySystemTitle				= "smcli.copy.dialog.title";
	// text messages for value of textPrereq
	static final String			prereqNotFoundText			= "smcli.Location.Not.Found";
	static final String			prereqFoundText				= "smcli.Location.Found";

	/**
	 * Built lazily by getInstance; every later call returns this same controller.
	 */
	private static SMCLIController	instance					= null;

	/**
	 * Both fields are replaced on each getPrereqLocation call and keep only the last properties
	 * read.
	 */
	private File				propFile;
	private Properties			props;

	private SMCLIController()
	{
		// The smcli_ip file passed to the superclass is the same file the migration methods read
		// and rewrite.
		super("/opt/ibm/mdc/system/config/smcli_ip");
	}

	public static SMCLIController getInstance()
	{
		if (instance == null)
		{
			instance = new SMCLIController();
		}
		return instance;
	}

	/**
	 * @see com.ibm.esa.mdc.ui.controllers.TargetController#getPrereqLocation()
	 */
	@Override
	public String getPrereqLocation()
	{
		// The collector's default is fetched up front but used only when the properties file gives
		// no SMCLI_LOCATION.
		String defaultLocation = SMCLI.getInstance().isDefaultSMCLIInstalled();
		String propsLocation = null;

		propFile = new File("/opt/ibm/mdc/system/config/prereq.properties");
		props = new Properties();

		// With no properties file, propsLocation stays null and the default location is chosen
		// below.
		if (propFile.exists())
		{
			FileInputStream fis = null;
			try
			{
				fis = new FileInputStream(propFile);
				props.load(fis);

				String fetchedProp = props.getProperty("SMCLI_LOCATION");
				if (null != fetchedProp)
				{
					propsLocation = fetchedProp;
				}

			}
			catch (Exception e)
			{
				// A read failure is only logged; propsLocation stays null, so the default location
				// is used.
				Logger.error(thisComponent, "Exception reading prereq properties: /opt/ibm/mdc/system/config/prereq.properties");
				Logger.error(thisComponent, e.toString());
			}
			finally
			{
				if (fis != null)
				{
					try
					{
						fis.close();
					}
					catch (IOException e)
					{
						Logger.error(thisComponent, e.toString());
					}
				}
			}
		}

		// When the default wins, it is stored at once through applyPrereqSettings, so the next
		// call reads it from the properties file.
		if (propsLocation == null)
		{
			prereqLocation = defaultLocation;
			applyPrereqSettings();
		}
		else
		{
			prereqLocation = propsLocation;
		}
		return prereqLocation;
	}

	/**
	 * Stores the current SMCLI prereq location in the property file.
	 */
	@Override
	public String applyPrereqSettings()
	{
		// Uses the same SMCLI_LOCATION key that getPrereqLocation reads.
		return super.applyPrereqSettings("SMCLI_LOCATION", prereqLocation);
	}

	@Override
	public SMCLITarget getNewSystemInputTarget()
	{
		// A null target gives an empty dialog for a new system; edit and copy pass the selected
		// target to prefill it.
		SMCLITargetDialog newPanel = new SMCLITargetDialog(parent, ResourceManager.getString(createNewSystemTitle), null);

		return newPanel.getConfigTarget();
	}

	@Override
	public SMCLITarget getEditSystemInputTarget(final SMCLITarget selectedConfigTarget)
	{
		SMCLITargetDialog newPanel = new SMCLITargetDialog(parent, ResourceManager.getString(editSystemTitle),
						selectedConfigTarget);

		return newPanel.getConfigTarget();

	}

	@Override
	public SMCLITarget getCopySystemInputTarget(final SMCLITarget selectedConfigTarget)
	{
		SMCLITargetDialog newPanel = new SMCLITargetDialog(parent, ResourceManager.getString(copySystemTitle),
						selectedConfigTarget);

		return newPanel.getConfigTarget();
	}

	@Override
	public String testPrereqLocation()
	{
		// Checks only that the path exists; the result is the localized found or not-found
		// message.
		File f = new File(prereqLocation);
		if (f.exists())
		{
			return ResourceManager.getString(prereqFoundText);
		}
		else
		{
			return ResourceManager.getString(prereqNotFoundText);
		}
	}

	@Override
	public String testCollectionUsingModelTarget(SMCLITarget smcliTarget)
	{
		SMCLI smcli = SMCLI.getInstance();
		// A null target means the collector first receives every model target; otherwise its
		// existing target list is left unchanged.
		if (smcliTarget == null)
		{
			smcli.setTargetModelObjects(getModelTargets());
		}
		smcli.setPrereqLocation(prereqLocation);

		smcli.test(smcliTarget);

		// Always returns null.
		return null;
	}

	@Override
	protected void collectUsingModelTarget(Collection<SMCLITarget> targets, boolean ispsc)
	{
		SMCLI smcli = SMCLI.getInstance();

		smcli.setTargetModelObjects(targets);
		// Unlike testCollectionUsingModelTarget, this re-reads the properties file rather than
		// using the cached prereqLocation.
		smcli.setPrereqLocation(getPrereqLocation());

		smcli.collect("/opt/ibm/mdc/tmp/storage/smcli.cfg", ispsc);
	}

	@Override
	public void updateMTMS(Collection<SMCLITarget> targets)
	{
		SMCLI smcli = SMCLI.getInstance();

		// The origin is set to the SMCLI device type ID before the collector updates MTMS.
		smcli.setOrigin(DeviceType.SMCLI.getId());

		smcli.setTargetModelObjects(targets);
		smcli.setPrereqLocation(getPrereqLocation());
		smcli.updateMTMS();
	}

	@Override
	protected void processForTargetObjects(List<String> configLines)
	{
		// Rebuilds the map from scratch; a later line with the same host replaces the earlier
		// entry.
		targetObjects = new HashMap<String, SMCLITarget>(configLines.size() + 10);

		SMCLITarget aTarget = null;

		// Associations depend on the SAP HANA / BWA controller resolving each system ID; an
		// unknown ID is logged and skipped, and the target is kept.
		TargetController<SapHanaBwaTarget> sapHanaBwaController = (TargetController<SapHanaBwaTarget>) ControllerFactory
						.getController(DeviceType.SAPHANABWA);

		for (String aTargetSystem : configLines)
		{
			aTarget = SMCLITarget.getTarget(aTargetSystem);

			if (aTarget != null)
			{
				targetObjects.put(aTarget.getHost(), aTarget);

				String[] systemIds = aTarget.getSystemIds();
				if (systemIds != null)
				{
					for (int i = 0; i < systemIds.length; i++)
					{
						SapHanaBwaTarget modelTarget = sapHanaBwaController.getModelTarget(systemIds[i]);
						if (modelTarget != null)
						{
							// The link is recorded on both sides, so each appliance also knows its
							// SMCLI target.
							aTarget.addSapHanaBwaTarget(modelTarget);
							modelTarget.addSmcliAssociation(aTarget);
						}
						else
						{
							Logger.error(thisComponent, "unable to find SAP HANA / BWA appliance with System ID " + systemIds[i]);
						}
					}
				}
			}
		}
	}

	@Override
	protected void processAssociationForAdd(SMCLITarget aTarget)
	{
		// Same system-ID linking as in processForTargetObjects, applied to one added target.
		String[] systemIds = aTarget.getSystemIds();

		TargetController<SapHanaBwaTarget> sapHanaBwaController = (TargetController<SapHanaBwaTarget>) ControllerFactory
						.getController(DeviceType.SAPHANABWA);

		if (systemIds != null)
		{
			for (int i = 0; i < systemIds.length; i++)
			{
				SapHanaBwaTarget modelTarget = sapHanaBwaController.getModelTarget(systemIds[i]);
				if (modelTarget != null)
				{
					aTarget.addSapHanaBwaTarget(modelTarget);
					modelTarget.addSmcliAssociation(aTarget);
				}
				else
				{
					Logger.error(thisComponent, "unable to find SAP HANA / BWA appliance with System ID " + systemIds[i]);
				}
			}
		}
	}

	@Override
	protected void processAssociationForDelete(SMCLITarget aTarget)
	{

		// Clears this target's SAP HANA / BWA links.
		aTarget.removeAllSapHanaBwaAssociation();
	}

	@Override
	protected void processAssociationForEdit(SMCLITarget oldTarget, SMCLITarget newTarget)
	{
		// Old links are removed before the new target's system IDs are linked, so an edit never
		// keeps stale associations.
		processAssociationForDelete(oldTarget);
		processAssociationForAdd(newTarget);
	}
	
	/////////////////////////////////////////
	//	Support for Migration to MDC v3.5
	/////////////////////////////////////////
	/**
	 * Rewrites the smcli_ip file so that each line keeps its first three
	 * values (host_name,user_name,password) followed by a system list value,
	 * which is set to "None".
	 * 
	 * @return true
	 * 
	 */
	public static boolean migrateConfigTo_3_5()
	{
		Logger.info("SMCLIController", "migrate SMCLI Config file");

		List<String> systemsList = FileUtils.readFile("/opt/ibm/mdc/system/config/smcli_ip");

		String[] config = null;

		for (int i = 0; i < systemsList.size(); i++)
		{
			// Fields after the third are dropped, e.g. "srv1,admin,pw,X,Y" becomes
			// "srv1,admin,pw,None".
			config = systemsList.get(i).split(",");

			systemsList.set(i, new StringBuilder(config[0]).append(",").append(config[1]).append(",").append(config[2]).append(","
							).append("None").toString());
		}

		/*
		 * write into file.
		 */
		storeTargetSystems("/opt/ibm/mdc/system/config/smcli_ip", systemsList);

		return true;
	}
	/*
	 * End of Support for MDC v3.5
	 */

	@Override
	public ListCellRenderer getTargetSystemsListCellRenderer()
	{
		return new DefaultListCellRenderer()
		{
			private static final long	serialVersionUID	= 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
							boolean cellHasFocus)
			{
				// A target shows as "srv1 : Associated" whenever getSystemIds is non-null, even
				// when the array is empty; otherwise it shows "srv1 : Not-Associated".
				if (value instanceof SMCLITarget)
				{
					SMCLITarget smcliTarget = (SMCLITarget) value;

					String[] systemIds = smcliTarget.getSystemIds();

					String append = "Not-Associated";
					if (systemIds != null)
					{
						append = "Associated";
					}

					super.getListCellRendererComponent(list, smcliTarget.getHost() + " : " + append, index, isSelected, cellHasFocus);
				}
				else
				{
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
				// The renderer is itself the label component, so returning this keeps the text set
				// by the super call.
				return this;
			}

		};

	}

	@Override
	public Collection<SMCLITarget> getModelTargetsForCollection()
	{
		List<SMCLITarget> sTargets = new ArrayList<SMCLITarget>();
		for (SMCLITarget smcliTarget : getModelTargets())
		{
			// Only targets without system IDs are collected by default; associated targets are
			// left out of this list.
			if (smcliTarget.getSystemIds() == null)
			{
				sTargets.add(smcliTarget);
			}
		}

		return sTargets;
	}

	@Override
	public void collectUsingModelTarget(Collection<Target> targets)
	{
		// A null argument means a default run over unassociated targets with ispsc false; a given
		// list is used as is with ispsc true.
		if (targets == null)
		{
			collectUsingModelTarget(getModelTargetsForCollection(), false);
		}
		else
		{
			// The raw cast assumes every element in the list is an SMCLITarget.
			collectUsingModelTarget((Collection) targets, true);
		}
	}

	/**
	 * Migrates the current SMCLI configuration file through a temporary file,
	 * keeping comment lines as they are.
	 * 
	 * @return true if there is no configuration file or the migration succeeded
	 */
	public static boolean migrateFrom350to351() {

		String thisMethod = "SMCLIController.migrateFrom350to351";

		String CONFIG_SEPARATOR = ",";
		String NONE = "None";

		String line = null;
		String[] fields;
		StringBuilder sb;

		boolean ok = false;
		File file = null;
		BufferedWriter bw = null;
		BufferedReader br = null;

		//First check if the file exists
		file = new File("/opt/ibm/mdc/system/config/smcli_ip");
		// A missing config file counts as a successful migration, and nothing is written.
		if(!file.exists()) {
			return true;
		}
		try {

			// The temporary file is opened by a relative name, so it lands in the current working
			// directory.
			bw = new BufferedWriter(new FileWriter("temp_smcli.cfg"));

			br = new BufferedReader(new FileReader(file));

			/*
			 * this password will be appended to the tokens in the
			 * configuration file
			 */
			String oPassword = "";
			try {
				// The converted value, or the empty string if conversion throws, becomes the
				// fourth field of every data line.
				oPassword = Alphabet.convert(oPassword);
			} catch (Exception e) {
				Logger.error("SMCLIController", "Alphabet exception converting password");
				Logger.error("SMCLIController", e.toString());
			}
			while ((line = br.readLine()) != null) {
				//              Do not modify the comments
				if (line.startsWith("#")) {
		                        bw.write(line + "\n");
		                        continue;
		                }
				
				// Worked cases: "h,u,p" becomes "h,u,p,P,None", "h,u,p,t" becomes "h,u,p,P,t", and
				// six fields keep all three trailing values after P, where P is the converted
				// password; five or more than six fields keep only the first three plus P.
				fields = Util.split(line, ',');

				sb = new StringBuilder();
				sb.append(fields[0].trim());
				sb.append(CONFIG_SEPARATOR).append(fields[1].trim());
				sb.append(CONFIG_SEPARATOR).append(fields[2].trim());

				// Add the default password
				sb.append(CONFIG_SEPARATOR).append(oPassword);

				/*
				 * the original config file may contain 3 fields,
				 * in that case we add the type as 'None'
				 */
				switch (fields.length) {
				case 3:
					sb.append(CONFIG_SEPARATOR).append(NONE);
					break;
				case 4: // Type 
					sb.append(CONFIG_SEPARATOR).append(fields[3].trim());
					break;
				case 6:
					sb.append(CONFIG_SEPARATOR).append(fields[3].trim());
					sb.append(CONFIG_SEPARATOR).append(fields[4].trim());
					sb.append(CONFIG_SEPARATOR).append(fields[5].trim());
					break;
				default:
					break;
				}

				/*
				 * write the line
				 */
				bw.write(sb.toString() + "\n");
			}

			// Flushing before the finally block means the temp file holds every line before the
			// rename step.
			bw.flush();

			ok = true;
		} catch (IOException e) {

			Logger.error(thisMethod, "Migration failed. (R/W problem)");
			Logger.error(thisMethod, e.toString());

			System.out.println("SMCLI config-file migration failed.");

		} finally {
			// Both streams are closed before any rename, so the temp file is complete when it
			// replaces the original.
			if (br != null)
				try {br.close();} catch (IOException e1) {}

			if (bw != null)
				try {bw.close();} catch (IOException e1) {}

			if (ok) {

				//Move original file aside and rename the new one
				File original = new File("/opt/ibm/mdc/system/config/smcli_ip");
				File backup = new File("/opt/ibm/mdc/system/config/smcli_ip.bak");
				// The original is moved to smcli_ip.bak first, so it can be restored if the temp
				// file cannot take its name.
				boolean moved = original.renameTo(backup);

				//Get the new updated file and rename it.
				file = new File("temp_smcli.cfg");
				// ok is true at this point, so it stays true only if both renames succeed.
				ok &= moved && file.renameTo(original);

				if (!ok) {
					// The backup is renamed back only if the first move happened; it is deleted
					// only on full success.
					if (moved)
						backup.renameTo(original);
					Logger.error(thisMethod, "Migration failed. (Renaming problem)");
				} else {
					backup.delete();
				}

			}
		}
		// Returns false after an I/O error or a failed rename, true otherwise.
		return ok;

	}



}
