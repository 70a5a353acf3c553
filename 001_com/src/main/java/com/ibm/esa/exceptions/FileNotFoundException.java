/*
 * An ESAException subtype whose getErrCode returns the static value 10, which every instance
 * shares. The two-string constructor hands its reason to ESAException, where the inherited
 * getReason reads it.
 */
package com.ibm.esa.exceptions;

public class FileNotFoundException extends ESAException
{
    private static final long serialVersionUID = 1L;
  private static int errcode = 10;

  private static String reason = null;

  public FileNotFoundException()
  {
  }

  public FileNotFoundException(String msg)
  {
    super(msg);
  }

  public FileNotFoundException(String msg, String reason)
  {
    super(msg, reason);
  }

  public int getErrCode()
  {
    return errcode;
  }


}
