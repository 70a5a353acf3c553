/*
 * Builds and runs a modal window for entering one Power Systems target: host, user, and either a
 * password or a stored key, chosen by two radio buttons. The constructor lays out the rows, fills
 * them through initFields, and then shows the window, which blocks until OK, Cancel, Escape or the
 * close button ends it; only after that should getConfigTarget be read. Every keystroke, key
 * selection and radio change runs verifySaveStatus. That method enables the password or key input,
 * and then the OK button, only when the fields before it pass their checks. showFieldsOnChoice
 * swaps the password row and the key row at fixed slots of the shared grid.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.KeyStore;
import com.ibm.esa.mdc.model.PowerSystemTarget;
import com.ibm.esa.mdc.ui.controllers.KeystoreController;
import com.ibm.esa.mdc.ui.controllers.PowerSystemsController;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JComboBoxFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Supports viewing and editing PowerSystems configuration targets.
 */
public class PowerSystemsTargetDialog extends JDialog implements DocumentListener, ActionListener, KeyListener, ItemListener {	
	static final String thisComponent = "PowerSystemsTargetDialog";
	private static final long serialVersionUID = 1L;	
	/**
	 * The window that is actually shown; every component goes into its content pane rather than
	 * into this object.
	 */
	private JDialog dialog;
	/**
	 * Starts true and is cleared only by OK, so Cancel, Escape or the window's close button all
	 * leave getConfigTarget returning null.
	 */
	private boolean cancelled = true;
	/**
	 * Single-column grid that holds every row; its child order fixes the slots 7 and 8 used by
	 * showFieldsOnChoice.
	 */
	JPanel container;

	/**
	 * Label fields like this one hold resource keys, which ResourceManager resolves when the
	 * constructor builds the labels.
	 */
	private String hostLabel = "power.host.entry.label";
	private JTextFieldFocus hostField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier hostFieldVerifier;

	private String userLabel = "power.host.user.label";
	private JTextFieldFocus userField = new JTextFieldFocus();
	private IsNotEmptyInputVerifier userFieldVerifier;

	private String authMethodLabel = "select.authentication.method";
	/**
	 * Unlike the label keys, these two are already resolved texts and become the radio button
	 * captions directly.
	 */
	private String authMethodUP = ResourceManager.getString("authentication.method.userid.password");
	private String authMethodPKI = ResourceManager.getString("authentication.method.pki");
	JRadioButtonFocus upButton;
	JRadioButtonFocus pkiButton;

	JLabel passwordFieldLabel;
	private String passwordLabel = "password.entry.label";
	private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
	/**
	 * Created here, unlike the host and user verifiers, and used by the explicit checks; the field
	 * itself is given a separate verifier instance in the constructor.
	 */
	private IsNotEmptyInputVerifier passwordFieldVerifier = new IsNotEmptyInputVerifier();

	JLabel keyFieldLabel;
	KeystoreController keystoreController = KeystoreController.getInstance();
	/**
	 * Filled once in the constructor from the keystore controller; its size decides whether the
	 * PKI option can be enabled at all.
	 */
	private DefaultComboBoxModel keys;
	private JComboBoxFocus keyField;

	private JButtonFocus okButton;
	private String okButtonLabel = "ok.Button.Text";
	private JButtonFocus cancelButton;
	private String cancelButtonLabel = "cancel.Button.Text";

	public void setHost(String host) {
		hostField.setText(host);
	}

	public String getHost() {
		return hostField.getText().trim();
	}
	
	public void setPassword(String password) {
		passwordField.setText(password);
	}

	/**
	 * The password is returned exactly as typed; only the host and user values drop leading and
	 * trailing spaces.
	 */
	public String getPassword() {
		return new String(passwordField.getPassword());
	}
	
	public void setKey(KeyStore key) {
		keyField.setSelectedItem(key);
	}

	public KeyStore getKey() {
		// Index -1 means no key is chosen, which is the constructor's starting state, so null
		// stands for no selection.
		if (keyField.getSelectedIndex()!= -1)
			return (KeyStore) keyField.getSelectedItem();
		else
			return null;
	}

	public void setUser(String user) {
		userField.setText(user);
	}

	public String getUser() {
		return userField.getText().trim();
	}

	/**
	 * Compares the tag with the two controller tags, falls back to userid/password for any other
	 * value, and then shows the matching credential row. The tag must not be null, because equals
	 * is called on it.
	 */
	public void setUPorPKI(String upORpki) {
		JRadioButton button = upButton;
		if (upORpki.equals(PowerSystemsController.UseridPasswordTag)) {
			upButton.setSelected(true);
		} else if (upORpki.equals(PowerSystemsController.PKITag)) {
            pkiButton.setSelected(true);
            button = pkiButton;
		} else  {
			upButton.setSelected(true);
		}
        showFieldsOnChoice(button);
    }

	public String getUPorPKITag()  {
		// The two buttons share one group, so any state other than userid/password being selected
		// is reported as PKI.
		if (upButton.isSelected())
			return PowerSystemsController.UseridPasswordTag;
		else
			return PowerSystemsController.PKITag;
	}
	
	public PowerSystemsTargetDialog(Object parent, String title, PowerSystemTarget powerSystemTarget) {

		// Modal and without an owner, so setVisible(true) at the end of this constructor blocks
		// until the window closes.
		dialog  = new JDialog((Dialog)null, title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel x = (JPanel)dialog.getContentPane();
		x.setLayout(new BorderLayout());
		container = new JPanel();
		x.add(container,"North");
		x.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		container.setLayout(new GridLayout(0, 1, 0, 0));
		
		hostFieldVerifier = new IsNotEmptyInputVerifier();
		userFieldVerifier = new IsNotEmptyInputVerifier();

		JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
		JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
		JLabel authMethodFieldLabel = new JLabel(ResourceManager.getString(authMethodLabel));
		passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
		keyFieldLabel = new JLabel(ResourceManager.getString("key.entry.label"));
		// Built from a copy of the keys taken at construction time.
		keys = new DefaultComboBoxModel<Object>(new Vector<Object>(keystoreController.getKeys()));
		keyField = new JComboBoxFocus(keys);
		keyField.setRenderer(keystoreController.getKeyStoreListCellRenderer());
		
		ButtonGroup group = new ButtonGroup();
        upButton = new JRadioButtonFocus(authMethodUP);
        // Overrides setEnabled so that, when there are no keys, the PKI option and the key combo
        // stay disabled whatever value the caller passes.
        pkiButton = new JRadioButtonFocus(authMethodPKI){
			public void setEnabled(boolean b) {				
				if (keys.getSize() > 0) {
					super.setEnabled(b);
					keyField.setEnabled(b);
				}
				else {
					super.setEnabled(false);
					keyField.setEnabled(false);
				}
			}
        };
        upButton.setMnemonic(KeyEvent.VK_U);
        pkiButton.setMnemonic(KeyEvent.VK_P);
        group.add(upButton);
        group.add(pkiButton);
        // Userid/password is selected by default before initFields runs.
        upButton.setSelected(true);

		container.add(hostFieldLabel);
		container.add(hostField);		
		container.add(userFieldLabel);
		container.add(userField);
		container.add(authMethodFieldLabel);
		container.add(upButton);
		container.add(pkiButton);
		

		hostFieldLabel.setLabelFor(hostField);
		userFieldLabel.setLabelFor(userField);
		passwordFieldLabel.setLabelFor(passwordField);
		keyFieldLabel.setLabelFor(keyField);


		// Each text field gets a non-empty check, this object as key listener for Escape, and a
		// document listener so that every edit reruns verifySaveStatus.
		hostField.setInputVerifier(hostFieldVerifier);
		hostField.addKeyListener(this);
		hostField.setVerifyInputWhenFocusTarget(true);
		hostField.getDocument().addDocumentListener(this);
		
		userField.setInputVerifier(userFieldVerifier);
		userField.addKeyListener(this);
		userField.setVerifyInputWhenFocusTarget(true);
		userField.getDocument().addDocumentListener(this);

		passwordField.setInputVerifier(new IsNotEmptyInputVerifier());
		passwordField.addKeyListener(this);
		passwordField.setVerifyInputWhenFocusTarget(true);
		passwordField.getDocument().addDocumentListener(this);
		passwordField.setEnabled(true);
		
		// Starts with no key selected and the combo disabled; in PKI mode, verifySaveStatus
		// enables it once host and user pass.
		keyField.setSelectedIndex(-1);
		keyField.setEnabled(false);
		keyField.addItemListener(this);
		// The prototype string sets the combo's width, so the width does not depend on the key
		// names.
		keyField.setPrototypeDisplayValue("---------------------------------------------------");
		
		upButton.addActionListener(this);	
		pkiButton.addActionListener(this);

        okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
        okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
        okButton.setVerifyInputWhenFocusTarget(true);
        // OK starts disabled and is switched on only by verifySaveStatus.
        okButton.setEnabled(false);

        cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
        cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);

		//  put ok and cancel on the same row
		JPanel p1 = new JPanel();
		p1.add(okButton);
		p1.add(new JLabel("   "));  //  spacer
		p1.add(cancelButton);
		// Index -1 appends the button row as child 7, after the seven fixed rows, so the later
		// inserts at 7 and 8 place the credential rows above it.
		container.add(p1, -1);
		
        // Runs only after all components exist, because initFields uses the buttons, the fields
        // and the OK button.
        initFields(powerSystemTarget);

        // get accessible context to set name
    	AccessibleContext ac = hostField.getAccessibleContext();
    	ac.setAccessibleName(title+". "+hostFieldLabel.getText());

		hostField.requestFocus();
        // bring up input field initially as invalid
		hostFieldVerifier.verify(hostField);
        userFieldVerifier.verify(userField);
		if (upButton.isSelected()) {
            passwordFieldVerifier.verify(passwordField);
		}
        
        dialog.addKeyListener( this);
        
        dialog.pack();
        dialog.setLocationRelativeTo( null);
        // Execution stays here until the window is closed; the caller then reads getConfigTarget.
        dialog.setVisible(true);            
    }
	
	/**
	 * With no target, fills defaults: an empty host, user root, password mode, and the PKI option
	 * disabled when no keys exist. With a target, copies host and user, selects its mode, and
	 * fills either the password or the key. Both paths end in verifySaveStatus, so an existing
	 * target whose fields are all set enables OK at once.
	 */
	public void initFields(PowerSystemTarget powerSystemTarget) {
		//  if new (powerSystemTarget is null):
		if (null == powerSystemTarget) {
			// setup some default values for minimal user changes
			setHost("");
			setUser("root");
			upButton.setSelected(true);
			showFieldsOnChoice(upButton);
			if (keys.getSize() <= 0) {
			    pkiButton.setEnabled( false);
			}           
			passwordFieldVerifier.verify(passwordField);
		} else {
        	setHost(powerSystemTarget.getHost());
        	setUser(powerSystemTarget.getUser());
        	setUPorPKI(powerSystemTarget.getType());
        	if (PowerSystemsController.UseridPasswordTag.equals(powerSystemTarget.getType()))
            	setPassword(powerSystemTarget.getPassword());
        	else
        		setKey(powerSystemTarget.getKeystore());
		}
        verifySaveStatus();
    }

	/**
	 * Builds a new target from the current field values, carrying the key in PKI mode and the
	 * password otherwise; returns null unless OK closed the window.
	 */
	public PowerSystemTarget getConfigTarget() {
		if (!cancelled) {
			String tag = getUPorPKITag();
			if (PowerSystemsController.PKITag.equals(tag) )
				return new PowerSystemTarget(getHost(), getUser(), getUPorPKITag(), getKey());
			else
				return new PowerSystemTarget(getHost(), getUser(), getUPorPKITag(), getPassword());
		} else {
			return null;
		}
	}
	
	/**
	 * Checks user and then host; &= does not short-circuit, so both verifiers always run. The
	 * password field or key combo is enabled only when both pass, and its own check is then folded
	 * in. Example: in password mode, host srv, user root and an empty password give false, so OK
	 * stays disabled. In PKI mode any selected key counts as valid. pack resizes the window after
	 * rows may have been swapped.
	 */
	private void verifySaveStatus() {
		boolean verified = userFieldVerifier.verify(userField);
		verified &= hostFieldVerifier.verify(hostField);

		if (upButton.isSelected())  {
			if (verified)
				passwordField.setEnabled(true);
			else
				passwordField.setEnabled(false);
			verified &= passwordFieldVerifier.verify(passwordField);
		} else if (pkiButton.isSelected()) {
			if (verified)
				keyField.setEnabled(true);
			else
				keyField.setEnabled(false);
			verified &= (keyField.getSelectedIndex() != -1);
		}
		if (verified)
		    okButton.setEnabled( true);
		else
		    okButton.setEnabled( false);
		dialog.pack();
	}

	/**
	 * OK and Cancel close the window and record the outcome; the radio buttons swap the credential
	 * row and recheck the form.
	 */
	public void actionPerformed(ActionEvent e) {
		if ( e.getSource().equals( okButton)) {
			dialog.setVisible( false);
			dialog.dispose();
			cancelled = false;
		} else if ( e.getSource().equals( cancelButton)) {
			dialog.setVisible( false);
			dialog.dispose();
			cancelled = true;
		} else if (e.getSource().equals(upButton)) {
			showFieldsOnChoice(upButton);
			verifySaveStatus();
		} else if (e.getSource().equals(pkiButton)) {
			showFieldsOnChoice(pkiButton);
			verifySaveStatus();
		}
		container.repaint();
	}
	
	/**
	 * Removing a component that is not in the grid has no effect, so each branch removes the other
	 * row unconditionally before inserting its own at slots 7 and 8, just above the button row.
	 */
	private void showFieldsOnChoice(JRadioButton choice) {
		if (choice == null)
			return;
		
			if (choice.equals(upButton)) {
				container.remove(keyFieldLabel);
				container.remove(keyField);
				container.add(passwordFieldLabel, 7);
				container.add(passwordField, 8);
			} else if (choice.equals(pkiButton)) {
				container.remove(passwordFieldLabel);
				container.remove(passwordField);
				container.add(keyFieldLabel, 7);
				container.add(keyField, 8);
			}		
		
		dialog.repaint();
	}
	
	//  needed for documentListener
	public void insertUpdate( DocumentEvent e) {
	    // Every insertion or deletion in any of the three text fields rechecks the whole form.
	    verifySaveStatus();
	}
	
	//  needed for documentListener
	public void removeUpdate( DocumentEvent e) {
	    verifySaveStatus();
	}
	
	//  needed for documentListener
	public void changedUpdate( DocumentEvent e) {}	
	
	//  needed for KeyListener
	public void keyTyped( KeyEvent e) {}
	
	//  needed for KeyListener
	public void keyReleased( KeyEvent e) {}
	
	//  needed for KeyListener
	public void keyPressed( KeyEvent e) {
	    // watch for ESC key to cancel dialog
	    if( e.getKeyCode() == KeyEvent.VK_ESCAPE && dialog != null) {
	    	// Escape closes the window without touching cancelled, so getConfigTarget returns null
	    	// afterwards.
	    	dialog.setVisible( false);
	    	dialog.dispose();
	    }
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Fires when the key combo's selection changes, so choosing a key can enable OK.
		verifySaveStatus();		
	}


}
