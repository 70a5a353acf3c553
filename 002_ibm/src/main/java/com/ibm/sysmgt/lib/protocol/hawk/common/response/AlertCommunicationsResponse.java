package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.debug.ASMLog;

/**
 * Hawk's communications alert
 *
 * This class represents communication alerts generated from Hawk's BIOS/ASM
 */
public class AlertCommunicationsResponse extends HawkCmd
{
    protected int errorDetails = 0;
    protected int i2cDevice = 0;
    protected int errorCmdId = 0;
    
    protected int numFailedDevices = 0;
    
    public static final int ERROR_DETAILS_TIMEOUT_EXCEEDED = 0x01;
    public static final int ERROR_DETAILS_CHECKSUM = 0x02;
    public static final int ERROR_DETAILS_UNIDENTIFIED_COMMAND = 0x04;
    public static final int ERROR_DETAILS_UNREASONABLE_LENGTH = 0x08;
    public static final int ERROR_DETAILS_COMMAND_COMPLETED = 0x40;
    public static final int ERROR_DETAILS_I2C_SLAVE_ERROR = 0x80;
    
    public static final int I2C_TEST_STATUS_LEDS = 0;
    public static final int I2C_TEST_STATUS_POWER = 1;
    public static final int I2C_TEST_STATUS_DASD = 2;
    public static final int I2C_TEST_STATUS_PROCESSOR = 3;

    public AlertCommunicationsResponse(byte[] cmdBytes) throws CmdInvalidException {
        super();
        // Parsing runs before the response type is set. If the bytes are rejected, the constructor
        // throws and no object is produced.
        getCmdFromBytes(cmdBytes);
        setResponseType((byte)0);
    }

    /**
     * Extract the HawkCmd's field values from the byte array
     *
     * @param cmdBytes byte array containing a HawkCmd
     * @exception CmdInvalidException if the byte array is in the wrong format
     */
    public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {
        try {
            // Checks run in this order: empty input, type byte (-84), then length byte (4 or 5).
            // A one-byte array fails at the type check with an index error, which is turned into
            // CmdInvalidException below.
            if(null == cmdBytes || 0 == cmdBytes.length) {
                throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()" +
                                            "  Byte Array is null or empty.");
            }

            if(-84 != cmdBytes[1]) {
                throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()" +
                                              "  Invalid Hawk Command Type");
            }
            
            if (  (4 != cmdBytes[0]  )
               && (5 != cmdBytes[0]  ) ) {
                throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()" +
                                              "  Invalid Hawk Command Length");
            }
            
            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);
            
            // Byte 2 is the error details byte, byte 3 the I2C device bits, and byte 4 the failing
            // command id. Index 4 is always read, so arrays shorter than 5 bytes are rejected
            // through the index-error handler.
            errorDetails = (cmdBytes[2] & 0xFF);
            i2cDevice = (cmdBytes[3] & 0xFF);
            errorCmdId = (cmdBytes[4] & 0xFF);
            
            // Each set bit in the device byte counts as one failed device. For example, 0x05 gives
            // 2.
            numFailedDevices = UtilityFormatter.getNumSetBits(i2cDevice);
            
        }
        catch(NullPointerException npe) {
            ASMLog.error.println("AlertDASDResponse: getCmdFromBytes() caught exception " + npe);
            throw new CmdInvalidException();
        }
        catch(ArrayIndexOutOfBoundsException oobe) {
            throw new CmdInvalidException();
        }

    }   

    /**
     * Return the error details (such as timeout exceeded, checksum, etc).
     * You should use bit masks to determine which error occured.
     *
     * <code>
     * if ( (errorDetails & AlertCommunicationsResponse.ERROR_DETAILS_TIMEOUT_EXCEEDED)
     * != 0 )
     *
     * </code>
     *
     * @return the errorDetails
     */
    public int getErrorDetails() {
        return errorDetails;
    }

    /**
     * @param errorDetails the errorDetails to set
     */
    private void setErrorDetails(byte errorDetails) {
        this.errorDetails = errorDetails;
    }

    /**
     * @return the i2cDevice
     */
    public int getI2CDevice() {
        return i2cDevice;
    }

    /**
     * @param i2cDevice the i2cDevice to set
     */
    private void setI2CDevice(byte i2cDevice) {
        this.i2cDevice = i2cDevice;
    }

    /**
     * @return the errorCmdId
     */
    public int getErrorCommandID() {
        return errorCmdId;
    }

    /**
     * @param errorCmdId the errorCmdId to set
     */
    private void setErrorCommandID(byte errorCmdId) {
        this.errorCmdId = errorCmdId;
    }


    /**
     * @return the number of failed I2C devices
     */
    public int getNumFailedDevices() {
        return numFailedDevices;
    }

    /**
     * @param numFailedDevices Set the number of failed I2C devices
     */
    private void setNumFailedDevices(int numFailedDevices) {
        this.numFailedDevices = numFailedDevices;
    }

    /**
     * @return true if this alert represents an alert for a failed device
     */
    public boolean failedI2CTest() {
        // True when at least one bit is set in the device byte.
        if (numFailedDevices > 0)
            return true;
        else
            return false;
    }
    
    public void printCmd()
    {
        ASMLog.verbose.println("Cmd Length:         " + getCmdLength());
        ASMLog.verbose.println("Cmd Type ID:        " + getCmdType());

        ASMLog.verbose.println("Error details:      " + getErrorDetails());
        ASMLog.verbose.println("Device:             " + getI2CDevice());
        ASMLog.verbose.println("Error Cmd ID:       " + getErrorCommandID());
        ASMLog.verbose.println("Num Failed Devices: " + numFailedDevices);
    }
}
