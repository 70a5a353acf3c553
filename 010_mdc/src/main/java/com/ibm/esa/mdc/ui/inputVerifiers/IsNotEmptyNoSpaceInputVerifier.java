package com.ibm.esa.mdc.ui.inputVerifiers;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This class extends InputVerifier to verify the input value depending on
 * whether the value exists. Unlike other InputVerifiers, this one also treats
 * a field holding only whitespace as blank.
 * 
 */
public class IsNotEmptyNoSpaceInputVerifier extends InputVerifier {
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
        if (tf.getText().trim().isEmpty()) {
            VerifierColor.colorVerifyFailed(input);
            return false;
            // Check for no empty
        }
        else {
            VerifierColor.colorVerifyOK(input);
            return true;
        }
    }
}
