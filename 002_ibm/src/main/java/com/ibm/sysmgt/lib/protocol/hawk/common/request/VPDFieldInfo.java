package com.ibm.sysmgt.lib.protocol.hawk.common.request;

/**
 * Where a field of a hawk device's VPD lies: the device, the offset of its block, the field's
 * offset in the block and its length in bytes.
 */
public class VPDFieldInfo {

    public final byte deviceID;

    public final int blockOffset;

    public final int fieldOffset;

    public final int fieldLength;

    public VPDFieldInfo(byte _deviceID, int _blockOffset, int _fieldOffset, int _fieldLength) {
        deviceID = _deviceID;
        blockOffset = _blockOffset;
        fieldOffset = _fieldOffset;
        fieldLength = _fieldLength;
    }
}
