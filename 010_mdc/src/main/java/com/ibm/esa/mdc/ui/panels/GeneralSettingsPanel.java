/*
 * Provides the single shared form for customer number, project name, environment designation,
 * call-home mode, auto-update mode and prowebid, loaded from the contact and connectivity
 * controllers. getInstance creates it on first use. The constructor fetches both controllers
 * before building the widgets, because settingsPanel reads their current values. Text edits and
 * combo changes re-run validateSettings, which enables Apply only when the project name and
 * customer number verifiers pass. Apply writes every value back to the controllers, stores them,
 * starts processUpdate and then reports the result by popup or log.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.controllers.ConnectivityController;
import com.ibm.esa.mdc.ui.controllers.ContactController;
import com.ibm.esa.mdc.ui.inputVerifiers.CustomerNumberInputVerifier;
import com.ibm.esa.mdc.ui.inputVerifiers.ProjectNameInputVerifier;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JComboBoxFocus;
import com.ibm.esa.mdc.ui.utils.JLabelWrappable;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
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
 * The General settings panel for MDC.
 *
 */

public class GeneralSettingsPanel extends JPanel implements ActionListener, 
															ItemListener,
															DocumentListener,
															IConstants
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 " +
	"(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " +
	"US Government Users restricted Rights - Use, Duplication or Disclosure " +
	"restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final long serialVersionUID = 1L;
	static final String thisComponent = "GeneralSettingsPanel";
	
	private static final String HELP_FILE = "mdchelp_general_tasks.html";
	private static final String WIZARD_HELP_FILE = "mdchelp_wizard_general_settings.html";
	
	/**
	 * Holds the one panel returned by getInstance; it is created lazily and never replaced.
	 */
	private static GeneralSettingsPanel instance;
	
	//-- General Components
	// Help button for the General Settings panel
	public JButtonFocus helpButton; 
	// Contact Controller provides the contact data.
    private ContactController contactController;
    // Connectivity Controller provides the connectivity settings.
    private ConnectivityController connectivityController;

    /**
     * These widgets are public and are created in settingsPanel, so they are null until the
     * constructor has run.
     */
    public JTextFieldFocus projectNameField; 
    public JTextFieldFocus customerNumberField;
    public JComboBoxFocus envComboBox;
    public JComboBoxFocus callHomeModeComboBox;
    public JButtonFocus settingsApplyButton;

    // Project name and customer number validation
	private ProjectNameInputVerifier pniv = new ProjectNameInputVerifier();
	private CustomerNumberInputVerifier cniv = new CustomerNumberInputVerifier();
	
    public JTextFieldFocus prowebidField;
	public JComboBoxFocus updateModeComboBox;
    public boolean isAutoUpdateEnabled; 
    
    /**
     * Creates the general settings panel.
     */
    private GeneralSettingsPanel () {

    	// Get access to contactController for getting the Contact data
    	contactController = ContactController.getInstance();
    	
    	// Get access to connectivityController
    	connectivityController = ConnectivityController.getInstance();

    	// The controllers must be set before getContentPanel runs, since settingsPanel reads the
    	// initial values from them.
    	setLayout(new BorderLayout());
		JPanel secondaryPanel = new JPanel();
	    secondaryPanel.add(getContentPanel(),BorderLayout.NORTH);
	    add(secondaryPanel, BorderLayout.WEST);

    }
    
    /**
     * Get GeneralSettingsPanel Instance 
     */
    public static GeneralSettingsPanel getInstance() {
    	 // The first call builds the whole panel and reads both controllers; every later call
    	 // returns that same object.
    	 if( instance == null) 
    		 instance = new GeneralSettingsPanel();
    	 return instance;
    }
     
    /**
     * Create content of the General Settings panel
     * 
     */
    private JPanel getContentPanel()
    {
    	helpButton = new JButtonFocus(ResourceManager.getString("help.Button.Text"));
        helpButton.setMnemonic(KeyEvent.VK_H);
        
    	JPanel contentPanel = new JPanel();
    	contentPanel.setLayout(new GridBagLayout());
    	GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.WEST;
        
 	    //--- Panels ---
	    gbc.gridx = 0;
		// The settings panel sits in row 1 and the help button in row 2; row 0 is left empty.
		gbc.gridy = 1;
		contentPanel.add(settingsPanel(), gbc);
        
        //--- Help
		gbc.gridy = 2;
		contentPanel.add(helpButton,gbc);
	
        
        helpButton.setActionCommand("HelpButton");
        helpButton.addActionListener(this);

		return contentPanel;
   }
    
    /**
     * General settings panel
     */
    
    public JPanel settingsPanel() 
    {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched,ResourceManager.getString("general.Settings")));

		// Fixed width from which the description's wrap width is derived: 800 - 250 = 550.
		int width = 800;
		
		JLabel customerNumberLabel = new JLabel(ResourceManager.getString("customer.number.label"));
    	customerNumberField = new JTextFieldFocus();
    	customerNumberLabel.setLabelFor(customerNumberField);
		// The text is set before the document listener is attached, so loading the saved value
		// triggers no validation. Validation at this point would fail because settingsApplyButton
		// stays null until it is created further down.
		customerNumberField.setText(contactController.getCustomerNumber()); 
    	customerNumberField.setColumns(6);
    	customerNumberField.getDocument().addDocumentListener(this);
    	customerNumberField.getDocument().putProperty("name","Text Field"); 

    	JLabel projectNameLabel = new JLabel(ResourceManager.getString("project.name.label"));
    	projectNameField = new JTextFieldFocus();
    	
		projectNameField.setText(contactController.getProjectName()); 
    	projectNameField.setColumns(20);
    	projectNameField.getDocument().addDocumentListener(this);
    	projectNameField.getDocument().putProperty("name","Text Field"); 
    	projectNameLabel.setLabelFor(projectNameField);

    	JLabel envDesignationLabel = new JLabel(ResourceManager.getString("environment.designation.label"));
    	// The combo boxes hold the controllers' lists and select by index, and applySettings
    	// stores the selected index back, so the list order must match the indices the controllers
    	// use.
    	envComboBox = new JComboBoxFocus(contactController.environmentDesignations);
    	envComboBox.setSelectedIndex(contactController.getEnvironmentDesignationIndex());
		envComboBox.setEditable(false);
		envDesignationLabel.setLabelFor(envComboBox);
		// The item listener is added after setSelectedIndex, so the initial selection does not run
		// validation.
		envComboBox.addItemListener(this);

		JLabel callHomeModeLabel = new JLabel(ResourceManager.getString("call.home.mode.label"));
    	callHomeModeComboBox = new JComboBoxFocus(connectivityController.callHomeModeSettings);
    	callHomeModeComboBox.setSelectedIndex(connectivityController.getCallHomeModeIndex());
    	callHomeModeComboBox.setEditable(false);
    	callHomeModeLabel.setLabelFor(callHomeModeComboBox);
    	callHomeModeComboBox.addItemListener(this);

    	JLabel updateModeLabel = new JLabel(ResourceManager.getString("auto.update.mode.label")); 
		updateModeComboBox = new JComboBoxFocus(connectivityController.autoUpdateModeSettings);
		updateModeComboBox.setSelectedIndex(connectivityController.getAutoUpdateMode());
		updateModeComboBox.setEditable(false);
		updateModeLabel.setLabelFor(updateModeComboBox);
		updateModeComboBox.addItemListener(this);

		JLabel prowebidFieldLabel = new JLabel(ResourceManager.getString("prowebid.label")); 
		prowebidField = new JTextFieldFocus();
		prowebidFieldLabel.setLabelFor(prowebidField);
		prowebidField.setText(contactController.getProwebId());
		prowebidField.setColumns(6);
		prowebidField.getDocument().addDocumentListener(this);
		prowebidField.getDocument().putProperty("name","Text Field"); 

		settingsApplyButton = new JButtonFocus(ResourceManager.getString("apply.Button.Text"));
        settingsApplyButton.setMnemonic(KeyEvent.VK_A);
        settingsApplyButton.setActionCommand("SettingsApplyButton");
        settingsApplyButton.addActionListener(this);

		JLabelWrappable desc = new JLabelWrappable(ResourceManager.getString("general.settings.description"));
        desc.setWrapWidth(width - 250);
        desc.setFocusable(true);
		
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.insets = new Insets(6,6,6,6);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		// The description spans three columns across the top. Below it, labels go in column 0 and
		// inputs in column 1, one pair per row from 1 to 6, with Apply in row 7.
		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(desc, gbc);

		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		panel.add(customerNumberLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 1;
		panel.add(customerNumberField, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		panel.add(projectNameLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 2;
		panel.add(projectNameField, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 3;
		panel.add(envDesignationLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 3;
		panel.add(envComboBox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 4;
		panel.add(callHomeModeLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 4;
		panel.add(callHomeModeComboBox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 5;
		panel.add(updateModeLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 5;
		panel.add(updateModeComboBox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 6;
		panel.add(prowebidFieldLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 6;
		panel.add(prowebidField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 7;
		panel.add(settingsApplyButton, gbc);

		// Runs in load mode once all widgets exist, which sets Apply's initial state.
		validateSettings(true);

		return panel;
	}

	/**
     * Validate the general settings
     */
	
	public boolean validateSettings(boolean onLoad) 
	{
		// Only the project name and customer number are checked; the combo boxes and the prowebid
		// field do not affect the result.
		boolean projectNameVerify = pniv.verify(projectNameField);
		boolean customerNumberVerify = cniv.verify(customerNumberField);
			
		if (projectNameVerify && customerNumberVerify) 
		{
			// With onLoad false, Apply follows validity. With onLoad true the enablement is
			// inverted: valid loaded values leave Apply disabled and invalid ones leave it
			// enabled. The return value always reports validity.
			settingsApplyButton.setEnabled(true);
			// override for onLoad
			if (onLoad)
				settingsApplyButton.setEnabled(false);
			return true;
		} 
		else 
		{
			settingsApplyButton.setEnabled(false);
			// override for onLoad
			if (onLoad)
				settingsApplyButton.setEnabled(true);
			return false;
		}
	}
	
	/*
	 * Apply general and connectivity settings
	 */
	public void applySettings(boolean showPopup)
	{
		// Re-validates without the load override, so nothing is stored unless both verifiers pass
		// now.
		if (validateSettings(false)) 
		{
			contactController.setProjectName(projectNameField.getText());
    		contactController.setEnvironmentDesignation(envComboBox.getSelectedIndex());
    		contactController.setCustomerNumber(customerNumberField.getText());
    		contactController.setProwebId(prowebidField.getText());
    		// The contact values are stored before the connectivity settings, and processUpdate
    		// runs only after both modes have been stored.
    		contactController.store();
    		connectivityController.setCallHomeMode(callHomeModeComboBox.getSelectedIndex());
    		connectivityController.storeCallHomeMode();
    		connectivityController.setAutoUpdateMode(updateModeComboBox.getSelectedIndex());
    		connectivityController.storeAutoUpdateMode();
    		connectivityController.processUpdate();
    		
    		// Apply stays disabled until an edit or a selection change re-enables it through
    		// validateSettings.
    		settingsApplyButton.setEnabled(false);
    		
    		if (showPopup) {
    			GeneralPopup gp = new GeneralPopup(ResourceManager.getString("general.settings.success"),
												   ResourceManager.getString("general.settings.results"));
    			gp.display();
    		} else {
    			Logger.info(thisComponent,"General settings apply successful.");
    		}
    	} 
		else 
		{
			if (showPopup) {
				// The project name is checked first, so when both fail the popup reports the
				// project name. When only the customer number fails, a value shorter than 4
				// characters picks the length message and any other value picks the character
				// message. For example, "12" has length 2 and gives the length message.
				GeneralPopup gp = new GeneralPopup(ResourceManager.getString(pniv.verify(projectNameField)
						? (customerNumberField.getText().length() < 4 ? "ibm.customer.number.invalid.length"
								: "ibm.customer.number.invalid.character")
						: "project.name.invalid"),
						ResourceManager.getString("connectivity.settings.Results"));
				gp.display();
			} else if (!pniv.verify(projectNameField)) {
				// Without a popup, the same project-name-first order decides which failure is
				// logged.
				Logger.error(thisComponent,"Project name failed validation. Value: " + projectNameField.getText());
			} else {
				Logger.error(thisComponent,"Customer number failed validation. Value: " + customerNumberField.getText());
			}
    	}
	}

	/**
	 * Handle the button clicks
	 */
	public void actionPerformed(ActionEvent evt) 
	{
		if(evt.getActionCommand().equals("SettingsApplyButton")) 
		{
			applySettings(true);
		}
		else if(evt.getActionCommand().equals("HelpButton")) 
		{
			// During installation the wizard-specific help page opens instead.
			if ( InstallationWizard.isInstall() )
				TargetPanel.launchHelp(WIZARD_HELP_FILE);
			else
				TargetPanel.launchHelp(HELP_FILE);
        }
	}

	/**
	 * Handle the insert and removal of data in the textfields
	 */
	public void changedUpdate(DocumentEvent e) 
	{
		// empty
	}
	
	/**
	 * Each edit re-runs validation, so Apply becomes enabled as soon as both checked fields are
	 * valid.
	 */
	public void insertUpdate(DocumentEvent e) 
	{
		validateSettings(false);  // Validate, but don't override enablement
	}
	
	public void removeUpdate(DocumentEvent e) 
	{
		validateSettings(false);  // Validate, but don't override enablement
	}
	
	public void itemStateChanged(ItemEvent e)
	{
			// A combo box selection change fires one event for the deselected item and one for the
			// selected item, so validation may run twice. Validity depends only on the text
			// fields, so a change made while they are valid enables Apply.
			validateSettings(false);
	}

}
