/*
 * Holds the call-home, software-update and network-connection settings for the settings screens as
 * one lazily created shared instance. The constructor reads the current state: marker files under
 * the system config directory give the call-home and update modes, and eccConnect.properties plus
 * the secure store give the LAN and proxy choice. Setters change only the in-memory fields.
 * Nothing reaches disk until storeCallHomeMode, storeAutoUpdateMode, setUpLan or setUpProxy is
 * called. runConnectionTest and processUpdate act on those settings through the connectivity
 * library and the platform helpers.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.ecc.common.Config;
import com.ibm.ecc.common.ECCException;
import com.ibm.esa.connectivityverification.ServiceProvider;
import com.ibm.esa.connectivityverification.ServiceProviders;
import com.ibm.esa.connectivityverification.VerifyConnectivity;
import com.ibm.esa.mdc.ui.utils.UnixHelper;
import com.ibm.esa.mdc.ui.utils.WindowsHelper;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.SecureManager;

import java.io.File;
import java.io.IOException;

public class ConnectivityController implements IConstants {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static final String thisComponent = "ConnectivityController";
	/**
	 * Shared instance, built on the first getInstance call; the constructor's load runs only then.
	 */
	private static ConnectivityController instance = null;
	private boolean DirectLANallowed = true;
	private String ProxyLocation = "";
	private String ProxyPort = "";
	private String ProxyUser = "";
	private String ProxyPW = "";
	private File callHomeModeFile = null;

	private File autoUpdateModeFile = null;

	private File manualUpdateModeFile = null;
	private Config cfg = null;
	private File eccRootdir = null;
	private SecureManager sm = null;
	private int callHomeModeIndex;
	private int autoUpdateModeIndex;

	/**
	 * Labels indexed the same way as callHomeModeIndex: 0 when the manual.callhome marker is
	 * absent, 1 when it is present.
	 */
	public String[] callHomeModeSettings = {
		ResourceManager.getString("call.home.mode.0"),
		ResourceManager.getString("call.home.mode.1") };

	/**
	 * Labels indexed the same way as autoUpdateModeIndex: 0 for auto.update, 1 for manual.update,
	 * 2 when neither marker file exists.
	 */
	public String[] autoUpdateModeSettings = {
		ResourceManager.getString("auto.update.mode.0"),
		ResourceManager.getString("auto.update.mode.1"),
		ResourceManager.getString("auto.update.mode.2") };

	protected ConnectivityController() {
		load();
	}

	public static ConnectivityController getInstance() {
		if (instance == null)
			instance = new ConnectivityController();
		return instance;
	}

	private void load() {
		eccRootdir = new File("/opt/ibm/mdc/callhome_support");

		callHomeModeFile = new File("/opt/ibm/mdc/system/config/manual.callhome");
		// The call-home mode lives only in whether this marker file exists; storeCallHomeMode
		// creates or deletes it to match the index.
		if (callHomeModeFile.exists())
			callHomeModeIndex = 1;
		else
			callHomeModeIndex = 0;

		autoUpdateModeFile = new File("/opt/ibm/mdc/system/config/auto.update");
		manualUpdateModeFile = new File("/opt/ibm/mdc/system/config/manual.update");
		// auto.update is checked first, so if both marker files exist the mode reads as 0 (auto).
		if (new File("/opt/ibm/mdc/system/config/auto.update").exists())
			autoUpdateModeIndex = 0;
		else if (new File("/opt/ibm/mdc/system/config/manual.update").exists())
			autoUpdateModeIndex = 1;
		else autoUpdateModeIndex = 2;

		// Connectivity
		if (cfg == null)
			cfg = new Config();
		// Connection settings are read only when the callhome_support directory exists; otherwise
		// the field defaults stay (direct LAN allowed, empty proxy strings).
		try {
			if (eccRootdir.exists()) {
				Config.setRootDataDirectory(eccRootdir);
				cfg.load("eccConnect.properties", false);
				if (cfg.getProperty("DIRECT_LAN_CONNECT_ALLOWED").equals("YES")) {
					setDirectLANallowed(true);
				}
				// Runs after the LAN check, so when both flags are "YES" the proxy setting wins
				// and direct LAN ends up false.
				if (cfg.getProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_ENABLED")
						.equals("YES")) {
					setDirectLANallowed(false);
				}
				setProxyLocation(cfg
						.getProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_LOCATION_1"));
				setProxyPort(cfg
						.getProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_PORT_1"));
				setProxyUser(cfg
						.getProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_USERID_1"));

				if (sm == null) {
					sm = new SecureManager();
				}
				// Reads the proxy password back under the same key that setUpProxy writes it with.
				setProxyPW(sm.retrieveSecurely("HTTP_PROXY_PW_KEY"));
			}
		} catch (ECCException e) {
			Logger.error(thisComponent, "(1) "+e.getECCMessage());
		}
	}

	/**
	 * Makes the marker file match callHomeModeIndex: index 0 removes it, any other value creates
	 * it if it is missing.
	 */
	public void storeCallHomeMode() {
		if (callHomeModeIndex == 0) { // disable
			if (callHomeModeFile.exists()) {
				callHomeModeFile.delete();
			}
		} else { // enable
			if (!callHomeModeFile.exists()) {
				try {
					callHomeModeFile.createNewFile();
				} catch (IOException e) {
					Logger.error(thisComponent, "(2) " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Keeps at most one update marker file. Index 2 removes both, 1 keeps only manual.update, 0
	 * keeps only auto.update. Any other index leaves the files untouched.
	 */
	public void storeAutoUpdateMode() {
		if (autoUpdateModeIndex == 2) { // disable
			if (autoUpdateModeFile.exists()) {
				autoUpdateModeFile.delete();
			}
			if (manualUpdateModeFile.exists())
				manualUpdateModeFile.delete();
		} else if (autoUpdateModeIndex == 1) { // manual
			if (autoUpdateModeFile.exists())
				autoUpdateModeFile.delete();
			try {
				manualUpdateModeFile.createNewFile();
			} catch (IOException e) {
				Logger.error(thisComponent, "(3) " + e.getMessage());
			}
		} else if (autoUpdateModeIndex == 0) { // auto
			if (manualUpdateModeFile.exists())
				manualUpdateModeFile.delete();
			try {
				autoUpdateModeFile.createNewFile();
			} catch (IOException e) {
				Logger.error(thisComponent, "(3) " + e.getMessage());
			}
		}
	}

	public int getCallHomeModeIndex() {
		return callHomeModeIndex;
	}

	public void setCallHomeMode(int selectedIndex) {
		callHomeModeIndex = selectedIndex;
	}

	public int getAutoUpdateMode() {
		return autoUpdateModeIndex;
	}

	public void setAutoUpdateMode(int selectedIndex) {
		autoUpdateModeIndex = selectedIndex;
	}

	/**
	 * Returns what verify reports for the service providers listed in the callhome_support files,
	 * or false if reading those files throws an IOException.
	 */
	public boolean runConnectionTest() {
		boolean rc = false;

		VerifyConnectivity vc = null;

		try {
			ServiceProviders sp = new ServiceProviders("/opt/ibm/mdc/callhome_support/serviceProviderIBM.xml", "/opt/ibm/mdc/callhome_support/IBMServiceAliases", new String[0]);
			ServiceProvider [] serviceProviders = sp.getServiceProviders();
					
			vc = new VerifyConnectivity(serviceProviders);
			// Runs verify in test mode, with the root directory and connection file flagged as
			// explicitly given so the library uses the callhome_support paths.
			vc.setTestMode(true);
			vc.setRootDirectory("/opt/ibm/mdc/callhome_support");
			vc.setRootDirectorySpecified(true);
			vc.setConnectionFile("/opt/ibm/mdc/callhome_support/IBMServiceAliases");
			vc.setConnectionFileSpecified(true);
			rc = vc.verify();
		} catch (IOException e) {
			Logger.error(thisComponent, "(4) " + e.getMessage());
		}

		return rc;
	}

	/**
	 * Writes direct-LAN mode to eccConnect.properties: LAN allowed, proxy disabled. It returns
	 * false if loading or storing fails with an ECCException. Proxy location, port and user stay
	 * in the file.
	 */
	public boolean setUpLan() {
		Logger.info(thisComponent, "Storing LAN settings");
		eccRootdir = new File("/opt/ibm/mdc/callhome_support");
		boolean result = true;
		try {
			Config.setRootDataDirectory(eccRootdir);
			// The inner try starts only after this load succeeds, so unlock in the finally runs
			// only for a config that was loaded; it runs even if setProperty or store throws.
			cfg.load("eccConnect.properties", true);
			try {
				cfg.setProperty("DIRECT_LAN_CONNECT_ALLOWED", "YES");
				cfg.setProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_ENABLED", "NO");
				cfg.store(true);
			} finally {
				cfg.unlock();
			}
		} catch (ECCException e) {
			Logger.error(thisComponent, "(5) "+e.getECCMessage());
			result = false;
		}

		return result;
	}

	/**
	 * Writes proxy mode from the current fields (set earlier through the setters). It returns
	 * false on any exception, and unlock runs once load has succeeded.
	 */
	public boolean setUpProxy() {
		Logger.info(thisComponent, "Storing proxy settings");
		eccRootdir = new File("/opt/ibm/mdc/callhome_support");
		boolean result = true;
		try {
			Config.setRootDataDirectory(eccRootdir);
			cfg.load("eccConnect.properties", true);
			try {
			cfg.setProperty("DIRECT_LAN_CONNECT_ALLOWED", "NO");
			cfg.setProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_ENABLED", "YES");
			cfg.setProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_LOCATION_1", ProxyLocation);
			cfg.setProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_PORT_1", ProxyPort);
			// Credentials are written only when a user is set. With an empty user, the user ID and
			// password handle already in the file stay as they were.
			if (ProxyUser != null && !ProxyUser.isEmpty()) {
				cfg.setProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_USERID_1", ProxyUser);
				cfg.setProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_PASSWORD_HANDLE_1",
						"HTTP_PROXY_PW_KEY");
				if (sm == null) {
					sm = new SecureManager();
				}
				// The password goes to the secure store, not the properties file; the file keeps
				// only the handle name that load later uses to read it back.
				sm.storeSecurely(ProxyPW, "HTTP_PROXY_PW_KEY");
			}
			cfg.store(true);
			} finally {
				cfg.unlock();
			}
		} catch (ECCException e) {
			Logger.error(thisComponent, "(6) "+e.getECCMessage());
			result = false;
		} catch (Exception e) {
			Logger.error(thisComponent, "(7) "+e.getMessage());
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public boolean isDirectLANallowed() {
		return DirectLANallowed;
	}

	public void setDirectLANallowed(boolean da) {
		if (da)
			DirectLANallowed = true;
		else
			DirectLANallowed = false;

	}

	public String getProxyLocation() {
		return ProxyLocation;
	}

	/**
	 * A null argument keeps the current value instead of clearing it; the field is reset to ""
	 * only if it was null itself.
	 */
	public void setProxyLocation(String proxyLocation) {
		if (ProxyLocation == null)
			ProxyLocation = new String("");
		if (proxyLocation != null)
			ProxyLocation = proxyLocation;
	}

	public String getProxyPort() {
		return ProxyPort;
	}

	/**
	 * Same rule as setProxyLocation: null keeps the current port, and the field is replaced by ""
	 * only if it was null.
	 */
	public void setProxyPort(String proxyPort) {
		if (ProxyPort == null)
			ProxyPort = new String("");
		if (proxyPort != null)
			ProxyPort = proxyPort;
	}

	public String getProxyUser() {
		return ProxyUser;
	}

	/**
	 * Unlike location and port, a null user clears the field to an empty string, which then makes
	 * setUpProxy skip writing credentials.
	 */
	public void setProxyUser(String proxyUser) {
		if (proxyUser == null) {
			ProxyUser = new String();
		} else
			ProxyUser = proxyUser;
	}

	/**
	 * Copies the characters into a new String; a null array leaves the stored password unchanged.
	 */
	public void setProxyPW(char[] pw) {
		if (pw != null) {
			StringBuffer tmp = new StringBuffer();
			for (int i = 0; i < pw.length; i++) {
				tmp.append(pw[i]);
			}
			ProxyPW = tmp.toString();
		}
	}

	public String getProxyPW() {
		return ProxyPW;
	}

	/**
	 * A null password becomes an empty string rather than keeping the old value.
	 */
	public void setProxyPW(String pw) {
		if (pw == null) {
			ProxyPW = new String();
		} else
			ProxyPW = pw;
	}

	/**
	 * Passes the in-memory update mode to the helper for the current OS and returns its result.
	 * The mode need not have been written to disk by storeAutoUpdateMode first.
	 */
	public boolean processUpdate() {
		if (OSHelper.isWindows()) {
			if (WindowsHelper.processUpdate(getAutoUpdateMode())) {
				return true;
			}
		} else {
			if (UnixHelper.processUpdate(getAutoUpdateMode())) {
				return true;
			}
		}
		return false;
	}
}
