package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.comm.Capabilities;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The service processor's vectored system summary: its management hardware type (1 Wiseman,
 * 2 Ranger, 3 Falcon/Raptor, 5 management module) and its capability bits. The reply's data
 * is the type byte followed by the capability bitmap, bit i of the map (byte i/8, bit i%8) being
 * capability i.
 */
public class VectoredSystemSummary
{
    protected final byte mgmtHardwareType;

    protected final Capabilities capabilities;

    protected VectoredSystemSummary(byte _type, Capabilities _caps)
    {
        mgmtHardwareType = _type;
        capabilities = _caps;
    }

    public static VectoredSystemSummary getVectoredSystemSummary(SPCmdBase base) throws SPException
    {
        byte[] rsp = base.sendCommand(CommandFormatter.format(Commands.SPC_VECTORED_SYS_SUMMARY));
        if (!CommandFormatter.sameCommand(Commands.SPC_VECTORED_SYS_SUMMARY, rsp) || !CommandFormatter.validate(rsp))
        {
            throw new CmdFailedException("vectored system summary query failed");
        }
        byte[] data = CommandFormatter.getData(rsp);
        if (data.length < 1)
        {
            throw new CmdFailedException("vectored system summary is empty");
        }
        Capabilities caps = new Capabilities();
        for (int i = 0; i < (data.length - 1) * 8; i++)
        {
            if (0 != (data[1 + i / 8] & (1 << (i % 8))))
            {
                caps.setCapability((short) i);
            }
        }
        return new VectoredSystemSummary(data[0], caps);
    }

    public byte getMgmtHardwareType()
    {
        return mgmtHardwareType;
    }

    public Capabilities getCapabilities()
    {
        return capabilities;
    }
}
