package com.ibm.esa.mdc.ui.wizard.panels;

import com.ibm.esa.mdc.ui.popups.PopupHelper;
import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.ui.wizard.utils.TextUtilities;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Although this class extends JFrame, only the JDialog created in render is displayed.
 */
public class NonIBMTermsDialog extends JFrame implements ActionListener, IConstants {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static final long serialVersionUID = 1L;

	public JButtonFocus closeButton;

	private JTextArea termsTextArea;

	private JScrollPane termsScrollPane;
	private JDialog jd;

	/**
	 * 
	 * Render the Non IBM Terms dialog
	 * 
	 */
	public void render() {
		// Each call builds a new dialog and replaces jd, so the Close button acts on the most
		// recent one.
		jd = new JDialog();
		jd.setTitle(ResourceManager.getString("non.ibm.terms.title"));
		// Modal, so other windows of the application take no input while it is visible.
		jd.setModal(true);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		// The text is loaded while this content is built, so pack below sizes the dialog with the
		// text already in place.
		panel.add(getContentPanel(), BorderLayout.NORTH);
		jd.add(panel);
		jd.pack();
		PopupHelper.displayInCenter(jd);

	}

	/**
	 * 
	 * This method renders the content panel by calling the methods defined to
	 * render the Non IBM Terms and conditions.
	 * 
	 * @return JPanel
	 *  
	 */
	private JPanel getContentPanel() {

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.anchor = GridBagConstraints.WEST;

		gbc.gridx = 0;
		gbc.gridy = 0;

		contentPanel.add(termsConditionsPanel(), gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;

		return contentPanel;

	}

	/**
	 * 
	 * This method builds the panel with the JTextArea and a button to close the
	 * popup window.
	 * 
	 * @return JPanel
	 *  
	 */
	public JPanel termsConditionsPanel() {

		closeButton = new JButtonFocus(ResourceManager.getString("close.Button.Text"));
		closeButton.setMnemonic('C');
		// The action command ties this button to the check in actionPerformed. Changing one
		// without the other stops the dialog from closing.
		closeButton.setActionCommand("CloseButton");
		closeButton.addActionListener(this);

		termsTextArea = new JTextArea();
		termsScrollPane = new JScrollPane(termsTextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		termsTextArea.setEditable(false);
		// Eighteen rows set the area's preferred height. Longer text scrolls inside the pane.
		termsTextArea.setRows(18);
		termsTextArea.setVisible(true);
		termsTextArea.setFocusable(true);

		loadTermsConditions();

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;

		JLabel read = new JLabel(ResourceManager.getString("non.ibm.terms.read"));
		read.setFocusable(true);
		// The label and the scroll pane span three columns. The width is reset to 1 for the Close
		// button.
		gbc.gridwidth = 3;
		gbc.gridy = 0;
		gbc.gridx = 0;
		panel.add(read, gbc);

		gbc.gridy = 1;
		gbc.gridx = 0;
		panel.add(termsScrollPane, gbc);

		gbc.gridwidth = 1;
		gbc.gridy = 2;
		gbc.gridx = 0;
		panel.add(closeButton, gbc);
		
		// Moving the caret to the start keeps the caret from pulling the view down to the end of
		// the appended text.
		termsTextArea.setCaretPosition(0);

		return panel;

	}

	/**
	 * Closes the dialog when the Close button is pressed.
	 */
	public void actionPerformed(ActionEvent evt) {

		if (evt.getActionCommand().equals("CloseButton")) {
			jd.setVisible(false);
			jd.dispose();
		}

	}

	/**
	 * Load the Non IBM terms and conditions resource file. If it cannot be
	 * read, the error is printed and the program exits.
	 * 
	 */
	private void loadTermsConditions() {

		try {

			// A null URL or a failed open throws inside this try and reaches the exit below. The
			// stream must be UTF-16; without a byte order mark it is read as big-endian.
			InputStream fis = ResourceManager.getNonIBMTermsURL().openStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-16"));

			String line;
			termsTextArea.setText("");

			// readLine strips line terminators, so any line breaks in the area come only from what
			// doTextWrap returns.
			while ((line = br.readLine()) != null) {
				termsTextArea.append(TextUtilities.doTextWrap(termsTextArea, 800, line).toString());
			}
			br.close();
			termsTextArea.repaint();

			//Execute Runnable using Java Event Queue Thread to ensure GUI
			//changes occur in the GUI thread via new Runnable to move the
			//scroll bar to the top of the file.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					termsScrollPane.getViewport().setViewPosition(new Point(0, 0));
				}
			});

		} catch (Exception e) {
			// Any failure while reading ends the whole JVM with status 1.
			e.printStackTrace();
			System.exit(1);
		}

	}

}
