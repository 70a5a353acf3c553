package com.ibm.esa.mdc.ui.inputVerifiers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This class extends InputVerifier to verify the input value matches a Pattern.
 *
 */
public class PatternInputVerifier extends InputVerifier {
  static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010. "
                                  + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * While the pattern is null, every input fails verification.
   */
  private String pattern = null;

  /**
   * Instance of a pattern verifier.
   *
   * @param pattern The regex
   */
  public PatternInputVerifier( String pattern )
  {
    this.pattern = pattern;
  }

  /**
   * Verify the input component against the pattern.
   *
   * @param input JComponent
   *
   * @see javax.swing.InputVerifier#verify(javax.swing.JComponent)
   * @return true if verification succeeded, false otherwise
   */
  public boolean verify( JComponent input )
  {
    JTextField tf = (JTextField) input;
    if ( pattern == null )
    {
      VerifierColor.colorVerifyFailed( input );
      return false;
    }
    // The pattern is compiled on each call, so an invalid regex throws PatternSyntaxException
    // here, not in the constructor or setPattern.
    Pattern p = Pattern.compile( pattern );
    Matcher m = p.matcher( tf.getText() );
    // find accepts a match anywhere in the text, so the pattern needs ^ and $ anchors to constrain
    // the whole value; "\\d" accepts "a1b".
    if ( m.find() )
    {
      // Match
      VerifierColor.colorVerifyOK( input );
      return true;

    }
    else
    {
      // No match
      VerifierColor.colorVerifyFailed( input );
      return false;
    }
  }

  /**
   * Set the pattern.
   * @param pattern regex
   */
  public void setPattern( String pattern )
  {
    // The new pattern is used from the next verify call on; the field colour is not refreshed
    // until then.
    this.pattern = pattern;
  }

}
