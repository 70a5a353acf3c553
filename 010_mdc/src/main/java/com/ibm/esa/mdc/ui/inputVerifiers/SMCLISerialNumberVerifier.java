/*
 * Accepts a serial number text field only when its text is 7 to 9 characters long, bounds
 * included, and made only of ASCII letters and digits, coloring the field through VerifierColor.
 */
package com.ibm.esa.mdc.ui.inputVerifiers;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Class extends InputVerifier to verify the input value isn't blank, is 7 to 9
 * characters long and is alphanumeric.
 *
 */
public class SMCLISerialNumberVerifier extends InputVerifier {
  static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010. "
                                  + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public boolean verify( JComponent input )
  {
    JTextField tf = (JTextField) input;
    String text = tf.getText();
    // Check for empty field
    if ( text.isEmpty() )
    {
      VerifierColor.colorVerifyFailed( input );
      return false;
    }
    else if ( ( text.length() < 7 ) || ( text.length() > 9 ) )
    {
      VerifierColor.colorVerifyFailed( input );
      return false;
    }
    else if ( text.matches( "^[a-zA-Z0-9]+$" ) )
    {
      VerifierColor.colorVerifyOK( input );
      return true;
    }
    else{
      VerifierColor.colorVerifyFailed( input );
      return false;
    }
  }
}
