/*
 * Builds the ESXi target page: a wrapped description, a titled form for the command execution host
 * (host, user, password, DSA version), the target systems list and a help button, all driven by
 * the controller stored in tc. The constructor fetches that controller before getContentPanel
 * runs, because that method registers the list panel with it and fills the form from any saved
 * execution host, enabling the list only when one exists. Document and item listeners rerun
 * verifySaveStatus, so Apply is enabled only while every text field passes its verifier and a DSA
 * version is selected. Apply builds a SystemXTarget from the fields and hands it to the
 * controller; a zero result enables the list, and any other result shows a popup chosen by the
 * returned code.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.SystemXTarget;
import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.controllers.ESXiController;
import com.ibm.esa.mdc.ui.controllers.SystemXController;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.utils.Console;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JComboBoxFocus;
import com.ibm.esa.mdc.ui.utils.JLabelWrappable;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class is the ESXi target page
 *
 */
public class ESXiPanel extends TargetPanel implements IConstants, ActionListener, ItemListener, DocumentListener
{
	final static String thisComponent = "ESXiPanel"; //$NON-NLS-1$
	final static String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	final static String panelDescription_1 = "esxi.collection.Description.1"; //$NON-NLS-1$
	final static String targetDisplayPanelTitle = "esxi.systems.Title"; //$NON-NLS-1$
	
	// Class members
	private static final String HELP_FILE = "mdchelp_esxi.html"; //$NON-NLS-1$
	/**
	 * Action command compared in actionPerformed to tell an Apply click from a Help click.
	 */
	public static final String APPLY_ESXI_SETTINGS_BUTTON_ACTION_COMMAND = "ApplyESXiSettingsButton"; //$NON-NLS-1$
	/**
	 * Created in getContentPanel and handed to the controller with setControlledPanel.
	 */
	private TargetSystemsDisplayPanel targetDisplayPanel;
	
	// host
	private String hostLabel = "esxi.remote.host.entry.label"; //$NON-NLS-1$
	private JTextFieldFocus hostField = new JTextFieldFocus();
	/**
	 * Separate instance from the verifier installed on hostField; verifySaveStatus and the
	 * build-time checks call this one directly.
	 */
	private IsNotEmptyInputVerifier hostFieldVerifier; // ensures host is not empty
	
	// user 
	private String userLabel = "esxi.remote.host.user.label"; //$NON-NLS-1$
	private JTextFieldFocus userField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier userFieldVerifier; // ensures user is not empty
	
	// password
	private String passwordLabel = "password.entry.label"; //$NON-NLS-1$
	private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
	private IsNotEmptyInputVerifier passwordFieldVerifier; // ensures password is not empty
	
	// dsa version
	private String dsaVersionLabel = "esxi.remote.dsa.version.label"; //$NON-NLS-1$
	/**
	 * Items come from SystemXController.getSortedDSAVersions() once, when the panel is
	 * constructed; setDSAVersion and getDSAVersion treat them as Strings.
	 */
	private JComboBoxFocus dsaVersionField = new JComboBoxFocus(SystemXController.getSortedDSAVersions());
	
	// apply button
	private JButtonFocus applyButton;
	private String applyButtonLabel = "apply.Button.Text"; //$NON-NLS-1$
		
	/**
	 * ESXiPanel Constructor performs
	 *      1) instantiate the controller 
	 *      2) build the ESXi panel
	 */
	public ESXiPanel()
	{
		super();
		// Must be assigned before getContentPanel, which passes tc to the list panel and casts it
		// to ESXiController to read the saved execution host.
		tc = ControllerFactory.getController(DeviceType.ESXI);
		
		// ESXi Panel
		setLayout(new BorderLayout());
		JPanel secondaryPanel = new JPanel();
		secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
		// Placed in WEST so BorderLayout keeps the content at its preferred width on the left
		// instead of stretching it across the page.
		add( secondaryPanel, BorderLayout.WEST );
	} // ESXiPanel

	/**
	 * build the ESXi panel
	 * 
	 * @return JPanel the panel containing the controls
	 */
	private JPanel getContentPanel()
	{
		JPanel contentPanel = new JPanel();
		
		contentPanel.setLayout( new GridBagLayout());
		
		int width = 800;
		
		JButtonFocus helpButton = new JButtonFocus( ResourceManager.getString( "help.Button.Text" ) ); //$NON-NLS-1$
		helpButton.setMnemonic( KeyEvent.VK_H );

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets( 5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		
		// Description
		JLabelWrappable desc1 = new JLabelWrappable( ResourceManager.getString( panelDescription_1 ) );
		// Wraps the description at 800 - 250 = 550 pixels.
		desc1.setWrapWidth(width - 250);

			
		// Remote Managed System List
		targetDisplayPanel = new TargetSystemsModelDisplayPanel( tc, targetDisplayPanelTitle );
		// Registers the list panel with the controller before the enableTargetDisplayPanel or
		// disableTargetDisplayPanel call further down.
		tc.setControlledPanel( targetDisplayPanel );
		desc1.setFocusable(true);
		// The description is made focusable and labels the list, so keyboard focus can reach the
		// text that introduces it.
		desc1.setLabelFor(targetDisplayPanel);
		
		// Every row below spans three columns.
		gbc.gridwidth = 3;
		
		gbc.gridx = 0;
		gbc.gridy = 0;		
		contentPanel.add(desc1, gbc);
		
		gbc.gridy = 1;
		// Building the form here creates the verifiers, listeners and applyButton that the
		// setHost/setUser/setPassword/setDSAVersion calls below reach through verifySaveStatus, so
		// this must come before them.
		contentPanel.add(getCommandExecutionMachinePanel(), gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);

		// update fields with the saved execution host, should it exist
		SystemXTarget executionHost = ((ESXiController)tc).getExecutionHost();
		if(executionHost != null) {
			setHost(executionHost.getHost());
			setUser(executionHost.getUser());
			setPassword(executionHost.getPassword());
			setDSAVersion(executionHost.getDsaFileName());
			tc.enableTargetDisplayPanel();
		} else {
			// With no saved host, the empty version matches no item unless the list holds an empty
			// entry, so setDSAVersion clears the selection and Apply stays disabled by the index
			// -1 check.
			setDSAVersion("");//$NON-NLS-1$
			tc.disableTargetDisplayPanel();
		}
		
		// Help Button
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 3;
		contentPanel.add(helpButton, gbc);
		helpButton.setActionCommand( "HelpButton" ); //$NON-NLS-1$
		helpButton.addActionListener(this);

		return contentPanel;
	} // getContentPanel

	/**
	 * The JPanel storing components to remotely run commands
	 * @return JPanel the panel containing the components to run commands remotely
	 */
	private JPanel getCommandExecutionMachinePanel() {
		// Panel setup
		JPanel commandExecutionMachinePanel = new JPanel();
		commandExecutionMachinePanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched, ResourceManager.getString("esxi.remote.command.execution"))); //$NON-NLS-1$	
		commandExecutionMachinePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		// One column per cell: labels go in column 0 and their controls in column 1.
		gbc.gridwidth = 1;
		
		// Verify fields are not empty as they type and before performing the apply actions
		hostFieldVerifier = new IsNotEmptyInputVerifier();
		userFieldVerifier = new IsNotEmptyInputVerifier();
		passwordFieldVerifier = new IsNotEmptyInputVerifier();
		
		//  Labels for text fields
		JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
		JLabel passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
		JLabel dsaVersionFieldLabel = new JLabel(ResourceManager.getString(dsaVersionLabel));
		
		// Label, Text Field pairs
		hostFieldLabel.setLabelFor(hostField);
		userFieldLabel.setLabelFor(userField);
		passwordFieldLabel.setLabelFor(passwordField);
		dsaVersionFieldLabel.setLabelFor(dsaVersionField);
		
		hostField.setColumns(20);
	    // Swing calls this verifier when focus tries to leave the field and keeps focus there if
	    // it fails.
	    hostField.setInputVerifier(new IsNotEmptyInputVerifier());
	    hostField.setVerifyInputWhenFocusTarget(true);
	    // Every insert or removal in the text reruns verifySaveStatus, keeping Apply in step with
	    // the field contents.
	    hostField.getDocument().addDocumentListener(this);
		
	    userField.setColumns(20);
	    userField.setInputVerifier(new IsNotEmptyInputVerifier());
	    userField.setVerifyInputWhenFocusTarget(true);
	    userField.getDocument().addDocumentListener(this);
	    
	    passwordField.setColumns(20);
	    passwordField.setInputVerifier(new IsNotEmptyInputVerifier());
	    passwordField.setVerifyInputWhenFocusTarget(true);
	    passwordField.getDocument().addDocumentListener(this);
	    
	    // A change of DSA selection also reruns verifySaveStatus.
	    dsaVersionField.addItemListener(this);
	    
		// Apply button
		applyButton = new JButtonFocus( ResourceManager.getString(applyButtonLabel));
		applyButton.setActionCommand(APPLY_ESXI_SETTINGS_BUTTON_ACTION_COMMAND);
		applyButton.addActionListener(this);
	    applyButton.setMnemonic(KeyEvent.VK_A);
	    // Clicking Apply first runs the verifier of the field that currently has focus.
	    applyButton.setVerifyInputWhenFocusTarget(true);
	    applyButton.setEnabled(false);
	    
	    // set focus and verify all fields 
	    hostField.requestFocus();
	    // Runs each check once at build time; the returned results are not used here.
	    hostFieldVerifier.verify(hostField);
	    userFieldVerifier.verify(userField);
	    passwordFieldVerifier.verify(passwordField);
		
		
		// Layout of the components
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    commandExecutionMachinePanel.add(hostFieldLabel, gbc);
	    gbc.gridx = 1;
	    gbc.gridy = 0;
	    commandExecutionMachinePanel.add(hostField, gbc);
	    
	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    commandExecutionMachinePanel.add(userFieldLabel, gbc);
	    gbc.gridx = 1;
	    gbc.gridy = 1;
	    commandExecutionMachinePanel.add(userField, gbc);
	    
	    gbc.gridx = 0;
	    gbc.gridy = 2;
	    commandExecutionMachinePanel.add(passwordFieldLabel, gbc);
	    gbc.gridx = 1;
	    gbc.gridy = 2;
	    commandExecutionMachinePanel.add(passwordField, gbc);
	   
	    gbc.gridx = 0;
	    gbc.gridy = 3;
	    commandExecutionMachinePanel.add(dsaVersionFieldLabel, gbc);
	    gbc.gridx = 1;
	    gbc.gridy = 3;
	    commandExecutionMachinePanel.add(dsaVersionField, gbc);
	    
	    gbc.gridx =0;
	    gbc.gridy =4;
	    commandExecutionMachinePanel.add(applyButton, gbc);
	  
	    // disable the apply button since there are not changes to apply
	    applyButton.setEnabled(false);
		
		return commandExecutionMachinePanel;
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed( ActionEvent evt )
	{
		// The help command opens HELP_FILE through TargetPanel.launchHelp; the Apply command runs
		// the save below.
		if( evt.getActionCommand().equals( "HelpButton" ) ) { //$NON-NLS-1$
			TargetPanel.launchHelp( HELP_FILE );
		} else if( evt.getActionCommand().equals( APPLY_ESXI_SETTINGS_BUTTON_ACTION_COMMAND )) {
			
			Console console = Console.getInstance();
			console.start();
			
			// read the target from the screen
			SystemXTarget target = new SystemXTarget(getHost(), getUser(), getPassword(), getDSAVersion());
			// try saving, check if we have any errors
			int verified = ((ESXiController)tc).saveExecutionHost(target);	
			
			// A return of 0 from saveExecutionHost is the only success case: Apply is disabled
			// until the next edit and the target list is enabled.
			if(verified == 0) { // if saved, disable the apply button until changes are made
				applyButton.setEnabled(false);
				tc.enableTargetDisplayPanel();
			} else { // if error, popup to inform user of failure, enable the button in case users wants to reapply
				// Apply stays enabled after any nonzero result so the same values can be submitted
				// again.
				applyButton.setEnabled(true);
				String title = "esxi.system.apply.result.title";
				String message = "esxi.system.apply.failed";
				// Maps the code to a message key. 80/90 give remote.system.apply.failed, 81/91 the
				// host message, 82/92 the authentication message and 99 the DSA message. Any other
				// nonzero code keeps esxi.system.apply.failed; for example, 91 selects
				// esxi.system.apply.failed.host.
				switch(verified)
				{
					case 80:
					case 90:
						message = "remote.system.apply.failed";
						break;
					case 81:
					case 91:
						message = "esxi.system.apply.failed.host";
						break;
					case 82:
					case 92:
						message = "esxi.system.apply.failed.authentication";
						break;
					case 99:
						message = "esxi.system.apply.failed.dsa";
						break;
				}				
				// Both keys are resolved through ResourceManager; the title is the same for every
				// failure.
				GeneralPopup gp = new GeneralPopup(ResourceManager.getString( message), ResourceManager.getString( title) );
				gp.display();
				
			}
				
		}
	} // actionPerformed

	private void verifySaveStatus()
	{
	    // Uses &= rather than && so every verifier runs even after an earlier one fails. For
	    // example, an empty host with user, password and version set gives false, and Apply is
	    // disabled.
	    boolean verified = hostFieldVerifier.verify(hostField);
	    verified &= userFieldVerifier.verify(userField);
	    verified &= passwordFieldVerifier.verify(passwordField);
	    // An index of -1 means no version is selected, as after setDSAVersion with a value not in
	    // the list.
	    verified &= (dsaVersionField.getSelectedIndex() != -1);
	    
	    if (verified) {
			applyButton.setEnabled(true);
	    } else {
	    	applyButton.setEnabled(false);
	    }
	}
	
	/**
	 * implementation of the DocumentListener interface methods
	 */
	public void insertUpdate(DocumentEvent e) { verifySaveStatus(); }
	public void removeUpdate(DocumentEvent e) { verifySaveStatus(); }
	/**
	 * Left empty because typed text arrives through insertUpdate and removeUpdate; changedUpdate
	 * reports only attribute changes.
	 */
	public void changedUpdate(DocumentEvent e) { }

	/**
	 * implementation of the ItemListener interface method to update verify of dsa version selections
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		// A selection change delivers both a deselect and a select event, so this can run twice
		// per change; the result is the same each time.
		verifySaveStatus();
	}
	
	/**
	 * setText fires the document listener, so loading values also updates the Apply button state.
	 */
	public void setHost(String host) { hostField.setText(host); }
	/**
	 * Host and user are trimmed on read, so surrounding spaces never reach the SystemXTarget; the
	 * password is returned unchanged.
	 */
	public String getHost( ) { return hostField.getText().trim(); }
	
	public void setUser(String user) { userField.setText(user); }
	public String getUser( ) { return userField.getText().trim(); }
	
	public void setPassword(String password) { passwordField.setText(password); }
	/**
	 * Copies the field's char array into a new String.
	 */
	public String getPassword( ) { return new String(passwordField.getPassword()); }
	
	/**
	 * Returns null when no item is selected.
	 */
	public String getDSAVersion() { return (String)dsaVersionField.getSelectedItem(); }
	public void setDSAVersion(String version) { 
		// Linear scan with equals; a null version matches nothing and clears the selection.
		// Selecting a matched item fires itemStateChanged and, through it, verifySaveStatus.
		for(int i = 0; i < dsaVersionField.getItemCount(); i++) {
			if(((String)dsaVersionField.getItemAt(i)).equals(version)) {
				dsaVersionField.setSelectedItem(version);
				return;
			}
		}
		// no matching version, clear the selection
		dsaVersionField.setSelectedIndex(-1);
	}
	
	
} // ESXiPanel
