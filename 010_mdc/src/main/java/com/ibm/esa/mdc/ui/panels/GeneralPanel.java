/*
 * Builds the combined general page: the general tasks panel above the shared general settings
 * panel, followed by one help button that opens the general tasks help page. The help buttons of
 * both sub-panels are hidden, so this single button takes their place.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.utils.JButtonFocus;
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
 * The general panel for MDC.
 *
 */

public class GeneralPanel extends JPanel implements IConstants, ActionListener 
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 " +
	"(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " +
	"US Government Users restricted Rights - Use, Duplication or Disclosure " +
	"restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final long serialVersionUID = 1L;
	
	private static final String HELP_FILE = "mdchelp_general_tasks.html";
	
    /**
     * General Settings panel. Enables the setting of
     * connectivity and general settings
     */
    private GeneralSettingsPanel generalSettingsPanel;

    /**
     * General Tasks panel. Enables the connectivity
     * and update tasks
     */
    private GeneralTasksPanel generalTasksPanel;
    
   
    /**
     * GeneralPanel() creates the general MDC panel with the
     * general tasks and general settings sub-panels.
     */
    public GeneralPanel () 
    {
    	// Create the general panel.
		setLayout(new BorderLayout());
		JPanel secondaryPanel = new JPanel();
	    // The wrapper keeps its default flow layout, so the content keeps its preferred size, and
	    // the WEST slot of the outer BorderLayout holds it at the left edge.
	    secondaryPanel.add(getContentPanel(),BorderLayout.NORTH);
	    add(secondaryPanel, BorderLayout.WEST);
    }
    
    /**
     * Create content of the General panel
     * 
     */
    private JPanel getContentPanel()
    {
    	JButtonFocus helpButton = new JButtonFocus(ResourceManager.getString("help.Button.Text"));
        helpButton.setMnemonic(KeyEvent.VK_H);
        
    	JPanel contentPanel = new JPanel();
    	contentPanel.setLayout(new GridBagLayout());
    	GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.WEST;
        
	    generalTasksPanel = new GeneralTasksPanel();
	    generalTasksPanel.helpButton.setVisible(false);
	    gbc.gridx = 0;
		gbc.gridy = 0;
		contentPanel.add(generalTasksPanel, gbc);
		
	    // GeneralSettingsPanel is one shared instance. Hiding its help button here also hides it
	    // wherever else that instance is shown. Adding it to this panel removes it from any
	    // container that held it before.
	    generalSettingsPanel = GeneralSettingsPanel.getInstance();
	    generalSettingsPanel.helpButton.setVisible(false);
        gbc.gridx = 0;
		gbc.gridy = 1;
		contentPanel.add(generalSettingsPanel, gbc);
        
        //--- Help
		gbc.gridx = 0;
		gbc.gridy = 2;
		// Only the help button gets a 5-pixel margin; the two sub-panels sit flush with zero
		// insets.
		gbc.insets = new Insets(5, 5, 5, 5);

		contentPanel.add(helpButton,gbc);
        helpButton.setActionCommand("HelpButton");
        helpButton.addActionListener(this);

		return contentPanel;
    }

    /**
	 * Handle the button clicks
	 */
	public void actionPerformed(ActionEvent evt) 
	{
		// The command string must match the one set on the help button in getContentPanel.
		if(evt.getActionCommand().equals("HelpButton")) 
		{
			TargetPanel.launchHelp(HELP_FILE);
        }
	}
}
