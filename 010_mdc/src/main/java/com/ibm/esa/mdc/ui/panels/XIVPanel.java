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
 * Contains functionality for collection from XIV storage systems.
 */
public class XIVPanel extends TargetPanel implements IConstants {

  static final String COPYRIGHT = 
    "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73," +
    " 5639-N89 (C) COPYRIGHT 2010, 2010. " +
    " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  /** The Generated serialVersionUID */
  private static final long serialVersionUID = 1L;
	
  /** Property name for the first description of the panel. */
  static final String panelDescription_1 = "xiv.collection.Description.1";
  /** Property name for the second description of the panel. */
  static final String panelDescription_2 = "xiv.collection.Description.2";
  static final String targetPrereqPanelTitle = "xiv.Location.Title";
  static final String targetDisplayPanelTitle = "xiv.systems.Title";

  private static final String HELP_FILE = "mdchelp_xiv.html";
  
  private TargetSystemsDisplayPanel targetDisplayPanel;
  private PrereqLocationPanel prereqLocationPanel;

  /**
   * Creates panel for adding XIV Storage systems.
   */
  public XIVPanel() {
	// tc must be set before getContentPanel runs, because the list and prerequisite panels are
	// built from it.
	tc = ControllerFactory.getController(DeviceType.XIV);
	setLayout( new BorderLayout() );
    JPanel secondaryPanel = new JPanel();
    secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
    // WEST keeps the content at its preferred width on the left instead of stretching it across
    // the panel.
    add(secondaryPanel, BorderLayout.WEST);
  }

  /**
   * Create the main panel including the help button. 
   * @return JPanel
   */
  private JPanel getContentPanel() {
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout( new GridBagLayout() );
    // The descriptions wrap at 550, which is this width less 250.
    int width = 800;

    // Create Help button.
    JButtonFocus helpButton = new JButtonFocus( ResourceManager.getString("help.Button.Text") );
       
	// ****** Set labels ********* //
	
	helpButton.setMnemonic( KeyEvent.VK_H );

   
	// ************ Set container hierarchy ************* //	
	GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(5,5,5,5);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    
    // Descriptions.
    JLabelWrappable desc1 = new JLabelWrappable( ResourceManager.getString(panelDescription_1) );
    desc1.setWrapWidth(width - 250);
    JLabelWrappable desc2 = new JLabelWrappable( ResourceManager.getString(panelDescription_2) );
    desc2.setWrapWidth(width - 250);

    // Display XIV Systems panel.
    targetDisplayPanel = new TargetSystemsModelDisplayPanel<>(tc, targetDisplayPanelTitle);
    // The controller is told which display panel it drives before the panels are laid out.
    tc.setControlledPanel(targetDisplayPanel);
    prereqLocationPanel = new PrereqLocationPanel(tc, targetPrereqPanelTitle);
    
    desc1.setFocusable(true);
    desc2.setFocusable(true);
    desc1.setLabelFor(targetDisplayPanel);
    desc2.setLabelFor(targetDisplayPanel);

    // One component per row.
    gbc.gridwidth = 3;
    gbc.gridx = 0;
    
    // Add content to the individual panels.
    gbc.gridy = 0;
    contentPanel.add(desc1, gbc);
    gbc.gridy = 1;
    contentPanel.add(desc2, gbc);
    gbc.gridy = 2;
    contentPanel.add(prereqLocationPanel.prereqLocationPanel(), gbc);
    gbc.gridy = 3;
    contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);
    
    // Add the help button to the bottom of the panel.
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridy = 4;
    contentPanel.add(helpButton, gbc);

    // Create action listener for the help button.
    helpButton.setActionCommand("HelpButton");
    // The help button reports to this panel, whose actionPerformed handles only the "HelpButton"
    // command.
    helpButton.addActionListener(this);
  
    // We're done.
    return contentPanel;
  }
  
  /**
   * Processes an action event triggered by user action upon components in the
   * panel.
   * 
   * @param evt
   *          action event triggered on components of this panel
   */
  public void actionPerformed(ActionEvent evt) {
	if (evt.getActionCommand().equals("HelpButton")) {
      TargetPanel.launchHelp(HELP_FILE);
	}
  }
}
