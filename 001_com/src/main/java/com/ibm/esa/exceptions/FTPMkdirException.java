/*
 * An FTPException subtype whose getErrCode always returns 27, ignoring any value set through
 * setErrCode. The message and reason pass up to FTPException.
 */
package com.ibm.esa.exceptions;

public class FTPMkdirException extends FTPException
{
    private static final long serialVersionUID = 1L;

  private final int errcode = 27;

  public FTPMkdirException()
  {
  }

  public FTPMkdirException(String msg)
  {
    super(msg);
  }

  public FTPMkdirException(String msg, String reason)
  {
    super(msg, reason);
  }

  public int getErrCode()
  {
    return this.errcode;
  }


}
