/*
 * Shows a modal form that collects a host, user, password and a type (ISD or IMMSP) for an
 * associated system, optionally prefilled from a comma-separated line, and hands the result back
 * as a line of the same shape. The constructor builds and shows the dialog. Because the dialog is
 * modal, the constructor returns only after OK, Cancel, Escape or the window close has disposed
 * it, and getConfigLine then yields the line or null. Document listeners on the three text fields
 * rerun verifySaveStatus, so OK is enabled only when all three verifier checks pass. The password
 * goes through Alphabet.restore when loaded and Alphabet.convert when read back.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JPasswordFieldFocus;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.Logger;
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
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AssociatedSystemsTargetDialog extends JDialog
        implements DocumentListener,
        ActionListener,
        KeyListener {

    static final String thisComponent = "AssociatedSystemsTargetDialog";

    private static final long serialVersionUID = 1L;

    // Dialog Box
    private JDialog dialog;
    /**
     * Cleared only by the OK button in actionPerformed; Cancel, Escape and closing the window
     * leave it true, so getConfigLine returns null for them.
     */
    private boolean cancelled = true; // default to canceled

    // Host panel
    private String hostLabel = "asssys.host.entry.label";
    private JTextFieldFocus hostField = new JTextFieldFocus();
    /**
     * These three verifier instances are the ones verifySaveStatus consults to decide whether OK
     * is enabled; the text fields themselves are given separate verifier instances in the
     * constructor.
     */
    private IsNotEmptyInputVerifier hostFieldVerifier;

    // User panel
    private String userLabel = "user.entry.label";
    private JTextFieldFocus userField = new JTextFieldFocus();
    private IsNotEmptyInputVerifier userFieldVerifier;

    // Password panel
    private String passwordLabel = "password.entry.label";
    private JPasswordFieldFocus passwordField = new JPasswordFieldFocus();
    private IsNotEmptyInputVerifier passwordFieldVerifier;

    // Associated System Type Panel
    private String typeLabel = "asssys.type.label";
    /**
     * Display text for the radio buttons, resolved at instance creation; these initializers must
     * come before the button fields below, which are built from them in declaration order.
     */
    private String typeISD = ResourceManager.getString("asssys.type.isd");
    private String typeIMMSP = ResourceManager.getString("asssys.type.immsp");

    // Radio buttons
    JRadioButtonFocus isdButton = new JRadioButtonFocus(typeISD);

    JRadioButtonFocus immspButton = new JRadioButtonFocus(typeIMMSP);

    // OK button
    private JButtonFocus okButton;

    /**
     * Resource key for the OK text; cancelButtonLabel is likewise the key for Cancel, and both are
     * resolved through ResourceManager in the constructor.
     */
    private String okButtonLabel = "ok.Button.Text";

    // Cancel button
    private JButtonFocus cancelButton;

    private String cancelButtonLabel = "cancel.Button.Text";

    /**
     * The constructor creates the new dialog box to prompt for the following parameters: 1. HOST - host name or url of
     * the ASSOCIATED SYSTEM 2. USER - username of the ASSOCIATED SYSTEM 3. PASSWORD - password of the ASSOCIATED
     * SYSTEM 4. TYPE - ISD or IMMSP
     *
     * The OK button accepts the entries; the Cancel button closes the dialog.
     */
    public AssociatedSystemsTargetDialog(Object parent, String title, String initConfigLine) {
        // Creates the modal pop up dialog window
        dialog = new JDialog((Dialog) null, title, true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        Container container = dialog.getContentPane();

        ((JPanel) container).setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
        // One column with as many rows as components are added, so the add order below is the
        // top-to-bottom order on screen.
        container.setLayout(new GridLayout(0, 1));

        hostFieldVerifier = new IsNotEmptyInputVerifier();
        userFieldVerifier = new IsNotEmptyInputVerifier();
        passwordFieldVerifier = new IsNotEmptyInputVerifier();

        JLabel hostFieldLabel = new JLabel(ResourceManager.getString(hostLabel));
        JLabel userFieldLabel = new JLabel(ResourceManager.getString(userLabel));
        JLabel passwordFieldLabel = new JLabel(ResourceManager.getString(passwordLabel));
        JLabel typeFieldLabel = new JLabel(ResourceManager.getString(typeLabel));
        ButtonGroup typeGroup = new ButtonGroup();

        isdButton.setMnemonic(KeyEvent.VK_S);
        immspButton.setMnemonic(KeyEvent.VK_I);
        typeGroup.add(isdButton);
        typeGroup.add(immspButton);
        // ISD is the default selection; initFields may switch it to IMMSP for a prefilled line.
        isdButton.setSelected(true);

        container.add(hostFieldLabel);
        container.add(hostField);

        container.add(userFieldLabel);
        container.add(userField);

        container.add(passwordFieldLabel);
        container.add(passwordField);

        container.add(passwordField);
        container.add(typeFieldLabel);

        container.add(isdButton);
        container.add(immspButton);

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

        okButton = new JButtonFocus(ResourceManager.getString(okButtonLabel));
        okButton.addActionListener(this);
        okButton.setMnemonic(KeyEvent.VK_O);
        okButton.setVerifyInputWhenFocusTarget(true);
        // OK starts disabled and is enabled only by verifySaveStatus, which runs when the text of
        // any of the three fields changes.
        okButton.setEnabled(false);

        cancelButton = new JButtonFocus(ResourceManager.getString(cancelButtonLabel));
        cancelButton.addActionListener(this);
        cancelButton.setMnemonic(KeyEvent.VK_C);

        JPanel p1 = new JPanel();
        p1.add(okButton);
        p1.add(new JLabel("   "));
        p1.add(cancelButton);
        container.add(p1);

        // Prefill runs after the document listeners are attached, so the setText calls fire
        // document events and a complete prefilled line can enable OK before the dialog appears.
        this.initFields(initConfigLine);
        AccessibleContext ac = hostField.getAccessibleContext();
        ac.setAccessibleName(title + ". " + hostFieldLabel.getText());
        hostField.requestFocus();

        hostFieldVerifier.verify(this.hostField);
        userFieldVerifier.verify(this.userField);
        passwordFieldVerifier.verify(this.passwordField);
        dialog.addKeyListener(this);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // For a modal dialog this call blocks until the dialog is hidden or disposed, so the
        // constructor returns only after the user has answered.
        dialog.setVisible(true);
    }


    /**
     * Splits on commas and applies the parts only when there are exactly four. For example,
     * "hostA, admin, p1, IMMSP" sets host hostA and user admin, restores p1 into the password
     * field and selects IMMSP. Split drops trailing empty parts, so "hostA,admin,p1," yields three
     * parts and is ignored, as is any line with an extra comma; an ignored line leaves the fields
     * as they were. A null line empties the three text fields.
     */
    public void initFields(String configLine) {
        if (null == configLine) {
            this.setHost("");
            this.setUser("");
            this.setPassword("");
        } else {
            String[] config = configLine.split(",");
            if (config.length == 4) { // host, user, password, type
                this.setHost(config[0].trim());
                this.setUser(config[1].trim());
                this.setPassword(config[2].trim());
                this.setAssociatedSystemType(config[3].trim());
            }
        }
    }

    /**
     * Joins host, user, password and type with commas in the same order that initFields reads
     * them. Host and user are trimmed, and the password comes through getPassword. Returns null
     * unless OK was pressed.
     */
    public String getConfigLine() {
        String config = null;

        if (!cancelled) {
            String atype = getAssociatedSystemType();
            String aHost = getHost();
            config = aHost + "," + getUser() + "," + getPassword() + "," + atype;
        }
        return config;
    }

    /**
     * Uses &= rather than && so all three verifiers run every time; OK ends up enabled only if all
     * three return true.
     */
    private void verifySaveStatus() {
        boolean verified = false;
        verified = hostFieldVerifier.verify(hostField);
        verified &= userFieldVerifier.verify(userField);
        verified &= passwordFieldVerifier.verify(passwordField);
        if (verified) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // OK and Cancel both close and dispose the dialog, which unblocks the constructor; only an
        // OK source clears cancelled.
        dialog.setVisible(false);
        dialog.dispose();

        if (e.getSource().equals(okButton)) {
            cancelled = false;
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        this.verifySaveStatus();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.verifySaveStatus();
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
        // Escape closes the dialog the way Cancel does, leaving cancelled true. This listener is
        // registered on the three text fields and on the dialog.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE && dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    public void setHost(String host) {
        hostField.setText(host);
    }

    public void setUser(String user) {
        userField.setText(user);
    }

    /**
     * The stored password passes through Alphabet.restore before it is shown; if that throws, the
     * error is logged and the field keeps its previous text.
     */
    public void setPassword(String password) {
        try {
            passwordField.setText(Alphabet.restore(password));
        } catch (Exception e) {
            Logger.error(thisComponent, "Alphabet exception restore passwordField");
            Logger.error(thisComponent, e.toString());
        }
    }

    public String getHost() {
        return hostField.getText().trim();
    }

    public String getUser() {
        return userField.getText().trim();
    }

    public String getPassword() {
        // Reads the field into a String, then applies Alphabet.convert on the way out, while
        // setPassword applies Alphabet.restore on the way in.
        String password = new String(passwordField.getPassword());
        try {
            // If convert throws, the text from the field is returned as it is.
            password = Alphabet.convert(password);
        } catch (Exception e) {
            Logger.error(thisComponent, "Alphabet exception converting passwordField");
            Logger.error(thisComponent, e.toString());
        }

        return password;
    }

    //Returns either "ISD" or "IMMSP"
    public String getAssociatedSystemType() {
        if (immspButton.isSelected()) {
            return "IMMSP";
        }
        return "ISD";
    }

    //Pass in either "ISD" or "IMMSP"
    public void setAssociatedSystemType(String type) {
        // Only an exact, case-sensitive "IMMSP" selects IMMSP; null, "immsp" or any other value
        // falls back to ISD.
        if ("IMMSP".equals(type)) {
            isdButton.setSelected(false);
            immspButton.setSelected(true);
        } else {
            isdButton.setSelected(true);
            immspButton.setSelected(false);
        }
    }
}
