/*
 * Turns a temperature-threshold response into three TemperatureThresholds sets. getCmdFromBytes
 * requires a non-empty array whose byte 1 is -32, records the length and type bytes, then reads
 * four consecutive bytes per set. Any failure inside it, including an index past the end of a
 * short array, is logged and rethrown as CmdInvalidException.
 */
package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;
import com.ibm.util.debug.ASMLog;

public class SapphireQuartzMsgTemperatureThresholdResponse extends MsgTemperatureThresholdResponse
{
    //----------------------------------------------------------------
    // Public Constants
    //----------------------------------------------------------------
    public static final int MAX_NUM_THRESHOLDS = 3;
    
    // differentiate between CPU and DASD thresholds
    public static final int CPU_THRESHOLD = 0;
    public static final int DASD_THRESHOLD = -1;
    
    // for the MAX_NUM_THRESHOLD array set
    // CPU_THESHOLD will be at index 0
    public static final int DASD_LOW_THRESHOLD = CPU_THRESHOLD + 1;
    public static final int DASD_HIGH_THRESHOLD = CPU_THRESHOLD + 2;
    
    public SapphireQuartzMsgTemperatureThresholdResponse(byte[] cmdBytes)
        throws CmdInvalidException
    {
        super(cmdBytes);
    }
    
    public void getCmdFromBytes(byte[] cmdBytes)
        throws CmdInvalidException
    {
        try
        {
            if((null == cmdBytes) ||
               (0 == cmdBytes.length))
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
           
            if(-32 != cmdBytes[1])
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");

            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);
            // The set count is fixed at three and is not taken from the length byte.
            maxNumThresholds = MAX_NUM_THRESHOLDS;
            tempThresholds = new TemperatureThresholds[MAX_NUM_THRESHOLDS];
            
            // each threshold set is four bytes, starting at byte 2
            for(int i=0; i< MAX_NUM_THRESHOLDS;i++)
            {
                 tempThresholds[i] = new TemperatureThresholds();
                 // Set i starts at byte 2 + 4*i, so set 2 reads bytes 10 to 13 and the response
                 // needs at least 14 bytes. The bytes are passed as signed values, in the order
                 // warning reset, warning, soft shutdown, hard shutdown.
                 tempThresholds[i].warningReset(cmdBytes[2 + i * 4]);
                 tempThresholds[i].warning(cmdBytes[2 + i * 4 + 1]);
                 tempThresholds[i].softShutdown(cmdBytes[2 + i * 4 + 2]);
                 tempThresholds[i].hardShutdown(cmdBytes[2 + i * 4 + 3]);
            }
            
        }
        catch(Exception e)
        {
            // The catch also wraps the CmdInvalidException thrown by the checks above. Callers
            // therefore always get a CmdInvalidException, whose message is the caught exception's
            // toString().
            ASMLog.error.println("SapphireQuartzMsgTemperatureThresholdResponse: getCmdFromBytes() caught exception " + e);
            throw new CmdInvalidException(e.toString());
        }
    }
}
