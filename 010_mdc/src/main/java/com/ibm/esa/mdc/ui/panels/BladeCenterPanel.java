/*
 * Builds the BladeCenter collection panel: a wrapped description, a display panel of target
 * systems tied to the BladeCenter controller, and a Help button, stacked in one GridBag column.
 * The controller is fetched into the inherited tc before the content is built, because the display
 * panel is constructed with it. Help clicks are matched by action command and open the BladeCenter
 * help page.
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

public class BladeCenterPanel extends TargetPanel implements IConstants, ActionListener {

    private static final long serialVersionUID = 1L;

    static final String panelDescription_1 = "bladecenter.collection.Description.1";
    static final String targetDisplayPanelTitle = "bladecenter.systems.Title";
    private static final String HELP_FILE = "mdchelp_bladecenters.html";
    private TargetSystemsDisplayPanel targetDisplayPanel;

    public BladeCenterPanel() {
        // Must precede getContentPanel, which passes tc to the display panel.
        tc = ControllerFactory.getController(DeviceType.BLADECENTER);

        this.setLayout(new BorderLayout());

        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(getContentPanel(), "North");
        // The West region gives the content its preferred width rather than the full panel width.
        this.add(secondaryPanel, "West");
    }

    private JPanel getContentPanel() {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        int width = 800;
        JButtonFocus helpButton =
                new JButtonFocus(ResourceManager.getString("help.Button.Text")); //$NON-NLS-1$
        helpButton.setMnemonic(KeyEvent.VK_H);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;

        JLabelWrappable desc1 =
                new JLabelWrappable(ResourceManager.getString(panelDescription_1));
        // The description wraps at 800 - 250 = 550.
        desc1.setWrapWidth(width - 250);

        targetDisplayPanel =
                new TargetSystemsModelDisplayPanel<>(tc, targetDisplayPanelTitle);
        desc1.setFocusable(true);
        // Making the description focusable and labelling the display panel with it lets keyboard
        // and assistive users reach the text tied to that panel.
        desc1.setLabelFor(targetDisplayPanel);

        // start 1st row
        gbc.gridwidth = 3;
        gbc.gridx = 0;
        gbc.gridy = 0;
        contentPanel.add(desc1, gbc);

        // start 2nd row
        gbc.gridy = 1;
        contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);

        // start 3rd row
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridy = 2;
        contentPanel.add(helpButton, gbc);
        helpButton.setActionCommand("HelpButton");
        helpButton.addActionListener(this);

        return contentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Only the Help button's action command is handled; any other command is ignored.
        if (evt.getActionCommand().equals("HelpButton")) {
            TargetPanel.launchHelp(HELP_FILE);
        }
    }
}
