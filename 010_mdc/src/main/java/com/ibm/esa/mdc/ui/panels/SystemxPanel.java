/*
 * Builds the panel for the SYSTEMX device type, which pairs the model display panel from the
 * type's controller with a section for an FTP server managed through the static FTPController. The
 * constructor initializes FTPController before building the layout, because ftpPanel reads the
 * userid, home directory, password, port and running state from it. Those settings are shown as
 * disabled labels, and Start/Stop buttons plus a status label reflect whether the server runs.
 * actionPerformed switches on the action command to start or stop the server or open help, and
 * keeps the buttons, status and accessible name in step. addToReadList joins the setting texts
 * into one accessible name.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.controllers.FTPController;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JLabelWrappable;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class displays the controller for IBM System x devices
 * 
 */
public class SystemxPanel extends TargetPanel implements ActionListener,
		IConstants {
	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
			+ "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users "
			+ "restricted Rights - Use, Duplication or Disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as fields because actionPerformed changes the buttons, status label and button panel
	 * after the layout is built.
	 */
	JLabel useridField;
	JLabel passwordField;
	JLabel portField;
	JButtonFocus applyButton;
	JButtonFocus startButton;
	JButtonFocus stopButton;
	JLabel statusLabel;
	JPanel ftpPanel;
	JPanel buttonPanel;
	String ftpServerButtonTitle;

	private TargetSystemsDisplayPanel targetDisplayPanel;
	static final String targetDisplayPanelTitle = "systemx.collection.Title";
	private static final String HELP_FILE = "mdchelp_system_x.html";

	/**
	 * Holds every non-null text passed to addToReadList, in call order; stays null until the first
	 * such call.
	 */
	Vector<String> aNames;

	public SystemxPanel() {

		tc = ControllerFactory.getController(DeviceType.SYSTEMX);
		// Must run before getContentPanel, since ftpPanel reads its settings and state from
		// FTPController.
		FTPController.initialize();

		setLayout(new BorderLayout());
		JPanel secondaryPanel = new JPanel();
		secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);

		add(secondaryPanel, BorderLayout.WEST);
	}
	private JPanel getContentPanel() {

		JButtonFocus helpButton = new JButtonFocus(ResourceManager
				.getString("help.Button.Text"));
		helpButton.setMnemonic(KeyEvent.VK_H);

		targetDisplayPanel = new TargetSystemsModelDisplayPanel<>(tc,
				targetDisplayPanelTitle);
		// Links the controller to the display panel just created, the same handshake as in the
		// other device panel.
		tc.setControlledPanel(targetDisplayPanel);

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		int width = 800;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		JLabelWrappable desc1 = new JLabelWrappable(ResourceManager
				.getString("systemx.collection.Description.1"));
		// Wrap width is 800 - 250 = 550 pixels.
		desc1.setWrapWidth(width - 250);
		desc1.setFocusable(true);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 5;
		contentPanel.add(desc1, gbc);

		gbc.gridy = 1;
		contentPanel.add(new JLabel(), gbc);

		gbc.gridy = 2;
		contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);

		gbc.gridy = 3;
        // The FTP section takes row 3 with the same five-column span, between the display panel
        // and the help button.
        contentPanel.add(ftpPanel(), gbc);

		gbc.gridwidth = 1;
		gbc.gridy = 4;
		contentPanel.add(helpButton, gbc);
		helpButton.setActionCommand("HelpButton");
		helpButton.addActionListener(this);

		return contentPanel;
	}
	private JPanel ftpPanel() {

		String userid = ResourceManager.getString("systemx.ftp.userid");
		JLabel useridLabel = new JLabel(userid);
		useridField = new JLabel();
		useridField.setText(FTPController.getUserid());
		// Disabled labels show the values greyed and read-only; they are set once here and not
		// refreshed later.
		useridField.setEnabled(false);
		useridLabel.setLabelFor(useridField);

		JLabel homeDirLabel = new JLabel(ResourceManager
				.getString("systemx.ftp.homedirectory"));
		JLabel homeDirField = new JLabel();
		homeDirField.setText(FTPController.getHomeDir());
		homeDirField.setEnabled(false);
		homeDirLabel.setLabelFor(homeDirField);

		String password = ResourceManager.getString("systemx.ftp.password");
		JLabel passwordLabel = new JLabel(password);
		passwordField = new JLabel();
		passwordField.setText(FTPController.getPassword());
		passwordField.setEnabled(false);
		passwordLabel.setLabelFor(passwordField);

		String port = ResourceManager.getString("systemx.ftp.port");
		JLabel portLabel = new JLabel(port);
		portField = new JLabel();
		// The int port is boxed only to turn it into text for the label.
		portField.setText((new Integer(FTPController.getPort())).toString());
		portField.setEnabled(false);
		portLabel.setLabelFor(portField);

		ftpPanel = new JPanel(new GridBagLayout());
		String ftpServerSettingsTitle = ResourceManager
				.getString("ftp.collection.Title");
		ftpPanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched,
				ftpServerSettingsTitle));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		gbc.gridx = 0;
		gbc.gridy = 0;
		ftpPanel.add(useridLabel, gbc);
		gbc.gridx = 1;
		ftpPanel.add(useridField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		ftpPanel.add(homeDirLabel, gbc);
		gbc.gridx = 1;
		ftpPanel.add(homeDirField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		ftpPanel.add(passwordLabel, gbc);
		gbc.gridx = 1;
		gbc.gridy = 2;
		ftpPanel.add(passwordField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		ftpPanel.add(portLabel, gbc);
		gbc.gridx = 1;
		gbc.gridy = 3;
		ftpPanel.add(portField, gbc);
		
		
	    //ADA Stuff
		useridLabel.setFocusable(true); // for constructing correct ADA String for JPanel
		// All eight calls target the userid label, so after the last one its accessible name holds
		// each label and value text in turn.
		addToReadList(useridLabel.getText(), useridLabel);
		addToReadList(useridField.getText(), useridLabel);
		addToReadList(homeDirLabel.getText(), useridLabel);
		addToReadList(homeDirField.getText(), useridLabel);		
		addToReadList(passwordLabel.getText(), useridLabel);
		addToReadList(passwordField.getText(), useridLabel);	
		addToReadList(portLabel.getText(), useridLabel);
		addToReadList(portField.getText(), useridLabel);
	
		// Server start & stop panel
		buttonPanel = new JPanel(new GridBagLayout());
		ftpServerButtonTitle = ResourceManager
				.getString("systemx.ftp.server");
		buttonPanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched,
				ftpServerButtonTitle));

		startButton = new JButtonFocus(ResourceManager
				.getString("systemx.ftp.start.server"));
		startButton.setMnemonic(KeyEvent.VK_S);
		startButton.setActionCommand("start");
		startButton.addActionListener(this);
		//ADA Stuff
		startButton.getAccessibleContext().setAccessibleName(startButton.getText());

		stopButton = new JButtonFocus(ResourceManager
				.getString("systemx.ftp.stop.server"));
		// O is used for Stop since S is already Start's mnemonic.
		stopButton.setMnemonic(KeyEvent.VK_O);
		stopButton.setActionCommand("stop");
		stopButton.addActionListener(this);

		statusLabel = new JLabel();
		// The initial state follows FTPController.isStopped, so exactly one of Start and Stop is
		// enabled and the status text matches.
		if (!FTPController.isStopped()) {
			statusLabel.setText(ResourceManager
					.getString("systemx.ftp.server.running"));
			statusLabel.setForeground(Color.BLUE);
			startButton.setEnabled(false);
			stopButton.setEnabled(true);
		} else {
			statusLabel.setText(ResourceManager
					.getString("systemx.ftp.server.stopped"));
			statusLabel.setForeground(Color.BLUE);
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
		}
		// The button panel's accessible name is the server.is text, then the status text, then a
		// closing ". ".
		buttonPanel.getAccessibleContext().setAccessibleName(ResourceManager.getString("systemx.ftp.server.is") + statusLabel.getText() + ". "); 
		// Wide 30-pixel insets spread the buttons and status apart inside the button panel.
		gbc.insets = new Insets(30, 30, 30, 30);
		gbc.gridx = 0;
		gbc.gridy = 0;
		buttonPanel.add(startButton, gbc);
		gbc.gridx = 1;
		buttonPanel.add(stopButton, gbc);
		gbc.gridx = 2;
		buttonPanel.add(statusLabel, gbc);

		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.gridwidth = 2;
		gbc.gridx = 0;
		// The button panel goes under the port row at row 4, spanning both the label and value
		// columns.
		gbc.gridy = 4;
		gbc.insets = new Insets(5, 5, 5, 5);
		ftpPanel.add(buttonPanel, gbc);

		return ftpPanel;

	}


	public void actionPerformed(ActionEvent evt) {

		
		if (evt.getActionCommand().equals("start")) {
			// The display changes only when startServer returns true; a failed start leaves Start
			// enabled and the stopped text in place.
			if (FTPController.startServer()) {
				statusLabel.setText(ResourceManager
						.getString("systemx.ftp.server.running"));
				statusLabel.setForeground(Color.BLUE);
				startButton.setEnabled(false);
				stopButton.setEnabled(true);
				buttonPanel.getAccessibleContext().setAccessibleName(ResourceManager.getString("systemx.ftp.server.is") + statusLabel.getText()); 
			}
		} else if (evt.getActionCommand().equals("stop")) {
			// Stop switches the display to stopped without checking any outcome from stopServer.
			FTPController.stopServer();
			statusLabel.setText(ResourceManager
					.getString("systemx.ftp.server.stopped"));
			statusLabel.setForeground(Color.BLUE);
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
			buttonPanel.getAccessibleContext().setAccessibleName(ResourceManager.getString("systemx.ftp.server.is") + statusLabel.getText()); 
		} else if (evt.getActionCommand().equals("HelpButton")) {
			launchHelp(HELP_FILE);
		}
	}
	/**
	 * Appends name to aNames and rebuilds comp's accessible name from the whole list; a null name
	 * is skipped and leaves the name unchanged. The first entry is used as is and each later one
	 * is appended followed by ". ", so A, B, C give "AB. C. ".
	 */
	private void addToReadList(String name, Component comp) {
		if (name != null) {
			if (aNames == null) {
				aNames = new Vector<>();
				aNames.add(name);
			} else {
				aNames.add(name);
			}
			if (aNames != null) {
				String aName = aNames.get(0);
				for (int i = 1; i < aNames.size(); i++) {
					aName = aName + aNames.get(i) + ". ";
				}
				comp.getAccessibleContext().setAccessibleName(aName);
			}
		}
	}
}
