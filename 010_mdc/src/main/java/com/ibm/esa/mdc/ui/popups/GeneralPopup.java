/*
 * Shows a message and a close button in a modal dialog. The constructors store the message, the
 * title and an optional error flag. display builds the layout each time it is called and passes
 * the dialog to PopupHelper.displayInCenter, which packs it, centres it and shows it. Because the
 * dialog is modal, display blocks until the close button or the window closes it.
 */
package com.ibm.esa.mdc.ui.popups;

import com.ibm.esa.mdc.ui.utils.JButtonFocus;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.accessibility.AccessibleContext;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GeneralPopup implements ActionListener, IConstants {
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd., 5722-SSI, 5765-E73, 5639-N89 " +
	"(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " +
	"US Government Users restricted Rights - Use, Duplication or " +
	"Disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";
	private JDialog jd;
	private String title;
	private String message;
	/**
	 * The two-argument constructor leaves this false, so the message is drawn in the default
	 * colour; true draws it in red.
	 */
	private boolean error = false;
	
	/**
	 * Function: </br>
	 *	Initialize the general popup
	 * @param message
	 * @param title
	 */
	public GeneralPopup(String message, String title) {
		this.message = message;
		this.title = title;
	}
	
	public GeneralPopup(String message, String title,boolean error) {
		this.message = message;
		this.title = title;
		this.error = error;
	}
	
	/**
	 * Function: </br>
	 *	Final design of information popup
	 */
	public void display() {
		JFrame f = new JFrame();
		// An invisible frame is the owner of the modal dialog and is disposed as soon as the
		// dialog has closed.
		jd = new JDialog(f, true);
		jd.setTitle(title);		
		
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setSize(new Dimension(350,200));
		GridBagConstraints gbc = new GridBagConstraints();
		// Both cells anchor to the left with 10-pixel insets; the message goes in row 0 and the
		// button in row 1.
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10,10,10,10);
		gbc.gridx = 0;
		gbc.gridy = 0;		
		
		JLabel resultsArea = new JLabel();
		resultsArea.setText(message);
		if(error)resultsArea.setForeground(Color.red);
		resultsArea.setVisible(true);
		panel.add(resultsArea, gbc);
		
		JButtonFocus closeButton = new JButtonFocus(ResourceManager.getString("close.Button.Text"));
		closeButton.setMnemonic(KeyEvent.VK_C);
		closeButton.setActionCommand("CloseButton");
		closeButton.addActionListener(this);
		gbc.gridy = 1;			
		panel.add(closeButton, gbc);
		
		AccessibleContext ac = closeButton.getAccessibleContext();
        // The close button's accessible name joins the title, the message and the button text, so
        // a screen reader focused on the button hears the whole popup.
        ac.setAccessibleName(title +" "+message + " " + closeButton.getText());
		
		jd.add(panel);

		PopupHelper.displayInCenter(this.jd);
		// This runs only after displayInCenter returns, which happens once the modal dialog has
		// been closed.
		f.dispose();
	}
	
	/**
	 * Function: </br>
	 *	Handles the action for the close button
	 * @param evt - the actionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Only the "CloseButton" command set above hides and disposes the dialog.
		if (evt.getActionCommand().equals("CloseButton")) {
			jd.setVisible(false);
			jd.dispose();
		}
	}
}
