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
 * This class represents the alert message from an event of the power supply monitor sensor. 
 * The message carries bitmasks of expected, present, good and EPOW power supplies as well as
 * a status register for each expected power supply.
 * This sensor therefore, is capable of generating multiple alert messages based on the 
 * reported state.
 * </p>
 */

public class AlertPowerInformationResponse extends HawkCmd 
{
  /**
   * This is the bitmask of power supplies expected in the response.
   */
  protected int psExpected;
  
  /**
   * This is the bitmask of power supplies installed in the response.
   */
  protected int psPresent;
  
  /**
   * This is the bitmask of power supplies that are good in the response.
   */
  protected int psGood;
  
  /**
   * This is the bitmask of power supplies reporting EPOW in the response.
   */
  protected int psEpow;
  
  /**
   * This is the <code>byte</code> array of all of the power supply status registers
   */
  protected byte[] psStatusRegisters;

  /**
   * This is the number of power supplies expected, i.e. the number of status registers read.
   */
  protected int maxNumPs;

  /**
   * This method is the constructor for the object.
   * @param cmdBytes  The command bytes given to construct a command response of this type
   * @exception CmdInvalidException is thrown if the command is invalid for the given parameters.
   */
  public AlertPowerInformationResponse(byte[] cmdBytes)
    throws CmdInvalidException
  {
    getCmdFromBytes(cmdBytes);
    setResponseType((byte) 0);
  }

  /**
   * This method parses the given array of cmdBytes and sets any fields of this object that are valid.
   * @param  cmdBytes  The byte array that should be parsed to set an object's fields.
   * @exception CmdInvalidException is thrown if the command is invalid for the given parameters.
   */
  public void getCmdFromBytes(byte[] cmdBytes)
    throws CmdInvalidException
  {
    // Only NullPointerException is turned into CmdInvalidException. An index past the end of the
    // array passes through as ArrayIndexOutOfBoundsException.
    try
     {
      if (cmdBytes == null || cmdBytes.length == 0)
      {
	throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
      }
      
      // Verify the command type
      if (-93 != cmdBytes[1])
      {
        // Type byte compared as a signed byte (-93 is 0xA3 unsigned).
        throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
      }
  
      // Verify the command length
      if (6 != cmdBytes[0] &&
          7 != cmdBytes[0] &&
          8 != cmdBytes[0] &&
          9 != cmdBytes[0])
      {
        // Only lengths 6 to 9 are accepted.
        throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Invalid Hawk Command Length");
      }
  
      // Parse the command
      setCmdLength(cmdBytes[0]);
      setCmdType(cmdBytes[1]);

      // Get counters for arrays of power supplies
      maxNumPs = UtilityFormatter.getNumSetBits(cmdBytes[2]);

      // Masking with 255 keeps each bitmask in 0..255. maxNumPs counts the set bits of the
      // expected mask, so expected 0x03 gives 2 status registers.
      psExpected = 255 & cmdBytes[2];
      psPresent = 255 & cmdBytes[3];
      psGood    = 255 & cmdBytes[4];
      psEpow    = 255 & cmdBytes[5];

      // Instantiate the power supply status register array.
      
      psStatusRegisters = new byte[maxNumPs];

      for (int j = 0; j < maxNumPs; j++)
      {
        // Register j comes from byte 6+j, so two expected supplies read bytes 6 and 7.
        psStatusRegisters[j] = cmdBytes[6 + j];
      }
    }
    catch (NullPointerException npe)
    {
      ASMLog.error.println("AlertPowerInformationResponse: getCmdFromBytes() caught exception " + npe);
      throw new CmdInvalidException();
    }
  }

  /**
   * This method gets the bitmask of power supplies expected.
   * @return psExpected  The <code>int</code> bitmask of expected power supplies.
   */
  public int getPSExpected()
  {
    return psExpected;
  }

  /**
   * This method sets the bitmask of power supplies expected.
   * @param psExpected  The <code>int</code> bitmask of power supply flags that represent
   * status of expected supplies.
   */
  private void setPSExpected(int psExpected)
  {
    this.psExpected = psExpected;
  }

  /**
   * This method gets the bitmask of power supplies present.
   *
   * @return  the <code>int</code> bitmask of power supplies present
   */
  public int getPSPresent()
  {
    return psPresent;
  }

  /**
   * This method sets the bitmask of power supplies present.
   * @param psPresent  The <code>int</code> bitmask of power supply flags that represent
   * status of present supplies.
   */
  private void setPSPresent(int psPresent)
  {
    this.psPresent = psPresent;
  }

  /**
   * This method gets the bitmask of good power supplies.
   * @return psGood  The <code>int</code> bitmask representing power supplies status.
   */
  public int getPSGood()
  {
    return psGood;
  }

  /**
   * This method sets the bitmask of good power supplies.
   * @param psGood  The <code>int</code> bitmask representing power supplies status.
   */

  private void setPSGood(int psGood)
  {
    this.psGood = psGood;
  }

  /**
   * This method gets the bitmask of power supplies reporting EPOW.
   * @return  The <code>int</code> bitmask of power supplies reporting EPOW.
   */

  public int getPSEPOW()
  {
    return psEpow;
  }

  /**
   * This method sets the bitmask of power supplies reporting EPOW.
   * @param psEpow  The <code>int</code> bitmask of power supplies reporting EPOW.
   */
  private void setPSEPOW(int psEpow)
  {
    this.psEpow = psEpow;
  }

  
  /**
   * This method gets the array of power supply status <code>byte</code> status code.
   * @param index  The index into the array.
   * @return psStatusRegister  The <code>byte</code> of the power supply status.
   */
  public byte getPSStatusRegister(int index)
  {
    // Unlike getFanRPMs(int), an out-of-range index throws ArrayIndexOutOfBoundsException.
    return psStatusRegisters[index];
  }

  /**
   * This method sets the array of power supply status <code>byte</code> status code.
   * @param status  The <code>byte</code> of the power supply status.
   * @param index  The index into the array.
   */
  private void setPSStatusRegister(byte status, int index)
  {
    psStatusRegisters[index] = status;
  }


  /**
   * This method gets the alert state for this object, including the log string (log
   * message) used for logging.
   * @throws CmdUnsupportedException is thrown if the command is unsupported.
   * @return alertDescriptor   The <code>HawkAlertDescriptor</code> descriptor object.
   */
  public HawkAlertDescriptor getAlertDescriptor()
    throws CmdUnsupportedException
  {
    // Unlike the fan alert, the normal case here sets no severity, and every problem sets 69.
    // Problem texts are appended in order: missing, failed, then EPOW.
    HawkAlertDescriptor desc = new HawkAlertDescriptor();
    StringBuffer retVal = new StringBuffer();
    StringBuffer logEntryParams = new StringBuffer();
    Object[] formatParams = new Object[1];

    // Get log entry resource bundle
    ResourceBundle logEntryResource = ResourceBundle.getBundle("com.ibm.sysmgt.lib.protocol.hawk.common.H8AlertResponseStrings");

    boolean[] psExpected= UtilityFormatter.convertIntToBooleanArray(this.psExpected, 8);
    // The arrays cover all 8 bit positions of the byte masks. Expected 0x0C examines
    // positions 2 and 3.
    boolean[] psInstalled= UtilityFormatter.convertIntToBooleanArray(this.psPresent, 8);
    boolean[] psGood= UtilityFormatter.convertIntToBooleanArray(this.psGood, 8);
    boolean[] psEPOW= UtilityFormatter.convertIntToBooleanArray(this.psEpow, 8);

    // Power supply count is the same and there are no bad power supplies
    if (UtilityFormatter.getNumSetBits(this.psGood) == UtilityFormatter.getNumSetBits(this.psPresent) &&
        UtilityFormatter.getNumSetBits(this.psPresent) == UtilityFormatter.getNumSetBits(this.psExpected))
    {
      // EPOW bits are reported only when these counts differ; with equal counts, this text stands
      // alone.
      retVal.append(logEntryResource.getString("POWER_SUPPLY_NORMAL"));
    }
    else 
    {
      // Count check - number of power supplies expected should equal number installed
      if (UtilityFormatter.getNumSetBits(this.psPresent) < UtilityFormatter.getNumSetBits(this.psExpected))
      {
        // Every expected position not present is listed. Supply numbers
        // are 1-based (i+1).
        int uninstalledCount = 0;

        for (int i = 0; i < psInstalled.length; ++i)
        {
          if (psExpected[i] && !psInstalled[i])
          {
            // Pre-increment adds the separator before every entry but the first, giving "1, 3".
            if (++uninstalledCount > 1)
            {
              logEntryParams.append(", ");
            }

            logEntryParams.append(i+1);
          }
        }

        formatParams[0] = logEntryParams.toString();

        // More than one supply is missing.
        if (1 < uninstalledCount)
        {
          desc.setSeverity((byte) 69);
          retVal.append(MessageFormat.format(logEntryResource.getString("MULTIPLE_PS_MISSING"), formatParams));
        }
        // Only one supply is missing.
        else
        {
          desc.setSeverity((byte) 69);
          retVal.append(MessageFormat.format(logEntryResource.getString("SINGLE_PS_MISSING"), formatParams));
        }

        // The trailing space separates this text from any text appended next.
        retVal.append(" ");
      }

      // Check for power supply failures
      if (UtilityFormatter.getNumSetBits(this.psGood) < UtilityFormatter.getNumSetBits(this.psPresent))
      {
        int failedCount = 0;
        // Fresh buffers keep earlier numbers out of this list.
        logEntryParams = new StringBuffer();
        formatParams = new Object[1];

        for (int i = 0; i < psGood.length; ++i)
        {
          // Only present supplies count as failed. Expected 0x03, present 0x01 and good
          // 0x00 list "2" as missing and "1" as failed.
          if (psInstalled[i] && !psGood[i])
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
          // More than one power supply has failed.
          desc.setSeverity((byte) 69);
          retVal.append(MessageFormat.format(logEntryResource.getString("MULTIPLE_PS_FAILURE"), formatParams));
        }
        else
        {
          // Only one power supply has failed.
          desc.setSeverity((byte) 69);
          retVal.append(MessageFormat.format(logEntryResource.getString("SINGLE_PS_FAILURE"), formatParams));
        }

        retVal.append(" ");
      }

      // Tested on the raw mask, not on counts, and only inside the non-normal branch.
      if (0 != psEpow)
      {
        int epowCount = 0;
        logEntryParams = new StringBuffer();
        formatParams = new Object[1];

        for (int i = 0; i < psEPOW.length; ++i)
        {
          if (psEPOW[i])
          {
            if (++epowCount > 1)
            {
              logEntryParams.append(", ");            
            }

            logEntryParams.append(i+1);
          }
        }

        formatParams[0] = logEntryParams.toString();

        if (1 < epowCount)
        {
          // More than one power supply reports EPOW.
          desc.setSeverity((byte) 69);
          retVal.append(MessageFormat.format(logEntryResource.getString("MULTIPLE_PS_NO_POWER"), formatParams));
        }
        else
        {
          // Only one power supply reports EPOW.
          desc.setSeverity((byte) 69);
          retVal.append(MessageFormat.format(logEntryResource.getString("SINGLE_PS_NO_POWER"), formatParams));
        }
      }
    }

    // No trailing space follows the EPOW text, as it is always appended last.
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

    boolean[] b_expected = UtilityFormatter.convertIntToBooleanArray(getPSExpected(), maxNumPs);
    boolean[] b_present = UtilityFormatter.convertIntToBooleanArray(getPSPresent(), maxNumPs);
    boolean[] b_good = UtilityFormatter.convertIntToBooleanArray(getPSGood(), maxNumPs);
    boolean[] b_epow = UtilityFormatter.convertIntToBooleanArray(getPSEPOW(), maxNumPs);

    ASMLog.verbose.println("\tPS x\tExp.\tPres.\tGood\tEPOW");
    for (int i = 0; i < maxNumPs; ++i)
    {
      ASMLog.verbose.println("\tPS "+i+"\t"+b_expected[i]+"\t" +b_present[i] +"\t" + b_good[i] + "\t" + b_epow[i]);
    }

    for (int i = 0; i < maxNumPs; ++i)
    {
      // i stays below maxNumPs, the array length, so this index never throws.
      ASMLog.verbose.println("PS "+i+" Status: " + getPSStatusRegister(i));
    }
  }
}
