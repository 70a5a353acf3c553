package com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageListResponse;
import com.ibm.util.debug.ASMLog;

public class BladeRunnerMsgVoltageListResponse extends MsgVoltageListResponse {
    public static final int REMOTE_VOLTAGES_START_INDEX = 6;
    public static final int CPU_CORE_INDEX_1 = 12;    
    
    /**
     * Construct the cmd representation of this command type given a byte array.
     * @param cmdBytes entire command response.
     * @throws CmdInvalidException 
     */
    public BladeRunnerMsgVoltageListResponse(byte[] cmdBytes)
    throws CmdInvalidException {
        super(cmdBytes);
    }

    /**
     * Byte layout: byte 0 is the length, 1 the type and 2 the CPU monitor count, followed by 13
     * two-byte voltages from offset 3. The array needs at least 29 bytes.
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
            else if(-23 != cmdBytes[1])
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
            
            // Initialization.  Now that we know we're dealing with the right command type.
            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);        
            
            // CPU_CORE_INDEX_1 is the last slot, which gives 13 voltages.
            maxNumVoltages = CPU_CORE_INDEX_1 + 1;
            numCpuMonitors = cmdBytes[2];
            voltageList = new double[maxNumVoltages];
            
            // voltages at consecutive two-byte offsets
            for(int i=0; i < maxNumVoltages - 1; ++i)
            {
                // Voltage i=11 reads offsets 25 and 26, and the final reading at 27-28 follows
                // directly. Raw values are hundredths, so a raw 330 gives 3.3.
                voltageList[i] = (double)(UtilityFormatter.convertBytesToShort(cmdBytes[i*2+3], cmdBytes[i*2+4])) / 100.0d;
            }
            
            // the last voltage is read from its own fixed offset
            voltageList[CPU_CORE_INDEX_1] = (double)(UtilityFormatter.convertBytesToShort(cmdBytes[27], cmdBytes[28])) / 100.0d;

        } catch(Exception e) {
            // Every failure, including the checks above, comes back as CmdInvalidException
            // carrying only the caught exception's text.
            ASMLog.error.println("MsgVoltageListResponse: getCmdFromBytes() caught exception " + e);
            throw new CmdInvalidException(e.toString());        
        }
    }
}
