package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertFanInformationResponse;
import com.ibm.util.debug.ASMLog;

/**
 * This class is used for the Fan Information Response for the H8 Sapphire and Quartz systems.
 * It extends the <code>AlertFanInformationResponse</code> class to fill in the command details.
 */
public class SapphireQuartzAlertFanInformationResponse extends AlertFanInformationResponse
{

    //----------------------------------------------------------------
    // Public Constants                                           
    //----------------------------------------------------------------
    public static final int UNKNOWN_RESULT = -1;
    
    //----------------------------------------------------------------
    // Public Constructor
    //----------------------------------------------------------------
    /**
     * <code>SapphireQuartzAlertFanInformationResponse</code> public constructor.
     * It ensures the <code>byte []</code> contains a valid command
     * to the Fan Information Request command. 
     * 
     * @param cmdBytes a <code>byte []</code> command array; command must be the response to the
     *                                    Fan Information Request command.
     * @throws CmdInvalidException if the command is invalid.
     */
    public SapphireQuartzAlertFanInformationResponse(byte[] cmdBytes)
        throws CmdInvalidException
    {
        // The superclass constructor runs first, so the fields parsed below replace anything it
        // set.
        super(cmdBytes);
        
        getCmdFromBytes(cmdBytes);

        setResponseType((byte) 0);

    }
    
    //----------------------------------------------------------------
    // Public Object functions
    //----------------------------------------------------------------
    /**
     * Returns the name of this class.
     */
    public String toString()
    {
        return new String("SapphireQuartzAlertFanInformationResponse");
    }

    /**
     * The fan speed is not reported for these systems.
     * 
     * @return always <code>UNKNOWN_RESULT</code>.
     */
    public int getFanSpeed()
    {
        // Fan speed is never reported for these systems. Callers must treat -1 as "not known".
        int speed = UNKNOWN_RESULT;

        return speed;
    }

    /**
     * Perform all the logic necessary to interpret the <code>byte []</code> command.
     * 
     * @param cmdBytes a <code>byte []</code> containing the command from Hawk.
     * @throws CmdInvalidException if the command is invalid.
     */
    public void getCmdFromBytes(byte[] cmdBytes)
      throws CmdInvalidException
    {
        try
        {
            // Only null and empty input are rejected here. A one-byte array fails at cmdBytes[1],
            // and the catch turns that into CmdInvalidException.
            if((null == cmdBytes) ||
               (0 == cmdBytes.length))
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
           
            // Java bytes are signed, so the type byte is compared as -94, which is 0xA2.
            if(-94 != cmdBytes[1])
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");

            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);

            // Get the max number of fans from the Fan Mask byte
            maxNumFans = UtilityFormatter.getNumSetBits(cmdBytes[2]);
            // Stores the mask byte itself, unsigned (0-255), not a count. For example, mask 0x05
            // gives fansExpected 5 while maxNumFans is 2.
            fansExpected = cmdBytes[2] & 0xFF;
            fansInstalled = cmdBytes[3] & 0xFF;
            fansFailed = cmdBytes[4] & 0xFF;

            // Each fan RPM is two bytes, starting at byte 5
            fanRpms = new int[maxNumFans];
            // Fan i is read from bytes 5+2i and 6+2i, so fan 1 is at bytes 7 and 8. The value is
            // made unsigned so speeds above 32767 stay positive. The input needs 5+2*maxNumFans
            // bytes; fewer bytes end in CmdInvalidException.
            for(int i=0; i<maxNumFans; i++)
                setFanRPMs(UtilityFormatter.convertShortToUnsignedInt(UtilityFormatter.convertBytesToShort(cmdBytes[5 + 2*i],cmdBytes[5+2*i+1])),
                           i);
        }
        catch(Exception e)
        {
            // Every failure is logged and rethrown as a new CmdInvalidException holding
            // e.toString(), including the ones thrown above.
            ASMLog.error.println("SapphireQuartzAlertFanInformationResponse: getCmdFromBytes() caught exception " + e);
            throw new CmdInvalidException(e.toString());
        }
    }
}
