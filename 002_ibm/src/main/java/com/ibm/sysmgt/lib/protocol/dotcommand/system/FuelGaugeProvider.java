/*
 * Reads power-supply and current data from the service processor by dot command: each method
 * builds a request with FuelGaugeFormatter, sends it through the session's base and parses the
 * reply. Power-supply status and capacity are cached in fields. rPowerSupplyStatus reads the
 * status once and reshapes it to installed mask, failed mask and capacity. The installed, failed
 * and counting methods work from that cache. Capacity comes from its own dot command, or else from
 * the number of power-supply VPD entries the processor lists as supported. Once the device reports
 * itself unavailable, later status calls throw CmdUnsupportedException without sending anything.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdDeviceNotAvailableException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.sysmgt.lib.system.power.FuelGaugeProviderInterface;
import com.ibm.util.debug.ASMLog;

public class FuelGaugeProvider implements
		FuelGaugeProviderInterface {
	protected DCCommSession session = null;
	protected SPCmdBase spComm;
	/**
	 * Holds the raw status reply until rPowerSupplyStatus reshapes it into installed mask, failed
	 * mask and capacity.
	 */
	protected byte[] powerSupplyStatus = null;
	/**
	 * Set once a non-null status reply arrives or the device reports itself unavailable; while
	 * false, the capacity and counting methods read the status first.
	 */
	protected boolean powerSupplyStatusChecked = false;
	/**
	 * Cleared when the device is not available, so every later rPowerSupplyStatus call throws
	 * CmdUnsupportedException at once.
	 */
	protected boolean powerSupplySupported = true;
	/**
	 * Zero means the capacity is not known yet, so rPowerSupplyCapacity queries again on each call
	 * until it gets a nonzero count.
	 */
	protected int powerSupplyCapacity = 0;

	/**
	 * Every request goes through session.getBase(), so wrapping the connection in a new session is
	 * all this constructor needs.
	 */
	public FuelGaugeProvider(SPCmdBase _spComm) {
		session = new DCCommSession(_spComm);
	}
	/**
	 * Shares the caller's session, and with it that session's supported-command list.
	 */
	public FuelGaugeProvider(DCCommSession _session) {
		session = _session;
		spComm = session.getBase();
	}

	/**
	 * Sends the maximum-current command in its write form (flag true) and only reports whether the
	 * reply validates.
	 */
	public boolean wMaximumCurrentStatus() throws SPException {
		byte[] cmd = FuelGaugeFormatter.getMaximumCurrentStatusCmd(true);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = session.getBase().sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		return CommandFormatter.validate(cmd);
	}
	
	public byte[] rPowerSupplyStatus() throws SPException {
		String logPrefix = "LIB - SVR -- FuelGaugeProvider.rPowerSupplyStatus() ";
		/* return the cached status if it has been checked */
		if (powerSupplyStatusChecked == true) {
			if (powerSupplySupported == true) {
				return powerSupplyStatus;
			}
			throw new CmdUnsupportedException();
		}

		byte[] cmd = FuelGaugeFormatter.getPowerSupplyStatusCmd();
		cmd = session.getBase().sendCommand(cmd);
		
		try {
			powerSupplyStatus = FuelGaugeFormatter.getPowerSupplyStatusFromCmd(cmd);
			/* prevent duplicate look ups, assume system state will not change */
			powerSupplyStatusChecked = (null != powerSupplyStatus);
			ASMLog.verbose.println(logPrefix + "got the status");
		} catch (CmdDeviceNotAvailableException e) {
			powerSupplyStatusChecked = true;
			powerSupplySupported = false;
			throw new CmdUnsupportedException();
		}
		
		int max;
		// When the reply was non-null the checked flag is already true, so rPowerSupplyCapacity
		// does not call back into this method. If neither capacity source is supported, 8 is used
		// instead.
		try {
			max = rPowerSupplyCapacity();
		}catch (CmdUnsupportedException s) {
			max = 8;
			ASMLog.verbose.println(logPrefix + "cannot get PS capacity, setting to 8");
			s.printStackTrace(ASMLog.verbose);
		}
	
		/* format the data */
		if (null != powerSupplyStatus && powerSupplyStatus.length > 0) {
			ASMLog.verbose.println(logPrefix + "formatting byte array");
			// Replace the cached raw reply with the reshaped array, so later calls and the
			// numberOf methods see the same three bytes. A one-byte reply has no failed mask,
			// which is then 0 (none failed).
			byte[] rv = new byte[3];
			rv[0] = powerSupplyStatus[0];
			rv[1] = powerSupplyStatus.length > 1 ? powerSupplyStatus[1] : 0;
			rv[2] = (byte) max;
			powerSupplyStatus = rv;
			return rv;
		}
		// An empty reply is cached and returned as it is, without a capacity byte.
		ASMLog.verbose.println(logPrefix + "returning what we've got");
		return powerSupplyStatus;
	}

	/**
	 * Entry i is bit i of the installed mask. For example, a capacity of 4 and a first byte of
	 * 0x05 give {true, false, true, false}. The status is read through the overridable
	 * rPowerSupplyStatus, so a subclass's remapped bytes are used here.
	 */
	public boolean[] getPSInstalled() throws SPException {
		int max = rPowerSupplyCapacity();
		boolean[] results = new boolean[max];
		byte[] data = rPowerSupplyStatus();
		byte mask = 0x01;

		for (int i = 0; i < max; ++i) {
			if ((data[0] & mask) == mask) {
				results[i] = true;
			} else {
				results[i] = false;
			}
			mask = (byte) (mask << 1);
		}

		return results;
	}

	/**
	 * Same bit walk as getPSInstalled, over the second (failed) byte: 0x02 with capacity 2 gives
	 * {false, true}.
	 */
	public boolean[] getPSFailed() throws SPException {
		int max = rPowerSupplyCapacity();
		boolean[] results = new boolean[max];
		byte[] data = rPowerSupplyStatus();
		byte mask = 0x01;

		for (int i = 0; i < max; ++i) {
			if ((data[1] & mask) == mask) {
				results[i] = true;
			} else {
				results[i] = false;
			}
			mask = (byte) (mask << 1);
		}

		return results;
	}

	public byte rVoltageFaultStatus() throws SPException {
		byte[] cmd = FuelGaugeFormatter.getVoltageFaultStatusCmd();
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = session.getBase().sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		return FuelGaugeFormatter.getVoltageFaultStatusFromCmd(cmd);
	}

	public boolean rRedundancyStatus() throws SPException {
		byte[] cmd = FuelGaugeFormatter.getRedundancyStatusCmd();
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = session.getBase().sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		return FuelGaugeFormatter.getRedundancyStatusFromCmd(cmd);
	}

	public double[] rMaximumCurrentStatus() throws SPException {
		// Same command as wMaximumCurrentStatus, but in its read form (flag false), parsed into
		// per-supply current values.
		byte[] cmd = FuelGaugeFormatter.getMaximumCurrentStatusCmd(false);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = session.getBase().sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		return FuelGaugeFormatter.getMaximumCurrentStatusFromCmd(cmd);
	}

	public double[] rAverageCurrentStatus() throws SPException {
		byte[] cmd = FuelGaugeFormatter.getAverageCurrentStatusCmd();
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = session.getBase().sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		return FuelGaugeFormatter.getAverageCurrentStatusFromCmd(cmd);
	}

	/**
	 * The number of powersupplies currently available.
	 * <p>
	 * This number is derived from the rPowerSupplyStatus() data
	 * 
	 * @return int the number of powersupplies available.
	 */
	public int numberOfAvailablePS() throws SPException {
		// Reads the status only if it is not cached yet. Reading the field directly gets the three
		// reshaped bytes, even where a subclass remaps what rPowerSupplyStatus returns.
		if (!powerSupplyStatusChecked)
			rPowerSupplyStatus();

		if (null == powerSupplyStatus)
			throw new DataInvalidException();

		return FuelGaugeFormatter
				.getNumberAvailablePSFromPowerSupplyStatusData(powerSupplyStatus);
	}

	/**
	 * The number of powersupplies currently failed.
	 * <p>
	 * This number is derived from the rPowerSupplyStatus() data
	 * 
	 * @return int the number of powersupplies failed.
	 */
	public int numberOfFailedPS() throws SPException {
		// Same caching and null check as numberOfAvailablePS, counted from the failed part of the
		// cached status.
		if (!powerSupplyStatusChecked)
			rPowerSupplyStatus();

		if (null == powerSupplyStatus)
			throw new DataInvalidException();

		return FuelGaugeFormatter
				.getNumberFailedPSFromPowerSupplyStatusData(powerSupplyStatus);
	}
	
		
	public int rLowFuelThreshold() throws SPException {
		byte[] cmd = FuelGaugeFormatter.getLowFuelThresholdCmd();
		cmd = session.getBase().sendCommand(cmd);
		return FuelGaugeFormatter.getLowFuelThresholdFromCmd(cmd);
	}

	/**
	 * The status read comes first, because rPowerSupplyStatus itself asks for the capacity while
	 * reshaping. A nonzero count is cached. The dot command is tried first and VPD support second,
	 * and if both are unsupported a CmdUnsupportedException is thrown.
	 */
	public int rPowerSupplyCapacity() throws SPException {
		String logPrefix = "LIB - SVR -- FuelGaugeProvider.rPowerSupplyCapacity() ";
		if (!powerSupplyStatusChecked)
			rPowerSupplyStatus();

		if (0 == powerSupplyCapacity) {
			ASMLog.verbose.println(logPrefix + "entered");
			try {
				ASMLog.verbose.println(logPrefix + " first try");
				powerSupplyCapacity = getPowerSupplyCapacityByDotCmd();
				return powerSupplyCapacity;
			} catch (CmdUnsupportedException cue) {
				cue.printStackTrace(ASMLog.verbose);
				try {
					ASMLog.verbose.println(logPrefix + " second try");
					// Reached only when the capacity dot command is unsupported; other
					// SPExceptions from the first try propagate unchanged.
					powerSupplyCapacity = getPowerSupplyCapacityBySupportedVPDRead();
					return powerSupplyCapacity;
				} catch (CmdUnsupportedException cue1) {
					cue1.printStackTrace(ASMLog.verbose);
					throw new CmdUnsupportedException(
							"Can not determine capacity. ");
				}
			}
		}

		return powerSupplyCapacity;
	}
	
	public int rPowerSuppliesRequired() throws SPException {
		byte[] cmd = FuelGaugeFormatter.getPowerSupplyRequiredCmd();
		cmd = session.getBase().sendCommand(cmd);
		return FuelGaugeFormatter.getPowerSupplyRequiredFromCmd(cmd);
	}
	
	public int rMaxPowerPossible() throws SPException {
		byte[] cmd = FuelGaugeFormatter.getMaxAvailablePowerCmd();
		cmd = session.getBase().sendCommand(cmd);
		return FuelGaugeFormatter.getMaxAvailablePowerFromCmd(cmd);
	}
	
	public boolean rInLowFuelState() throws SPException {
		byte[] cmd = FuelGaugeFormatter.getInLowFuelStateCmd();
		cmd = session.getBase().sendCommand(cmd);
		return FuelGaugeFormatter.getInLowFuelStateFromCmd(cmd);
	}
	
	public boolean rInOverCurrentState() throws SPException {
		byte[] cmd = FuelGaugeFormatter.getInOverCurrentStateCmd();
		cmd = session.getBase().sendCommand(cmd);
		return FuelGaugeFormatter.getInOverCurrentStateFromCmd(cmd);
	}
	
	public boolean rRedundantPowerSupplyStatus() throws SPException {
		byte[] cmd = FuelGaugeFormatter.getRedundantPowerSupplyStatus();
		cmd = session.getBase().sendCommand(cmd);
		return FuelGaugeFormatter.getRedundantPowerSupplyStatusFromCmd(cmd);
	}
	
	public boolean rMonitorRedundancy() throws SPException {
		byte[] cmd = FuelGaugeFormatter.getMonitorRedundancyCmd();
		cmd = session.getBase().sendCommand(cmd);
		return FuelGaugeFormatter.getMonitorRedundancyFromCmd(cmd);
	}
	
	public boolean wMonitorRedundancy(boolean enable) throws SPException {
		byte[] cmd = FuelGaugeFormatter.getMonitorRedundancyCmd(enable);
		cmd = session.getBase().sendCommand(cmd);
		return CommandFormatter.validate(cmd);
	}

	/**
	 * Reads the power supply capacity with the dot command.
	 * 
	 * @return a count of the powersupplies
	 * @throws SPException
	 */
	protected int getPowerSupplyCapacityByDotCmd() throws SPException {
		// A single request and reply. Unsupported or failed replies surface as the exceptions the
		// formatter or base throw.
		return FuelGaugeFormatter
				.getPowerSupplyCapacityFromCmd(session
						.getBase()
						.sendCommand(
								FuelGaugeFormatter
										.getPowerSupplyCapacityCmd()));
	}

	/**
	 * Derives the power supply capacity from the supported VPD entries.
	 * 
	 * @return a count of the powersupplies
	 * @throws SPException
	 */
	protected int getPowerSupplyCapacityBySupportedVPDRead() throws SPException {
		// Capacity is the number of child entries under the power-supply VPD base command. It is
		// reported only when the processor lists that subcommand as supported.
		int max = 0;

		SupportedCommands cmds = session.getSupportedCommands();
		if (cmds.isSupportedSubCommand(Commands.SPC_STAT_VPD_PS_BASE)) {
			max = cmds.getNumberChildEntries(Commands.SPC_STAT_VPD_PS_BASE);
			return max;
		}

		ASMLog.warning
				.println("PowerSupplyProvider.numberOfPSPossible(): Unsupported command.");
		throw new CmdUnsupportedException();
	}
}
