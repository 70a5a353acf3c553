/*
 * Builds the FSM target page: a wrapped description above the target systems list, followed by a
 * help button, arranged in a GridBagLayout. The constructor stores the FSM controller in tc before
 * getContentPanel runs, because that method passes tc to the TargetSystemsModelDisplayPanel it
 * creates. Only the help button is wired to an action; actionPerformed opens HELP_FILE.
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
 * This class is the FSM target page
 *
 */
public class FSMPanel extends TargetPanel implements IConstants, ActionListener
{
	final static String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	final static String panelDescription_1 = "fsm.collection.Description.1"; //$NON-NLS-1$
	final static String targetDisplayPanelTitle = "fsm.systems.Title"; //$NON-NLS-1$
	
	// Class members
	private static final String HELP_FILE = "mdchelp_fsm.html"; //$NON-NLS-1$
	private TargetSystemsDisplayPanel targetDisplayPanel;
	
	/**
	 * FSMPanel Constructor performs
	 *      1) instantiate the controller 
	 *      2) build the FSM panel
	 */
	public FSMPanel()
	{
		super();
		
		// Must be assigned before getContentPanel, which passes tc to the list panel.
		tc = ControllerFactory.getController(DeviceType.FSM);

		// FSM Panel
		setLayout(new BorderLayout());
		JPanel secondaryPanel = new JPanel();
		secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
		// Placed in WEST so the content keeps its preferred width on the left of the page.
		add( secondaryPanel, BorderLayout.WEST );
	} // FSMPanel

	/**
	 * build the FSM panel
	 * 
	 * @return JPanel the panel containing the controls
	 */
	private JPanel getContentPanel()
	{
		JPanel contentPanel = new JPanel();
		
		contentPanel.setLayout( new GridBagLayout());
		
		int width = 800;
		
		JButtonFocus helpButton = new JButtonFocus( ResourceManager.getString( "help.Button.Text" ) ); //$NON-NLS-1$
		helpButton.setMnemonic( KeyEvent.VK_H );

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets( 5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		
		// Description
		JLabelWrappable desc1 = new JLabelWrappable( ResourceManager.getString( panelDescription_1 ) );
		// Wraps the description at 800 - 250 = 550 pixels.
		desc1.setWrapWidth(width - 250);

			
		// Remote Managed System List
		targetDisplayPanel = new TargetSystemsModelDisplayPanel( tc, targetDisplayPanelTitle );
		
		// The description is made focusable and labels the list, so keyboard users reach the text
		// that introduces it.
		desc1.setFocusable(true);
		desc1.setLabelFor(targetDisplayPanel);
		
		// All rows span three columns.
		gbc.gridwidth = 3;
		
		gbc.gridx = 0;
		gbc.gridy = 0;		
		contentPanel.add(desc1, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;		
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		// The list panel is taken from targetDisplayPanel() and sits in row 2, under the
		// description.
		contentPanel.add(targetDisplayPanel.targetDisplayPanel(), gbc);

		// Help Button
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 3;
		contentPanel.add(helpButton, gbc);
		helpButton.setActionCommand( "HelpButton" ); //$NON-NLS-1$
		helpButton.addActionListener(this);

		return contentPanel;
	} // getContentPanel


	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed( ActionEvent evt )
	{
		// Only the "HelpButton" command is handled; any other action command is ignored.
		if( evt.getActionCommand().equals( "HelpButton" ) ) { //$NON-NLS-1$
			TargetPanel.launchHelp( HELP_FILE );
		}
	} // actionPerformed

} // FSMPanel
