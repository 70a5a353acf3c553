package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;
import com.ibm.util.debug.ASMLog;

/**
 * Each query sends one command and decodes its reply. Communication and command failures are
 * logged and then rethrown unchanged.
 */
public class SystemStatisticsProvider implements SystemStatisticsProviderInterface {

	private SPCmdBase spComm;

	public SystemStatisticsProvider(DCCommSession session) {
		spComm = session.getBase();
	}

	/**
	 * Gets the system's current power state.
	 * 
	 * @return whether the system is powered on
	 * @throws SPException when the power state can not be retrieved
	 */
	public boolean powerOn() throws SPException {
		try {
			byte[] cmd = SystemStatisticsFormatter.getPowerStatusCmd();
			cmd = spComm.sendCommand(cmd);
			return SystemStatisticsFormatter.getPowerStatusFromCmd(cmd);
		} catch (SPCommException comE) {
			ASMLog.error.println("SystemStatisticsProvider.powerOn() failed with exception = " + comE);
			throw comE;
		} catch (SPCmdException cmdE) {
			ASMLog.error.println("SystemStatisticsProvider.powerOn() failed with exception = " + cmdE);
			throw cmdE;
		}
	}

	/**
	 * Reads the system reboot count reported by the SP.
	 */
	public int restartCount() throws SPException {
		try {
			byte[] cmd = SystemStatisticsFormatter.getRebootCountCmd();
			cmd = spComm.sendCommand(cmd);
			return SystemStatisticsFormatter.getRebootCountFromCmd(cmd);
		} catch (SPCommException comE) {
			ASMLog.error.println("SystemStatisticsProvider.restartCount() failed with exception = " + comE);
			throw comE;
		} catch (SPCmdException cmdE) {
			ASMLog.error.println("SystemStatisticsProvider.restartCount() failed with exception = " + cmdE);
			throw cmdE;
		}
	}

	/**
	 * total up time of the system in hours.
	 * 
	 * @return number of hours the system is up
	 * @throws SPException when the SP can not be contacted.
	 */
	public int powerOnHours() throws SPException {
		try {
			byte[] cmd = SystemStatisticsFormatter.getSystemUptimeCmd();
			cmd = spComm.sendCommand(cmd);
			return SystemStatisticsFormatter.getUptimeHoursFromCmd(cmd);
		} catch (SPCommException comE) {
			ASMLog.error.println("SystemStatisticsProvider.powerOnHours() failed with exception = " + comE);
			throw comE;
		} catch (SPCmdException cmdE) {
			ASMLog.error.println("SystemStatisticsProvider.powerOnHours() failed with exception = " + cmdE);
			throw cmdE;
		}
	}

	/**
	 * retrieves the system's current state.
	 *
	 * @return the current system state
	 * @throws SPException when the state can not be retrieved
	 */
	public byte currentState() throws SPException {
		try {
			byte[] cmd = SystemStatisticsFormatter.getSystemStateCmd();
			cmd = spComm.sendCommand(cmd);
			return SystemStatisticsFormatter.getSystemStateFromCmd(cmd);
		} catch (SPCommException comE) {
			ASMLog.error.println("SystemStatisticsProvider.currentState() failed with exception = " + comE);
			throw comE;
		} catch (SPCmdException cmdE) {
			ASMLog.error.println("SystemStatisticsProvider.currentState() failed with exception = " + cmdE);
			throw cmdE;
		}
	}
}
