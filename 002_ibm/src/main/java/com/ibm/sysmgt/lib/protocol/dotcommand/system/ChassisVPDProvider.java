/*
 * Reads the chassis machine type/model and serial number from a dot-command service processor.
 * getChassisVPD sends the midplane VPD query through the session's command base, checks the reply
 * and cuts its data into two fixed-length ASCII fields. machineModel and serialNumber each run a
 * whole query, so reading both costs two round trips.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.ChassisVPD;
import com.ibm.sysmgt.lib.system.ChassisVPDProviderInterface;
import com.ibm.util.IntelByteBuffer;

/**
 * Chassis VPD over dot-commands: the midplane VPD query (SPC_STAT_VPD_MIDPLANE with no data)
 * answers the machine type/model and the serial number, two zero-terminated ASCII fields of
 * FIELD_LENGTH bytes each.
 */
public class ChassisVPDProvider implements ChassisVPDProviderInterface
{
    public static final int FIELD_LENGTH = 16;

    protected final SPCmdBase spComm;

    public ChassisVPDProvider(DCCommSession session)
    {
        // Only the command base is kept; the session itself is not used after construction.
        spComm = session.getBase();
    }

    public ChassisVPD getChassisVPD() throws SPException
    {
        byte[] rsp = spComm.sendCommand(CommandFormatter.format(Commands.SPC_STAT_VPD_MIDPLANE));
        if (!CommandFormatter.sameCommand(Commands.SPC_STAT_VPD_MIDPLANE, rsp))
        {
            throw new CmdMismatchException("Not a SPC_STAT_VPD_MIDPLANE dot command. ");
        }
        // Both fields need 2 × 16 = 32 data bytes, so a failed status or a shorter reply throws
        // before any field is read.
        if (!CommandFormatter.validate(rsp) || CommandFormatter.getDataLength(rsp) < 2 * FIELD_LENGTH)
        {
            throw new CmdFailedException("chassis VPD query failed");
        }
        byte[] data = CommandFormatter.getData(rsp);
        // The model comes from data bytes 0–15 and the serial number from bytes 16–31.
        return new ChassisVPD(IntelByteBuffer.ReadASCIIZ(data, 0, FIELD_LENGTH),
                              IntelByteBuffer.ReadASCIIZ(data, FIELD_LENGTH, FIELD_LENGTH));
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
