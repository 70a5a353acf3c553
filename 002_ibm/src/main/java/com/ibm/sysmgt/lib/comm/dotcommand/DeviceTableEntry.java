package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.comm.MachineTypeModel;

/**
 * One device on a service processor's RS-485 (system interconnect) bus, as the device table
 * lists it: its name, FRU number and serial number, and where the gateway knows them its slot,
 * SP type, machine type/model and the serial number of the system it manages.
 */
public class DeviceTableEntry
{
    protected final String name;

    protected final String fru;

    protected final String serialNumber;

    protected int slotNumber = 0;

    protected int spType = 0;

    protected MachineTypeModel machineTypeModel = null;

    protected String systemSerialNumber = null;

    public DeviceTableEntry(String _name, String _fru, String _serialNumber)
    {
        name = _name;
        fru = _fru;
        serialNumber = _serialNumber;
    }

    public String getName()
    {
        return name;
    }

    public String getFru()
    {
        return fru;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    /** Slot of the device on the bus, 1-based; 0 when not known. */
    public int getSlotNumber()
    {
        return slotNumber;
    }

    public void setSlotNumber(int _slot)
    {
        slotNumber = _slot;
    }

    /** SP type of the device (DCCommSession.SP_TYPE_*); 0 when not known. */
    public int getSPType()
    {
        return spType;
    }

    public void setSPType(int _type)
    {
        spType = _type;
    }

    public MachineTypeModel getMachineTypeModel()
    {
        return machineTypeModel;
    }

    public void setMachineTypeModel(MachineTypeModel _mtm)
    {
        machineTypeModel = _mtm;
    }

    public String getSystemSerialNumber()
    {
        return systemSerialNumber;
    }

    public void setSystemSerialNumber(String _serial)
    {
        systemSerialNumber = _serial;
    }

    public String toString()
    {
        return "DeviceTableEntry[" + name + ", fru " + fru + ", serial " + serialNumber + ", slot " + slotNumber + "]";
    }
}
