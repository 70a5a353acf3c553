package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertDescriptor;
import com.ibm.util.debug.ASMLog;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * <P>
 * This class represents the alert message from an event of the fan monitor sensor. The message carries the fan speed,
 * bitmasks of expected, installed and failed fans, and the revolutions per minute (RPM) of each fan. This sensor,
 * therefore, is capable of generating multiple alert messages based on the reported state.
 * </p>
 */

public class AlertFanInformationResponse extends HawkCmd 
{
  /**
   * This is the fan speed that is returned in this solicited message.
   */
  protected int fanSpeed;
  
  /**
   * This is the bitmask of fans that are expected for this system.
   */
  protected int fansExpected;
  
  /**
   * This is the bitmask of fans that have been found installed for this system.
   */
  protected int fansInstalled;
  
  /**
   * This is the bitmask of fans that have been found to have failed for this system.
   */
  protected int fansFailed;
  
  /**
   * This is the fan RPM specific to each fan identified by this solicited message.
   */
  protected int[] fanRpms;

  /**
   * This is the number of fans expected, i.e. the number of fan RPMs that are read
   * from the solicited message byte array.
   */
  protected int maxNumFans;


  /**
   * This is the constructor.
   * @param cmdBytes  A <code>byte</code> array used to instantiate a new <code>AlertFanInformationResponse</code> 
   * command from their respective bytes.
   * @exception CmdInvalidException is thrown if the command is invalid with the given 
   * parameters.
   */
  public AlertFanInformationResponse(byte[] cmdBytes)
    throws CmdInvalidException
  {
    // Parsing runs first, so a CmdInvalidException from getCmdFromBytes leaves the constructor and
    // no object is returned.
    getCmdFromBytes(cmdBytes);
    setResponseType((byte) 0);
  }

  /**
   * This method parses the given array of cmdBytes and sets any fields of this object that are valid.
   * @param  cmdBytes  The byte array that should be parsed to set an object's fields.
   * @exception CmdInvalidException is thrown if the command is invalid with the given 
   * parameters.
   */
  public void getCmdFromBytes(byte[] cmdBytes)
    throws CmdInvalidException
  {
    // Only NullPointerException is turned into CmdInvalidException here. Any other runtime
    // exception, such as an index past the end of a short array, passes through unchanged.
    try 
    {
      // This check runs before any index is read, so a null or empty array gives a descriptive
      // CmdInvalidException rather than a NullPointerException.
      if (cmdBytes == null || cmdBytes.length == 0)
      {
	throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
      }

      // Verify the command type
      if (-94 != cmdBytes[1])
      {
        // Java bytes are signed, so the type byte is compared with -94 (0xA2 unsigned). A positive
        // literal such as 162 could never match.
        throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
      }
  
      // Parse the command
      setCmdLength(cmdBytes[0]);
      setCmdType(cmdBytes[1]);
      
      // Unlike the bitmasks below, this byte is not masked with 255, so raw values 128 to 255 are
      // stored as -128 to -1.
      setFanSpeed(cmdBytes[2]);

      // Get counters for arrays of fans
      maxNumFans = UtilityFormatter.getNumSetBits(cmdBytes[3]);
      // Masking with 255 keeps each bitmask in 0..255; byte -1 becomes 255, not -1. maxNumFans
      // counts the set bits of the expected mask, so expected 0x0B gives 3 RPM entries.
      fansExpected = 255 & cmdBytes[3];
      fansInstalled = 255 & cmdBytes[4];
      fansFailed = 255 & cmdBytes[5];

      // Instantiate the Fan RPM array then actually set the fan RPMs.
      fanRpms = new int[maxNumFans];

      // Fan j's RPM is in bytes 6+2j and 7+2j, so three expected fans read bytes 6 to 11. Entries
      // are indexed 0..maxNumFans-1 in message order, not by bit position in the mask.
      for (int j = 0; j < maxNumFans; j++)
      {
        // The short is widened as unsigned, so RPMs range from 0 to 65535 and are never negative.
        setFanRPMs(
                UtilityFormatter.convertShortToUnsignedInt(
                    UtilityFormatter.convertBytesToShort(
                        cmdBytes[6 + (2*j)],
                        cmdBytes[6 + (2*j) + 1]
                    )
                ),
                j);
      }
    }
    catch (NullPointerException npe)
    {
      // The exception is logged before it is replaced, because the new CmdInvalidException carries
      // no message of its own.
      ASMLog.error.println("AlertFanInformationResponse: getCmdFromBytes() caught exception " + npe);
      throw new CmdInvalidException();
    }
  }
  
  /**
   * This method gets the fan speed.
   * @return fanSpeed  The <code>int</code> returned for the speed of the fans.
   */
  public int getFanSpeed()
  {
    return fanSpeed;
  }
  
  /**
   * This method sets the fan speed.
   * @param fanSpeed  The <code>int</code> is used to set the speed of the fans.
   */
  protected void setFanSpeed(int fanSpeed)
  {
    this.fanSpeed = fanSpeed;
  }

  /**
   * This method returns the bitmask of fans expected in this system.
   * @return fansExpected  The <code>int</code> containing the bitmask of fans that 
   * were expected in the parsed byte response.
   */
  public int getFansExpected()
  {
    return fansExpected;
  }
  
  /**
   * This method sets the bitmask of fans expected in this system.
   * @param fansExpected  The <code>int</code> used to set the bitmask of expected fans
   * within this system.
   */
  protected void setFansExpected(int fansExpected)
  {
    this.fansExpected = fansExpected;
  }
  
  /**
   * This method returns the bitmask of fans installed in this system.
   * @return fansInstalled  The <code>int</code> bitmask of fans returned as being 
   * installed
   */
  public int getFansInstalled()
  {
    return fansInstalled;
  }
  
  /**
   * This method sets the bitmask of fans installed in this system.
   * @param fansInstalled  The <code>int</code> used to set the bitmask of installed fans
   * within this system.
   */
  protected void setFansInstalled(int fansInstalled)
  {
    this.fansInstalled = fansInstalled;
  }
  
  /**
   * This method gets the bitmask of fans that have failed.
   * @return fansFailed  The <code>int</code> containing the bitmask of fans that failed.
   */
  public int getFansFailed()
  {
    return fansFailed;
  }

  /**
   * This method sets the bitmask of fans that have failed.
   * @param fansFailed  The <code>int</code> containing the bitmask of fans that have failed.
   */
  protected void setFansFailed(int fansFailed)
  {
    this.fansFailed = fansFailed;
  }

  /**
   * This method gets the <code>int</code> array of fan RPMs.
   * @return  fanRpm  The <code>int[]</code> of fan RPMs from the parsed response.
   */
  public int[] getFanRPMs()
  {
    // This returns the internal array itself, so changes made by a caller show up in this object.
    return fanRpms;
  }

  /**
   * This method gets the fan RPM from a valid index of the <code>int</code> array of fan RPMs.
   * @param  index    <code>int</code> used to get the fan RPM
   * @return fanRpm  The <code>int</code> fan RPM at the given index, or -1 if the index is out of range
   */
  public int getFanRPMs(int index)
  {
    // An out-of-range index returns -1 instead of throwing. Parsed RPMs are unsigned, so -1 cannot
    // be a real reading.
    try
    {
      return fanRpms[index];
    }
    catch (ArrayIndexOutOfBoundsException oobe)
    {
      
    }
    return -1;
  }

  /**
   * This method sets an element of the <code>int</code> array of fan RPMs.
   * @param  fanRpms     <code>int</code> fan RPM returned from the response
   * @param  index     <code>int</code> used to set the corresponding fan RPM
   */
  protected void setFanRPMs(int fanRpms, int index)
  {
    try
    {
      // An out-of-range index is logged and ignored, and the array is left unchanged.
      this.fanRpms[index] = fanRpms;
    }
    catch (ArrayIndexOutOfBoundsException oobe)
    {
      ASMLog.error.println("AlertFanInformationRequest: setFanRPMs() caught exception " + oobe);
    }
  }


  /**
   * This method gets the alert state for this object
   * @throws CmdUnsupportedException if the command is not supported.
   * @return alertDescriptor  The <code>HawkAlertDescriptor</code> object 
   */
  public HawkAlertDescriptor getAlertDescriptor()
    throws CmdUnsupportedException
  {
    // Builds one descriptor from up to two parts: missing-fan text, then failed-fan text.
    // Otherwise it holds only the normal text. Any problem gives severity 69; the normal case
    // gives 73.
    HawkAlertDescriptor desc = new HawkAlertDescriptor();
    StringBuffer retVal = new StringBuffer();
    StringBuffer logEntryParams = new StringBuffer();
    Object[] formatParams = new Object[1];

    // State
    boolean isDescriptorReturnable = false;
    
    // Get log entry resource bundle
    ResourceBundle logEntryResource = ResourceBundle.getBundle("com.ibm.sysmgt.lib.protocol.hawk.common.H8AlertResponseStrings");

    // First, determine if there is a fan missing.
    if (UtilityFormatter.getNumSetBits(fansExpected) > UtilityFormatter.getNumSetBits(fansInstalled))
    {
      // These locals shadow the fields, and only the low 8 bit positions are examined. Fan numbers
      // in the text are 1-based (i+1).
      boolean[] fansInstalled = UtilityFormatter.convertIntToBooleanArray(this.fansInstalled, 8);
      boolean[] fansExpected = UtilityFormatter.convertIntToBooleanArray(this.fansExpected, 8);
      int uninstalledCount = 0;

      // The outer test compares counts, not positions. Expected 0x03 with installed 0x05 has two
      // bits each, so no missing-fan text results.
      for (int i = 0; i < fansInstalled.length; ++i)
      {
        if (!fansInstalled[i] && fansExpected[i])
        {
          // Pre-increment adds the separator before every entry but the first. Missing fans 1 and
          // 3 give "1, 3".
          if (++uninstalledCount > 1)
          {
            logEntryParams.append(", ");
          }

          logEntryParams.append(i+1);
        }
      }

      formatParams[0] = logEntryParams.toString();

      // Both branches set the same severity; only the message key differs.
      if (1 < uninstalledCount)
      {
        // More than one fan is missing.
        desc.setSeverity((byte) 69);
        retVal.append(MessageFormat.format(logEntryResource.getString("MULTIPLE_FANS_MISSING"), formatParams));
      }
      else
      {
        // Only one fan is missing.
        desc.setSeverity((byte) 69);
        retVal.append(MessageFormat.format(logEntryResource.getString("SINGLE_FAN_MISSING"), formatParams));
      }

      // The trailing space separates this text from any failure text appended next.
      retVal.append(" ");
      isDescriptorReturnable = true;
    }

    // Check for Fan Failures
    if (0 != fansFailed)
    {
      boolean[] fansFailed = UtilityFormatter.convertIntToBooleanArray(this.fansFailed, 8);
      int failedCount = 0;
      // Fresh buffers keep the missing-fan numbers out of the failure list.
      logEntryParams = new StringBuffer();
      formatParams = new Object[1];

      for (int i = 0; i < fansFailed.length; ++i)
      {
        if (fansFailed[i])
        {
          if (++failedCount > 1)
          {
            logEntryParams.append(", ");
          }

          logEntryParams.append(i+1);
        }
      }

      formatParams[0] = logEntryParams.toString();

      if (1 < failedCount)
      {
        // More than one fan has failed.
        desc.setSeverity((byte) 69);
        retVal.append(MessageFormat.format(logEntryResource.getString("MULTIPLE_FAN_FAILURE"), formatParams));
      }
      else
      {
        // Only one fan has failed.
        desc.setSeverity((byte) 69);
        retVal.append(MessageFormat.format(logEntryResource.getString("SINGLE_FAN_FAILURE"), formatParams));
      }

      isDescriptorReturnable = true;
    }

    // Set the descriptor to Information Normal severity if the number installed is greater than or equal to the number
    // expected and the number of fans failed is 0.
    if (UtilityFormatter.getNumSetBits(fansInstalled) >= UtilityFormatter.getNumSetBits(fansExpected) && 
        0 == fansFailed)
    {
      // This is reached only when neither problem branch ran, since its condition excludes both.
      // The normal text therefore never mixes with error text.
      desc.setSeverity((byte) 73);
      retVal.append(logEntryResource.getString("FANS_NORMAL"));
      isDescriptorReturnable = true;
    }

    // Together, the three conditions above cover every input. This throw is reached only if they
    // are changed so that a case falls through.
    if (!isDescriptorReturnable)
    {
      // This should be unreachable, so throw an illegal state exception.
      throw new IllegalStateException("AlertFanInformationResponse.getAlertDescriptor(): Unreachable alert state");
    }

    desc.setDescriptorString(retVal.toString());
    return desc;
  }

  // Diagnostic Methods
  /**
   * This method will print this hawk command to logging output.
   *
   */
  public void printCmd()
  {
    ASMLog.verbose.println("Cmd Length:    " + getCmdLength());
    ASMLog.verbose.println("Cmd Type ID:   " + getCmdType());
    ASMLog.verbose.println("Fan Speed:     " + getFanSpeed());

    // Only the lowest maxNumFans bit positions are printed. Expected 0x0C (maxNumFans 2) shows
    // positions 0 and 1. Fan numbers here are 0-based, unlike the alert text.
    boolean[] bExpected = UtilityFormatter.convertIntToBooleanArray(getFansExpected(), maxNumFans);
    boolean[] bInstalled = UtilityFormatter.convertIntToBooleanArray(getFansInstalled(), maxNumFans);
    boolean[] bFailed = UtilityFormatter.convertIntToBooleanArray(getFansFailed(), maxNumFans);

    ASMLog.verbose.println("\tFan x\tExp.\tInst.\tFail");

    for (int i = 0; i < maxNumFans; ++i)
    {
      ASMLog.verbose.println("\tFan "+i+"\t"+bExpected[i]+"\t" +bInstalled[i] +"\t" + bFailed[i]);
    }

    for (int i = 0; i < maxNumFans; ++i)
    {
      // i stays below maxNumFans, the array length, so the -1 fallback is not hit here.
      ASMLog.verbose.println("Fan "+i+" RPM: " + getFanRPMs(i));
    }
  }

}
