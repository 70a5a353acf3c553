package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.exception.CmdDeviceNotAvailableException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 *	DotCommand component formatter class.
 */
public class ComponentFormatter extends CommandFormatter
{
	/**
	 * Sentinel returned by getFanSpeedPercentFromCmd when validate reports failure without
	 * throwing.
	 */
	public static int UNKNOWN_INT = -99;


	/**
	 *	Format a request cpu mem data cmd.
	 */
	public static byte[] getCPUMEMCmd()
		throws SPException
	{
		return format(Commands.SPC_SP_ID_CPU_MEM);
	}


	/**
	 *	Extract the cpu/mem data from a cpu mem cmd.
	 */
	public static byte[] getCPUMEMFromCmd(byte[] cmd)
		throws SPCmdException
	{
		// The reply is checked against the expected command before validate, so a reply to any
		// other command throws instead of being parsed.
		if (!sameCommand(Commands.SPC_SP_ID_CPU_MEM, cmd)) {
            throw new CmdMismatchException("Not a CPU/MEM cmd");
        }

		byte[] results = null;

		// Returns null when validate reports false.
		if (validate(cmd)) {
			results = getData(cmd);
		}

		return results;
	}



	/**
	 *	Format a cpu installed cmd.
	 */
	public static byte[] getCPUsInstalledCmd()
		throws SPException
	{
		return ComponentFormatter.format(Commands.SPC_SPI_CPUS_INSTALLED);
	}


	/**
	 *	Extract cpu installed info from cmd.
	 */
	public static boolean[] getCPUsInstalledFromCmd(byte[] cmd)
		throws SPCmdException
	{
		if (!sameCommand(Commands.SPC_SPI_CPUS_INSTALLED, cmd)) {
            throw new CmdMismatchException("Not a CPUS Installed cmd");
        }

		boolean[] results = null;

		if (validate(cmd)) {

			cmd = getData(cmd);

			//
			// use a bitmask to play with the reply.
			//
			int bitmask = (int)(cmd[0]);

			// Bit i of the first data byte becomes results[i], lowest bit first. For example, 0x05
			// marks CPUs 0 and 2. Sign extension of the byte only affects bits above 7, which the
			// 8 iterations never reach.
			results = new boolean[8];
			for (int i = 0; i < 8; ++i) {

				// The low bit is set exactly when shifting it out and back in changes the value.
				int trunc = bitmask >>> 1;
				int xtrunc = trunc << 1;

				if (xtrunc == bitmask) {
					results[i] = false;
				} else {
					results[i] = true;
				}

				bitmask=trunc;
			}
		}

		return results;
	}


	/**
	 *	Format a dasds installed cmd.
	 */
	public static byte[] getDASDsInstalledCmd()
		throws SPException
	{
		return format(Commands.SPC_DASDS_INSTALLED);
	}

	/**
	 *	Format a DASD backplanes installed cmd.
	 */
	public static byte[] getDASDBackplanesInstalledCmd()
		throws SPException
	{
		// Sends the same command as getDASDsInstalledCmd; the backplane count is derived from the
		// length of its reply.
		return format(Commands.SPC_DASDS_INSTALLED);
	}

	/**
	 *	Extract dasd/backplanes installed info from cmd.
	 */	
	public static int getDASDBackplanesInstalledFromCmd(byte[] cmd)
		throws SPCmdException
	{
		if (!sameCommand(Commands.SPC_DASDS_INSTALLED, cmd)) {
            throw new CmdMismatchException("Not a DASDS Installed cmd");
        }

		int result = 0;

		if (validate(cmd)) {

			byte[] allDASDdata = new byte[16];
			allDASDdata = getData(cmd);
            ASMLog.verbose.println("No of bytes returned from allDASDdata = " + allDASDdata.length);
			// Two bytes per bus, so 16 data bytes give 8. An odd trailing byte is dropped.
			result = allDASDdata.length / 2;
		}

		return result;
	}



	/**
	 *	Extract dasds installed info from cmd.
	 */
	public static boolean[] getDASDsInstalledFromCmd(byte[] cmd, int index)
		throws SPCmdException
	{
		if (!sameCommand(Commands.SPC_DASDS_INSTALLED, cmd)) {
            throw new CmdMismatchException("Not a DASDS Installed cmd");
        }

		boolean[] results = null;

		if (validate(cmd)) {

			byte[] allDasds = new byte[16];
			int bitmask;
			allDasds = getData(cmd);

			// One flag per SCSI id. The logging loop reads only as many data bytes as the reply
			// carries, up to 16.
			results = new boolean[16];
			
			// log the raw data and start with every id marked unused
			for(int i = 0; i < 16; ++i) {
				if (i < allDasds.length) {
                    ASMLog.verbose.println(i + ":" + allDasds[i]);
				}
				results[i] = false;
			}

			// index is the 1-based bus number and each bus has a 2-byte mask. For example, index 3
			// reads bytes 4 and 5.
			int idx = (index - 1) * 2;
			bitmask = IntelByteBuffer.ReadUSHORT(allDasds, idx);

            ASMLog.verbose.println("bitmask = " + bitmask);

			// Bit i of the 16-bit mask sets results[i]. For example, 0x0003 marks ids 0 and 1 as
			// used.
			for (int i = 0; i < 16; ++i) {

				int trunc = bitmask >>> 1;
				int xtrunc = trunc << 1;

				if (xtrunc != bitmask) {
					results[i] = true;
				}

				bitmask=trunc;
			}
		}

		return results;
	}


	/**
	 *	Format a fan status cmd.
	 */
	public static byte[] getFanCmd(int index)
		throws SPException
	{
		// The fan index travels as a one-byte command extension.
		byte[] cmd = addExt(Commands.SPC_FAN_BASE, (byte)index);

		return format(cmd);
	}


	/**
	 *	Get the fan speed percentage from a cmd.
	 */
	public static int getFanSpeedPercentFromCmd(byte[] cmd, int index)
		throws SPCmdException
	{
		byte[] dotcmd = addExt(Commands.SPC_FAN_BASE, (byte)index);

		if (!sameCommand(dotcmd, cmd)) {
            throw new CmdMismatchException("Not a Fan speed percentage cmd");
        }

		try {

			if (validate(cmd)) {
				cmd = getData(cmd);
				// The raw byte is returned signed, so readings above 127 come back negative.
				return (int)(cmd[0]);
			}

		} catch (CmdDeviceNotAvailableException cdnae) {
			// Device Not Available is reported as 0xFF instead of throwing.
			ASMLog.warning.println("ComponentFormatter.getFanSpeedPercentageFromCmd() "
								+ "Treating Device Not Available like an offline fan for "
								+ "index = " + index);
			return 0xFF;
		}

		return UNKNOWN_INT;
	}


	/**
	 *	Get the "fan installed" status from a cmd.
	 */
	public static boolean getFanInstalledFromCmd(byte[] cmd, int index)
		throws SPCmdException
	{
		byte[] dotcmd = addExt(Commands.SPC_FAN_BASE, (byte)index);

		if (!sameCommand(dotcmd, cmd)) {
			throw new CmdMismatchException("Not a Fan installed cmd");
		}

		boolean installed;

		try {

			if (validate(cmd)) {
				cmd = getData(cmd);

				// A reading of 100 or less counts as installed. A larger reading, a failed
				// validate or Device Not Available all count as not installed.
				if ((cmd[0] & 0xFF) <= 100) {
					installed = true;
				} else {
					installed = false;
				}
			} else {
				installed = false;
			}

		} catch (CmdDeviceNotAvailableException cdnae) {
			ASMLog.warning.println("ComponentFormatter.getFanInstalledFromCmd() "
								+ "Caught " + cdnae + ".  "
								+ "Treating it like a 0xFF sensor value.");

			installed = false;
		}

		return installed;
	}


	/**
	 *	Get the fan running status from a cmd.
	 */
	public static boolean getFanRunningFromCmd(byte[] cmd, int index)
		throws SPCmdException
	{
		byte[] dotcmd = addExt(Commands.SPC_FAN_BASE, (byte)index);

		if (!sameCommand(dotcmd, cmd)) {
			throw new CmdMismatchException("Not a Fan installed cmd");
		}

		boolean running;

		try {
			if (validate(cmd)) {
				cmd = getData(cmd);

				// Only readings 1 to 100 count as running; 0 and anything above 100 do not.
				if ((int)(cmd[0]) < 1 || (int)(cmd[0]) > 100) {
					running = false;
				} else {
					running = true;
				}
			} else {
				running = false;
			}

		} catch (CmdDeviceNotAvailableException cdnae) {
			ASMLog.warning.println("ComponentFormatter.getFanRunningFromCmd() "
								+ "Treating \"Device Not Available\" like an "
								+ "offline fan state for index = "
								+ index);
			running = false;
		}

		return running;
	}






	/**
	 *	Format a get redundant ps cmd.
	 */
	public static byte[] getPSRedundantCmd()
		throws SPException
	{
		return format(Commands.SPC_RPS_ACTIVE);
	}


	/**
     *	Get the rps redundant status from a cmd.
	 */
	public static boolean getPSRedundantFromCmd(byte[] cmd)
		throws SPCmdException
	{
		if (!sameCommand(Commands.SPC_RPS_ACTIVE, cmd)) {
            throw new CmdMismatchException("Not a Redundant PS cmd");
        }

		boolean redundant = false;

		if (validate(cmd)) {
			cmd = getData(cmd);

			// Any nonzero first byte means redundant. A failed validate also gives false.
			if (cmd[0] == 0) {
				redundant = false;
			} else {
				redundant = true;
			}
		}

		return redundant;
	}




	/**
	 *	Format a get vpd cmd.
	 */
	public static byte[] getDIMMVPDCmd(int num)
		throws SPException
	{
		// Fixed four-byte payload; the DIMM number is carried in the command extension, not here.
		byte[] data = new byte[]{ 0x00, 0x00, 0x7f, 0x00 };
		byte[] cmd = CommandFormatter.addExt(Commands.SPC_STAT_VPD_DIMM_BASE, (byte)num);

		return format(false, cmd, data);
	}


	/**
     *	Get the vpd data from a cmd.
	 */
	public static byte[] getDIMMVPDFromCmd(byte[] cmd, int index)
		throws SPCmdException
	{
		// Unlike the other extractors, no command check is made. Returns null when validate
		// reports false.
		byte[] results = null;

		if (validate(cmd)) {
			results = getData(cmd);
		}

		return results;
	}




}
