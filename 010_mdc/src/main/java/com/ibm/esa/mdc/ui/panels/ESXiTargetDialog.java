package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.ESXiTarget;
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
 * This class is the dialog to enter an ESXi target
 *
 */
public class ESXiTargetDialog extends JDialog implements DocumentListener, ActionListener, KeyListener {
	final static String thisComponent = "ESXiTargetDialog"; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;
	
	// Class members
	private JDialog dialog;
	
	/**
	 * Starts true, so closing by Escape, the window control or Cancel yields a null target. Only
	 * OK clears it.
	 */
	private boolean cancelled = true;
	
	// host
	private String hostLabel = "esxi.host.entry.label"; //$NON-NLS-1$
	private JTextFieldFocus hostField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier hostFieldVerifier; // ensures host is not empty
	
	// user 
	JLabel userFieldLabel = null;
	JLabel passwordFieldLabel = null;
	private String userLabel = "user.entry.label"; //$NON-NLS-1$
	private JTextFieldFocus userField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier userFieldVerifier; // ensures user is not empty
	
	// password
	private String passwordLabel = "password.entry.label"; //$NON-NLS-1$
	private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
	private IsNotEmptyInputVerifier passwordFieldVerifier; // ensures password is not empty
	
	// Ok button
	private JButtonFocus okButton;
	private String okButtonLabel = "ok.Button.Text"; //$NON-NLS-1$

	// Cancel button
	private JButtonFocus cancelButton;
	private String cancelButtonLabel = "cancel.Button.Text"; //$NON-NLS-1$
		
	
	/**
	 * ESXiTargetDialog Constructor performs
	 *      1) build the ESXi panel to collect data from user input
	 *      2) display the dialog 
	 * @param parent Object
	 * @param title String - The title
	 * @param esxiTarget ESXiTarget
	 */
	public ESXiTargetDialog(Object parent, String title, ESXiTarget esxiTarget) {
		super();
		
		// ESXiTarget Panel
		dialog = new JDialog((Dialog) null, title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		Container container = dialog.getContentPane();
		((JPanel)container).setBorder(BorderFactory.createEmptyBorder(25,25,25,25));
		// With zero rows and one column, each label and field takes its own row, and rows grow as
		// components are added.
		container.setLayout(new GridLayout(0,1));

		// Verify fields are not empty as they type and before performing the apply actions
		hostFieldVerifier = new IsNotEmptyInputVerifier();
		userFieldVerifier = new IsNotEmptyInputVerifier();
		passwordFieldVerifier = new IsNotEmptyInputVerifier();
		
		//  Labels for text fields
		JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
		passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
		
		// Add host fields to the container
		container.add(hostFieldLabel);
		container.add(hostField);
		container.add(userFieldLabel);
		container.add(userField);
		container.add(passwordFieldLabel);
		container.add(passwordField);
		
		// Label, Text Field pairs
		hostFieldLabel.setLabelFor(hostField);
		userFieldLabel.setLabelFor(userField);
		passwordFieldLabel.setLabelFor(passwordField);
		
		// Setup Fields
		hostField.setInputVerifier(new IsNotEmptyInputVerifier());
		// Each field gets the key listener because keystrokes go to the focused field rather than
		// to the dialog, so Escape works from any field.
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
	    
		// Ok button
		okButton = new JButtonFocus( ResourceManager.getString(okButtonLabel));
		okButton.addActionListener(this);
	    okButton.setMnemonic(KeyEvent.VK_O);
	    okButton.setVerifyInputWhenFocusTarget(true);
	    // okButton must exist before initFields runs. Its setText calls fire the document
	    // listeners, which call verifySaveStatus and may enable OK for a complete target.
	    okButton.setEnabled(false);
	    
		// cancel
		cancelButton = new JButtonFocus( ResourceManager.getString(cancelButtonLabel));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.setVerifyInputWhenFocusTarget(false);
		
		/** Buttons on one line, separated by a spacer label */
		JPanel buttonPanel = new JPanel();
		
		buttonPanel.add(okButton);
		buttonPanel.add(new JLabel("   "));//$NON-NLS-1$
		buttonPanel.add(cancelButton);
	    
		// add the button row as the last row of the panel
	    container.add(buttonPanel);
	    
	    // update fields from the given target, should it exist
	    initFields(esxiTarget);
				
	    // accessible name for the host field
	    AccessibleContext ac = hostField.getAccessibleContext();
	    // Prefixes the dialog title to the host label. For example, title "Add" and label "Host:"
	    // give "Add. Host:".
	    ac.setAccessibleName(title + ". " + hostFieldLabel.getText()); //$NON-NLS-1$
	    
	    // set focus and verify all fields 
	    hostField.requestFocus();
	    hostFieldVerifier.verify(hostField);
	    userFieldVerifier.verify(userField);
	    passwordFieldVerifier.verify(passwordField);
	    
	    dialog.addKeyListener(this);
	    	   
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// The dialog is modal, so this call blocks the constructor until the dialog is hidden.
		dialog.setVisible(true);

	} // ESXiTargetDialog

	/**
	 * A null target clears all three fields. Otherwise the target's host, user and password are
	 * shown.
	 */
	public void initFields(ESXiTarget esxiTarget) {
		if( null == esxiTarget )
		{
			// set defaults
			setHost(""); //$NON-NLS-1$
			setUser(""); //$NON-NLS-1$
			setPassword(""); //$NON-NLS-1$
		}
		else
		{
			setHost(esxiTarget.getHost());
			setUser(esxiTarget.getUser());
			setPassword(esxiTarget.getPassword());
		}
	}
	
	/**
	 * Builds a new target from the field values (host and user trimmed) on each call, or returns
	 * null if the dialog was not confirmed with OK.
	 */
	public ESXiTarget getConfigTarget() {
		if(!cancelled) {
			return new ESXiTarget(getHost(),getUser(),getPassword());
		}
		return null;
	}
	
	private void verifySaveStatus()
	{
	    // The non-short-circuit &= runs all three verifiers every time.
	    boolean verified = hostFieldVerifier.verify(hostField);
	    verified &= userFieldVerifier.verify(userField);
	    verified &= passwordFieldVerifier.verify(passwordField);
	    
	    if (verified) {
			okButton.setEnabled(true);
	    } else {
	    	okButton.setEnabled(false);
	    }
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
		// close the dialog; the caller reads the result
		dialog.setVisible(false);
		dialog.dispose();
		// Only the OK button clears cancelled.
		if( e.getSource().equals(okButton) ) {
			cancelled = false;
		}
		
	}
	
	/**
	 * implementation of the DocumentListener interface methods
	 */
	public void insertUpdate(DocumentEvent e) { verifySaveStatus(); }
	public void removeUpdate(DocumentEvent e) { verifySaveStatus(); }
	public void changedUpdate(DocumentEvent e) { }

	// KeyListener
	public void keyTyped( KeyEvent e )  { }
	public void keyReleased( KeyEvent e )  { }
	public void keyPressed( KeyEvent e )  {
		// Escape closes the dialog without touching cancelled, so getConfigTarget returns null.
		if( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
			if( null != dialog )
			{
				dialog.setVisible(false);
				dialog.dispose();
			}
		}
	} // keyPressed
	
	public void setHost(String host) { hostField.setText(host); }
	public String getHost( ) { return hostField.getText().trim(); }
	
	public void setUser(String user) { userField.setText(user); }
	public String getUser( ) { return userField.getText().trim(); }
	
	public void setPassword(String password) { passwordField.setText(password); }
	public String getPassword( ) { return new String(passwordField.getPassword()); }
	
} // ESXiTargetDialog
