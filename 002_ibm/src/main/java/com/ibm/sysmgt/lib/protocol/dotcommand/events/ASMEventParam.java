package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class contains constants and methods pertaining to building Alert Event strings.
 */
public class ASMEventParam {
	public static final String ASM_VERSION= "0000";
	protected static final String ASM_EXTDATA		= "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
	protected static final String ASM_ALERTHEADER	= "0xc6002a00e15c4f3d010480005365727650726f63020000002a004a007c00490000004544535f544553542020202020202020202020202020202020202020202020202020202020200000";
	protected static final String LOOKOUT_ALERTHEADER	= "0x5e002a007925bd3901040f005365727650726f63020000002a004a001400490000004544535f544553542020202020202020202020202020202020202020202020202020202020200000";
	static final Calendar mpaEpoch= new GregorianCalendar(1990,0,1);
	static long localSeqNum=0;
	String paramStr;

	/**
	 * Creates the Event parameter given a condition, error code, source and sender UUID's.
	 * @param condition	One of the qualifiers from ASMEventTable (OK,WARN,ERR,FATAL).
	 * @param errCode	The error code from SysLibMessageDecoder.ErrorCode
	 * @param sourceUUID	The source id.(UUID String)
	 * @param senderUUID	The sender id.(UUID String)
	 */
	public ASMEventParam (String condition,String errCode,String sourceUUID,String senderUUID) {
		this(condition,getCurrentTimeStamp(),errCode,sourceUUID,senderUUID);
	}

	/**
	 * Creates the Event parameter given a condition,timestamp,error code, source and sender UUID's.
	 * @param condition	One of the qualifiers from ASMEventTable (OK,WARN,ERR,FATAL).
	 * @param timeStamp	The timestamp (seconds since 1/1/1990)
	 * @param errCode	The error code from SysLibMessageDecoder.ErrorCode
	 * @param sourceUUID	The source id.(UUID String)
	 * @param senderUUID	The sender id.(UUID String)
	 */
	public ASMEventParam (String condition,String timeStamp,String errCode,String sourceUUID,String senderUUID) {
		this(condition,timeStamp,getNextSequenceNum(),errCode,sourceUUID,senderUUID);
	}

	/**
	 * Creates the Event parameter given a condition,timestamp,sequence number
	 * error code, source and sender UUID's.
	 * @param condition	One of the qualifiers from ASMEventTable (OK,WARN,ERR,FATAL).
	 * @param timeStamp	The timestamp (seconds since 1/1/1990)
	 * @param sequenceNum	The sequence number
	 * @param errCode	The error code from SysLibMessageDecoder.ErrorCode
	 * @param sourceUUID	The source id.(UUID String)
	 * @param senderUUID	The sender id.(UUID String)
	 */
	public ASMEventParam (String condition,String timeStamp,String sequenceNum,String errCode,String 
	sourceUUID,String senderUUID) {
		this(ASM_VERSION,condition,timeStamp,sequenceNum,errCode,sourceUUID,senderUUID);
	}

	/**
	 * Creates the Event parameter given a version,condition,timestamp,sequence number
	 * error code, source and sender UUID's.
	 * @param version	The version of the alert to send (Currently 0x0000)
	 * @param condition	One of the qualifiers from ASMEventTable (OK,WARN,ERR,FATAL).
	 * @param timeStamp	The timestamp (seconds since 1/1/1990)
	 * @param sequenceNum	The sequence number
	 * @param errCode	The error code from SysLibMessageDecoder.ErrorCode
	 * @param sourceUUID	The source id.(UUID String)
	 * @param senderUUID	The sender id.(UUID String)
	 */
	public ASMEventParam (String version,String condition,String timeStamp,String sequenceNum, String 
	errCode,String sourceUUID,String senderUUID) {
		this(version,condition,timeStamp,sequenceNum,errCode,sourceUUID,senderUUID,ASM_EXTDATA);
	}

	/**
	 * Creates the Event parameter given a version,condition,timestamp,sequence number
	 * error code, source and sender UUID's.
	 * @param version	The version of the alert to send (Currently 0x0000)
	 * @param condition	One of the qualifiers from ASMEventTable (OK,WARN,ERR,FATAL).
	 * @param timeStamp	The timestamp (seconds since 1/1/1990)
	 * @param sequenceNum	The sequence number
	 * @param errCode	The error code from SysLibMessageDecoder.ErrorCode
	 * @param sourceUUID	The source id.(UUID String)
	 * @param senderUUID	The sender id.(UUID String)
	 * @param extendedData	The extended data
	*/
	// ASSUMES ERR CODE LEN OF 32 PASSED
	public ASMEventParam (String version,String condition,String timeStamp,String sequenceNum, String errCode,String 
	sourceUUID,String senderUUID,String extendedData) {
		if (version.length()!=4) System.out.println("ASMEventParam() Invalid version");
		if(condition.length()!=4) System.out.println("ASMEventParam() Invalid condition code");
		if(timeStamp.length()!=8) System.out.println("ASMEventParam() Invalid timestamp");
		if(sequenceNum.length()!=8) System.out.println("ASMEventParam() Invalid sequence number");
		if(errCode.length()!=32) System.out.println("ASMEventParam() Invalid error code");
		if(sourceUUID.length()!=32) System.out.println("ASMEventParam() Invalid source uuid");
		if(senderUUID.length()!=32) System.out.println("ASMEventParam() Invalid sender uuid");
		if(extendedData.length()!=128) System.out.println("ASMEventParam() Invalid extended data");

		paramStr=ASM_ALERTHEADER+version+condition+timeStamp+sequenceNum+errCode+sourceUUID+senderUUID+extendedData;
	}
	/**
	 * Returns the complete parameter string containing the condition, source uuid and sender uuid.
	 * This is used to send over the IP line to the ASM fw.
	 * @return paramStr The Parameter Event string to send to the ASM fw.
	 */
	public String getParamString () {
		return paramStr;
	}

	/**
	 * Builds the Event parameter string given a condition, error code, source and sender UUID's.
	 * The timestamp is generated here and the sequence number is auto generated.
	 * @param condition	One of the qualifiers from ASMEventTable (OK,WARN,ERR,FATAL).
	 * @param errCode	The error code from SysLibMessageDecoder.ErrorCode
	 * @param sourceUUID	The source id.(UUID String)
	 * @param senderUUID	The sender id.(UUID String)
	 */
	public static String buildASMEvent(String condition,String errCode,String sourceUUID,String senderUUID) {
		return buildASMEvent(condition,getCurrentTimeStamp(),errCode,sourceUUID,senderUUID);
	}

	/**
	 * Builds the Event parameter string given a condition,timestamp,error code, source and sender UUID's.
	 * @param condition	One of the qualifiers from ASMEventTable (OK,WARN,ERR,FATAL).
	 * @param timeStamp	The timestamp (seconds since 1/1/1990)
	 * @param errCode	The error code from SysLibMessageDecoder.ErrorCode
	 * @param sourceUUID	The source id.(UUID String)
	 * @param senderUUID	The sender id.(UUID String)
	 */
	public static String buildASMEvent(String condition,String timeStamp,String errCode,String sourceUUID,String senderUUID) {
		return buildASMEvent(condition,timeStamp,getNextSequenceNum(),errCode,sourceUUID,senderUUID);
	}

	/**
	 * Builds the Event parameter string given a condition,timestamp,sequence number error code, 
	 * source and sender UUID's.
	 * @param condition	One of the qualifiers from ASMEventTable (OK,WARN,ERR,FATAL).
	 * @param timeStamp	The timestamp (seconds since 1/1/1990)
	 * @param sequenceNum	The sequence number
	 * @param errCode	The error code from SysLibMessageDecoder.ErrorCode
	 * @param sourceUUID	The source id.(UUID String)
	 * @param senderUUID	The sender id.(UUID String)
	 */
	public static String buildASMEvent(String condition,String timeStamp,String sequenceNum,String errCode,String 
	sourceUUID,String senderUUID) {
		return buildASMEvent(ASM_VERSION,condition,timeStamp,sequenceNum,errCode,sourceUUID,senderUUID);
	}

	/**
	 * Builds the Event parameter string given a version,condition,timestamp,sequence number error
	 * code, source and sender UUID's.
	 * @param version	The version of the alert to send (Currently 0x0000)
	 * @param condition	One of the qualifiers from ASMEventTable (OK,WARN,ERR,FATAL).
	 * @param timeStamp	The timestamp (seconds since 1/1/1990)
	 * @param sequenceNum	The sequence number
	 * @param errCode	The error code from SysLibMessageDecoder.ErrorCode
	 * @param sourceUUID	The source id.(UUID String)
	 * @param senderUUID	The sender id.(UUID String)
	 */
	public static String buildASMEvent(String version,String condition,String timeStamp,String sequenceNum, String 
	errCode,String sourceUUID,String senderUUID) {
		return buildASMEvent(version,condition,timeStamp,sequenceNum,errCode,sourceUUID,senderUUID,ASM_EXTDATA);
	}

	/**
	 * Builds the Event parameter string given a version,condition,timestamp,sequence number error
	 * code, source and sender UUID's.
	 * @param version	The version of the alert to send (Currently 0x0000)
	 * @param condition	One of the qualifiers from ASMEventTable (OK,WARN,ERR,FATAL).
	 * @param timeStamp	The timestamp (seconds since 1/1/1990)
	 * @param sequenceNum	The sequence number
	 * @param errCode	The error code from SysLibMessageDecoder.ErrorCode
	 * @param sourceUUID	The source id.(UUID String)
	 * @param senderUUID	The sender id.(UUID String)
	 * @param extendedData	The extended data
	*/
	// ASSUMES ERR CODE LEN OF 32 PASSED
	public static String buildASMEvent(String version,String condition,String timeStamp,String sequenceNum, String errCode,String sourceUUID,String senderUUID,String extendedData) {
		String param=null;
		if (version.length()!=4) System.out.println("buildASMEvent() Invalid version");
		if(condition.length()!=4) System.out.println("buildASMEvent() Invalid condition code");
		if(timeStamp.length()!=8) System.out.println("buildASMEvent() Invalid timestamp");
		if(sequenceNum.length()!=8) System.out.println("buildASMEvent() Invalid sequence number");
		if(errCode.length()!=32) System.out.println("buildASMEvent() Invalid error code");
		if(sourceUUID.length()!=32) System.out.println("buildASMEvent() Invalid source uuid");
		if(senderUUID.length()!=32) System.out.println("buildASMEvent() Invalid sender uuid");
		if(extendedData.length()!=128) System.out.println("buildASMEvent() Invalid extended data");

		param =ASM_ALERTHEADER+version+condition+timeStamp+sequenceNum+errCode+sourceUUID+senderUUID+extendedData;
		return param;
	}

	// -----------------------------------------------------------------------------
	// -----------------------------------------------------------------------------
	// Build Lookout Event String
	public static String buildLookoutEvent(String errCode,String sourceUUID) {
		String param =null;
		if(errCode.length()!=8) System.out.println("buildLookoutEvent() Invalid error code");
		if(sourceUUID.length()!=32) System.out.println("buildLookoutEvent() Invalid source uuid");

		// the error code bytes are written in reversed (little endian) order
		param =LOOKOUT_ALERTHEADER+sourceUUID+errCode.substring(6)+errCode.substring(4,6)+errCode.substring(2,4)+errCode.substring(0,2);
		return param;
	}


	public static String getNextSequenceNum () {
		byte[] b=new byte[] {0,0,0,0};
		IntelByteBuffer.WriteULONG(b,localSeqNum++,0);
		return StringHelper.fromByteArray(b).substring(2);
	}
	public static String getCurrentTimeStamp () {
		byte[] b=new byte[] {0,0,0,0};
		Calendar current = new GregorianCalendar();
		long time = (current.getTime().getTime()-mpaEpoch.getTime().getTime())/1000;
		IntelByteBuffer.WriteULONG(b,time,0);
		return StringHelper.fromByteArray(b).substring(2);
	}
}
