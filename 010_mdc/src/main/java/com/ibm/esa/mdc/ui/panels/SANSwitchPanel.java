/*
 * Builds the SAN switch collection page: a wrapped description, a list of target systems tied to
 * the SAN switch controller, and a Help button. The constructor first obtains the controller and
 * then lays out the content, which hands that controller to the target display panel. The Help
 * button opens the SAN switch help page through the inherited launchHelp.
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

public class SANSwitchPanel extends TargetPanel implements IConstants,
		ActionListener {

	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	private static final long serialVersionUID = 1L;
	static final String panelDescription_1 = "sanswitch.collection.Description.1";
	static final String targetDisplayPanelTitle = "sanswitch.systems.Title";
	private static final String HELP_FILE = "mdchelp_sanswitches.html";

	private TargetSystemsDisplayPanel targetDisplayPanel;

	public SANSwitchPanel() {
		// Must come before getContentPanel, which passes tc to the target display panel.
		tc = ControllerFactory.getController(DeviceType.SANSWITCH);
		setLayout(new BorderLayout());
		JPanel secondaryPanel = new JPanel();
		secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
		// Placing the content in the WEST region keeps it at its preferred width on the left
		// instead of stretching it across the panel.
		this.add(secondaryPanel, BorderLayout.WEST);
	}

	/**
	 * The content panel for the SAN switch systems
	 * 
	 * @return SAN switch panel
	 */
	private JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());

		final int width = 800;

		// create and set up the help button
		JButtonFocus helpButton = new JButtonFocus(
				ResourceManager.getString("help.Button.Text"));
		helpButton.setMnemonic(KeyEvent.VK_H);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		JLabelWrappable desc1 = new JLabelWrappable(
				ResourceManager.getString(panelDescription_1));
		// With width 800, the description wraps at 550 pixels.
		desc1.setWrapWidth(width - 250);
		targetDisplayPanel = new TargetSystemsModelDisplayPanel<>(tc,
				targetDisplayPanelTitle);
		desc1.setFocusable(true);
		desc1.setLabelFor(targetDisplayPanel);
		// Spanning three columns lets the description and the systems list share the full row
		// width.
		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;
		contentPanel.add(desc1, gbc);
		gbc.gridy = 1;
		contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);
		// The Help button keeps its natural size and, with the WEST anchor, sits at the left of
		// its row.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridy = 2;
		contentPanel.add(helpButton, gbc);
		helpButton.setActionCommand("HelpButton");
		helpButton.addActionListener(this);

		return contentPanel;
	} /* getContentPanel */

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Only the HelpButton command is handled; any other command is ignored.
		if (evt.getActionCommand().equals("HelpButton")) {
			launchHelp(HELP_FILE);
		}
	}

} /* SANSwitchPanel */
