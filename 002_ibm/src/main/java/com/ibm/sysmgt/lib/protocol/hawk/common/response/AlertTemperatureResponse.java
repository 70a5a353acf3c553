/*
 * Decodes a type 0xA4 Hawk temperature alert into per-area warning, soft-shutdown and
 * hard-shutdown masks, a CPU thermal-trip/ProcHot mask, and signed ambient, CPU and DASD readings,
 * then turns those masks into a localized HawkAlertDescriptor. The constructor runs
 * getCmdFromBytes, which allocates and fills every array. The getters, getAlertDescriptor and
 * printCmd therefore rely on a successful parse before they index those arrays. Descriptor text
 * comes from the H8AlertResponseStrings resource bundle through MessageFormat, with sensor names
 * looked up in SENSOR_MAP and TRIP_MAP.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertDescriptor;
import com.ibm.util.debug.ASMLog;

import java.text.MessageFormat;
import java.util.ResourceBundle;

	/**
	 * Class to represent a Temperature response from H8 to AMP.
	 **
	 */
	public class AlertTemperatureResponse extends HawkCmd{
	/**
	 * Each area array holds one 8-bit mask per area, and MAX_NUM_AREAS is 1. Entry j of the
	 * boolean array made from a mask names the sensor SENSOR_MAP[area*8+j].
	 */
	protected int[] areaWarning;
	protected int[] areaSoftShutdown;
	protected int[] areaHardShutdown;
	/**
	 * Mask whose boolean positions 0 and 1 are thermal trip and 4 and 5 are ProcHot, matching the
	 * THERMALTRIP_ and PROCHOT_ constants and TRIP_MAP.
	 */
	protected int cpuThermalTrip;
	/**
	 * Temperatures are kept as raw signed bytes, not masked, so a wire byte 0xF6 reads as -10.
	 */
	protected byte ambientTemp;
	protected byte[] dasdTemps;
	protected byte[] cpuTemps;
	
	/**
	 * These values are SENSOR_MAP indexes: 1 is "CPU 1", 2 is "CPU 2" and 3 is "DASD 1".
	 */
	public final static int AREA1_CPU1 = 0x01;
	public final static int AREA1_CPU2 = 0x02;
	public final static int AREA1_DASD1 = 0x03;
	
	public final static int MAX_NUM_DASD_SENSORS = 1;
	public final static int MAX_NUM_CPUS = 2;
	public final static int BITMASK_LENGTH = 4;
	public final static int MAX_NUM_AREAS = 1;
	
	/**
	 * CPU readings start at byte 7, so the two CPUs fill bytes 7 and 8 and the DASD sensor fills
	 * byte 9; this is why the array must hold at least 10 bytes.
	 */
	public final static int CMD_BYTE_START_INDEX = 7;
	
	public final static int THERMALTRIP_CPU1 = 0;
	public final static int THERMALTRIP_CPU2 = 1;
	public final static int PROCHOT_CPU1 = 4;
	public final static int PROCHOT_CPU2 = 5;
	
	protected final static String[] SENSOR_MAP =
		new String[]{ "", "CPU 1", "CPU 2", "DASD 1" };
		
    /**
     * Indexes 2 and 3 hold empty names, and getAlertDescriptor scans all six entries.
     */
    protected final static String[] TRIP_MAP =
    		new String[]{ "CPU 1", "CPU 2", "", "", "CPU 1", "CPU 2" };
	
	/**
	 * 
	 * Initialize this object with current command's byte array.
	 * Reads Area 1, CPU and DASD data from it.
	 * @param byte[] b
	 * @throws CmdInvalidException.
	 */
	public AlertTemperatureResponse(byte[] b) throws CmdInvalidException{
		getCmdFromBytes(b);
		setResponseType((byte) 0);
	}

	/**
	 * Initializes this object with the command byte array.
	 * @param byte[] cmdBytes.
	 * @throws CmdInvalidException
	 */
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException{
		
		try{
			if(cmdBytes == null || cmdBytes.length == 0)
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
			
			// Checking the length before reading index 1 makes a one-byte array raise
			// CmdInvalidException rather than ArrayIndexOutOfBoundsException.
			if(cmdBytes.length < 2 || (byte) 0xA4 != cmdBytes[1])
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
			
			// A length byte of 9 or 10 is accepted, but the array itself must always hold at least
			// 10 bytes, because the last read is index 9.
			if ((9 != cmdBytes[0] && 10 != cmdBytes[0]) || cmdBytes.length < 10)
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Invalid Hawk Command Length");
			
			setCmdLength(cmdBytes[0]);
			setCmdType(cmdBytes[1]);
			
			// The arrays are reallocated on each call, so a second parse replaces earlier values
			// rather than merging with them.
			areaWarning = new int[MAX_NUM_AREAS];
			areaSoftShutdown = new int[MAX_NUM_AREAS];
			areaHardShutdown = new int[MAX_NUM_AREAS];

			dasdTemps = new byte[MAX_NUM_DASD_SENSORS];
			cpuTemps = new byte[MAX_NUM_CPUS];
			
			// Masking with 0xFF widens the byte without sign extension, so 0x82 becomes 130 rather
			// than -126.
			areaWarning[0] = 0x000000FF & cmdBytes[2];
			areaSoftShutdown[0] = 0x000000FF & cmdBytes[3];
			areaHardShutdown[0] = 0x000000FF & cmdBytes[4];
			cpuThermalTrip = 0x000000FF & cmdBytes[5];
			ambientTemp = cmdBytes[6];
			
			int cmd_byte_index = CMD_BYTE_START_INDEX;
			
			for(int i=0; i < MAX_NUM_CPUS; i++) {
				cpuTemps[i] = cmdBytes[cmd_byte_index];
				cmd_byte_index = cmd_byte_index + 1;
			}
			for(int j=0; j < MAX_NUM_DASD_SENSORS; j++) {
				dasdTemps[j] = cmdBytes[cmd_byte_index];
				cmd_byte_index = cmd_byte_index + 1;
			}

		}
		catch(SPException spe){
			// Any SPException raised inside the block surfaces as CmdInvalidException carrying its
			// text.
			throw new CmdInvalidException(spe.toString());
		}
	}
	
	/**
	 * Only index 0 is valid here, since MAX_NUM_AREAS is 1; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getAreaWarning(int index){
		return areaWarning[index];
	}
	private void setAreaWarning(int index, int areaWarning){
		this.areaWarning[index] = areaWarning;
	}
	
	public int getAreaSoftShutdown(int index){
		return areaSoftShutdown[index];
	}
	
	private void setAreaSoftShutdown(int index, int areaSoftShutdown){
		this.areaSoftShutdown[index] = areaSoftShutdown;
	}
	
	public int getAreaHardShutdown(int index){
		return areaHardShutdown[index];
	}
	
	private void setAreaHardShutdown(int index, int areaHardShutdown){
		this.areaHardShutdown[index] = areaHardShutdown;
	}
	
	public int getThermalTripProcHot(){
		return cpuThermalTrip;
	}
	
	private void setThermalTripProcHot(int cpuThermalTrip){
		this.cpuThermalTrip = cpuThermalTrip;
	}
	
	public byte getAmbientTemp(){
		return ambientTemp;
	}
	
	private void setAmbientTemp(byte temp){
		ambientTemp = temp;
	}

	/**
	 * Only index 0 exists, since MAX_NUM_DASD_SENSORS is 1.
	 */
	public byte getDASDTemp(int index){
		return dasdTemps[index];
	}
	
	private void setDASDTemp(byte temp, int index){
		dasdTemps[index] = temp;
	}
	
	/**
	 * Valid indexes are 0 and 1, for MAX_NUM_CPUS = 2.
	 */
	public byte getCPUTemp(int index){
		return cpuTemps[index];
	}
	
	private void setCPUTemp(byte temp, int index){
		cpuTemps[index] = temp;
	}
	
	 /**
	  * @return HawkAlertDescriptor of the event
	  */
	 public HawkAlertDescriptor getAlertDescriptor() throws CmdUnsupportedException {
		 HawkAlertDescriptor desc = new HawkAlertDescriptor();
		 Object[] formatParams = new Object[1];
		 ResourceBundle logEntryResource = ResourceBundle.getBundle("com.ibm.sysmgt.lib.protocol.hawk.common.H8AlertResponseStrings");
		 boolean bOverTemp = false;

		 // A nonzero thermal-trip mask, or any nonzero area mask, marks an over-temperature state;
		 // only when all of them are zero does the method return TEMPERATURES_NORMAL.
		 if (cpuThermalTrip == 0) {
			 for (int i = 0 ; i < MAX_NUM_AREAS ; i++) {
				 if ((areaHardShutdown[i] != 0)
						 || (areaSoftShutdown[i] != 0)
						 || (areaWarning[i] != 0)) {
					 bOverTemp = true;
					 break;
				 }
			 }
		 } else {
			 bOverTemp = true;
		 }

		 if (bOverTemp) {
			 int length;
			 int numWarn = 0;

			 StringBuffer retVal = new StringBuffer();
			 StringBuffer warnParams = new StringBuffer();
			 for (int i = 0 ; i < MAX_NUM_AREAS ; i++) {
				 if (areaWarning[i] != 0) {
					 boolean[] b_warn;
					 b_warn = UtilityFormatter.convertIntToBooleanArray(areaWarning[i],8);
					 // SENSOR_MAP has 4 entries, so 4/8 is 0 and the test fails for area 0; length
					 // becomes 4%8 = 4, so only entries 0 to 3 are checked, which keeps
					 // SENSOR_MAP[i*8+j] in range.
					 if ((SENSOR_MAP.length/8) > i){
						 length = 8;
					 } else {
						 length = SENSOR_MAP.length%8;
					 }

					 for (int j = 0 ; j < length ; j++) {
						 if (b_warn[j]) {
							 numWarn++;
							 // A separator goes before every name after the first, so two set
							 // sensors give "CPU 1, DASD 1".
							 if (numWarn > 1) { warnParams.append(", "); }
							 warnParams.append(SENSOR_MAP[i*8+j]);
						 }
					 } }
			 }

			 if (numWarn > 0) {
				 formatParams[0] = warnParams.toString();
				 // Severity is set in the order warning, soft shutdown, hard shutdown, trip, and
				 // each later setSeverity overwrites the one before. So 87 survives only when
				 // warnings alone are present; any shutdown or trip leaves 69.
				 desc.setSeverity((byte) 87);
				 retVal.append(MessageFormat.format(
						 logEntryResource.getString("TEMP_WARNING_THRESHOLD"),
						 formatParams));
				 // A space follows each phrase so that the phrases join into one descriptor
				 // string; the final trip phrase gets none.
				 retVal.append(" ");
			 }

			 int numSS = 0;
			 StringBuffer ssParams = new StringBuffer();
			 for (int i = 0 ; i < MAX_NUM_AREAS ; i++) {
				 if (areaSoftShutdown[i] != 0) {
					 boolean[] b_ss = UtilityFormatter.convertIntToBooleanArray(areaSoftShutdown[i],8);
					 if ((SENSOR_MAP.length/8) > i) {
						 length = 8;
					 } else {
						 length = SENSOR_MAP.length%8;
					 }
					 for (int j = 0 ; j < length ; j++) {
						 if (b_ss[j]) {
							 numSS++;
							 if (numSS > 1) { ssParams.append(", "); }
							 ssParams.append(SENSOR_MAP[i*8+j]);
						 }
					 }
				 }
			 }
			 if (numSS > 0) {
				 formatParams[0] = ssParams.toString();
				 desc.setSeverity((byte) 69);
				 retVal.append(MessageFormat.format(
						 logEntryResource.getString("TEMP_REC_POWER_OFF"),
						 formatParams));
				 retVal.append(" ");
			 }

			 int numHS = 0;
			 StringBuffer hsParams = new StringBuffer();
			 for(int i = 0 ; i < MAX_NUM_AREAS ; i++) {
				 if (areaHardShutdown[i] != 0){
					 boolean[] b_hs = UtilityFormatter.convertIntToBooleanArray(areaHardShutdown[i],8);

					 if ((SENSOR_MAP.length/8) > i) {
						 length = 8;
					 } else {
						 length = SENSOR_MAP.length%8;
					 }
					 for (int j = 0 ; j < length ; j++) {
						 if (b_hs[j]) {
							 numHS++;
							 if (numHS > 1) { hsParams.append(", "); }
							 hsParams.append(SENSOR_MAP[i*8+j]);
						 }
					 }
				 }
			 }

			 if (numHS > 0) {
				 formatParams[0] = hsParams.toString();
				 desc.setSeverity((byte) 69);
				 retVal.append(MessageFormat.format(
						 logEntryResource.getString("TEMP_AUTO_POWER_OFF"),
						 formatParams));
				 retVal.append(" ");
			 }

			 StringBuffer tripParams = new StringBuffer();
			 if (cpuThermalTrip != 0) {
				 boolean[] b_tt = UtilityFormatter.convertIntToBooleanArray(cpuThermalTrip,8);
				 int tripped = 0;
				 // All six TRIP_MAP positions are scanned, so ProcHot positions 4 and 5 report
				 // under the same CPU names as thermal trip.
				 for (int i = 0 ; i < TRIP_MAP.length ; i++) {
					 if (b_tt[i]) {
						 tripped++;
						 if (tripped > 1) { tripParams.append(", "); }
						 tripParams.append(TRIP_MAP[i]);
					 }
				 }

				 // The one-slot formatParams array is reused, and each section sets slot 0 just
				 // before its own format call.
				 formatParams[0] = tripParams.toString();
				 desc.setSeverity((byte) 69);
				 retVal.append(MessageFormat.format(
						 logEntryResource.getString("TEMP_THERMAL_TRIP"),
						 formatParams));
			 }
			 desc.setDescriptorString(retVal.toString());
			 return desc;

		 } else {
			 desc.setDescriptorString(logEntryResource.getString("TEMPERATURES_NORMAL"));
			 return desc;
		 }
	 }

	/**
	 * This method assumes a successful parse: it reads element 0 of each array, and boolean
	 * positions 1, 2 and 3 for CPU1, CPU2 and DASD1, matching SENSOR_MAP.
	 */
	public void printCmd(){
		ASMLog.verbose.println("Cmd Length:    " + _cmd_length);
		ASMLog.verbose.println("Cmd Type ID:   " + _cmd_type);
		
		boolean[] b_warn = UtilityFormatter.convertIntToBooleanArray(areaWarning[0],8);
		boolean[] b_ss = UtilityFormatter.convertIntToBooleanArray(areaSoftShutdown[0],8);
		boolean[] b_hs = UtilityFormatter.convertIntToBooleanArray(areaHardShutdown[0],8);
		
		ASMLog.verbose.println("\tTemp.\tWarn\tSS\tHS");
		ASMLog.verbose.println("\tDASD1\t" + b_warn[3] + "\t" + b_ss[3] + "\t" + b_hs[3] );
		ASMLog.verbose.println("\tCPU1 \t" + b_warn[1] + "\t" + b_ss[1] + "\t" + b_hs[1] );
		ASMLog.verbose.println("\tCPU2 \t" + b_warn[2] + "\t" + b_ss[2] + "\t" + b_hs[2] );
	
		boolean[] b_tt = UtilityFormatter.convertIntToBooleanArray(cpuThermalTrip,8);

		ASMLog.verbose.println("CPU1 TT: " + b_tt[0] + "   ProcHot: " + b_tt[4]);
		ASMLog.verbose.println("CPU2 TT: " + b_tt[1] + "   ProcHot: " + b_tt[5]);
		
		ASMLog.verbose.println("Ambient Temp: " + ambientTemp);
		ASMLog.verbose.println("DASD 1 Temp:  " + dasdTemps[0]);
		ASMLog.verbose.println("CPU 1 Temp:   " + cpuTemps[0]);
		ASMLog.verbose.println("CPU 2 Temp:   " + cpuTemps[1]);
	}

}
