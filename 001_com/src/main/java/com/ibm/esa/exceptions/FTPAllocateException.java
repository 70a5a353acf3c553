/*
 * An FTPException subtype whose getErrCode always returns 29, whatever setErrCode stored in the
 * base class. The message and reason pass up to FTPException.
 */
package com.ibm.esa.exceptions;

public class FTPAllocateException extends FTPException
{
    private static final long serialVersionUID = 1L;

  private final int errcode = 29;

  public FTPAllocateException()
  {
  }

  public FTPAllocateException(String msg)
  {
    super(msg);
  }

  public FTPAllocateException(String msg, String reason)
  {
    super(msg, reason);
  }

  public int getErrCode()
  {
    return this.errcode;
  }


}
