/*
 * An FTPException subtype whose getErrCode always returns 32, ignoring any value set through
 * setErrCode. The message and reason pass up to FTPException.
 */
package com.ibm.esa.exceptions;

public class FTPDeleteException extends FTPException
{
    private static final long serialVersionUID = 1L;

  private final int errcode = 32;

  public FTPDeleteException()
  {
  }

  public FTPDeleteException(String msg)
  {
    super(msg);
  }

  public FTPDeleteException(String msg, String reason)
  {
    super(msg, reason);
  }

  public int getErrCode()
  {
    return this.errcode;
  }


}
