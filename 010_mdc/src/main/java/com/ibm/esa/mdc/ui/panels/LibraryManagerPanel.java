/*
 * Builds the panel for tape library manager targets. The constructor stores the library-manager
 * controller from ControllerFactory in tc and then builds the content. getContentPanel stacks two
 * wrapped descriptions, a TargetSystemsModelDisplayPanel built from that controller, and a Help
 * button in a single GridBag column. The Help button is wired back to actionPerformed, which opens
 * this panel's help page.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JLabelWrappable;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
 * This class provides the panel used by tape library manager targets.
 */
public class LibraryManagerPanel 
    extends TargetPanel implements IConstants, ActionListener
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private static final long serialVersionUID = 1L;

    static final String panelDescription_1 = "lm.collection.Description.1";
    static final String panelDescription_2 = "lm.collection.Description.2";
    static final String targetDisplayPanelTitle = "lm.systems.Title";

    /**
     * Help file which describes the tape library manager target Panel.
     */
    private static final String HELP_FILE = "mdchelp_3xxxtape.html";

    private TargetSystemsDisplayPanel targetDisplayPanel;
    /**
     * Constructor
     */
    public LibraryManagerPanel()
    {
    	// This must run before getContentPanel below, because the target display panel is
    	// constructed from tc.
    	tc = ControllerFactory.getController(DeviceType.LIBRARYMANAGER);
        setLayout(new BorderLayout());
        JPanel jp = new JPanel();
        jp.add(getContentPanel(), BorderLayout.NORTH);
        // Adding the content in the WEST region keeps it at its preferred width instead of
        // stretching it across the panel.
        add(jp, BorderLayout.WEST);
    }
    /**
     *  Method constructs and displays main panel
     */
    private JPanel getContentPanel()
    {
    	JPanel contentPanel = new JPanel();
    	contentPanel.setLayout(new GridBagLayout());
        // Build the main panel, including descriptions, target list and help button
        int width = 800;

        // Create a Help button
        JButtonFocus helpButton = new JButtonFocus(ResourceManager.getString("help.Button.Text"));
        helpButton.setMnemonic( KeyEvent.VK_H );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;

        JLabelWrappable desc1 = new JLabelWrappable(ResourceManager.getString(panelDescription_1));
        // Both descriptions wrap at 800 - 250 = 550 pixels.
        desc1.setWrapWidth(width - 250);

        JLabelWrappable desc2 = new JLabelWrappable(ResourceManager.getString(panelDescription_2));
        desc2.setWrapWidth(width - 250);
        // The display panel is kept in a field so it can serve as the label target for both
        // descriptions.
        targetDisplayPanel =                     new TargetSystemsModelDisplayPanel(tc, targetDisplayPanelTitle);
 // Make the descriptions focusable and label the target display panel with them.
        desc1.setFocusable(true);
        desc2.setFocusable(true);
        desc1.setLabelFor(targetDisplayPanel);
        desc2.setLabelFor(targetDisplayPanel);



        // The same constraints object is reused for every row, so each row below also spans three
        // columns and starts at column 0.
        gbc.gridwidth = 3;
        gbc.gridx = 0;
        gbc.gridy = 0;
        contentPanel.add(desc1, gbc);

        gbc.gridy = 1;
        contentPanel.add(desc2, gbc);

        gbc.gridy = 2;
        // targetDisplayPanel() supplies the component that is actually added to the layout.
        contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);

        gbc.gridy = 3;

        // add button to main panel
        gbc.fill = GridBagConstraints.NONE;
        // The earlier change to fill NONE keeps the Help button at its preferred size, and the
        // WEST anchor keeps it at the left of its row.
        contentPanel.add(helpButton, gbc);
        helpButton.setActionCommand("HelpButton");
        helpButton.addActionListener(this);
    	return contentPanel;
    }
    public void actionPerformed(final ActionEvent evt)
    {
        // Only the Help command is handled here; any other action command is ignored.
        if (evt.getActionCommand().equals("HelpButton"))
        {
            TargetPanel.launchHelp(HELP_FILE);
        }
    }
}
