package com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageThresholdResponse;
import com.ibm.sysmgt.lib.system.health.VoltageThresholds;
import com.ibm.util.debug.ASMLog;

public class BladeRunnerMsgVoltageThresholdResponse extends MsgVoltageThresholdResponse {

    /**
     * Construct the cmd representation of this command type given a byte array.
     * @param cmdBytes entire command response.
     * @throws CmdInvalidException 
     */
    public BladeRunnerMsgVoltageThresholdResponse(byte[] cmdBytes)
    throws CmdInvalidException {
        super(cmdBytes);
    }

    /**
     * Byte layout: byte 0 is the length and 1 the type, followed by 13 four-byte entries from
     * offset 2. Each entry is a high-warning pair followed by a low-warning pair. The array needs
     * at least 54 bytes.
     */
    @Override
    public void getCmdFromBytes(byte[] cmdBytes)
    throws CmdInvalidException
    {
        try {
            // Make sure the bytes array is valid
            if( (null==cmdBytes) || (0 == cmdBytes.length))
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
    
            // Check the Command type to make sure it's for this command. 
            else if(-22 != cmdBytes[1])
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
            
            // Initialization.  Now that we know we're dealing with the right command type.
            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);        
            
            int tempHighInt;
            int tempLowInt;

            maxNumVoltages = 13;
            voltageThresholds = new VoltageThresholds[maxNumVoltages];
            
            for(int i=0; i < maxNumVoltages - 1; ++i)
            {
                voltageThresholds[i] = new VoltageThresholds();
                // Entry i occupies offsets 2+4i to 5+4i, so i=11 ends at offset 49.
                tempHighInt = UtilityFormatter.convertBytesToShort(cmdBytes[(i*4)+2], cmdBytes[(i*4)+3]);
                tempLowInt = UtilityFormatter.convertBytesToShort(cmdBytes[(i*4)+4], cmdBytes[(i*4)+5]);

                // Raw values are hundredths, so a raw 1260 gives 12.60. Only the high and low
                // warnings are filled in.
                voltageThresholds[i].highWarning(tempHighInt / 100.0d);
                voltageThresholds[i].lowWarning(tempLowInt / 100.0d);
            }
            
            // the last voltage's thresholds are read from their own fixed offsets
            voltageThresholds[12] = new VoltageThresholds();
            // Offsets 50-53 directly follow entry 11, so the last entry keeps the same four-byte
            // stride.
            tempHighInt = UtilityFormatter.convertBytesToShort(cmdBytes[50], cmdBytes[51]);
            tempLowInt = UtilityFormatter.convertBytesToShort(cmdBytes[52], cmdBytes[53]);

            voltageThresholds[12].highWarning(tempHighInt / 100.0d);
            voltageThresholds[12].lowWarning(tempLowInt / 100.0d);
            
        } catch(Exception e) {
            // Every failure, including the checks above, is rewrapped as CmdInvalidException with
            // only the caught exception's text.
            ASMLog.error.println("MsgVoltageThresholdResponse: getCmdFromBytes() caught exception " + e);
            throw new CmdInvalidException(e.toString());        
        }
    }

}
