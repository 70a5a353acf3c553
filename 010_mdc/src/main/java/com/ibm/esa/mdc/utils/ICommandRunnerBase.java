/*
 * Declares how to run a command, given as one string or as an array of parts, with files for its
 * standard output and standard error, returning an int result.
 */
package com.ibm.esa.mdc.utils;

import java.io.File;
import java.io.IOException;

public interface ICommandRunnerBase {

  static final String COPYRIGHT = "Licensed Materials - Property of Acme Software, " + "5722-SSI, 5765-E73, 5639-N89 "
      + "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " + "US Government Users restricted Rights - Use, Duplication or "
      + "Disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

  public int runCommand(String command, File stdout, File stderr) throws IOException;

  public int runCommand(String[] commandArray, File stdout, File stderr) throws IOException;

}
