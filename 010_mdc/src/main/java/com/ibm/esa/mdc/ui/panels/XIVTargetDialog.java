/*
 * Shows a modal form for three host names, a user and a password, optionally pre-filled from an
 * XIVTarget, and returns what was entered as a new XIVTarget. The constructor builds the form and
 * shows it, and it does not return until the form is closed, so callers read getConfigTarget
 * afterwards. Edits to the first host, user and password fields re-run verifySaveStatus, which
 * enables OK only when all three verifiers pass. Only the OK button clears the cancelled flag; any
 * other way of closing makes getConfigTarget return null.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.XIVTarget;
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

public class XIVTargetDialog extends JDialog implements DocumentListener,ActionListener,KeyListener{

	static final String thisComponent = "XIVTargetDialog";
	private static final long serialVersionUID = 1L;
	private JDialog dialog;
	/**
	 * Starts true and only actionPerformed for the OK button clears it, so closing by Cancel, ESC
	 * or the window's close box leaves getConfigTarget returning null.
	 */
	private boolean cancelled = true;
	//fields
	private String hostLabel = "xiv.1.host.entry.label";
	private JTextFieldFocus hostField1 = new JTextFieldFocus();
	/**
	 * This instance and the user and password verifiers are the ones verifySaveStatus consults;
	 * the fields themselves get separate instances through setInputVerifier.
	 */
	private IsNotEmptyInputVerifier hostFieldVerifier;
	
	private String hostLabel2 = "xiv.2.host.entry.label";
	private JTextFieldFocus hostField2 = new JTextFieldFocus();
	
	private String hostLabel3 = "xiv.3.host.entry.label";
	private JTextFieldFocus hostField3 = new JTextFieldFocus();
	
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
	
	public void setHost1(String host){
		hostField1.setText(host);
	}
	public void setHost2(String host){
		hostField2.setText(host);
	}
	public void setHost3(String host){
		hostField3.setText(host);
	}
	public void setUser(String user){
		userField.setText(user);
	}
	public void setPassword(String password){
		passwordField.setText(password);
	}
	
	public String getHost1(){
	       return hostField1.getText();
	}
	public String getHost2(){
		return hostField2.getText();
	}
	public String getHost3(){
		 return hostField3.getText();
	}
	public String getUser(){
		return userField.getText();
	}
	public String getPassword(){
		 // JPasswordField hands back a char array, which is turned into a String here for callers
		 // and for getConfigTarget.
		 String password = new String(passwordField.getPassword());
	     return password;
	}
	
	/**
	 * Function: </br>
	 *	Initializes XIVTargetDialog
	 * @param parent - pointer to referring component
	 * @param title - message box title
	 * @param xivTarget - currently set XIVTarget
	 */
	public XIVTargetDialog(Object parent, String title, XIVTarget xivTarget) {
		// The widgets go into this separate modal dialog with no owner, not into the
		// XIVTargetDialog object itself; because it is modal, setVisible(true) at the end of the
		// constructor blocks until it closes.
		this.dialog = new JDialog((java.awt.Dialog)null, title, true);
		this.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		Container container = dialog.getContentPane();
		((JPanel)container).setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
		// Zero rows and one column put each label, each field and the button panel on its own row:
		// five labels, five fields and one panel make eleven rows.
		container.setLayout(new GridLayout(0, 1));
		hostFieldVerifier = new IsNotEmptyInputVerifier();
		userFieldVerifier = new IsNotEmptyInputVerifier();
		passwordFieldVerifier = new IsNotEmptyInputVerifier();
		JLabel host1FieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		JLabel host2FieldLabel = new JLabel(ResourceManager.getString(hostLabel2));
		JLabel host3FieldLabel = new JLabel(ResourceManager.getString(hostLabel3));
		JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
		JLabel passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
		container.add(host1FieldLabel);
		container.add(hostField1);
		container.add(host2FieldLabel);
		container.add(hostField2);
		container.add(host3FieldLabel);
		container.add(hostField3);
		container.add(userFieldLabel);
		container.add(userField);
		container.add(passwordFieldLabel);
		container.add(passwordField);

		host1FieldLabel.setLabelFor(hostField1); // host field accessibility
		host2FieldLabel.setLabelFor(hostField2); // host field accessibility
		host3FieldLabel.setLabelFor(hostField3); // host field accessibility
		userFieldLabel.setLabelFor(userField); // user field accessibility
		passwordFieldLabel.setLabelFor(passwordField); // password field accessibility
		
		// Only the first host, user and password fields get document listeners, so edits to the
		// second and third host fields never change whether OK is enabled.
		hostField1.setInputVerifier(new IsNotEmptyInputVerifier());
		hostField1.addKeyListener(this);
		hostField1.setVerifyInputWhenFocusTarget(true);
		hostField1.getDocument().addDocumentListener(this);
		
		userField.setInputVerifier(new IsNotEmptyInputVerifier());
		userField.addKeyListener(this);
		userField.setVerifyInputWhenFocusTarget(true);
		userField.getDocument().addDocumentListener(this);
				
		passwordField.setInputVerifier(new IsNotEmptyInputVerifier());
		passwordField.addKeyListener(this);
		passwordField.setVerifyInputWhenFocusTarget(true);
	    passwordField.getDocument().addDocumentListener(this);

		// OK has to exist before initFields runs, because setting field text fires document events
		// that call verifySaveStatus, and that method enables or disables okButton.
		okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
		okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.setVerifyInputWhenFocusTarget(true);
		// Starts disabled; verifySaveStatus turns it on once all three verifiers pass.
		okButton.setEnabled(false);
		cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		JPanel p1 = new JPanel();
		p1.add(okButton);
		p1.add(new JLabel("   "));
		p1.add(cancelButton);
		container.add(p1); // Panel containing OK and CANCEL Buttons
		
		initFields(xivTarget);
		
		AccessibleContext ac = hostField1.getAccessibleContext();
		// A title "Add target" and a label "Host:" give the accessible name "Add target. Host:".
		ac.setAccessibleName(title + ". " + host1FieldLabel.getText());
		
		hostField1.requestFocus();
		
		// These results are ignored; whether OK is enabled is decided only in verifySaveStatus.
		hostFieldVerifier.verify(hostField1);
		userFieldVerifier.verify(userField);
		passwordFieldVerifier.verify(passwordField);
		
		// ESC pressed on the dialog or on any of the three listened fields reaches keyPressed.
		dialog.addKeyListener(this);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}
	
	/**
	 * A null target blanks every field; otherwise each field takes the matching getter, with the
	 * secondary host going into the second field and getTeritaryHost into the third.
	 */
	public void initFields(XIVTarget xivTarget){
		if(null == xivTarget){
			this.setHost1("");
			this.setHost2("");
			this.setHost3("");
			this.setUser("");
			this.setPassword("");
		}
		else{
			this.setHost1(xivTarget.getHost());
			this.setHost2(xivTarget.getSecondaryHost());
			this.setHost3(xivTarget.getTeritaryHost());
			this.setUser(xivTarget.getUser());
			this.setPassword(xivTarget.getPassword());
		}
	}
	
	/**
	 * Function: </br>
	 * 	Allows for easy access to get XIVTarget as a whole object
	 * @return XIVTarget object
	 */
	public XIVTarget getConfigTarget() {
		// Every value except the password is trimmed, so leading and trailing spaces are
		// dropped.
		if(!cancelled){
			return new XIVTarget(getHost1().trim(),
								 getHost2().trim(),
								 getHost3().trim(),
								 getUser().trim(),
								 getPassword());
		}
		else{
			return null;
		}
	}

	/**
	 * Uses &= rather than && so that all three verify calls run even after one has failed; OK is
	 * enabled only when every call returns true.
	 */
	private void verifySaveStatus() {
		boolean verified = hostFieldVerifier.verify(hostField1);
		verified &= userFieldVerifier.verify(userField);
		verified &= passwordFieldVerifier.verify(passwordField);
		if (verified) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	@Override
	/**
	 * Function: </br>
	 *	Handles the actions of the buttons in the XIVTargetDialog
	 */
	public void actionPerformed(ActionEvent e) {
		// The dialog is hidden and disposed for both buttons; only a click on OK clears cancelled.
		dialog.setVisible (false);
		dialog.dispose();
		if (e.getSource().equals(okButton)) {
			cancelled = false;
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Every insertion or removal in a listened field rechecks the OK state.
		verifySaveStatus();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		verifySaveStatus();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// There is no implementation, for text fields.
	}

	@Override
	public void keyTyped(KeyEvent e) {}	
	
	@Override
	public void keyReleased(KeyEvent e) {}
	
	//this is the main key listener that listens for the ESC key, and closes the dialog
	public void keyPressed(KeyEvent e) {
		// ESC closes the dialog without touching cancelled, so it has the same effect as Cancel.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
}// end class
