package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class JLabelWrappable extends JLabel {

	private static final long serialVersionUID = 1L;
	static boolean isHighContrast = InstallationWizard.isInstall() ? InstallationWizard.isHighContrast() : MDC.isHighContrast();
	/**
	 * These borders have no initializer on purpose. They are set by updateUI, which JLabel's
	 * constructor calls, and an initializer would reset them to null afterwards.
	 */
	private Border focusBorder;
	private Border noFocusBorder;

	/**
	 * Constructor for wrappable JLabel
	 * @param text
	 */
	public JLabelWrappable(String text) {
		/* Sets the JLabel text as an HTML string  */
		super("<html>" + text + "</html>");
		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
        		setBorder(focusBorder);
			}
			public void focusLost(FocusEvent e) {
        		setBorder(noFocusBorder);
			}
		});
	}

	/**
	 * Set wrapping width for Label
	 * 
	 * @param wrapWidth
	 *            width we want text to wrap
	 */
	public void setWrapWidth(int wrapWidth) {
		// Calculate width and height
		int stringWidth;
		int lineCount;

		Font theFont = this.getFont();

		// Height is 'fontheight * line count'
		int fontHeight = this.getFontMetrics(theFont).getHeight();

		// Width is 'string width / line count'
		stringWidth = this.getFontMetrics(theFont).stringWidth(this.getText());
		// Integer division already drops the fraction. For example, a text width of 450 with
		// wrapWidth 200 gives 2, then 3 after the extra line, so the height is (fontHeight + 2) *
		// 3. A wrapWidth of 0 throws ArithmeticException. The measured text includes the html
		// tags.
		lineCount = (int) Math.floor(stringWidth / wrapWidth);

		// Add an extra line to cater for wrapping
		lineCount++;
		// Keeps at least one line even if the quotient is negative.
		lineCount = Math.max(1, lineCount);

		// Set the label size
		setPreferredSize(new Dimension(wrapWidth, (fontHeight + 2) * lineCount));
	}
	
    public void updateUI(){
    	super.updateUI();
		// The colours are re-read from UIManager on every look-and-feel change. The no-focus
		// border has width 0.
		focusBorder = BorderFactory.createLineBorder(UIManager.getColor("foreground"), 2);
	    noFocusBorder = BorderFactory.createLineBorder(UIManager.getColor("background"), 0);
	    setBorder(hasFocus() ? focusBorder : noFocusBorder);
	    }
}
