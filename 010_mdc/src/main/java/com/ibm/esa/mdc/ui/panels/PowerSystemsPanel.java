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

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * This class encapsulates the Power Systems panel and components.
 */
public class PowerSystemsPanel extends TargetPanel implements IConstants, ActionListener {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
			+ "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final long serialVersionUID = 1L;

	private static PowerSystemsPanel instance;

	// High level panel container.
	JPanel primaryPanel = new JPanel();

	// Secondary container.
	JPanel secondaryPanel;

	boolean repaintNeeded = false;

	private static final String HELP_FILE = "mdchelp_power_systems.html";

	Action selectLine;

	private TargetSystemsDisplayPanel targetDisplayPanel;

	static final String targetDisplayPanelTitle = "power.collection.Title";

	/**
	 * Instantiate the single instance of this Singleton, returning its current value.
	 * 
	 * @return - The current value of this Singleton.
	 */
	public static PowerSystemsPanel getInstance() {
		// Lazy, unsynchronized creation, so calls must come from a single thread, normally the
		// event dispatch thread.
		if (instance == null) {
			instance = new PowerSystemsPanel();
		}
		return instance;
	}

	/**
	 * Constructs an instance of this class.
	 */
	protected PowerSystemsPanel() {
		// obtain power systems controller from controller factory
		tc = ControllerFactory.getController(DeviceType.POWERSYSTEM);

		// Must be created before getContentPanel runs, because that method labels and embeds this
		// panel.
		targetDisplayPanel = new TargetSystemsModelDisplayPanel<>(tc, targetDisplayPanelTitle);

		// The controller keeps a reference to the panel it drives.
		tc.setControlledPanel(targetDisplayPanel);

		// Use border layout as top-level container
		setLayout(new BorderLayout());

		// Use secondary panel for the content.
		secondaryPanel = getContentPanel();

		primaryPanel.add(secondaryPanel, BorderLayout.NORTH);

		add(primaryPanel, BorderLayout.WEST);
	}

	/**
	 * Render the content panel for viewing.
	 * 
	 * @return JPanel - The populated panel.
	 */
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		JButtonFocus helpButton = new JButtonFocus(ResourceManager.getString("help.Button.Text"));
		helpButton.setMnemonic(KeyEvent.VK_H);

		contentPanel.setLayout(new GridBagLayout());

		int width = 800;
		// Create, define, and add GridBagConstraints.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		JLabelWrappable desc1 = new JLabelWrappable(ResourceManager.getString("power.collection.Description.1"));
		// Wraps at 800 - 250 = 550 pixels; desc3 uses the same width.
		desc1.setWrapWidth(width - 250);

		JLabelWrappable desc3 = new JLabelWrappable(ResourceManager.getString("power.collection.Description.3"));
		desc3.setWrapWidth(width - 250);

		desc1.setFocusable(true);
		desc3.setFocusable(true);

		desc1.setLabelFor(targetDisplayPanel);
		desc3.setLabelFor(targetDisplayPanel);

		gbc.gridx = 0;
		gbc.gridy = 0;
		// gridwidth 3 stays in effect for every later row, so the display panel and help button
		// also span three columns.
		gbc.gridwidth = 3;
		contentPanel.add(desc1, gbc);

		gbc.gridy = 1;
		contentPanel.add(desc3, gbc);

		gbc.gridy = 2;
		contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);

		// Help button keeps its natural size.
		gbc.fill = GridBagConstraints.NONE;

		// The help button reuses the WEST anchor and, with fill NONE, stays at the left of its
		// row.
		gbc.gridy = 3;
		contentPanel.add(helpButton, gbc);

		helpButton.setActionCommand("HelpButton");
		helpButton.addActionListener(this);

		return contentPanel;
	}

	/**
	 * Handle events for this panel's actions.
	 * 
	 * @param evt - The event that triggered this invocation.
	 */
	public void actionPerformed(ActionEvent evt) {
		// Only the help button is handled here; other commands are ignored.
		if (evt.getActionCommand().equals("HelpButton")) {
			launchHelp(HELP_FILE);
		}
	}
}
