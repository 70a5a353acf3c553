/*
 * Builds the panel for the SYSTEMZ device type. It takes that type's controller from
 * ControllerFactory, creates a model display panel bound to it, and registers that panel back with
 * the controller through setControlledPanel. A GridBagLayout column then holds a wrapped
 * description, a blank spacer row, the display panel and a help button, whose clicks come back to
 * actionPerformed and open this panel's help page.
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

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class displays the controller for IBM System Z devices
 *
 */
public class SystemZPanel extends TargetPanel implements ActionListener, IConstants {
  
   static final String COPYRIGHT =
      "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
      "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users " +
      "restricted Rights - Use, Duplication or Disclosure restricted by GSA " +
      "ADP Schedule Contract with IBM Corp.";

	private static final long serialVersionUID = 1L;
	private TargetSystemsDisplayPanel targetDisplayPanel;
	static final String targetDisplayPanelTitle = "systemz.collection.Title";
	private static final String HELP_FILE = "mdchelp_system_z.html";

	/**
	 * tc is set first because getContentPanel passes it to the display panel and calls
	 * setControlledPanel on it.
	 */
	public SystemZPanel() {
		tc = ControllerFactory.getController(DeviceType.SYSTEMZ)
		;
		setLayout(new BorderLayout());
		JPanel secondaryPanel = new JPanel();
		secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
		// Placed in WEST of the BorderLayout, the content sits on the left at its preferred width
		// rather than stretching across the panel.
		add(secondaryPanel, BorderLayout.WEST);
	}

	private JPanel getContentPanel() {
		
		JButtonFocus helpButton = new JButtonFocus(ResourceManager
				.getString("help.Button.Text"));
		helpButton.setMnemonic(KeyEvent.VK_H);
		
		targetDisplayPanel = new TargetSystemsModelDisplayPanel<>(tc, targetDisplayPanelTitle);
		tc.setControlledPanel(targetDisplayPanel);

		JPanel contentPanel = new JPanel();		
		contentPanel.setLayout(new GridBagLayout());
		int width = 800;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		JLabelWrappable desc1 = new JLabelWrappable(ResourceManager
				.getString("systemz.collection.Description.1"));
		// Wrap width is 800 - 250 = 550 pixels.
		desc1.setWrapWidth(width - 250);
		desc1.setFocusable(true);

		gbc.gridx = 0;
		gbc.gridy = 0;
		// The description, spacer and display panel span five columns; the width drops back to one
		// before the help button is added.
		gbc.gridwidth = 5;
		contentPanel.add(desc1, gbc);

		gbc.gridy = 1;
		contentPanel.add(new JLabel(), gbc);

		gbc.gridy = 2;
		contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);

		gbc.gridwidth = 1;
		gbc.gridy = 3;
		contentPanel.add(helpButton, gbc);
		helpButton.setActionCommand("HelpButton");
		helpButton.addActionListener(this);
		
		return contentPanel;
	}
	
	public void actionPerformed(ActionEvent evt) {
		if (evt.getActionCommand().equals("HelpButton")) {
			launchHelp(HELP_FILE);
		}
	}
}
