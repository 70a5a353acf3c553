/*
 * Shows a modal form for one TS3500 target: its host, an optional user and password, and an
 * optional key store path with its password, prefilled from an existing target when one is given.
 * The constructor builds and displays a separate JDialog and blocks until it closes, so
 * getConfigTarget is meaningful only after the constructor returns. Every edit in the five fields
 * triggers verifySaveStatus, which colours incomplete pairs and enables OK and Browse. OK clears
 * the cancelled flag; Cancel and Escape leave it set, so getConfigTarget then returns null.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.TS3500Target;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Color;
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
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * TS3500TargetDialog collects TS3500 target configuration information from
 * interactive user. 
 *
 */


public class TS3500TargetDialog
	extends JDialog
	implements DocumentListener, ActionListener, KeyListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The window actually shown; this object itself is never made visible and serves as the
	 * listener and holder of the fields.
	 */
	private JDialog dialog;
	/**
	 * Starts true and is cleared only by the OK button, so any other way of closing yields a null
	 * target.
	 */
	private boolean cancelled = true;


	private String hostLabel = "ts3500.host.entry.label";
	private JTextFieldFocus hostField = new JTextFieldFocus();
	/**
	 * Used only by verifySaveStatus; the host field gets its own separate instance as its input
	 * verifier.
	 */
	private IsNotEmptyInputVerifier hostFieldVerifier;	
	
	private String userLabel = "user.entry.not.required.label";
	private JTextFieldFocus userField = new JTextFieldFocus();
	private String passwordLabel = "password.entry.not.required.label";
	private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
	
	/**
	 * Spacer row separating the user credentials from the key store entries in the one-column
	 * grid.
	 */
	private JTextPane blankTextPane = new JTextPane();
	
	private String keyStoreLabel = "ts3500.keystore.label";
	private JTextFieldFocus keyStoreField = new JTextFieldFocus();	
	private JButtonFocus browseButton = new JButtonFocus(ResourceManager.getString("browse.Button.Text"));
	private JFileChooser browser = new JFileChooser();
	private String storePassLabel = "ts3500.storepass.label";
	private JPasswordFieldFocus storePassField = new JPasswordFieldFocus();

	
	private JButtonFocus okButton;
	private String okButtonLabel = "ok.Button.Text";
	private JButtonFocus cancelButton;
	private String cancelButtonLabel = "cancel.Button.Text";

	
	public void setHost(String host) {
		hostField.setText(host);
	}

	public void setUser(String user) {
		userField.setText(user);
	}

	public void setPassword(String password) {
		passwordField.setText(password);
	}

	public void setKeyStore(String keystore) {
		keyStoreField.setText(keystore);
	}
	public void setStorePass(String storepass) {
		storePassField.setText(storepass);
	}		

	/**
	 * Host, user and key store are trimmed, but the two password getters are not, so a password of
	 * spaces counts as entered.
	 */
	public String getHost() {
		return hostField.getText().trim();
	}

	public String getUser() {
		return userField.getText().trim();
	}

	public String getPassword() {
		return (new String(passwordField.getPassword()));
	}
	
	public String getKeyStore() {
		return keyStoreField.getText().trim();
	}	
	
	public String getStorePass() {
		return (new String(storePassField.getPassword()));
	}
	
	
	/**
	 * TS3500TargetDialog constructor.
	 * <p>
	 * @param parent Parent object; not used
	 * @param title Title of dialog
	 * @param ts3500Target TS3500Target object containing user information
	 */
	
	public TS3500TargetDialog(Object parent, String title,
			TS3500Target ts3500Target) {
		// The dialog has a null owner and is modal, so setVisible at the end of the constructor
		// does not return until the dialog is hidden or closed.
		dialog = new JDialog((Dialog) null, title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		Container container = dialog.getContentPane();

		((JPanel) container).setBorder(
				BorderFactory.createEmptyBorder(50, 50, 50, 50));

		// One column with as many rows as components, so each label, field, spacer and button row
		// gets its own equal-height cell.
		container.setLayout(new GridLayout(0, 1));

		hostFieldVerifier = new IsNotEmptyInputVerifier();		

		JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
		JLabel passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
		JLabel keyStoreFieldLabel = new JLabel(ResourceManager.getString(keyStoreLabel));		
		JLabel storePassFieldLabel = new JLabel(ResourceManager.getString(storePassLabel));

		blankTextPane.setText("   ");
		blankTextPane.setBackground(container.getBackground());
		blankTextPane.setEnabled(false);
		
		
		container.add(hostFieldLabel);
		container.add(hostField);

		container.add(userFieldLabel);
		container.add(userField);
		
		container.add(passwordFieldLabel);
		container.add(passwordField);
		
		container.add(blankTextPane);
		
		container.add(keyStoreFieldLabel);
		container.add(keyStoreField);
		container.add(browseButton);
		container.add(storePassFieldLabel);
		container.add(storePassField);		
		

		hostFieldLabel.setLabelFor(hostField);
		userFieldLabel.setLabelFor(userField);
		passwordFieldLabel.setLabelFor(passwordField);
		keyStoreFieldLabel.setLabelFor(keyStoreField);
		storePassFieldLabel.setLabelFor(storePassField);
		
		hostField.setInputVerifier(new IsNotEmptyInputVerifier());

		hostField.addKeyListener(this);
		hostField.setVerifyInputWhenFocusTarget(true);
		hostField.getDocument().addDocumentListener(this);
		userField.addKeyListener(this);
		userField.setVerifyInputWhenFocusTarget(true);
		userField.getDocument().addDocumentListener(this);
		passwordField.addKeyListener(this);
		passwordField.setVerifyInputWhenFocusTarget(true);
		passwordField.getDocument().addDocumentListener(this);
		keyStoreField.addKeyListener(this);
		keyStoreField.setVerifyInputWhenFocusTarget(true);
		keyStoreField.getDocument().addDocumentListener(this);
		browseButton.setVerifyInputWhenFocusTarget(true);
		browseButton.setMnemonic(KeyEvent.VK_K);
		browseButton.setActionCommand("BROWSE");
		browseButton.addActionListener(this);		
		// Starts disabled; verifySaveStatus enables it once the host passes its verifier.
		browseButton.setEnabled(false);
		storePassField.addKeyListener(this);
		storePassField.setVerifyInputWhenFocusTarget(true);
		storePassField.getDocument().addDocumentListener(this);

		
		okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
		okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.setVerifyInputWhenFocusTarget(true);
		// Stays disabled until verifySaveStatus, run after initFields, finds the prefilled values
		// acceptable.
		okButton.setEnabled(false);
		
		cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);

		JPanel p1 = new JPanel(); 
		p1.add(okButton);
		p1.add(new JLabel("   "));
		p1.add(cancelButton);
		
		container.add(p1);

		// Fills the fields before the first verifySaveStatus so that OK, Browse and the field
		// colours reflect the prefilled values.
		initFields(ts3500Target);

		AccessibleContext ac = hostField.getAccessibleContext();
		// Prefixes the dialog title so assistive technology announces it together with the first
		// field's label.
		ac.setAccessibleName(title + ". " + hostFieldLabel.getText());
		
		
		hostField.requestFocus();

		verifySaveStatus();

		dialog.addKeyListener(this);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// Blocks here until OK, Cancel, Escape or the window close hides the modal dialog.
		dialog.setVisible(true);

	}

	public void initFields(TS3500Target ts3500Target) {

		// A null target leaves every field empty.
		if (null == ts3500Target) {
			setHost("");
			setUser("");
			setPassword("");
			setKeyStore("");
			setStorePass("");

		} else {
			setHost(ts3500Target.getHost());
			
			// Values are copied only in pairs: the password only with a non-empty user, and the
			// store password only with a non-null key store.
			String user = ts3500Target.getUser();
			if (user != null && user.length() > 0) {
				setUser(user);
				setPassword(ts3500Target.getPassword());
			}
			
			String keystore = ts3500Target.getKeystore();
			if (keystore != null ) {
				setKeyStore(keystore);
				setStorePass(ts3500Target.getStorepass());
			}						
		}

	}

	public TS3500Target getConfigTarget() {

		TS3500Target ts3500Target;

		// Reads the fields after the dialog has closed. For example, host "lib1", user "  " and
		// key store "ks.jks" give a target with no user, because the trimmed user is empty, but
		// with the key store and its password.
		if (!cancelled) {
			ts3500Target = new TS3500Target(getHost());
			
			String user = getUser();
			if (user != null && user.length() > 0) {
				ts3500Target.setUser(user);
				ts3500Target.setPassword(getPassword());
			}
			
			String keystore = getKeyStore();
			if (keystore != null && keystore.length() > 0) {
				ts3500Target.setKeystore(keystore);
				ts3500Target.setStorepass(getStorePass());
			}
				
			return ts3500Target;
		} else {
			return null;
		}
	}
	
	private void verifySaveStatus()
	{
		// The host verifier's verdict seeds the result and alone decides whether Browse is
		// enabled.
		boolean verified = hostFieldVerifier.verify(hostField);
		
		if (verified)
		{
			browseButton.setEnabled(true);
		}
		else
		{
			browseButton.setEnabled(false);
		}
		
		
		String user = getUser();
		String password = getPassword ();
		
		String keyStore = getKeyStore();		
		String storePass = getStorePass();
		
		// The user and key store getters trim their values, so such a field holding only spaces
		// counts as empty here.
		if ( user != null && !user.equals("")) {
			// With a user but no password, the password field turns pink and verified drops to
			// false; for example, user "admin" with an empty password keeps OK disabled even with
			// a valid host.
			if (password == null || password.equals("")) {
				verified = false;
				passwordField.setBackground(Color.PINK);
			} 
			else 
			{
				userField.setBackground(Color.WHITE);
				passwordField.setBackground(Color.WHITE);			
			}
		} else if ( password != null && !password.equals("")) {
			// This branch is reached only with an empty user, so a password alone always paints
			// the user field pink.
			if (user == null || user.equals("")) {
				verified = false;
				userField.setBackground(Color.PINK);
			}
			else 
			{
				passwordField.setBackground(Color.WHITE);
				userField.setBackground(Color.WHITE);
			}
		}
		else {
			userField.setBackground(Color.WHITE);
			passwordField.setBackground(Color.WHITE);
		}

		// The key store and its password follow the same both-or-neither rule as the user and
		// password.
		if ( keyStore != null && !keyStore.equals("")) {
			if (storePass == null || storePass.equals("")) {
				verified = false;
				storePassField.setBackground(Color.PINK);
			} 
			else 
			{
				keyStoreField.setBackground(Color.WHITE);
				storePassField.setBackground(Color.WHITE);			
			}
		} else if ( storePass != null && !storePass.equals("")) {
			// This branch is reached only with an empty key store, so a store password alone
			// always paints the key store field pink.
			if (keyStore == null || keyStore.equals("")) {
				verified = false;
				keyStoreField.setBackground(Color.PINK);
			}
			else 
			{
				storePassField.setBackground(Color.WHITE);
				keyStoreField.setBackground(Color.WHITE);
			}
		}
		else {
			keyStoreField.setBackground(Color.WHITE);
			storePassField.setBackground(Color.WHITE);
		}

			

		// OK is enabled only when the host verifies and both pairs are either complete or empty.
		if (verified)
		{
			okButton.setEnabled(true);		
		}
		else
		{
			okButton.setEnabled(false);
		}
		
	}

	/* -----------------------------------------------------------------------
	 *  Implement ActionListener interface
	 * 
	 */
	public void actionPerformed(ActionEvent e) {

		if ("BROWSE".equals(e.getActionCommand())) {
			
			// The chooser is parented to this never-shown dialog object; the absolute path of a
			// chosen file goes into the key store field, whose document listener then reruns
			// verifySaveStatus.
			int returnVal = browser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				
                keyStoreField.setText(browser.getSelectedFile().getAbsolutePath());
			}
			
		} else {
			// Any action other than Browse, from OK or Cancel, closes the dialog; only the OK
			// button clears cancelled.
			dialog.setVisible(false);
			dialog.dispose();
	
			if (e.getSource().equals(okButton)) {
				cancelled = false;
			}
			
		}

	}	
	
	/* -----------------------------------------------------------------------
	 *  End of ActionListener interface impl.
	 */

	/* -----------------------------------------------------------------------
	 *  Implement DocumentListener interface
	 * 
	 */


	public void insertUpdate(DocumentEvent e) {
		
		// Every insert, removal or attribute change in any of the five fields revalidates the
		// whole form.
		verifySaveStatus();

	}

	public void removeUpdate(DocumentEvent e) {

		verifySaveStatus();
	}

	public void changedUpdate(DocumentEvent e) {

		verifySaveStatus();
	}

	/*
	 * ------------------------------------------------------------------- End
	 * of DocumentListener interface impl.
	 */

	/*
	 * --------------------------------------------------------------
	 * KeyListener interface implementation
	 */

	public void keyTyped(KeyEvent e) {

	}

	public void keyReleased(KeyEvent e) {

	}

	public void keyPressed(KeyEvent e) {
		
		// Escape closes the dialog without touching cancelled, so getConfigTarget returns null
		// just as it does after Cancel.
		if ((e.getKeyCode() == KeyEvent.VK_ESCAPE) && (dialog != null)) {
			dialog.setVisible(false);
			dialog.dispose();
		}
	}


}
