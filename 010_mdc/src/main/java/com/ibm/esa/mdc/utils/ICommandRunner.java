/*
 * Extends the command-running contract with a getter and setter for an IPropertyHandler, so each
 * implementer both runs commands and carries a property handler.
 */
package com.ibm.esa.mdc.utils;

public interface ICommandRunner extends ICommandRunnerBase {

  static final String COPYRIGHT = "Licensed Materials - Property of Acme Software, " + "5722-SSI, 5765-E73, 5639-N89 "
      + "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " + "US Government Users restricted Rights - Use, Duplication or "
      + "Disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

  public IPropertyHandler getPropertyHandler();

  public void setPropertyHandler(IPropertyHandler p);

}
