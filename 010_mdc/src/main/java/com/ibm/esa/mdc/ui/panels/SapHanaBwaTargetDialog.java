package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class is a modal dialog to gather inputs from user for SAP HANA or BWA
 * system.
 */
public class SapHanaBwaTargetDialog extends JDialog implements
		DocumentListener, ActionListener, KeyListener {
	static final String thisComponent = "SapHanaBwaTargetDialog";

	private static final long serialVersionUID = 1L;

	private JDialog dialog;

	/**
	 * Starts true and is cleared only by the OK button. Escape, Cancel or closing the window all
	 * leave it true, so getConfigTarget returns null.
	 */
	private boolean cancelled = true;

	private static final String systemIdLabel = "sapHanaBwa.system.systemId.label";
	private JTextFieldFocus systemIdField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier systemIdFieldVerifier;

	private static final String instanceIdLabel = "sapHanaBwa.system.instanceId.label";
	private JTextFieldFocus instanceIdField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier instanceIdFieldVerifier;

	private static final String typeLabel = "sapHanaBwa.system.type.label";
	/**
	 * Labels are upper-case for display only. The stored type is the lower-case string mapped in
	 * setType and getType_2.
	 */
	JRadioButtonFocus hanaButton = new JRadioButtonFocus("hana".toUpperCase());	//$NON-NLS-1$
	JRadioButtonFocus bwaButton = new JRadioButtonFocus("bwa".toUpperCase());	//$NON-NLS-1$

	private static final String adminPasswordLabel = "sapHanaBwa.system.adminPassword.label";
	private JLabel adminPasswordFieldLabel = null;
	private JPasswordFieldFocus adminPasswordField = new JPasswordFieldFocus();
	private IsNotEmptyInputVerifier adminPasswordFieldVerifier;

	private JButtonFocus okButton;
	private String okButtonLabel = "ok.Button.Text";

	private JButtonFocus cancelButton;
	private String cancelButtonLabel = "cancel.Button.Text";

	// Constructs a SAP HANA BWA target dialog.
	public SapHanaBwaTargetDialog(Object parent, String title,
			SapHanaBwaTarget sapHanaBwaTarget) {

		// The dialog shown is this separate modal instance, not this object, so every show, hide,
		// dispose and key listener below targets dialog.
		dialog = new JDialog((Dialog) null, title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		Container container = dialog.getContentPane();
		((JPanel) container).setBorder(BorderFactory.createEmptyBorder(25, 25,
				25, 25));
		// Zero rows with one column gives each label, field and panel a full-width row of its own,
		// however many are added.
		container.setLayout(new GridLayout(0, 1));

		// initialize input verifiers
		systemIdFieldVerifier = new IsNotEmptyInputVerifier();
		instanceIdFieldVerifier = new IsNotEmptyInputVerifier();
		adminPasswordFieldVerifier = new IsNotEmptyInputVerifier();

		// set up labels and data gathering fields
		JLabel systemIdFieldLabel = new JLabel(
				ResourceManager.getString(systemIdLabel));
		container.add(systemIdFieldLabel);
		container.add(systemIdField);
		systemIdFieldLabel.setLabelFor(systemIdField);
		JLabel instanceIdFieldLabel = new JLabel(
				ResourceManager.getString(instanceIdLabel));
		container.add(instanceIdFieldLabel);
		container.add(instanceIdField);
		instanceIdFieldLabel.setLabelFor(instanceIdField);

		// hana or bwa to choose radio buttons
		JLabel typeChooserLabel = new JLabel(
				ResourceManager.getString(typeLabel));
		ButtonGroup typeButtonGroup = new ButtonGroup();
		typeButtonGroup.add(hanaButton);
		typeButtonGroup.add(bwaButton);
		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 7, 0));
		typePanel.add(hanaButton);
		typePanel.add(bwaButton);
		// This is only the default. initFields may switch it to BWA.
		hanaButton.setSelected(true);
		container.add(typeChooserLabel);
		container.add(typePanel);

		adminPasswordFieldLabel = new JLabel(
				ResourceManager.getString(adminPasswordLabel));
		container.add(adminPasswordFieldLabel);
		container.add(adminPasswordField);
		adminPasswordFieldLabel.setLabelFor(adminPasswordField);

		// setting the input verifier so that inputs can be verified
		systemIdField.setInputVerifier(systemIdFieldVerifier);
		systemIdField.addKeyListener(this); // for commands such as ESC or
		// ENTER from a field
		systemIdField.setVerifyInputWhenFocusTarget(true); // verify input when
		// moving out of a
		// field
		systemIdField.getDocument().addDocumentListener(this); // for verifying
		// inputs when
		// typing
		systemIdField.setColumns(35); // explicitly set preferred size to 35
		// characters
		instanceIdField.setInputVerifier(instanceIdFieldVerifier);
		instanceIdField.addKeyListener(this); // for commands such as ESC or
		// ENTER from a field
		instanceIdField.setVerifyInputWhenFocusTarget(true); // verify input
		// when moving out
		// of a field
		instanceIdField.getDocument().addDocumentListener(this); // for
		// verifying
		// inputs when
		// typing

		adminPasswordField.setInputVerifier(adminPasswordFieldVerifier);
		adminPasswordField.addKeyListener(this); // for commands such as ESC or
		// ENTER from a field
		adminPasswordField.setVerifyInputWhenFocusTarget(true); // verify input
		// when moving out
		// of a field
		adminPasswordField.getDocument().addDocumentListener(this); // for
		// verifying
		// inputs when
		// typing

		// buttons for the dialog
		okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
		okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.setVerifyInputWhenFocusTarget(true);
		// Stays disabled until verifySaveStatus finds all three fields filled.
		okButton.setEnabled(false);

		cancelButton = new JButtonFocus(
				ResourceManager.getString(cancelButtonLabel));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(new JLabel("   ")); //$NON-NLS-1$
		buttonPanel.add(cancelButton);
		container.add(buttonPanel);

		// This must come after the listeners are added and after okButton exists. setText fires
		// the document listener, which calls verifySaveStatus and uses okButton, so prefilled
		// values enable OK at once.
		initFields(sapHanaBwaTarget);

		// Set the a11y properties of the system ID field that first gets focus
		// in this dialog
		AccessibleContext ac = systemIdField.getAccessibleContext();
		// This runs after initFields so that the spoken name includes a prefilled system ID, not
		// just the title.
		ac.setAccessibleName(title + ". " + systemIdField.getText()); //$NON-NLS-1$
		systemIdField.requestFocus();

		systemIdFieldVerifier.verify(systemIdField);
		instanceIdFieldVerifier.verify(instanceIdField);
		adminPasswordFieldVerifier.verify(adminPasswordField);

		dialog.addKeyListener(this);
		dialog.pack(); // compute layout positions
		dialog.setLocationRelativeTo(null); // center dialog on screen
		// The dialog is modal, so this call blocks until it is hidden. When the constructor
		// returns the user has finished, and getConfigTarget can be read.
		dialog.setVisible(true); // actually show the dialog
	}

	// Initialize the fields that shows up in the dialog
	public void initFields(SapHanaBwaTarget sapHanaBwaTarget) {

		// use defaults when no target is given
		if (null == sapHanaBwaTarget) {
			setSystemId("");	//$NON-NLS-1$
			setInstanceId("");	//$NON-NLS-1$
			setType("hana");	//$NON-NLS-1$
			setAdminPassword("");	//$NON-NLS-1$
		} else {
			setSystemId(sapHanaBwaTarget.getSystemId());
			setInstanceId(sapHanaBwaTarget.getInstanceId());
			setType(sapHanaBwaTarget.getType());
			setAdminPassword(sapHanaBwaTarget.getAdminPassword());
		}
	}

	// Gets the config target object based on user inputs in the dialog.
	public SapHanaBwaTarget getConfigTarget() {
		SapHanaBwaTarget aTarget = null;

		// Returns null whenever the dialog was not closed with OK. Callers must treat null as
		// cancelled.
		if (!cancelled) {
			aTarget = new SapHanaBwaTarget(getSystemId(), getInstanceId(),
					getType_2(), getAdminPassword());
		}

		return aTarget;
	}

	/**
	 * OK enabled when all input fields have input and verify
	 */
	private void verifySaveStatus() {

		boolean verified = systemIdFieldVerifier.verify(systemIdField);
		// The &= operator does not short-circuit, so all three verifiers run on every change even
		// after one has failed.
		verified &= instanceIdFieldVerifier.verify(instanceIdField);
		verified &= adminPasswordFieldVerifier.verify(adminPasswordField);

		if (verified)
			okButton.setEnabled(true);
		else
			okButton.setEnabled(false);
	}

	// Sets the system ID in the corresponding field.
	public void setSystemId(String systemId) {
		systemIdField.setText(systemId);
	}

	// Gets the system ID.
	public String getSystemId() {
		return systemIdField.getText().trim();
	}

	// Sets the instance ID in the corresponding field.
	public void setInstanceId(String instanceId) {
		instanceIdField.setText(instanceId);
	}

	// Gets the instance ID.
	public String getInstanceId() {
		return instanceIdField.getText().trim();
	}

	// Sets the Type to the corresponding value.
	public void setType(String type) {

		// Only the exact lower-case "hana" selects HANA. Any other value, including null or
		// "HANA", selects BWA.
		if ("hana".equals(type)) { //$NON-NLS-1$
			hanaButton.setSelected(true);
		} else
			bwaButton.setSelected(true);
	}

	// Gets the type.
	public String getType_2() {
		String type = hanaButton.isSelected() ? "hana" : "bwa"; //$NON-NLS-1$ //$NON-NLS-2$
		return type;
	}

	// Sets the admin password in the corresponding field.
	public void setAdminPassword(String adminPassword) {
		adminPasswordField.setText(adminPassword);
	}

	// Gets the admin password.
	public String getAdminPassword() {
		return new String(adminPasswordField.getPassword());
	}

	/** Implementation of ActionListener - respond to button clicks */
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
		dialog.dispose();

		// Any button closes the dialog first. Only OK marks the input as accepted.
		if (e.getSource().equals(okButton)) {
			cancelled = false;
		}
	}

	/**
	 * Implementation of DocumentListener: when user types in a text field,
	 * verify the inputs. This method is called when an insert into the
	 * text-model occurs
	 */
	public void insertUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	/**
	 * Implementation of DocumentListener: when user types in a text field,
	 * verify the inputs. This method is called when a remove from the
	 * text-model occurs
	 */
	public void removeUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	/**
	 * Implementation of DocumentListener. This method is called when a change
	 * from the text-model occurs
	 */
	public void changedUpdate(DocumentEvent e) {
		// do nothing
	}

	/**
	 * Implementation of KeyListener. This method is called when a key is typed
	 */
	public void keyTyped(KeyEvent e) {
		// do nothing now
	}

	/**
	 * Implementation of KeyListener. This method is called when a key is
	 * released
	 */
	public void keyReleased(KeyEvent e) {
		// do nothing now
	}

	/**
	 * Implementation of KeyListener. This method is called when a key is
	 * pressed. Detect escape key and respond by closing the dialog
	 */
	public void keyPressed(KeyEvent e) {
		// Escape closes without touching cancelled, so it acts like Cancel.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) // escape is pressed
		{
			if (dialog != null) {
				dialog.setVisible(false); // hide dialog
				dialog.dispose(); // free up the resources used by the dialog
			}
		}
	}
}
