/*
 * Builds the IBM i collection tab: a wrapped description, the target-systems panel and a help
 * button, stacked in one grid column. The constructor obtains the IBM i controller from the
 * factory into the inherited tc before building the content. It must do so first, because the
 * display panel is created with that controller and then registered back with it through
 * setControlledPanel. This panel's own actionPerformed handles only the help button, opening this
 * tab's help page.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.controllers.IBMiController;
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

public class IBMiPanel extends TargetPanel implements ActionListener, IConstants {

	private static final long serialVersionUID = 1L;

	private TargetSystemsDisplayPanel targetDisplayPanel;
	
	/* Title string */
	final static String targetDisplayPanelTitle = "ibmi.collection.Title";

	///Help file for this panel
	private final static String HELP_FILE = "mdchelp_ibmi.html";	

	public IBMiPanel() {
		super();
		// tc must be assigned before getContentPanel runs, since both the display panel and
		// setControlledPanel use it. The cast throws ClassCastException if the factory returns
		// another controller type.
		tc = (IBMiController) ControllerFactory.getController(DeviceType.IBMI);
			
		setLayout(new BorderLayout());

		JPanel secondaryPanel = new JPanel();
		secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);

		add(secondaryPanel, BorderLayout.WEST);
	}

	/**
	 * Create the content panel to hold contents
	 */
	private JPanel getContentPanel() {
		JButtonFocus helpButton = new JButtonFocus(ResourceManager.getString("help.Button.Text"));
		helpButton.setMnemonic(KeyEvent.VK_H);

		// Two-way link: the panel is built on the controller, and the controller is then told
		// which panel it drives.
		targetDisplayPanel = new TargetSystemsModelDisplayPanel(tc, targetDisplayPanelTitle); // Display the model only targets
		tc.setControlledPanel(targetDisplayPanel);
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		final int width = 800;

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		//Create the description label and set the wrap width so the label wraps onto the next line
		JLabelWrappable desc1 = new JLabelWrappable(ResourceManager.getString("ibmi.collection.Description.1"));
		// The description wraps at 800 - 250 = 550 pixels.
		desc1.setWrapWidth(width - 250);
        desc1.setFocusable(true);
		
		gbc.gridx = 0; 
		gbc.gridy = 0;
		gbc.gridwidth = 5;
		contentPanel.add(desc1, gbc);

		// ---------------------------------------------------------------------
		// Targets section of the panel
		
		gbc.gridy = 1;
		// An empty label fills row 1 as a spacer between the description and the targets panel.
		contentPanel.add(new JLabel(), gbc);
		gbc.gridy = 2;
		contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);

		// ---------------------------------------------------------------------
		// Help button
		
		gbc.gridwidth = 1;
		gbc.gridy = 3;
		contentPanel.add(helpButton, gbc);
		helpButton.setActionCommand("HelpButton");
		helpButton.addActionListener(this);
		
		return contentPanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		
		// Only the help command is handled; any other command does nothing.
		if (evt.getActionCommand().equals("HelpButton")) {
			TargetPanel.launchHelp(HELP_FILE);
		}
	}
}
