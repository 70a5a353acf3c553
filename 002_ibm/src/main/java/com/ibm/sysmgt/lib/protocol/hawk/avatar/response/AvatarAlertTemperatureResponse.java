package com.ibm.sysmgt.lib.protocol.hawk.avatar.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse;
import com.ibm.util.debug.ASMLog;

/**
 * Will allow developer to store and retrieve a properly formatted Avatar
 * Temperature Response
 * 
 */
public class AvatarAlertTemperatureResponse extends AlertTemperatureResponse {

	/**
	 * Signed raw temperatures, read from bytes 10 and 11.
	 */
	protected byte procAreaTemp;

	protected byte pciAreaTemp;

	// Area 1 Sensors

	public static final int AREA1_CPU1 = 0;

	public static final int AREA1_CPU2 = 1;

	public static final int AREA1_CPU3 = 2;

	public static final int AREA1_CPU4 = 3;

	public static final int AREA1_DASD1 = 4;

	public static final int AREA1_DASD2 = 5;

	// Area 2 Sensors

	public static final int AREA2_AMBIENT = 0;

	public static final int AREA2_CPU_AREA = 1;

	public static final int AREA2_PCI_AREA = 2;

	// Sensor Counts
	public static final int MAX_NUM_DASD_SENSORS = 2;

	public static final int MAX_NUM_CPUS = 4;

	public static final int MAX_NUM_AREAS = 2;

	// CPU Thermal Trip Sensors
	
	public static final int THERMALTRIP_CPU1 = 0;

	public static final int THERMALTRIP_CPU2 = 1;

	public static final int THERMALTRIP_CPU3 = 2;

	public static final int THERMALTRIP_CPU4 = 3;


	/**
	 * Indexes 0 to 5 follow the AREA1 constants, and 6 and 7 are blank. The area-2 names sit at 8
	 * to 10, which is each AREA2 constant plus 8.
	 */
	protected static final String[] SENSOR_MAP = { "CPU 1", "CPU 2", "CPU 3",
			"CPU 4", "DASD 1", "DASD 2", "", "", "Ambient", "CPU Area",
	"PCI Area"

	};

	/**
	 * Indexed by the THERMALTRIP constants.
	 */
	protected static final String[] TRIP_MAP = { "CPU 1", "CPU 2", "CPU 3",
	"CPU 4" };

	/**
	 * Constructs the Avatar Alert Temperature Response from the byte array
	 * passed in
	 * 
	 * @param cmdBytes
	 *            Byte Array containing Command in it.
	 * @throws CmdInvalidException
	 *             If Invalid command
	 */
	public AvatarAlertTemperatureResponse(byte[] cmdBytes)
			throws CmdInvalidException {

		super(cmdBytes);
	}

	/**
	 * Parses a byte array Command, and retrieves the component parts.
	 * 
	 * 
	 * @param cmdBytes
	 *            Byte Array containing Command
	 * @throws CmdInvalidException
	 *             When Invalid Hawk Command Response Type is contained in
	 *             cmdBytes
	 */
	@Override
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {

		// Every failure, including the CmdInvalidExceptions thrown by the checks below, is logged
		// and rethrown as a new CmdInvalidException built from e.toString(). The message therefore
		// starts with the original exception's class name.
		try {
			// Do some checks
			if (cmdBytes == null || cmdBytes.length == 0)
				throw new CmdInvalidException(toString()
						+ ":getCmdFromBytes()  Byte Array is null or empty.");

			// Check for correct Hawk Command Type for this class
			if (-92 != cmdBytes[1])
				throw new CmdInvalidException(toString()
						+ ":getCmdFromBytes()  Invalid Hawk Command Type");

			// Make sure length correct
			if (17 != (int) cmdBytes[0] 
			      && 18 != (int) cmdBytes[0]) 		        
			   throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Length");

			// Byte 1 must be -92, the signed byte form of 0xA4. Byte 0 must declare 17 or 18.
			// Reads below go up to byte 17.
			setCmdLength(cmdBytes[0]);
			setCmdType(cmdBytes[1]);
			// The arrays are allocated fresh on every parse, so a repeated call replaces all
			// earlier values instead of merging with them.
			areaWarning = new int[MAX_NUM_AREAS];
			areaSoftShutdown = new int[MAX_NUM_AREAS];
			areaHardShutdown = new int[MAX_NUM_AREAS];
			dasdTemps = new byte[MAX_NUM_DASD_SENSORS];
			cpuTemps = new byte[MAX_NUM_CPUS];

			// The flag bytes are mapped into 0..255. Example: byte -16 becomes (256 - 16) % 256 =
			// 240, while 127 stays 127.
			areaWarning[0] = (256 + (int) cmdBytes[2]) % 256;
			areaWarning[1] = (256 + (int) cmdBytes[3]) % 256;
			areaSoftShutdown[0] = (256 + (int) cmdBytes[4]) % 256;
			areaSoftShutdown[1] = (256 + (int) cmdBytes[5]) % 256;
			areaHardShutdown[0] = (256 + (int) cmdBytes[6]) % 256;
			areaHardShutdown[1] = (256 + (int) cmdBytes[7]) % 256;
			cpuThermalTrip = (256 + (int) cmdBytes[8]) % 256;
			// Temperatures stay signed bytes, unlike the flag bytes above.
			ambientTemp = cmdBytes[9];
			procAreaTemp = cmdBytes[10];
			pciAreaTemp = cmdBytes[11];
			cpuTemps[0] = cmdBytes[12];
			cpuTemps[1] = cmdBytes[13];
			cpuTemps[2] = cmdBytes[14];
			cpuTemps[3] = cmdBytes[15];
			dasdTemps[0] = cmdBytes[16];
			dasdTemps[1] = cmdBytes[17];
		} catch (Exception e) {
			// Catch all exceptions here and rethrow as CmdInvalidException
			ASMLog.error.println("AvatarAlertTemperatureResponse: getCmdFromBytes() caught exception " + e);
			throw new CmdInvalidException(e.toString());
		}
	}

	/**
	 * Gets the processor area temperature
	 * 
	 * @return byte specifying the processor area temperature
	 */
	public byte getProcessorAreaTemp() {
		return procAreaTemp;
	}

	private void setProcessorAreaTemp(byte temp) {
		procAreaTemp = temp;
	}

	/**
	 * Gets the PCI area temperature
	 * 
	 * @return byte specifying PCI area temperature
	 */
	public byte getPCIAreaTemp() {
		return pciAreaTemp;
	}

	private void setPCIAreaTemp(byte temp) {
		pciAreaTemp = temp;
	}

	/**
	 * Debugging method to print the contents of the Alert Temperature Command
	 * to the verbose log
	 * 
	 */
	@Override
	public void printCmd() {

		// This relies on the arrays filled in by getCmdFromBytes.
		ASMLog.verbose.println("Cmd Length:    " + _cmd_length);
		ASMLog.verbose.println("Cmd Type ID:   " + _cmd_type);

		// Print out the Warning details first.
        boolean[] bWarn = UtilityFormatter.convertIntToBooleanArray(areaWarning[0], 8);
        boolean[] bSS = UtilityFormatter.convertIntToBooleanArray(areaSoftShutdown[0], 8);
        boolean[] bHS = UtilityFormatter.convertIntToBooleanArray(areaHardShutdown[0], 8);

		// Element i of each first-area flag array is printed under the sensor whose AREA1 constant
		// is i. Elements 6 and 7 are not shown.
		ASMLog.verbose.println("\tTemp.\tWarn\tSS\tHS");
		ASMLog.verbose.println("\tCPU1 \t" + bWarn[0] + "\t" + bSS[0] + "\t"
                               + bHS[0]);
        ASMLog.verbose.println("\tCPU2 \t" + bWarn[1] + "\t" + bSS[1] + "\t"
                               + bHS[1]);
        ASMLog.verbose.println("\tCPU3 \t" + bWarn[2] + "\t" + bSS[2] + "\t"
                               + bHS[2]);
        ASMLog.verbose.println("\tCPU4 \t" + bWarn[3] + "\t" + bSS[3] + "\t"
                               + bHS[3]);
        ASMLog.verbose.println("\tDASD1\t" + bWarn[4] + "\t" + bSS[4] + "\t"
                               + bHS[4]);
        ASMLog.verbose.println("\tDASD2\t" + bWarn[5] + "\t" + bSS[5] + "\t"
                               + bHS[5]);

		// Get and display the Warning details for the next areas
		bWarn = UtilityFormatter.convertIntToBooleanArray(areaWarning[1], 8);
        bSS = UtilityFormatter.convertIntToBooleanArray(areaSoftShutdown[1], 8);
        bHS = UtilityFormatter.convertIntToBooleanArray(areaHardShutdown[1], 8);

		// The second flag bytes follow the AREA2 constants: 0 is ambient, 1 is the CPU area and 2
		// is the PCI area.
		ASMLog.verbose.println("\tTemp.  \tWarn\tSS\tHS");
        ASMLog.verbose.println("\tAmbient\t" + bWarn[0] + "\t" + bSS[0] + "\t"
                               + bHS[0]);
        ASMLog.verbose.println("\tCPUArea\t" + bWarn[1] + "\t" + bSS[1] + "\t"
                               + bHS[1]);
        ASMLog.verbose.println("\tPCIArea\t" + bWarn[2] + "\t" + bSS[2] + "\t"
                               + bHS[2]);

		// Show Thermal Trip Alerts if any
        boolean[] bTT = UtilityFormatter.convertIntToBooleanArray(cpuThermalTrip, 8);
	    // Only the four THERMALTRIP positions of the trip byte are printed.
	    ASMLog.verbose.println("CPU1 TT: " + bTT[0]);
    	ASMLog.verbose.println("CPU2 TT: " + bTT[1]);
		ASMLog.verbose.println("CPU3 TT: " + bTT[2]);
	    ASMLog.verbose.println("CPU4 TT: " + bTT[3]);

		// Show the temps for each sensor
        ASMLog.verbose.println("Ambient Temp:  " + ambientTemp);
        ASMLog.verbose.println("ProcArea Temp: " + procAreaTemp);
        ASMLog.verbose.println("PCIArea Temp:  " + pciAreaTemp);
		ASMLog.verbose.println("CPU 1 Temp:    " + cpuTemps[0]);
		ASMLog.verbose.println("CPU 2 Temp:    " + cpuTemps[1]);
		ASMLog.verbose.println("CPU 3 Temp:    " + cpuTemps[2]);
		ASMLog.verbose.println("CPU 4 Temp:    " + cpuTemps[3]);
		ASMLog.verbose.println("DASD 1 Temp:   " + dasdTemps[0]);
		ASMLog.verbose.println("DASD 2 Temp:   " + dasdTemps[1]);
	}

}
