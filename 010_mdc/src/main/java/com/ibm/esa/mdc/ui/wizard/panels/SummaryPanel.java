/*
 * Builds a singleton wizard page that shows a read-only text summary of the settings entered on
 * other wizard pages, along with a checkbox that starts selected. The constructor creates the text
 * area and then lays out the content. The first cell of that content comes from summaryPanel(),
 * which creates the checkbox and fills the text from the GeneralSettingsPanel, ScheduledTaskPanel,
 * ContactPanel and ConnectivityPanel singletons. The text is a snapshot taken when
 * summaryTextArea() runs, and each later call clears it and rebuilds it from the current field
 * values.
 */
package com.ibm.esa.mdc.ui.wizard.panels;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.panels.ConnectivityPanel;
import com.ibm.esa.mdc.ui.panels.ContactPanel;
import com.ibm.esa.mdc.ui.panels.GeneralSettingsPanel;
import com.ibm.esa.mdc.ui.panels.ScheduledTaskPanel;
import com.ibm.esa.mdc.ui.utils.JCheckBoxFocus;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SummaryPanel extends JPanel implements IConstants
{
	static final String COPYRIGHT =         "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89"
		+ " (C) COPYRIGHT 2010, 2010.  All Rights Reserved."
		+ " US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP"
		+ " Schedule Contract with Example Vendor Corp.";
	private static final long serialVersionUID = 1L;
	/**
	 * Shared text area that every rebuild of the summary reuses; summaryTextArea() returns this
	 * same object rather than a new one.
	 */
	public JTextArea ta;
	/**
	 * Created by summaryPanel(), not by the constructor, so it is null until that method has run;
	 * each call to summaryPanel() replaces it with a new, selected checkbox.
	 */
	public JCheckBoxFocus uiCheckBox;
	/**
	 * Lazily created sole instance handed out by getInstance().
	 */
	private static SummaryPanel instance = null;

	private SummaryPanel()
	{
		// Must come before getContentPanel() below, which reaches summaryTextArea() and appends
		// text to ta.
		ta = new JTextArea();
		setLayout(new BorderLayout());

		// secondaryPanel is a wrapper that contains the entire contents of the panel
		JPanel secondaryPanel = new JPanel();
		secondaryPanel.add(getContentPanel(), BorderLayout.NORTH);
		// Placing the wrapper in the WEST region keeps the content at its preferred width rather
		// than stretched across the page.
		add(secondaryPanel, BorderLayout.WEST);
	}

	/**
	 * Creates the panel on the first call and returns that same object afterwards, so the summary
	 * text is built at that moment and stays as it is unless summaryTextArea() is called again.
	 */
	public static SummaryPanel getInstance()
	{
		if (instance == null)
		{
			instance = new SummaryPanel();
		}
		return instance;
	}

	private JPanel getContentPanel()
	{
		// The contentPanel contains only the objects/components for this panel.
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(10, 10, 10, 10);
		c.anchor = GridBagConstraints.WEST;

		// One GridBagConstraints serves both rows with only gridy changing, so row 0 holds the
		// titled summary box and row 1 the checkbox, both anchored west with 10-pixel insets.
		c.gridx = 0;
		c.gridy = 0;
		// summaryPanel() has to run before the checkbox is added to row 1, because it is the
		// method that creates uiCheckBox.
		contentPanel.add(summaryPanel(), c);
		// add panel to allow user to remove checkbox for autolaunch
		c.gridx = 0;
		c.gridy = 1;

		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.add(uiCheckBox);
		contentPanel.add(checkBoxPanel, c);

		return contentPanel;
	}

	public JPanel summaryPanel()
	{
		uiCheckBox = new JCheckBoxFocus(ResourceManager.getString("launch.wizard"));
		uiCheckBox.setSelected(true);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MDC.loweredetched, ResourceManager.getString("summary")));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(10, 10, 10, 10);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;

		c.gridx = 0;
		c.gridy = 0;
		// The text area is wrapped in a scroll pane, and with fill NONE it keeps the preferred
		// size given by its 22 rows and 50 columns.
		panel.add(new JScrollPane(summaryTextArea()), c);
		return panel;
	}

	public JTextArea summaryTextArea() {
		ta.setRows(22);
		ta.setColumns(50);
		// Clears earlier content so that a repeated call yields one summary instead of appending a
		// second copy.
		ta.setText("");
		ta.setEditable(false);
		ta.append(ResourceManager.getString("w.customer.number.label") + " "
			+ GeneralSettingsPanel.getInstance().customerNumberField.getText() + "\n");
		ta.append(ResourceManager.getString("w.project.name.label") + " "
			+ GeneralSettingsPanel.getInstance().projectNameField.getText() + "\n");
		// Any index other than 0, including -1 when nothing is selected, shows designation 1; the
		// call home mode below maps its index the same way.
		if (GeneralSettingsPanel.getInstance().envComboBox.getSelectedIndex() == 0)
		{
			ta.append(ResourceManager.getString("w.environment.designation.label") + " "
				+ ResourceManager.getString("environment.designation.0") + "\n");
		}
		else
		{
			ta.append(ResourceManager.getString("w.environment.designation.label") + " "
				+ ResourceManager.getString("environment.designation.1") + "\n");
		}
		if (GeneralSettingsPanel.getInstance().callHomeModeComboBox.getSelectedIndex() == 0)
		{
			ta.append(ResourceManager.getString("w.call.home.mode.label") + " "
				+ ResourceManager.getString("call.home.mode.0") + "\n");
		}
		else
		{
			ta.append(ResourceManager.getString("w.call.home.mode.label") + " "
				+ ResourceManager.getString("call.home.mode.1") + "\n");
		}

		// Three-way mapping: indexes 0 and 1 pick their own strings, and every other index, such
		// as 2 or -1, falls through to auto.update.mode.2.
		if (GeneralSettingsPanel.getInstance().updateModeComboBox.getSelectedIndex() == 0)
		{
			ta.append(ResourceManager.getString("w.auto.update.mode.label") + " "
				+ ResourceManager.getString("auto.update.mode.0") + "\n");
		} else if (GeneralSettingsPanel.getInstance().updateModeComboBox.getSelectedIndex() == 1)
		{
			ta.append(ResourceManager.getString("w.auto.update.mode.label") + " "
				+ ResourceManager.getString("auto.update.mode.1") + "\n");
		} else
		{
			ta.append(ResourceManager.getString("w.auto.update.mode.label") + " "
				+ ResourceManager.getString("auto.update.mode.2") + "\n");
		}
		ta.append(ResourceManager.getString("w.prowebid.label") + " "
			+ GeneralSettingsPanel.getInstance().prowebidField.getText() + "\n");
		//	Scheduled Task
		ta.append("\n");
		// Day and hour are listed only when auto collection is selected; otherwise a single line
		// shows the false string.
		if (ScheduledTaskPanel.getInstance().enableAutoCollectionCheckbox.isSelected())
		{
			ta.append(ResourceManager.getString("scheduled.task.enabled.label") + " " + ResourceManager.getString("true") + "\n");
			// Expects an item to be selected in both combo boxes, since toString() is called
			// directly on the selection.
			String str = (ScheduledTaskPanel.getInstance().dayOfMonthComboBox.getSelectedItem()).toString();
			ta.append(ResourceManager.getString("dayOfMonth") + " " + str + "\n");
			str = (ScheduledTaskPanel.getInstance().hourOfDayComboBox.getSelectedItem()).toString();
			ta.append(ResourceManager.getString("hourOfDay") + " " + str + "\n");
		} else
		{
			ta.append(ResourceManager.getString("scheduled.task.enabled.label") + " " + ResourceManager.getString("false") + "\n");
		}

		//	Customer Contact Information Panel
		ta.append("\n");
		ta.append(ResourceManager.getString("w.contact.name.label") + " "
			+ ContactPanel.getInstance().contactNameField.getText() + "\n");
		ta.append(ResourceManager.getString("w.contact.phone.label") + " "
			+ ContactPanel.getInstance().contactPhoneField.getText() + "\n");
		ta.append(ResourceManager.getString("w.email.label") + " "
			+ ContactPanel.getInstance().emailField.getText() + "\n");
		ta.append(ResourceManager.getString("w.street.label") + " "
			+ ContactPanel.getInstance().streetField.getText() + "\n");
		ta.append(ResourceManager.getString("w.city.label") + " "
			+ ContactPanel.getInstance().cityField.getText() + "\n");
		ta.append(ResourceManager.getString("w.state.label") + " "
			+ ContactPanel.getInstance().stateField.getText() + "\n");
		ta.append(ResourceManager.getString("w.country.label") + " " + ContactPanel.getInstance().countryComboBox.getSelectedItem() + "\n");

		//	Connectivity Panel
		ta.append("\n");
		// When the internet option is selected, no proxy details are listed; any other state lists
		// proxy host, port, user id and a masked password.
		if (ConnectivityPanel.getInstance().internetButton.isSelected())
		{
			ta.append(ResourceManager.getString("connectivity.path") + ": " + ResourceManager.getString("internet.RadioButton") + "\n");
		}
		else
		{	//	Create a buffer of *'s to represent the ProxyPassword field
			ta.append(ResourceManager.getString("connectivity.path") + " " + ResourceManager.getString("ssl.proxy.RadioButton") + "\n");
			ta.append(ResourceManager.getString("w.proxy.host.label") + " " + ConnectivityPanel.getInstance().proxyHostField.getText() + "\n");
			ta.append(ResourceManager.getString("w.proxy.port.label") + " " + ConnectivityPanel.getInstance().proxyPortField.getText() + "\n");
			ta.append(ResourceManager.getString("proxy.userid.label") + " " + ConnectivityPanel.getInstance().proxyUseridField.getText() + "\n");
			StringBuffer sb = new StringBuffer();
			// The password is masked with one asterisk per character, so a 6-character password
			// shows as ****** and only its length appears in the summary.
			for (int i = 0; i < ConnectivityPanel.getInstance().proxyPasswordField.getPassword().length; i++)
			{
				sb.append("*");
			}
			ta.append(ResourceManager.getString("proxy.password.label") + " " + sb + "\n");
		}

		// scroll to the start of the JTextArea
		ta.setCaretPosition(0);

		// Returns the shared ta instance itself, now holding the rebuilt text with the caret at
		// the start.
		return ta;
	}
}
