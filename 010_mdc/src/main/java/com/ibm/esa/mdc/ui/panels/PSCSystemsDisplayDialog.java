package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.Starter;
import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.controllers.SapHanaBwaController;
import com.ibm.esa.mdc.ui.inputVerifiers.PatternInputVerifier;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.utils.DeviceModel;
import com.ibm.esa.mdc.ui.utils.DeviceModelList;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used for Systems panel specific to Precision Service Collector.
 */
public class PSCSystemsDisplayDialog implements DocumentListener, ActionListener, KeyListener, IConstants {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
			+ "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private JPanel targetSystemsPanel;

	private JDialog jd;

	private JList targetSystemsList;

	private JScrollPane targetSystemsScrollPane;

	private JPanel groupPanel = new JPanel(new BorderLayout());

	private DefaultListModel nonApplianceSystemsListModel;

	private DefaultListModel sapApplianceSystemsListModel;

	// Displays type, focus label, systems list and SAP inputs
	JPanel systemsDisplayPanel = null;

	// Label shown above the systems list
	private JLabel focusLabel;

	private static final String collectionTypeLabel = "psc.collection.type.text";

	JRadioButtonFocus otherCollectionButton = new JRadioButtonFocus(
			ResourceManager.getString("psc.collection.otherType.text"));

	JRadioButtonFocus sapCollectionButton = new JRadioButtonFocus(ResourceManager.getString("psc.collection.sapType.text"));

	// Collection Types for HANA/BWA
	private static final String sapHanaCollectionTypeLabel = "psc.sap.collection.type.text";

	JRadioButtonFocus healthCheckButton = new JRadioButtonFocus(ResourceManager
			.getString("psc.sap.collection.healthCheck.text"));

	JRadioButtonFocus incidentReportButton = new JRadioButtonFocus(ResourceManager
			.getString("psc.sap.collection.incidentReport.text"));

	private static final String pmrIdMandatoryLabel = "psc.collection.pmrid.manadatory.label";

	private JLabel pmrIdMandatoryFieldLabel = null;

	private JTextFieldFocus pmrIdMandatoryField = new JTextFieldFocus();

	private PatternInputVerifier pmrIdMandatoryFieldVerifier;

	// Check whether high contrast enabled
	static boolean isHighContrast = (InstallationWizard.isInstall() ? InstallationWizard.isHighContrast() : MDC
			.isHighContrast());

	private JButtonFocus collectButton, pscCollectButton, cancelButton;

	/**
	 * Method to render precision service collector dialog
	 */
	public void render() {
		// Modal dialog with no owner. setVisible(true) below blocks the caller until a button or
		// Escape disposes it.
		jd = new JDialog((Dialog) null, ResourceManager.getString("psc.dialogue.box.text"), true);
		jd.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		jd.setTitle(ResourceManager.getString("psc.dialogue.box.text"));

		Container container = jd.getContentPane();
		((JPanel) container).setBorder(BorderFactory.createEmptyBorder(25, 25, 45, 45));
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

		// Returns null when neither appliance nor non-appliance systems are configured. In that
		// case an error popup is shown and no dialog appears.
		JPanel sysPanel = PSCSystemsPanel();

		// If system panel is available
		if (sysPanel != null) {
			container.add(sysPanel);

			jd.pack();

			jd.setLocationRelativeTo(null);
			jd.setVisible(true);
		} else {
			GeneralPopup gp = new GeneralPopup(ResourceManager.getString("psc.error.device.configuration"), ResourceManager
					.getString("psc.dialogue.box.text"));
			gp.display();
		}
	}// End-of-render

	/**
	 * This method creates a panel based on selected System types
	 */
	private JPanel PSCSystemsPanel() {

		targetSystemsPanel = new JPanel(new BorderLayout());
		targetSystemsPanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched, ResourceManager
				.getString("psc.panel.border.text")));

		groupPanel = new JPanel(new BorderLayout());

		// Get non appliance devices list.
		nonApplianceSystemsListModel = DeviceModelList.getNonApplianceDevicesModelList();

		// Get SAP appliance devices list.
		sapApplianceSystemsListModel = DeviceModelList.getSapApplianceDevicesModelList();

		// Check whether any systems are configured
		if (nonApplianceSystemsListModel.size() == 0 && sapApplianceSystemsListModel.size() == 0) {
			// A null return is the signal render() uses to show the configuration error instead of
			// the dialog.
			return null;
		}

		// Label to display collection type
		JLabel typeChooserLabel = new JLabel(ResourceManager.getString(collectionTypeLabel));

		// Button group for collection type
		ButtonGroup collectionTypeButtonGroup = new ButtonGroup();

		// Add all collection button to button group
		collectionTypeButtonGroup.add(otherCollectionButton);
		// The group makes the two collection types mutually exclusive, so exactly one of them is
		// selected once the launch defaults below have run.
		collectionTypeButtonGroup.add(sapCollectionButton);

		// Add action listener for collection button controls
		otherCollectionButton.addActionListener(this);
		// actionPerformed tells these two apart by event source, not by action command.
		sapCollectionButton.addActionListener(this);

		// Panel to add collection type radio buttons
		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		typePanel.add(otherCollectionButton);
		typePanel.add(sapCollectionButton);

		// Label for the systems list
		focusLabel = new JLabel(ResourceManager.getString("psc.system.panel.text"));

		systemsDisplayPanel = new JPanel(new GridBagLayout());
		targetSystemsList = new JList();

		// Enable multiple selections
		targetSystemsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Vertical list display
		targetSystemsList.setLayoutOrientation(JList.VERTICAL);

		// Listener for enabling collect buttons
		targetSystemsList.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				// Re-evaluates which collect buttons are enabled on every selection change.
				verifySaveStatus();
			}
		});

		targetSystemsScrollPane = new JScrollPane(targetSystemsList);
		targetSystemsScrollPane.setPreferredSize(new Dimension(400, 150));

		targetSystemsScrollPane.setVisible(true);
		targetSystemsScrollPane.repaint();

		// Label for PMR id field
		pmrIdMandatoryFieldLabel = new JLabel(ResourceManager.getString(pmrIdMandatoryLabel));

		pmrIdMandatoryFieldLabel.setLabelFor(pmrIdMandatoryField);

		// Add input verifier for User input
		pmrIdMandatoryFieldVerifier = new PatternInputVerifier("\\A(\\d{11})\\z");
		pmrIdMandatoryField.setInputVerifier(pmrIdMandatoryFieldVerifier);

		// Only keyPressed acts, closing the dialog on Escape while this field has focus.
		pmrIdMandatoryField.addKeyListener(this);
		pmrIdMandatoryField.setVerifyInputWhenFocusTarget(true);
		// Every insert or removal re-runs verifySaveStatus, so the collect button follows PMR id
		// validity as the user types.
		pmrIdMandatoryField.getDocument().addDocumentListener(this);
		pmrIdMandatoryField.setPreferredSize(new Dimension(100, 25));
		pmrIdMandatoryField.setColumns(35);

		// Label for SAP s/w collection type
		JLabel sapTypeChooserLabel = new JLabel(ResourceManager.getString(sapHanaCollectionTypeLabel));

		// Button group for SAP collection type
		ButtonGroup sapCollectionTypeButtonGroup = new ButtonGroup();

		// Add all collection button to button group
		sapCollectionTypeButtonGroup.add(healthCheckButton);
		sapCollectionTypeButtonGroup.add(incidentReportButton);

		// Panel to add SAP collection type radio buttons
		JPanel sapTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		sapTypePanel.add(healthCheckButton);
		sapTypePanel.add(incidentReportButton);

		// Health check is the default SAP collection type. The SAP type buttons stay disabled
		// until SAP mode is active.
		healthCheckButton.setSelected(true);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		// Add available systems and remaining input components in systems Panel
		gbc.gridx = 0;
		gbc.gridy = 0;
		systemsDisplayPanel.add(typeChooserLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		systemsDisplayPanel.add(typePanel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		systemsDisplayPanel.add(focusLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		systemsDisplayPanel.add(targetSystemsScrollPane, gbc);

		// When both kinds exist, non-appliance systems win at launch and the PMR id rows are not
		// added.
		if (nonApplianceSystemsListModel.size() > 0) {
			otherCollectionButton.setSelected(true);
			healthCheckButton.setEnabled(false);
			incidentReportButton.setEnabled(false);

			// Display non-appliance systems on launch
			targetSystemsList.setModel(nonApplianceSystemsListModel);
		} else {
			// Disable other systems if only SAP appliance systems are configured
			otherCollectionButton.setEnabled(false);
			sapCollectionButton.setSelected(true);
			healthCheckButton.setEnabled(true);
			incidentReportButton.setEnabled(true);

			// Display SAP appliance systems on launch
			targetSystemsList.setModel(sapApplianceSystemsListModel);

			// Rows 11 and 12 place the PMR id between the list (row 3) and the SAP type rows (13,
			// 14). GridBagLayout ignores the empty rows in between. actionPerformed reuses the
			// same rows.
			gbc.gridx = 0;
			gbc.gridy = 11;
			systemsDisplayPanel.add(pmrIdMandatoryFieldLabel, gbc);

			gbc.gridx = 0;
			gbc.gridy = 12;
			systemsDisplayPanel.add(pmrIdMandatoryField, gbc);
		}

		// Disable SAP appliance systems if only non-appliance systems are configured
		if (sapApplianceSystemsListModel.size() == 0) {
			sapCollectionButton.setEnabled(false);
		}

		// The SAP type rows are always shown but are enabled only in SAP mode.
		gbc.gridx = 0;
		gbc.gridy = 13;
		systemsDisplayPanel.add(sapTypeChooserLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 14;
		systemsDisplayPanel.add(sapTypePanel, gbc);

		groupPanel.add(systemsDisplayPanel, BorderLayout.NORTH);

		// Collect button
		collectButton = new JButtonFocus(ResourceManager.getString("run.collection.now.button"));
		collectButton.setMnemonic(KeyEvent.VK_R);
		collectButton.setActionCommand("RunCollectionNowButton");
		collectButton.addActionListener(this);
		collectButton.setEnabled(false); // Disabled till at least one system is selected

		// Collection button
		pscCollectButton = new JButtonFocus(ResourceManager.getString("psc.collection.button.description"));
		pscCollectButton.setMnemonic(KeyEvent.VK_P);
		pscCollectButton.setActionCommand("ExtendedServiceCollectionButton");
		pscCollectButton.addActionListener(this);
		// Disabled till at least one system is selected
		pscCollectButton.setEnabled(false);

		// Cancel button
		cancelButton = new JButtonFocus(ResourceManager.getString("close.button.description"));
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.setActionCommand("CancelButton");
		cancelButton.addActionListener(this);
		// Enable cancel at all times
		cancelButton.setEnabled(true);

		JPanel buttonsPanel = new JPanel(new GridBagLayout());
		// Create constraints and common buttons.
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(30, 5, 5, 5);
		gbc.anchor = GridBagConstraints.CENTER;

		gbc.gridheight = 1;

		// Put buttons side-by-side.
		gbc.gridy = 0;
		gbc.gridx = 0;
		buttonsPanel.add(collectButton, gbc);

		gbc.gridx = 1;
		buttonsPanel.add(pscCollectButton, gbc);

		gbc.gridx = 2;
		buttonsPanel.add(cancelButton, gbc);

		// BEFORE_LINE_BEGINS places the buttons on the leading edge, which is the left in
		// left-to-right locales.
		groupPanel.add(buttonsPanel, BorderLayout.BEFORE_LINE_BEGINS);

		targetSystemsPanel.add(groupPanel, BorderLayout.NORTH);

		return targetSystemsPanel;
	}// End-of-PSCSystemsPanel

	/**
	 * This method handles the events on the display dialog buttons.
	 */
	public void actionPerformed(ActionEvent evt) {
		// Push buttons are matched by action command first. The radio buttons fall through to the
		// source checks. Anything else, including Cancel, just closes the dialog.
		if (evt.getActionCommand().equals("ExtendedServiceCollectionButton")) {
			jd.setVisible(false);
			jd.dispose();
			// Selections are read after dispose; the list keeps its selection state. This button
			// passes true, Run Collection Now passes false.
			Starter.collect(getSelectedSystems(), true);
		} else if (evt.getActionCommand().equals("RunCollectionNowButton")) {
			jd.setVisible(false);
			jd.dispose();

			// The PMR id is published only in SAP mode. verifySaveStatus enables this button there
			// only for a valid 11-digit id. In non-SAP mode any earlier PMRID value is left as it
			// was.
			if (sapCollectionButton.isSelected()) {
				// Set the PMR id in the system
				System.setProperty("PMRID", pmrIdMandatoryField.getText());
			}

			Starter.collect(getSelectedSystems(), false);
		} else if (evt.getSource().equals(otherCollectionButton)) {
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(5, 5, 0, 0);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.WEST;

			// Remove input for PMR id
			systemsDisplayPanel.remove(pmrIdMandatoryFieldLabel);

			systemsDisplayPanel.remove(pmrIdMandatoryField);

			// Disable SAP collection type
			healthCheckButton.setEnabled(false);
			incidentReportButton.setEnabled(false);

			// Set non-appliance systems model
			targetSystemsList.setModel(nonApplianceSystemsListModel);

			// verifySaveStatus ends with jd.pack(), which re-lays out and resizes the dialog after
			// the removal.
			systemsDisplayPanel.repaint();

			verifySaveStatus();
		} else if (evt.getSource().equals(sapCollectionButton)) {
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(5, 5, 0, 0);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.WEST;

			gbc.gridx = 0;
			gbc.gridy = 11;
			// Adding a component that is already a child first removes it, so repeated SAP clicks
			// do not duplicate the PMR rows.
			systemsDisplayPanel.add(pmrIdMandatoryFieldLabel, gbc);

			gbc.gridx = 0;
			gbc.gridy = 12;
			systemsDisplayPanel.add(pmrIdMandatoryField, gbc);

			// Enable SAP collection type
			healthCheckButton.setEnabled(true);
			incidentReportButton.setEnabled(true);

			// Set appliance systems model
			targetSystemsList.setModel(sapApplianceSystemsListModel);

			systemsDisplayPanel.repaint();

			verifySaveStatus();
		} else {
			jd.setVisible(false);
			jd.dispose();
		}
	} // end of actionPerformed() : PSC Systems Display panel

	/**
	 * This method returns selected systems for performing collection
	 * 
	 * @return The selections systems for collection
	 */
	private ArrayList<DeviceModel> getSelectedSystems() {

		ArrayList<DeviceModel> systems = new ArrayList<DeviceModel>();
		// Selected indices must be resolved against the model the list currently shows. That holds
		// because setModel is switched together with the collection type.
		DefaultListModel applianceSystemsListModel = nonApplianceSystemsListModel;

		if (sapCollectionButton.isSelected()) {
			applianceSystemsListModel = sapApplianceSystemsListModel;
			// Set health check or incident report based on user selection
			SapHanaBwaController sapHanaBwaController = (SapHanaBwaController) ControllerFactory
					.getController(DeviceType.SAPHANABWA);

			if (healthCheckButton.isSelected()) {
				sapHanaBwaController.setHealthCheck(true);
			} else {
				sapHanaBwaController.setHealthCheck(false);
			}
		}

		// Get user selections for extended system collection
		int[] selectedDeviceIndexes = targetSystemsList.getSelectedIndices();

		for (int index = 0; index < selectedDeviceIndexes.length; index++) {
			systems.add((DeviceModel) applianceSystemsListModel.getElementAt(selectedDeviceIndexes[index]));
		}

		return systems;
	}

	/**
	 * Gives notification that there was an insert into the document. The range given by the DocumentEvent bounds the freshly
	 * inserted region.
	 * 
	 * @param e
	 *            - the document event
	 */
	public void insertUpdate(DocumentEvent e) {
		// Verify the user input for pmr id
		verifySaveStatus();
	}

	/**
	 * Gives notification that a portion of the document has been removed. The range is given in terms of what the view last saw
	 * (that is, before updating sticky positions).
	 * 
	 * @param e
	 *            - the document event
	 */
	public void removeUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	/**
	 * Gives notification that an attribute or set of attributes changed.
	 * 
	 * @param e
	 *            - the document event
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 * Method that cumulatively verifies user changeable components in this panel.
	 */
	private void verifySaveStatus() {
		// Other mode: both collect buttons need at least one selected system. SAP mode: only Run
		// Collection Now can be enabled, and it needs a selection plus a valid PMR id. The
		// extended collection button stays disabled in SAP mode.
		boolean verified = !targetSystemsList.isSelectionEmpty();

		if (otherCollectionButton.isSelected()) {
			if (verified) {
				collectButton.setEnabled(true);
				pscCollectButton.setEnabled(true);
			} else {
				collectButton.setEnabled(false);
				pscCollectButton.setEnabled(false);
			}
		} else {
			// The non-short-circuit & runs the verifier even when nothing is selected. The result
			// is the same either way.
			verified = verified & pmrIdMandatoryFieldVerifier.verify(pmrIdMandatoryField);
			if (verified) {
				collectButton.setEnabled(true);
				pscCollectButton.setEnabled(false);
			} else {
				collectButton.setEnabled(false);
				pscCollectButton.setEnabled(false);
			}
		}

		// Resizes the dialog after PMR rows are added or removed. jd must already exist; render
		// creates it before building the panel whose listeners call this method.
		jd.pack();
	}

	/**
	 * Invoked when a key has been typed. This event occurs when a key press is followed by a key release.
	 * 
	 * @param e
	 *            - the keyboard event
	 */
	public void keyTyped(KeyEvent e) {
	};

	/**
	 * Invoked when a key has been released.
	 * 
	 * @param e
	 *            - the keyboard event
	 */
	public void keyReleased(KeyEvent e) {
	};

	/**
	 * Invoked when a key has been pressed.
	 * 
	 * @param e
	 *            - the keyboard event
	 */
	public void keyPressed(KeyEvent e) {
		// Escape acts like Cancel. The null check covers key events arriving before render has
		// created the dialog.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && jd != null) {
			jd.setVisible(false);
			jd.dispose();
		}
	}
}// End-of-PSCSystemsDisplayDialog
