/*
 * An FTPException subtype whose getErrCode always returns 26, ignoring any value set through
 * setErrCode. The message and reason pass up to FTPException.
 */
package com.ibm.esa.exceptions;

public class FTPLoginException extends FTPException
{
    private static final long serialVersionUID = 1L;


  private final int errcode = 26;

  public FTPLoginException()
  {
  }

  public FTPLoginException(String msg)
  {
    super(msg);
  }

  public FTPLoginException(String msg, String reason)
  {
    super(msg, reason);
  }

  public int getErrCode()
  {
    return this.errcode;
  }


}
