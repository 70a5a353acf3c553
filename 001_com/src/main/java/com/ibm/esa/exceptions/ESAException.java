/*
 * Base checked exception that carries a message, an optional reason, an error code and a return
 * code, each with its own getter and setter. Subclasses fix their code by overriding getErrCode.
 */
package com.ibm.esa.exceptions;

public class ESAException extends Exception
{
 private static final long serialVersionUID = 1L;

  protected String reason = null;
  protected int errcode;
  protected int returncode;

  public ESAException()
  {
    reason = null;
  }

  /**
   * Only this constructor sets errcode. The others leave it at 0, and reason stays null unless the
   * two-string constructor or setReason supplies it.
   */
  public ESAException(int errcode, String msg)
  {
    super(msg);
    this.errcode = errcode;
  }

  public ESAException(String msg)
  {
    super(msg);
    reason = null;
  }

  public ESAException(String msg, String reason)
  {
    super(msg);
    this.reason = reason;
  }

  public int getErrCode()
  {
    return errcode;
  }

  public String getReason()
  {
    return this.reason;
  }

  public void setErrCode(int errcode)
  {
    this.errcode = errcode;
  }

  public void setReason(String reason)
  {
    this.reason = reason;
  }

  /**
   * @return Returns the returnCode.
   */
  public int getReturnCode()
  {
    return returncode;
  }
  /**
   * @param returnCode The returnCode to set.
   */
  public void setReturnCode(int returnCode)
  {
    this.returncode = returnCode;
  }
}
