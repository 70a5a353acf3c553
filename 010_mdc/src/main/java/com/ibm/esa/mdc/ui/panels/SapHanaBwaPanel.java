/*
 * Builds the top-level panel for SapHanaBwaTarget collection as one column: a wrapped description,
 * the target list with its buttons, the associated-systems list and a Help button. The value
 * ControllerFactory returns for DeviceType.SAPHANABWA is handed to a
 * SapHanBwaTargetSystemsDisplayPanel, which owns all list behavior. The panel here only lays out
 * those parts, opens the help file on the Help button and forwards updateChild.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.controllers.TargetController;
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

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel which lists the SAP HANA / BWA target systems, lets the user add,
 * edit and remove them, and shows the systems associated with the selected
 * target.
 */
public class SapHanaBwaPanel extends TargetPanel implements
        ActionListener, IConstants {

    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
            + "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - "
            + "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final long serialVersionUID = 1L;

    private SapHanBwaTargetSystemsDisplayPanel targetDisplayPanel;

    static final String targetDisplayPanelTitle = "sapHanaBwa.collection.Title";

    /**
     * help file for SAP HANA / BWA
     */
    private static final String HELP_FILE = "mdchelp_saphanabwa.html";

    /**
     * constructor for SAP HANA / BWA panel
     */
    public SapHanaBwaPanel() {
        super();
        // tc must be set before getContentPanel runs below, because that method passes it to the
        // display panel as a raw TargetController.
        tc = ControllerFactory
                .getController(DeviceType.SAPHANABWA);
        setLayout(new BorderLayout());
        JPanel secondaryPanel= new JPanel();
        secondaryPanel.add(getContentPanel(),BorderLayout.NORTH);
        // add the top panel to the first panel
        add(secondaryPanel, BorderLayout.WEST);
    }

    /**
     * this method creates the content panel used by the panel
     *
     */
    private JPanel getContentPanel() {
        JButtonFocus helpButton = new JButtonFocus(ResourceManager
                .getString("help.Button.Text"));
        helpButton.setMnemonic('H');//$NON-NLS-1$
        targetDisplayPanel = new SapHanBwaTargetSystemsDisplayPanel(
                (TargetController) tc, targetDisplayPanelTitle);
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        int width = 800;
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;

        JLabelWrappable desc1 = new JLabelWrappable(ResourceManager
                .getString("sapHanaBwa.collection.Description.1")); //$NON-NLS-1$
        // The wrap width is 800 - 250 = 550 pixels.
        desc1.setWrapWidth(width - 250);
        desc1.setFocusable(true);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 5;
        contentPanel.add(desc1, gbc);
        gbc.gridy = 1;
        // An empty label in row 1 acts as a spacer between the description and the target list.
        contentPanel.add(new JLabel(), gbc);
        gbc.gridy = 2;
        contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);
        gbc.gridy = 3;
        // getInstanceSystemsPanel is called right after the display panel is built and before
        // anything is shown, so the associated-list model exists before the first selection event.
        contentPanel.add(targetDisplayPanel.getInstanceSystemsPanel(),gbc);
        

        // The Help button takes one column in row 4 instead of spanning all five.
        gbc.gridwidth = 1;


        gbc.gridy = 4;
        contentPanel.add(helpButton, gbc);
        helpButton.setActionCommand("HelpButton");
        helpButton.addActionListener(this);

        return contentPanel;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals("HelpButton")) {
            TargetPanel.launchHelp(HELP_FILE);
        }
    }

    /**
     * Refreshes the associated list from the current selection; it does nothing when no target is
     * selected.
     */
    public void updateChild() {
        targetDisplayPanel.fillAssociatedSystems();
        
    }

}
