/*
 * Reads and writes the SP's power settings: the scheduled power-on time, the power-off delay, and
 * immediate power actions. Each method builds a command with SystemPowerFormatter, sends it
 * through spComm and judges the reply with CommandFormatter.validate. The partial power-on updates
 * first read the current schedule, change some of its fields, and write the whole value back. The
 * constructor probes one capability once, and that result gates clearing the schedule.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SPClock;
import com.ibm.sysmgt.lib.protocol.dotcommand.TimeProvider;
import com.ibm.sysmgt.lib.system.power.SystemPowerProviderInterface;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.util.Calendar;
import java.util.Date;

public class SystemPowerProvider implements SystemPowerProviderInterface {

	private SPCmdBase spComm;
	private DCCommSession session;
	private static int INVALID_CMD = -1;
	private SPClock clock;
	/**
	 * Set only in the constructor. It stays false if the capability query throws.
	 */
	protected boolean powerOnTimeSupported = false;

	public SystemPowerProvider(SPCmdBase _spComm) {
		spComm = _spComm;
		session = new DCCommSession(spComm);
		clock = new SPClock(spComm);

		//determine if the capability bit is set for power_on_time
		try {
			// If this query fails, the flag stays false and clearSPPowerOnTime will then throw
			// CmdUnsupportedException.
			powerOnTimeSupported = session.hasCapability((short) 51);
		} catch (SPException exc) {
			ASMLog.verbose.println("SystemPowerProvider(): Could not determine capability for power_on_time");
		}
	}

	/**
	 * Returns null when the reply does not validate. Otherwise the SP clock converts the reply's
	 * data bytes to a Calendar.
	 */
	public Calendar rSPPowerOnTime() throws SPException {
		Calendar dateTime = null;
		byte[] cmd = SystemPowerFormatter.getSPPowerOnTime();
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = spComm.sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);

		if (CommandFormatter.validate(cmd)) {
			byte[] results = new byte[7];
			results = CommandFormatter.getData(cmd);

			dateTime = clock.getCalendar(results);
		}
		return dateTime;
	}

	public boolean wSPPowerOnTime(Calendar c) throws SPException {
		// only the given time is set; the date part of the current setting is unchanged
		//get the current date/time, set hours, minutes, seconds and am/pm flag = theirs

		//read the current setting
		Calendar currentValue = rSPPowerOnTime();

		// The 12-hour HOUR field and AM_PM are copied together. For example, 14:30:05 in c becomes
		// HOUR 2 with PM, which gives 14:30:05 on the stored date. The current setting must be
		// readable, because the date comes from it.
		currentValue.set(Calendar.HOUR, c.get(Calendar.HOUR));
		currentValue.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
		currentValue.set(Calendar.SECOND, c.get(Calendar.SECOND));
		currentValue.set(Calendar.AM_PM, c.get(Calendar.AM_PM));

		// The complete calendar is sent back, so the date read above is rewritten unchanged.
		byte[] cmd = SystemPowerFormatter.getSPPowerOnTime(currentValue, clock);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = spComm.sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);

		return CommandFormatter.validate(cmd);
	}

	/**
	 * Returns 0 when the reply fails validation, which cannot be told apart from a real zero
	 * delay. Otherwise it is the unsigned 16-bit value at data offset 0, so it ranges from 0 to
	 * 65535.
	 */
	public int rSPPowerOffDelay() throws SPException {

		int delayTime = 0;
		byte[] cmd = SystemPowerFormatter.getSPPowerOffDelay();
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = spComm.sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);

		if (CommandFormatter.validate(cmd)) {
			byte[] results = new byte[2];
			results = CommandFormatter.getData(cmd);

			delayTime = IntelByteBuffer.ReadUSHORT(results, 0);
		}
		return delayTime;
	}

	public boolean wSPPowerOffDelay(int seconds) throws SPException {
		byte[] cmd = SystemPowerFormatter.getSPPowerOffDelay(seconds);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = spComm.sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);

		return CommandFormatter.validate(cmd);
	}

	public boolean wSPPowerOnHoldCPU() throws SPException {
		byte[] cmd = SystemPowerFormatter.getSPPowerOnHoldCPU();
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = spComm.sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);

		return CommandFormatter.validate(cmd);
	}

	public boolean wSPPowerOffWithShutdown() throws SPException {
		byte[] cmd = SystemPowerFormatter.getSPPowerOffWithOSShutdown();
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = spComm.sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);

		return CommandFormatter.validate(cmd);
	}

	public boolean wSPPowerOffNow() throws SPException {
		byte[] cmd = SystemPowerFormatter.getSPPowerOffImmediately();
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = spComm.sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);

		return CommandFormatter.validate(cmd);
	}

	public boolean wSPPowerOnNow() throws SPException {
		byte[] cmd = SystemPowerFormatter.getSPPowerOnNow();
		cmd = spComm.sendCommand(cmd);
		return CommandFormatter.validate(cmd);
	}

	/**
	 * The target time is based on the SP's own clock, read through a fresh session, and not on the
	 * host's clock.
	 */
	public boolean wSPPowerOnWithDelay(int numberOfMinutes) throws SPException {
		ASMLog.verbose.println("SystemPower.wSPPowerOnWithDelay()  Power on delay is " + numberOfMinutes + " minutes. ");

		TimeProvider time = new TimeProvider(new DCCommSession(spComm));

		Calendar c = time.getTimeAndDate();
		ASMLog.verbose.println("SystemPower.wSPPowerOnWithDelay()  Current sp time is " + c);

		//calculate the time thats numberOfMinutes in the future
		Date d = c.getTime();
		long milli = d.getTime();
		// The cast to long comes before multiplying. Without it, int arithmetic would overflow
		// above 35791 minutes. For example, 90 minutes adds 5,400,000 ms, so an SP time of 10:00
		// becomes 11:30.
		milli += ((long) numberOfMinutes * 60 * 1000);
		d.setTime(milli);
		// The calendar is reset from the shifted Date, so a day or month rollover is reflected in
		// its fields.
		c.setTime(d);

		ASMLog.verbose.println("SystemPower.wSPPowerOnWithDelay() requesting a power on time of " + c);

		return wSPPowerOnTimeAndDate(c);
	}

	public boolean clearSPPowerOnTime() throws SPException {
		// The check happens before anything is sent, so an unsupported SP gets no clear command.
		if (!powerOnTimeSupported) {
			throw new CmdUnsupportedException("Power-on-time is not supported");
		}
		byte[] cmd = SystemPowerFormatter.getClearPowerOnTimeCmd();
		return CommandFormatter.validate(spComm.sendCommand(cmd));
	}

	public boolean wSPPowerOnDate(Calendar c) throws SPException {
		// only do given date, all other parts of current time should be unchanged

		//get the current date/time, set year, month and day of month = theirs

		//read the current setting
		Calendar currentValue = rSPPowerOnTime();

		// Only year, month and day are replaced, while hour, minute, second and AM/PM keep their
		// current setting. The month stays zero-based, as in Calendar.
		currentValue.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		byte[] cmd = SystemPowerFormatter.getSPPowerOnTime(currentValue, clock);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
		cmd = spComm.sendCommand(cmd);
		CommandFormatter.printCmdOn(ASMLog.verbose, cmd);

		return CommandFormatter.validate(cmd);
	}

	/**
	 * Writes c as given, with no read of the current setting. wSPPowerOnWithDelay relies on this
	 * to schedule a full date and time.
	 */
	public boolean wSPPowerOnTimeAndDate(Calendar c) throws SPException {
		byte[] cmd = SystemPowerFormatter.getSPPowerOnTime(c, clock);
		return CommandFormatter.validate(spComm.sendCommand(cmd));
	}

}
