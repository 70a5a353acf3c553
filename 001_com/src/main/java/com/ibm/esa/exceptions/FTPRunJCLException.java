/*
 * An FTPException subtype whose getErrCode always returns 30, ignoring any value set through
 * setErrCode. The message and reason pass up to FTPException.
 */
package com.ibm.esa.exceptions;

public class FTPRunJCLException extends FTPException
{
    private static final long serialVersionUID = 1L;

  private final int errcode = 30;

  public FTPRunJCLException()
  {
  }

  public FTPRunJCLException(String msg)
  {
    super(msg);
  }

  public FTPRunJCLException(String msg, String reason)
  {
    super(msg, reason);
  }

  public int getErrCode()
  {
    return this.errcode;
  }


}
