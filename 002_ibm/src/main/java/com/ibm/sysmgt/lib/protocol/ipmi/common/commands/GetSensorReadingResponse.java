/*
 * Wraps a generic IPMI reply to the sensor reading command and decodes its two to four data bytes.
 * getInstance checks the NetFn/command pair and the length, then hands completion codes to the
 * inherited handler. The accessors then read fixed offsets past responseOffset: byte 0 is the
 * reading, byte 1 holds the flag bits, and bytes 2 and 3 hold threshold or discrete status. The
 * threshold predicates all go through getThresholdStatus, so a two-byte reply makes every one of
 * them report "not crossed".
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

public class GetSensorReadingResponse extends IPMIResponse
{
	protected static final int LENGTH_DATA_MIN = 2; // sensor reading and sensor flags
	protected static final int LENGTH_DATA_MAX = 4; // optional discrete-sensor status (2 bytes)
	/**
	 * Offsets are relative to responseOffset, so byte 2 is read at responseData[responseOffset +
	 * 2].
	 */
	protected static final int SENSOR_READING_OFFSET = 0;
	protected static final int SENSOR_FLAGS_OFFSET = 1;
	protected static final int THRESHOLD_OR_DISCREET_STATUS_OFFSET = 2;
	protected static final int OPTIONAL_DISCRETE_STATUS_OFFSET = 3;

	/* All masks are bit significant so that multiple values may be OR'd together */
	protected static final byte LOWER_NON_CRITICAL_MASK = 0x01;
	protected static final byte LOWER_CRITICAL_MASK = 0x02;
	protected static final byte LOWER_NON_RECOVERABLE_MASK = 0x04;
	protected static final byte UPPER_NON_CRITICAL_MASK = 0x08;
	protected static final byte UPPER_CRITICAL_MASK = 0x10;
	protected static final byte UPPER_NON_RECOVERABLE_MASK = 0x20;
	/**
	 * Combines to 0x3F, the six threshold bits; bits 6 and 7 of the status byte are left out of
	 * isReadingNormal.
	 */
	protected static final byte ALL_THRESHOLDS_MASK = LOWER_NON_CRITICAL_MASK
			| LOWER_CRITICAL_MASK | LOWER_NON_RECOVERABLE_MASK
			| UPPER_NON_CRITICAL_MASK | UPPER_CRITICAL_MASK
			| UPPER_NON_RECOVERABLE_MASK;

	/**
	 * These are ints, so a byte is sign-extended before the AND; for 0x80 a byte of -128 still
	 * gives 0x80 & 0x80 != 0, so the tests stay correct.
	 */
	protected static final int SENSOR_FLAG_EVENT_MESSAGES_ENABLED = 0x80;
	protected static final int SENSOR_FLAG_SENSOR_SCANNING_ENABLED = 0x40;
	protected static final int SENSOR_FLAG_READING_STATE_UNAVAILABLE = 0x20;

	public GetSensorReadingResponse(final IPMIResponse resp)
	{
		super(resp);
	}

	public static GetSensorReadingResponse getInstance(
		final IPMIResponse genericResp)
						throws SPException
	{
		final String logPrefix = "LIB - IPMI.CMDS - GetSensorReadingResponse.getInstance()";
		// NetFn 05h (sensor/event response), command 2Dh
		if ((genericResp.getNetFn() != 5)
				|| (genericResp.getCmd() != 45))
		{
			throw new CmdMismatchException();
		}

		// The length is only checked on success, so an error reply with no data bytes still
		// becomes an object and reaches the completion code handler.
		if (genericResp.getCompletionCode() == 0)
		{
			final int length = genericResp.getResponseLength();
			// A reply of 2, 3 or 4 bytes passes; 1 or 5 bytes throws CmdInvalidException.
			if ((length < LENGTH_DATA_MIN) || (length > LENGTH_DATA_MAX))
			{
				throw new CmdInvalidException(
						"GetSensorReadingResponse() invalid response length: " + length);
			}
		}

		final GetSensorReadingResponse resp =
			new GetSensorReadingResponse(genericResp);
		// Built first and then checked, so the subclass override of the completion code handler
		// runs on the finished object.
		resp.cmdSpecificCompletionCodeToException();
		return resp;
	}

	public byte getSensorReading()
	{
		return this.responseData[this.responseOffset + SENSOR_READING_OFFSET];
	}

	public byte getSensorFlags()
	{
		return this.responseData[this.responseOffset + SENSOR_FLAGS_OFFSET];
	}

	public boolean areEventMessagesEnabled()
	{
		return (this.responseData[this.responseOffset + SENSOR_FLAGS_OFFSET] & SENSOR_FLAG_EVENT_MESSAGES_ENABLED) != 0;
	}

	public boolean isSensorScanningEnabled()
	{
		return (this.responseData[this.responseOffset + SENSOR_FLAGS_OFFSET] & SENSOR_FLAG_SENSOR_SCANNING_ENABLED) != 0;
	}

	// is the sensor reading and thresholds or
	// discrete status available
	public boolean isReadingStateAvailable()
	{
		// The flag bit means unavailable, so a clear bit (== 0) gives true.
		return (this.responseData[this.responseOffset + SENSOR_FLAGS_OFFSET] & SENSOR_FLAG_READING_STATE_UNAVAILABLE) == 0;
	}

	public byte getThresholdStatus()
	{
		byte retVal = 0;
		// With only reading and flags present there is no status byte, so the method logs both
		// bytes and returns 0. Callers then see a normal reading.
		if (this.responseLen == LENGTH_DATA_MIN)
		{
			ASMLog.warning.println("GetSensorReading response contains only bytes " +
								(int) this.responseData[this.responseOffset
										+ SENSOR_READING_OFFSET] +
								" " +
								(int) this.responseData[this.responseOffset
										+ SENSOR_FLAGS_OFFSET]);
		}
		else
		{
			retVal = this.responseData[this.responseOffset
					+ THRESHOLD_OR_DISCREET_STATUS_OFFSET];
		}
		return retVal;
	}

	public boolean isReadingNormal()
	{
		// Example: a status byte of 0x12 sets LOWER_CRITICAL (0x02) and UPPER_CRITICAL (0x10), so
		// this gives false and both matching predicates give true.
		return (getThresholdStatus() & ALL_THRESHOLDS_MASK) == 0;
	}

	public boolean atOrBelowLowerNonCritical()
	{
		return (getThresholdStatus() & LOWER_NON_CRITICAL_MASK) == LOWER_NON_CRITICAL_MASK;
	}

	public boolean atOrBelowLowerCritical()
	{
		return (getThresholdStatus() & LOWER_CRITICAL_MASK) == LOWER_CRITICAL_MASK;
	}

	public boolean atOrBelowLowerNonRecoverable()
	{
		return (getThresholdStatus() & LOWER_NON_RECOVERABLE_MASK) == LOWER_NON_RECOVERABLE_MASK;
	}

	public boolean atOrAboveUpperNonCritical()
	{
		return (getThresholdStatus() & UPPER_NON_CRITICAL_MASK) == UPPER_NON_CRITICAL_MASK;
	}

	public boolean atOrAboveUpperCritical()
	{
		return (getThresholdStatus() & UPPER_CRITICAL_MASK) == UPPER_CRITICAL_MASK;
	}

	public boolean atOrAboveUpperNonRecoverable()
	{
		return (getThresholdStatus() & UPPER_NON_RECOVERABLE_MASK) == UPPER_NON_RECOVERABLE_MASK;
	}

	/**
	 * @return the discrete status: two bytes read in Intel byte order when the
	 *         response has four data bytes, the single status byte when it has
	 *         three, and 0 when it has none
	 */
	public short getDiscreteStatus()
	{
		short status = 0;
		if (this.responseLen == LENGTH_DATA_MIN)
		{
			ASMLog.warning.println("GetSensorReading response contains only bytes " +
								(int) this.responseData[this.responseOffset + SENSOR_READING_OFFSET] +
								" " +
								(int) this.responseData[this.responseOffset + SENSOR_FLAGS_OFFSET]);
		}
		else if (this.responseLen == LENGTH_DATA_MAX)
		{
			status = IntelByteBuffer.ReadSHORT(this.responseData,
				this.responseOffset + THRESHOLD_OR_DISCREET_STATUS_OFFSET);
		}
		else
		{
			// Three-byte case: the & 0xFF keeps the value unsigned, so a status byte of 0x85
			// yields 133 rather than -123.
			status = (short) (this.responseData[this.responseOffset +
												THRESHOLD_OR_DISCREET_STATUS_OFFSET] & 0xFF);
		}
		return status;
	}
}
