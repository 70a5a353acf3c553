/*
 * Manages the Power systems listed in the remote hosts config file, on top of the generic
 * TargetController. The singleton constructor passes that file's path to the superclass and then
 * reads the common SSH key location and passphrase into inherited fields. Parsed config lines
 * become PowerSystemTarget objects keyed by host. Each pki target is linked to its KeyStore, and
 * the association hooks keep those links current on add, edit and delete. Test, collect and MTMS
 * update each build a PowerSystemsCollector per target. Static migrate methods rewrite the hosts
 * file between config formats.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.PowerSystemsCollector;
import com.ibm.esa.mdc.model.KeyStore;
import com.ibm.esa.mdc.model.PowerSystemTarget;
import com.ibm.esa.mdc.ui.panels.PowerSystemsTargetDialog;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.SecureManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * @see TargetController
 * @see IConstants
 * 
 * The target (model)/controller for the PowerSystems
 * 
 * This implementation deals with power-systems in the following -
 * 
 * 1.	definition/table/model-objects	
 * 2.	remote SSH connect to the system
 * 3.	no scope handling
 * 
 */

public class PowerSystemsController extends TargetController<PowerSystemTarget> implements IConstants {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static String thisComponent = "PowerSystemsController";
	
	static final String createNewSystemTitle = "power.new.dialog.title";
	static final String editSystemTitle = "power.edit.dialog.title";
	static final String copySystemTitle = "power.copy.dialog.title";

	/**
	 * Authentication-type markers. PKITag is the value migrate31 appends and that migrate35 and
	 * the association hooks look for in a line's third field.
	 */
	public static String UseridPasswordTag = "up";
	public static String PKITag = "pki";
	private static PowerSystemsController instance = null;

	private Properties props;
	private SecureManager sm;
	/**
	 * Static, so the flag is shared by all callers; this class only reads and writes it through
	 * the accessors.
	 */
	private static boolean PKIenabled = false;
	
	private PowerSystemsController() {
		super("/opt/ibm/mdc/system/config/remote_hosts.cfg");
		// Must run after super so the inherited key location and passphrase fields exist when load
		// assigns them.
		load();
	}
	
	public static PowerSystemsController getInstance() {
		// The first call builds the controller and loads the key settings; later calls return the
		// same object.
		if (instance == null) {
			instance = new PowerSystemsController();
		}
		return instance;
	}

	/**
	 * Reads the key file location from the SSH keys properties file and the passphrase through
	 * SecureManager. If any step throws, the exception is dropped, and fields not yet assigned
	 * keep their earlier values.
	 */
	private void load() {
		propFile = new File("/opt/ibm/mdc/system/config/ssh_keys.properties");
		props = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(propFile);
			props.load(fis);
			keyLocation = new String(props.getProperty("RS_KEY_FILE_LOCATION"));
			sm = new SecureManager();
			passPhrase = sm.retrieveSecurely("RS_PASSPHRASE");							
			fis.close();
		} catch (Exception e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return;
	}
	
	@Override
	public String getKeyLocation() {
		return keyLocation;
	}

	@Override
	public void setKeyLocation(String keyLocation) {
		this.keyLocation = keyLocation;
	}

	@Override
	public String getPassphrase() {
		return passPhrase;
	}

	/**
	 * Returns null for a null key; otherwise the bytes of the passphrase that KeystoreController
	 * holds for that key, in the platform default charset.
	 */
	public static byte[] getPassphraseFromKey(String key) {
		if (null==key)
			return null;
		String pp = KeystoreController.getPassphraseForKey(key);
		return pp.getBytes();
	}

	@Override
	public void setPassphrase(String pw) {
		passPhrase = pw;
	}

	@Override
	public String applyKeySettings() {
		// Passes the property names for this system type, so the shared superclass logic stores
		// the location and passphrase under them.
		return applyKeySettings("RS_KEY_FILE_LOCATION", "RS_PASSPHRASE");
	}

	
	public List<String> getRemoteSystems(){
		return targetSystemsList;
	}

	@Override
	public String testCollectionUsingModelTarget(PowerSystemTarget powerSystemTarget) {
		// A null target means test every configured system. Either branch prints a summary, and
		// the method always returns null.
		if (powerSystemTarget == null) {
			test_all();
		} else {
			PowerSystemsCollector psc = new PowerSystemsCollector(powerSystemTarget);
			int rc = psc.test();
			
			System.out.println("\n"+ResourceManager.getString("test.summary"));
			// A single test reports one failure for any nonzero return code, whatever its value.
			if(rc==0)
			{
				System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures","0"));
			}
			else
			{
				System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures","1"));
			}
		}
		return null;
	}

	/**
	 * Counts each target whose test returns nonzero. Example: three systems with results 0, 2, 0
	 * print a failure count of 1.
	 */
	private void test_all() {
		int failures=0;
		PowerSystemsCollector psc =null;
		Collection<PowerSystemTarget> modelTargets = getModelTargets();

		if (modelTargets.size() > 0) {
			for (PowerSystemTarget powerSystemTarget : modelTargets) {				
				psc = new PowerSystemsCollector(powerSystemTarget);
				if(psc.test()!=0)
				{
					failures++;
				}
			}
			
			System.out.println("\n"+ResourceManager.getString("test.summary"));
			System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures",new Integer(failures).toString()));
		} else {
			System.out.println(ResourceManager.getString("no.power.system"));
		}
	}

	@Override
	protected void collectUsingModelTarget(Collection<PowerSystemTarget> targets, boolean ispsc) {
		PowerSystemsCollector psc = null;
		if (targets.size() > 0) {
			for (PowerSystemTarget target : targets) {
		
				psc = new PowerSystemsCollector(target);
				psc.setPsc(ispsc);
				psc.collect();
			}
		} else {
			System.out.println(ResourceManager.getString("no.power.system"));
		}
	}

	@Override
	public void updateMTMS(Collection<PowerSystemTarget> targets) {
		for (PowerSystemTarget target : targets) {
			// Each target gets its own collector for the MTMS update. Nothing is printed for an
			// empty collection.
			PowerSystemsCollector ptc = new PowerSystemsCollector(target);
			ptc.updateMTMS();
		}
	}

	/**
	 * Returns labels for hosts whose fourth comma field equals the key. Example:
	 * "h1,root,pki,/k/a" with key "/k/a" gives "PowerSystem :: h1".
	 */
	public ArrayList<String> systemsUsingKey(String key) {
		List<String> list = targetSystemsList;
		ArrayList<String> systemsToShow = new ArrayList<String>();
		Iterator<String> it = list.iterator();
		String line = "";
		String[] field = null;

		while (it.hasNext()) {
			line = it.next().toString().trim();
			field = line.split(",");
			// String.split drops trailing empty fields, so a pki line ending in a bare comma
			// yields 3 fields and is skipped.
			if (field.length == 4){
				// Returned array can have 3 or 4 fields.
				if(field[3].equals(key)){
					systemsToShow.add("PowerSystem"+" :: "+field[0]);
				}
			}
		}

		return systemsToShow;
	}


	@Override
	public PowerSystemTarget getNewSystemInputTarget() {
		PowerSystemTarget psTarget = null;

		// A null third argument opens an empty dialog. getConfigTarget returns what the user
		// entered, which the callers pass on unchanged.
		PowerSystemsTargetDialog newPanel = new PowerSystemsTargetDialog(parent,ResourceManager.getString(createNewSystemTitle),null);

		psTarget = newPanel.getConfigTarget();

		return psTarget;
	}

	@Override
	public PowerSystemTarget getEditSystemInputTarget(PowerSystemTarget selectedConfigTarget) {
		PowerSystemTarget psTarget = null;

		// Edit and copy both pre-fill the dialog from the selected target and differ only in the
		// title key.
		PowerSystemsTargetDialog newPanel = new PowerSystemsTargetDialog(parent,ResourceManager.getString(editSystemTitle),selectedConfigTarget);

		psTarget = newPanel.getConfigTarget();

		return psTarget;
	}

	@Override
	public PowerSystemTarget getCopySystemInputTarget(PowerSystemTarget selectedConfigTarget){
		PowerSystemTarget psTarget = null;

		PowerSystemsTargetDialog newPanel = new PowerSystemsTargetDialog(parent,ResourceManager.getString(copySystemTitle),selectedConfigTarget);

		psTarget = newPanel.getConfigTarget();

		return psTarget;
	}

	public boolean isPKIenabled() {

		return PKIenabled;
	}

	public void setPKIenabled(boolean pKIenabled) {

		PKIenabled = pKIenabled;
	}	

	/**
	 * Takes the value /opt/ibm/msopro/config/remote_hosts.cfg and writes the output to /opt/ibm/mdc/system/config/remote_hosts.cfg
	 * 
	 * It inserts the default value for login "root" if currently missing
	 * 
	 * This method does not clear the input from the source directory.
	 */
	public static boolean migrate22() {
		// rc turns true only once a non-comment, non-blank line has been written, so a source
		// holding only comments returns false although the output file was created.
		String thisMethod = thisComponent + ".migrate22";
		boolean rc=false;
		String inputFileName="/opt/ibm/msopro/config/remote_hosts.cfg"; 
		String outputFileName="/opt/ibm/mdc/system/config/remote_hosts.cfg";
		
		File inputFile=new File(inputFileName);
		if (inputFile.exists()) {
			try (BufferedReader from = new BufferedReader(new FileReader(inputFile));
				PrintWriter to = new PrintWriter(new FileWriter(outputFileName)))
			{
				// The output file is truncated and starts with the localized header comment.
				// Comment and blank lines from the source are not copied.
				to.println(ResourceManager.getString("config.file.comment"));
				String strLine = "";
				while ((strLine = from.readLine()) != null) {
					if (!strLine.trim().startsWith("#")&&(strLine.trim().length()!=0))
					{
						if(!rc) // If the input file has created an output file, consider the migration has has been successful
						{
							rc=true;}
						// Lines without a comma get the login added. Example: "host1" becomes
						// "host1,root", while "host2,admin" is written as is.
						if(!strLine.contains(","))
						{
							to.println(strLine+",root");
						}
						else
						{
						to.println(strLine);
				}
					}
				}
				if(rc)
				{
					Logger.info(thisMethod,"Migration OK: "+inputFileName+ " to "+outputFileName);
				}
				to.close();
				from.close();
			}
			catch(Exception e)
			{
				// Any failure to read or write is logged and returns the rc reached so far.
				Logger.error(thisMethod,"Could not create "+outputFileName);
				Logger.error(thisMethod,e.toString());
			}
		}
		else
		{
			Logger.info(thisMethod, "No input file found to migrate: " + inputFileName);
		}
		return rc;
	}
	
	/**
	 * Appends the PKI authentication tag to every system line of the remote hosts file.
	 */
	public static boolean migrate31() {
		// Writes to a ".tmp" sibling, then copies it over the original and deletes it.
		String thisMethod = thisComponent + ".migrate31";
		boolean rc=false;
		String inputFileName="/opt/ibm/mdc/system/config/remote_hosts.cfg"; 
		String outputFileName=inputFileName+".tmp";
		
		File inputFile=new File(inputFileName);
		if (inputFile.exists()) {
			try (BufferedReader from = new BufferedReader(new FileReader(inputFile));
				PrintWriter to = new PrintWriter(new FileWriter(outputFileName)))
			{
				String strLine = "";
				while ((strLine = from.readLine()) != null) {
					// Comment and blank lines are dropped. Each other line gets ",pki," appended.
					// Example: "host1,root" becomes "host1,root,pki,".
					if (!strLine.trim().startsWith("#")&&(strLine.trim().length()!=0))
					{
						if(!rc) // If the input file has created an output file, consider the migration has has been successful
							rc=true;
							to.println(strLine+","+PKITag+",");
					}
				}
				if(rc)
				{
					Logger.info(thisMethod, "Migration OK: " + inputFileName + " to " + outputFileName);
				}
				to.close();
				from.close();
				// Runs only if reading and writing finished without an IOException. A failed copy
				// is handled by the same catch and returns false.
				FileUtils.copyFile(new File(outputFileName),new File(inputFileName));
				(new File(outputFileName)).delete();
			}
			catch(IOException e)
			{
				rc=false;
				Logger.error(thisMethod, "Could not create " + outputFileName);
				Logger.error(thisMethod, e.toString());
			}
		}
		else
		{
			Logger.info(thisMethod, "No input file found to migrate: " + inputFileName);
		}
		return rc;
	}
	
	/**
	 * Adds a new field to PKI type systems (the key location)
	 * 
	 * @return true -- if migration does not need to take place or if it completed
	 * false -- if there was a problem during migration
	 */
	public static boolean migrate35(){
		
		// This local name shadows the shared static component name, so only log entries from
		// this method carry the suffix.
		String thisComponent = PowerSystemsController.thisComponent + ":migrate35";
		String line = null;
		boolean okToOverwrite=false;
		
		File file = null;
		BufferedWriter bw = null;
		BufferedReader br = null;
		
		// Returns true at once when there is no hosts file, because there is nothing to migrate.
		file = new File("/opt/ibm/mdc/system/config/remote_hosts.cfg");
		if(!file.exists()) return true; // If the source file doesnt exist, no need to do anything!
		
		String commonKeyPath = null;
		// Obtain the RS key path from SSH keys properties file 
		Properties pro = new Properties(); 
		FileInputStream in = null; 
		try { 
			in = new FileInputStream("/opt/ibm/mdc/system/config/ssh_keys.properties"); 
			pro.load(in); 
		 	commonKeyPath = pro.getProperty("RS_KEY_FILE_LOCATION");
		} catch (FileNotFoundException e1) { 
			Logger.error(thisComponent, "E1 : Could not open keys-properties file."); 
			return false; 
		} catch (IOException e1) { 
			Logger.error(thisComponent, "E2 : Could not read the remote system common key from properties file."); 
			return false; 
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// Without a common key path there is nothing to write into pki lines, so the method stops
		// before touching the hosts file.
		if (commonKeyPath == null) {
			Logger.error(thisComponent, "E3 : Remote system common key location not found in properties file.");
			return false;
		}
		pro.clear();
		
		SecureManager sm = new SecureManager(); 
		KeystoreController ksc = KeystoreController.getInstance(); 
		String commonPassphrase = sm.retrieveSecurely("RS_PASSPHRASE"); 
		// Registers the common key and passphrase with KeystoreController before rewriting, so the
		// key that pki lines will point to is known there.
		ksc.addKey(new KeyStore(commonKeyPath, commonPassphrase));
		
		try {
			
			// The temp file path is relative, so it is created in the process working directory.
			bw = new BufferedWriter(new FileWriter("temp_remote_hosts.cfg"));
			br = new BufferedReader(new FileReader(file));
			
			while ((line = br.readLine()) != null) {
				if (line.startsWith("#")) {
					bw.write(line+"\n");
					continue;
				}
				
				String [] fields = line.split(",");
				// Only lines whose trimmed third field is "pki" are rebuilt, keeping three fields
				// and adding the key path. Example: "h1,root,pki," splits to 3 fields and becomes
				// "h1,root,pki,/keys/rs". Shorter or non-pki lines pass through unchanged.
				if (fields.length >= 3 && (PKITag.equals(fields[2].trim()))) {
					line = fields[0] + "," + fields[1] + "," + fields[2] + "," + commonKeyPath;
				}
				
				bw.write(line+"\n");
			}
			bw.flush();
			// Set only after every line is written and flushed. The finally block uses it to
			// decide whether to replace the real file.
			okToOverwrite = true;
		} catch (IOException e) {
			Logger.error(thisComponent, "Power Systems config-file migration failed.");
			Logger.error(thisComponent, e.toString());
			System.out.println("Power Systems config-file migration failed");
			return false;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
				}
			}
			
			// The readers and writers are closed first so the temp file is complete before it is
			// copied over the hosts file. A copy failure makes the method return false.
			if (okToOverwrite) {
				File f1 = new File("/opt/ibm/mdc/system/config/remote_hosts.cfg");
				
				File f2 = new File("temp_remote_hosts.cfg");
				try {
					FileUtils.copyFile(f2, f1);
					f2.delete();
				} catch (Exception e) {
					Logger.error(thisComponent, "Power Systems config-file migration failed.");
					Logger.error(thisComponent, e.toString());
					okToOverwrite = false;
				}
			}
		}
		return okToOverwrite;
	}

	@Override
	protected void processForTargetObjects(List<String> configLines) {
		// Rebuilds the map keyed by host on each call, so a later line for the same host replaces
		// an earlier one. Lines that getTarget cannot parse are skipped.
		targetObjects = new HashMap<String, PowerSystemTarget>(configLines.size()+10);
		
		PowerSystemTarget psTarget = null;
		KeyStore keyStore = null;
		KeystoreController instance = KeystoreController.getInstance();
		for (String aTargetSystem : configLines) {
			psTarget = PowerSystemTarget.getTarget(aTargetSystem);
			if (psTarget!=null) {
				String authType = psTarget.getType();
				if (authType.equals("pki")) {
					// A pki target is linked to the keystore registered for its key location. If
					// none is registered, the target is kept without a keystore.
					keyStore = instance.getKeyStore(psTarget.getKeyLocation());
					if (keyStore != null) {
						psTarget.setKeystore(keyStore);
						keyStore.addAssociation(psTarget);
					}
				}				
				targetObjects.put(psTarget.getHost(), psTarget);
			}
		}
	}

	@Override
	protected void processAssociationForAdd(PowerSystemTarget aTarget) {
		String authType = aTarget.getType();
		if (authType.equals("pki")) {
			// Expects every pki target to carry a keystore, as set when it is parsed or built.
			aTarget.getKeystore().addAssociation(aTarget);
		}		
	}

	@Override
	protected void processAssociationForDelete(PowerSystemTarget aTarget) {
		String authType = aTarget.getType();
		if (authType.equals("pki")) {
			aTarget.getKeystore().removeAssociation(aTarget);
		}		
	}

	@Override
	protected void processAssociationForEdit(PowerSystemTarget oldTarget, PowerSystemTarget newTarget) {
		// The old link is removed before the new one is added, so an edit that changes the type or
		// key leaves the target registered only with its new keystore.
		String authType = oldTarget.getType();
		if (authType.equals("pki")) {
			oldTarget.getKeystore().removeAssociation(oldTarget);
		}
		
		authType = newTarget.getType();
		if (authType.equals("pki")) {
			newTarget.getKeystore().addAssociation(newTarget);
		}		
	}
	
	public static void main(String[] args) {
		// Runs the migration on its own, outside the UI.
		PowerSystemsController.migrate35();
		System.out.println("done.");
	}
}
