/*
 * Accepts a text field only when its text names an existing regular file, coloring it through
 * VerifierColor; focus is released either way, so the color is the only feedback.
 */
package com.ibm.esa.mdc.ui.inputVerifiers;

import java.io.File;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Class extends InputVerifier to verify the given file exists and is a file.
 */
public class GenericFileLocationVerifier extends InputVerifier {
	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010. "
			+ " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public boolean verify(JComponent input) {
		JTextField tf = (JTextField) input;
		String location = tf.getText();
		// A null or empty path fails before any File is built.
		if (location == null || location.isEmpty() || location.equals("")) {
			VerifierColor.colorVerifyFailed(input);
			return false;
		} else {
			File f = new File(location);
			// A directory path fails here because isFile returns false for it.
			if ((f == null) || (f.exists() == false) || (f.isFile() == false)) {
				VerifierColor.colorVerifyFailed(input);
				return false;
			} else {
				VerifierColor.colorVerifyOK(input);
				return true;
			}
		}
	}

	/**
	 * Always true, so a failed check colors the field but never keeps focus in it.
	 */
	public boolean shouldYieldFocus(JComponent input) {
		return true;
	}
}
