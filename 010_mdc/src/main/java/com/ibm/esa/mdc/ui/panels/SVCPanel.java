/*
 * Singleton tab for managing targets of the SVC device type. The constructor takes the SVC
 * controller from ControllerFactory and stores it in the inherited tc field. It then builds a
 * content panel with two wrapped description labels, a target list panel bound to that controller,
 * and a Help button. Clicking Help opens this panel's help page through the inherited launchHelp.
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

/**
 * This class manages the SVC panel for target management
 */

@SuppressWarnings("serial")
public class SVCPanel extends TargetPanel implements IConstants 
{
   static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   
   private static final long serialVersionUID = 1L;
   /**
    * Created lazily on the first getInstance call and reused after that, so the controller lookup
    * and the display panel are built once.
    */
   private static SVCPanel instance = null;
   
   static final String panelDescription = "svc.collection.Description";
   static final String targetDisplayPanelTitle = "svc.collection.Title";
   private static final String HELP_FILE = "mdchelp_svcstorwize.html";
   
   private TargetSystemsDisplayPanel targetDisplayPanel;
   
   public static SVCPanel getInstance()
   {
      if (instance == null) {
         instance = new SVCPanel();
      }
      return instance;
   }
   
   private SVCPanel()
   {
      // tc must be set before getContentPanel runs, because the display panel is built from it.
      tc = ControllerFactory.getController(DeviceType.SVC);
      setLayout(new BorderLayout());

      JPanel secondaryPanel = new JPanel();
      secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
      
      // In the west slot of the BorderLayout the content keeps its preferred width instead of
      // stretching across the panel.
      add(secondaryPanel, BorderLayout.WEST);
   }
   
   private JPanel getContentPanel()
   {
      JPanel contentPanel = new JPanel();
      JButtonFocus helpButton = new JButtonFocus(ResourceManager.getString(("help.Button.Text")));
      helpButton.setMnemonic('H');
      contentPanel.setLayout(new GridBagLayout());
      // The descriptions wrap at width - 250, which is 550.
      int width = 800;
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(5,5,5,5); // Padding
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      JLabelWrappable desc1 = new JLabelWrappable(ResourceManager.getString("svc.collection.Description.1"));
      desc1.setWrapWidth(width-250);
      JLabelWrappable desc2 = new JLabelWrappable(ResourceManager.getString("svc.collection.Description.2"));
      desc2.setWrapWidth(width-250);
      targetDisplayPanel = new TargetSystemsModelDisplayPanel<>(tc, 
            targetDisplayPanelTitle);
      tc.setControlledPanel(targetDisplayPanel);
      // Making the labels focusable lets keyboard focus land on the description text, and
      // setLabelFor ties each label to the display panel for assistive technology.
      desc1.setFocusable(true);
      desc1.setLabelFor(targetDisplayPanel);
      desc2.setFocusable(true);
      desc2.setLabelFor(targetDisplayPanel);
      
      gbc.gridx = 0;
      gbc.gridy = 0;
      // Every row spans three columns; from top to bottom the rows are desc1, desc2, the display
      // panel, and then the Help button.
      gbc.gridwidth = 3;
      contentPanel.add(desc1, gbc);
      gbc.gridy++;      
      contentPanel.add(desc2, gbc);
      gbc.gridy++;      
      contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);
      // The Help button keeps its natural size instead of being stretched across the row like the
      // rows above it.
      gbc.fill = GridBagConstraints.NONE;      
      gbc.gridy++;      
      contentPanel.add(helpButton, gbc);
      helpButton.setActionCommand("HelpButton");
      helpButton.addActionListener(this);
      
      return contentPanel;
   }
   
   public void actionPerformed(ActionEvent evt) 
   {
      // Only the Help command is handled; any other action command is ignored.
      if(evt.getActionCommand().equals("HelpButton"))
         launchHelp(HELP_FILE);
   }
}
