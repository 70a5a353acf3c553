/*
 * Shows a read-only table of collected report files, grouped by device type, inside a modal
 * dialog. render fetches the shared GeneralController, builds the content panel (which creates and
 * fills the table model) and centers the dialog. Filling the table asks the controller to rebuild
 * its report lists, then adds one row per entry labeled with a device type. Refresh clears every
 * row and refills the table from the controller, while Close disposes the dialog.
 */
package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.controllers.GeneralController;
import com.ibm.esa.mdc.ui.popups.PopupHelper;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ReportListDialog extends JFrame implements ActionListener,
		IConstants {
	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	private static final long serialVersionUID = 1L;
	private JDialog dialog;

	private JTable table;
	private DefaultTableModel model;
	private GeneralController generalController;

	public void render() {
		// Must be set before getContentPanel runs, because building the table already calls
		// loadTableContent, which reads this controller.
		generalController = GeneralController.getInstance();

		setTitle(ResourceManager.getString("report.list.title"));
		dialog = new JDialog();
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setTitle(ResourceManager.getString("report.list.title"));
		dialog.setModal(true);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(getContentPanel(), BorderLayout.NORTH);
		setSize(650, 600);
		dialog.add(panel);
		dialog.pack();
		PopupHelper.displayInCenter(dialog);
	}

	/**
	 * Rows are only appended, never replaced, so callers must empty the model first to avoid
	 * duplicates, as the Refresh handler does. An empty list contributes no rows.
	 */
	public void loadTableContent() {
		// Rebuilds the controller's report lists before they are read below, so each load reflects
		// the current state.
		generalController.buildReportList();
		// power system
		Iterator<String> it = generalController.hostReportList.listIterator();
		while (it.hasNext()) {
			model.addRow(new String[] { "Power System", it.next().toString() });
		}

		// system x
		it = generalController.dsaReportList.listIterator();
		while (it.hasNext()) {
			model.addRow(new String[] { "System X", it.next().toString() });
		}

		it = generalController.xLinuxReportList.listIterator();
		while (it.hasNext()) {
			model.addRow(new String[] { "System X", it.next().toString() });
		}

		// storage system
		it = generalController.storageReportList.listIterator();
		while (it.hasNext()) {
			model.addRow(new String[] { "Storage System", it.next().toString() });
		}

		// blade center
		it = generalController.bladeCenterReportList.listIterator();
		while (it.hasNext()) {
			model.addRow(new String[] { "Blade Center", it.next().toString() });
		}

		// System z
		it = generalController.zLinuxReportList.listIterator();
		while (it.hasNext()) {
			model.addRow(new String[] { "System Z", it.next().toString() });
		}

		// SAP HANA / BWA
		it = generalController.sapHanaBwaReportList.listIterator();
		while (it.hasNext()) {
			model.addRow(new String[] { "SAP HANA / BWA",
					it.next().toString() });
		}

	}

	private JPanel getContentPanel() {
		JButtonFocus refreshButton = new JButtonFocus(
				ResourceManager.getString("refresh.Button.Text"));
		refreshButton.setMnemonic(KeyEvent.VK_R);
		refreshButton.setActionCommand("RefreshButton");
		refreshButton.addActionListener(this);

		JButtonFocus closeButton = new JButtonFocus(
				ResourceManager.getString("close.Button.Text"));
		closeButton.setMnemonic(KeyEvent.VK_C);
		closeButton.setActionCommand("CloseButton");
		closeButton.addActionListener(this);

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setFocusable(true);
		contentPanel.getAccessibleContext().setAccessibleName(
				ResourceManager.getString("report.list.title"));
		// Passing null makes the panel inherit the default focus traversal keys instead of keeping
		// its own set.
		contentPanel.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		contentPanel.setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		contentPanel.add(reportsPanel(), BorderLayout.CENTER);

		/***********************************************************************
		 * Button panel containing the Refresh and Close button.
		 **********************************************************************/
		gbc.anchor = GridBagConstraints.CENTER;
		JPanel buttonPanel = new JPanel();
		gbc.gridx = 0;
		gbc.gridy = 0;
		buttonPanel.add(refreshButton, gbc);

		gbc.gridx = 1;
		buttonPanel.add(closeButton, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		return contentPanel;
	}

	private JPanel reportsPanel() {
		JPanel panel = new JPanel(new BorderLayout());

		String[] columns = new String[] { "<html><b>Device Type</b></html>",
				"<html><b>Report File</b></html>" };

		// Editing is switched off for every cell, so the table is display only.
		model = new DefaultTableModel(columns, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		table = new JTable(model);
		TableColumn col0 = table.getColumnModel().getColumn(0);
		// Bounded by the min and max below: the device type column starts at 150 pixels and can be
		// resized only between 100 and 200.
		col0.setPreferredWidth(150); // sets the initial width of the first column
		col0.setMaxWidth(200);
		col0.setMinWidth(100);

		// Needs the model created just above and the generalController set by render.
		loadTableContent();

		// Lets the user sort by clicking a column header; the sorter covers the rows already
		// loaded and any added later by Refresh.
		table.setAutoCreateRowSorter(true);
		JScrollPane scrollPane = new JScrollPane(table);
		panel.add(scrollPane, BorderLayout.CENTER);
		return panel;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		if (evt.getActionCommand().equals("RefreshButton")) {
			int i = 0;
			// Each pass removes the last row until the count reaches zero; with three rows it
			// removes index 2, then 1, then 0.
			while ((i = model.getRowCount()) > 0) {
				model.removeRow(i - 1);
			}
			loadTableContent();
		} else {
			// Any command other than RefreshButton closes the dialog, which here means the Close
			// button.
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

} /* ReportListDialog */
