/*
 * A JComboBox, built from a string array or a ComboBoxModel, that in high-contrast mode shows
 * black on white while focused and white on black otherwise.
 */
package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class JComboBoxFocus extends JComboBox {
	
	private static final long serialVersionUID = 1L;
	static boolean isHighContrast = InstallationWizard.isInstall() ? InstallationWizard.isHighContrast() : MDC.isHighContrast();

	public JComboBoxFocus(String[] comboList) {
		super(comboList);
		checkAndSetHighContrast();
	}
	
	/**
	 * Shared by both constructors; the focus listener is registered only when high contrast is on,
	 * so without it no colours change on focus.
	 */
	private void checkAndSetHighContrast() {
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

	public JComboBoxFocus(ComboBoxModel comboBoxModel) {
		super(comboBoxModel);
		checkAndSetHighContrast();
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
     * Applies the colours for the current focus state after the new UI delegate is installed,
     * keeping the scheme across look-and-feel updates.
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
