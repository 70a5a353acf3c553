/*
 * A JPasswordField whose public constructors all pass through one private constructor, which adds
 * a focus listener only when high contrast is on; the listener swaps to black on white while
 * focused and back to white on black otherwise.
 */
package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

public class JPasswordFieldFocus extends JPasswordField {
	
	private static final long serialVersionUID = 1L;
	static boolean isHighContrast = InstallationWizard.isInstall() ? InstallationWizard.isHighContrast() : MDC.isHighContrast();

	/**
	 * A null doc lets JTextField create its default document; a negative columns value makes
	 * JTextField throw IllegalArgumentException, and zero lets the preferred width follow the
	 * text.
	 */
	private JPasswordFieldFocus(Document doc, String text, int columns) {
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

	public JPasswordFieldFocus() {
		this(null, null, 0);
	}

	public JPasswordFieldFocus(String text) {
		this(null, text, 0);
	}

	/**
	 * cols sets the preferred width in columns, with no initial text.
	 */
	public JPasswordFieldFocus(int cols) {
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
	
    public void updateUI(){
    	super.updateUI();
    	if (isHighContrast) {
    		setBackground(hasFocus() ? Color.WHITE : Color.BLACK);
    		setForeground(hasFocus() ? Color.BLACK : Color.WHITE);
    	}
    	repaint();
    }
}
