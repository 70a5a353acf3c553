/*
 * Collects the connection settings for one ProtecTier target in a modal dialog: host, node number,
 * version, user and password. The constructor builds the form and fills it from an existing target
 * or from defaults. It then shows the dialog, which blocks the caller until OK, Cancel, Escape or
 * the window close button hides it. Each edit in a text field fires a document event that re-runs
 * the not-empty checks, and OK is enabled only while all four text fields pass. After the
 * constructor returns, getConfigTarget builds a new target from the field values, or returns null
 * unless OK was pressed.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.ProtectierTarget;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JComboBoxFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ProtecTierTargetDialog implements DocumentListener, ActionListener, KeyListener {

	static final String thisComponent = "ProtecTierTargetDialog";
	/**
	 * Combo box entries: index 0 holds "1" and index 1 holds "2", which is the mapping setNode and
	 * getNode rely on.
	 */
	static final String[] nodeNumbers = { "1", "2" }; // node number list
	static String defaultNodeNumber = "1";

	private JDialog dialog; // dialog to hold the panel

	/**
	 * Starts true, so Escape, the window close button and Cancel all leave it set; only the OK
	 * handler clears it.
	 */
	private boolean cancelled = true; // true for cancel button, else false

	// label and action fields for target host text field
	private String hostLabel = "pt.host.entry.label";
	private JTextFieldFocus hostField = new JTextFieldFocus();
	/**
	 * These four verifier instances are the ones verifySaveStatus consults when deciding whether
	 * to enable OK.
	 */
	private IsNotEmptyInputVerifier hostFieldVerifier;

	// label and node number combo box
	private String nodeNumberLabel = "pt.node.number.entry.label";
	private JComboBoxFocus nodeNumberComboBox = new JComboBoxFocus(nodeNumbers);

	// label and action fields for version text field
	private String versionLabel = "pt.version.entry.label";
	private JTextFieldFocus versionField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier versionFieldVerifier;

	// label and action fields for user name text field
	private String userLabel = "user.entry.label";
	private JTextFieldFocus userField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier userFieldVerifier;

	// label, action fields for password text field
	private String passwordLabel = "password.entry.label";
	private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
	private IsNotEmptyInputVerifier passwordFieldVerifier;

	// ok button
	private JButtonFocus okButton;
	private String okButtonLabel = "ok.Button.Text";

	// cancel button
	private JButtonFocus cancelButton;
	private String cancelButtonLabel = "cancel.Button.Text";

	// /////////////////////////////////////////////////////////////////////////////////////////////////
	// Set and get the field values
	// /////////////////////////////////////////////////////////////////////////////////////////////////
	public void setHost(String host) {
		hostField.setText(host);
	}

	/**
	 * Any value other than "2" selects node 1; for example "3" or "" gives index 0, and getNode
	 * then returns "1". A null node throws, since equals is called on it.
	 */
	public void setNode(String node) {
		nodeNumberComboBox.setSelectedIndex(0);
		if (node.equals("2"))
			nodeNumberComboBox.setSelectedIndex(1);
	}

	public void setVersion(String version) {
		versionField.setText(version);
	}

	public void setUser(String user) {
		userField.setText(user);
	}

	public void setPassword(String password) {
		passwordField.setText(password);
	}

	public String getHost() {
		return (hostField.getText().trim());
	}

	/**
	 * Inverse of setNode: index 1 maps to "2", and every other index maps to "1".
	 */
	public String getNode() {
		if (nodeNumberComboBox.getSelectedIndex() == 1)
			return ("2");
		return ("1");
	}

	public String getVersion() {
		return (versionField.getText().trim());
	}

	public String getUser() {
		return (userField.getText().trim());
	}

	/**
	 * Unlike the other getters, the password is returned untrimmed, so leading or trailing spaces
	 * are kept.
	 */
	public String getPassword() {
		return (new String(passwordField.getPassword()));
	}

	/**
	 * The dialog is modal with no owner, so the constructor does not return until the dialog is
	 * hidden; read the result with getConfigTarget afterwards.
	 */
	public ProtecTierTargetDialog(Object parent, String title,
			ProtectierTarget protectierTarget) {
		dialog = new JDialog((Dialog) null, title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		Container container = dialog.getContentPane();
		((JPanel) container).setBorder(BorderFactory
				.createEmptyBorder(25, 25, 25, 25));
		// Zero rows and one column give each component its own row, so every label sits above its
		// field and the button panel comes last.
		container.setLayout(new GridLayout(0, 1));

		hostFieldVerifier = new IsNotEmptyInputVerifier();
		versionFieldVerifier = new IsNotEmptyInputVerifier();
		userFieldVerifier = new IsNotEmptyInputVerifier();
		passwordFieldVerifier = new IsNotEmptyInputVerifier();

		JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		JLabel nodeNumberFieldLabel = new JLabel(
				ResourceManager.getString(nodeNumberLabel));
		JLabel versionFieldLabel = new JLabel(
				ResourceManager.getString(versionLabel));
		JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
		JLabel passwordFieldLabel = new JLabel(
				ResourceManager.getString(passwordLabel));

		container.add(hostFieldLabel);
		container.add(hostField);
		container.add(nodeNumberFieldLabel);
		container.add(nodeNumberComboBox);
		container.add(versionFieldLabel);
		container.add(versionField);
		container.add(userFieldLabel);
		container.add(userField);
		container.add(passwordFieldLabel);
		container.add(passwordField);

		// setLabelFor ties each label to its field for assistive technologies.
		hostFieldLabel.setLabelFor(hostField);
		nodeNumberFieldLabel.setLabelFor(nodeNumberComboBox);
		versionFieldLabel.setLabelFor(versionField);
		userFieldLabel.setLabelFor(userField);
		passwordFieldLabel.setLabelFor(passwordField);

		hostField.setInputVerifier(new IsNotEmptyInputVerifier());
		hostField.addKeyListener(this);
		hostField.setVerifyInputWhenFocusTarget(true);
		// Document listeners are attached before initFields runs, so the prefilled values already
		// trigger verifySaveStatus and set the OK state.
		hostField.getDocument().addDocumentListener(this);
		nodeNumberComboBox.setEditable(false);

		versionField.setInputVerifier(new IsNotEmptyInputVerifier());
		versionField.addKeyListener(this);
		versionField.setVerifyInputWhenFocusTarget(true);
		versionField.getDocument().addDocumentListener(this);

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
		okButton.setVerifyInputWhenFocusTarget(true);
		// OK starts disabled; only verifySaveStatus enables it, once all four text fields pass
		// their not-empty check.
		okButton.setEnabled(false);

		cancelButton = new JButtonFocus(
				ResourceManager.getString(cancelButtonLabel));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);

		JPanel p1 = new JPanel();

		p1.add(okButton);
		p1.add(new JLabel("   "));
		p1.add(cancelButton);

		container.add(p1);
		// Must come after the okButton is created above, because setText fires document events
		// whose handler calls okButton.setEnabled, and that would fail on a null button.
		initFields(protectierTarget);

		AccessibleContext ac = hostField.getAccessibleContext();
		ac.setAccessibleName(title + ". " + hostFieldLabel.getText());
		hostField.requestFocus();

		hostFieldVerifier.verify(hostField);
		versionFieldVerifier.verify(versionField);
		userFieldVerifier.verify(userField);
		passwordFieldVerifier.verify(passwordField);
		dialog.addKeyListener(this);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// Blocks here until the dialog is hidden, because the dialog is modal.
		dialog.setVisible(true);
	}

	/*
	 * Fills the fields from the given ProtectierTarget, or with defaults if it
	 * is null
	 */
	public void initFields(ProtectierTarget protectierTarget) {
		if (null == protectierTarget) {
			setHost("");
			setNode(defaultNodeNumber);
			setVersion("");
			setUser("");
			setPassword("");
		} else {
			setHost(protectierTarget.getHost());
			setNode(protectierTarget.getNode());
			setVersion(protectierTarget.getVersion());
			setUser(protectierTarget.getUser());
			setPassword(protectierTarget.getPassword());
		}

	}

	/**
	 * Returns null unless OK closed the dialog. All values but the password are trimmed.
	 */
	public ProtectierTarget getConfigTarget() {
		// Arguments are passed in the order host, user, password, node, version.
		if (!cancelled)
			return new ProtectierTarget(getHost(), getUser(), getPassword(),
					getNode(), getVersion());
		else
			return null;
	}

	private void verifySaveStatus() {
		// The non-short-circuit & runs every verifier even after one has failed, and OK is enabled
		// only when all four return true.
		boolean verified = hostFieldVerifier.verify(hostField);
		verified = verified & versionFieldVerifier.verify(versionField);
		verified = verified & userFieldVerifier.verify(userField);
		verified = verified & passwordFieldVerifier.verify(passwordField);
		if (verified)
			okButton.setEnabled(true);
		else
			okButton.setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Both buttons close the dialog, but only the OK button clears cancelled, so after Cancel
		// getConfigTarget returns null.
		dialog.setVisible(false);
		dialog.dispose();
		if (e.getSource().equals(okButton))
			cancelled = false;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Escape closes the dialog without touching cancelled, so it acts like Cancel and
		// getConfigTarget returns null. This listener is registered on each text field and on the
		// dialog.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (dialog != null) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		}
	}

} // end of ProtecTierTargetDialog class
