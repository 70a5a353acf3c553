package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.DSCLITarget;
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
* The DS CLI target dialog box lets the user enter the host, user
* and password of a DS CLI target.
*
*/
public class DSCLITargetDialog 
    extends JDialog 
    implements DocumentListener, ActionListener, KeyListener {
    private static final long serialVersionUID = 1L;

    // The dialog.
    private JDialog dialog;
    // Set to false only if the dialog is closed with the ok button.
    private boolean cancelled = true;

    // Host location text field type information.
    private String hostLabel = "dscli.host.entry.label";
    /**
     * The dialog that is shown is the separate dialog field, not this JDialog itself.
     */
    private JTextFieldFocus hostField = new JTextFieldFocus();
    private IsNotEmptyInputVerifier hostFieldVerifier;

    // User name text field type information.
    private String userLabel = "user.entry.label";
    private JTextFieldFocus userField = new JTextFieldFocus();
    private IsNotEmptyInputVerifier userFieldVerifier;

    // password text field type information.
    private String passwordLabel = "password.entry.label";
    private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
    private IsNotEmptyInputVerifier passwordFieldVerifier;

    // Ok button type information.
    private JButtonFocus okButton;
    private String okButtonLabel = "ok.Button.Text";

    // cancel button type information.
    private JButtonFocus cancelButton;
    private String cancelButtonLabel = "cancel.Button.Text";

    // Set the host location on a text field.
    public void setHost(String host) {
        hostField.setText(host);
    }

    // Set the user on the user text field.
    public void setUser(String user) {
        userField.setText(user);
    }

    // Set the password on the password field.
    public void setPassword(String password) {
        passwordField.setText(password);
    }

    // Get the host location text field contents.
    public String getHost() {
        // Leading and trailing spaces are dropped from the host and user that are returned.
        return hostField.getText().trim();
    }

    // Get the user text field contents.
    public String getUser() {
        return userField.getText().trim();
    }

    // Get the password field contents.
    public String getPassword() {
        return new String(passwordField.getPassword());
    }

    // Construct a modal dialog for entry of the DS CLI target data.
    public DSCLITargetDialog(Object parent, String title, DSCLITarget configuredModelTarget) {
        
        // The dialog is modal and has no owner. The constructor does not return until the dialog
        // is closed, so getConfigTarget can be read right after construction.
        dialog = new JDialog((Dialog)null, title, true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        Container container = dialog.getContentPane();
        ((JPanel) container).setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
        // Zero rows and one column stack every component vertically: three labels, three fields
        // and the button panel make seven rows.
        container.setLayout(new GridLayout(0, 1));

        // Host input verifier.
        hostFieldVerifier = new IsNotEmptyInputVerifier();
        // User name input verifier.
        userFieldVerifier = new IsNotEmptyInputVerifier();
        // Password entry field verifier.
        passwordFieldVerifier = new IsNotEmptyInputVerifier();

        // When done, set the text field or password text fields as the labels' labeled component.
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

        // Add listeners and define verifiers for each of the fields we'll
        // manage. Add listeners for the cancel and ok buttons.
        hostField.setInputVerifier(new IsNotEmptyInputVerifier());
        hostField.addKeyListener(this);
        // Add the focus lost verifier and the document listener to the
        // host field.
        hostField.setVerifyInputWhenFocusTarget(true);
        hostField.getDocument().addDocumentListener(this);

        // Add keyListeners for the escape key and the verifiers for the user field.
        userField.setInputVerifier(new IsNotEmptyInputVerifier());
        userField.addKeyListener(this);
        // Add the focus lost verifier and the document listener to the
        // user field.
        userField.setVerifyInputWhenFocusTarget(true);
        userField.getDocument().addDocumentListener(this);

        // Add keyListeners for the escape key and verifiers for the password field.
        passwordField.setInputVerifier(new IsNotEmptyInputVerifier());
        passwordField.addKeyListener(this);
        // Add the focus lost verifier and the document listener to the
        // password field.
        passwordField.setVerifyInputWhenFocusTarget(true);
        passwordField.getDocument().addDocumentListener(this);

        // Create the ok button.
        okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
        okButton.addActionListener(this);
        okButton.setMnemonic(KeyEvent.VK_O);
        okButton.setVerifyInputWhenFocusTarget(true);
        // Both the host, user and password field must be filled in to
        // enable the OK button
        okButton.setEnabled(false);

        // Create the cancel button.
        cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
        cancelButton.addActionListener(this);
        cancelButton.setMnemonic(KeyEvent.VK_C);

        // Create a panel to hold the ok and cancel buttons.
        JPanel buttonPanel = new JPanel();

        // Add the ok and cancel buttons to the button panel.
        buttonPanel.add(okButton);
        buttonPanel.add(new JLabel("   "));
        buttonPanel.add(cancelButton);

        // Add the button panel to the dialog.
        container.add(buttonPanel);

        // The fields are filled after the document listeners are added, so a complete configured
        // target fires verifySaveStatus and enables OK. Empty fields set to empty fire no event,
        // so OK stays disabled.
        initFields(configuredModelTarget);

        // Set the dialog accessible name and position the
        // focus on the host location text field.
        AccessibleContext ac = hostField.getAccessibleContext();
        // Focus starts on the host field, so its accessible name carries the dialog title.
        ac.setAccessibleName(title + ". " + hostFieldLabel.getText());
        hostField.requestFocus();

        // Run the verifiers once on the initial field contents.
        hostFieldVerifier.verify(hostField);
        userFieldVerifier.verify(userField);
        passwordFieldVerifier.verify(passwordField);

        // Add a KeyListener to associate with the escape key, center
        // the dialog and display it.
        dialog.addKeyListener(this);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // Blocks here until OK, Cancel or Escape disposes the dialog.
        dialog.setVisible(true);
    }

    // method to instantiate the configured target for editing or
    // clear the fields when there is none.
    public void initFields(DSCLITarget configuredModelTarget) {

        // A null target gives empty fields, and OK stays disabled until all three fields are
        // filled.
        if (null == configuredModelTarget) {
            setHost("");
            setUser("");
            setPassword("");
        } else {
            setHost(configuredModelTarget.getHost());
            setUser(configuredModelTarget.getUser());
            setPassword(configuredModelTarget.getPassword());
        }
    }

    // returns the config target or null if not saved.
    public DSCLITarget getConfigTarget() {
        // Only the OK button clears cancelled. Cancel and Escape both return null. The fields
        // still hold their text after the dialog is disposed.
        if (cancelled != true) {
            return new DSCLITarget(getHost(), getUser(), getPassword());
        } else {
            return null;
        }
    }

    // Set the enabled state of the okButton based on the current state of all fields
    private void verifySaveStatus() {

        // Ensure the host, user, and password fields verify 
        // success in order to enable the OK button
        boolean verified = hostFieldVerifier.verify(hostField);
        // The non-short-circuit &= runs every verifier on each change, even after one has failed.
        verified &= userFieldVerifier.verify(userField);
        verified &= passwordFieldVerifier.verify(passwordField);
        if (verified) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }


    /**
     * Invoked when user makes a selection on the ok or cancel button.
     */

    @Override
    public void actionPerformed(ActionEvent e) {
        // Hide and dispose the dialog
        dialog.setVisible(false);
        dialog.dispose();

        // If the source of the event is the ok button, set our state
        // to indicate the user made a valid entry and didn't cancel the dialog.
        if (e.getSource().equals(okButton)) {
            cancelled = false;
        }
    }

    
    /**
     * Unimplemented - Meets the interface specification for the
     * document listener.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    
    /**
     * This is a response to the document listener.  It is invoked
     * when characters are entered into a field.
     * @param e a <code>DocumentEvent</code> object
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        verifySaveStatus();
    }

    
    /**
     * This is a response to the document listener.  It is invoked
     * when characters are removed from a field.
     * @param e a <code>DocumentEvent</code> object
     */
    @Override
    public void removeUpdate(DocumentEvent e) {
        verifySaveStatus();
    }


    /**
     * Unimplemented to meet interface listener specification
     * @param e a <code>KeyEvent</code> object containing the key code
     */
    @Override
    public void keyTyped(KeyEvent e) {
    }


    /**
     * Unimplemented to meet interface listener specification
     * @param e a <code>KeyEvent</code> object containing the key code
     */
    @Override
    public void keyReleased(KeyEvent e) {
    }


    /**
     * This is a response to the key listener.  It is invoked
     * when the user depresses a key and seeks to determine if
     * it is the escape key - terminating the dialog if so
     * @param e a <code>KeyEvent</code> object containing the key code
     */
    @Override
    public void keyPressed(KeyEvent e) {

        // Escape closes the dialog with cancelled still true, so no target is returned. The
        // listener is on each field and on the dialog.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE && dialog != null) {
            // Get rid of dialog
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

}
