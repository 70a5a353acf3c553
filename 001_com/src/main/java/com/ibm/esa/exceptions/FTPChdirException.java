/*
 * An FTPException subtype whose getErrCode always returns 28, ignoring any value set through
 * setErrCode. The message and reason pass up to FTPException.
 */
package com.ibm.esa.exceptions;

public class FTPChdirException extends FTPException
{
    private static final long serialVersionUID = 1L;

  private final int errcode = 28;

  public FTPChdirException()
  {
  }

  public FTPChdirException(String msg)
  {
    super(msg);
  }

  public FTPChdirException(String msg, String reason)
  {
    super(msg, reason);
  }

  public int getErrCode()
  {
    return this.errcode;
  }


}
