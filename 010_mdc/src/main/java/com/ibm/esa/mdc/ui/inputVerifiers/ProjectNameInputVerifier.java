package com.ibm.esa.mdc.ui.inputVerifiers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 *
 * This class extends InputVerifier to verify no non-allowed characters
 * are used in an input field.
 *
 */
public class ProjectNameInputVerifier extends InputVerifier {
  static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010. "
                                  + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Verify the field is not empty and holds only letters, digits and
   * underscores.
   *
   * @param input JComponent
   *
   * @see javax.swing.InputVerifier#verify(javax.swing.JComponent)
   * @return true if verification succeeded, false otherwise
   */
  public boolean verify( JComponent input )
  {
    JTextField tf = (JTextField) input;
    // This matches any disallowed character, so "my_proj1" passes while "my proj" fails on its
    // space and "proj-1" fails on its hyphen.
    Pattern p = Pattern.compile( "[^A-Za-z0-9_]+" );
    Matcher m = p.matcher(tf.getText());
    // Empty text contains no disallowed character, so it needs its own test.
    if (m.find() || tf.getText().isEmpty()) {
            VerifierColor.colorVerifyFailed(input);
            return false;
    } else {
            VerifierColor.colorVerifyOK(input);
            return true;
    }
  }

  /**
   * Verify if a string is good.
   *
   * @param s - string
   *
   * @return true if verification succeeded, false otherwise
   */
  public static boolean verify( String s )
  {
    Pattern p = Pattern.compile( "[^A-Za-z0-9_]+" );
    // s must not be null; the matcher throws NullPointerException on null.
    Matcher m = p.matcher( s );
    if ( m.find() || s.isEmpty() )
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * Just a simple main to test project name.
   *
   * @param args
   *
   * @return 0 if successful, 1 if invalid name.
   *
   */
  public static int main( String[] args )
  {
    // Expects at least one argument; only args[0] is checked and later arguments are ignored.
    if ( args[0] != null )
    {
      if ( verify(args[0]) == false )
      {
        return 1;
      }
      else
      {
        return 0;
      }
    }
    return 1;
  }


}
