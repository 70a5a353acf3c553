/*
 * Shows a wizard page with license text loaded from a UTF-16 resource stream, two buttons that
 * open further terms and license dialogs, and a pair of accept/decline radio buttons. The panel
 * acts as its own listener for the decline button and both dialog buttons, and actionPerformed
 * dispatches on their action command strings. Callers attach their own accept and decline handlers
 * through the two add…Listener methods. Confirming a decline ends the process with status 1, and
 * any failure while loading the license text does the same.
 */
package com.ibm.esa.mdc.ui.wizard.panels;

import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JRadioButtonFocus;
import com.ibm.esa.mdc.ui.wizard.utils.TextUtilities;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Panel that shows the terms and conditions and lets the user accept or decline them.
 *
 */
public class TermsConditionsPanel extends JPanel implements ActionListener, IConstants {


    static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89"
            + " (C) COPYRIGHT 2010, 2010.  All Rights Reserved."
            + " US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP"
            + " Schedule Contract with Example Vendor Corp.";

    private static final long serialVersionUID = 1L;

    //GUI variables
    public JRadioButtonFocus acceptButton;

    public JRadioButtonFocus declineButton;

    private JTextArea termsTextArea;

    private JScrollPane termsScrollPane;

    /**
     * Action command strings set on the buttons in termsConditionsPanel() and matched in
     * actionPerformed; the same String objects are used in both places.
     */
    private static String DECLINE_ACTION = "decline";

    private static String NON_IBM_TERMS_ACTION = "non_ibm_terms";

    private static String LICENSE_INFORMATION_ACTION = "license_information";



    /**
     * Intializes this JPanel class
     **/
    public TermsConditionsPanel() {

        // Unlike SummaryPanel, this class has a public constructor, so each new instance builds
        // its own buttons and reloads the license text.
        setLayout(new BorderLayout());
        // secondaryPanel is a wrapper that contains the entire contents of the panel
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
        add(secondaryPanel, BorderLayout.WEST);
    }


    private JPanel getContentPanel() {
        // The contentPanel contains only the objects/components for this panel.
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.WEST;

        c.gridx = 0;
        c.gridy = 0;
        // termsConditionsPanel() creates all the buttons and loads the text, so acceptButton and
        // declineButton stay null until this line has run.
        contentPanel.add(termsConditionsPanel(), c);
        c.gridx = 0;
        c.gridy = 1;
        return contentPanel;
    }

    public JPanel termsConditionsPanel() {
        // create accept button
        String accept = ResourceManager.getString("accept.terms");
        acceptButton = new JRadioButtonFocus(accept);
        // Mnemonics A, D, R and L give keyboard shortcuts to the four buttons.
        acceptButton.setMnemonic('A');
        // Both radio buttons start unselected, so no choice is made until the user picks one.
        acceptButton.setSelected(false);

        // create decline button
        String decline = ResourceManager.getString("not.accept.terms");
        declineButton = new JRadioButtonFocus(decline);
        declineButton.setMnemonic('D');
        declineButton.setSelected(false);
        declineButton.setActionCommand(DECLINE_ACTION);
        // Only decline gets this panel as a listener; accept has no handler here and depends on
        // addAcceptButtonListener.
        declineButton.addActionListener(this);

        // Grouping the two radio buttons means selecting one deselects the other.
        ButtonGroup termsButtonGroup = new ButtonGroup();
        termsButtonGroup.add(acceptButton);
        termsButtonGroup.add(declineButton);

        // Non Ibm Terms Button
        String nonIBMterms = ResourceManager.getString("read.non.ibm.terms");
        JButtonFocus readnonIBMtermsButton = new JButtonFocus(nonIBMterms);
        readnonIBMtermsButton.setMnemonic('R');
        readnonIBMtermsButton.setSelected(false);
        readnonIBMtermsButton.setActionCommand(NON_IBM_TERMS_ACTION);
        readnonIBMtermsButton.addActionListener(this);

        // Licence Information Button
        String licenseInformation = ResourceManager.getString("read.license.information");
        JButtonFocus licenseInformationButton = new JButtonFocus(licenseInformation);
        licenseInformationButton.setMnemonic('L');
        licenseInformationButton.setSelected(false);
        licenseInformationButton.setActionCommand(LICENSE_INFORMATION_ACTION);
        licenseInformationButton.addActionListener(this);

        // create terms conditions text area
        termsTextArea = new JTextArea();
        // Scroll bars appear only when the loaded text exceeds the visible 18-row area or its
        // width.
        termsScrollPane = new JScrollPane(termsTextArea
                , ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
                , ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        );
        termsTextArea.setEditable(false);
        termsTextArea.setRows(18);
        termsTextArea.setVisible(true);
        termsTextArea.setFocusable(true);

        // Runs after termsScrollPane exists, because loading schedules a scroll of that pane's
        // viewport.
        loadTermsConditions();

        // add accept and decline buttons and text area to the panel
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(10, 10, 10, 10);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;

        JLabel read = new JLabel(ResourceManager.getString("la.read"));
        read.setFocusable(true);
        // The label and the scroll pane span three columns; gridwidth is reset to 1 before the
        // buttons, which stack one per row down to row 5.
        c.gridwidth = 3;
        c.gridy = 0;
        c.gridx = 0;
        panel.add(read, c);

        c.gridy = 1;
        c.gridx = 0;
        panel.add(termsScrollPane, c);

        c.gridwidth = 1;
        c.gridy = 2;
        c.gridx = 0;
        panel.add(readnonIBMtermsButton, c);

        c.gridy = 3;
        c.gridx = 0;
        panel.add(licenseInformationButton, c);

        c.gridy = 4;
        c.gridx = 0;
        panel.add(acceptButton, c);
        c.gridy = 5;
        panel.add(declineButton, c);

        // Provide accessible names for the AWT/Swing components
        acceptButton.getAccessibleContext().setAccessibleName(accept);
        declineButton.getAccessibleContext().setAccessibleName(decline);
        readnonIBMtermsButton.getAccessibleContext().setAccessibleName(nonIBMterms);
        licenseInformationButton.getAccessibleContext().setAccessibleName(licenseInformation);

        // scroll to the start of the JTextArea
        termsTextArea.setCaretPosition(0);

        return panel;
    }

    //*********************************************************
    //*************** Listener Stuff **************************
    //*********************************************************
    public void addAcceptButtonListener(ActionListener l) {
        // Relies on termsConditionsPanel() having run, which the constructor guarantees; the
        // listener is added alongside any existing ones.
        acceptButton.addActionListener(l);
    }


    public void addDeclineButtonListener(ActionListener l) {
        // Handlers added here run together with this panel's own decline handler, which may end
        // the process.
        declineButton.addActionListener(l);
    }


    //*********************************************************
    //*************** Listener Stuff **************************
    //*********************************************************

    public void actionPerformed(ActionEvent evt) {
        // Decline opens a yes/no warning, while each of the other two commands opens a newly
        // created dialog on every click.
        if (evt.getActionCommand() == DECLINE_ACTION) {
            // display confirmation dialog
            String message = ResourceManager.getString("decline.confirmation");
            JOptionPane pane = new JOptionPane(message
                , JOptionPane.WARNING_MESSAGE
                , JOptionPane.YES_NO_OPTION);
            JDialog dialog = pane.createDialog(message);
            // Provide accessible names for the AWT/Swing components
            Component[] comps = pane.getComponents();
            for (int i = 0; i < comps.length; i++) {
                if (comps[i] instanceof JPanel) {
                    Component[] children = ((JPanel) comps[i]).getComponents();
                    for (int j = 0; j < children.length; j++) {
                        if (children[j] instanceof JButton) {
                            JButton button = (JButton) children[j];
                            button.getAccessibleContext().setAccessibleName(message + button.getText());
                        }
                    }
                }
            }
            // show() blocks until the modal dialog is closed, after which the dialog is disposed.
            dialog.show();
            dialog.dispose();
            Object response = JOptionPane.UNINITIALIZED_VALUE;
            // Waits in 100 ms steps while the pane still holds UNINITIALIZED_VALUE; an interrupt
            // is ignored and the wait goes on.
            while ((response = pane.getValue()) == JOptionPane.UNINITIALIZED_VALUE) {
                try {
                    Thread.sleep(100);
                } catch (java.lang.InterruptedException innerE) {
                }
            }
            // 0 is JOptionPane.YES_OPTION, so Yes exits with status 1; No, or closing the dialog,
            // which leaves null, clears both radio buttons so the user has to choose again.
            Integer rint = (Integer) response;
            if (rint != null && 0 == rint.intValue()) {
                System.exit(1);
            } else {
                acceptButton.setSelected(false);
                declineButton.setSelected(false);
                acceptButton.repaint();
                declineButton.repaint();
            }
        } else if (evt.getActionCommand() == NON_IBM_TERMS_ACTION) {
            // show NonIBMTermsDialog
            NonIBMTermsDialog nit = new NonIBMTermsDialog();
            nit.render();
        } else if (evt.getActionCommand() == LICENSE_INFORMATION_ACTION) {
            // show LicenseInformationDialog
            LicenseInformationDialog li = new LicenseInformationDialog();
            // Gives the license dialog the wizard title as its accessible name before it is shown.
            li.getAccessibleContext().setAccessibleName(ResourceManager.getString("wizard.title"));
            li.render();


        }

    }


    /**
     * Load the Terms and Conditions into the JTextArea
     */
    private void loadTermsConditions() {
        // display the Terms and Conditions
        try {
            // The stream is decoded as UTF-16, so the resource has to be stored in that encoding
            // for the text to read correctly.
            InputStream fis = ResourceManager.getLicenseAgreementInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-16"));
            String line;
            // clear old text
            termsTextArea.setText("");
            // read new terms
            while ((line = br.readLine()) != null) {
                // Each line, with its terminator removed by readLine, is passed with a width of
                // 800 to TextUtilities.doTextWrap, and the result is appended.
                termsTextArea.append(TextUtilities.doTextWrap(termsTextArea, 800, line).toString());
            }
            termsTextArea.repaint();
            // scroll to the start of the JTextArea
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    termsScrollPane.getViewport().setViewPosition(new Point(0, 0));
                }
            });
        } catch (Exception e) {
            // catch exception and exit
            e.printStackTrace();
            // Any exception thrown while opening or reading the stream prints its stack trace and
            // ends the process with status 1, so the wizard never shows an empty license.
            System.exit(1);
        }

    }
}
