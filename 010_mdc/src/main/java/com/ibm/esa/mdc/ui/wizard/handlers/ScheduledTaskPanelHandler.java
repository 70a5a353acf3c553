/*
 * Fills the scheduled task wizard page's auto-collection, schedule and heartbeat controls, then
 * records the back, next and cancel button states for the wizard to read through
 * getInitialButtonState. A migration from version 2.2.0 restores the schedule from
 * ScheduledTaskController if the old one was enabled, or clears it if not. Any other start enables
 * auto collection and heartbeat with the first day and hour entries. Entering, leaving and action
 * events do nothing here.
 */
package com.ibm.esa.mdc.ui.wizard.handlers;

import com.ibm.esa.mdc.ui.controllers.ScheduledTaskController;
import com.ibm.esa.mdc.ui.panels.ScheduledTaskPanel;
import com.ibm.esa.mdc.ui.wizard.MigrationInstall;
import com.ibm.esa.mdc.ui.wizard.WizardPanelHandler;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.JPanel;

public class ScheduledTaskPanelHandler implements WizardPanelHandler {

	ScheduledTaskPanel panel;
	  /*
	   * This object stores the state for the buttons for an instance
	   * of this object. 
	   */
	  private HashMap<String, Boolean> buttonMap = new HashMap<String, Boolean>();



	/**
	 * 
	 * This class handles the Scheduled Task Panel.
	 *  
	 */

	public ScheduledTaskPanelHandler()   {
			
		panel = ScheduledTaskPanel.getInstance();
		panel.autoCollectionApplyButton.setVisible(false);
		panel.heartbeatApplyButton.setVisible(false);
		
		// previousVersion must not be null when isMigration() is true, because equals is called on
		// it.
		if ( MigrationInstall.isMigration() == true && MigrationInstall.previousVersion.equals("2.2.0")){
			
			if ( ScheduledTaskController.getInstance( ).isOldEnabled()){
				
				panel.enableAutoCollectionCheckbox.setSelected(ScheduledTaskController.getInstance().isOldEnabled());
				// The old day of month is one-based, so day 15 selects index 14, while the hour
				// maps directly, so hour 0 selects index 0.
				panel.dayOfMonthComboBox.setSelectedIndex(new Integer(ScheduledTaskController.getInstance().getOldDayOfMonth()).intValue()-1);
				panel.hourOfDayComboBox.setSelectedIndex(new Integer(ScheduledTaskController.getInstance().getOldHourOfDay()).intValue());
				
			}else{
				
				// The heartbeat checkbox is left unchanged on both migration branches.
				panel.enableAutoCollectionCheckbox.setSelected(false);
				panel.dayOfMonthComboBox.setSelectedIndex(0);
				panel.hourOfDayComboBox.setSelectedIndex(0);
			}
	       				
		} else {

		panel.enableAutoCollectionCheckbox.setSelected(true);
        panel.dayOfMonthComboBox.setSelectedIndex(0);
        panel.hourOfDayComboBox.setSelectedIndex(0);
        panel.enableHeartbeatCheckbox.setSelected(true);
		}
		
		// All six keys are set to true, so every button starts visible and enabled.
		setInitialButtonState();

	}

	/**
	 * Returns the panel for this class
	 * 
	 */
	public JPanel getContentPanel()  {

		return panel;

	}

	public HashMap<String, Boolean> getInitialButtonState() {

		// Returns the live map rather than a copy, so changes made by callers persist.
		return buttonMap;

	}

	/**
	 * This method sets the initial state of the Next, Previous, and Cancel buttons.
	 * 
	 */
	public void setInitialButtonState() {

		buttonMap.put("backButtonEnabled", new Boolean(true));
		buttonMap.put("nextButtonEnabled", new Boolean(true));
		buttonMap.put("cancelButtonEnabled", new Boolean(true));
		buttonMap.put("backButtonVisible", new Boolean(true));
		buttonMap.put("nextButtonVisible", new Boolean(true));
		buttonMap.put("cancelButtonVisible", new Boolean(true));

	}
	/**
	 * Handles events related to this panel.
	 *
	 * 
	 */
	public void actionPerformed(ActionEvent e) {
	}

	public void enteringPanel() {

	}

	public void leavingPanel() {

	}


}
