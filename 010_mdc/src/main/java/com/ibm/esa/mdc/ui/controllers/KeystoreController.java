package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.model.KeyStore;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.panels.KeystoreDialog;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.utils.Console;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class KeystoreController implements IConstants {

	private HashMap<String, KeyStore> keys = new HashMap<String, KeyStore>();
	private static KeystoreController instance = null;

	private static String thisComponent = "KeystoreController";
	/**
	 * MDC configuration filename
	 */
	private static String keystoreFileName = "/opt/ibm/mdc/system/config/keystore.cfg";
	/**
	 * configuration files
	 */
	private static File keystoreFile = new File(keystoreFileName);

	/**
	 * 
	 * Static method used to look up the passphrase of a keystore.
	 * @param key the keyLocation of the keystore
	 * @return the passphrase or null of not a hit
	 */
	public static String getPassphraseForKey(String key) {
		if (key == null)
			return null;
		// The first call builds the singleton, which reads keystore.cfg from disk.
		KeyStore k = getInstance().keys.get(key);
		if (k != null)
			return k.getKeyPassPhrase();
		return null;
	}

	/**
	 * Keys are loaded once, so changes made to the file after first use are not seen.
	 */
	private KeystoreController() {
		loadKeys();
	}

	/**
	 * returns the single instance of the KeystoreController
	 * 
	 * @return KeystoreController
	 */
	public static KeystoreController getInstance() {
		if (instance == null)
			instance = new KeystoreController();
		return instance;
	}

	/**
	 * returns the collection of KeyStore objects
	 * 
	 * @return
	 */
	public Collection<KeyStore> getKeys() {
		return this.keys.values();
	}

	/**
	 * returns the KeyStore object by keystore file String.
	 */
	public KeyStore getKeyStore(String keyLocation) {
		return keys.get(keyLocation);
	}


	/**
	 * Get a new keystore.
	 * 
	 * @return keystore The new keystore to add or null if the user cancels (or
	 *         clicks Cancel on the dialog).
	 */
	public KeyStore getNewKeyEntry() {
		KeystoreDialog td = new KeystoreDialog();
		return td.getKeyStore();
	}

	/**
	 * Adds a keystore to the map and stores to the disk.
	 * 
	 * @param aKeyStore
	 */
	public void addKey(KeyStore aKeyStore) {
		// Entries are keyed by location, so an existing keystore at the same location is replaced.
		// The whole file is then rewritten.
		keys.put(aKeyStore.getKeyStoreLocation(), aKeyStore);
		storeKeys();
	}

	/**
	 * This method should check to see if a valid key can be removed, has any
	 * host been assigned to it.
	 * 
	 * @param aKeyStore
	 * @return boolean true if the keystore has been removed, false if it cant
	 *         be.
	 */
	public boolean removeKey(KeyStore aKeyStore) {
		ArrayList<String> systemsToShow = new ArrayList<String>();
		boolean okToRemove = true;
		// Any association blocks removal, even if no target is SVC or POWERSYSTEM. Targets of
		// other types are only left out of the list shown.
		if (aKeyStore.hasAssociation()) {

			okToRemove = false;
			List<Target> association = aKeyStore.getAssociation();
			DeviceType deviceType = null;
			for (Target t : association) {
				deviceType = t.getDeviceType();
				if (deviceType.equals(DeviceType.SVC)) {
					systemsToShow.add("SVC/Storwize :: " +t.getHost());
				} else if (deviceType.equals(DeviceType.POWERSYSTEM)) {
					systemsToShow.add("PowerSystem :: "+t.getHost());
				}
			}
		}
		String msg = "";
		int nDev = 0;
		// Entries are joined by newlines. For example, two systems give "A\nB" with nDev = 2.
		for (Iterator<String> ite = systemsToShow.iterator(); ite.hasNext();) {
			if (nDev > 0) {
				msg += "\n";
			}
			++nDev;
			msg += ite.next();
		}
		String text = ResourceManager.getString("cannot.delete.key.pre");
		if (!okToRemove) {
			Console.getInstance().start();
			// With exactly one system, its name goes into the popup. Otherwise only the count goes
			// into the popup and the full list is printed to the console. A count of 0, from
			// associations of other device types only, also takes this branch.
			if (nDev == 1) {
				text += " " + msg;
			} else {
				text += (" " + nDev + " " + ResourceManager
						.getString("cannot.delete.key.post"));
				System.out.println(ResourceManager
						.getString("key.associated.systems.list.head")
						+ aKeyStore.getKeyStoreLocation() + " -\n" + msg);

			}
			// Makes a general popup to notify the user
			GeneralPopup gp = new GeneralPopup(
					text,
					ResourceManager.getString("key.being.used.title"));
			gp.display();
			return false;
		}
		// Removing a location that is not in the map skips the file write but still returns true.
		if (okToRemove) {
			if (keys.containsKey(aKeyStore.getKeyStoreLocation())) {
				keys.remove(aKeyStore.getKeyStoreLocation());
				storeKeys();
			}
		}

		return true;
	}

	/**
	 * This method returns an array of all the key_location file names.
	 * 
	 * @return String[] of keystore file names.
	 */
	public String[] getKeysList() {
		// The order follows the HashMap and is unspecified.
		return keys.keySet().toArray(new String[] {});
	}

	/**
	 * This method writes keys in the system as config lines to the
	 * keystore.cfg file for reuse. It operates on keystore.cfg and keys
	 * variable.
	 */
	public void storeKeys() {
		String thisComponent = KeystoreController.thisComponent + ".storeKeys";

		try {
			// FileWriter truncates the file, so every save rewrites the header plus one line per
			// keystore. loadKeys skips only lines starting with "#"; any other header line is
			// parsed as an entry on reload.
			FileWriter outFile = new FileWriter(keystoreFile);
			PrintWriter out = new PrintWriter(outFile);
			out.println(ResourceManager.getString("config.file.comment"));
			for (KeyStore keystore : this.keys.values()) {
				out.println(keystore.getConfigLine());
			}
			out.close();
		} catch (Exception ex) {
			Logger.error(thisComponent, "Exception storing config file: "
					+ keystoreFile);
			Logger.error(thisComponent, ex.toString());
		}
	}

	/**
	 * This method loads keys from the config keystore.cfg file. The lines are
	 * processed for an object type and that object is converted back to its
	 * configuration object. This is done for objects, such as hosts.
	 */
	public void loadKeys() {
		String thisComponent = KeystoreController.thisComponent + ".loadKeys";

		// A missing file is only logged. The FileReader below then throws FileNotFoundException,
		// an IOException that is caught, so the map stays empty.
		if (keystoreFile.exists() == false) {
			Logger.error(thisComponent, "No keystore file found.");
		}
		KeyStore aKeyStore = null;
		BufferedReader br = null;
		try {
			FileReader fr = new FileReader(keystoreFile);
			br = new BufferedReader(fr);
			String line;

			while ((line = br.readLine()) != null) {
				if (line.startsWith("#")) {
					continue;
				}
				// A null result means the line did not parse, and it is skipped. Later lines with
				// the same location overwrite earlier ones.
				aKeyStore = KeyStore.getKeyStore(line);
				if (aKeyStore == null) {
					Logger.warn(thisComponent, "W1 : Bad keystore entry.");
					continue;
				}
				keys.put(aKeyStore.getKeyStoreLocation(), aKeyStore);
			}
		} catch (IOException ex) {
			Logger.error(thisComponent, "Exception storing config file: "
					+ keystoreFile);
			Logger.error(thisComponent, ex.toString());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Logger.error(thisComponent, e.toString());
				}
			}
		}
	}

	/**
	 * Boolean method to determine if there are any keys in the system.
	 * 
	 * @return boolean true if no keys in system
	 */
	public boolean keysListEmpty() {
		return (keys.isEmpty()) ? true : false;
	}

	/**
	 * Test driver
	 * 
	 * @param arg
	 *            String[]
	 */
	public static void main(String[] arg) {
		System.out.println(getPassphraseForKey(null));
	}
	
	public ListCellRenderer getKeyStoreListCellRenderer() {
		ListCellRenderer renderer = new DefaultListCellRenderer() {

			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// A KeyStore is shown by its location. Other values render as usual. The renderer
				// returns itself because the superclass call configures it.
				if (value != null && value instanceof KeyStore) {
					super.getListCellRendererComponent(list, ((KeyStore)value).getKeyStoreLocation(), index,
							isSelected, cellHasFocus);
				} else {
					super.getListCellRendererComponent(list, value, index,
							isSelected, cellHasFocus);
				}
				return this;
			}
		};
		
		return renderer;
	}
}
