package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.controllers.HeartbeatController;
import com.ibm.esa.mdc.ui.controllers.ScheduledTaskController;
import com.ibm.esa.mdc.ui.popups.GeneralPopup;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.utils.JCheckBoxFocus;
import com.ibm.esa.mdc.ui.utils.JComboBoxFocus;
import com.ibm.esa.mdc.ui.utils.JLabelWrappable;
import com.ibm.esa.mdc.ui.utils.UnixHelper;
import com.ibm.esa.mdc.ui.utils.WindowsHelper;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Scheduled Task panel displays options to allow the collector to collect
 * at an interval schedule, and to enable or disable the heartbeat.
 */

public class ScheduledTaskPanel extends JPanel implements ActionListener,
		IConstants, ItemListener {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	static final String thisComponent = "ScheduledTaskPanel"; //$NON-NLS-1$

	// Help files
	private static final String HELP_FILE = "mdchelp_scheduled_task_settings.html"; //$NON-NLS-1$

	private static final String WIZARD_HELP_FILE = "mdchelp_wizard_scheduled_task_settings.html"; //$NON-NLS-1$
	private static ScheduledTaskPanel instance = null;

	// Controllers
	private ScheduledTaskController scheduledTaskController = ScheduledTaskController
			.getInstance();

	private HeartbeatController heartbeatController = HeartbeatController
			.getInstance();
	// Display items
	public JCheckBoxFocus enableAutoCollectionCheckbox;
	public JCheckBoxFocus enableHeartbeatCheckbox;

	public JComboBoxFocus dayOfMonthComboBox;
	public JComboBoxFocus hourOfDayComboBox;
	public JButtonFocus autoCollectionApplyButton;
	public JButtonFocus heartbeatApplyButton;

	/**
	 * Create and initialize a instance of the ScheduledTaskPanel.
	 * <p>
	 * Users can not create ScheduledTaskPanel's directly. To create a
	 * ScheduledTaskPanel, use the getInstance method. This is because there can
	 * only be one "active" ScheduledTaskPanel instance at any given time.
	 * <p>
	 * The current schedule settings are read from the operating system before
	 * the panel is built.
	 */
	protected ScheduledTaskPanel() {
		// This runs before the panel is built. The check boxes and combo boxes below take their
		// first values from the controllers, and they are read only once because the panel is a
		// singleton.
		if (OSHelper.isWindows())
			WindowsHelper.queryWindows("MicrocodeDataCollector"); //$NON-NLS-1$
		else
			UnixHelper.retrieveCronSettings("/opt/ibm/mdc/bin/MDC.collector.sh", false); //$NON-NLS-1$

		setLayout(new BorderLayout());
		JPanel secondaryPanel = new JPanel();
		secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
		add(secondaryPanel, BorderLayout.WEST);

	}

	/**
	 * If the instance of the panel is null, then the panel is built. This
	 * method either creates or returns the singleton instance.
	 * 
	 * @return An instance of the ScheduledTaskPanel
	 */
	public static ScheduledTaskPanel getInstance() {

		if (instance == null) {
			// Built on the first call only. Later calls return the same panel, so its schedule
			// settings are not reread from the system.
			instance = new ScheduledTaskPanel();
		}

		return instance;
	}

	/**
	 * Builds the main content panel for the Scheduled Task panel.
	 * <p>
	 * The content panel is made up of two panels, one with the scheduled task
	 * settings and the other with the heartbeat settings. There's also a help
	 * button to bring up the help window.
	 */
	private JPanel getContentPanel() {

		JPanel contentPanel = new JPanel();
		JButtonFocus contactHelpButton = null;

		contentPanel.setLayout(new GridBagLayout());
		contactHelpButton = new JButtonFocus(
				ResourceManager.getString("help.Button.Text")); //$NON-NLS-1$
		contactHelpButton.setMnemonic(KeyEvent.VK_H);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.WEST;

		gbc.gridx = 0;
		gbc.gridy = 0;
		contentPanel.add(scheduledTaskSettingsPanel(), gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		contentPanel.add(heartbeatPanel(), gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		contentPanel.add(contactHelpButton, gbc);

		contactHelpButton.setActionCommand("HelpButton"); //$NON-NLS-1$
		contactHelpButton.addActionListener(this);

		return contentPanel;
	} // End getContentPanel

	/**
	 * Creates a JPanel with Scheduled Task settings
	 * <p>
	 * The check box enables or disables the Scheduled Task feature. The drop
	 * down boxes allow the users to select the Day of the Month and Hour of the
	 * Day to run the Scheduled Task
	 * 
	 * @return JPanel Scheduled Task settings panel.
	 */
	private JPanel scheduledTaskSettingsPanel() {

		JPanel stsPanel = new JPanel(new GridBagLayout());
		stsPanel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched,
				ResourceManager.getString("scheduled.Task.Settings"))); //$NON-NLS-1$

		int width = 800;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTH;

		// Description of the scheduled task
		JLabelWrappable desc = new JLabelWrappable(
				ResourceManager.getString("scheduled.Task.description")); //$NON-NLS-1$
		// Wraps the description at 800 - 250 = 550.
		desc.setWrapWidth(width - 250);
		desc.setFocusable(true);

		// Enabled Scheduled Task checkbox
		enableAutoCollectionCheckbox = new JCheckBoxFocus(
				ResourceManager.getString("enable.CheckBox.Text")); //$NON-NLS-1$
		enableAutoCollectionCheckbox.setMnemonic(KeyEvent.VK_E);
		// The value is set before the item listener is added, so showing the stored state does not
		// enable the Apply button.
		enableAutoCollectionCheckbox.setSelected(scheduledTaskController
				.isEnabled());
		enableAutoCollectionCheckbox.addItemListener(this);

		// Day of the Month combo box
		JLabel dayOfMonthLabel = new JLabel(
				ResourceManager.getString("dayOfMonth")); //$NON-NLS-1$
		dayOfMonthComboBox = new JComboBoxFocus(daysOfMonth);
		// If the stored day is not in the list, a non-editable combo box ignores it and keeps its
		// current selection, which is the first entry for a non-empty list. The listener is added
		// afterwards, so this does not count as a user change.
		dayOfMonthComboBox.setSelectedItem(scheduledTaskController.getDayOfMonth());
		dayOfMonthComboBox.addItemListener(this);
		dayOfMonthComboBox.setEditable(false);
		dayOfMonthLabel.setLabelFor(dayOfMonthComboBox);

		// Hour of the Day combo box
		JLabel hourOfDayLabel = new JLabel(
				ResourceManager.getString("hourOfDay")); //$NON-NLS-1$
		hourOfDayComboBox = new JComboBoxFocus(hoursOfDay);
		hourOfDayComboBox.setSelectedItem(scheduledTaskController.getHourOfDay());
		hourOfDayComboBox.addItemListener(this);
		hourOfDayComboBox.setEditable(false);
		hourOfDayLabel.setLabelFor(hourOfDayComboBox);

		// Enable or disable combo boxes if Scheduled Task is enabled or disabled
		setComboBoxes();

		// Apply button
		autoCollectionApplyButton = new JButtonFocus(
				ResourceManager.getString("apply.Button.Text")); //$NON-NLS-1$
		autoCollectionApplyButton.setMnemonic(KeyEvent.VK_A);
		autoCollectionApplyButton.setActionCommand("ScheduledTaskApplyButton"); //$NON-NLS-1$
		autoCollectionApplyButton.addActionListener(this);
		// Apply starts disabled and is enabled only when a check box or combo box changes in itemStateChanged.
		autoCollectionApplyButton.setEnabled(false);

		// --------------Layout row start---------------------------------//

		gbc.gridwidth = 4;
		gbc.gridx = 0;
		gbc.gridy = 0;
		stsPanel.add(desc, gbc);

		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		// Anchor moves from NORTH to WEST only after the description row is placed, so the
		// description keeps the NORTH anchor.
		gbc.anchor = GridBagConstraints.WEST;
		stsPanel.add(enableAutoCollectionCheckbox, gbc);

		gbc.gridx = 1;
		gbc.gridy = 2;
		stsPanel.add(dayOfMonthLabel, gbc);

		gbc.gridx = 2;
		gbc.gridy = 2;
		stsPanel.add(dayOfMonthComboBox, gbc);

		gbc.gridx = 1;
		gbc.gridy = 3;
		stsPanel.add(hourOfDayLabel, gbc);

		gbc.gridx = 2;
		gbc.gridy = 3;
		stsPanel.add(hourOfDayComboBox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 4;
		stsPanel.add(autoCollectionApplyButton, gbc);

		return stsPanel;
	} // End scheduledTaskSettingsPanel

	private JPanel heartbeatPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched,
				ResourceManager.getString("heartbeat.settings"))); //$NON-NLS-1$

		int width = 800;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTH;

		// Description of the heartbeat
		JLabelWrappable desc = new JLabelWrappable(
				ResourceManager.getString("heartbeat.description")); //$NON-NLS-1$
		desc.setWrapWidth(width - 250);
		desc.setFocusable(true);

		enableHeartbeatCheckbox = new JCheckBoxFocus(
				ResourceManager.getString("heartbeat.checkbox.text")); //$NON-NLS-1$
		enableHeartbeatCheckbox.setSelected(heartbeatController.isEnabled());
		enableHeartbeatCheckbox.addItemListener(this);

		// Apply button
		heartbeatApplyButton = new JButtonFocus(
				ResourceManager.getString("apply.Button.Text")); //$NON-NLS-1$
		heartbeatApplyButton.setActionCommand("HeartbeatScheduleApplyButton"); //$NON-NLS-1$
		heartbeatApplyButton.addActionListener(this);
		heartbeatApplyButton.setEnabled(false);

		// layout
		gbc.gridwidth = 4;
		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(desc, gbc);

		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(enableHeartbeatCheckbox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		panel.add(heartbeatApplyButton, gbc);

		return panel;
	}

	/**
	 * Enable and disable combo boxes. The combo boxes are only enabled if the
	 * Automatic Collection is enabled.
	 */
	public void setComboBoxes() {

		if (enableAutoCollectionCheckbox.isSelected()) {
			dayOfMonthComboBox.setEnabled(true);
			hourOfDayComboBox.setEnabled(true);
		} else {
			dayOfMonthComboBox.setEnabled(false);
			hourOfDayComboBox.setEnabled(false);
		}

	}

	/**
	 * Implementation of ItemListener interface. A change of a check box
	 * enables the corresponding apply button. If the checkbox for enabling
	 * scheduled task is changed the combo boxes are enabled or disabled.
	 * 
	 * @param ie
	 *            Item Event
	 */
	public void itemStateChanged(ItemEvent ie) {
		// Day and hour combo box changes also arrive here and enable the collection Apply button.
		if (ie.getSource() == enableAutoCollectionCheckbox) {
			autoCollectionApplyButton.setEnabled(true);
			// Turning the check box off greys out the day and hour, but their values are still
			// passed to the controller on Apply.
			setComboBoxes();
		} else if (ie.getSource() == enableHeartbeatCheckbox) {
			heartbeatApplyButton.setEnabled(true);
		} else if (ie.getSource() == dayOfMonthComboBox
				|| ie.getSource() == hourOfDayComboBox) {
			autoCollectionApplyButton.setEnabled(true);
		}
	}

	public void processCollectionScheduleApply(boolean showPopup) {
		// Populate the controller with the options
		scheduledTaskController.setEnabled(enableAutoCollectionCheckbox
				.isSelected());

		// toString on the selected item assumes the combo box has a selection, which holds while
		// its list is non-empty.
		scheduledTaskController.setHourOfDay(hourOfDayComboBox
				.getSelectedItem().toString());

		scheduledTaskController.setDayOfMonth(dayOfMonthComboBox
				.getSelectedItem().toString());

		// With showPopup false, the outcome goes to the log only. With true, it goes to a popup
		// and is not logged.
		if (scheduledTaskController.processApply()) {
			if (showPopup) {
				GeneralPopup gp = new GeneralPopup(
						ResourceManager.getString("scheduled.task.success"), ResourceManager.getString("scheduled.task.results")); //$NON-NLS-1$ //$NON-NLS-2$
				gp.display();
			} else {
				Logger.info(
						ScheduledTaskPanel.thisComponent,
						ResourceManager.getString("scheduled.task.success")); //$NON-NLS-1$
			}
		} else {
			if (showPopup) {
				GeneralPopup gp = new GeneralPopup(
						ResourceManager.getString("scheduled.task.failed"), ResourceManager.getString("scheduled.task.results")); //$NON-NLS-1$ //$NON-NLS-2$
				gp.display();
			} else {
				Logger.error(
						ScheduledTaskPanel.thisComponent,
						ResourceManager.getString("scheduled.task.failed")); //$NON-NLS-1$
			}
		}
		// Apply is disabled after either outcome, so a failed apply needs another check box or combo box change
		// before it can be retried.
		autoCollectionApplyButton.setEnabled(false);

	}

	public void processHeartbeatScheduleApply(boolean showPopup) {
		heartbeatController.setEnabled(enableHeartbeatCheckbox.isSelected());
		boolean success = heartbeatController.processHeartbeatSchedule();

		// The heartbeat result is always logged. The popup is shown in addition only when
		// requested.
		if (success) {
			Logger.info(ScheduledTaskPanel.thisComponent,
					ResourceManager.getString("scheduled.task.success")); //$NON-NLS-1$
		} else {
			Logger.error(ScheduledTaskPanel.thisComponent,
					ResourceManager.getString("scheduled.task.failed")); //$NON-NLS-1$
		}

		if (showPopup) {
			GeneralPopup gp;
			if (success) {
				gp = new GeneralPopup(
						ResourceManager.getString("scheduled.task.success"), //$NON-NLS-1$
						ResourceManager.getString("scheduled.task.results")); //$NON-NLS-1$
			} else {
				gp = new GeneralPopup(
						ResourceManager.getString("scheduled.task.failed"), //$NON-NLS-1$
						ResourceManager.getString("scheduled.task.results")); //$NON-NLS-1$
			}

			gp.display();
		}
		// Disabled after success or failure alike, as for the collection schedule.
		heartbeatApplyButton.setEnabled(false);

	}

	/**
	 * Implementation of ActionListener interface
	 * <p>
	 * This method processes actions for the ScheduledTaskPanel if the Apply
	 * or Help buttons are clicked
	 * 
	 * @param evt
	 *            the action event
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getActionCommand().equals("ScheduledTaskApplyButton")) { //$NON-NLS-1$
			processCollectionScheduleApply(true);
		} else if (evt.getActionCommand().equals("HeartbeatScheduleApplyButton")) { //$NON-NLS-1$
			processHeartbeatScheduleApply(true);
		} else if (evt.getActionCommand().equals("HelpButton")) { //$NON-NLS-1$
			// The help page depends on whether the panel is running inside the installation
			// wizard.
			if (InstallationWizard.isInstall()) {
				TargetPanel.launchHelp(WIZARD_HELP_FILE);
			} else {
				TargetPanel.launchHelp(HELP_FILE);
			}
		}
	} // End actionPerformed

}
