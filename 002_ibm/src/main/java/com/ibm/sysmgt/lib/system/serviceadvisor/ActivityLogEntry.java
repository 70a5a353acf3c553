package com.ibm.sysmgt.lib.system.serviceadvisor;

import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.util.Arrays;
import java.util.Date;

/**
 * Activity log entry decoded from big-endian type/length/value records. Unknown types are skipped,
 * and fields whose record is absent keep 0 or null.
 */
public class ActivityLogEntry {
	private byte[] rawData;
	
	private int index;
	private int eventID;
	private String desc;
	private byte severity;
	private String machType;
	private String modelNum;
	private String serialNum;
	private byte slotNum;
	private byte[] topologyPath;
	private String extendData;
	private byte source;
	private byte trustFlag;
	private Date dateOccured;
	private byte status;
	private Date serviceDataRequestID;
	private String serviceRequestNum;
	private byte ackFlag;
	
	protected static final short T_OR_L_LENGTH = 2;
	/**
	 * Seconds between the two epochs in the name: (20*365 + 5 leap days) * 86400 = 7305 * 86400 =
	 * 631152000.
	 */
	protected static final long SECONDS_OF_1970_TO_1990 = 631152000;
	
	/** 
	 * Construct method for ActivityLogEntry
	 * 
	 * @param  rawData raw data of the activity log entry
	 */
	public ActivityLogEntry(byte[] rawData) {
		this.rawData = rawData;
		initLogEntry();
	}
	
	/**
	 * Parses the raw data as a sequence of type/length/value records.
	 */
	private void initLogEntry() {
		ASMLog.verbose.println("ActivityLogEntry.initLogEntry(): enter.");
		// Null or empty data leaves every field at its default.
		if (rawData == null || rawData.length <= 0) {
			ASMLog.warning.println("ActivityLogEntry.initLogEntry(): raw data is null.");
			return;
		}

		short type = 0;
		int length = 0;

		// The loop step only skips the value bytes; the 4-byte header is consumed inside the body.
		for(int cursor=0; cursor<rawData.length; cursor += length) {
			// Fewer than 4 bytes left cannot hold a type and a length, so parsing stops instead of
			// reading past the end.
			if (rawData.length - cursor < 2 * T_OR_L_LENGTH) {
				ASMLog.warning.println("ActivityLogEntry.initLogEntry(): incomplete record header.");
				break;
			}
			type = readShort(rawData, cursor);
			cursor += T_OR_L_LENGTH;
			// Masking makes the length unsigned (0..65535). A set high bit would otherwise give a
			// negative length and move the cursor backwards.
			length = readShort(rawData, cursor) & 0xffff;
			ASMLog.verbose.println(new StringBuffer("ActivityLogEntry.initLogEntry():type: ").append(type).append(" length: ").append(length).toString());
			cursor += T_OR_L_LENGTH;
			
			// A record that overruns the buffer ends parsing. Fields decoded from earlier records
			// are kept.
			if (length > rawData.length - cursor) {
				ASMLog.warning.println("ActivityLogEntry.initLogEntry(): record length exceeds raw data.");
				break;
			}
			
			// A zero-length record carries no value, so only its header is consumed.
			if (length > 0) {
				byte[] value = new byte[length];
				System.arraycopy(rawData, cursor, value, 0, length);
	
				// If a type appears more than once, the later record overwrites the earlier value.
				switch (type) {
					case 1:
						// Integer and date fields need at least 4 value bytes, and byte fields
						// need at least 1. A shorter value throws out of the constructor.
						index = ReadInt(value,0);
						break;
					case 2:
						eventID = ReadInt(value, 0);
						break;
					case 3:
						desc = StringHelper.toPrintableString(value);
						break;
					case 4:
						severity = ReadChar(value, 0);
						break;
					case 5:
						machType = StringHelper.toPrintableString(value); 
						break;
					case 6:
						modelNum = StringHelper.toPrintableString(value);
						break;
					case 7:
						serialNum = StringHelper.toPrintableString(value);
						break;
					case 8:
						slotNum = ReadChar(value, 0);
						break;
					case 9:
						// The copied value array is stored as is, with no further decoding.
						topologyPath = value;
						break;
					case 10:
						extendData = StringHelper.toPrintableString(value);
						break;
					case 11:
						source = ReadChar(value, 0);
						break;
					case 12:
						trustFlag = ReadChar(value, 0);
						break;
					case 13:
						dateOccured = new Date();
						// The device counts seconds from its own epoch, shifted here to Java
						// milliseconds. A raw value of 0 becomes 631152000 * 1000 = 631152000000
						// ms.
						dateOccured.setTime( (SECONDS_OF_1970_TO_1990+ReadLong(value, 0))*1000 );
						break;
					case 14:
						status = ReadChar(value, 0);
						break;
					case 15:
						serviceDataRequestID = new Date();
						serviceDataRequestID.setTime( (SECONDS_OF_1970_TO_1990+ReadLong(value, 0))*1000 );
						break;
					case 16:
						serviceRequestNum = StringHelper.toPrintableString(value);
						break;
					case 17:
						ackFlag = ReadChar(value, 0);
						break;
					default:
						break;
				}
			}
		}
	}
	
	/**
	 * Returns all available data in a string form.
	 * 
	 * @return the string value of this ActivityLogEntry
	 */
	public String toString() {
		return (new StringBuffer("index:").append(index)
		.append(", eventID: ").append(eventID) 
		.append(", desc: ").append(desc)
		.append(", severity: ").append(severity)
		.append(", machType: ").append(machType)
		.append(", modelNum: ").append(modelNum)
		.append(", serialNum: ").append(serialNum)
		.append(", slotNum: ").append(slotNum)
		.append(", topologyPath: ").append(Arrays.toString(topologyPath))
		.append(", extendData: ").append(extendData)
		.append(", source: ").append(source)
		.append(", trustFlag: ").append(trustFlag)
		.append(", dateOccured: ").append(dateOccured)
		.append(", status: ").append(status)
		.append(", serviceDataRequestID: ").append(serviceDataRequestID)
		.append(", serviceRequestNum: ").append(serviceRequestNum)
		.append(", ackFlag: ").append(ackFlag)
		.toString());
	}
	
	/** 
	 * returns the raw data
	 * 
	 * @return rawData
	 */
	public byte[] getRawData() {
		return rawData;
	}
	
	/**
	 * returns the index value of this activity log entry
	 * 
	 * @return index
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * returns the eventID value of this activity log entry
	 * 
	 * @return eventID
	 */
	public int getEventID() {
		return eventID;
	}
	
	/**
	 * returns the desc value of this activity log entry
	 * 
	 * @return desc
	 */
	public String getDesc() {
		return desc;
	}
	
	/**
	 * returns the severity value of this activity log entry
	 * 
	 * @return severity
	 */
	public byte getSeverity() {
		return severity;
	}
	
	/**
	 * returns the machType value of this activity log entry
	 * 
	 * @return machType
	 */
	public String getMachType() {
		return machType;
	}
	
	/**
	 * returns the modelNum value of this activity log entry
	 * 
	 * @return modelNum
	 */
	public String getModelNum() {
		return modelNum;
	}
	
	/**
	 * returns the serialNum value of this activity log entry
	 * 
	 * @return serialNum
	 */
	public String getSerialNum() {
		return serialNum;
	}
	
	/**
	 * returns the slotNum value of this activity log entry
	 * 
	 * @return slotNum
	 */
	public byte getSlotNum() {
		return slotNum;
	}
	
	/**
	 * returns the topologyPath value of this activity log entry
	 * 
	 * @return topologyPath
	 */
	public Object getTopologyPath() {
		return topologyPath;
	}
	
	/**
	 * returns the extendData value of this activity log entry
	 * 
	 * @return extendData
	 */
	public String getExtendData() {
		return extendData;
	}
	
	/**
	 * returns the source value of this activity log entry
	 * 
	 * @return source
	 */
	public byte getSource() {
		return source;
	}
	
	/**
	 * returns the trustFlag value of this activity log entry
	 * 
	 * @return trustFlag
	 */
	public byte getTrustFlag() {
		return trustFlag;
	}
	
	/**
	 * returns the dateOccured value of this activity log entry
	 * 
	 * @return dateOccured
	 */
	public Date getDateOccured() {
		return dateOccured;
	}
	
	/**
	 * returns the status value of this activity log entry
	 * 
	 * @return status
	 */
	public byte getStatus() {
		return status;
	}
	
	/**
	 * returns the serviceDataRequestID value of this activity log entry
	 * 
	 * @return serviceDataRequestID
	 */
	public Date getServiceDataRequestID() {
		return serviceDataRequestID;
	}
	
	/**
	 * returns the serviceRequestNum value of this activity log entry
	 * 
	 * @return serviceRequestNum
	 */
	public String getServiceRequestNum() {
		return serviceRequestNum;
	}
	
	/**
	 * returns the ackFlag value of this activity log entry
	 * 
	 * @return ackFlag
	 */
	public byte getAckFlag() {
		return ackFlag;
	}

	/**
	 * Reads 2 bytes from a specified offset.
	 * @param buffer The byte array to read values from.
	 * @param dataOffset The point from which to begin reading info.
	 * @return 16 bit short value
	 */
	public static short readShort(byte [] buffer, int dataOffset) {
		// Big-endian: the first byte is the high byte. For example, 01 02 gives 0x0102 = 258.
		return (short)(((short)buffer[dataOffset  ] & 0xff) << 8 |
					   ((short)buffer[dataOffset+1] & 0xff));
	}

	/**
	 * Reads 4 bytes from a specified offset.
	 * @param buffer The byte array to read values from.
	 * @param dataOffset The point from which to begin reading info.
	 * @return 32 bit int value
	 */
	public static int ReadInt(byte [] buffer, int dataOffset) {
		// Big-endian and signed. For example, FF FF FF FE gives -2.
		return ((buffer[dataOffset  ] & 0xff) << 24 |
			    (buffer[dataOffset+1] & 0xff) << 16 |
			    (buffer[dataOffset+2] & 0xff) << 8  |
			    (buffer[dataOffset+3] & 0xff));
	}
	
	/**
	 * Reads 4 bytes from a specified offset.
	 * @param buffer The byte array to read values from.
	 * @param dataOffset The point from which to begin reading info.
	 * @return 32 bit long value
	 */
	public static long ReadLong(byte [] buffer, int dataOffset) {
		// Same 4 bytes as ReadInt but unsigned. For example, FF FF FF FF gives 4294967295, so the
		// timestamp arithmetic never sees a negative count.
		return (
				( ((long)buffer[dataOffset  ]) & 0xffL) << 24 |
				( ((long)buffer[dataOffset+1]) & 0xffL) << 16 |
				( ((long)buffer[dataOffset+2]) & 0xffL) << 8  |
				( ((long)buffer[dataOffset+3]) & 0xffL));
	}
	
	/**
	 * Reads 1 byte from a specified offset.
	 * @param buffer The byte array to read values from.
	 * @param dataOffset The point from which to begin reading info.
	 * @return byte value
	 */
	public static byte ReadChar(byte [] buffer, int dataOffset) {
		// Returns the raw signed byte, so values above 0x7F come back negative.
		return buffer[dataOffset];
	}

}
