package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.ChassisVPD;
import com.ibm.sysmgt.lib.system.ChassisVPDProviderInterface;
import com.ibm.util.IntelByteBuffer;

/**
 * Chassis VPD of a system with a hawk (H8) service processor, read from the system board's VPD
 * (device SYSTEM_DEVICE_ID): the machine type/model and the serial number, two zero-terminated
 * ASCII fields of FIELD_LENGTH bytes at the start of the block.
 */
public class ChassisVPDProvider implements ChassisVPDProviderInterface
{
    public static final byte SYSTEM_DEVICE_ID = 0;

    public static final int FIELD_LENGTH = 16;

    protected final HawkCommSession session;

    public ChassisVPDProvider(HawkCommSession _session)
    {
        session = _session;
    }

    public ChassisVPD getChassisVPD() throws SPException
    {
        byte[] raw = new HawkVPDReader(session).readVPDBlock(SYSTEM_DEVICE_ID, 0, 2 * FIELD_LENGTH);
        return new ChassisVPD(IntelByteBuffer.ReadASCIIZ(raw, 0, FIELD_LENGTH), IntelByteBuffer.ReadASCIIZ(raw, FIELD_LENGTH, FIELD_LENGTH));
    }

    public String machineModel() throws SPException
    {
        return getChassisVPD().machineModel();
    }

    public String serialNumber() throws SPException
    {
        return getChassisVPD().serialNumber();
    }
}
