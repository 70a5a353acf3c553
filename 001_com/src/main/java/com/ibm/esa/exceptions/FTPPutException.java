/*
 * An FTPException subtype whose getErrCode always returns 25, ignoring any value set through
 * setErrCode. The message and reason pass up to FTPException.
 */
package com.ibm.esa.exceptions;

public class FTPPutException extends FTPException
{
    private static final long serialVersionUID = 1L;

  private final int errcode = 25;

  public FTPPutException()
  {
  }

  public FTPPutException(String msg)
  {
    super(msg);
  }

  public FTPPutException(String msg, String reason)
  {
    super(msg, reason);
  }

  public int getErrCode()
  {
    return this.errcode;
  }


}
