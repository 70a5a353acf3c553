/*
 * An ESAException subtype whose getErrCode returns the static value 11, which every instance
 * shares. The two-string constructor hands its reason to ESAException, where the inherited
 * getReason reads it.
 */
package com.ibm.esa.exceptions;

public class FileInAccessibleException extends ESAException
{
  private static final long serialVersionUID = 1L;
  private static int errcode = 11;
  private static String reason = null;

  public FileInAccessibleException()
  {
  }

  public FileInAccessibleException(String msg)
  {
    super(msg);
  }

  public FileInAccessibleException(String msg, String reason)
  {
    super(msg, reason);
  }

  public int getErrCode()
  {
    return errcode;
  }


}
