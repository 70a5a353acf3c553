package com.ibm.esa.mdc.ui.inputVerifiers;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This class extends InputVerifier to verify the input value depending on
 * whether the value exists.
 * 
 */
public class IsNotEmptyInputVerifier extends InputVerifier {
    /**
     * Any non-empty text passes, including a single space; use IsNotEmptyNoSpaceInputVerifier to
     * reject whitespace-only input.
     */
    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010. "
            + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.InputVerifier#verify(javax.swing.JComponent)
     */
    public boolean verify(JComponent input) {
        JTextField tf = (JTextField) input;
        // Check for empty field
        if (tf.getText().isEmpty()) {
            VerifierColor.colorVerifyFailed(input);
            return false;
            // Check for no empty
        }
        else {
            VerifierColor.colorVerifyOK(input);
            return true;
        }
    }

    /**
     * Returns true if the string is neither null nor empty.
     * 
     * @param s
     * @return
     */
    public static boolean verify(String s) {
        // Returns false for null or "", but a string of only spaces returns true.
        if (!("".equals(s)) && (s != null)) {
            return true;
        }
        else {
            return false;
        }
    }

}
