package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.controllers.ContactController;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JComboBoxFocus;
import com.ibm.esa.mdc.ui.utils.JLabelWrappable;
import com.ibm.esa.mdc.ui.utils.JTextFieldFocus;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
* Displays the contact settings panel
*/
public class ContactPanel
extends JPanel
implements DocumentListener, ActionListener, ItemListener, IConstants {
    static final String COPYRIGHT =
    "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
    "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. "
    + "US Government Users restricted Rights - Use, Duplication or Disclosure "
    + "restricted by GSA ADP Schedule Contract with IBM Corp.";
    static final String thisComponent = "ContactPanel";
    private static final long serialVersionUID = 1L;
    private static final String HELP_FILE = "mdchelp_contact_settings.html";
    private static final String WIZARD_HELP_FILE = "mdchelp_wizard_contact_settings.html";
    /**
     * Created on the first call to getInstance; every later call returns this same panel, so its
     * fields are built only once.
     */
    private static ContactPanel instance = null;
    ContactController contactController;
    public JTextFieldFocus contactNameField;
    public JTextFieldFocus contactPhoneField;
    public JTextFieldFocus emailField;
    public JTextFieldFocus streetField;
    public JTextFieldFocus cityField;
    public JTextFieldFocus stateField;
    public JComboBoxFocus countryComboBox;
    public String isoCountry;
    public JButtonFocus contactApplyButton;
    // Define user input verifiers
    private IsNotEmptyInputVerifier contactNameVerifier =
    new IsNotEmptyInputVerifier();
    private IsNotEmptyInputVerifier contactPhoneVerifier =
    new IsNotEmptyInputVerifier();
    private IsNotEmptyInputVerifier emailVerifier =
    new IsNotEmptyInputVerifier();
    private IsNotEmptyInputVerifier streetVerifier =
    new IsNotEmptyInputVerifier();
    private IsNotEmptyInputVerifier cityVerifier =
    new IsNotEmptyInputVerifier();
    private IsNotEmptyInputVerifier stateVerifier =
    new IsNotEmptyInputVerifier();

    /**
     * Construct ContactPanel object
     */
    protected ContactPanel() {
        // The controller must be fetched before getContentPanel runs, because contactPanel() fills
        // every field from it.
        contactController = ContactController.getInstance();
        setLayout(new BorderLayout());
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(getContentPanel() ,BorderLayout.NORTH);
        add(secondaryPanel, BorderLayout.WEST);
    }


    /**
     * Construct ContactPanel object
     * @return ContactPanel: ContactPanel Instance
     */
    public static ContactPanel getInstance() {
        // Only the first call builds the panel. Stored values are read into the fields at that
        // moment.
        if (null == instance) {
            instance = new ContactPanel();
        }

        return instance;
    }


    /**
     * Layout this panel and define the elements that will be contained in
     * this panel
     * @return a <code>JPanel</code> that contains the contact settings
     * panel and the help button
     */
    private JPanel getContentPanel() {

        final JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        JButtonFocus contactHelpButton = new JButtonFocus
            (ResourceManager.getString("help.Button.Text"));
        contactHelpButton.setMnemonic(KeyEvent.VK_H);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
        // Now assemble the content pane
        gbc.gridx = 0;
        gbc.gridy = 0;
        contentPanel.add(contactPanel(), gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        contentPanel.add(contactHelpButton, gbc);
        contactHelpButton.setActionCommand("HelpButton");
        contactHelpButton.addActionListener(this);

        return contentPanel;
    }


    /**
     * Setup the contact settings panel
     * @return JPanel - the contact settings panel
     */
    public JPanel contactPanel() {

        // Passing true to validateSettings inverts the initial apply button state. When every
        // stored value is already valid the button starts disabled, because there is nothing new
        // to apply. When any value is missing it starts enabled.
        boolean onLoad = true;
        JPanel contactPanel = new JPanel(new GridBagLayout());
        contactPanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched,
            ResourceManager.getString("contact.Settings")));
        int width = 800;
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        JLabelWrappable desc = new JLabelWrappable(ResourceManager.getString("contact.Description"));
        // With width 800 the description wraps at 550.
        desc.setWrapWidth(width - 250);
        desc.setFocusable(true);
        gbc.gridwidth = 4;
        gbc.gridx = 0;
        gbc.gridy = 0;
        contactPanel.add(desc, gbc);
        JLabel contactNameLabel = new JLabel(ResourceManager.getString
        ("contact.name.label"));
        JLabel contactPhoneLabel = new JLabel(ResourceManager.getString
        ("contact.phone.label"));
        JLabel emailLabel = new JLabel(ResourceManager.getString
        ("email.label"));
        JLabel streetLabel = new JLabel(ResourceManager.getString
        ("street.label"));
        JLabel cityLabel = new JLabel(ResourceManager.getString
        ("city.label"));
        JLabel stateLabel = new JLabel(ResourceManager.getString
        ("state.label"));
        JLabel countryLabel = new JLabel(ResourceManager.getString
        ("country.label"));

        // Text field for contact name
        contactNameField = new JTextFieldFocus();
        // The text is set before the document listener is added, so loading the stored value fires
        // no event. If the order were reversed, validateSettings would run while countryComboBox
        // and contactApplyButton are still null.
        contactNameField.setText(contactController.getContactName());
        contactNameField.setColumns(20);
        contactNameField.getDocument().addDocumentListener(this);
        contactNameField.getDocument().putProperty("name","Text Field");

        // Text field for contact phone number
        contactPhoneField = new JTextFieldFocus();
        contactPhoneField.setText(contactController.getContactPhone());
        contactPhoneField.setColumns(20);
        contactPhoneField.getDocument().addDocumentListener(this);
        contactPhoneField.getDocument().putProperty("name","Text Field");

        // Text field for email address
        emailField = new JTextFieldFocus();

        emailField.setText(contactController.getEmail());
        emailField.setColumns(20);
        emailField.getDocument().addDocumentListener(this);
        emailField.getDocument().putProperty("name","Text Field");

        // Text field for street address
        streetField = new JTextFieldFocus();
        streetField.setText(contactController.getStreet());
        streetField.setColumns(20);
        streetField.getDocument().addDocumentListener(this);
        streetField.getDocument().putProperty("name","Text Field");

        // Text field for city
        cityField = new JTextFieldFocus();
        cityField.setText(contactController.getCity());
        cityField.setColumns(20);
        cityField.getDocument().addDocumentListener(this);
        cityField.getDocument().putProperty("name","Text Field");

        // Text field for state
        stateField = new JTextFieldFocus();
        stateField.setText(contactController.getState());
        stateField.setColumns(20);
        stateField.getDocument().addDocumentListener(this);
        stateField.getDocument().putProperty("name","Text Field");

        // Combo box for country
        countryComboBox = new JComboBoxFocus(contactController.getCountryList());
        // The selection is set before the item listener is added, so the initial country does not
        // fire itemStateChanged while contactApplyButton is still null.
        countryComboBox.setSelectedIndex(contactController.getCountryByIndex());
        countryComboBox.setEditable(false);
        countryComboBox.addItemListener(this);

        // Set label-component relationship
        contactNameLabel.setLabelFor(contactNameField);
        contactPhoneLabel.setLabelFor(contactPhoneField);
        emailLabel.setLabelFor(emailField);
        streetLabel.setLabelFor(streetField);
        cityLabel.setLabelFor(cityField);
        stateLabel.setLabelFor(stateField);
        countryLabel.setLabelFor(countryComboBox);

        // Apply button
        contactApplyButton = new JButtonFocus
            (ResourceManager.getString("apply.Button.Text"));
        contactApplyButton.setMnemonic(KeyEvent.VK_A);
        contactApplyButton.setActionCommand("SettingsApplyButton");
        contactApplyButton.addActionListener(this);
        // This state is overwritten by validateSettings(onLoad) at the end of this method.
        contactApplyButton.setEnabled(true);

        // Define location of all the objects within the contact panel
        gbc.gridwidth = 1;
        // Labels go in column 0 and fields in column 1, at rows 4 to 10. gridwidth drops back to 1
        // after the description spanned 4 columns.
        gbc.gridx = 0;
        gbc.gridy = 4;
        contactPanel.add(contactNameLabel, gbc);
        gbc.gridy = 5;
        contactPanel.add(contactPhoneLabel, gbc);
        gbc.gridy = 6;
        contactPanel.add(emailLabel, gbc);
        gbc.gridy = 7;
        contactPanel.add(streetLabel, gbc);
        gbc.gridy = 8;
        contactPanel.add(cityLabel, gbc);
        gbc.gridy = 9;
        contactPanel.add(stateLabel, gbc);
        gbc.gridy = 10;
        contactPanel.add(countryLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 4;
        contactPanel.add(contactNameField, gbc);
        gbc.gridx = 1;
        gbc.gridy = 5;
        contactPanel.add(contactPhoneField, gbc);
        gbc.gridx = 1;
        gbc.gridy = 6;
        contactPanel.add(emailField, gbc);
        gbc.gridx = 1;
        gbc.gridy = 7;
        contactPanel.add(streetField, gbc);
        gbc.gridx = 1;
        gbc.gridy = 8;
        contactPanel.add(cityField, gbc);
        gbc.gridx = 1;
        gbc.gridy = 9;
        contactPanel.add(stateField, gbc);
        gbc.gridx = 1;
        gbc.gridy = 10;
        contactPanel.add(countryComboBox, gbc);
        gbc.gridx = 0;
        gbc.gridy = 11;
        contactPanel.add(contactApplyButton, gbc);

        // Must stay last, because it reads the combo box and sets the apply button, and both are
        // created above.
        validateSettings(onLoad);

        return contactPanel;
    }


    /**
     * Validates the contact fields and the country selection. When not
     * called on load, the apply button is enabled only if all fields are
     * valid. When called on load, this is inverted: the apply button is
     * disabled if all fields are valid and enabled otherwise.
     * @param onLoad   A boolean value indicating the caller is an on-load.
     * @return boolean true if all settings are valid.
     */
    public boolean validateSettings(boolean onLoad) {

        boolean name = false;
        boolean phone = false;
        boolean email = false;
        boolean street = false;
        boolean city = false;
        boolean state = false;
        boolean country = false;

        // verify a country is selected
        if (countryComboBox.getSelectedIndex() != - 1)
        {
            country = true;
        }

        // verify contact name
        if (contactNameVerifier.verify(contactNameField))
        {
            name = true;
        }

        // verify contact phone number
        if (contactPhoneVerifier.verify(contactPhoneField))
        {
            phone = true;
        }

        // verify contact email address
        if (emailVerifier.verify(emailField))
        {
            email = true;
        }

        // verify street address
        if (streetVerifier.verify(streetField))
        {
            street = true;
        }

        // verify city
        if (cityVerifier.verify(cityField))
        {
            city = true;
        }

        // verify state
        if (stateVerifier.verify(stateField))
        {
            state = true;
        }

        // All seven checks must pass. A single empty field makes the settings invalid.
        if (name && phone && email && street && city && state && country)
        {
            contactApplyButton.setEnabled(true);
            // On load the result is inverted, as described above.
            if (onLoad)
            {
                contactApplyButton.setEnabled(false);
            }
            return true;
        }
        else
        {
            contactApplyButton.setEnabled(false);
            if (onLoad)
            {
                contactApplyButton.setEnabled(true);
            }
            return false;
        }

    }


    /**
     * Called when the user hits the apply button on the contact panel.  The
     * procedure invokes the settings validator to check whether the values
     * are valid. If the settings were validated, the procedure stores
     * them through the contact controller.
     * @param showPopup   A boolean value indicating the caller to show the
     *                    popup to provide feedback on the user operation.
     */
    public void applySettings(boolean showPopup) {
        // Passing false here makes the button state follow the real validity of the fields.
        if (validateSettings(false))
        {
            // Copy all fields to the ContactController and call store to
            // persist the settings
            contactController.setContactName(contactNameField.getText());
            contactController.setContactPhone(contactPhoneField.getText());
            contactController.setEmail(emailField.getText());
            contactController.setStreet(streetField.getText());
            contactController.setCity(cityField.getText());
            contactController.setState(stateField.getText());
            // The country is stored by its position in getCountryList, not by name.
            contactController.setCountryByIndex(countryComboBox.getSelectedIndex());
            // store runs only after every setter, so all seven values are persisted together.
            contactController.store();

            // The button stays disabled after a successful store until the next edit re-enables
            // it.
            contactApplyButton.setEnabled(false);

            // When showPopup is false the outcome is logged instead of shown, and a failure is
            // logged as an error.
            if (showPopup)
            {
                GeneralPopup gp = new GeneralPopup(
                ResourceManager.getString("contact.settings.applied"),
                ResourceManager.getString("contact.settings.Results"));
                gp.display();
            }
            else
            {
                // Log the save operation
                Logger.info(thisComponent, "Contact settings apply successful.");
            }
        }
        else
        {
            // After a failed validation the button is left enabled so the user can correct the
            // fields and retry.
            contactApplyButton.setEnabled(true);

            if (showPopup)
            {
                GeneralPopup gp = new GeneralPopup(
                ResourceManager.getString("contact.settings.failed"),
                ResourceManager.getString("contact.settings.Results"));
                gp.display();
            }
            else
            {
                Logger.error(thisComponent, "Contact settings failed validation.");
            }
        }
    }


    /**
     * Called when events such as the apply button or the help button
     * is pressed.
     * @param evt an ActionEvent object describing the event source.
     */
    public void actionPerformed(ActionEvent evt) {
        // These strings must match the action commands set on the apply and help buttons.
        if (evt.getActionCommand().equals("SettingsApplyButton"))
        {
            applySettings(true);
        }
        else if (evt.getActionCommand().equals("HelpButton"))
        {
            // During installation the wizard's help page is shown instead of the settings help
            // page.
            if (InstallationWizard.isInstall())
                TargetPanel.launchHelp(WIZARD_HELP_FILE);
            else
                TargetPanel.launchHelp(HELP_FILE);
        }
    }


    /**
     * Unimplemented - Meets the interface specification for the
     * document listener.
     * @param e a <code>DocumentEvent</code> object
     */
    public void changedUpdate(DocumentEvent e) {
    }


    /**
     * This is a response to the document listener.  It is invoked
     * when characters are entered into a text field.
     * @param e a <code>DocumentEvent</code> object
     */
    public void insertUpdate(DocumentEvent e) {
        // Every keystroke revalidates all fields. Because the listener is on the documents, any
        // later setText does the same.
        validateSettings(false);
    }


    /**
     * This is a response to the document listener.  It is invoked
     * when characters are removed from a text field.
     * @param e a <code>DocumentEvent</code> object
     */
    public void removeUpdate(DocumentEvent e) {
        validateSettings(false);
    }


    /**
     * This is a response to the Combo Box listener.  It is invoked
     * when items are selected in the combo box
     * @param e an <code>ItemEvent</code> object
     */
    public void itemStateChanged(ItemEvent e) {
        // Any change of country enables apply without checking the other fields. validateSettings
        // still runs when apply is pressed.
        contactApplyButton.setEnabled(true);
    }
}
