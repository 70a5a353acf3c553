package com.ibm.esa.mdc.ui.popups;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;

public class PopupHelper {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd., 5722-SSI, 5765-E73, 5639-N89 " +
	"(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " +
	"US Government Users restricted Rights - Use, Duplication or " +
	"Disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

	/**
	 * Positions the dialog relative to the screen, packs it and shows it.
	 * @param jd the dialog to display
	 */
	public static void displayInCenter(JDialog jd)
	{
		jd.pack();
		Dimension pd = jd.getSize();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// The position is taken from the packed size. For a 1920x1080 screen and a 400x200
		// dialog: x=(1920-400)/2=760 and y=(1080-200)/2=440. pack() keeps the same size and
		// this top-left corner.
		int x = ((screen.width - pd.width) / 2);
		int y = ((screen.height - pd.height) / 2);
		jd.setBounds(x, y, pd.width, pd.height);
		jd.pack();
		// For a modal dialog this call blocks until the dialog is hidden.
		jd.setVisible(true);
	}
}
