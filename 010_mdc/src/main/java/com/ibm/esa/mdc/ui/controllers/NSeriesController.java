package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.NSeriesCollector;
import com.ibm.esa.mdc.model.NSeriesTarget;
import com.ibm.esa.mdc.ui.panels.NSeriesTargetDialog;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton controller for N series systems, backed by nseries_ip.cfg.
 */
public class NSeriesController extends TargetController<NSeriesTarget> implements IConstants {

	static final String thisComponent = "NSeriesController";
	
	final static String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89"
		+ " (C) COPYRIGHT 2010, 2010." + "  All Rights Reserved."
		+ " US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP"
		+ " Schedule Contract with IBM Corp.";
	
	private static NSeriesController instance = null;
	
	final static String createNewSystemTitle = "nseries.new.dialog.title";
	
	final static String editSystemTitle = "nseries.edit.dialog.title";
	
	final static String copySystemTitle = "nseries.copy.dialog.title";
	
	private NSeriesController() {
		super("/opt/ibm/mdc/system/config/nseries_ip.cfg");
		
	}
	
	public static NSeriesController getInstance() {
		if (instance == null)
			instance = new NSeriesController();
		return instance;
	}

	/**
	 * Asks user for the input required to create a new N-series
	 * system to be associated with the MDC
	 * @return the newly created target
	 */
	@Override
	public NSeriesTarget getNewSystemInputTarget() {
		NSeriesTargetDialog newPanel = new NSeriesTargetDialog(parent,
				ResourceManager.getString(createNewSystemTitle), null);
		return newPanel.getConfigTarget();
	}

	/**
	 * @param selectedConfigTarget
	 * @return the edited target
	 */
	@Override
	public NSeriesTarget getEditSystemInputTarget(
			NSeriesTarget selectedConfigTarget) {
		NSeriesTargetDialog newPanel = new NSeriesTargetDialog(parent,	
				ResourceManager.getString(editSystemTitle), selectedConfigTarget);
		return newPanel.getConfigTarget();
	}
	
	/**
	 * @param selectedConfigTarget
	 * @return the copied target
	 */
	@Override
	public NSeriesTarget getCopySystemInputTarget(
			NSeriesTarget selectedConfigTarget) {
		NSeriesTargetDialog newPanel = new NSeriesTargetDialog(parent,	
				ResourceManager.getString(copySystemTitle), selectedConfigTarget);
		return newPanel.getConfigTarget();
	}

	/**
	 * Test the connectivity of all or a selected Hardware system
	 * 
	 */
	@Override
	public String testCollectionUsingModelTarget(NSeriesTarget nSeriesTarget) {
		// A null target tests every configured system and returns null. Otherwise returns
		// "successful" when the collector's test gives 0, else "failed".
		int rc = 0;
		final boolean all = (( nSeriesTarget == null ) ? true : false );
		NSeriesCollector nseries;
		if (all) {
			test_all();
			return null;
		} else {
			nseries = new NSeriesCollector(nSeriesTarget);
			rc = nseries.test();

			System.out.println("\n"
					+ ResourceManager.getString("test.summary"));
			if (rc == 0) {
				System.out.println(ResourceManager.getString("test.all.success"));
				return "successful";
			} else {
				System.out
						.println(ResourceManager.getString("test.summary.failure"));			
				return "failed";
			}
			
		}

	}

	/**
	 * Will test the connectivity to all the configured N series systems
	 */
	private void test_all() {
		// The summary depends on the failure count. 0 reports full success, 1 uses the
		// single-failure text, and more substitutes the count; for example 3 failures fills in
		// "3".
		String thisMethod = thisComponent + ".test_all";
		int rc;
		int failures = 0;
		if (this.targetObjects == null || this.targetObjects.size() == 0) {
			Logger.error(thisMethod, "No N series systems have been configured");
			System.out.println(Messages.MDC_NS_not_configured);
			return;
		} else {
			NSeriesCollector nseries = null;
			for (NSeriesTarget nSeriesTarget : this.targetObjects.values()) {
				nseries = new NSeriesCollector(nSeriesTarget);
				rc = nseries.test();
				if (rc != 0)
					failures++;
			}
			System.out.println("\n" + ResourceManager.getString("test.summary"));
			if (0 == failures) {
				System.out.println(ResourceManager.getString("test.all.success"));
			} else if (1 == failures) {
				System.out
						.println(ResourceManager.getString("test.summary.failure"));
			} else {
				System.out.println(ResourceManager.getStringNonNLSSub(
						"test.summary.failures", failures + ""));

			}
		}

	}

	@Override
	protected void collectUsingModelTarget(Collection<NSeriesTarget> targets, boolean ispsc) {
		// Every collector is given the same output location.
		String thisMethod = thisComponent + ".collect";
		NSeriesCollector nseries = null;

		if (targets == null || targets.isEmpty()) {
			Logger.info(thisMethod, "No N series systems have been configured");
			System.out.println(Messages.MDC_NS_not_configured);
			return;
		} else {
			Logger.info(thisMethod, "Proceed to collect from " + targets.size() + " N series systems");
			for (NSeriesTarget nSeriesTarget : targets) {
				nseries = new NSeriesCollector(nSeriesTarget);				
				nseries.setOutputResultsLocation("/opt/ibm/mdc/tmp/storage/nseries.cfg");
				nseries.collect();
			}
		}		
	}
	
	/**
	 * Updates all target objects with MTMS of the system
	 * The model is updated to reflect the new values
	 * Note this method does not persist the updated values
	 * @param targets
	 */
	@Override
	public void updateMTMS(Collection<NSeriesTarget> targets) {
		// Changes the given targets in place and does not persist them. targets must not be null.
		NSeriesCollector nseries = null;
		
		for(NSeriesTarget nSeriesTarget : targets) {			
			nseries = new NSeriesCollector(nSeriesTarget);
			nseries.updateMTMS();
		}
	}

	/**
	 * API to detect version and apply update if necessary.
	 * @return true if no update needed or update successful.
	 * 			false if update failed.
	 */
	public static boolean migrateFrom340to350() {
		String thisMethod = thisComponent + ".migrateFrom340to350";
		String line = null;
		BufferedWriter bw = null;
		BufferedReader br = null;
		File f1 = null, f2 = null, file = null;
		boolean ok = false; 

		try {
			// detect file not present
			file = new File ("/opt/ibm/mdc/system/config/nseries_ip.cfg");
			if(!file.exists()) return true;
			
			// The temporary file is relative to the working directory.
			bw = new BufferedWriter(new FileWriter("temp_n.cfg"));
			br = new BufferedReader(new FileReader(file));
			
			// copy every line, inserting the login field into old four-field entries
			while(null != (line = br.readLine())) {
				// Comment lines are copied as-is, without splitting.
				if(line.startsWith("#")) {
					bw.write(line + "\n");
					continue;
				}
				String[] fields = Util.split(line, ',');			
				if(fields.length == 4) {
					line = fields[0] + "," + fields[1] + "," + fields[2] +
						",os," + fields[3];
				}
				bw.write(line + "\n");
			}
			bw.flush();
			ok = true;
		}
		catch (IOException e) {
			Logger.error(thisMethod, "Migration failed. (R/W problem)");
			Logger.error(thisMethod, e.toString());
			System.out.println("N series config-file migration failed.");
		}
		finally {
			// close, rename and delete.
			if(br != null) {
				try {
					br.close();
				} catch (IOException e) { }
			}
			if(bw != null) {
				try {
					bw.close();
				} catch (IOException e) { }
			}
			// The original is replaced only after the whole copy succeeded.
			if(ok) {
				f1 = new File ("/opt/ibm/mdc/system/config/nseries_ip.cfg");
				// File.renameTo can fail when the destination exists, so the old file is moved
				// aside first and put back if the new one cannot take its place.
				File old = new File("/opt/ibm/mdc/system/config/nseries_ip.cfg.old");
				old.delete();
				ok &= f1.renameTo(old);
				f2 = new File("temp_n.cfg");
				ok = ok && f2.renameTo(f1);
				if(ok) {
					old.delete();
				} else if(old.exists() && !f1.exists()) {
					old.renameTo(f1);
				}
				if(!ok) {
					Logger.error(thisMethod, "Migration failed. (Renaming problem)");
				}
			}
		}
		return ok;
	}

	@Override
	protected void processForTargetObjects(List<String> configLines) {
		// Keyed by host, so a later line for the same host replaces the earlier one. Lines that
		// NSeriesTarget cannot parse are skipped.
		this.targetObjects =  new HashMap<String, NSeriesTarget>(configLines.size() + 10);
		NSeriesTarget aTarget = null;
		for (String aTargetSystem : configLines) {			
			aTarget = NSeriesTarget.getTarget(aTargetSystem);
			if (aTarget != null) {				
				// do not add duplicate objects, if configuration has duplicate systems.
				this.targetObjects.put(aTarget.getHost(), aTarget);				
			}
		}		
	}
	
}
