/*
 * Builds the collection panel for the SMCLI device type. The constructor first fetches the SMCLI
 * controller into the inherited tc. getContentPanel then stacks two wrapped description labels, a
 * prerequisite location panel, a target systems display panel and a help button in a single
 * GridBag column. The display panel is registered with the controller as its controlled panel. The
 * help button routes back through actionPerformed, which opens this panel's help page.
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

import javax.swing.JPanel;

public class SMCLIPanel extends TargetPanel implements IConstants
{
  static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
  private static final long serialVersionUID = 1L;
  static final String panelDescription_1 = "smcli.collection.Description.1";
  static final String panelDescription_2 = "smcli.collection.Description.2";
  static final String targetPrereqPanelTitle = "smcli.Location.Title";
  static final String targetDisplayPanelTitle = "smcli.systems.Title";
  
  private final static String HELP_FILE = "mdchelp_ibmds345kstoragesystems.html";
  private PrereqLocationPanel prereqLocationPanel;
  private TargetSystemsDisplayPanel targetDisplayPanel;    
  public SMCLIPanel()
  {
	  // tc must be set before getContentPanel runs, because that method passes it to both
	  // sub-panels and calls setControlledPanel on it.
	  tc = ControllerFactory.getController(DeviceType.SMCLI);
      setLayout(new BorderLayout());
      JPanel secondaryPanel = new JPanel();
      // secondaryPanel keeps JPanel's default FlowLayout and sits on the WEST edge, so the content
      // stays at its preferred size on the left instead of stretching with the window.
      secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
      add(secondaryPanel, BorderLayout.WEST);
  }
  
  private JPanel getContentPanel()
  {
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new GridBagLayout());
    
    // Both descriptions wrap at width - 250, which is 550 pixels.
    int width = 800;
    // create help button
    JButtonFocus helpButton = new JButtonFocus(ResourceManager.getString("help.Button.Text"));
    helpButton.setMnemonic('H');
    // layout it all
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new java.awt.Insets(5, 5, 5, 5);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    
    JLabelWrappable desc1 = new JLabelWrappable(ResourceManager.getString(panelDescription_1));
    desc1.setWrapWidth(width - 250);
    JLabelWrappable desc2 = new JLabelWrappable(ResourceManager.getString(panelDescription_2));
    desc2.setWrapWidth(width - 250);
    targetDisplayPanel = new TargetSystemsModelDisplayPanel(tc,targetDisplayPanelTitle);
    tc.setControlledPanel(targetDisplayPanel);

    prereqLocationPanel = new PrereqLocationPanel(tc,targetPrereqPanelTitle);

    desc1.setFocusable(true);
    desc2.setFocusable(true);
    desc1.setLabelFor(targetDisplayPanel);
    desc2.setLabelFor(targetDisplayPanel);
    
    // gridwidth 3 and HORIZONTAL fill carry over to every later row, so each row spans the same
    // three columns and stretches to the widest one.
    gbc.gridwidth = 3;
    gbc.gridx = 0;
    gbc.gridy = 0;
    contentPanel.add(desc1, gbc);
    gbc.gridy = 1;
    contentPanel.add(desc2, gbc);
   
    gbc.gridy = 2;
    contentPanel.add(prereqLocationPanel.prereqLocationPanel(), gbc);
    
    gbc.gridy = 3;
    contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);
    
    // Switching fill to NONE keeps the help button at its own size, and the WEST anchor set above
    // keeps it left aligned.
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridy = 4;
    contentPanel.add(helpButton, gbc);
    helpButton.setActionCommand("HelpButton");
    helpButton.addActionListener(this);
   
    return contentPanel;
    
  }


  public void actionPerformed(ActionEvent evt)
  {

	// Only the help button's action command is handled; any other command is ignored.
	if (evt.getActionCommand().equals("HelpButton"))
	  {
        launchHelp(HELP_FILE);
	  }
  }
  
  
}
