package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.debug.ASMLog;

/**
 * Hawk Command Layer - MsgCPUInformationResponse.java
 * <P><B>Class Dependencies:</B></P>
 * 	HawkCmd.java
 */
public class MsgCPUInformationResponse extends HawkCmd {

	
	/**
	 * This is true only when byte 2 equals CONFIG_VALID. Every other value gives false, not just
	 * CONFIG_INVALID.
	 */
	protected boolean configValidation;
	protected byte cpusPresent;
	protected CPUInformation[] cpuInfo;

	// class constants
	public static final int MAX_NUM_CPUS = 2;

	// constants for CPU indexing
	public static final int CPU_INFO_CPU_1 = 0;
	/**
	 * These are indexes into the cpuInfo array, for use with getCPUInformation(int).
	 */
	public static final int CPU_INFO_CPU_2 = 1;

	// constants to interpret config validation
	public static final byte CONFIG_VALID = (byte) 0x00;
	public static final byte CONFIG_INVALID = (byte) 0x80;

	/**  Length of a given CPU's information in bytes */
	protected static final int CPU_INFO_LENGTH = 8;

	//constructors
	/** Constructor
	 * @param cmdBytes bytes containing the command for this object
	 * @exception CmdInvalidException if attempting to create this
		 object from an invalid command.
	 */
	public MsgCPUInformationResponse(byte[] cmdBytes) throws CmdInvalidException {

		getCmdFromBytes(cmdBytes);
		setResponseType((byte) 0);
	}

	// general methods
	/**
	* Takes byte[] and converts it to a command.
	* @param cmdBytes byte[] - bytes containing command to be used for conversion
	* @exception CmdInvalidException is byte array is null or empty.
	*/
	@Override
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {

		try {
			// A one-byte array passes this check. Its read of cmdBytes[1] then throws
			// ArrayIndexOutOfBoundsException, which no handler below catches.
			if ((cmdBytes == null) || (cmdBytes.length == 0)) {
				throw new CmdInvalidException(
					"MsgCPUInformationResponse.getCmdFromBytes()  "
						+ "Byte Array is null or empty.");
			}

			// -63 is 0xc1 as a signed Java byte
			if (-63
				!= cmdBytes[ 1 ]) {
				throw new CmdInvalidException(
					"MsgCPUInformationResponse.getCmdFromBytes()  "
						+ "Invalid Hawk Command Type");
			}

			// The length byte is not range-checked. It alone decides how many CPU entries are read
			// below.
			setCmdLength(cmdBytes[ 0 ]);
			setCmdType(cmdBytes[ 1 ]);

			if (cmdBytes[2]
				== MsgCPUInformationResponse.CONFIG_VALID) {
				configValidation = true;
			}
			else {
				configValidation = false;
			}

			cpusPresent = cmdBytes[3];

			int numCPUs = 0;
			// Three bytes are removed for type, config and presence, and the rest is split into
			// 8-byte entries. Example: length 19 gives (19 - 3) / 8 = 2 CPUs, and length 11 gives
			// 1. Lengths up to 4 give 0.
			if (_cmd_length - 3 > 1) {
				numCPUs = (_cmd_length - 3) / MsgCPUInformationResponse.CPU_INFO_LENGTH;
			}
			cpuInfo = new CPUInformation[numCPUs];

			// One buffer is refilled for every entry and handed to each CPUInformation in turn.
			byte[] bytes = new byte[MsgCPUInformationResponse.CPU_INFO_LENGTH];

			// Entry i starts at 4 + 8 * i. CPU 0 uses bytes 4 to 11 and CPU 1 uses bytes 12 to 19.
			for (int i = 0; i < numCPUs; i++) {
				// CPU entries follow the length, type, config and presence bytes
				System.arraycopy(
					cmdBytes,
					(4
						+ (i * MsgCPUInformationResponse.CPU_INFO_LENGTH)),
					bytes,
					0,
					MsgCPUInformationResponse.CPU_INFO_LENGTH);

				cpuInfo[i] = new CPUInformation(bytes);
			}
		}
		catch (NullPointerException npe) {
			// Null input and entries CPUInformation rejects both surface as CmdInvalidException
			// carrying the original text.
			ASMLog.error.println(
				"MsgCPUInformationResponse: getCmdFromBytes() caught exception " + npe);
			throw new CmdInvalidException(npe.toString());
		}
		catch (DataInvalidException die) {
			ASMLog.error.println(
				"MsgCPUInformationResponse: getCmdFromBytes() caught exception " + die);
			throw new CmdInvalidException(die.toString());
		}

		return;
	}

	/**
	* isConfigValid()
	* @return true if the CPU configuration is good, false if bad (mixed CPUs)
	*/
	public boolean isConfigValid() {
		return configValidation;
	}

	/**
	* getCPUsPresent()
	* @return CPU pattern as byte bitfield.  appropriate bits are set if CPUs are installed.
	*/
	public byte getCPUsPresent() {
		return cpusPresent;
	}

	/**
	* getCPUInformation()
	* @return CPUInformation[] Contains CPU information for all installed processors.
	*/
	public CPUInformation[] getCPUInformation() {
		return cpuInfo;
	}

	/**
	* getCPUInformation(int index)
	* @param index as int. Specifies the index of the specific CPU number (see CPU_INFO_CPUx constants)
	* @return CPUInformation. Returns CPUInformation for CPU specified by index.
	*/
	public CPUInformation getCPUInformation(int index) throws DataInvalidException {
		try {
			// Only a null array becomes DataInvalidException. An index outside the array throws
			// ArrayIndexOutOfBoundsException.
			return cpuInfo[index];
		}
		catch (NullPointerException npe) {
			throw new DataInvalidException(npe.toString());
		}
	}

	/**
	* printCmd()
	* @return void
	*/
	@Override
	public void printCmd() {
		// Any exception raised while printing is swallowed, so printing never fails the caller.
		try {
			ASMLog.verbose.println("Cmd Length:    " + getCmdLength());
			ASMLog.verbose.println("Cmd Type ID:   " + getCmdType());
			ASMLog.verbose.println("Config Valid.: " + isConfigValid());
			// The presence byte is expanded to 8 flags. Only as many flags are printed as there
			// are CPU entries.
			boolean b_present[] =
				UtilityFormatter.convertIntToBooleanArray(getCPUsPresent(), 8);

			for (int i = 0; i < ((_cmd_length - 3) / MsgCPUInformationResponse.CPU_INFO_LENGTH);
				i++) {
				ASMLog.verbose.println("CPU " + i + " present: " + b_present[i]);
			}

			for (int i = 0; i < ((_cmd_length - 3) / MsgCPUInformationResponse.CPU_INFO_LENGTH);
				i++) {
				ASMLog.verbose.println("CPU Information " + i);
				ASMLog.verbose.println("\tCPU ID Details");
				ASMLog.verbose.println("\t\tStep Lvl: "
					+ (new Byte(getCPUInformation(i).getCPUIDDetails().getSteppingLevel()))
						.toString());
				ASMLog.verbose.println("\t\tModel:    "
					+ (new Byte(getCPUInformation(i).getCPUIDDetails().getModel()))
						.toString());
				ASMLog.verbose.println("\t\tFamily:   "
					+ (new Byte(getCPUInformation(i).getCPUIDDetails().getFamily()))
						.toString());
				ASMLog.verbose.println("\t\tType:     "
					+ (new Byte(getCPUInformation(i).getCPUIDDetails().getType()))
						.toString());
				ASMLog.verbose.println("\tCore Freq:  "
					+ (new Short(getCPUInformation(i).getCoreFrequency())).toString());
				ASMLog.verbose.println("\tUpper Volt: "
					+ (new Short(getCPUInformation(i).getUpperVoltage())).toString());
				ASMLog.verbose.println("\tLower Volt: "
					+ (new Short(getCPUInformation(i).getLowerVoltage())).toString());
				ASMLog.verbose.println(" ");
			}
		}
		catch (Exception e) {}

		return;
	}
}
