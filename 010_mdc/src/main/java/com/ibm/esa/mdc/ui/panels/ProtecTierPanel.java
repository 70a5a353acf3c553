/*
 * Lays out the ProtecTier target page: two wrapped description lines, a target list panel bound to
 * the PROTECTIER controller, and a help button. The constructor stores that controller in tc
 * before getContentPanel runs, because the display panel is built from it.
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

public class ProtecTierPanel extends TargetPanel implements IConstants, ActionListener {
    
	static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
			"(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final long serialVersionUID = 1L;

    static final String panelDescription_1 = "pt.collection.Description.1";
    static final String panelDescription_2 = "pt.collection.Description.2";
    
    static final String targetDisplayPanelTitle = "pt.systems.Title";
    
	/**
	 * Help page that the help button opens through launchHelp.
	 */
	private static final String HELP_FILE = "mdchelp_protec.html";

    
    TargetSystemsDisplayPanel targetDisplayPanel;
 
    public ProtecTierPanel() {
        tc = ControllerFactory.getController(DeviceType.PROTECTIER);
        setLayout(new BorderLayout());
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
        // Placing the content in the WEST region keeps it at its preferred width on the left
        // instead of stretching it across the page.
        add(secondaryPanel, BorderLayout.WEST);
    }
    
	private JPanel getContentPanel() {

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        
        // Both descriptions wrap at 550, that is 800 minus 250.
        int width = 800;

        JButtonFocus helpButton = new JButtonFocus(ResourceManager.getString("help.Button.Text"));
        helpButton.setMnemonic(KeyEvent.VK_H);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;

        JLabelWrappable desc1 = new JLabelWrappable(ResourceManager.getString(panelDescription_1));
        desc1.setWrapWidth(width - 250);
        JLabelWrappable desc2 = new JLabelWrappable(ResourceManager.getString(panelDescription_2));
        desc2.setWrapWidth(width - 250);

		targetDisplayPanel = new TargetSystemsModelDisplayPanel(tc, targetDisplayPanelTitle); 
        
        // Making the labels focusable and pointing them at the target panel lets keyboard users
        // reach the description text.
        desc1.setFocusable( true);
        desc2.setFocusable( true);
        desc1.setLabelFor( targetDisplayPanel);
        desc2.setLabelFor( targetDisplayPanel);
        
        //  row 1
        gbc.gridx = 0;
        gbc.gridy = 0;
        contentPanel.add(desc1, gbc);
        //  row 2
        gbc.gridy = 1;
        contentPanel.add(desc2, gbc);        
        // row 3
        gbc.gridy = 2;
        // The panel returned by targetDisplayPanel() is added here, not the display panel object
        // itself.
        contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);
        
        // row 4
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridy = 3;
        contentPanel.add(helpButton, gbc);
        helpButton.setActionCommand("HelpButton");
        helpButton.addActionListener(this);
		
        return contentPanel;
	}
        
	@Override
	public void actionPerformed(ActionEvent evt) {
        // Only the help command is handled; any other command is ignored.
        if (evt.getActionCommand().equals("HelpButton")) {
        	launchHelp(HELP_FILE);
        } 
	}
    
}
