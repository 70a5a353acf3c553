package com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;
import com.ibm.util.debug.ASMLog;

public class BladeRunnerMsgTemperatureThresholdResponse extends MsgTemperatureThresholdResponse {
    public static final int BEM_THRESHOLD    = 1;
    /**
     * The number of bytes per threshold group. It is also used to turn the length byte into a
     * group count.
     */
    protected static final int NUM_THRESHOLDS_PER_GROUP = 3;

    /**
     * Construct the cmd representation of this command type given a byte array.
     * @param cmdBytes entire command response.
     * @throws CmdInvalidException 
     */
    public BladeRunnerMsgTemperatureThresholdResponse(byte[] cmdBytes)
    throws CmdInvalidException {
        super(cmdBytes);        
    }

    /**
     * Byte layout: byte 0 is the length and byte 1 the type, followed by groups of three bytes
     * from offset 2: warning reset, warning, hard shutdown.
     */
    @Override
    public void getCmdFromBytes(byte[] cmdBytes)
    throws CmdInvalidException
    {
        try {
            // Make sure the bytes array is valid
            if( (null==cmdBytes) || (4>cmdBytes.length))
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or too short.");

            // Check the Command type to make sure it's for this command. 
            else if(-32 != cmdBytes[1])
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
            
            // check to make sure the length is valid
            else if( 0 == (cmdBytes[0] % NUM_THRESHOLDS_PER_GROUP)) {
                // A length evenly divisible by 3 is rejected, and that includes 0.
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Length = " + cmdBytes[0]);
            }
                        
            // Initialization.  Now that we know we're dealing with the right command type.
            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);

            // Integer division: a length of 7 gives 2 groups at offsets 2-4 and 5-7, so the array
            // then needs 8 bytes. A shorter array fails inside the try and is reported as
            // CmdInvalidException.
            maxNumThresholds = cmdBytes[0] / NUM_THRESHOLDS_PER_GROUP;
            tempThresholds = new TemperatureThresholds[getMaxNumThresholds()];

            for(int i=0; i<getMaxNumThresholds(); ++i) {
                tempThresholds[i] = new TemperatureThresholds();
                // Threshold bytes are passed through as signed values.
                tempThresholds[i].warningReset(cmdBytes[i * NUM_THRESHOLDS_PER_GROUP + 2]);
                tempThresholds[i].warning(cmdBytes[i * NUM_THRESHOLDS_PER_GROUP + 3]);
                tempThresholds[i].hardShutdown(cmdBytes[i * NUM_THRESHOLDS_PER_GROUP + 4]);
            }
        } catch(Exception e) {
            // Every failure is rewrapped with only the original exception's text, including the
            // CmdInvalidExceptions thrown above.
            ASMLog.error.println("BladeRunnerMsgTemperatureThresholdResponse: getCmdFromBytes() caught exception " + e);
            throw new CmdInvalidException(e.toString());        
        }
    } // getCmdFromBytes
}
