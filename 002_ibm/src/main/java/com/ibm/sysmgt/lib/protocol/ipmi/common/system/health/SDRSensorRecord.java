/*
 * Reads the fields of an IPMI SDR sensor record straight out of the raw record bytes kept by the
 * SDRRecord superclass. The constructor rejects any record whose type byte (index 3) is not 1 or
 * 2. Each field has a public getter that reads recordBuf at a fixed offset from the constants and
 * returns an unsigned value or a bit slice. Each getter also has a protected ...String partner
 * that toString uses. toString walks the buffer from offset 5 to its end and appends one labelled
 * entry per known offset. For the three mask words it picks threshold or discrete labels from the
 * event/reading type byte at offset 13.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.protocol.ipmi.DisplayMappings;
import com.ibm.util.IntelByteBuffer;

public class SDRSensorRecord extends SDRRecord
{
    /**
     * The three key bytes at offsets 5 to 7 are the same bytes as owner id, owner LUN and sensor
     * number, which getKeyRecordBytes returns as one copied block.
     */
    public final static int SENSOR_REC_KEY_BYTES_OFFSET          = 5;
    public final static int SENSOR_REC_KEY_BYTES_LENGTH          = 3;

    public final static int SENSOR_OWN_ID_OFFSET                 = 5;
    public final static int SENSOR_OWN_ID_LENGTH                 = 1;

    public final static int SENSOR_OWN_LUN_OFFSET                = 6;
    public final static int SENSOR_OWN_LUN_LENGTH                = 1;

    public final static int SENSOR_NUMBER_OFFSET                 = 7;
    public final static int SENSOR_NUMBER_LENGTH                 = 1;

    public final static int SENSOR_ENTITY_ID_OFFSET              = 8;
    public final static int SENSOR_ENTITY_ID_LENGTH              = 1;

    public final static int SENSOR_ENTITY_INST_OFFSET            = 9;
    public final static int SENSOR_ENTITY_INST_LENGTH            = 1;

    public final static int SENSOR_INIT_OFFSET                   = 10;
    public final static int SENSOR_INIT_LENGTH                   = 1;

    public final static int SENSOR_CAP_OFFSET                    = 11;
    public final static int SENSOR_CAP_LENGTH                    = 1;

    public final static int SENSOR_TYPE_OFFSET                   = 12;
    public final static int SENSOR_TYPE_LENGTH                   = 1;

    public final static int SENSOR_EVENT_READ_TYPE_OFFSET        = 13;
    public final static int SENSOR_EVENT_READ_TYPE_LENGTH        = 1;

    /**
     * The three mask offsets 14, 16 and 18 are two bytes apart because their getters read two-byte
     * values with ReadSHORT. The _LENGTH value of 1 only limits the byte dumps made through
     * BytesToString.
     */
    public final static int SENSOR_AE_LTR_TAE_MASKS_OFFSET       = 14;
    public final static int SENSOR_AE_LTR_TAE_MASKS_LENGTH       = 1;

    public final static int SENSOR_DE_UTR_TDE_MASKS_OFFSET       = 16;
    public final static int SENSOR_DE_UTR_TDE_MASKS_LENGTH       = 1;

    public final static int SENSOR_DR_ST_RT_MASKS_OFFSET         = 18;
    public final static int SENSOR_DR_ST_RT_MASKS_LENGTH         = 1;

    /**
     * Three consecutive unit bytes at 20, 21 and 22; each getter returns one of them unsigned, and
     * its String form is lower-case hex.
     */
    public final static int SENSOR_UNIT_1_OFFSET                 = 20;
    public final static int SENSOR_UNIT_1_LENGTH                 = 1;

    public final static int SENSOR_UNIT_2_OFFSET                 = 21;
    public final static int SENSOR_UNIT_2_LENGTH                 = 1;

    public final static int SENSOR_UNIT_3_OFFSET                 = 22;
    public final static int SENSOR_UNIT_3_LENGTH                 = 1;

    protected int sensorOwnerId;
    protected int sensorOwnerLun;
    protected int sensorNumber;
    protected int entityId;
    protected int entityInstance;
    protected byte sensorInitialization;
    protected byte sensorCapability;

    protected byte sensorType;
    protected byte eventReadingType;

    protected int assertionEventMask;
    protected int lowerThresholdReadingMask;
    protected int thresholdAssertionEventMask;
    protected int deassertionEventMask;
    protected int upperThresholdReadingMask;
    protected int thresholdDeassertionEventMask;
    protected int discreteReadingMask;

    protected int settableThresholdMask;
    protected int readableThresholdMask;

    protected byte[] sensorUnits;

    public SDRSensorRecord(byte[] sdrRecord) throws DataInvalidException
    {
        super(sdrRecord);
        // super(sdrRecord) runs first, so the type byte at index 3 is checked after the superclass
        // has taken the array. Any value other than 0x01 or 0x02 aborts construction with
        // DataInvalidException.
        if((sdrRecord[3] != 0x01) && (sdrRecord[3] != 0x02))
        {
            throw new DataInvalidException("SDR Record Type not Full Sensor or Compact Sensor");
        }
    }

    public byte[] getKeyRecordBytes() throws ArrayIndexOutOfBoundsException
    {
        // Copies into a fresh array so callers cannot change recordBuf through the result. A
        // buffer shorter than 8 bytes makes arraycopy throw ArrayIndexOutOfBoundsException.
        byte[] subRecord = new byte[SENSOR_REC_KEY_BYTES_LENGTH];
        System.arraycopy(recordBuf, SENSOR_REC_KEY_BYTES_OFFSET, subRecord, 0, SENSOR_REC_KEY_BYTES_LENGTH);
        return subRecord;
    }
    /**
     * The & 0xFF turns Java's signed byte into 0..255. For example, a stored 0xC4 would read as
     * -60 without it and as 196 with it.
     */
    public int getSensorOwnerId() throws ArrayIndexOutOfBoundsException
    { return recordBuf[SENSOR_OWN_ID_OFFSET] & 0xFF; }
    protected String getSensorOwnerIdString() throws ArrayIndexOutOfBoundsException
    { return IntelByteBuffer.BytesToString(recordBuf, SENSOR_OWN_ID_OFFSET, SENSOR_OWN_ID_LENGTH); }

    public int getSensorOwnerLun() throws ArrayIndexOutOfBoundsException
    { return recordBuf[SENSOR_OWN_LUN_OFFSET] & 0xFF; }
    protected String getSensorOwnerLunString() throws ArrayIndexOutOfBoundsException
    { return IntelByteBuffer.BytesToString(recordBuf, SENSOR_OWN_LUN_OFFSET, SENSOR_OWN_LUN_LENGTH); }

    public int getSensorNumber() throws ArrayIndexOutOfBoundsException
    { return recordBuf[SENSOR_NUMBER_OFFSET] & 0xFF; }
    protected String getSensorNumberString() throws ArrayIndexOutOfBoundsException
    { return IntelByteBuffer.BytesToString(recordBuf, SENSOR_NUMBER_OFFSET, SENSOR_NUMBER_LENGTH); }

    public int getEntityId() throws ArrayIndexOutOfBoundsException
    { return recordBuf[SENSOR_ENTITY_ID_OFFSET] & 0xFF; }
    protected String getEntityIdString() throws ArrayIndexOutOfBoundsException
    {
        // The unsigned id is cast back to byte for DisplayMappings.DBG_getEntityIdString. The cast
        // keeps the bit pattern, so 0xD1 arrives as the same byte it was stored as.
        int id = getEntityId();
        return (DisplayMappings.DBG_getEntityIdString((byte)id));
    }



    // Bottom 7 bits is the entity instance number.
    // Top bit is 0 for physical entity, 1 for logical entity
    public int getEntityInstance() throws ArrayIndexOutOfBoundsException
    { return recordBuf[SENSOR_ENTITY_INST_OFFSET] & 0xFF; }
    /**
     * Reads the entity id at 8 and the entity instance at 9 as one two-byte value from ReadSHORT.
     * The short is returned as is, with no unsigned masking.
     */
    public short getEntityTuple()
    { return IntelByteBuffer.ReadSHORT(recordBuf, SENSOR_ENTITY_ID_OFFSET); }
    /**
     * Formats the raw instance byte, top bit included, as lower-case hex. For example, 0x83 gives
     * "83".
     */
    protected String getEntityInstanceString() throws ArrayIndexOutOfBoundsException
    { return Integer.toHexString(getEntityInstance()); }

    public int getSensorInitialization() throws ArrayIndexOutOfBoundsException
    {
        // Assigning the byte to an int sign-extends it: 0x80 becomes -128 here, and the mask on
        // the next line restores 128.
        int retval = recordBuf[SENSOR_INIT_OFFSET];
        retval = retval & 0xFF;
        return retval;
    }
    protected String getSensorInitializationString() throws ArrayIndexOutOfBoundsException
    { return IntelByteBuffer.BytesToString(recordBuf, SENSOR_INIT_OFFSET, SENSOR_INIT_LENGTH); }

    public int getSensorCapabilities() throws ArrayIndexOutOfBoundsException
    {
        int retval = recordBuf[SENSOR_CAP_OFFSET];
        retval = retval & 0xFF;
        return retval;
    }
    protected String getSensorCapabilitiesString() throws ArrayIndexOutOfBoundsException
    { return IntelByteBuffer.BytesToString(recordBuf, SENSOR_CAP_OFFSET, SENSOR_CAP_LENGTH); }

    public int getSensorType() throws ArrayIndexOutOfBoundsException
    {
        return recordBuf[SENSOR_TYPE_OFFSET] & 0xFF;
    }
    protected String getSensorTypeString() throws ArrayIndexOutOfBoundsException
    { return IntelByteBuffer.BytesToString(recordBuf, SENSOR_TYPE_OFFSET, SENSOR_TYPE_LENGTH); }

    public int getEventReadingType() throws ArrayIndexOutOfBoundsException
    { return recordBuf[SENSOR_EVENT_READ_TYPE_OFFSET] & 0xFF; }
    protected String getEventReadingTypeString() throws ArrayIndexOutOfBoundsException
    { return IntelByteBuffer.BytesToString(recordBuf, SENSOR_EVENT_READ_TYPE_OFFSET, SENSOR_EVENT_READ_TYPE_LENGTH); }

    public int getAssertionEventMask() throws ArrayIndexOutOfBoundsException
    {
        // The & 0xFFFF drops the sign extension from ReadSHORT's short, so the result spans
        // 0..65535; a short of -1 becomes 65535.
        return IntelByteBuffer.ReadSHORT(recordBuf, SENSOR_AE_LTR_TAE_MASKS_OFFSET) & 0xFFFF;
    }
    protected String getAssertionEventMaskString() throws ArrayIndexOutOfBoundsException
    {
        return Integer.toHexString(getAssertionEventMask());
    }

    //
    //..Threshold...
    //
    public int getLowerThresholdReadingMask() throws ArrayIndexOutOfBoundsException
    {
        // Keeps only the upper nibble of byte 14. For example, 0x95 is masked to 149 and shifted
        // right by 4 to give 9.
        int retval = recordBuf[SENSOR_AE_LTR_TAE_MASKS_OFFSET] & 0xFF;
        retval >>= 4;
        return retval;
    }
    protected String getLowerThresholdReadingMaskString() throws ArrayIndexOutOfBoundsException
    {
        // Only the single byte at offset 14 is dumped, because the length constant is 1.
        return IntelByteBuffer.BytesToString(recordBuf, SENSOR_AE_LTR_TAE_MASKS_OFFSET, SENSOR_AE_LTR_TAE_MASKS_LENGTH);
    }

    public int getThresholdAssertionEventMask() throws ArrayIndexOutOfBoundsException
    {
        // Keeps the low 12 bits of the two-byte value. The mask also removes any sign extension,
        // so 0xF123 read as a negative short yields 0x123.
        int retval = IntelByteBuffer.ReadSHORT(recordBuf, SENSOR_AE_LTR_TAE_MASKS_OFFSET);
        retval &= 0x0FFF;
        return retval;
    }
    protected String getThresholdAssertionEventMaskString() throws ArrayIndexOutOfBoundsException
    {
        return Integer.toHexString(getThresholdAssertionEventMask());
    }

    public int getDeassertionEventMask() throws ArrayIndexOutOfBoundsException
    {
        // Same unsigned 16-bit handling as the assertion mask, but for the two bytes starting at
        // offset 16.
        return IntelByteBuffer.ReadSHORT(recordBuf, SENSOR_DE_UTR_TDE_MASKS_OFFSET) & 0xFFFF;
    }
    protected String getDeassertionEventMaskString() throws ArrayIndexOutOfBoundsException
    {
        return Integer.toHexString(getDeassertionEventMask());
    }

    //
    // ..Threshold...
    //
    public int getUpperThresholdReadingMask() throws ArrayIndexOutOfBoundsException
    {
        // Upper nibble of byte 16, derived the same way as the lower threshold reading mask: 0xA7
        // gives 10.
        int retval = recordBuf[SENSOR_DE_UTR_TDE_MASKS_OFFSET] & 0xFF;
        retval >>= 4;
        return retval;
    }
    protected String getUpperThresholdReadingMaskString() throws ArrayIndexOutOfBoundsException
    { return IntelByteBuffer.BytesToString(recordBuf, SENSOR_DE_UTR_TDE_MASKS_OFFSET, SENSOR_DE_UTR_TDE_MASKS_LENGTH);   }

    public int getThresholdDeassertionEventMask() throws ArrayIndexOutOfBoundsException
    {
        int retval = IntelByteBuffer.ReadSHORT(recordBuf, SENSOR_DE_UTR_TDE_MASKS_OFFSET);
        // The deassert threshold mask is 12 bits, the other 4 are reserved
        retval &= 0x0FFF;

        return retval;
    }
    protected String getThresholdDeassertionEventMaskString() throws ArrayIndexOutOfBoundsException
    {
        return Integer.toHexString(getThresholdDeassertionEventMask());
    }

    public int getDiscreteReadingMask() throws ArrayIndexOutOfBoundsException
    {
        // Returns ReadSHORT's value at offset 18 directly, without the 0xFFFF mask the event-mask
        // getters apply.
        return IntelByteBuffer.ReadSHORT(recordBuf, SENSOR_DR_ST_RT_MASKS_OFFSET);
    }
    protected String getDiscreteReadingMaskString() throws ArrayIndexOutOfBoundsException
    {
        return Integer.toHexString(getDiscreteReadingMask());
    }

    public int getSettableThresholdMask() throws ArrayIndexOutOfBoundsException
    {
        // Keeps the upper eight bits of the two-byte value at 18 by shifting right eight places.
        int retval = IntelByteBuffer.ReadSHORT(recordBuf, SENSOR_DR_ST_RT_MASKS_OFFSET);
        retval >>= 8;
        return retval ;
    }
    protected String getSettableThresholdMaskString() throws ArrayIndexOutOfBoundsException
    { return Integer.toHexString(getSettableThresholdMask()); }

    public int getReadableThresholdMask() throws ArrayIndexOutOfBoundsException
    {
        // Keeps the lower eight bits of the same two-byte value that getSettableThresholdMask
        // shifts.
        return IntelByteBuffer.ReadSHORT(recordBuf, SENSOR_DR_ST_RT_MASKS_OFFSET) & 0xFF;
    }
    protected String getReadableThresholdMaskString() throws ArrayIndexOutOfBoundsException
    { return Integer.toHexString(getReadableThresholdMask()); }

    public int getSensorUnits1() throws ArrayIndexOutOfBoundsException
    { return recordBuf[SENSOR_UNIT_1_OFFSET] & 0xFF; }
    protected String getSensorUnits1String() throws ArrayIndexOutOfBoundsException
    { return Integer.toHexString(getSensorUnits1()); }

    public int getSensorUnits2() throws ArrayIndexOutOfBoundsException
    { return recordBuf[SENSOR_UNIT_2_OFFSET] & 0xFF; }
    protected String getSensorUnits2String() throws ArrayIndexOutOfBoundsException
    { return Integer.toHexString(getSensorUnits2()); }

    public int getSensorUnits3() throws ArrayIndexOutOfBoundsException
    { return recordBuf[SENSOR_UNIT_3_OFFSET] & 0xFF; }
    protected String getSensorUnits3String() throws ArrayIndexOutOfBoundsException
    { return Integer.toHexString(getSensorUnits3()); }

    public String toString()
    {
        String retval;

        // Print out the common record pieces
        retval = "RecId("+getRecordIdString()+"):SDRVers("+getSDRVersionString()+"):RecType("+
                getRecordTypeString()+"):RecLen("+getRecordLengthString()+")";

        // Get the bits specific to this record.
        for(int i=SENSOR_REC_KEY_BYTES_OFFSET;i < recordBuf.length;i++)
        {
            // A getter that reads past the buffer end throws before the += assigns, so that
            // field's text is dropped and the loop moves on. In a threshold case the first append
            // can survive while the second is lost.
            try
            {
                // SENSOR_REC_KEY_BYTES_OFFSET shares value 5 with SENSOR_OWN_ID_OFFSET, so only
                // the owner-id label is used as a case; a second case with the same value would
                // not compile.
                switch(i)
                {
                case SENSOR_OWN_ID_OFFSET:
                    retval += "\nsensOwnId("+getSensorOwnerIdString()+")";
                    break;
                case SENSOR_OWN_LUN_OFFSET:
                    retval += ":sensOwnLun("+getSensorOwnerLunString()+")";
                    break;
                case SENSOR_NUMBER_OFFSET:
                    retval += ":sensNumber("+getSensorNumberString()+")";
                    break;
                case SENSOR_ENTITY_ID_OFFSET:
                    retval += ":EntityId("+getEntityIdString()+")";
                    break;
                case SENSOR_ENTITY_INST_OFFSET:
                    retval += ":EntityInstance("+getEntityInstanceString()+")";
                    break;
                case SENSOR_INIT_OFFSET:
                    retval += "\nsensInit("+getSensorInitializationString()+")";
                    break;
                case SENSOR_CAP_OFFSET:
                    retval += ":sensCap("+getSensorCapabilitiesString()+")";
                    break;
                case SENSOR_TYPE_OFFSET:
                    retval += ":sensType("+getSensorTypeString()+")";
                    break;
                case SENSOR_EVENT_READ_TYPE_OFFSET:
                    retval += ":Event/ReadingType("+getEventReadingTypeString()+")";
                    break;
                case SENSOR_AE_LTR_TAE_MASKS_OFFSET:
                    // An event/reading type of 0x01 selects the threshold labels for this mask
                    // word. Any other value prints the whole word as an assertion event mask.
                    byte readingEventType = (byte)getEventReadingType();
                    if(readingEventType == 0x01)
                    {
                        retval += "\nLowerThreshReadMask("+getLowerThresholdReadingMaskString()+")";
                        // Both entries in the threshold branch read the same bytes at offset 14:
                        // the reading mask from the upper nibble and the event mask from the low
                        // 12 bits.
                        retval += ":ThreshAssertEventMask("+getThresholdAssertionEventMaskString()+")";
                    }
                    else
                    {
                        retval += "\nAssertEventMask("+getAssertionEventMaskString()+")";
                    }
                    break;
                case SENSOR_DE_UTR_TDE_MASKS_OFFSET:
                    // The type byte is read again for each mask offset rather than cached, and
                    // each read applies the same 0x01 test.
                    readingEventType = (byte)getEventReadingType();
                    if(readingEventType == 0x01)
                    {
                        retval += "\nUpperThreshReadMask("+getUpperThresholdReadingMaskString()+")";
                        retval += ":ThreshDeassertEventMask("+getThresholdDeassertionEventMaskString()+")";
                    }
                    else
                    {
                        retval += "\nDeassertEventMask("+getDeassertionEventMaskString()+")";
                    }
                    break;
                case SENSOR_DR_ST_RT_MASKS_OFFSET:
                    // For type 0x01 the word at 18 is split into its settable and readable halves.
                    // For any other type it is printed whole as the discrete reading mask.
                    readingEventType = (byte)getEventReadingType();
                    if(readingEventType == 0x01)
                    {
                        retval += "\nSettableThreshMask("+getSettableThresholdMaskString()+")";
                        retval += ":ReadableThreshMask("+getReadableThresholdMaskString()+")";
                    }
                    else
                    {
                        retval += "\nDiscreteReadMask("+getDiscreteReadingMaskString()+")";
                    }
                    break;
                }
            }
            catch(ArrayIndexOutOfBoundsException aioob)
            {
                // will reach the end of the buffer and get this exception
            }
        }
        // The header is always present. For a record that ends early, the result just has fewer
        // field entries.
        return retval;
    }
}
