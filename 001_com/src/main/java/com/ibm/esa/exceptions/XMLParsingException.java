/*
 * An ESAException subtype whose getErrCode always returns 40, ignoring any value set through
 * setErrCode. The message and reason go to ESAException.
 */
package com.ibm.esa.exceptions;

public class XMLParsingException extends ESAException
{
    private static final long serialVersionUID = 1L;
  private final int errcode = 40;

  public XMLParsingException()
  {
  }

  public XMLParsingException(String msg)
  {
    super(msg);
  }

  public XMLParsingException(String msg, String reason)
  {
    super(msg, reason);
  }

  public int getErrCode()
  {
    return errcode;
  }


}
