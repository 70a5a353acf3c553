package com.ibm.esa.director.ui.status;

public class CfgEncoder {

   public static final String copyright =
      "Licensed Materials - Property of Acme Systems, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. " +
      "US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

   /**
    * Encodes a name as an identifier: "a.b-c" becomes "aOOOObZZZZc". A name that already contains
    * OOOO or ZZZZ does not decode back to itself.
    */
   public static String nameToVariable( String name ) {
      // Replace a period (.) with OOOO
      name = name.replace( ".", "OOOO" );
      // Replace a hyphen (-) with ZZZZ
      name = name.replace( "-", "ZZZZ" );
      return( name );
   }

   /**
    * Reverses nameToVariable: "aOOOObZZZZc" becomes "a.b-c".
    */
   public static String variableToName( String variable ) {
      // Replace a OOOO with a period (.)
      variable = variable.replace( "OOOO", "." );
      // Replace a ZZZZ with a hyphen (-)
      variable = variable.replace( "ZZZZ", "-" );
      return( variable );
   }

}
