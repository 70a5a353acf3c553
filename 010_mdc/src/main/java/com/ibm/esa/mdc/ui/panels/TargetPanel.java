package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.controllers.TargetController;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;

import javax.swing.JPanel;

/**
 * Base panel for the target types. Holds the target controller shared by the
 * derived panels and provides launching of the help files.
 *
 */
public class TargetPanel
	extends JPanel
	implements PropertyChangeListener, MouseListener, ActionListener, IConstants {

    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final long serialVersionUID = 1L;

	public TargetPanel() {
		super();		
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
//		unsupported operation	
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent arg0) {
//		unsupported operation		
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent arg0) {
//		unsupported operation		
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
//		unsupported operation		
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */

	public void propertyChange(PropertyChangeEvent arg0) {
//		unsupported operation		
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent arg0) {
//		unsupported operation		
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0) {
//		unsupported operation		
	}

	/***************************************************************************
	 * Field Declarations
	 * */

	protected TargetController<?> tc = null;


	/**
	 * Launches and displays default browser displaying help file specified by
	 * helpName argument
	 * 
	 * @param helpName -
	 *             Name of HTML helpfile
	 */
	public static void launchHelp(String helpName) {
		String thisMethod = "TargetPanel.launchHelp";

		String nlsDir = "en_US/";

		URL url = null;
		String helpFilePath;

		// During installation the help files are read from the install-from directory; otherwise
		// they come from a fixed install path. Either way the file is taken from docs/en_US under
		// that base.
		if (InstallationWizard.isInstall()) {
			helpFilePath = InstallationWizard.getInstallFromDirectory();
		} else {
			helpFilePath = "/opt/ibm/mdc";
		}

		helpFilePath = helpFilePath + "/docs/en_US/" + helpName;

		File helpFile = new File(helpFilePath);

		// A failure to build the URL is only logged, and the launch below is still attempted.
		try {
			// get file URL
			url = helpFile.toURI().toURL();

		} catch (Exception e) {
			Logger.error(thisMethod, "Exception generating URL for: "
					+ helpName);

			Logger.error(thisMethod, e.toString());
		}

		// Any launch failure is logged and reported to the user in a popup instead of being passed
		// to the caller.
		try {
			if (OSHelper.isWindows()) {
				openWindowsBrowser(url);
			} else {
				openIXBrowser(url);
			}
		} catch (Exception e) {
			Logger.error(thisMethod, e.toString());
			(new GeneralPopup(ResourceManager
					.getString("help.launch.error"), ResourceManager
					.getString("help.Window.Title"))).display();
		}

	}

	/**
	 * Launches a new browser running on a windows OS
	 * <p>
	 * 
	 * @param url
	 *             to <file_name>.html
	 * @exception Exception
	 *                 If unable to launch the specified browser
	 * @see TargetPanel#launchHelp
	 */
	private static void openWindowsBrowser(URL url) throws Exception {
		// Hands the URL to the Windows file protocol handler, which opens it in the default
		// browser.
		Runtime.getRuntime().exec(
				"rundll32 url.dll,FileProtocolHandler " + url);
	}

	/**
	 * Launches a new browser running on a unix based system
	 * <p>
	 * 
	 * @param url
	 *             to <file_name>.html
	 * @exception Exception
	 *                 If unable to launch the specified browser
	 * @see TargetPanel#launchHelp
	 */
	private static void openIXBrowser(URL url) throws Exception {
		// web browsers
		String[] browsers = { "firefox", "mozilla", "netscape", "opera" };
		int count = 0;

		// Probes the browsers in the listed order and stops at the first one whose "which" lookup
		// exits with status 0. Each probe blocks until that lookup finishes.
		for (count = 0; count < browsers.length; count++) {
			Process p = Runtime.getRuntime().exec(
					"which " + browsers[count]);
			int rc = p.waitFor();
			p.getInputStream().close();
			p.getOutputStream().close();
			p.getErrorStream().close();
			if (rc == 0) {
				break; // found browser.
			}
		}

		// no web browser available
		if (count >= browsers.length) {
			Logger.error("openIXBrowser",
					"No suitable browser found for Help display.");
			throw new Exception("No suitable browser found for Help display.");
		}

		Runtime.getRuntime().exec(browsers[count] + " " + url);
	}
}
