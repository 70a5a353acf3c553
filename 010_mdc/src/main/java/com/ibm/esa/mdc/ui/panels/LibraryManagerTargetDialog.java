package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.LibraryManagerTarget;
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
 * Class to provide a dialog for entering the Library manager configuration details.
 */
public class LibraryManagerTargetDialog
    extends JDialog implements DocumentListener, ActionListener, KeyListener
{
    static final String thisComponent = "LibraryManagerTargetDialog";
    private static final long serialVersionUID = 1L;

    /**
     * All fields and buttons live in this separate modal dialog. The constructor shows it and
     * returns only after it closes.
     */
    private JDialog dialog;

    /**
     * This starts true. Only the OK button clears it, so Cancel, Escape or closing the window
     * makes getConfigTarget return null.
     */
    private boolean cancelled = true;

    private String hostLabel = "lm.host.entry.label";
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

    /**
     * Set the hostField edit field.
     * 
     * @param host -
     *            String to display in hostField edit field.
     */
    public void setHost(String host)
    {
        hostField.setText(host);
    }

    /**
     * Set the userField edit field.
     * 
     * @param user -
     *            String to display in userField edit field.
     */
    public void setUser(String user)
    {
        userField.setText(user);
    }

    /**
     * Set the passwordField edit field.
     * 
     * @param password -
     *            String to display in passwordField edit field.
     */
    public void setPassword(String password)
    {
         passwordField.setText(password);
    }

    /**
     * Get the text in the hostField field.
     * 
     * @return String Returns the text in the test Field.
     */
    public String getHost()
    {
        // Surrounding spaces are dropped from the returned values.
        return hostField.getText().trim();
    }

    /**
     * Get the text in user field.
     * 
     * @return String Returns the text in the test Field.
     */
    public String getUser()
    {
        return userField.getText().trim();
    }

    /**
     * Get the text in the password field.
     * 
     * @return String Returns the text in the test Field.
     */
    public String getPassword()
    {
        return new String(passwordField.getPassword());
    }

    /**
     * Constructor
     * 
     * @param parent -
     *            the calling parent instance.
     * @param title -
     *            Pop-up dialog title
     * @param libraryManagerTarget - Lib Manager target system to process.
     */
    public LibraryManagerTargetDialog(final Object parent, final String title,
                                      final LibraryManagerTarget libraryManagerTarget)
    {
        // The modal dialog that is actually displayed
        dialog = new JDialog((Dialog) null, title, true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        final Container container = dialog.getContentPane();

        ((JPanel) container).setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
        // A single column with one row per component gives three label/field pairs followed by the
        // button row.
        container.setLayout(new GridLayout(0, 1));

        hostFieldVerifier = new IsNotEmptyInputVerifier();
        userFieldVerifier = new IsNotEmptyInputVerifier();
        passwordFieldVerifier = new IsNotEmptyInputVerifier();
        
        final JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
        final JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
        final JLabel passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));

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
        // Every insert or remove in any field re-evaluates whether OK is enabled.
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
        okButton.setVerifyInputWhenFocusTarget(true);
        // OK stays disabled until all three fields pass their non-empty check.
        okButton.setEnabled(false);

        cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));

        cancelButton.addActionListener(this);
        cancelButton.setMnemonic(KeyEvent.VK_C);
        
        JPanel p1 = new JPanel();

        p1.add(okButton);
        p1.add(new JLabel("   "));
        p1.add(cancelButton);
        container.add(p1);
        
        // The document listeners are already attached, so filling the fields for an existing
        // target with all three values present enables OK here.
        initFields(libraryManagerTarget);
        AccessibleContext ac = hostField.getAccessibleContext();
        // The dialog title is added to the host field's accessible name, so it is announced when
        // the field first gets focus.
        ac.setAccessibleName(title + ". " + hostFieldLabel.getText());
        // Set the default focus to the host field and trigger the verify method.
        hostField.requestFocus();        
        // These results are discarded. The OK button state comes only from verifySaveStatus.
        hostFieldVerifier.verify(hostField);
        userFieldVerifier.verify(userField);
        passwordFieldVerifier.verify(passwordField);
        dialog.addKeyListener(this);

        dialog.pack(); 
        dialog.setLocationRelativeTo(null);
        // The dialog is modal, so this call blocks until OK, Cancel or Escape closes it.
        dialog.setVisible(true);
    }

    /**
     * Initialize the field entries with the current target configuration settings
     * 
     * @param libraryManagerTarget - Target to process. If the target 
     *                               is null then this is a request to perform an "Add".             
     */
    public void initFields(final LibraryManagerTarget libraryManagerTarget)
    {
        if (null == libraryManagerTarget)
        {
            // Adding a new target system
            setHost("");
            setUser("");
            setPassword("");
        }
        else
        {
            // Changing a current target systems configuration settings.
            setHost(libraryManagerTarget.getHost());
            setUser(libraryManagerTarget.getUser());
            setPassword(libraryManagerTarget.getPassword());
        }
    }    /**
     * Return the target configuration settings.
     * 
     * @return LibraryManagerTarget 
     *                    Returns the target configuration settings, or null if cancelled.
     */
    public LibraryManagerTarget getConfigTarget()
    {
        LibraryManagerTarget config = null;

        if (!cancelled)
        {
            // A target is built only when OK closed the dialog, and it uses the field values.
            config = new LibraryManagerTarget(getHost(), getUser(), getPassword(), null);
        }
        return config;
    }
    /**
     *  Convienence method to control the enabled state of the OK button, 
     *  called from the editing methods after every change to an editing fields.
     */
    private void verifySaveStatus()
    {
        boolean verified = hostFieldVerifier.verify(hostField);
        // Using & instead of && makes all three verifiers run on every change, even after one has
        // failed.
        verified = verified & userFieldVerifier.verify(userField);
        verified = verified & passwordFieldVerifier.verify(passwordField);
        
        if (verified)
        {
        	okButton.setEnabled(true);
        }
        else
        {
        	okButton.setEnabled(false);
        }
    }

    /**
     * Handle the OK and Cancel button events
     * 
     * @param the
     *            ActionEvent object
     */
    public void actionPerformed(final ActionEvent e)
    {
        // Either button closes the dialog. Only OK marks the result as accepted.
        dialog.setVisible(false);
        dialog.dispose();

        if (e.getSource().equals(okButton))
        {
            cancelled = false;
        }
    }

    /**
     * This method gets called when an element is inserted into one of the text fields.
     * We should determine if the OK button should be enabled.            
     */
    public void insertUpdate(DocumentEvent e)
    {
        verifySaveStatus();
    }

    /**
     * This method gets called when an element is removed from one of the text fields.
     * We should determine if the OK button should be enabled.            
     */
    public void removeUpdate(DocumentEvent e)
    {
        verifySaveStatus();
    }

    /**
     * This method gets called when there is a change to a text field.
     */
    public void changedUpdate(DocumentEvent e)
    {
    }
    
    public void keyTyped(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }

    /**
     * Closes the dialog when Escape is pressed.
     * 
     * @param the
     *            KeyEvent obj
     */
    public void keyPressed(KeyEvent e)
    {
        // Escape closes the dialog with cancelled left true, so no target is returned.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            if (dialog != null)
            {
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
    }
}
