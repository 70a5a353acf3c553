/*
 * A JRadioButton that, in high-contrast mode, shows black on white while focused and white on
 * black otherwise, reapplying these colours on each UI update.
 */
package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JRadioButton;

public class JRadioButtonFocus extends JRadioButton {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Fixed at class initialisation and shared by every instance; buttons built while it is false
	 * never get the focus listener, and updateUI leaves their colours alone.
	 */
	static boolean isHighContrast = InstallationWizard.isInstall() ? InstallationWizard.isHighContrast() : MDC.isHighContrast();
	
	public JRadioButtonFocus(String buttonText)
    {
        super(buttonText);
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
