/*
 * An FTPException subtype whose getErrCode always returns 24, ignoring any value set through
 * setErrCode. The message and reason pass up to FTPException.
 */
package com.ibm.esa.exceptions;

public class FTPGetException extends FTPException
{
    private static final long serialVersionUID = 1L;

  private final int errcode = 24;

  public FTPGetException()
  {
  }

  public FTPGetException(String msg)
  {
    super(msg);
  }

  public FTPGetException(String msg, String reason)
  {
    super(msg, reason);
  }

  public int getErrCode()
  {
    return this.errcode;
  }


}
