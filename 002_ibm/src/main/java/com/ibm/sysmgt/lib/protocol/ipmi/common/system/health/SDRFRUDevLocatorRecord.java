/*
 * Decodes a FRU device locator record held in the inherited recordBuf. Each getter reads one fixed
 * offset after the five-byte header. Where several fields share a byte, the getter shifts and
 * masks out its own bit field. Offsets 6 and 7 are read under more than one name, so one byte
 * serves as device id or slave address, and another as logical flag, LUN and bus id. toString
 * walks the buffer index by index and prints only the fields whose offsets it reaches, so a short
 * record prints fewer fields.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

import com.ibm.util.IntelByteBuffer;

public class SDRFRUDevLocatorRecord extends SDRRecord
{
	//	record content byte offsets
	protected static final byte DEVICE_ACCESS_ADDR_OFFSET	= 5;
	/**
	 * Offsets count from the start of the record, header included; where two names share a value,
	 * the getters read the same byte and differ only in the bits they keep.
	 */
	protected static final byte FRU_DEVICE_ID_OFFSET	= 6;
	protected static final byte DEVICE_SLAVE_ADDR_OFFSET	= 6;

	protected static final byte LOGICAL_PHYSICAL_OFFSET	= 7;
	protected static final byte ACCESS_LUN_OFFSET		= 7;
	protected static final byte BUS_ID_OFFSET		= 7;
	
	protected static final byte CHANNEL_NUMBER_OFFSET	= 8;
	protected static final byte DEVICE_TYPE_OFFSET		= 10;
	protected static final byte DEVICE_TYPE_MODIFIER_OFFSET	= 11;
	protected static final byte FRU_ENTITY_ID_OFFSET	= 12;
	protected static final byte FRU_ENTITY_INSTANCE_OFFSET	= 13;
	protected static final byte OEM_ID_OFFSET		= 14;
	protected static final byte DEVICE_ID_STRING_TYPE_LEN_OFFSET	= 15;
	protected static final byte DEVICE_ID_STRING_OFFSET	= 16;

	//	byte masks
	private static final byte LOGICAL_FRU_MASK	= (byte) 0x80;
	/**
	 * Bits 3-4 hold the access LUN and bits 0-2 the bus id, both in the byte at offset 7 whose bit
	 * 7 is the logical flag.
	 */
	private static final byte ACCESS_LUN_MASK	= (byte) 0x18;
	private static final byte BUS_ID_MASK		= (byte) 0x07;

	public SDRFRUDevLocatorRecord(byte[] record)
	{
		super(record);
	}

	public byte getFruDeviceAccessAddr()
	{
		byte	val;
		// The address sits in the upper seven bits; masking with 0x7f after the shift drops the
		// sign bits Java copies in, e.g. 0xA0 becomes -48 after >> 1 and 0x50 after the mask.
		val = (byte) (recordBuf[DEVICE_ACCESS_ADDR_OFFSET] >> 1);
		val = (byte) (val & (byte) 0x7f);
		return(val);
	}

	public byte getFruDeviceId()
	{
		return(recordBuf[FRU_DEVICE_ID_OFFSET]);
	}

	public byte getFruDeviceSlaveAddr()
	{
		byte val;
		// Same decoding as the access address, applied to the byte at offset 6.
		val = (byte) (recordBuf[DEVICE_SLAVE_ADDR_OFFSET] >> 1);
		val = (byte) (val & (byte) 0x7f);
		return(val);
	}

	public boolean isLogical()
	{
		byte val;
		val = recordBuf[LOGICAL_PHYSICAL_OFFSET];
		// Both operands are sign-extended, so a set bit 7 gives -128, which equals the byte mask;
		// any other byte gives 0.
		val = (byte) (val & LOGICAL_FRU_MASK);
		return( (val == LOGICAL_FRU_MASK ? true : false) );
	}

	public byte getFruAccessLun()
	{
		byte	val;
		// Masking before the shift keeps the result in 0..3, e.g. 0x1B & 0x18 = 0x18, and 0x18 >>
		// 3 = 3.
		val = (byte) ((recordBuf[ACCESS_LUN_OFFSET] & ACCESS_LUN_MASK) >> 3);
		return (val);
	}

	public byte getFruBusId()
	{
		byte	val;
		val = (byte) (recordBuf[BUS_ID_OFFSET] & BUS_ID_MASK);
		return (val);
	}

	public byte getFruChannelNumber()
	{
		byte	val;
		// The channel is the upper nibble; the mask after the shift clears sign extension, e.g.
		// 0xF3 gives -1 after >> 4 and 15 after & 0x0f.
		val = (byte) (recordBuf[CHANNEL_NUMBER_OFFSET] >> 4);
		val = (byte) (val & 0x0f);
		return (val);
	}

	public byte getFruDeviceType()
	{
		return(recordBuf[DEVICE_TYPE_OFFSET]);
	}

	public byte getFruDeviceTypeModifier()
	{
		return(recordBuf[DEVICE_TYPE_MODIFIER_OFFSET]);
	}

	public byte getFruEntityId()
	{
		return(recordBuf[FRU_ENTITY_ID_OFFSET]);
	}

	public byte getFruEntityInstance()
	{
		return(recordBuf[FRU_ENTITY_INSTANCE_OFFSET]);
	}

	public byte getFruOemId()
	{
		return(recordBuf[OEM_ID_OFFSET]);
	}

	public byte getFruDeviceIdStringType()
	{
		byte	val;
		// The top two bits give a string type of 0..3; the mask removes the sign bits left by the
		// shift.
		val = (byte) (recordBuf[DEVICE_ID_STRING_TYPE_LEN_OFFSET] >> 6);
		val = (byte) (val & 0x03);
		return(val);
	}

	public byte getFruDeviceIdStringLength()
	{
		// The low five bits give a length of 0..31 bytes.
		return((byte) (recordBuf[DEVICE_ID_STRING_TYPE_LEN_OFFSET] & 0x1f));
	}

	public byte[]
	getFruDeviceIdString()
	{
		// The array is sized by the length field; if recordBuf ends before offset 16 plus that
		// length, arraycopy throws ArrayIndexOutOfBoundsException.
		byte	idString[] = new byte[this.getFruDeviceIdStringLength()];
		System.arraycopy(recordBuf, DEVICE_ID_STRING_OFFSET, idString, 0, idString.length);
		return(idString);
	}

	public String toString()
	{
		String		retval;
		byte[]			buffer;
		retval = "RecId(" + this.getRecordIdString() + "):" +
		"SDRVers(" + this.getSDRVersionString() + "):" +
		"RecType(" + this.getRecordTypeString() + "):" +
		"RecLen(" + this.getRecordLengthString() + ")";
		// Starts after the length byte and appends one field group per known offset. Every index,
		// matched or not, adds a newline. A field whose read runs past the buffer is skipped by
		// the empty catch below.
		for (int i = HDR_RECORD_LENGTH_OFFSET + 1; i < recordBuf.length; i++)
		{
			try {
				switch (i)
				{
				case DEVICE_ACCESS_ADDR_OFFSET:
					retval = retval + "DevAccAddr(" + Integer.toString(this.getFruDeviceAccessAddr()) + "),";
					break;
				// Offset 6 is printed only as the device id, since the slave address constant has
				// the same case value.
				case FRU_DEVICE_ID_OFFSET:
					retval = retval + "FRUDevId(" + Integer.toString(this.getFruDeviceId()) + "),";
					break;
				case LOGICAL_PHYSICAL_OFFSET:
					retval = retval + "isLogical(" + this.isLogical() + "),"
						+ "AccLUN(" + this.getFruAccessLun() + "),"
						+ "BusId(" + this.getFruBusId() + "),";
					break;
				case CHANNEL_NUMBER_OFFSET:
					retval = retval + "ChanNum(" + this.getFruChannelNumber() + "),";
					break;
				case DEVICE_TYPE_OFFSET:
					retval = retval + "DevType(" + Integer.toString(this.getFruDeviceType()) + "),";
					break;
				case DEVICE_TYPE_MODIFIER_OFFSET:
					retval = retval + "DevTypeMod(" + Integer.toString(this.getFruDeviceTypeModifier()) + "),";
					break;
				case FRU_ENTITY_ID_OFFSET:
					retval = retval + "FRUEID(" + Integer.toString(this.getFruEntityId()) + "),";
					break;
				case FRU_ENTITY_INSTANCE_OFFSET:
					retval = retval + "FRUEI(" + Integer.toString(this.getFruEntityInstance()) + "),";
					break;
				case OEM_ID_OFFSET:
					retval = retval + "OEM(" + Integer.toString(this.getFruOemId()) + "),";
					break;
				case DEVICE_ID_STRING_TYPE_LEN_OFFSET:
					retval = retval + "STRIDTYPE(" + Integer.toString(this.getFruDeviceIdStringType()) + "),"
						+ "SDRIDLEN(" + Integer.toString(this.getFruDeviceIdStringLength()) + "),";
					break;
				case DEVICE_ID_STRING_OFFSET:
					buffer = this.getFruDeviceIdString();
					retval = retval + "STRID("
						+ IntelByteBuffer.ReadASCIIZ(buffer,0,buffer.length) + ")";
					break;
				default:
				}
			}
			catch (ArrayIndexOutOfBoundsException aioobe)
			{
			}
			retval = retval + "\n";
		}
		return(retval);
	}
}
