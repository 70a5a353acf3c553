package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * <P>
 * This command represents the response message from solicited IO voltage command generated response
 * message.
 * </p>
 */
public class AlertIOVoltageResponse extends AlertVoltageResponse 
{
  /**
   * This method is the constructor for an alert IO voltage response object.
   * @param cmdBytes  The command that is used to construct an object of this type.
   * @exception CmdInvalidException is thrown if the command is invalid for the given parameters
   */
  public AlertIOVoltageResponse(byte[] cmdBytes)
    throws CmdInvalidException
  {
    super(cmdBytes);
  }

  /**
   * This method parses the given array of cmdBytes and sets any fields of this object that are valid.
   * @param  cmdBytes The byte array that should be parsed to set an object's fields.
   * @throws CmdInvalidException is thrown if the command is invalid for the given parameters
   */
  public void getCmdFromBytes(byte[] cmdBytes)
    throws CmdInvalidException
  {
    // Every exception is logged and rethrown as CmdInvalidException, so no half-parsed readings
    // are kept.
    try
    {
      setCmdLength(cmdBytes[0]);
      setCmdType(cmdBytes[1]);
      // Integer division rounds down. Length 12 gives 5 readings, taken from bytes 4 to 13.
      numVoltages = (getCmdLength()-2)/2;
      // The mask keeps the index in 0..65535. It is a bitmask with one bit per reading.
      voltageIndex = (0xffff & IntelByteBuffer.ReadSHORT(cmdBytes, 2)) ;
      voltages = new double[numVoltages];

      for (int i = 0; i < numVoltages; ++i)
      {
        int tempInt = UtilityFormatter.convertBytesToShort(cmdBytes[4 + i*2], cmdBytes[4 + i*2 + 1]);
        // A raw reading of 330 becomes 3.3.
        voltages[i] = (double)tempInt/100; // Values are reported in hundredths of a volt
      }
    }
    catch (Exception e)
    {
      ASMLog.error.println("AlertIOVoltageResponse: getCmdFromBytes() caught exception " + e);
      throw new CmdInvalidException(e.toString());
    }
  }

  /**
   * This method will print this hawk command to logging output.
   * 
   */
  public void printCmd()
  {
    ASMLog.verbose.println("Cmd Length:    " + getCmdLength());
    ASMLog.verbose.println("Cmd Type ID:   " + getCmdType());

    // Only the lowest numVoltages bit positions of the index are printed.
    boolean[] bVoltIndex = UtilityFormatter.convertIntToBooleanArray(getVoltageIndex(), numVoltages);
    ASMLog.verbose.println("\tVolt. x\tOut of Regulation?");

    for (int i = 0; i < numVoltages; ++i)
    {
      ASMLog.verbose.println("\tVolt. " + i  + "\t" + bVoltIndex[i]);
    }

    for (int i = 0; i < numVoltages; ++i)
    {
      ASMLog.verbose.println("Voltage " + i + ": " + voltages[i]);
    }
  }
}
