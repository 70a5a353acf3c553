package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;

/**
 * Used to write VPD information
 */
public class MsgVPDWriteRequest extends AlertVPDReadRequest {

    static final public int DYNAMIC_BLOCK_OFFSET_SYSTEM_MGMT_AREA = 2048;
    /**
     * With this field the write offset is 2048 + 0x00F0 = 2288, and the 16-byte field carries at
     * most 15 bytes of caller data.
     */
    static final public VPDFieldInfo FIELD_HAWK_NAME = new VPDFieldInfo((byte)16, DYNAMIC_BLOCK_OFFSET_SYSTEM_MGMT_AREA, 0x00F0, 16);

    protected byte[] fieldData;

    /**
     * Create a new VPD Write Request Message and populates the appropriate fields
     * @param field <code>VPDFieldInfo</code> The field to write
     * @param data <code>byte[]</code> The data to write
     *
     * @throws SPException
     */
    public MsgVPDWriteRequest(VPDFieldInfo field, byte[] data) throws SPException {
        // The field length is cast to a byte before the length check runs. A null field or null
        // data throws a NullPointerException here or on the next line.
        super(field.deviceID, field.blockOffset + field.fieldOffset, (byte)field.fieldLength);
        // Data must be exactly fieldLength bytes. Shorter or longer input is rejected rather than
        // padded or truncated.
        if (field.fieldLength != data.length)   throw new DataInvalidException("Data has wrong length");

        // set the read length to zero since we are going to write data.
        readLength = 0;
        fieldData = new byte[data.length];
        // we need to copy the data since we are adding a null termination
        System.arraycopy(data, 0, fieldData, 0, data.length);
        // Null-terminate the field; assumes the VPDFieldInfo length is correct.
        fieldData[field.fieldLength-1] = 0;
    }

    /**
     * Flatten the command data for sending
     * @return <code>byte[]</code> The message payload
     */
    public byte[] flattenCommandData() {
        // Layout: device id, two offset bytes, read length (0 for a write), then the field bytes.
        // A 16-byte field gives a 20-byte payload.
        _cmd_data = new byte[4 + fieldData.length];
        _cmd_data[0] = deviceId;
        // The offset is packed into two bytes, so block offset plus field offset must fit in 16
        // bits.
        byte[] offset = UtilityFormatter.convertShortToBytes(this.offset);
        _cmd_data[1] = offset[0];
        _cmd_data[2] = offset[1];
        _cmd_data[3] = readLength;
        System.arraycopy(fieldData, 0, _cmd_data, 4, fieldData.length);
        return _cmd_data;
    }

    /**
     * Returns the internal array, so changes by the caller alter the next flattened payload.
     */
    public byte[] getFieldData() {
        return fieldData;
    }

    /**
     * Copies the input but does not re-apply the null terminator that the constructor writes.
     */
    protected void setFieldData(byte[] field_data) {
        fieldData = new byte[field_data.length];
        System.arraycopy(field_data, 0, fieldData, 0, field_data.length);
    }

}
