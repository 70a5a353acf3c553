/*
 * Keeps the set of SVC, Storwize and FLASH storage targets for the collector as one lazily created
 * controller. It reads a config file of one target per line, keeping comment and blank lines apart
 * from system lines. It tests targets and drives SVCCollector to gather data into one report file,
 * writing a header before the collectors run and a trailer after them. It keeps KeyStore
 * associations in step as targets are loaded, added, edited or deleted, and only "svc" targets
 * take part. A static migration rewrites older config lines into host,type,key form.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.SVCCollector;
import com.ibm.esa.mdc.model.KeyStore;
import com.ibm.esa.mdc.model.SVCTarget;
import com.ibm.esa.mdc.ui.panels.SVCTargetDialog;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.SecureManager;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SVCController extends TargetController<SVCTarget> implements IConstants {

	/**
	 * Used as the logging prefix in every method here and returned by toString.
	 */
	static String thisComponent = "SVCController";

	/**
	 * Start marker of the SVC section in svc.cfg; RPT_SVC_TRAILER closes the section after all
	 * collectors have run.
	 */
	public static final String RPT_SVC_HEADER = "START.SVC.info"; //$NON-NLS-1$
	public static final String RPT_SVC_TRAILER = "END.SVC.info"; //$NON-NLS-1$

	// comment/blank lines and system lines read from the config file
	private ArrayList<String> savedComments = new ArrayList<String>();
	/**
	 * Filled by readRemoteSystems in file order with every line the comment pattern does not
	 * match.
	 */
	private ArrayList<String> remoteSystemsList = new ArrayList<String>();

	public String toString()
	{
		return thisComponent;
	}

	public String getGeneralName() {
		return "SVC, Storwize and FLASH Devices";
	}

	// create a singleton instance of SVCController
	public static SVCController instance = null;

	/**
	 * Resource keys, not literal titles; ResourceManager turns them into the dialog titles.
	 */
	static final String createNewSystemTitle = "svc.new.dialog.title";
	static final String editSystemTitle = "svc.edit.dialog.title";
	static final String copySystemTitle = "svc.copy.dialog.title";

	// config file for SVCController
	static String configFileName = "svcli_ips";
	/**
	 * The same absolute path is given to the superclass, read by load and written into the report
	 * header.
	 */
	static String configFileLocation = "/opt/ibm/mdc/system/config/"+configFileName;

	/**
	 * Private so that getInstance is the only way to build the controller; the superclass gets the
	 * path before load reads the file.
	 */
	private SVCController() {
		super(configFileLocation);

		// get a list of remote systems from svcli_ips
		load( );
	}

	public static SVCController getInstance()
	{
		// The first call builds the controller and loads the config file; later calls return that
		// same object.
		if( instance == null)
		{
			instance = new SVCController();
		}
		return instance;
	}

	private void load( )
	{
		File f = new File( configFileLocation );
		// A missing config file leaves both lists empty and raises no error.
		if( f.exists() )
		{
			readRemoteSystems(f);
		}
	}

	public String getKeyLocation()
	{
		return keyLocation;
	}

	public void setKeyLocation( String keyLocation )
	{
		this.keyLocation = keyLocation;
	}

	public String getPassphrase()
	{
		return passPhrase;
	}

	public void setPassphrase( String pw )
	{
		passPhrase = pw;
	}

	public String applyKeySettings( )
	{
		// Passes the property names under which the SVC key path and passphrase are kept;
		// migrateTo_350 reads the same names.
		return applyKeySettings("SVC_KEY_FILE_LOCATION", "SVC_PASSPHRASE");
	}

	private void readRemoteSystems(File f)
	{
		try
		{
			//Open the file
			FileInputStream fstream = new FileInputStream(f);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			//Read File Line By Line
			while( (line = br.readLine() ) != null)
			{
				//if line begins with # or is blank then add to saved comments
				Pattern p = Pattern.compile("^#|^\\s*$");
				Matcher m = p.matcher(line);
				if( !m.find() )
					remoteSystemsList.add(line);
				else
					savedComments.add(line);
			}

			//Close the input stream
			in.close();
		} catch (Exception e) {//Catch exception if any
			// Any failure is logged with a "(3)" tag, and the lists keep the lines read before it.
			Logger.error( thisComponent, "(3) " + e.getMessage() );
		}
	}


	/**
	 * A null target tests every configured target through test_all. Otherwise one collector is
	 * tested and a summary is printed from its return code. The method returns null in both cases.
	 */
	public String testCollectionUsingModelTarget(SVCTarget svcTarget) {

		int rc = 0;

		if (svcTarget == null) {
			//testing all svc/storwize, if modelTarget is null
			test_all();

		} else {
			SVCCollector svc = new SVCCollector(svcTarget);

			rc = svc.test();
			System.out.println("\n" + ResourceManager.getString("test.summary")); //$NON-NLS-1$ //$NON-NLS-2$
			// success or failure
			if (rc == 0) {

				System.out.println(ResourceManager.getString("test.all.success")); //$NON-NLS-1$

			} else {
				System.out.println(ResourceManager.getString("test.summary.failure")); //$NON-NLS-1$
			}

		}
		return null;

	}

	//test all
	private void test_all() {
		// Counts the targets whose test returns nonzero, then picks a summary message from that
		// count.
		String thisMethod = thisComponent + ".test_all"; //$NON-NLS-1$
		int failures = 0;
		SVCCollector svc = null;

		Collection<SVCTarget> modelTargets = getModelTargets();
		// With no targets the method logs, prints a notice and returns early, so no summary is
		// printed.
		if (modelTargets == null || modelTargets.size() == 0) {
			Logger.error(thisMethod, "No SVC, Storwize or IFS system configured."); //$NON-NLS-1$
			System.out.println(ResourceManager.getString("no.svc.system")); //$NON-NLS-1$

			return;
		}
		for (SVCTarget svcTarget : modelTargets) {
			svc = new SVCCollector(svcTarget);
			if (svc.test() != 0) {
				failures++;
			}
		}

		// -- report test results

		System.out.println("\n" + ResourceManager.getString("test.summary")); //$NON-NLS-1$
		// For example 0 failures prints the success text, 1 prints the singular failure text, and
		// 3 fills the plural message with "3".
		if (0 == failures) {
			// all turned out okay
			System.out.println(ResourceManager.getString("test.all.success")); //$NON-NLS-1$
		} else if (1 == failures) {
			System.out.println(ResourceManager.getString("test.summary.failure")); //$NON-NLS-1$
		} else {
			// 2 or more failures
			System.out.println(ResourceManager.getStringNonNLSSub("test.summary.failures", failures + "")); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}




	/**
	 * Collect Option : Collect data from the given SVC, Storwize and FLASH systems.
	 */
	protected void collectUsingModelTarget(Collection<SVCTarget> targets, boolean ispsc) {

		// Writes the header, runs one collector per target, then appends the trailer, so each
		// collector's output falls between the two markers.
		String thisMethod = thisComponent + ".collect"; //$NON-NLS-1$

		SVCCollector svc = null;

		// Every collector in this run is pointed at this one file.
		String outputResultsLocation = "/opt/ibm/mdc/tmp/storage/svc.cfg";

		// write out the start tag for the report
		try
		{
			// Opening without append empties any earlier report, so each run starts fresh with the
			// header and the config path.
			FileOutputStream to = new FileOutputStream( outputResultsLocation );
			to.write( ("\n" + RPT_SVC_HEADER + "\n\n").getBytes() );
			to.write( (configFileLocation + "\n").getBytes() );
			to.close();

		}
		catch (FileNotFoundException fnfe)
		{
			Logger.error(thisMethod,"exception creating output file: " + outputResultsLocation);
			Logger.error(thisMethod,"exception = " + fnfe.toString()); //$NON-NLS-1$
		}
		catch (IOException ioe)
		{
			Logger.error(thisMethod,"exception writing output results header");
			Logger.error(thisMethod,"exception = " + ioe.toString()); //$NON-NLS-1$
		}

		// Each collector gets the psc flag and the shared output path before collect is called.
		if (targets != null && targets.size()>0) {
			for (SVCTarget svcTarget : targets) {
				svc = new SVCCollector(svcTarget);
				svc.setPsc(ispsc);
				svc.setOutputResultsLocation( outputResultsLocation );
				svc.collect();
			}

		} else {
			// The trailer is still written below, so an empty run leaves a header and trailer with
			// nothing between them.
			Logger.info(thisMethod, "No SVC or Strowize or IFS system configured."); //$NON-NLS-1$
		}


		// write out the trailer tag for the report
		try
		{
			// The true flag appends, so the trailer follows what the collectors wrote instead of
			// replacing it.
			FileOutputStream to = new FileOutputStream( outputResultsLocation, true );
			to.write( ("\n" + RPT_SVC_TRAILER + "\n").getBytes() );
			to.close();
		}
		catch (FileNotFoundException fnfe)
		{
			Logger.error(thisMethod,"exception creating output file: " + outputResultsLocation);
			Logger.error(thisMethod,"exception = " + fnfe.toString()); //$NON-NLS-1$
		}
		catch (IOException ioe)
		{
			Logger.error(thisMethod,"exception writing output results header");
			Logger.error(thisMethod,"exception = " + ioe.toString()); //$NON-NLS-1$
		}

	}


	/**
	 * Builds a fresh collector for each target; a null collection would throw when the loop
	 * starts.
	 */
	public void updateMTMS(Collection<SVCTarget> targets) {

		SVCCollector sc = null;
		for(SVCTarget target : targets) {
			sc = new SVCCollector(target);
			sc.updateMTMS();
		}
	}


	public SVCTarget getNewSystemInputTarget()
	{
		// A null target opens an empty dialog; the edit and copy variants below pass the selected
		// target so its values are shown.
		SVCTargetDialog newPanel = new SVCTargetDialog( parent, ResourceManager.getString(createNewSystemTitle), null);
		return newPanel.getConfigTarget();
	}

	public SVCTarget getEditSystemInputTarget(SVCTarget selectedConfigTarget)
	{
		SVCTargetDialog newPanel = new SVCTargetDialog( parent, ResourceManager.getString(editSystemTitle), selectedConfigTarget );
		return newPanel.getConfigTarget();
	}

	public SVCTarget getCopySystemInputTarget(SVCTarget selectedConfigTarget)
	{
		SVCTargetDialog newPanel = new SVCTargetDialog( parent, ResourceManager.getString(copySystemTitle), selectedConfigTarget);
		return newPanel.getConfigTarget();
	}


	/**
	 * Returns true when there is no config file to migrate. Returns false if the key properties
	 * cannot be read or the rewrite fails. Otherwise it returns whether the rewritten file
	 * replaced svcli_ips.
	 */
	public static boolean migrateTo_350() {

		String thisMethod = thisComponent + ".migrate35"; //$NON-NLS-1$

		String line = null;
		boolean  okToOverwrite = false;
		File file = null;
		BufferedWriter bw = null;
		BufferedReader br = null;

		file = new File("/opt/ibm/mdc/system/config/svcli_ips");

		if (!file.exists()) {
			return true;
		}

		String commonKeyPath = null;
		//read common keys
		Properties pro = new Properties();
		try {
			FileInputStream in = new FileInputStream("/opt/ibm/mdc/system/config/ssh_keys.properties");
			pro.load(in);
			in.close();
			// May be null if the property is absent; single-field lines then receive that value as
			// their key.
			commonKeyPath = pro.getProperty("SVC_KEY_FILE_LOCATION");
		} catch (FileNotFoundException e1) {
			Logger.error(thisMethod, "E1 : Could not open keys-properties file."); //$NON-NLS-1$
			return false;
		} catch (IOException e1) {
			Logger.error(thisMethod, "E2 : Could not read the remote system common key from properties file.");
			return false;
		}

		pro.clear();

		SecureManager sm = new SecureManager();
		KeystoreController ksc = KeystoreController.getInstance();
		// The common key and passphrase are registered as a KeyStore before any line is rewritten,
		// so migrated lines that point to the common key have a matching entry.
		String commonPassphrase = sm.retrieveSecurely("SVC_PASSPHRASE");
		ksc.addKey(new KeyStore(commonKeyPath, commonPassphrase));

		try {

			// The temporary file is created in the config directory, so it can be renamed over
			// svcli_ips.
			bw = new BufferedWriter(new FileWriter("/opt/ibm/mdc/system/config/temp_svc_hosts.cfg")); //$NON-NLS-1$
			br = new BufferedReader(new FileReader( file ));


			while ((line = br.readLine()) != null) {

				//if a comment write same line to output files
				if (line.startsWith("#") || line.trim().length() == 0) {
					bw.write(line+"\n"); //$NON-NLS-1$
					continue;
				}
				// Example: "hostA,/keys/k1" becomes "hostA,svc,/keys/k1", and "hostA" becomes
				// "hostA,svc," followed by the common key path. Lines with three or more fields
				// pass through unchanged.
				String fields[] = line.split(",");

				//insert the svc type between host and keystore file
				if (fields.length==2) {
					line = fields[0] + "," + "svc" + "," + fields[1];
				} else if (fields.length==1){
					line = fields[0] + "," + "svc" + "," + commonKeyPath; //if no keystore file info , take keystore info from properties file
				}

				bw.write(line+"\n"); //$NON-NLS-1$
			}

			bw.flush();

			//now you have a new file having supported format
			okToOverwrite = true;

		} catch (IOException e) {
			Logger.error(thisMethod, "Power Systems config-file migration failed."); //$NON-NLS-1$
			Logger.error(thisMethod, e.toString()); //$NON-NLS-1$
			System.out.println("Power Systems config-file migration failed"); //$NON-NLS-1$

			return false;

		} finally {
			if (br != null ) {
				try { br.close(); } catch ( IOException ioe ) {}
			}

			if (bw != null ) {
				try { bw.close(); } catch ( IOException ioe ) {}
			}

			// Runs after both streams are closed, so the temporary file is complete before it is
			// renamed.
			if (okToOverwrite) {

				File f1 = new File("/opt/ibm/mdc/system/config/svcli_ips");
				File f2 = new File("/opt/ibm/mdc/system/config/temp_svc_hosts.cfg");
				// Tries a direct rename first. If that fails, it deletes the old file and renames
				// again; short-circuiting skips the delete whenever the first rename succeeds.
				okToOverwrite = f2.renameTo(f1) || (f1.delete() && f2.renameTo(f1));
			}
		}

		return okToOverwrite;
	}

	/**
	 * Shows "SVC/Storwize : host" when the type is svc in any letter case and "FLASH : host" for
	 * any other type. Values that are not targets use the default rendering.
	 */
	public ListCellRenderer getTargetSystemsListCellRenderer() {
		return new DefaultListCellRenderer() {

			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list,
					Object value, int index, boolean isSelected, boolean cellHasFocus) {

				if (value instanceof SVCTarget) {
					SVCTarget svcTarget = (SVCTarget) value;
					String type = svcTarget.getType().toUpperCase();
					if ("SVC".equals(type)) {
						type = "SVC/Storwize";
					} else {
						type = "FLASH";
					}

					super.getListCellRendererComponent(list, type + " : " + svcTarget.getHost(),
							index, isSelected, cellHasFocus);
				} else {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
				// The renderer is itself the label that super configured, so it is returned as the
				// cell component.
				return this;
			}
		};
	}

	protected void processForTargetObjects(List<String> configLines) {
		// Replaces the whole map keyed by host, so when two lines share a host the later one wins.
		targetObjects = new HashMap<String, SVCTarget>(configLines.size() + 10);
		SVCTarget aTarget = null;
		KeystoreController instance = KeystoreController.getInstance();
		for (String aTargetSystem : configLines) {
			// Lines that getTarget cannot parse return null and are skipped.
			aTarget = SVCTarget.getTarget(aTargetSystem);
			if (aTarget != null) {
				String type = aTarget.getType();
				if (type.equals("svc")) {
					// Only an exact, case-sensitive "svc" type is linked. A key location with no
					// registered KeyStore leaves the target without one.
					KeyStore keyStore = instance.getKeyStore(aTarget.getKeyLocation());
					if (keyStore != null) {
						aTarget.setKeystore(keyStore);
						keyStore.addAssociation(aTarget);
					}
				}
				targetObjects.put(aTarget.getHost(), aTarget);
			}
		}
	}

	/**
	 * For "svc" targets this needs a keystore already set on the target, since it is dereferenced
	 * directly.
	 */
	protected void processAssociationForAdd(SVCTarget aTarget) {
		String type = aTarget.getType();
		if (type.equals("svc")) {
			aTarget.getKeystore().addAssociation(aTarget);
		}
	}

	protected void processAssociationForDelete(SVCTarget aTarget) {
		String type = aTarget.getType();
		if (type.equals("svc")) {
			aTarget.getKeystore().removeAssociation(aTarget);
		}
	}

	/**
	 * Unlinks the old target before linking the new one, so a change of type between svc and
	 * another type updates only the side that is svc.
	 */
	protected void processAssociationForEdit(SVCTarget oldTarget, SVCTarget newTarget) {
		String type = oldTarget.getType();
		if (type.equals("svc")) {
			oldTarget.getKeystore().removeAssociation(oldTarget);
		}
		type = newTarget.getType();
		if (type.equals("svc")) {
			newTarget.getKeystore().addAssociation(newTarget);
		}
	}
}
