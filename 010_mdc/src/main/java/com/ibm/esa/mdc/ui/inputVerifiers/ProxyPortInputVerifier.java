/*
 * Accepts a proxy port text field only when it is non-empty and holds nothing but ASCII digits,
 * showing the result through VerifierColor.
 */
package com.ibm.esa.mdc.ui.inputVerifiers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This class extends InputVerifier to verify the input value for proxy port is valid.
 */
public class ProxyPortInputVerifier extends InputVerifier {
    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010. "
            + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public boolean verify(JComponent input) {
        JTextField tf = (JTextField)input;
        // Matches any run of non-digits: "8080" has none and passes, while "80a" or " 80" fails;
        // the number's range is not checked.
        Pattern p = Pattern.compile("[^0-9]+");
        Matcher m = p.matcher(tf.getText());
        if (m.find() || tf.getText().isEmpty()) {
            VerifierColor.colorVerifyFailed(input);
            return false;
        } else {
            VerifierColor.colorVerifyOK(input);
            return true;
        }
    }
}
