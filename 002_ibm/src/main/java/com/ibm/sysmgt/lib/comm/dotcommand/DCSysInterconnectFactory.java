package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.SysInterconnectFactory;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

/**
 * The devices behind a dot-command service processor's RS-485 bus: reads the device table
 * (through RS485Base) and hands out a connection (an RS485Base opened on the device) for a
 * device by its index in the table or its slot. A device's slot is its place in the table,
 * counted from 1.
 */
public class DCSysInterconnectFactory extends SysInterconnectFactory
{
    protected final DCCommSession session;

    protected final RS485Base tableReader;

    public DCSysInterconnectFactory(SPCmdBase _base)
    {
        this(new DCCommSession(_base));
    }

    public DCSysInterconnectFactory(DCCommSession _session)
    {
        session = _session;
        tableReader = new RS485Base(_session);
    }

    /** Reads the device table (the legacy "27" read) of the service processor behind session. */
    public static DeviceTableEntry[] do27Read(DCCommSession _session) throws SPException
    {
        return new RS485Base(_session).getBusMembers(true);
    }

    public DeviceTableEntry[] getBusMembers(boolean force) throws SPException
    {
        if (null == devices || force)
        {
            devices = tableReader.getBusMembers(true);
            for (int i = 0; i < devices.length; i++)
            {
                devices[i].setSlotNumber(i + 1);
            }
        }
        return devices;
    }

    public CommProvider getSysInterconnectBaseForIndex(int index) throws SPException
    {
        DeviceTableEntry[] table = getBusMembers(false);
        if (index < 0 || index >= table.length)
        {
            throw new DataInvalidException(index + " is not a valid entry.");
        }
        RS485Base base = new RS485Base(session);
        base.getBusMembers(false);
        base.setDestination(index);
        return base;
    }

    public CommProvider getSysInterconnectBaseForSlot(int slot) throws SPException
    {
        DeviceTableEntry[] table = getBusMembers(false);
        for (int i = 0; i < table.length; i++)
        {
            if (table[i].getSlotNumber() == slot)
            {
                return getSysInterconnectBaseForIndex(i);
            }
        }
        throw new DataInvalidException("no device in slot " + slot);
    }

    /** The device table does not carry UUIDs. */
    public CommProvider getSysInterconnectBaseForUUID(String uuid) throws SPException
    {
        throw new CmdUnsupportedException("the RS-485 device table does not list UUIDs");
    }
}
