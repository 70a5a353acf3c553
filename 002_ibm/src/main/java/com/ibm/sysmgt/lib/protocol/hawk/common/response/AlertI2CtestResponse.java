package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.debug.ASMLog;

/**
 * <P>
 * This command represents the response message from solicited alert of an internal
 * I2C device check response alert.
 * </p>
 */
public class AlertI2CtestResponse extends HawkCmd 
{
  /** 
   * This is the error byte returned as an error/exception code from the parsing of a request response.
   */
  protected int i2cErrorByte;
  
  /** 
   * This is the number of set bits in the I2C test results, i.e. the number of failed tests.
   */
  protected int failedBitsOn = 0;
  
  /** 
   * This is the integer associated with i2c device test results from the
   * parsing of a request response.
   */
  protected int i2cResults = 0;

  /** 
   * This is the bit position of the status of the front panel i2c device.
   */
  public static final int I2C_TEST_STATUS_LEDS = 0;
  
  /** 
   * This is the bit position of the status of the Power I2C device.
   */
  public static final int I2C_TEST_STATUS_POWER = 1;
  
  /** 
   * This is the bit position of the status of the DASD I2C device.
   */
  public static final int I2C_TEST_STATUS_DASD = 2;
  
  /** 
   * This is the bit position of the status of the CPU/VRM I2C device.
   */
  public static final int I2C_TEST_STATUS_PROCESSOR = 3;

  /** 
   * This method is the constructor for I2C test response object. 
   * @param cmdBytes  The byte array of the bytes used to derive an object of this type.
   * @exception CmdInvalidException is thrown if the command is invalid with the given 
   * parameters.
   */
  public AlertI2CtestResponse(byte[] cmdBytes)
    throws CmdInvalidException
  {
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
    // CmdInvalidException is caught and rethrown before the generic catch so that its message is
    // not wrapped. A null array ends in the generic catch.
    try
    {
      // Type byte compared as a signed byte (-84 is 0xAC unsigned). It is checked before the
      // length so that a foreign command reports the type error.
      if (-84 != cmdBytes[1])
      {
        throw new CmdInvalidException("Invalid Hawk Command Type");
      }

      // The length byte must be exactly 4; any other value is rejected before fields are set.
      if (4 != cmdBytes[0])
      {
        throw new CmdInvalidException("Invalid Hawk Command Length (" + cmdBytes[0] + ")");
      }

      // Any nonzero completion byte rejects the message, so after a successful parse i2cErrorByte
      // is always 0.
      if (0 != (0xFF & cmdBytes[2]))
      {
        throw new CmdInvalidException("Command did not complete");
      }

      setCmdLength(cmdBytes[0]);
      setCmdType(cmdBytes[1]);
      // this is the error code
      i2cErrorByte = (0xFF & cmdBytes[2]);
      // Only the low 4 bits are kept, one per I2C_TEST_STATUS_* bit position. 0x0A marks POWER
      // (bit 1) and PROCESSOR (bit 3) as failed, and failedBitsOn becomes 2.
      i2cResults = cmdBytes[3] & 0x0F;

      failedBitsOn = UtilityFormatter.getNumSetBits((byte)(cmdBytes[3] & 0x0F));
    }
    catch (ArrayIndexOutOfBoundsException oobe)
    {
      // Raised when the array is shorter than 4 bytes.
      throw new CmdInvalidException();
    }
    catch (CmdInvalidException cie)
    {
      throw cie;
    }
    catch (Exception e)
    {
      ASMLog.error.println("AlertI2CtestResponse: getCmdFromBytes() caught exception " + e);
      throw new CmdInvalidException(e.toString());
    }
  }

  /**
   * This method gets the status byte returned from this I2C response.
   * @return i2cResults  The <code>int</code> value returned to represent the I2C status test results.
   */
  public int getI2CTestStatus()
  {
    return i2cResults;
  }

  /**
   * This method gets the error type from this command response.
   * @return i2cErrorByte  The <code>int</code> value of the error bytes returned from the I2C response.
   */

  public int getI2CErrorType()
  {
    return i2cErrorByte;
  }

  /**
   * This method gets whether there is an I2C test failure
   * @return test  The <code>boolean</code> value of whether the I2C check failed.
   */
  public boolean failedI2CTest()
  {
    // Any set bit in the test results represents a failed test.
    if (failedBitsOn > 0)
    {
      // Equivalent to i2cResults != 0, since both come from the same low nibble.
      return true;
    }
    return false;
  }
  
  /**
   * This method will print this hawk command to logging output.
   *
   */
  public void printCmd()
  {
    ASMLog.verbose.println("Cmd Length:  "+Integer.toHexString(getCmdLength()));
    ASMLog.verbose.println("Cmd Type ID: "+Integer.toHexString(getCmdType()));
    ASMLog.verbose.println("AlertI2CtestResponse::_i2C_test_byte="+Integer.toHexString(getI2CTestStatus()));
  }

}
