/*
 * Builds the TS3500 target page. The constructor first takes the TS3500 controller from
 * ControllerFactory into the inherited field tc. It then lays out one column holding three wrapped
 * description labels, the target systems display built on that controller, and a help button. The
 * help button routes its action command back to this panel's actionPerformed, which opens the
 * TS3500 help file through the inherited launchHelp.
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
 * The TS3500Panel shows the description of TS3500 data collection, the list
 * of configured TS3500 target systems and a button that opens the help file.
 *
 */
public class TS3500Panel
	extends TargetPanel
	implements IConstants, ActionListener {
	
    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final long serialVersionUID = 1L;

	/**
	 * These are resource keys, not text; each is resolved through ResourceManager.getString when
	 * the labels are built.
	 */
	static final String panelDescription_1 = "ts3500.collection.Description.1";
	static final String panelDescription_2 = "ts3500.collection.Description.2";
	static final String panelDescription_3 = "ts3500.collection.Description.3";

	static final String targetDisplayPanelTitle = "ts3500.systems.Title";

	/**
	 * This is only a file name: launchHelp appends it to the install or default directory plus
	 * /docs/en_US/ before opening it in a browser.
	 */
	private static final String HELP_FILE = "mdchelp_ts3500.html";

	private TargetSystemsDisplayPanel targetDisplayPanel;

	public TS3500Panel() {
		super();

		// This must run before getContentPanel, because the systems display panel is built from
		// tc; otherwise it would receive the null that TargetPanel starts tc with.
		tc = ControllerFactory.getController(DeviceType.TS3500);
		setLayout(new BorderLayout());
		
		JPanel secondaryPanel = new JPanel();
		secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
				
		add(secondaryPanel, BorderLayout.WEST);
	}

	/**
	 * Returns display panel for TargetConfig class. This panel contains
	 * all Widgets and display classes.
	 */
	private JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		// Wrap width for the description labels: 800 - 250 = 550.
		int width = 800;

		JButtonFocus helpButton =
			new JButtonFocus(ResourceManager.getString("help.Button.Text"));
		helpButton.setMnemonic(KeyEvent.VK_H);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		JLabelWrappable desc1 =
			new JLabelWrappable(ResourceManager.getString(panelDescription_1));
		desc1.setWrapWidth(width - 250);

		JLabelWrappable desc2 =
			new JLabelWrappable(ResourceManager.getString(panelDescription_2));
		desc2.setWrapWidth(width - 250);
		
		JLabelWrappable desc3 =
			new JLabelWrappable(ResourceManager.getString(panelDescription_3));
		desc3.setWrapWidth(width - 250);

		
		targetDisplayPanel = new TargetSystemsModelDisplayPanel<>(
			tc, targetDisplayPanelTitle);

		// Set some accessibility preferences and relationships
		desc1.setFocusable(true);
		desc2.setFocusable(true);
		desc3.setFocusable(true);

		desc1.setLabelFor(targetDisplayPanel);
		desc2.setLabelFor(targetDisplayPanel);
		desc3.setLabelFor(targetDisplayPanel);

		// All rows share column 0 and a span of three, and only gridy changes, so the
		// descriptions, the systems list and the help button stack from top to bottom.
		gbc.gridwidth = 3;

		gbc.gridx = 0;
		gbc.gridy = 0;
		contentPanel.add(desc1, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		contentPanel.add(desc2, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		contentPanel.add(desc3, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);

		// With the horizontal fill still set, the help button would stretch across the column; the
		// northwest anchor keeps it at the left.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 4;
		contentPanel.add(helpButton, gbc);
		
		// Must match the string tested in actionPerformed.
		helpButton.setActionCommand("HelpButton");
		helpButton.addActionListener(this);

		

		return contentPanel;
	}
	
	/**
	 * Processes action events
	 * 
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getActionCommand().equals("HelpButton")) {
			launchHelp(HELP_FILE);
		}
	}
}
