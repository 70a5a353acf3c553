/*
 * Reads temperatures and thresholds from a dot-command service processor and derives a warning
 * status from the two. Each value costs one query, sent through spComm by reply, which checks the
 * answer and returns its data; getTemperature and getThresholds turn that data into degrees.
 * Per-processor and per-disk commands add the device number as an extension to a base command. The
 * array methods ask the session's SupportedCommands how many child entries that base has, then
 * query numbers 1 to n in order. When only a command base is given, the session is created the
 * first time a count is needed.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.sysmgt.lib.system.health.CPUTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.PowerSupplyTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;
import com.ibm.util.IntelByteBuffer;

/**
 * Temperatures of a system behind a dot-command service processor: the places of the system
 * (ambient, center card, service processor, CPU/PCI/IO/memory area, exhaust, BEM), each
 * processor (SPC_TEMP_CPU_BASE.n) and each disk (SPC_TEMP_DASD_BASE.n). A temperature is
 * 2 bytes, little-endian, signed, in hundredths of a degree Celsius; a thresholds reply holds
 * four of them: hard shutdown, soft shutdown, warning, warning reset. A status is 0 below the
 * warning threshold and 1 at or above it.
 */
public class SystemTemperatureProvider implements SystemTemperatureProviderInterface, CPUTemperatureProviderInterface,
    DASDTemperatureProviderInterface, PowerSupplyTemperatureProviderInterface
{
    /**
     * Every query goes out through this base; when a session is given, it is that session's base.
     */
    protected final SPCmdBase spComm;

    /**
     * Stays null after the SPCmdBase constructor until getSupportedCommands first needs it.
     */
    protected DCCommSession session = null;

    public SystemTemperatureProvider(SPCmdBase _spComm)
    {
        spComm = _spComm;
    }

    public SystemTemperatureProvider(DCCommSession _session)
    {
        spComm = _session.getBase();
        session = _session;
    }

    /**
     * Synchronized so that threads asking for counts at the same time create at most one session.
     */
    protected synchronized SupportedCommands getSupportedCommands()
    {
        if (null == session)
        {
            // Built on the same base, so its command counts describe the same service processor
            // that the queries go to.
            session = new DCCommSession(spComm);
        }
        return session.getSupportedCommands();
    }

    protected double getTemperature(byte[] id) throws SPException
    {
        // The value is in signed hundredths of a degree: bytes 0x1A 0x09 give 0x091A = 2330, i.e.
        // 23.3, and bytes 0xF6 0xFF give -10, i.e. -0.1.
        return IntelByteBuffer.ReadSHORT(reply(id, 2), 0) / 100.0;
    }

    protected TemperatureThresholds getThresholds(byte[] id) throws SPException
    {
        // Each threshold sits at its own two-byte offset (0, 2, 4, 6) and is scaled like a
        // reading, so a warning field of 0x1194 = 4500 becomes 45.0.
        byte[] data = reply(id, 8);
        TemperatureThresholds t = new TemperatureThresholds();
        t.hardShutdown(IntelByteBuffer.ReadSHORT(data, 0) / 100.0);
        t.softShutdown(IntelByteBuffer.ReadSHORT(data, 2) / 100.0);
        t.warning(IntelByteBuffer.ReadSHORT(data, 4) / 100.0);
        t.warningReset(IntelByteBuffer.ReadSHORT(data, 6) / 100.0);
        return t;
    }

    private byte[] reply(byte[] id, int min) throws SPException
    {
        // The query carries no data; any device number is already part of id.
        byte[] cmd = spComm.sendCommand(CommandFormatter.format(id));
        if (!CommandFormatter.sameCommand(id, cmd))
        {
            throw new CmdMismatchException("Not a " + CommandFormatter.getDisplayStringDotCmd(id) + " dot command. ");
        }
        // A failed status or fewer than min data bytes throws CmdFailedException, so callers can
        // read min bytes from offset 0 without checking the length again.
        if (!CommandFormatter.validate(cmd) || CommandFormatter.getDataLength(cmd) < min)
        {
            throw new CmdFailedException("command " + CommandFormatter.getDisplayStringDotCmd(id) + " failed");
        }
        return CommandFormatter.getData(cmd);
    }

    protected static int status(double temperature, TemperatureThresholds thresholds)
    {
        // Only the warning threshold counts, and equality already warns: 45.0 against a warning of
        // 45.0 gives 1, while 44.99 gives 0. The shutdown and reset thresholds do not affect the
        // status.
        return (temperature >= thresholds.warning()) ? 1 : 0;
    }

    public double systemAmbientTemperature() throws SPException
    {
        return getTemperature(Commands.SPC_TEMP_SYSTEM_AMBIENT);
    }

    public TemperatureThresholds systemAmbientTemperatureThresholds() throws SPException
    {
        return getThresholds(Commands.SPC_TEMP_SYSTEM_AMBIENT_THRESH);
    }

    public double centerCardTemperature() throws SPException
    {
        return getTemperature(Commands.SPC_TEMP_CENTER_CARD);
    }

    public TemperatureThresholds centerCardTemperatureThresholds() throws SPException
    {
        return getThresholds(Commands.SPC_TEMP_CENTER_CARD_THRESH);
    }

    public double serviceProcessorTemperature() throws SPException
    {
        return getTemperature(Commands.SPC_TEMP_SERVICE_PROCESSOR);
    }

    public TemperatureThresholds serviceProcessorTemperatureThresholds() throws SPException
    {
        return getThresholds(Commands.SPC_TEMP_SERVICE_PROCESSOR_THRESH);
    }

    public double cpuAreaTemperature() throws SPException
    {
        return getTemperature(Commands.SPC_TEMP_CPU_AREA);
    }

    public TemperatureThresholds cpuAreaTemperatureThresholds() throws SPException
    {
        return getThresholds(Commands.SPC_TEMP_CPU_AREA_THRESH);
    }

    public double pciAreaTemperature() throws SPException
    {
        return getTemperature(Commands.SPC_TEMP_PCI_AREA);
    }

    public TemperatureThresholds pciAreaTemperatureThresholds() throws SPException
    {
        return getThresholds(Commands.SPC_STAT_THRSH_TEMP_PCIAREA_THRES);
    }

    public double ioAreaTemperature() throws SPException
    {
        return getTemperature(Commands.SPC_TEMP_IO_AREA);
    }

    public TemperatureThresholds ioAreaTemperatureThresholds() throws SPException
    {
        return getThresholds(Commands.SPC_TEMP_IO_AREA_THRESH);
    }

    public double memAreaTemperature() throws SPException
    {
        return getTemperature(Commands.SPC_TEMP_MEM_AREA);
    }

    public TemperatureThresholds memAreaTemperatureThresholds() throws SPException
    {
        return getThresholds(Commands.SPC_TEMP_MEM_AREA_THRESH);
    }

    public double exhaustTemperature() throws SPException
    {
        return getTemperature(Commands.SPC_TEMP_EXHAUST);
    }

    public TemperatureThresholds exhaustTemperatureThresholds() throws SPException
    {
        return getThresholds(Commands.SPC_TEMP_EXHAUST_THRESH);
    }

    public double BEMTemperature() throws SPException
    {
        return getTemperature(Commands.SPC_TEMP_BEM);
    }

    public TemperatureThresholds BEMTemperatureThresholds() throws SPException
    {
        return getThresholds(Commands.SPC_TEMP_BEM_THRESH);
    }

    public int getSystemAmbientTemperatureStatus() throws SPException
    {
        // The reading and the thresholds are two separate queries; if either fails, the exception
        // passes through and no status is returned.
        return status(systemAmbientTemperature(), systemAmbientTemperatureThresholds());
    }

    public int getCenterCardTemperatureStatus() throws SPException
    {
        return status(centerCardTemperature(), centerCardTemperatureThresholds());
    }

    public int getServiceProcessorTemperatureStatus() throws SPException
    {
        return status(serviceProcessorTemperature(), serviceProcessorTemperatureThresholds());
    }

    // ---- processors (numbered from 1)

    public double getCPUDefaultTemperatureValue()
    {
        // This is a fixed value, and no query is sent.
        return TemperatureThresholds.UNKNOWN_THRESHOLD;
    }

    public double getCPUDefaultThresholdValue()
    {
        return TemperatureThresholds.UNKNOWN_THRESHOLD;
    }

    public double cpuCurrentTemperatures(int cpuNum) throws SPException
    {
        // The cast keeps only the low 8 bits of cpuNum, so 256 would select the same command as 0.
        return getTemperature(CommandFormatter.addExt(Commands.SPC_TEMP_CPU_BASE, (byte) cpuNum));
    }

    public double[] cpuCurrentTemperatures() throws SPException
    {
        // Sized by the number of child entries of the reading base; when there are none, the array
        // is empty and nothing is queried.
        double[] t = new double[getSupportedCommands().getNumberChildEntries(Commands.SPC_TEMP_CPU_BASE)];
        for (int i = 0; i < t.length; i++)
        {
            // Slot i holds processor i + 1, because processor numbers start at 1.
            t[i] = cpuCurrentTemperatures(i + 1);
        }
        return t;
    }

    public TemperatureThresholds cpuTemperatureThresholds(int cpuNum) throws SPException
    {
        return getThresholds(CommandFormatter.addExt(Commands.SPC_TEMP_CPU_THRESH_BASE, (byte) cpuNum));
    }

    public TemperatureThresholds[] cpuTemperatureThresholds() throws SPException
    {
        // Counted from the threshold base, so this array can differ in length from the one
        // cpuCurrentTemperatures returns.
        TemperatureThresholds[] t = new TemperatureThresholds[getSupportedCommands().getNumberChildEntries(Commands.SPC_TEMP_CPU_THRESH_BASE)];
        for (int i = 0; i < t.length; i++)
        {
            t[i] = cpuTemperatureThresholds(i + 1);
        }
        return t;
    }

    public int getCPUStatus(int index) throws SPException
    {
        // This takes two queries for one processor; numbering starts at 1, as in the array
        // methods.
        return status(cpuCurrentTemperatures(index), cpuTemperatureThresholds(index));
    }

    public int[] getCPUStatus() throws SPException
    {
        // One status is made per reading command, and any failing query makes the whole call
        // throw, with no partial result.
        int[] s = new int[getSupportedCommands().getNumberChildEntries(Commands.SPC_TEMP_CPU_BASE)];
        for (int i = 0; i < s.length; i++)
        {
            s[i] = getCPUStatus(i + 1);
        }
        return s;
    }

    // ---- disks (numbered from 1; dasdTemperatureThresholds() are those of disk 1)

    public double getDASDDefaultTemperatureValue()
    {
        return TemperatureThresholds.UNKNOWN_THRESHOLD;
    }

    public double getDASDDefaultThresholdValue()
    {
        return TemperatureThresholds.UNKNOWN_THRESHOLD;
    }

    public double dasdCurrentTemperatures(int dasdNum) throws SPException
    {
        // The same 8-bit cast applies as for processors, so dasdNum 256 selects the same command
        // as 0.
        return getTemperature(CommandFormatter.addExt(Commands.SPC_TEMP_DASD_BASE, (byte) dasdNum));
    }

    public double[] dasdCurrentTemperatures() throws SPException
    {
        // Slot i holds disk i + 1, and an empty child list gives an empty array.
        double[] t = new double[getSupportedCommands().getNumberChildEntries(Commands.SPC_TEMP_DASD_BASE)];
        for (int i = 0; i < t.length; i++)
        {
            t[i] = dasdCurrentTemperatures(i + 1);
        }
        return t;
    }

    public TemperatureThresholds dasdTemperatureThresholds(int index) throws SPException
    {
        return getThresholds(CommandFormatter.addExt(Commands.SPC_TEMP_DASD_THRESH_BASE, (byte) index));
    }

    public TemperatureThresholds dasdTemperatureThresholds() throws SPException
    {
        // Sends one query for disk number 1, however many disks there are.
        return dasdTemperatureThresholds(1);
    }

    public TemperatureThresholds[] getAllDASDTemperatureThresholds() throws SPException
    {
        // Counted from the threshold base, unlike getDASDStatus, which counts reading commands.
        TemperatureThresholds[] t = new TemperatureThresholds[getSupportedCommands().getNumberChildEntries(Commands.SPC_TEMP_DASD_THRESH_BASE)];
        for (int i = 0; i < t.length; i++)
        {
            t[i] = dasdTemperatureThresholds(i + 1);
        }
        return t;
    }

    public int getDASDStatus(int index) throws SPException
    {
        // Fetches the reading and the thresholds of the same disk number by two queries.
        return status(dasdCurrentTemperatures(index), dasdTemperatureThresholds(index));
    }

    public int[] getDASDStatus() throws SPException
    {
        // Sized by the reading commands; each slot also queries the thresholds of that disk
        // number, and a failure of either query throws.
        int[] s = new int[getSupportedCommands().getNumberChildEntries(Commands.SPC_TEMP_DASD_BASE)];
        for (int i = 0; i < s.length; i++)
        {
            s[i] = getDASDStatus(i + 1);
        }
        return s;
    }
}
