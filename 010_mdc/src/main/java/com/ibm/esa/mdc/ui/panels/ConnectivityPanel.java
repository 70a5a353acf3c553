/*
 * Builds a single shared Swing panel where the user chooses between a direct Internet connection
 * and an SSL proxy, edits the proxy host, port, user and password, applies the settings, tests the
 * connection and opens help. Values are read from and written to the shared
 * ConnectivityController. Its direct-LAN flag changes as soon as a radio button is clicked, and
 * that flag later decides which setup call applySettings makes. Every edit in the four proxy
 * inputs reaches validateSettings through the document listener methods, so the Apply button
 * follows whether the proxy host and port pass their verifiers. All widgets must exist before the
 * first validation, which runs with onLoad set at the end of construction.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.controllers.ConnectivityController;
import com.ibm.esa.mdc.ui.inputVerifiers.IsNotEmptyInputVerifier;
import com.ibm.esa.mdc.ui.inputVerifiers.ProxyPortInputVerifier;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.utils.Console;
import com.ibm.esa.mdc.ui.utils.CursorHandler;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JLabelWrappable;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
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
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ConnectivityPanel extends JPanel implements ActionListener, DocumentListener, IConstants

{

    static final String COPYRIGHT =
          "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
           "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government " +
           "Users restricted Rights - Use, Duplication or Disclosure " +
           "restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final long serialVersionUID = 1L;
    /**
     * Component tag that applySettings passes to Logger on its non-popup paths.
     */
    private static String thisComponent = "ConnectivityPanel";
    /**
     * Help page opened outside the installation wizard; actionPerformed uses WIZARD_HELP_FILE
     * instead when InstallationWizard.isInstall() is true.
     */
    private static final String HELP_FILE = "mdchelp_connectivity_settings.html";
    private static final String WIZARD_HELP_FILE =
        "mdchelp_wizard_connectivity_settings.html";

    /**
     * Shared panel created lazily by getInstance. Because the constructor is protected, callers
     * outside the package and subclasses can only reach the panel through getInstance.
     */
    private static ConnectivityPanel instance = null;
    private ConnectivityController connectivityController;

    // connectivity panel properties
    public JRadioButtonFocus
        internetButton,
        sslProxyButton;

    /**
     * Groups the two radio buttons so that selecting one deselects the other.
     */
    private ButtonGroup
        connectivityGroup;

    /**
     * The enabled state of these proxy inputs is switched together by proxyFocus, and
     * applySettings copies their text into the controller.
     */
    public JTextFieldFocus
        proxyHostField,
        proxyPortField,
        proxyUseridField;

    public JPasswordField
        proxyPasswordField;

    /**
     * Apply starts disabled. validateSettings and the Internet radio handler turn it on or off,
     * and applySettings disables it again after every setup attempt.
     */
    public JButtonFocus
        connectivityApplyButton,
        testConnectionButton;

    private JButtonFocus
        helpButton;

    protected ConnectivityPanel()
    {
        // The controller must be fetched first, because getContentPanel reads the stored proxy
        // values and the direct-LAN flag from it while building the widgets.
        this.connectivityController = ConnectivityController.getInstance();

        this.setLayout(new BorderLayout());

        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(this.getContentPanel(),BorderLayout.NORTH);

        // Placing the wrapper on the WEST side keeps the form at its preferred width on the left
        // instead of stretching it across the panel.
        this.add(secondaryPanel,BorderLayout.WEST);
    }

    public static ConnectivityPanel getInstance()
    {
         // The first call builds the panel, which also runs the initial validation. Later calls
         // return the same object with whatever the user has typed since.
         if (instance == null)
         {
             instance = new ConnectivityPanel();
         }
         return instance;
    }

    private JPanel contentPanel = null;

    private JPanel getContentPanel()
    {
        // A new content panel is built and stored on each call; the constructor makes the only
        // call.
        this.contentPanel = new JPanel();
        this.contentPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.insets = new Insets(5,5,5,5);

        this.helpButton = new JButtonFocus(ResourceManager.getString("help.Button.Text"));
        this.helpButton.setMnemonic(KeyEvent.VK_H);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The settings block sits at row 0 and the help button below it at row 1, both anchored
        // left.
        this.contentPanel.add(this.connectivitySettingsPanel(), gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        this.contentPanel.add(this.helpButton, gbc);

        this.helpButton.setActionCommand("HelpButton");
        this.helpButton.addActionListener(this);
        return contentPanel;
    }

    private JPanel connectivitySettingsPanel()
    {
        this.internetButton = new JRadioButtonFocus(ResourceManager.getString("internet.RadioButton"));
        this.internetButton.setMnemonic(KeyEvent.VK_I);
        // Exactly one radio starts selected, taken from the controller flag: true selects Internet
        // here, false selects the SSL proxy button below.
        this.internetButton.setSelected(this.connectivityController.isDirectLANallowed());
        this.internetButton.setActionCommand("InternetButtonSelected");
        this.internetButton.addActionListener(this);

        this.sslProxyButton = new JRadioButtonFocus(ResourceManager.getString("ssl.proxy.RadioButton"));
        this.sslProxyButton.setMnemonic(KeyEvent.VK_S);
        this.sslProxyButton.setSelected(!this.connectivityController.isDirectLANallowed());
        this.sslProxyButton.setActionCommand("ProxyButtonSelected");
        this.sslProxyButton.addActionListener(this);

        this.connectivityGroup = new ButtonGroup();
        this.connectivityGroup.add(this.internetButton);
        this.connectivityGroup.add(this.sslProxyButton);

        // proxy host
        JLabel proxyHostLabel = new JLabel(ResourceManager.getString("proxy.host.label"));
        this.proxyHostField = new JTextFieldFocus(22);
        proxyHostLabel.setLabelFor(this.proxyHostField);
        // The text is set before the listener is added, so loading stored values does not trigger
        // validateSettings while connectivityApplyButton is still null.
        this.proxyHostField.setText(this.connectivityController.getProxyLocation());
        this.proxyHostField.getDocument().addDocumentListener(this);
        this.proxyHostField.getDocument().putProperty("name", "Text Field");

        // proxy port
        JLabel proxyPortLabel = new JLabel(ResourceManager.getString("proxy.port.label"));
        this.proxyPortField = new JTextFieldFocus();
        proxyPortLabel.setLabelFor(this.proxyPortField);
        this.proxyPortField.setColumns(6);
        this.proxyPortField.setText(this.connectivityController.getProxyPort());
        this.proxyPortField.getDocument().addDocumentListener(this);
        this.proxyPortField.getDocument().putProperty("name", "Text Field");

        // proxy user id
        JLabel proxyUseridLabel = new JLabel(ResourceManager.getString("proxy.userid.label"));
        this.proxyUseridField = new JTextFieldFocus();
        proxyUseridLabel.setLabelFor(this.proxyUseridField);
        this.proxyUseridField.setColumns(12);
        this.proxyUseridField.setText(this.connectivityController.getProxyUser());
        this.proxyUseridField.getDocument().addDocumentListener(this);
        this.proxyUseridField.getDocument().putProperty("name", "Text Field");

        // proxy password
        JLabel proxyPasswordLabel = new JLabel(ResourceManager.getString("proxy.password.label"));
        this.proxyPasswordField = new JPasswordField(12);
        proxyPasswordLabel.setLabelFor(this.proxyPasswordField);
        // String.valueOf turns the stored password into the field's initial text.
        this.proxyPasswordField.setText(String.valueOf(this.connectivityController.getProxyPW()));
        this.proxyPasswordField.getDocument().addDocumentListener(this);
        this.proxyPasswordField.getDocument().putProperty("name", "Text Field");

        this.connectivityApplyButton = new JButtonFocus(ResourceManager.getString("apply.Button.Text"));
        this.connectivityApplyButton.setMnemonic(KeyEvent.VK_A);
        this.connectivityApplyButton.setActionCommand("ConnectivitySettingsApplyButton");
        this.connectivityApplyButton.addActionListener(this);
        // The state set here is provisional; validateSettings(true) at the end of this method
        // decides the starting state.
        this.connectivityApplyButton.setEnabled(false);

        this.testConnectionButton = new JButtonFocus(ResourceManager.getString("test.connection.Button.Text"));
        this.testConnectionButton.setMnemonic(KeyEvent.VK_T);
        this.testConnectionButton.setSize(50, 30);
        this.testConnectionButton.setActionCommand("TestConnectionButton");
        this.testConnectionButton.addActionListener(this);

        // outer border
        JPanel connectivitySettingsPanel = new JPanel(new GridBagLayout());
        connectivitySettingsPanel.setBorder(
               BorderFactory.createTitledBorder(
                     MDC.loweredetched,
                     ResourceManager.getString("connectivity.Settings.Title")));

        // This value only feeds the description's wrap width: 800 - 250 = 550 pixels.
        int width = 800;

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5,5,5,5);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;

        JLabelWrappable desc = new JLabelWrappable(ResourceManager.getString("connectivity.settings.Description"));
        desc.setWrapWidth(width - 250);
        desc.setFocusable(true);
        desc.setLabelFor(connectivitySettingsPanel);

        // The description spans four grid columns across row 0.
        gbc.gridwidth = 4;
        gbc.gridx = 0;
        gbc.gridy = 0;
        connectivitySettingsPanel.add(desc, gbc);

        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 1;
        connectivitySettingsPanel.add(this.internetButton, gbc);

        // The proxy radio spans columns 0 and 1 on row 2. The labels in column 1 and the fields in
        // column 2 on rows 3 to 6 indent the proxy inputs beneath it.
        gbc.gridwidth = 2;
        gbc.gridx = 0;
        gbc.gridy = 2;
        connectivitySettingsPanel.add(this.sslProxyButton, gbc);

        gbc.gridwidth = 1; // proxy host
        gbc.gridx = 1;
        gbc.gridy = 3;
        connectivitySettingsPanel.add(proxyHostLabel, gbc);

        gbc.gridwidth = 1;
        gbc.gridx = 2;
        gbc.gridy = 3;
        connectivitySettingsPanel.add(this.proxyHostField, gbc);

        gbc.gridx = 1; // proxy port
        gbc.gridy = 4;
        connectivitySettingsPanel.add(proxyPortLabel, gbc);

        gbc.gridx = 2;
        gbc.gridy = 4;
        connectivitySettingsPanel.add(this.proxyPortField, gbc);

        gbc.gridx = 1; // proxy id
        gbc.gridy = 5;
        connectivitySettingsPanel.add(proxyUseridLabel, gbc);

        gbc.gridx = 2;
        gbc.gridy = 5;
        connectivitySettingsPanel.add(this.proxyUseridField, gbc);

        gbc.gridx = 1; // proxy password
        gbc.gridy = 6;
        connectivitySettingsPanel.add(proxyPasswordLabel, gbc);

        gbc.gridx = 2;
        gbc.gridy = 6;
        connectivitySettingsPanel.add(this.proxyPasswordField, gbc);


        // Row 7 is left empty, and a top inset of 20 separates Apply in column 0 and Test in
        // column 1 on row 8 from the fields above.
        gbc.insets = new Insets(20,10,10,0);
        gbc.gridx = 0;
        gbc.gridy = 8;
        connectivitySettingsPanel.add(this.connectivityApplyButton,gbc);

        gbc.insets = new Insets(20,0,10,0);
        gbc.gridx = 1;
        gbc.gridy = 8;
        connectivitySettingsPanel.add(this.testConnectionButton, gbc);

        // When Internet is preselected, the proxy inputs start disabled, the same state
        // proxyFocus(false) sets on a later click. The call that follows then sets the initial
        // Apply state.
        if (this.connectivityController.isDirectLANallowed())
        {
            this.proxyHostField.setEnabled(false);
            this.proxyPortField.setEnabled(false);
            this.proxyUseridField.setEnabled(false);
            this.proxyPasswordField.setEnabled(false);
        }

        // onload set the enabled of the buttons
        this.validateSettings(true);

        return connectivitySettingsPanel;
    }
    /**
     * Turns all four proxy inputs on when inFocus is true and all four off otherwise. Only the
     * enabled state changes, so values typed earlier survive a switch to Internet and back.
     */
    private void proxyFocus(boolean inFocus)
    {
        if(inFocus)
        {
            this.proxyHostField.setEnabled(true);
            this.proxyPortField.setEnabled(true);
            this.proxyUseridField.setEnabled(true);
            this.proxyPasswordField.setEnabled(true);
        }
        else
        {
            this.proxyHostField.setEnabled(false);
            this.proxyPortField.setEnabled(false);
            this.proxyUseridField.setEnabled(false);
            this.proxyPasswordField.setEnabled(false);
        }
    }

    /**
     * These are instance-field initializers, so they run before the constructor body and already
     * exist when validateSettings(true) is called during construction.
     */
    private IsNotEmptyInputVerifier proxyHostVerifier = new IsNotEmptyInputVerifier();
    private ProxyPortInputVerifier proxyPortVerifier = new ProxyPortInputVerifier();

    /**
     * With the proxy selected, the host and then the port must pass their verifiers. The first
     * failure is reported, as a popup when showPopup is true or otherwise as an error log with the
     * rejected text. The method then returns before any value reaches the controller, leaving
     * Apply unchanged. Otherwise the values are copied, and the setup call is chosen by the
     * controller's direct-LAN flag rather than the radio buttons. The two agree because each radio
     * click updates that flag.
     */
    public void applySettings(boolean showPopup)
    {
        // proxy is selected
        if (this.sslProxyButton.isSelected())
        {
            // check that values are good

            // check the proxy host
            if (!this.proxyHostVerifier.verify(this.proxyHostField))
            {
                if (showPopup)
                {
                    GeneralPopup gp = new GeneralPopup(
                          ResourceManager.getString("proxy.host.failed"),
                          ResourceManager.getString("connectivity.settings.Results"));
                    gp.display();
                }
                else
                {
                    Logger.error(thisComponent, "Proxy hostname failed validation. Value: " + this.proxyHostField.getText());
                }
                // Returning here stops the port check and the setup call from running after the
                // host has been rejected.
                return;
            }

            // check the proxy port
            if (!this.proxyPortVerifier.verify(this.proxyPortField))
            {
                if (showPopup)
                {
                    GeneralPopup gp = new GeneralPopup(
                          ResourceManager.getString("proxy.port.failed"),
                          ResourceManager.getString("connectivity.settings.Results"));
                    gp.display();
                }
                else
                {
                    Logger.error(thisComponent, "Proxy port failed validation. Value: " + this.proxyPortField.getText());
                }
                return;
            }

            // set values.
            this.connectivityController.setProxyLocation(this.proxyHostField.getText());
            // The port is passed as text; proxyPortVerifier has already accepted it above.
            this.connectivityController.setProxyPort(this.proxyPortField.getText());
            // User id and password are copied together only inside this check. An empty user id
            // still passes, since only null is excluded.
            if (this.proxyUseridField.getText() != null)
            {
                this.connectivityController.setProxyUser(new String(this.proxyUseridField.getText()));
                // getPassword returns a char array, which is handed to the controller as it is.
                this.connectivityController.setProxyPW(this.proxyPasswordField.getPassword());
            }
        }

        if (this.connectivityController.isDirectLANallowed())
        {
            // The boolean result of setUpLan picks the success or failure message, shown as a
            // popup or written to the log depending on showPopup.
            boolean setupLanGood = this.connectivityController.setUpLan();
            if (showPopup)
            {
                GeneralPopup gp;
                if (setupLanGood)
                    gp = new GeneralPopup(
                    ResourceManager.getString("connectivity.settings.applied"),
                    ResourceManager.getString("connectivity.settings.Results"));
                else
                {
                    gp = new GeneralPopup(
                        ResourceManager.getString("connectivity.settings.failed"),
                        ResourceManager.getString("connectivity.settings.Results"));
                }
                gp.display();
            }
            else
            {
                if (setupLanGood)
                {
                    Logger.info(thisComponent, "Connectivity settings for internet apply successful.");
                }
                else
                {
                    Logger.error(thisComponent, "Connectivity settings for internet apply failed.");
                }
            }
        }
        else
        {
            // The proxy path mirrors the Internet path: setUpProxy's result chooses between the
            // applied and failed messages.
            boolean setupProxyGood = this.connectivityController.setUpProxy();
            if (showPopup)
            {
                GeneralPopup gp;
                if (setupProxyGood)
                {
                    gp = new GeneralPopup(
                        ResourceManager.getString("connectivity.settings.applied"),
                        ResourceManager.getString("connectivity.settings.Results"));
                }
                else
                {
                    gp = new GeneralPopup(
                        ResourceManager.getString("connectivity.settings.failed"),
                        ResourceManager.getString("connectivity.settings.Results"));
                }
                gp.display();
            }
            else
            {
                if (setupProxyGood)
                {
                    Logger.info(thisComponent, "Connectivity settings for proxy apply successful.");
                }
                else
                {
                    Logger.error(thisComponent, "Connectivity settings for proxy apply failed");
                }
            }
        }
        // This runs after either setup call, successful or not, so Apply stays off until an edit
        // or a radio click turns it on again.
        this.connectivityApplyButton.setEnabled(false);
    }

    /**
     * Validate the parameters in the proxy connectivity settings
     * @param onLoad whether the panel is being built; inverts the apply button state
     * @return the indicator of verification
     */
    public boolean validateSettings(boolean onLoad)
    {
        // For example, with the proxy selected and a host and port that both pass, onLoad false
        // leaves Apply enabled and onLoad true leaves it disabled; both return true. With Internet
        // selected, the fields are not checked and true is returned. No caller in this file uses
        // the return value.
        if (this.sslProxyButton.isSelected())
        {
            boolean proxyHostVerified = this.proxyHostVerifier.verify(this.proxyHostField);
            boolean proxyPortVerified = this.proxyPortVerifier.verify(this.proxyPortField);
            if (proxyHostVerified && proxyPortVerified)
            {
                this.connectivityApplyButton.setEnabled(true);
                if (onLoad)
                {
                    this.connectivityApplyButton.setEnabled(false);
                }
                return true;
            }
            else
            {
                this.connectivityApplyButton.setEnabled(false);
                if (onLoad)
                {
                    this.connectivityApplyButton.setEnabled(true);
                }
                return false;
            }
        }
        else
        {
            this.connectivityApplyButton.setEnabled(true);
            if (onLoad)
            {
                this.connectivityApplyButton.setEnabled(false);
            }
            return true;
        }
    }

    /*
     *  Handle the internet/proxy radio buttons and the apply, test and help buttons
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Internet disables the proxy inputs and sets the controller flag at once. Apply is
        // enabled without checking the fields, since no proxy value is needed.
        if (evt.getActionCommand().equals("InternetButtonSelected"))
        {
            this.proxyFocus(false);
            this.connectivityController.setDirectLANallowed(true);
            this.connectivityApplyButton.setEnabled(true);
        }
        else if (evt.getActionCommand().equals("ProxyButtonSelected"))
        {
            // Proxy re-enables the inputs, clears the flag and validates the current host and
            // port, so Apply reflects whether they are usable right now.
            this.proxyFocus(true);
            this.connectivityController.setDirectLANallowed(false);
            this.validateSettings(false);
        }
        else if(evt.getActionCommand().equals("ConnectivitySettingsApplyButton"))
        {
            this.applySettings(true);
        }
        else if(evt.getActionCommand().equals("TestConnectionButton"))
        {
            // The console is started before the test. runConnectionTest runs on this handler's own
            // thread between the wait and stop cursor calls, so the handler returns only after the
            // test call ends.
            Console.getInstance().start();
            CursorHandler.wait(this);
            this.connectivityController.runConnectionTest();
            CursorHandler.stop(this);
        }

        else if(evt.getActionCommand().equals("HelpButton"))
        {
            // The help page depends on whether the panel is shown inside the installation wizard.
            if (InstallationWizard.isInstall())
                TargetPanel.launchHelp(WIZARD_HELP_FILE);
            else
                TargetPanel.launchHelp(HELP_FILE);
        }
    }

    /**
     * Plain text fields do not report attribute changes, so there is nothing to check here; typing
     * and deletion arrive through insertUpdate and removeUpdate.
     */
    public void changedUpdate(DocumentEvent e)
    {
    }

    public void insertUpdate(DocumentEvent e)
    {
        // Every insert in any of the four proxy inputs, user id and password included,
        // revalidates. For example, typing into an empty host field while the port is valid turns
        // Apply on.
        this.validateSettings(false);
    }

    public void removeUpdate(DocumentEvent e)
    {
        // Deleting text revalidates too, so clearing the host with the proxy selected turns Apply
        // off.
        this.validateSettings(false);
    }

}
