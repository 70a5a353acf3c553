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
 * A device kind's page with a description, the target list and a help button (the management
 * console and N series pages).
 */
public class TargetListPanel extends TargetPanel implements IConstants,
		ActionListener {


	private static final long serialVersionUID = 1L;
	private final String panelDescription_1;
	private final String targetDisplayPanelTitle;
	private final String helpFile;

	private TargetSystemsDisplayPanel targetDisplayPanel;

	/** The page of the device kind, with the message keys of its description and list title. */
	protected TargetListPanel(DeviceType deviceType, String panelDescription_1, String targetDisplayPanelTitle,
			String helpFile) {
		this.panelDescription_1 = panelDescription_1;
		this.targetDisplayPanelTitle = targetDisplayPanelTitle;
		this.helpFile = helpFile;
		// tc must be set before getContentPanel, which builds the target display from it.
		tc = ControllerFactory.getController(deviceType);
		setLayout(new BorderLayout());
		JPanel secondaryPanel = new JPanel();
		secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
		this.add(secondaryPanel, BorderLayout.WEST);
	}

	/**
	 * The content panel for the device kind's systems
	 * 
	 * @return the device kind's panel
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
		// The description wraps at 800 - 250 = 550 pixels.
		desc1.setWrapWidth(width - 250);
		targetDisplayPanel = new TargetSystemsModelDisplayPanel<>(tc,
				targetDisplayPanelTitle);
		// Made focusable so keyboard and screen-reader users reach the description, which labels
		// the target list.
		desc1.setFocusable(true);
		desc1.setLabelFor(targetDisplayPanel);
		// Every row spans three grid columns.
		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;
		contentPanel.add(desc1, gbc);
		gbc.gridy = 1;
		contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);
		// The help button keeps its preferred size at the west edge instead of stretching across
		// the row.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridy = 2;
		contentPanel.add(helpButton, gbc);
		helpButton.setActionCommand("HelpButton");
		helpButton.addActionListener(this);

		return contentPanel;
	} /* getContentPanel */

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Only the help command is handled. Any other command is ignored.
		if (evt.getActionCommand().equals("HelpButton")) {
			launchHelp(helpFile);
		}
	}

} /* TargetListPanel */
