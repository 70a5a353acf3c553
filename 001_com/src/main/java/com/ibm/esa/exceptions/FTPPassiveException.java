/*
 * An FTPException subtype whose getErrCode always returns 31, whatever setErrCode stored in the
 * base class. The message and reason pass up to FTPException.
 */
package com.ibm.esa.exceptions;

public class FTPPassiveException extends FTPException
{
    private static final long serialVersionUID = 1L;

  private final int errcode = 31;

  public FTPPassiveException()
  {
  }

  public FTPPassiveException(String msg)
  {
    super(msg);
  }

  public FTPPassiveException(String msg, String reason)
  {
    super(msg, reason);
  }

  public int getErrCode()
  {
    return this.errcode;
  }


}
