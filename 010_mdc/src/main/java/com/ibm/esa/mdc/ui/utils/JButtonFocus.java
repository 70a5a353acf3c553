/*
 * A JButton that, when high-contrast mode is on, shows white on black normally and black on white
 * while focused; otherwise it behaves as a plain JButton.
 */
package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;

public class JButtonFocus extends JButton {

	private static final long serialVersionUID = 1L;
	/**
	 * Read once when the class is initialised, from the installation wizard during install and
	 * from MDC otherwise; later changes to the setting do not affect it.
	 */
	static boolean isHighContrast = InstallationWizard.isInstall() ? InstallationWizard.isHighContrast() : MDC.isHighContrast();
	
	public JButtonFocus(String string) {
		super(string);
		if (isHighContrast) {
			this.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					setFocus();
				}
				public void focusLost(FocusEvent e) {
					unFocus();
				}
			});
		}
	}

	protected void unFocus() {
		setBackground(Color.BLACK);
		setForeground(Color.WHITE);
		repaint();
	}

	protected void setFocus() {
		setBackground(Color.WHITE);
		setForeground(Color.BLACK);
		repaint();
	}
	
    public void updateUI(){
    	super.updateUI();
    	if (isHighContrast) {
    		setBackground(hasFocus() ? Color.WHITE : Color.BLACK);
    		setForeground(hasFocus() ? Color.BLACK : Color.WHITE);
    	}
    	repaint();
    }
}
