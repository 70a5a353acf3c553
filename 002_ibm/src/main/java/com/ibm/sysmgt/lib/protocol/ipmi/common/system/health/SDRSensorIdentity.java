/*
 * Packs the identifying fields of one full or compact sensor data record into a single byte array,
 * at the fixed offsets declared below, and reads them back through getters. The constructor copies
 * the record id, sensor number, type, entity id and instance, event reading type, discrete reading
 * mask, OEM byte and the string id label. The ordinal starts at 1 and is later renumbered through
 * setOrdinal by the mapping that groups sensors. Two-byte fields are written and read through
 * IntelByteBuffer, so the record id, the mask and the entity id/instance pair read back in the
 * byte order they were written.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

import com.ibm.sysmgt.lib.protocol.ipmi.DisplayMappings;
import com.ibm.util.IntelByteBuffer;

public class SDRSensorIdentity
{
    /**
     * Byte offsets into buffer. Two-byte fields take two slots, so the record id spans 0-1 and the
     * discrete reading mask spans 7-8; the label starts at offset 13, and its length is stored at
     * offset 12.
     */
    protected static final int REC_ID_OFFSET=0;
    protected static final int SENS_NUMB_OFFSET=2;
    protected static final int SENS_TYPE_OFFSET=3;
    protected static final int ENT_ID_OFFSET=4;
    protected static final int ENT_INST_OFFSET=5;
    protected static final int EVT_RD_TYPE_OFFSET=6;
    protected static final int DISCRETE_RD_MASK_OFFSET=7;
    protected static final int ORD_OFFSET=9;
    protected static final int OEM_BYTE_OFFSET=10;
    protected static final int LABEL_TYPE_OFFSET=11;
    protected static final int LABEL_LENGTH_OFFSET=12;
    protected static final int LABEL_OFFSET=13;
    
    /**
     * Holds every field: 13 header bytes, then the label, then one trailing byte that stays zero.
     */
    byte[] buffer;
    
    /**
     * constructor of sensor identity object
     * @param  sensorRecord
     */
    public SDRSensorIdentity(SDRSensorRecord sensorRecord)
    {
        //in addition to the sensor records, we keep track of the record id, ordinal, string id, etc
        //for each supported sensor record type
        if (sensorRecord instanceof SDRFullSensorRecord)
        {
            SDRFullSensorRecord fsr = (SDRFullSensorRecord) sensorRecord;
            // Example: a 10-byte string id gives a 24-byte buffer, with the label in bytes 13-22
            // and byte 23 left zero.
            buffer = new byte[13+fsr.getStringIdLen()+1];

            System.arraycopy(fsr.getStringId(),0,buffer,LABEL_OFFSET,fsr.getStringIdLen());
            buffer[LABEL_LENGTH_OFFSET]=(byte) fsr.getStringIdLen();
            buffer[LABEL_TYPE_OFFSET]=(byte) fsr.getStringIdType();
            buffer[OEM_BYTE_OFFSET]=(byte) fsr.getOEM();
        }
        else
        {
            // Any record that is not a full record is cast to a compact record, so other record
            // types fail here with ClassCastException.
            SDRCompactSensorRecord csr = (SDRCompactSensorRecord) sensorRecord;
            buffer = new byte[13+csr.getStringIdLen()+1];

            csr.getStringId();
            System.arraycopy(csr.getStringId(),0,buffer,LABEL_OFFSET,csr.getStringIdLen());
            buffer[LABEL_LENGTH_OFFSET]=(byte) csr.getStringIdLen();
            buffer[LABEL_TYPE_OFFSET]=(byte) csr.getStringIdType();
            buffer[OEM_BYTE_OFFSET]=(byte) csr.getOEM();
        }
        
        IntelByteBuffer.WriteSHORT(buffer,sensorRecord.getRecordId(),REC_ID_OFFSET);
        buffer[SENS_NUMB_OFFSET]=(byte) sensorRecord.getSensorNumber();
        buffer[SENS_TYPE_OFFSET]=(byte) sensorRecord.getSensorType();
        buffer[ENT_ID_OFFSET]=(byte) sensorRecord.getEntityId();
        buffer[ENT_INST_OFFSET]=(byte) sensorRecord.getEntityInstance();
        buffer[EVT_RD_TYPE_OFFSET]=(byte) sensorRecord.getEventReadingType();
        // The mask is written only when the sensor type is not 1; for type 1, bytes 7-8 stay zero
        // and getDiscreteReadingMask returns 0.
        if (buffer[SENS_TYPE_OFFSET] != 1)
        {
            IntelByteBuffer.WriteSHORT(buffer,sensorRecord.getDiscreteReadingMask(),DISCRETE_RD_MASK_OFFSET);
        }
        // Every identity starts with ordinal 1; SDRSensorMapping.addSensor renumbers it when other
        // sensors share its type, entity id, instance and event reading type.
        buffer[ORD_OFFSET]=(byte) 1;
    
    }
    
    public short getRecordId()
    {
        return IntelByteBuffer.ReadSHORT(buffer,REC_ID_OFFSET);
    }

    public byte getSensorNumber()
    {
        return buffer[SENS_NUMB_OFFSET];
    }

    public byte getSensorType()
    {
        return buffer[SENS_TYPE_OFFSET];
    }

    public byte getEntityId()
    {
        return buffer[ENT_ID_OFFSET];
    }

    public byte getEntityInstance()
    {
        return buffer[ENT_INST_OFFSET];
    }

    /**
     * Reads the entity id and the entity instance, which sit side by side at offsets 4 and 5, as
     * one short; SDRSensorMapping builds its lookup keys from the same two bytes in the same
     * order.
     */
    public short getEntityTuple()
    {
        return IntelByteBuffer.ReadSHORT(buffer, ENT_ID_OFFSET);
    }

    public byte getEventReadingType()
    {
        return buffer[EVT_RD_TYPE_OFFSET];
    }

    public short getDiscreteReadingMask()
    {
        return IntelByteBuffer.ReadSHORT(buffer,DISCRETE_RD_MASK_OFFSET);
    }

    public byte getOrdinal()
    {
        return buffer[ORD_OFFSET];
    }

    public void setOrdinal(int ord)
    {
        buffer[ORD_OFFSET]=(byte) ord;
    }

    public byte getStringIdType()
    {
        return buffer[LABEL_TYPE_OFFSET];
    }

    public int getStringIdLength()
    {
        return buffer[LABEL_LENGTH_OFFSET];
    }

    /**
     * Returns a fresh copy of the label bytes, so changes to the result do not reach the buffer.
     */
    public byte[] getStringId()
    {
        byte[] stringId = new byte[buffer[LABEL_LENGTH_OFFSET]];
        System.arraycopy(buffer,LABEL_OFFSET,stringId,0,buffer[LABEL_LENGTH_OFFSET]);
        return stringId;
    }


    /**
     * The label is read with ReadASCIIZ, limited to the stored label length.
     */
    public String toString()
    {
        String retVal = "SensorIdentity[";
        retVal=retVal+"rid("+IntelByteBuffer.BytesToString(buffer,REC_ID_OFFSET,2)+"),";
        retVal=retVal+"st("+DisplayMappings.DBG_getSensorTypeString(getSensorType())+"),";
        retVal=retVal+"sn("+IntelByteBuffer.BytesToString(buffer,SENS_NUMB_OFFSET,1)+"),";
        retVal=retVal+"eid("+DisplayMappings.DBG_getEntityIdString(getEntityId())+"),";
        retVal=retVal+"einst("+IntelByteBuffer.BytesToString(buffer,ENT_INST_OFFSET,1)+"),";
        retVal=retVal+"ert("+IntelByteBuffer.BytesToString(buffer,EVT_RD_TYPE_OFFSET,1)+"),";
        retVal=retVal+"drm("+IntelByteBuffer.BytesToString(buffer,DISCRETE_RD_MASK_OFFSET,2)+"),";
        retVal=retVal+"Ord("+IntelByteBuffer.BytesToString(buffer,ORD_OFFSET,1)+"),";
        retVal=retVal+"lt("+IntelByteBuffer.BytesToString(buffer,LABEL_TYPE_OFFSET,1)+"),";
        retVal=retVal+"ll("+IntelByteBuffer.BytesToString(buffer,LABEL_LENGTH_OFFSET,1)+"),";
        retVal=retVal+"lbl("+IntelByteBuffer.ReadASCIIZ(buffer,LABEL_OFFSET,buffer[LABEL_LENGTH_OFFSET])+")]";
        return retVal;
    }

}
