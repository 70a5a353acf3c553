/*
 * Builds and runs a modal form that collects a blade center host, user, password and optionally
 * some SAP HANA BWA system ids. The constructor lays out a separate modal dialog, fills it from an
 * existing target, and blocks at setVisible until OK, Cancel, Escape or the window close dismisses
 * it. While it is open, document, list-selection and radio-button events all funnel into
 * verifySaveStatus, which enables OK only for a complete entry. Once the constructor returns,
 * getConfigTarget reads the fields into a new target, or returns null unless OK was pressed.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.BladeCenterTarget;
import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.controllers.SapHanaBwaController;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.accessibility.AccessibleContext;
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
 * Configuration dialog for the bladecenter device
 *
 */
public class BladeCenterTargetDialog extends JDialog implements
		DocumentListener, ActionListener, KeyListener, ListSelectionListener {
	static final String thisComponent = "BladeCenterTargetDialog";
	private static final long serialVersionUID = 1L;

    /**
     * The window actually shown; this object itself is never made visible and only acts as the
     * listener for that dialog.
     */
    private JDialog dialog;
	/**
	 * Starts true and becomes false only on OK, so Escape, Cancel and closing the window all make
	 * getConfigTarget return null.
	 */
	private boolean cancelled = true;
	
	/**
	 * Lists the system ids reported by the SAP HANA BWA controller; its label and scroll pane join
	 * the layout only while Yes is selected.
	 */
	JList sapHanaSystemIdList = null;
	JLabel sapSystemIdFieldLabel = null;
	JScrollPane sapHanaApplianceIdsScrollPane = null;

	/**
	 * Resource keys resolved through ResourceManager to get the visible label text.
	 */
	private String hostLabel = "bladecenter.host.entry.label";
	private JTextFieldFocus hostField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier hostFieldVerifier;

	private String userLabel = "user.entry.label";
	private JTextFieldFocus userField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier userFieldVerifier;

	private String passwordLabel = "password.entry.label";
	private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
	private IsNotEmptyInputVerifier passwordFieldVerifier;

	private JButtonFocus okButton;
	private String okButtonLabel = "ok.Button.Text";
	private JButtonFocus cancelButton;
	private String cancelButtonLabel = "cancel.Button.Text";

	private JRadioButtonFocus sapHanaBwaYesButton = new JRadioButtonFocus(ResourceManager.getString("sapHanaBwa.associated.yes.label")); 
	private JRadioButtonFocus sapHanaBwaNoButton = new JRadioButtonFocus(ResourceManager.getString("sapHanaBwa.associated.no.label"));
	
	public BladeCenterTargetDialog(Object parent, String title, BladeCenterTarget bladeCenterTarget) {
		// Modal with no owner, so the setVisible call at the end of the constructor blocks until
		// the dialog is hidden.
		dialog = new JDialog((Dialog) null, title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		Container container = dialog.getContentPane();
		((JPanel)container).setBorder(BorderFactory.createEmptyBorder(25,25,25,25));
		// One column with any number of rows, so components stack in the order they are added and
		// showSapSystemIds can insert by position.
		container.setLayout(new GridLayout(0,1));
		
		hostFieldVerifier = new IsNotEmptyInputVerifier();
		userFieldVerifier = new IsNotEmptyInputVerifier();
		passwordFieldVerifier = new IsNotEmptyInputVerifier();

		JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
		JLabel passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
		
		JLabel associatedTypeFieldLabel = new JLabel(ResourceManager.getString("sapHanaBwa.associated.type.label")); 
		sapSystemIdFieldLabel = new JLabel(ResourceManager.getString("sapHanaBwa.associated.appliance.label"));

		sapHanaBwaYesButton.setMnemonic(KeyEvent.VK_Y);
		sapHanaBwaNoButton.setMnemonic(KeyEvent.VK_N);
		
		ButtonGroup group = new ButtonGroup();
		group.add(sapHanaBwaYesButton);
		group.add(sapHanaBwaNoButton);
	
		sapHanaBwaNoButton.setSelected(true);

		sapHanaBwaYesButton.addActionListener(this);
		sapHanaBwaNoButton.addActionListener(this);
		
		JPanel radioButtonsPanel = new JPanel();
		radioButtonsPanel.setLayout(new BoxLayout(radioButtonsPanel, BoxLayout.X_AXIS));
		radioButtonsPanel.add(sapHanaBwaYesButton);
		radioButtonsPanel.add(sapHanaBwaNoButton);

		SapHanaBwaController sapHanaBwaController = (SapHanaBwaController)ControllerFactory.getController(DeviceType.SAPHANABWA);
		List<String> systemIds = sapHanaBwaController.getSystemIds();
		DefaultListModel defaultListModel = new DefaultListModel();
		for(String systemId : systemIds) {
			defaultListModel.addElement(systemId);
		}

		// With no known system ids there is nothing to associate, so Yes cannot be chosen and No
		// stays selected.
		if (systemIds.size() == 0) {
			sapHanaBwaYesButton.setEnabled(false);
		}

		sapHanaSystemIdList = new JList(defaultListModel);
		sapHanaSystemIdList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		sapHanaSystemIdList.setVisibleRowCount(2);
		sapHanaSystemIdList.setLayoutOrientation(JList.VERTICAL);

		sapHanaApplianceIdsScrollPane = new JScrollPane(sapHanaSystemIdList);
		sapHanaApplianceIdsScrollPane.setVisible(true);
	
		// The order fixes the grid indexes: labels and fields take 0 to 5, the type label 6 and
		// the radio panel 7, so the id list inserted at 8 sits just above the buttons.
		container.add(hostFieldLabel);
		container.add(hostField);
		container.add(userFieldLabel);
		container.add(userField);
		container.add(passwordFieldLabel);
		container.add(passwordField);
		container.add(associatedTypeFieldLabel);
		container.add(radioButtonsPanel);
		
		hostFieldLabel.setLabelFor(hostField);
		userFieldLabel.setLabelFor(userField);
		passwordFieldLabel.setLabelFor(passwordField);

		hostField.setInputVerifier(new IsNotEmptyInputVerifier());
		hostField.addKeyListener(this);
		hostField.setVerifyInputWhenFocusTarget(true);
		hostField.getDocument().addDocumentListener(this);

		userField.setInputVerifier(new IsNotEmptyInputVerifier());
		userField.addKeyListener(this);
		userField.setVerifyInputWhenFocusTarget(true);
		userField.getDocument().addDocumentListener(this);

		passwordField.setInputVerifier(new IsNotEmptyInputVerifier());
		passwordField.addKeyListener(this);
		passwordField.setVerifyInputWhenFocusTarget(true);
		passwordField.getDocument().addDocumentListener(this);

		sapHanaSystemIdList.addListSelectionListener(this);
	
		okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
		okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.setVerifyInputWhenFocusTarget(true);
		// OK starts disabled and is enabled only by verifySaveStatus.
		okButton.setEnabled(false);

		cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(new JLabel("   "));
		buttonPanel.add(cancelButton);

		container.add(buttonPanel);
		// Runs after the listeners are attached and okButton exists, because setting the field
		// text fires document events that call verifySaveStatus, which touches okButton.
		initFields(bladeCenterTarget);

		AccessibleContext accessibleContext = hostField.getAccessibleContext();
		accessibleContext.setAccessibleName(title + ". " + hostFieldLabel.getText());

		hostField.requestFocus();
		// Runs each field's verifier once against the values initFields placed in the fields.
		hostFieldVerifier.verify(hostField);
		userFieldVerifier.verify(userField);
		passwordFieldVerifier.verify(passwordField);

		dialog.addKeyListener(this);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	public void initFields(BladeCenterTarget bladeCenterTarget){
		// With no target the fields start empty and No stays selected, so OK remains disabled
		// until all three fields are filled.
		if(null == bladeCenterTarget){
			setHost("");
			setUser("");
			setPassword("");
			setSystemIds(null);
		}
		else{
			setHost(bladeCenterTarget.getHost());
			setUser(bladeCenterTarget.getUser());
			setPassword(bladeCenterTarget.getPassword());
			String[] systemIds = bladeCenterTarget.getSystemIds();
			setSystemIds(systemIds);
			// setSelected on the Yes button fires no action event, so the id list has to be shown
			// here rather than through actionPerformed.
			if( systemIds != null) {
				showSapSystemIds(true, 8);
			}
		}
		dialog.pack();
	}
	
	/**
	 * Method to fetch the device configurations.
	 * @return BladeCenterTarget, or null if the dialog was cancelled
	 */
	public BladeCenterTarget getConfigTarget() {
		// A null id array means no association, and the target is built without ids; otherwise the
		// selected ids are passed along.
		if (!cancelled) {
			String[] systemIds = getSystemIds();
			if (systemIds == null) {
				return new BladeCenterTarget(getHost(), getUser(), getPassword());
			} else {
				return new BladeCenterTarget(getHost(), getUser(), getPassword(), systemIds);
			}
		}

		return null;
	}

	/**
	 * OK is enabled only when host, user and password all pass the not-empty check and, if Yes is
	 * selected, at least one system id is selected; for example, a filled form with Yes and
	 * nothing selected leaves OK disabled.
	 */
	private void verifySaveStatus() {
		boolean verified;

		verified = hostFieldVerifier.verify(hostField);
		verified &= userFieldVerifier.verify(userField);
		verified &= passwordFieldVerifier.verify(passwordField);

		if (sapHanaBwaYesButton.isSelected()) {
			verified &= !sapHanaSystemIdList.isSelectionEmpty();
		}

		if (verified) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// For either radio button the id list is shown or hidden first, then the OK state is
		// rechecked, since choosing Yes adds the need for a selection.
		if (e.getSource().equals(sapHanaBwaNoButton)) {
			if (sapHanaBwaNoButton.isSelected()) {
				showSapSystemIds(false, 8);
			}
			verifySaveStatus();
		} else if (e.getSource().equals(sapHanaBwaYesButton)) {
			if (sapHanaBwaYesButton.isSelected()) {
				showSapSystemIds(true, 8);
			}
			verifySaveStatus();
		} else {
            // Any other source is OK or Cancel; both close the dialog, which releases the blocked
            // constructor, and only OK marks the result as accepted.
            dialog.setVisible(false);
            dialog.dispose();
            if (e.getSource().equals(okButton)) {
				cancelled = false;
			}
		}
	}

	/**
	 * Inserts the label at index and the scroll pane at index plus one, and returns the position
	 * after them, so index 8 yields 10; hiding removes both. Packing afterwards resizes the window
	 * to fit.
	 */
	private int showSapSystemIds(boolean show, int index) {
		Container container = dialog.getContentPane();

		if (show) {
			container.add(sapSystemIdFieldLabel, index++);
			container.add(sapHanaApplianceIdsScrollPane, index++);
		} else {
			container.remove(sapSystemIdFieldLabel);
			container.remove(sapHanaApplianceIdsScrollPane);
		}

		dialog.pack();

		return index;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	/**
	 * Attribute changes leave the text as it is, so the OK state needs no recheck.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {

	}

	@Override
	public void keyTyped(KeyEvent e) {
		//key already typed
	}

	@Override
	public void keyReleased(KeyEvent e) {
        //nothing needs to be done on a key released
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Closes like Cancel; cancelled is left true, so no target is returned.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
        }
	}

	/**
	 * @param systemIds SAP HANA BWA System Ids associated with this device.  Null indicates no association.
	 */
	public void setSystemIds(String[] systemIds) {
		if (systemIds == null) {
			sapHanaBwaNoButton.setSelected(true);
		} else {
			sapHanaBwaYesButton.setSelected(true);
			// Each id is mapped to its row in the model. An id missing from the list gives -1,
			// which JList ignores, so such ids are silently left unselected.
			int[] selectedIndicies = new int[systemIds.length];
			DefaultListModel model = (DefaultListModel) sapHanaSystemIdList.getModel();
			for (int i=0; i<systemIds.length; i++){
				selectedIndicies[i] = model.indexOf(systemIds[i]);
			}
			sapHanaSystemIdList.setSelectedIndices(selectedIndicies);
		}
	}

	/**
	 * @return SAP HANA BWA System Ids associated with this device.  Null indicates no association.
	 */
	public String[] getSystemIds() {
		// No means no association and yields null. Yes with nothing selected yields an empty
		// array, although OK stays disabled in that state.
		if (sapHanaBwaNoButton.isSelected()) {
			return null;
		}

		Object[] selectedValues = sapHanaSystemIdList.getSelectedValues();
		String[] systemIds = new String[selectedValues.length];
		for (int i=0; i<systemIds.length; i++) {
			systemIds[i] = (String) selectedValues[i];
		}

		return systemIds;
	}

	public void setHost(String host){
		hostField.setText(host);
	}

	public void setUser(String user){
		userField.setText(user);
	}

	public void setPassword(String password){
		passwordField.setText(password);
	}

	/**
	 * Surrounding whitespace is removed from the host and user, not from the password.
	 */
	public String getHost(){
		return hostField.getText().trim();
	}

	public String getUser(){
		return userField.getText().trim();
	}

	public String getPassword(){
		// The password is copied from its character array into a String and is not trimmed, so
		// surrounding spaces stay part of it.
		return (new String(passwordField.getPassword()));
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		verifySaveStatus();
	}
}
