/*
 * Builds and shows a modal form that collects a host, user, password and a covered-contract
 * choice, and lets the caller read the result back as an FSMTarget. The constructor lays out the
 * widgets and fills them through initFields. It then blocks in setVisible until OK, Cancel, Escape
 * or the window close disposes the inner dialog. Document events from the three text fields drive
 * verifySaveStatus, which keeps OK enabled only while all three verifiers pass. The cancelled flag
 * is cleared only by OK and decides whether getConfigTarget returns a new target or null, so that
 * call belongs after the constructor returns.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.FSMTarget;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Configuration dialog for FSM targets.
 */
public class FSMTargetDialog extends JDialog implements
DocumentListener, ActionListener, KeyListener {
	
	static final String thisComponent = "FSMTargetDialog";
	private static final long serialVersionUID = 1L;
	
	private JDialog dialog;
	/**
	 * Starts true so that Cancel, Escape and the window close all leave it set; only the OK branch
	 * of actionPerformed clears it.
	 */
	private boolean cancelled = true;

	// Hostname entry
	private String hostLabel = "fsm.host.entry.label";
	private JTextFieldFocus hostField = new JTextFieldFocus();
	/**
	 * Used by verifySaveStatus and by the constructor to judge the field; each text field also
	 * gets its own separate verifier instance as its Swing InputVerifier.
	 */
	private IsNotEmptyInputVerifier hostFieldVerifier;
	// User name entry
	private String userLabel = "user.entry.label";
	private JTextFieldFocus userField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier userFieldVerifier;
	// Password entry
	private String passwordLabel = "password.entry.label";
	private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
	private IsNotEmptyInputVerifier passwordFieldVerifier;
	// Covered Contract Type
	private String coveredTypeLabel = "fsm.type.label";
	/**
	 * Radio button captions are resolved from resources during field initialisation, before the
	 * constructor body runs.
	 */
	private String typeCoveredYes = ResourceManager.getString("fsm.type.contract.label");
	private String typeCoveredNo = ResourceManager.getString("fsm.type.nonContract.label");
	private JRadioButtonFocus coveredContractYesButton = new JRadioButtonFocus(typeCoveredYes);
	private JRadioButtonFocus coveredContractNoButton = new JRadioButtonFocus(typeCoveredNo);

	// OK button
	private JButtonFocus okButton;
	private String okButtonLabel = "ok.Button.Text";
	// Cancel button
	private JButtonFocus cancelButton;
	private String cancelButtonLabel = "cancel.Button.Text";
    
	
	/**
	 * Creates and shows the modal FSM target dialog.
	 * 
	 * @param fsmTarget An FSM target used to fill the fields, or null
	 */
	public FSMTargetDialog(Object parent,
			String title,
			FSMTarget fsmTarget) {
		// Every widget lives in this inner dialog, not in the FSMTargetDialog object itself. The
		// cast selects the Dialog-owner constructor overload, and the true flag makes the dialog
		// modal, so setVisible(true) at the end of the constructor blocks until the dialog is
		// disposed.
		dialog = new JDialog((Dialog)null, title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		Container container = dialog.getContentPane();
		((JPanel)container).setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
		// A JDialog's default content pane is a JPanel, which the cast above relies on;
		// GridLayout(0,1) stacks every added component in one column with as many rows as needed.
		container.setLayout(new GridLayout(0,1));

		// Initialize verifiers
		hostFieldVerifier = new IsNotEmptyInputVerifier();
		userFieldVerifier = new IsNotEmptyInputVerifier();
		passwordFieldVerifier = new IsNotEmptyInputVerifier();

		
		// Text field labels
		JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
		JLabel passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
		// Covered contract type radio buttons group
		JLabel typeFieldLabel = new JLabel(ResourceManager.getString(coveredTypeLabel));
		ButtonGroup typeGroup = new ButtonGroup();
		coveredContractYesButton.setMnemonic(KeyEvent.VK_Y);
		coveredContractNoButton.setMnemonic(KeyEvent.VK_N);
		// Default choice only; initFields later overwrites it through setCoveredContractType.
		coveredContractYesButton.setSelected(true);
		
		// The group makes the two buttons mutually exclusive.
		typeGroup.add(coveredContractYesButton);
		typeGroup.add(coveredContractNoButton);
		
		// Add labels, fields, and radio buttons
		container.add(hostFieldLabel);
		container.add(hostField);
        container.add(userFieldLabel);
		container.add(userField);
        container.add(passwordFieldLabel);
		container.add(passwordField);
		container.add(typeFieldLabel);
		JPanel typePanel = new JPanel(); 
		typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.X_AXIS));
		typePanel.add(coveredContractYesButton);
		typePanel.add(coveredContractNoButton);
		container.add(typePanel);
		
		// Set labels
		hostFieldLabel.setLabelFor(hostField);
		userFieldLabel.setLabelFor(userField);
		passwordFieldLabel.setLabelFor(passwordField);
		
		// Add input verifiers to text fields
		hostField.setInputVerifier(new IsNotEmptyInputVerifier());
		hostField.addKeyListener(this);
		hostField.setVerifyInputWhenFocusTarget(true);
		// The document listener is attached before initFields runs, so filling the field with
		// non-empty text already fires insertUpdate and updates the OK button.
		hostField.getDocument().addDocumentListener(this);
		
		userField.setInputVerifier(new IsNotEmptyInputVerifier());
		userField.addKeyListener(this);
		userField.setVerifyInputWhenFocusTarget(true);
		userField.getDocument().addDocumentListener(this);
		
		passwordField.setInputVerifier(new IsNotEmptyInputVerifier());
		passwordField.addKeyListener(this);
		passwordField.setVerifyInputWhenFocusTarget(true);
		passwordField.getDocument().addDocumentListener(this);
		
        okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
        okButton.addActionListener(this);
        okButton.setMnemonic(KeyEvent.VK_O);
        okButton.setVerifyInputWhenFocusTarget(true);   // Check fields when OK selected
        // OK starts disabled and only verifySaveStatus enables it. With a null target every field
        // is set to empty text, which fires no insert event, so OK stays disabled until the user
        // types.
        okButton.setEnabled(false);

        cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
        cancelButton.addActionListener(this);
        cancelButton.setMnemonic(KeyEvent.VK_C);
        JPanel p1 = new JPanel();
        p1.add(okButton);
        p1.add(new JLabel("   "));
        p1.add(cancelButton);
        container.add(p1);

		// Initialize fields
		initFields(fsmTarget);
				
		// Give the host field an accessible name including the dialog title
		AccessibleContext ac = hostField.getAccessibleContext();
		// For example, a title of "Add target" and a label text of "Host" give the name "Add
		// target. Host".
		ac.setAccessibleName(title + ". " + hostFieldLabel.getText());
		
		// Set focus to host field and verify
		hostField.requestFocus();
		// The return values are not used here; OK enablement was already set by the document
		// events raised during initFields.
		hostFieldVerifier.verify(hostField);
		userFieldVerifier.verify(userField);
		passwordFieldVerifier.verify(passwordField);
				
		dialog.addKeyListener(this);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// Blocks here while the modal dialog is open. When the constructor returns, the user has
		// closed it and cancelled holds the outcome.
		dialog.setVisible(true);
	}
	
	/**
	 * Initialize the fields
	 */
	public void initFields(FSMTarget fsmTarget) {
		// A null target clears all fields and selects the covered (YES) option.
		if( null == fsmTarget) {
			setHost("");
			setUser("");
			setPassword("");
			setCoveredContractType("");
		}
		else {
			setHost(fsmTarget.getHost());
			setUser(fsmTarget.getUser());
			setPassword(fsmTarget.getPassword());
			setCoveredContractType(fsmTarget.getType());
		}
	}
	

	
	public void setCoveredContractType(String type) {
		// Only the exact string NO selects the non-contract button; null, empty, "YES" or
		// lowercase "no" all select the covered button.
		if( ("NO").equals(type)) {
			coveredContractNoButton.setSelected(true);
			coveredContractYesButton.setSelected(false);
		}
		else {  // Covered by default
			coveredContractNoButton.setSelected(false);
			coveredContractYesButton.setSelected(true);			
		}
	}


	public String getCoveredContractType() {
		// Reads back the form that setCoveredContractType writes: NO when the non-contract button
		// is selected, YES otherwise.
		if(coveredContractNoButton.isSelected()) 
			return "NO";
		else
			return "YES";
	}


	/**
	 * Returns FSMTarget or null if user cancelled
	 */
	public FSMTarget getConfigTarget() {
		// Builds a new target from the field values on each call.
		if (!cancelled) {
			// Host and user come back trimmed, and the password comes back exactly as typed.
			return new FSMTarget(getHost(),
					getUser(),
					getPassword(),
					getCoveredContractType());
		}
		else 
			return null;
	}
	
	/**
	 * Enables the OK button only when all fields are filled in
	 */
	private void verifySaveStatus() {
		// The &= operator does not short-circuit, so all three verifiers run on every call even
		// after one has failed.
		boolean verified = hostFieldVerifier.verify(hostField);
		verified &= userFieldVerifier.verify(userField);
		verified &= passwordFieldVerifier.verify(passwordField);
		if (verified) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		// Both OK and Cancel close and dispose the dialog, which releases the blocked constructor;
		// the source check below decides the outcome.
		dialog.setVisible(false);
		dialog.dispose();
		// User selected "OK" button
		if (e.getSource().equals(okButton)) {
			cancelled = false;
		}
	}
	
	public void changedUpdate(DocumentEvent e) {
		// nothing to do
	}
	
	public void insertUpdate(DocumentEvent e) {
		verifySaveStatus();
	}
	
	/**
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent e) {
		verifySaveStatus();
	}
	
	/**
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {
		// do nothing
	}
	
	/**
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
		// do nothing
	}
	
	/**
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		// Escape closes the dialog without touching cancelled, so getConfigTarget then returns
		// null. This listener is registered on the dialog and on the three text fields.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (dialog != null) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		}
	}
	
	/**
	 * @param host
	 */
	public void setHost(String host) {
		// Replacing the text fires document events, which re-run verifySaveStatus and so update
		// the OK button.
		hostField.setText(host);
	}
	
	/**
	 * @param user
	 */
	public void setUser(String user) {
		userField.setText(user);
	}

	/**
	 * @param password
	 */
	public void setPassword(String password) {
		passwordField.setText(password);
	}
	
	/**
	 * @return host
	 */
	public String getHost() {
		// Surrounding whitespace is removed, so a host of "  fsm1 " is returned as "fsm1".
		return hostField.getText().trim();
	}
	
	/**
	 * @return user
	 */
	public String getUser() {
		return userField.getText().trim();
	}	

	/**
	 * @return password
	 */
	public String getPassword() {
		// Copies the field's character array into a String, without trimming.
		return new String(passwordField.getPassword());
	}

}
