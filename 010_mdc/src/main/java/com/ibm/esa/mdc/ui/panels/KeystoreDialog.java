/*
 * Shows a modal dialog that asks for a key file location and a passphrase and turns them into a
 * KeyStore. The constructor builds and shows a separate modal JDialog held in the dialog field, so
 * it blocks until the user closes it; the caller then calls getKeyStore, which returns a KeyStore
 * only if OK was pressed. While the dialog is open, a document listener on the path field runs
 * verifyStatus on every edit, enabling OK only when the path verifier accepts the text. Escape on
 * any control closes the dialog as a cancel.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.model.KeyStore;
import com.ibm.esa.mdc.ui.inputVerifiers.GenericFileLocationVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Collects the private key location and passphrase
 */
public class KeystoreDialog extends JDialog implements IConstants, ActionListener, KeyListener, DocumentListener {

    static final String thisComponent = "KeystoreDialog";
    
    /**
     * The window that is actually shown; this object itself is never made visible and only holds
     * the fields and listeners.
     */
    JDialog dialog;
    
    JTextFieldFocus keyPathField;
    private GenericFileLocationVerifier keyPathVerifier = new GenericFileLocationVerifier();
    Document keyPathDocument;
    
    JPasswordFieldFocus passphraseField;
    	
    JButtonFocus okButton, cancelButton, browseButton;
    JFileChooser browser;
    
    /**
     * Starts true and is cleared only by the OK button, so closing the window, pressing Escape or
     * pressing Cancel all make getKeyStore return null.
     */
    private boolean cancelled = true;
    
    public KeystoreDialog() {
        
        // Create a dialog
        String title = ResourceManager.getString("new.private.key.dialog");
        // Modal with no owner, so setVisible(true) at the end of the constructor does not return
        // until the dialog is hidden.
        dialog = new JDialog((Dialog) null, title, true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
        Container container = dialog.getContentPane();
        ((JPanel) container).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Zero rows and one column gives one stacked row per added component, five in all.
        container.setLayout(new GridLayout(0,1));
        
        // Create labels/fields/panels
        JLabel keyPathFieldLabel = new JLabel(ResourceManager.getString("key.location.label.optional"));
        keyPathField = new JTextFieldFocus(30);
        keyPathField.setInputVerifier(keyPathVerifier);
        // Listening on the document catches every change to the text, including the one Browse
        // makes, so verifyStatus runs after each.
        keyPathDocument = keyPathField.getDocument();
        keyPathDocument.addDocumentListener(this);
        
        browseButton = new JButtonFocus(ResourceManager.getString("browse.Button.Text"));
        browseButton.addActionListener(this);
        browseButton.setMnemonic(KeyEvent.VK_B);
        browser = new JFileChooser();
        
        JPanel keyPathPanel = new JPanel(new BorderLayout(5, 0));
        keyPathPanel.add(keyPathField, BorderLayout.CENTER);
        keyPathPanel.add(browseButton, BorderLayout.EAST);
        
        JLabel passphraseFieldLabel = new JLabel(ResourceManager.getString("passphrase.label"));
        passphraseField = new JPasswordFieldFocus();
        
        // Add labels/fields/panels to content panel
        container.add(keyPathFieldLabel);
        container.add(keyPathPanel);
        container.add(passphraseFieldLabel);
        container.add(passphraseField);
        
        // Make buttons
        okButton = new JButtonFocus(ResourceManager.getString("ok"));
        okButton.addActionListener(this);
        okButton.setMnemonic(KeyEvent.VK_O);
        okButton.setVerifyInputWhenFocusTarget(true);
        // OK starts disabled; only verifyStatus enables it, once the path passes the verifier.
        okButton.setEnabled(false);
        cancelButton = new JButtonFocus(ResourceManager.getString("cancel.Button.Text"));
        cancelButton.addActionListener(this);
        cancelButton.setMnemonic(KeyEvent.VK_C);
        
        JPanel p1 = new JPanel();
        p1.add(okButton);
        p1.add(new JLabel("   "));
        p1.add(cancelButton);
        
        container.add(p1);
        
        // catch escape key
        dialog.addKeyListener(this);
        // Key events go to the focused component, so the Escape handler is attached to the dialog
        // and to every control.
        keyPathField.addKeyListener(this);
        browseButton.addKeyListener(this);
        passphraseField.addKeyListener(this);
        okButton.addKeyListener(this);
        cancelButton.addKeyListener(this);
        
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // Blocks here until the dialog closes, because it is modal.
        dialog.setVisible(true);
            
    }
    
    public KeyStore getKeyStore() {
        if (!cancelled) {
            // The path is trimmed; the passphrase is built as a String from the field's char
            // array.
            return new KeyStore(getKeyPath(),getPassphrase());
        } else {
            return null;
        }
    }

    private String getPassphrase() {
        return new String(passphraseField.getPassword());
    }

    private String getKeyPath() {
        return keyPathField.getText().trim();
    }
    
    public void verifyStatus() {
        // Runs on every document change, so OK tracks the path as it is typed; the verifier
        // decides what counts as a valid location.
        boolean verified = keyPathVerifier.verify(keyPathField);
        if(verified){
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(browseButton)) {
            if (JFileChooser.APPROVE_OPTION == browser.showOpenDialog(this)) {
                // Setting the text fires the document listener, which re-checks the path and
                // updates OK.
                keyPathField.setText(browser.getSelectedFile().getAbsolutePath());
            }
        } else {
            // Any other source, OK or Cancel, hides and disposes the dialog. Only OK clears
            // cancelled, which getKeyStore reads after the blocking constructor returns.
            dialog.setVisible(false);
            dialog.dispose();
            if (e.getSource().equals(okButton)) {
                cancelled = false;
            }
        }
    }
    
    public void keyTyped(KeyEvent e){}

    public void keyPressed(KeyEvent e){
        // Escape closes the dialog without touching cancelled, so it counts as a cancel.
        if(e.getKeyCode()==KeyEvent.VK_ESCAPE){
            if(dialog!=null){
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
    }

    public void keyReleased(KeyEvent e){}

    public void insertUpdate(DocumentEvent e) {
        verifyStatus();
    }

    public void removeUpdate(DocumentEvent e) {
        verifyStatus();
    }

    public void changedUpdate(DocumentEvent e) {
        verifyStatus();
    }

}
