/*
 * Builds the dot commands that read the component log and the component activity log, and turns
 * their replies into entry objects. Each reply's data starts with a 32-byte entry holding
 * fixed-width ASCII FRU, serial and manufacturer fields plus a slot byte. An activity reply adds
 * an 8-byte event after it: two big-endian words that pack an action, a slot and a timestamp. An
 * empty data part raises NoMoreDataException. The offset, mask and shift constants describe these
 * layouts and are shared by every decoder below.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.NoMoreDataException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.system.component.ComponentActivityLogEntry;
import com.ibm.sysmgt.lib.system.component.ComponentLogEntry;
import com.ibm.sysmgt.lib.system.component.ComponentLogEvent;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class ComponentLogFormatter
extends CommandFormatter 
{

	/**
	 * Entry layout: bytes 0-11 FRU, 12-23 serial, 24-27 manufacturer id, 28 slot, 29-31 reserved,
	 * so one entry spans 32 bytes from its offset.
	 */
	protected static final int COMPLOG_FRU_OFFSET = 0;
	protected static final int COMPLOG_FRU_LENGTH = 12;
	protected static final int COMPLOG_SERIALNUMBER_OFFSET = 12;
	protected static final int COMPLOG_SERIALNUMBER_LENGTH = 12;
	protected static final int COMPLOG_MANUFACTURERID_OFFSET = 24;
	protected static final int COMPLOG_MANUFACTURERID_LENGTH = 4;
	protected static final int COMPLOG_SLOT_OFFSET = 28;
	protected static final int COMPLOG_RESERVED_OFFSET = 29;
	protected static final int COMPLOG_RESERVED_LENGTH = 3;

	/**
	 * Event layout: the first word carries the action in bits 30-31 and seconds in bits 0-5; the
	 * second word carries hour (27-31), minute (21-26), month (17-20), day (12-16), year (5-11)
	 * and slot (0-4).
	 */
	protected static final int COMPEVT_ACTION_MASK = 0xc0000000;
	protected static final int COMPEVT_ACTION_SHIFT = 30;
	protected static final int COMPEVT_SLOT_MASK = 0x1f;
	protected static final int COMPEVT_SLOT_SHIFT = 0;
	protected static final int COMPEVT_SECOND_MASK = 0x3f;
	protected static final int COMPEVT_SECOND_SHIFT = 0;
	protected static final int COMPEVT_HOUR_MASK = 0xf8000000;
	protected static final int COMPEVT_HOUR_SHIFT = 27;
	protected static final int COMPEVT_MINUTE_MASK = 0x07e00000;
	protected static final int COMPEVT_MINUTE_SHIFT = 21;
	protected static final int COMPEVT_MONTH_MASK = 0x001e0000;
	protected static final int COMPEVT_MONTH_SHIFT = 17;
	protected static final int COMPEVT_DAY_MASK = 0x0001f000;
	protected static final int COMPEVT_DAY_SHIFT = 12;
	protected static final int COMPEVT_YEAR_MASK = 0x00000fe0;
	protected static final int COMPEVT_YEAR_SHIFT = 5;
	protected static final int COMPEVT_RESERVED_OFFSET = 0;
	protected static final int COMPEVT_RESERVED_LENGTH = 3;

	/**
	 * Events in activity replies begin right after the 32-byte entry.
	 */
	protected static final int COMPACT_EVENT_OFFSET = 32; /* 16+16 */
	protected static final int COMPACT_ENTRY_OFFSET = 0;

 	public static byte[] getComponentLogReadCmd()
	{
    	return format(Commands.SPC_STAT_VPD_READ_LOG);
    }

    /**
     * Same command as the first read, but built with 3 and an empty payload; the activity log
     * below pairs 2 for the first read with 3 for each next read.
     */
    public static byte[] getComponentLogReadNextCmd()
    {
    	return format(
    		(byte)3,
    		Commands.SPC_STAT_VPD_READ_LOG,
    		new byte[0], 0);
    }

	/**
	 * If validate returns false instead of throwing, this logs a stack trace and returns null, so
	 * callers must handle a null result.
	 */
	public static ComponentLogEntry getComponentLogEntryFromCmd(byte[] result)
	throws SPException
	{
		if (validate(result)) {
            byte[] data = getData(result);

            // An empty data part means no further entries remain.
            if (data.length == 0) {
                throw new NoMoreDataException();
            }

            return getComponentLogEntryFromData(data, 0);
		}

		ASMLog.error.println("UNREACHABLE STATEMENT!");
		new Exception().printStackTrace(ASMLog.error);
		return null;
	}

	public static byte[] getComponentActivityLogReadCmd()
	{
    	return format(
    		(byte)2,
    		Commands.SPC_STAT_VPD_READ_ACT_LOG,
    		new byte[0], 0);
    }

    public static byte[] getComponentActivityLogReadNextCmd()
    {
    	return format(
    		(byte)3,
    		Commands.SPC_STAT_VPD_READ_ACT_LOG,
    		new byte[0], 0);
    }

	/**
	 * The data must hold the entry in bytes 0-31 and the event in bytes 32-39, since the event
	 * reads two 4-byte words.
	 */
	public static ComponentActivityLogEntry getComponentActivityLogEntryFromCmd(byte[] result)
	throws SPException
	{
		ComponentLogEntry entry;
		ComponentLogEvent event;
		if (validate(result)) {
            byte data[] = getData(result);

            if (data.length == 0) {
                throw new NoMoreDataException();
            }

            entry = getComponentLogEntryFromData(data, 0);
            // This 32 matches COMPACT_EVENT_OFFSET.
            event = getComponentLogEventFromData(data, 32);
            return new ComponentActivityLogEntry(entry, event);
		}

		ASMLog.error.println("UNREACHABLE STATEMENT!");
		new Exception().printStackTrace(ASMLog.error);
		return null;
	}

	protected static ComponentLogEvent getComponentLogEventFromData(byte[] data, int offset)
	throws SPException
	{
		Dump.dump(ASMLog.verbose, "LIB - DC.SYS -- ComponentLogFormatter.getComponentLogEventFromData()"
				   , data);
		byte[] _reserved = new byte[COMPEVT_RESERVED_LENGTH];
		Calendar _timeStamp = convertLogEventTimeToCalendar(data, offset);
		byte _action = getActionFromComponentLogEvent(data, offset);
		byte _slot = getSlotFromComponentLogEvent(data, offset);
		System.arraycopy(data,
			offset + COMPEVT_RESERVED_OFFSET,
			_reserved, 0,
			COMPEVT_RESERVED_LENGTH);

		return new ComponentLogEvent(_timeStamp, _action, _slot, _reserved);
	}

	public static Calendar convertLogEventTimeToCalendar(byte[] raw, int offset)
	throws DataInvalidException
	{
		Calendar result;
		int data;

		// Calendar.getInstance() starts at the current time, so any field not set below, such as
		// MILLISECOND, keeps its current value.
		result = Calendar.getInstance();

		// Read bytes 4-7, for year, month, day, hour, minutes
		data = (int)NetworkByteOrder.ReadULONG(raw, offset+4);

		// Get the Year
		int year = data & COMPEVT_YEAR_MASK;
		year >>>= COMPEVT_YEAR_SHIFT;
		ASMLog.verbose.println("ComponentLogFormatter.convertLogEventTimeToCalendar() year before adjust: "
						  + year);
		// The 7-bit field holds a two-digit year from 0 to 127: for example 95 becomes 1995, 7
		// becomes 2007, and 100 or more is rejected.
		if (year > 99) {
			throw new DataInvalidException("invalid year in component log event timestamp");
		} else if (year > 89) {
			year += 1900;
		} else {
			year += 2000;
		}
		result.set(result.YEAR, year);
		ASMLog.verbose.println("ComponentLogFormatter.convertLogEventTimeToCalendar() year after adjust: "
						  + year);

		// Get the Month
		int month = data & COMPEVT_MONTH_MASK;
		month >>>= COMPEVT_MONTH_SHIFT;
		// Calendar.MONTH is zero-based, so a raw month of 1 (January) becomes 0.
		month--;
		result.set(result.MONTH, month);
		ASMLog.verbose.println("ComponentLogFormatter.convertLogEventTimeToCalendar() Month: " + month);

		// Get the Day
		int day = data & COMPEVT_DAY_MASK;
		day >>>= COMPEVT_DAY_SHIFT;
		result.set(result.DAY_OF_MONTH, day);
		ASMLog.verbose.println("ComponentLogFormatter.convertLogEventTimeToCalendar() Day of Month: " + day);

		// Get the Hour
		int hour = data & COMPEVT_HOUR_MASK;
		// The hour mask includes the sign bit, so the masked value can be negative; the unsigned
		// >>> shift still yields 0 to 31.
		hour >>>= COMPEVT_HOUR_SHIFT;
		result.set(result.HOUR_OF_DAY, hour);
		ASMLog.verbose.println("ComponentLogFormatter.convertLogEventTimeToCalendar() Hour of Day: " + hour);

		// Get the Minutes
		int minutes = data & COMPEVT_MINUTE_MASK;
		minutes >>>= COMPEVT_MINUTE_SHIFT;
		result.set(result.MINUTE, minutes);
		ASMLog.verbose.println("ComponentLogFormatter.convertLogEventTimeToCalendar() Minutes: " + minutes);


		// Read bytes 0-3 for seconds
		data = (int)NetworkByteOrder.ReadULONG(raw, offset);

			// Get the seconds
		int seconds = data & COMPEVT_SECOND_MASK;
		seconds >>>= COMPEVT_SECOND_SHIFT;
		result.set(result.SECOND, seconds);
		ASMLog.verbose.println("ComponentLogFormatter.convertLogEventTimeToCalendar() Seconds: " + seconds);

		return result;
	}

	protected static byte getSlotFromComponentLogEntry(byte[] data, int offset)
	throws SPException
	{
		// Drops the low three bits, for example 0x28 gives 5; >>= on a byte sign-extends, so raw
		// values of 0x80 and above give negative results.
		byte temp = data[COMPLOG_SLOT_OFFSET + offset];
		temp >>= 3;
		return temp;
	}

	protected static byte getSlotFromComponentLogEvent(byte[] data, int offset)
	throws SPException
	{
		int temp = (int)NetworkByteOrder.ReadULONG(data, offset+4);
		temp &= COMPEVT_SLOT_MASK;
		temp >>>= COMPEVT_SLOT_SHIFT;
		return (byte)temp;
	}

	protected static byte getActionFromComponentLogEvent(byte[] data, int offset)
	throws SPException
	{
		int temp = (int)NetworkByteOrder.ReadULONG(data, offset);
		temp &= COMPEVT_ACTION_MASK;
		// As with the hour, the unsigned shift keeps the result in 0 to 3 despite the sign bit in
		// the mask.
		temp >>>= COMPEVT_ACTION_SHIFT;
		return (byte)temp;
	}

	protected static ComponentLogEntry getComponentLogEntryFromData(byte[] data, int offset)
	throws SPException
	{
		String _fruNumber = null;
		String _serialNumber = null;
		String _manufactureId = null;
		// The slot is stored as the raw byte here, without the shift that
		// getSlotFromComponentLogEntry applies.
		byte _slot = data[COMPLOG_SLOT_OFFSET + offset];
		byte[] _reserved = new byte[COMPLOG_RESERVED_LENGTH];
		System.arraycopy(data,
			COMPLOG_RESERVED_OFFSET + offset,
			_reserved, 0,
			COMPLOG_RESERVED_LENGTH);

		// The strings keep their full fixed width with no trimming, so padding bytes stay in them;
		// if the encoding lookup fails, the fields stay null and the entry is still built.
		try {
			_fruNumber =
			  new String(data, COMPLOG_FRU_OFFSET + offset,
					  COMPLOG_FRU_LENGTH, "ASCII");
			_serialNumber =
			  new String(data, COMPLOG_SERIALNUMBER_OFFSET + offset,
					  COMPLOG_SERIALNUMBER_LENGTH, "ASCII");
			_manufactureId =
			  new String(data, COMPLOG_MANUFACTURERID_OFFSET + offset,
					  COMPLOG_MANUFACTURERID_LENGTH, "ASCII");
		} catch (UnsupportedEncodingException uee){
			ASMLog.warning.println("ComponentLogFormatter.getComponentLogEntryFromCmd() "
									+ "Caught " + uee);
		}
		
		return new ComponentLogEntry(_fruNumber, _serialNumber,
				    	                        _manufactureId, _slot,
				    	                        _reserved);
	}
}
