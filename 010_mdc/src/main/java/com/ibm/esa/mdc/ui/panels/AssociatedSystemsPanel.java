/*
 * Builds the associated systems page: a wrapped description, a TargetSystemsTypeDisplayPanel
 * driven by an AssociatedSystemsController, and a Help button. The constructor stores the
 * controller in the inherited tc before building the content, because the display panel is created
 * from it. The Help button's action command routes back to actionPerformed, which opens this
 * page's help file.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.controllers.AssociatedSystemsController;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JLabelWrappable;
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

public class AssociatedSystemsPanel extends TargetPanel implements IConstants, ActionListener {

  static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010. "
                                  + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static final long     serialVersionUID              = 1L;
  /**
   * Resource key for the opening text, looked up through ResourceManager.
   */
  static final String           panelDescription_1 = "asssys.collection.Description.1";

  /**
   * Handed unchanged to TargetSystemsTypeDisplayPanel as its title.
   */
  static final String           targetDisplayPanelTitle       = "asssys.systems.Title";

  private static final String   HELP_FILE                     = "mdchelp_associated_systems.html";

  private TargetSystemsTypeDisplayPanel targetDisplayPanel;

  /**
   * Constructor - Instantiates the Associated Systems panel.
   *
   */
  public AssociatedSystemsPanel() {
    // Must come before getContentPanel, which passes tc to the new display panel; swapping the two
    // lines would give the panel whatever tc held before.
    tc = new AssociatedSystemsController();
    setLayout(new BorderLayout());
    JPanel secondaryPanel = new JPanel();
    secondaryPanel.add(this.getContentPanel(), BorderLayout.NORTH);
    // In the WEST slot of this BorderLayout the content keeps its preferred width rather than
    // stretching across the panel.
    add(secondaryPanel, BorderLayout.WEST);
  }


  /**
   * ***********************************************************************
   *
   * getContentPanel - Provide the content for this panel.
   *
   ************************************************************************
   */
  private JPanel getContentPanel() {
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new GridBagLayout());
    // The description wraps at this width minus 250, so at 550.
    int width = 800;

    // Button - Help Button
    JButtonFocus helpButton = new JButtonFocus(ResourceManager.getString("help.Button.Text"));
    helpButton.setMnemonic(KeyEvent.VK_H);

    // Layout
    GridBagConstraints gbc = new GridBagConstraints();
    // default - any component that doesn't get the gbc fill changed will have
    // the basic insets setting
    gbc.insets = new Insets(5, 5, 5, 5);
    // Because gbc is reused, this fill and the gridwidth of 3 set below carry over to later rows,
    // so the display panel also spans three columns and stretches; the help button resets fill to
    // NONE to keep its natural size.
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;

    // Add opening message
    JLabelWrappable desc1 = new JLabelWrappable(ResourceManager.getString(panelDescription_1));
    desc1.setWrapWidth(width - 250);
    targetDisplayPanel = new TargetSystemsTypeDisplayPanel(tc, targetDisplayPanelTitle);
    desc1.setFocusable(true);
    // Ties the description label to the display panel object; the component actually placed in the
    // grid is the one returned by targetDisplayPanel().
    desc1.setLabelFor(targetDisplayPanel);
    gbc.gridwidth = 3;
    gbc.gridx = 0;
    gbc.gridy = 0;
    contentPanel.add(desc1, gbc);

    // Add the target display panel
    gbc.gridy = 1;
    contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);

    // Add help button
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridy = 2;
    contentPanel.add(helpButton, gbc);
    // This string must match the one compared in actionPerformed, or the button does nothing.
    helpButton.setActionCommand("HelpButton");
    helpButton.addActionListener(this);

    return contentPanel;
  }

  /**
   * ************************************************
   *
   * ActionPerformed - Here we determine the action that has been performed
   *
   ***************************************************
   */
  public void actionPerformed(ActionEvent evt) {

    // Only the Help command is handled; any other action command is ignored.
    if (evt.getActionCommand().equals("HelpButton")) {
      launchHelp(HELP_FILE);
    }

  }


}
