package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class to represent type 0x90 FAH READ MMC ERROR LOG entry.
 * Aka "Get Alert Log Entry".
 *
 */
public class AlertReadLogResponse extends HawkCmd {
	
	/**
	 * A reponse with only a length and type indicates H8 found no more entries in the log.
	 */
	public static final byte EMPTY_RESPONSE_LENGTH = 2;
	
	private static Calendar epochCalendar = Calendar.getInstance();
	
	static { //Hawk assumed that Jan 1 should be the value of 0 in their age stamp
		epochCalendar.set(1990, 0, 1);
	}
	/**
	 * 
	 * Help Aid H8 to Get the Date Right.
	 */
	
	public static final Date HAWK_EPOCH = new Date(90,0,1);
	
	protected long timestamp;
	protected byte alertIdentifier;//sometimes used for error selftest
	protected byte[] biosH8Data = null;
	protected boolean isLastEntry = false;
	
	/**
	 * 
	 * Initialize this object with specific Hawk type / bytes.
	 * @param byte[] b - new byte[] array to represent the command.
	 */
	public AlertReadLogResponse(byte[] b) throws CmdInvalidException{
		getCmdFromBytes(b);
		setResponseType((byte) 0);
	}
	
	/**
	 * @see com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd#getCmdFromBytes(byte[])
	 */
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException{
		
		try{
			
			if(cmdBytes == null || cmdBytes.length == 0)
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
			
			// Java bytes are signed, so 0x90 arrives as -112 and must be cast to match.
			if((byte) 0x90 != cmdBytes[1])
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
		
			ASMLog.verbose.print("AlertReadLogResponse:getCmdFromBytes() got bytes: ");
			IntelByteBuffer.printBytes(cmdBytes);
			ASMLog.verbose.println("");
			
			// Layout: byte 0 is the length, byte 1 the type, bytes 2-5 the timestamp read by
			// ReadULONG, byte 6 the alert identifier, and bytes 7 onward the raw data.
			setCmdLength(cmdBytes[0]);
			setCmdType(cmdBytes[1]);
			
			// A length of 2 or less means only length and type were sent. There is no entry, and
			// the object is marked as the end of the log.
			if (getCmdLength() > EMPTY_RESPONSE_LENGTH) {
				setTimestamp(NetworkByteOrder.ReadULONG(cmdBytes,2));
				setAlertIdentifier(cmdBytes[6]);
			
				// The length counts the type, four timestamp bytes and the identifier, so six are
				// taken off. A length of 10 gives four data bytes copied from indices 7-10, so the
				// array must hold at least 11 bytes.
				biosH8Data = new byte[getCmdLength()-(5+1)];
				for(int i=0; i < biosH8Data.length; i++)
					biosH8Data[i] = cmdBytes[i+7];
			} else {
				isLastEntry = true;
			}
			
		}
		catch(NullPointerException npe){
			ASMLog.error.println("AlertReadLogResponse: getCmdFromBytes() caught exception " + npe);
			throw new CmdInvalidException();
		}
	}

	/**
	 * Set the timestamp of this alert.
	 * @param t the new timestamp.
	 */
	protected void setTimestamp(long t){ 
		timestamp = t;
	}
	
	/**
	 * Set the alert identifier of this alert
	 * @param b the new identifier.
	 */
	protected void setAlertIdentifier(byte b) {
		alertIdentifier = b;
	}
	
	/**
	 * Get the current timestamp of this alert.
	 * @return Date.
	 */
	public Date getTimestamp(){
		int DSToffset = 0;
		// The stored value is seconds after HAWK_EPOCH, midnight Jan 1 1990 in the default zone,
		// and times 1000 gives milliseconds. Daylight time is tested on the unadjusted instant.
		// Only if that instant is in daylight time is the DST offset of the current moment
		// subtracted.
		if(TimeZone.getDefault().inDaylightTime(new Date((timestamp*1000) - DSToffset + HAWK_EPOCH.getTime()))){
        	DSToffset = java.util.Calendar.getInstance().get(Calendar.DST_OFFSET);
        }
        // This local variable hides the field; this.timestamp is the raw seconds value.
        Date timestamp = new Date((this.timestamp*1000) - DSToffset + HAWK_EPOCH.getTime());
		
		return timestamp;
	}
	
	/**
	 * Get the alert identifier of this alert.
	 * @return byte.
	 */
	public byte getAlertIdentifier(){
		return alertIdentifier;
	}
	
	/**
	 * Get the raw error log data of this alert.
	 * @return byte[].
	 */
	public byte[] getRawErrorLogData() {
		return biosH8Data;
	}
	
	public boolean isLastLogEntry()
	{
		return isLastEntry;
	}
	
	/**
	 * Builds a byte[] of (command length - 5, alert identifier, raw data...).
	 * @return byte[] representing the response from H8 on an Read Log Entry command.
	 */

	public byte[] getResponseBytesFromRawData()
		{
			// Needs a non-last entry. For an end-of-log response biosH8Data is null and this
			// throws NullPointerException.
			byte[] retVal = new byte[biosH8Data.length + 2];
			// Length minus 5 counts the identifier plus the data, so a length of 10 yields {5, id,
			// d0..d3}.
			retVal[0] = (byte)(getCmdLength()-5);
			retVal[1] = getAlertIdentifier();
			System.arraycopy(biosH8Data,0,retVal,2, biosH8Data.length);
			
			return retVal;
		}
		
	/**
	 * Logs all information retrieved from the class for testing. 
	 * 
	 */
	public void printCmd(){
		// An end-of-log response carries no timestamp or identifier, so only the marker is logged.
		if (isLastEntry) {
			ASMLog.verbose.println("Last log entry received");
		} else {
			ASMLog.verbose.println("Cmd Length:  " + this.getCmdLength());
			ASMLog.verbose.println("Cmd Type ID: " + this.getCmdType());
			ASMLog.verbose.println("Log Entry Timestamp: " + getTimestamp().toString());
			ASMLog.verbose.println("Log Entry Alert ID: " + this.getAlertIdentifier());
			try {
				ASMLog.verbose.println("Log Entry Msg: " + this.getAlertDescriptor());
			} catch(CmdUnsupportedException cue) {
				ASMLog.verbose.println("Log Entry Msg: UNSUPPORTED");
			}
		}
	}

}
