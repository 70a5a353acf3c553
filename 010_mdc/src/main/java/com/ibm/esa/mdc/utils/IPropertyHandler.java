/*
 * Declares a minimal store of string values keyed by name: getProperty reads a value and
 * setProperty stores one.
 */
package com.ibm.esa.mdc.utils;

public interface IPropertyHandler {

  static final String COPYRIGHT = "Licensed Materials - Property of Acme Software, " + "5722-SSI, 5765-E73, 5639-N89 "
      + "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " + "US Government Users restricted Rights - Use, Duplication or "
      + "Disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

  public abstract String getProperty(String name);

  public abstract void setProperty(String name, String val);

}
