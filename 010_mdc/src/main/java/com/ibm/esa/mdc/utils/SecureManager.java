/*
 * Keeps id-to-value pairs in one properties file, passing each value through Alphabet.convert
 * before writing and Alphabet.restore after reading. The static block creates the file when the
 * class loads, so every later read finds it. Each method reloads the whole file into the shared
 * props field before acting, so it sees what earlier calls wrote. Each write rewrites the whole
 * file.
 */
package com.ibm.esa.mdc.utils;

import com.ibm.ecc.common.DefaultPlatformExtension;
import com.ibm.ecc.common.ECCException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * This static class is used for storing and retrieving secured information such
 * as passwords.
 */
public class SecureManager extends DefaultPlatformExtension implements IConstants {

	private String thisComponent = "SecureManager";
	private final String secureStore = "/opt/ibm/mdc/system/config/secureStore.properties";
	private Properties props;
	static {
		File ss = new File("/opt/ibm/mdc/system/config/secureStore.properties");
		if (!ss.exists()) {
			try {
				ss.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				// Ends the JVM with status 1, since every method below reads this file.
				System.exit(1);
			}
		}
	}

	public String retrieveSecurely(String id) {
		props = new Properties();
		String result = null;
		// Gives null when the id is absent, the file can't be read, or restore throws; read errors
		// are only logged, and the lookup then runs on the empty props.
		try (FileInputStream fis = new FileInputStream(secureStore)) {
			props.load(fis);

			fis.close();
		} catch (FileNotFoundException e) {

			Logger.error(thisComponent, "Secure store not found (fis):" + secureStore);

		} catch (IOException e) {
			Logger.error(thisComponent, e.getMessage());
		}

		if (props.containsKey(id)) {
			try {
				result = Alphabet.restore(props.getProperty(id));
			} catch (Exception e) {
				Logger.error(thisComponent, e.getMessage());

			}
		}

		return result;

	}

	public void storeSecurely(String value, String id) {
		props = new Properties();
		String value_encoded = null;
		try (FileInputStream fis = new FileInputStream(new File(secureStore))) {
			props.load(fis);

			if (value != null) {
				value_encoded = Alphabet.convert(value);
			}
			props.setProperty(id, value_encoded);
			fis.close();

			// Writes only after the full load above, so entries for other ids are kept.
			FileOutputStream fos = new FileOutputStream(secureStore);
			props.store(fos, null);

			fos.flush();
			fos.close();

		} catch (Exception e) {
			Logger.error(thisComponent, e.getMessage());
			e.printStackTrace();
		}
	}

	public String deleteSecurely(String id) throws ECCException {
		props = new Properties();
		String result = null;
		try (FileInputStream fis = new FileInputStream(secureStore)) {
			props.load(fis);

			fis.close();

			// Gives the restored value of the removed entry, or null if the id was absent; the
			// file is rewritten only when an entry was removed.
			if (props.containsKey(id)) {
				result = Alphabet.restore(props.getProperty(id));
				props.remove(id);
				FileOutputStream fos = new FileOutputStream(secureStore);
				props.store(fos, null);

				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			Logger.error(thisComponent, e.getMessage());
		}
		return result;
	}
}
