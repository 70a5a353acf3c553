/*
 * Decodes an 8-byte CPU information block into four 16-bit values, each built by
 * UtilityFormatter.convertBytesToShort from one consecutive byte pair. The first value goes into a
 * CPUIDDetails object and the other three are kept as raw shorts.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.debug.ASMLog;

public class CPUInformation {
	protected CPUIDDetails cpuId;
	protected short coreFrequecy;
	protected short upperVoltage;
	protected short lowerVoltage;

	public CPUInformation(byte[] cpuInfo)
			throws DataInvalidException {
        // Only exactly 8 bytes are accepted; any other length is logged and rejected, and a null
        // array fails here with NullPointerException.
        if(cpuInfo.length != 8) {
           ASMLog.error.println("LIB -- HAWK CPUInformation.<init> array length = " + cpuInfo.length + "; expecting 8");
           throw new DataInvalidException("Not enough data for to CPU information");
        }
        
		cpuId = new CPUIDDetails(UtilityFormatter.convertBytesToShort(cpuInfo[0], cpuInfo[1]));
		coreFrequecy = UtilityFormatter.convertBytesToShort(cpuInfo[2], cpuInfo[3]);
		upperVoltage = UtilityFormatter.convertBytesToShort(cpuInfo[4], cpuInfo[5]);
		lowerVoltage = UtilityFormatter.convertBytesToShort(cpuInfo[6], cpuInfo[7]);
	}
	
	public CPUIDDetails getCPUIDDetails(){ return cpuId;}
	
	public short getCoreFrequency(){ return coreFrequecy;}
	
	public short getUpperVoltage(){ return upperVoltage;}
	
	public short getLowerVoltage(){ return lowerVoltage;}
}
