/*
 * A JTextField whose public constructors all route through one private constructor. When high
 * contrast is on, that constructor adds a focus listener that turns the field black on white while
 * focused and white on black otherwise.
 */
package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class JTextFieldFocus extends JTextField {
	
	private static final long serialVersionUID = 1L;
	static boolean isHighContrast = InstallationWizard.isInstall() ? InstallationWizard.isHighContrast() : MDC.isHighContrast();

	/**
	 * A null doc lets JTextField create its default document; a negative columns value makes
	 * JTextField throw IllegalArgumentException, and zero sizes the field from its text.
	 */
	private JTextFieldFocus(Document doc, String text, int columns) {
		super(doc, text, columns);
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

	public JTextFieldFocus() {
		this(null, null, 0);
	}

	public JTextFieldFocus(String text) {
		this(null, text, 0);
	}

	public JTextFieldFocus(int cols) {
		this(null, null, cols);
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
     * Reapplies the colours for the current focus state after the UI delegate is reinstalled, so a
     * look-and-feel change keeps the high-contrast scheme.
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
