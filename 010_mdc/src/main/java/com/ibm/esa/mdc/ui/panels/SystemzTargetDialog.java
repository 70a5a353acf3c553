package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.SystemZTarget;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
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

/**
 * Builds and shows its own modal dialog, held in dialog; this JDialog instance is never displayed.
 * The constructor returns only after the dialog closes, and the result is then read with
 * getConfigTarget.
 */
public class SystemzTargetDialog extends JDialog implements DocumentListener, ActionListener, KeyListener {
	
	static final String thisComponent="SystemZTargetDialog";

	private static final long serialVersionUID = 1L;
	private JDialog dialog;
	/**
	 * Only the OK button clears this. Cancel, Escape and closing the window leave it true, so
	 * getConfigTarget returns null.
	 */
	private boolean cancelled = true;
	
	private String hostLabel = "systemz.host.entry.label";
	/** The widget for entry of the host address. */
	private JTextFieldFocus hostField = new JTextFieldFocus();
	/** The entry verifier for {@link #hostField}. */
	private IsNotEmptyInputVerifier hostFieldVerifier;
	
	private String userLabel = "systemz.host.user.label";
	/** The widget for the host user id. */
	private JTextFieldFocus userField = new JTextFieldFocus();
	/** The entry verifier for {@link #userField}. */
	private IsNotEmptyInputVerifier userFieldVerifier;
	
	private String passwordLabel = "password.entry.label";
	/** The widget for the host password. */
	private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
	/** The entry verifier for {@link #passwordField}. */
	private IsNotEmptyInputVerifier passwordFieldVerifier;
	
	private JButtonFocus okButton;
	private String okButtonLabel="ok.Button.Text";
	
	private JButtonFocus cancelButton;
	private String cancelButtonLabel="cancel.Button.Text";

		
	public SystemzTargetDialog(Object parent, String title, SystemZTarget systemZTarget) {
		
		// Modal with no owner, so setVisible(true) at the end of the constructor blocks until the
		// dialog is disposed.
		dialog = new JDialog((Dialog) null, title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		Container container = dialog.getContentPane();
		((JPanel) container)
			.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
		// One column, with one row per label, field and button panel.
		container.setLayout(new GridLayout(0, 1));
		// Used only for the explicit checks in this class. Each field gets a separate verifier
		// instance installed below.
		hostFieldVerifier = new IsNotEmptyInputVerifier();
		userFieldVerifier = new IsNotEmptyInputVerifier();
		passwordFieldVerifier = new IsNotEmptyInputVerifier();

		JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
		JLabel passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
		
		container.add(hostFieldLabel);
		container.add(hostField);
		container.add(userFieldLabel);
		container.add(userField);
		container.add(passwordFieldLabel);
		container.add(passwordField);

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

		// create the ok and cancel buttons and add them to the dialog
		okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
		okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.setVerifyInputWhenFocusTarget(true);
		// Stays disabled until host, user and password all pass verifySaveStatus.
		okButton.setEnabled(false);

		cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);

		JPanel p1 = new JPanel();
		p1.add(okButton);
		p1.add(new JLabel("   "));
		p1.add(cancelButton);
		// initFields runs after this, when okButton exists and the document listeners are
		// attached. Setting non-empty text fires insertUpdate, which calls verifySaveStatus and
		// enables OK for a complete target.
		container.add(p1);

		// initialize the various values from the given target
		initFields(systemZTarget);

		// Set the accessible name of the host field.
		AccessibleContext ac = hostField.getAccessibleContext();
		ac.setAccessibleName(title + ". " + hostFieldLabel.getText());

		hostField.requestFocus();

		// Validate the default, if available, data in all entry fields.
		hostFieldVerifier.verify(hostField);
		userFieldVerifier.verify(userField);
		passwordFieldVerifier.verify(passwordField);

		dialog.addKeyListener(this);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// Blocks here until OK, Cancel or Escape disposes the dialog.
		dialog.setVisible(true);
	}

	/**
	 * Initializes the window fields with the values from the given target.
	 */
	public void initFields(SystemZTarget systemZTarget) {
		// A null target gives empty fields, so OK stays disabled until the user fills all three.
		if (null == systemZTarget) {
			setHost("");
			setUser("");
			setPassword("");
		} else {
			setPassword(systemZTarget.getPassword());
			setUser(systemZTarget.getUser());
			setHost(systemZTarget.getHost());
		}
	}

	/**
	 * Returns null unless the dialog was closed with OK.
	 */
	public SystemZTarget getConfigTarget() {
		
		SystemZTarget result = null;

		if (!cancelled) {
			result = new SystemZTarget(getHost(), getUser(), getPassword());
		}
		return result;
	}

	/**
	 * Checks the entry fields to see if they contain valid data. If they do, the
	 * save button is enabled, otherwise, it is disabled.
	 */
	private void verifySaveStatus() {
		// &= does not short-circuit, so all three verifiers run every time.
		boolean verified = hostFieldVerifier.verify(hostField);
		verified &= userFieldVerifier.verify(userField);
		verified &= passwordFieldVerifier.verify(passwordField);
		if (verified) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	/**
	 * Sets the host address.
	 * 
	 * @param host
	 *            A String containing the host address.
	 */
	public void setHost(String host) {
		hostField.setText(host);
	}

	/**
	 * Returns the host address for this device.
	 * 
	 * @return A String containing the host address.
	 */
	public String getHost() {
		// The returned value is trimmed; the field keeps the text as typed.
		return hostField.getText().trim();
	}

	/**
	 * Sets the host user id.
	 * 
	 * @param user
	 *            A String containing the host user id.
	 */
	public void setUser(String user) {
		userField.setText(user);
	}

	/**
	 * Returns the host user id.
	 * 
	 * @return A String containing the host user id.
	 */
	public String getUser() {
		return userField.getText().trim();
	}

	/**
	 * Sets the host password.
	 * 
	 * @param password
	 *            A String containing the host password.
	 */
	public void setPassword(String password) {
		passwordField.setText(password);
	}

	/**
	 * Returns the host password.
	 * 
	 * @return A String containing the host password.
	 */
	public String getPassword() {
		return (new String(passwordField.getPassword()));
	}

	/**
	 * Implements the <code>ActionListener</code> interface. The ok and cancel
	 * buttons close the dialog; the ok button marks it as not cancelled.
	 * 
	 * @param e
	 *            The <code>ActionEvent</code> object that describes the event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

			// Only the OK and Cancel buttons have this listener, so either one closes the dialog;
			// only OK clears cancelled.
			dialog.setVisible(false);
			dialog.dispose();
			if (e.getSource().equals(okButton)) {
				cancelled = false;
			}
	}

	/**
	 * Implementation of the {@link DocumentListener}. This gets called when the
	 * entry fields are modified. It then calls the {@link #verifySaveStatus()} to
	 * enable or disable the save button based on filled entry fields.
	 * 
	 * @param e
	 *            The DocumentEvent object that describes the event.
	 */
	public void insertUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	/**
	 * Implementation of the {@link DocumentListener}. This gets called when the
	 * entry fields are modified. It then calls the {@link #verifySaveStatus()} to
	 * enable or disable the save button based on filled entry fields.
	 * 
	 * @param e
	 *            The DocumentEvent object that describes the event.
	 */
	public void removeUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	/**
	 * Implementation of the {@link DocumentListener}. Attribute changes are
	 * ignored.
	 * 
	 * @param e
	 *            The DocumentEvent object that describes the event.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 * Implements the <code>KeyListener</code> interface. Does nothing.
	 * 
	 * @param e
	 *            The <code>KeyEvent</code> object describing the event.
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Implements the <code>KeyListener</code> interface. Does nothing.
	 * 
	 * @param e
	 *            The <code>KeyEvent</code> object describing the event.
	 */
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Implements the <code>KeyListener</code> interface. If the <escape> key is
	 * pressed, the window closes and must be restarted later.
	 * 
	 * @param e
	 *            The <code>KeyEvent</code> object describing the event.
	 */
	public void keyPressed(KeyEvent e) {
		// Escape closes the dialog without clearing cancelled, so it counts as a cancel.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (null != dialog) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		}
	}
}
