package com.ibm.sysmgt.lib.system.component;

/**
 * One entry of a chassis' component log: the FRU number, serial number and manufacturer of a
 * component, the slot it sits in, and the bytes the log reserves.
 */
public class ComponentLogEntry {

    protected final String fruNumber;

    protected final String serialNumber;

    protected final String manufactureId;

    protected final byte slot;

    protected final byte[] reserved;

    public ComponentLogEntry(String _fruNumber, String _serialNumber, String _manufactureId, byte _slot, byte[] _reserved) {
        fruNumber = _fruNumber;
        serialNumber = _serialNumber;
        manufactureId = _manufactureId;
        slot = _slot;
        reserved = _reserved;
    }

    public String getFruNumber() { return fruNumber; }
    public String getSerialNumber() { return serialNumber; }
    public String getManufactureId() { return manufactureId; }
    public byte getSlot() { return slot; }
    public byte[] getReserved() { return reserved; }

    public String toString() {
        return "ComponentLogEntry[fru=" + fruNumber + ", serial=" + serialNumber + ", manufacturer=" + manufactureId + ", slot=" + slot + "]";
    }
}
