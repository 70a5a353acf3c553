package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.debug.ASMLog;

import java.util.Calendar;
import java.util.Date;

/**
 * Yeeeahhhh, this command is a little touchy in how it is constructed. 
 */
public class MsgSetRealTimeClockRequest extends HawkCmd {
	
	protected Calendar rtc;
	
	/**
	 * Length of the RTC command data. The last byte must be 0.
	 */
	public static final int MAX_RTC_LENGTH = 0x04;
	
//Original Hawk Epoch is January 1, 1990 at 12:00:00AM
	private static final int HAWK_EPOCH_YEAR  = 1990;
	private static final int HAWK_EPOCH_MONTH = Calendar.JANUARY;
	private static final int HAWK_EPOCH_DATE  = 1;
	/**
	 * Calendar.getInstance uses the default time zone, so the epoch is local midnight and not UTC.
	 * initHawkEpoch must run before any time is converted.
	 */
	private Calendar hawkEpoch = Calendar.getInstance();
	
	/* Set real time clock. HAWK epoch.
	 * Number of seconds since midnight January 1, 1990, format:
	        AA BB CC DD
	*/
	public MsgSetRealTimeClockRequest(Calendar rtc){
			
		initHawkEpoch();
		// cmd length is length of the data + 1
		setCmdLength ((byte)(MAX_RTC_LENGTH+1));
		setCmdType   ((byte) 0x85);		
				
		setRTC(rtc);
	
		setResponseType((byte)0x01);		
		
		setIsReadFlag(false);		
	}
	
	private void initHawkEpoch(){
		// set() does not clear milliseconds, hence the next line.
		hawkEpoch.set(HAWK_EPOCH_YEAR, HAWK_EPOCH_MONTH, HAWK_EPOCH_DATE, 0, 0, 0);
		hawkEpoch.set(Calendar.MILLISECOND, 0);
	}
	
	public byte [] flattenCommandData(){
	
		byte rtc_bytes [] = getHawkTime(getRTC());
		
		// 4 is because it takes 4 bytes to make up the data for time
		_cmd_data = new byte [MAX_RTC_LENGTH];
		// The seconds count fills the data from index 0. If rtc_bytes were longer than
		// MAX_RTC_LENGTH, this copy would throw.
		System.arraycopy(rtc_bytes, 0, _cmd_data, 0, rtc_bytes.length);
		
		// Any rtc data unused by the hawk epoch bytes should be null
		for (int i=rtc_bytes.length; i < (MAX_RTC_LENGTH); ++i)
			_cmd_data[i] = 0;
		
		// the final byte is zero
		_cmd_data[(MAX_RTC_LENGTH-1)] = 0;
		
		return _cmd_data;
	}
	
	
	protected void setRTC(Calendar rtc){
		this.rtc = rtc;		
	}
	
	public Calendar getRTC(){
		return rtc;	
	}
	
	private byte[] getHawkTime(Calendar realTime){
		byte retVal[] = UtilityFormatter.convertIntToMSBBytes(getSecondsSinceHawkEpoch(realTime));
		return retVal;
	}
	
	private int getSecondsSinceHawkEpoch(Calendar setTime){ // ms to seconds
		Date epochDate = hawkEpoch.getTime();
		Date setDate   = setTime.getTime();
		
		ASMLog.verbose.println("###################################################");
		ASMLog.verbose.println("Epoch Year    : " + hawkEpoch.get (Calendar.YEAR));
		ASMLog.verbose.println("Epoch Month   : " + hawkEpoch.get (Calendar.MONTH));
		ASMLog.verbose.println("Epoch Date    : " + hawkEpoch.get (Calendar.DATE));
		ASMLog.verbose.println("Year to set   : " + setTime.get (Calendar.YEAR));
		ASMLog.verbose.println("Month to set  : " + setTime.get (Calendar.MONTH));
		ASMLog.verbose.println("Date to set   : " + setTime.get (Calendar.DATE));
		// HOUR is the 12-hour field, so 1 PM logs as 1.
		ASMLog.verbose.println("Hour to set   : " + setTime.get (Calendar.HOUR));
		ASMLog.verbose.println("Minute to set : " + setTime.get (Calendar.MINUTE));
		ASMLog.verbose.println("Second to set : " + setTime.get (Calendar.SECOND));
		ASMLog.verbose.println("Time since regular epoch: " + setDate.getTime());
		ASMLog.verbose.println("Time until hwk since reg: " + epochDate.getTime());
		ASMLog.verbose.println("###################################################");

		ASMLog.verbose.println("MsgSetRealTimeClock.getSecondsSinceHawkEpoch(): seconds since Hawk epoch = "+(int)((setDate.getTime() - epochDate.getTime()) / 1000));
		// Both dates are absolute instants, so only the epoch's time zone matters. One day after
		// the epoch gives 86400. A time before the epoch gives a negative value. The int overflows
		// about 68 years after 1990, at 2^31 seconds.
		return ((int)((setDate.getTime() - epochDate.getTime()) / 1000));
	}
}
