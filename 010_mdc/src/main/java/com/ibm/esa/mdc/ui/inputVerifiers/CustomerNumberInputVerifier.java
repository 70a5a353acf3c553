package com.ibm.esa.mdc.ui.inputVerifiers;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This class verifies the input value depending on whether the value exists.
 * It checks for a blank field, too short of a field (Customer Number must be
 * at least 4 characters) or if the field is not alphanumeric.
 * 
 */
public class CustomerNumberInputVerifier extends InputVerifier {
    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010. "
            + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.InputVerifier#verify(javax.swing.JComponent)
     */
    public boolean verify(JComponent input) {
        // The cast assumes the verifier is only attached to a JTextField; any other component
        // throws ClassCastException here.
        JTextField tf = (JTextField) input;
        String text = tf.getText();
        // Check for empty field
        if (text.isEmpty()) {
            VerifierColor.colorVerifyFailed(input);
            return false;
            // Check if field is too short
        }
        else if (text.length() < 4) {
            VerifierColor.colorVerifyFailed(input);
            return false;
            // Check for non alphanumeric
        }
        else if (text.matches("^[a-zA-Z0-9]+$")) {
            VerifierColor.colorVerifyOK(input);
            return true;
        }
        else {
            VerifierColor.colorVerifyFailed(input);
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.InputVerifier#shouldYieldFocus(javax.swing.JComponent)
     */
    public boolean shouldYieldFocus(JComponent input) {
        // Focus may leave the field only when verify passes, so an invalid customer number keeps
        // the cursor in the field.
        if (this.verify(input)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns true if the string is neither null nor empty.
     * 
     * @param s
     * @return
     */
    public static boolean verify(String s) {
        // "".equals(s) is evaluated first and is false for null, so both null and "" return false,
        // while " " returns true.
        if (!("".equals(s)) && (s != null)) {
            return true;
        }
        else {
            return false;
        }
    }
}
