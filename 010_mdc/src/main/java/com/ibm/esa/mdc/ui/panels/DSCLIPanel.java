/*
 * Builds the DS CLI collection page: two wrapped descriptions, a prerequisite location panel, a
 * target systems display panel and a help button, stacked in one column. The constructor fetches
 * the DS CLI controller from the factory into the inherited field tc. It then builds the content,
 * handing that same controller to both sub-panels so they share its state. The help button is
 * routed back to this panel's actionPerformed, which opens the DS CLI help page.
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
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
* Displays the DS CLI Panel within a wizard
*/
public class DSCLIPanel
extends TargetPanel
implements IConstants {
    /**
     * Copyright
     */
    static final String COPYRIGHT =
    "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
    "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. "
    + "US Government Users restricted Rights - Use, Duplication or Disclosure "
    + "restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final long serialVersionUID = 1L;
    static final String panelDescription_1 = "dscli.collection.Description.1";
    static final String panelDescription_2 = "dscli.collection.Description.2";
    static final String targetPrereqPanelTitle = "dscli.Location.Title";
    static final String targetDisplayPanelTitle = "dscli.systems.Title";
    private static final String HELP_FILE = "mdchelp_ibmds68kstoragesystems.html";
    private TargetSystemsDisplayPanel targetDisplayPanel;
    private PrereqLocationPanel prereqLocationPanel;


    /**
     * Construct DSCLIPanel object
     */
    public DSCLIPanel() {
        // tc must be assigned before getContentPanel runs, because the content panel passes it to
        // both sub-panels and registers the display panel with it.
        tc = ControllerFactory.getController(DeviceType.DSCLI);
        setLayout(new BorderLayout());
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(getContentPanel() ,BorderLayout.NORTH);
        add(secondaryPanel, BorderLayout.WEST);
    }


    /**
     * Layout this panel and define the elements that will be contained in
     * this panel
     * @return a <code>JPanel</code> that contains the descriptions, the
     * location and target system panels and the help button
     */
    private JPanel getContentPanel() {

        final JPanel contentPanel = new JPanel();

        contentPanel.setLayout(new GridBagLayout());
        // Both descriptions wrap at 800 - 250 = 550.
        int width = 800;
        JButtonFocus helpButton = new JButtonFocus
        (ResourceManager.getString("help.Button.Text"));
        helpButton.setMnemonic(KeyEvent.VK_H);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        // HORIZONTAL fill stretches the descriptions and sub-panels to the column width; it is
        // reset to NONE before the help button so the button keeps its natural size.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        targetDisplayPanel = new TargetSystemsModelDisplayPanel
            (this.tc, targetDisplayPanelTitle);
        JLabelWrappable desc1 = new JLabelWrappable(ResourceManager.getString(panelDescription_1));
        desc1.setWrapWidth(width - 250);
        JLabelWrappable desc2 = new JLabelWrappable(ResourceManager.getString(panelDescription_2));
        desc2.setWrapWidth(width - 250);
        desc1.setFocusable(true);
        desc2.setFocusable(true);
        // The display panel is registered with the controller before the location panel is built
        // with the same controller.
        tc.setControlledPanel(targetDisplayPanel);
        prereqLocationPanel = new PrereqLocationPanel(tc, targetPrereqPanelTitle);
        desc1.setLabelFor(prereqLocationPanel);
        desc2.setLabelFor(prereqLocationPanel);
        // A gridwidth of 3 with gridx 0 makes each component span the full row; gridy 0 to 4 then
        // stacks them top to bottom.
        gbc.gridwidth = 3;
        gbc.gridx = 0;
        gbc.gridy = 0;
        contentPanel.add(desc1, gbc);
        gbc.gridy = 1;
        contentPanel.add(desc2, gbc);
        gbc.gridy = 2;
        contentPanel.add(prereqLocationPanel.prereqLocationPanel(), gbc);
        gbc.gridy = 3;
        contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridy = 4;
        contentPanel.add(helpButton, gbc);
        helpButton.setActionCommand("HelpButton");
        helpButton.addActionListener(this);

        return contentPanel;
    }


    /**
     * Called when events such as the help button is pressed.
     * @param evt an ActionEvent object describing the event source.
     */
    public void actionPerformed(ActionEvent evt) {
        // Only the "HelpButton" command is handled; any other action command is ignored.
        if (evt.getActionCommand().equals("HelpButton"))
        {
            launchHelp(HELP_FILE);
        }
    }
}
