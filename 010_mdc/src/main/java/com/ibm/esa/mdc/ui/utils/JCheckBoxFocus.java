/*
 * A JCheckBox that, only in high-contrast mode, switches to black on white while focused and back
 * to white on black when focus leaves.
 */
package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;

public class JCheckBoxFocus extends JCheckBox {
	
	private static final long serialVersionUID = 1L;
	static boolean isHighContrast = InstallationWizard.isInstall() ? InstallationWizard.isHighContrast() : MDC.isHighContrast();

	public JCheckBoxFocus(String buttonText)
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
	
    /**
     * Runs on each look-and-feel update, including from the JCheckBox constructor, and sets
     * colours to match the current focus state so a newly installed UI still shows the
     * high-contrast scheme.
     */
    public void updateUI(){
    	super.updateUI();
    	if (isHighContrast) {
    		setBackground(hasFocus() ? Color.WHITE : Color.BLACK);
    		setForeground(hasFocus() ? Color.BLACK : Color.WHITE);
    	}
    	repaint();
    }
}
