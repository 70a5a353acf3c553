/*
 * Base for the FTP exceptions; getErrCode always returns 21 here. The reason is kept in a field
 * declared in this class that hides the one in ESAException, so getReason and setReason work only
 * on this copy.
 */
package com.ibm.esa.exceptions;

public class FTPException extends ESAException
{
    private static final long serialVersionUID = 1L;


    protected String reason = null;
    protected final int errcode = 21;

  public FTPException()
  {
    reason = null;
  }

  public FTPException(String msg)
  {
    super(msg);
    reason = null;
  }

  public FTPException(String msg, String rsn)
  {
    super(msg);
    reason = rsn;
  }

  public int getErrCode()
  {
    return this.errcode;
  }

  public String getReason()
  {
    return this.reason;
  }

  public void setReason(String rsn)
  {
    this.reason = rsn;
  }


}
