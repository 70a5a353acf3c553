package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.exception.CmdDeviceNotAvailableException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.sysmgt.lib.system.health.PowerSupplyVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.VoltageThresholds;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

/**
 * Provides support for querying the system health voltage sensors
 * of the power supplies, the system board and the VRMs, and for
 * interpreting their readings and thresholds.
 */
public class VoltageProvider
    implements
        PowerSupplyVoltageProviderInterface,
        SystemBoardVoltageProviderInterface
{
    /**
     * Storage of the session objec to work against.
     */
    protected final DCCommSession session;
    protected final FuelGaugeProvider fuelGaugeProvider;
    private final CPUProvider cpu; 
    

    /**
     * Value reported when a voltage reading or threshold is unsupported
     * or unknown.
     */
    private static final double UNKNOWN_DBL  = -99.99;
    //Default values for unknown power supply, system board and VRM voltages.
    private static final double PS_UNKNOWN_DOUBLE  = UNKNOWN_DBL;
    private static final double SB_UNKNOWN_DOUBLE  = UNKNOWN_DBL;
    private static final double VRM_UNKNOWN_DOUBLE = UNKNOWN_DBL;
    private static final int UNKNOWN_INT = -1;
    /**
     * One per instance, with all eight thresholds set to -99.99 in the constructor; handed out as
     * a shared placeholder by sbVoltageThresholds().
     */
    private final VoltageThresholds UNKNOWN_VT_OBJECT = new VoltageThresholds();


    //Per managed system instance caches.
    private int numVrms = -1;
    boolean[] installedVRMs = null;
    boolean[] installedPSs = null;
 
    /** Cache variable for system boards voltages supported. */
    protected boolean[] bSupportedSBVoltages = null;
    /** 
     * Cache variable for system boards voltages supported for taking
     * current voltages.
     */
    protected byte[][]   supportedSBVoltageCmds = null;

    /** Cache variable for suppy voltages supported for taking current voltages. */
    protected HashMap supportedPSVoltagesCmds = new HashMap();
    /** Cache variable for suppy voltages supported. */
    protected HashMap bSupportedPSVoltages = new HashMap();
    


    /**
     * Constructor which requires a reference to the commands and its context.
     *
     * @param    session    session to work against.
     */
    public VoltageProvider(DCCommSession session) {
        this.session = session;
        fuelGaugeProvider = new FuelGaugeProvider(session);
        cpu = new CPUProvider(session);
        try {
            UNKNOWN_VT_OBJECT.setHighHardShutdown     (UNKNOWN_DBL);
            UNKNOWN_VT_OBJECT.setHighSoftShutdown     (UNKNOWN_DBL);
            UNKNOWN_VT_OBJECT.setHighWarningReset     (UNKNOWN_DBL);
            UNKNOWN_VT_OBJECT.setHighWarning          (UNKNOWN_DBL);
            UNKNOWN_VT_OBJECT.setLowHardShutdown      (UNKNOWN_DBL);
            UNKNOWN_VT_OBJECT.setLowSoftShutdown      (UNKNOWN_DBL);
            UNKNOWN_VT_OBJECT.setLowWarningReset      (UNKNOWN_DBL);
            UNKNOWN_VT_OBJECT.setLowWarning           (UNKNOWN_DBL);
        } catch (SPException spe) {
          // If a setter throws, the remaining thresholds keep whatever VoltageThresholds starts
          // with, and construction still completes.
          if (ASMLog.getErrorEnabled()) {
            ASMLog.error.println("LIB - DC.SYS  -- VoltageProvider::VoltageProvider() died " +
                "setting up default thresholds.");
          }
        }
    }
    
    
    
    /* ----------------------------------------------------------------- */
    /*                 PowerSupplyVoltageProviderInterface               */
    /* ----------------------------------------------------------------- */
    


    /**
     * Gets the vector of values supported by the Voltage monitoring hardware.
     *
     * @throws    SPException    In asmp is sent back from the ASM firmware, this exception 
     *                           will wrap it.
     */
    public boolean[] psVoltageAvailable(int index) throws SPException {
        // index is a 1-based supply number cast to byte; a supply that is not installed throws
        // ComponentNotInstalledException.
        return getPSVoltagesSupported((byte)index);
    }



    /**
     * Returns the system reported current voltages for all installed supplies.
     * <p>
     * Unsupported or unknown values are reported as -99.99.
     *
     * @exception SPException In asmp is sent back from the ASM firmware, this exception 
     *                               will wrap it.
     */ 
    public double[][] psCurrentVoltage() throws SPException{

        boolean bVerbose = ASMLog.getVerboseEnabled();
        boolean bWarning = ASMLog.getWarningEnabled();
        boolean bInfo = ASMLog.getInfoEnabled();
        StringBuffer sb = null;
        if (bInfo) {
            ASMLog.info.println("LIB - DC.SYS -- VoltageProvider.psCurrentVoltage() entered.");
        }
        boolean[] bInstalled = getPSInstalled();
        double[][] results = new double[bInstalled.length][];          
        byte[][] eachPSCommands = null;
        ArrayList list = new ArrayList();
        byte[][] cmds = null;
        byte psIndex = 0, compIndex = 0;
        byte i = 0;
        boolean bGotOne = false;

        for (; psIndex < bInstalled.length; psIndex++) {
            if (bInstalled[psIndex]) {
                if (bVerbose) {
                    sb = new StringBuffer("LIB - DC.SYS -- VoltageProvider.psCurrentVoltage(");
                    sb.append(psIndex);
                    sb.append(") installed.");
                    ASMLog.verbose.println(sb);
                }
                // Supplies are numbered from 1 for command and cache lookups, while psIndex in
                // this loop counts from 0.
                eachPSCommands = getPSVoltageCommands((byte)(psIndex+1));
                if (0 != eachPSCommands.length) {
                    for (compIndex = 0; compIndex < eachPSCommands.length; compIndex++) {
                        list.add(eachPSCommands[compIndex]);
                    }
                } else if (bWarning) {
                    sb = new StringBuffer("LIB - DC.SYS -- VoltageProvider.psCurrentVoltage(");
                    sb.append(psIndex);
                    sb.append(") installed, but no commands.");
                    ASMLog.warning.println(sb);
                }
            }
        }
        int commandCount = list.size();
        // Thrown only when no installed supply reports any supported voltage sensor; a supply that
        // is installed but has no commands is just logged above.
        if (0 == commandCount) {
            if (ASMLog.getInfoEnabled()) {
                sb = new StringBuffer("LIB - DC.SYS -- VoltageProvider.psCurrentVoltage(");
                    sb.append(psIndex);
                    sb.append(") no supported commands.");
                ASMLog.info.println(sb);
            }
            throw new CmdUnsupportedException(
                    "no PS Volts supported");
        }
        cmds = new byte[commandCount][];
        for (int index = 0; index < commandCount; index++) {
            cmds[index] = (byte[])list.get(index);
        }
        SPCommException[] exc = new SPCommException[commandCount];
        // The batch send leaves each reply in the slot of the command that produced it and records
        // any transport failure in the matching exc slot, which is why the parsing below reads
        // replies out of cmds.
        session.getBase().sendCommand(cmds, exc);

        //Marshall the results.
        psIndex = 0;
        compIndex = 0;
        boolean[] bSupported = null;
        // Replies are read back in the exact order the commands were queued above: installed
        // supplies ascending, then each supported voltage ascending. compIndex advances only on
        // supported voltages. This works because initMapForPS builds a supply's command list and
        // its supported flags in the same pass, so the number of true flags always equals the
        // number of commands.
        for (psIndex = 0; psIndex < bInstalled.length; psIndex++) {
            if (!bInstalled[psIndex]) {
                if (ASMLog.getInfoEnabled()) {
                    sb = new StringBuffer("LIB - DC.SYS -- VoltageProvider.psCurrentVoltage(");
                    sb.append(psIndex);
                    sb.append(") is not installed.");
                    ASMLog.info.println(sb);
                }
                continue;
            }
            bSupported = getPSVoltagesSupported((byte)(psIndex+1));
            // Rows for supplies that are not installed are left null; installed rows always hold
            // six entries, one per possible sensor.
            results[psIndex] = new double[6];
            for (i=0; i<6; i++) {
                if (!bSupported[i]) {
                    results[psIndex][i] = PS_UNKNOWN_DOUBLE;
                } else {
                    // A transport failure on any reading aborts the whole call, while a reply that
                    // fails to parse only turns that one reading into the unknown value.
                    if (exc[compIndex] != null) {
                        if (ASMLog.getErrorEnabled()) {
                            sb = new StringBuffer("LIB - DC.SYS -- VoltageProvider.psCurrentVoltage(");
                                sb.append(psIndex);
                                sb.append(") failed to query voltage index = ");
                                sb.append(i);
                                sb.append(".  Exception = ");
                                sb.append(exc[compIndex]);
                            ASMLog.error.println(sb);
                        }
                        throw exc[compIndex];
                    }
                    try {
                        // compIndex++ is evaluated as the argument before the parse runs, so the
                        // index still advances when the parse throws and the next reading stays
                        // aligned with its reply.
                        results[psIndex][i]     = VoltageFormatter.getPSVoltageFromCmd(
                                                  cmds[compIndex++], psIndex, i);
                    } catch (SPException spe) {
                        if (bWarning) {
                            sb = new StringBuffer("LIB - DC.SYS -- VoltageProvider.psCurrentVoltage(");
                                sb.append(psIndex);
                                sb.append(") failed to query voltage index = ");
                                sb.append(i);
                                sb.append(".  Exception = ");
                                sb.append(spe);
                            ASMLog.warning.println(sb);
                        }
                        results[psIndex][i] = PS_UNKNOWN_DOUBLE;
                    }
                }
            }
        }
        if (bVerbose) {
            ASMLog.verbose.println("LIB - DC.SYS -- VoltageProvider.psCurrentVoltage() entered.");
        }
        return results;
    }
    
    /**
     * Returns the current voltage(s) for the specified supply.
     * <p>
     * Unsupported or unknown values are reported as -99.99.
     *
     * @param            psIndex
     * @return
     * @exception SPException In asmp is sent back from the ASM firmware, this exception 
     *                               will wrap it.
     */ 
    public double[] psCurrentVoltage(int psIndex) throws SPException{
        ASMLog.getVerboseEnabled();
        boolean bWarning = ASMLog.getWarningEnabled();
        boolean bInfo = ASMLog.getInfoEnabled();
        StringBuffer sb = null;
        if (bInfo) {
            ASMLog.info.println("LIB - DC.SYS -- VoltageProvider.psCurrentVoltage() entered.");
        }
        // The clone is shallow: it keeps the cached array's slots from being replaced by replies
        // during the batch send, but the inner command arrays are still shared with the cache.
        byte[][] cmds = getPSVoltageCommands((byte)psIndex).clone();
        if (cmds.length == 0) {
            ASMLog.verbose.println(
            "LIB - DC.SYS -- VoltageProvider.psCurrentVoltage(x) cmds.length == 0....so we " +
            "should try anything else...let's quit");
            if (ASMLog.getInfoEnabled()) {
                sb = new StringBuffer("LIB - DC.SYS -- VoltageProvider.psCurrentVoltage(");
                    sb.append(psIndex);
                    sb.append(") no supported commands.");
                ASMLog.info.println(sb);
            }
            throw new CmdUnsupportedException(
                    "no PS "+psIndex+" Volts supported");
        }
        SPCommException[] exc = new SPCommException[cmds.length];
        double[] results = new double[6];
        // Both this and cmds come from the same initMapForPS result, so the true entries in
        // bSupported line up one to one with cmds.
        boolean[] bSupported = getPSVoltagesSupported((byte)psIndex);
        session.getBase().sendCommand(cmds, exc);
        int cmdIndex = 0, voltIndex = 0;
        for (voltIndex = 0; voltIndex<6; voltIndex++) {
            if (!bSupported[voltIndex]) {
                results[voltIndex]  = PS_UNKNOWN_DOUBLE;
            } else {
                // As in the all-supply version, a transport failure throws while a parse failure
                // yields -99.99 for just that reading.
                if (exc[cmdIndex] != null) {
                    if (ASMLog.getErrorEnabled()) {
                        sb = new StringBuffer("LIB - DC.SYS -- VoltageProvider.psCurrentVoltage(");
                            sb.append(psIndex);
                            sb.append(") failed to query voltage psIndex = ");
                            sb.append(voltIndex);
                            sb.append(".  Exception = ");
                            sb.append(exc[cmdIndex]);
                        ASMLog.error.println(sb);
                    }
                    throw exc[cmdIndex];
                }
                try {
                    results[voltIndex] = VoltageFormatter.getPSVoltageFromCmd(
                                              cmds[cmdIndex++], psIndex, voltIndex);
                } catch (SPException spe) {
                    if (bWarning) {
                        sb = new StringBuffer("LIB - DC.SYS -- VoltageProvider.psCurrentVoltage(");
                            sb.append(psIndex);
                            sb.append(") failed to query voltage psIndex = ");
                            sb.append(voltIndex);
                            sb.append(".  Exception = ");
                            sb.append(spe);
                        ASMLog.warning.println(sb);
                    }
                    results[voltIndex] = PS_UNKNOWN_DOUBLE;
                }
            }
        }
        return results;
    }

    /**
     * Gets the unknown voltage value for the supply.
     * <p>
     * In general, this is -99.99, but this gives the impl a spot to
     * override that value.  
     *
     */
    public double getPSDefaultVoltageValue() {
        return PS_UNKNOWN_DOUBLE;
    }



    /* ----------------------------------------------------------------- */
    /*               SystemBoardVoltageProviderInterface                 */
    /* ----------------------------------------------------------------- */


    /**
     * Gets the voltage thresholds for a given supply.
     *
     * @param    voltIndex    Voltage supply reading associated with the desired thresholds.
     *
     * @exception SPException In asmp is sent back from the ASM firmware, this exception 
     *                               will wrap it.
     */
    public VoltageThresholds sbVoltageThresholds(int voltIndex) throws SPException {
        return voltageThresholds(voltIndex);
    }



    /**
     * Gets the voltage thresholds for a given supply.
     *
     * @param    voltString    Voltage supply reading associated with the desired thresholds.
     *
     * @exception SPException In asmp is sent back from the ASM firmware, this exception 
     *                               will wrap it.
     */
    public VoltageThresholds sbVoltageThresholds(String voltString) throws SPException  {
        return voltageThresholds(voltString);
    }


    /**
     * Gets all the voltage thresholds.
     *
     *
     * @exception SPException In asmp is sent back from the ASM firmware, this exception 
     *                               will wrap it.
     */
    public VoltageThresholds[] sbVoltageThresholds() throws SPException {
        int numVolts = VOLT_STR.length;
        boolean bGotOne = false;
        VoltageThresholds[] results = new VoltageThresholds[numVolts];

        boolean[] bSupported = sbVoltageSupported();
        // Entries for unsupported sensors stay null. Supported sensors whose lookup reports
        // CmdUnsupportedException all get the single UNKNOWN_VT_OBJECT instance, so a change made
        // through one such entry shows in all of them and in later calls.
        for (int vIdx=0; vIdx<numVolts; vIdx++) {
            if (bSupported[vIdx]) {
                try {
                    // Threshold lookups take 1-based sensor numbers.
                    results[vIdx] = sbVoltageThresholds(vIdx+1);
                    bGotOne = true;
                } catch (CmdUnsupportedException cue) {
                    results[vIdx] = UNKNOWN_VT_OBJECT;
                }
            }
        }
        // Only CmdUnsupportedException is absorbed per sensor; any other SPException from a lookup
        // propagates out of this method.
        if (bGotOne) {
            return results;
        }
        throw new CmdUnsupportedException("No System Board Voltage Thresholds supported.");
    }



    /**
     * Returns the system supplied value for current voltages supported by the 
     * system board.
     *
     * @exception SPException In asmp is sent back from the ASM firmware, this exception
     *                               will wrap it.
     */
    public double sbCurrentVoltage(int voltIndex) throws SPException {
        double results = getSBDefaultVoltageValue();
        // No support check is made here; unsupported sensors and transport failures surface as
        // exceptions from the send or the parse.
        byte[] cmd  = VoltageFormatter.getSysVoltageCmd((byte)voltIndex);
        cmd = session.getBase().sendCommand(cmd);
        results = VoltageFormatter.getSysVoltageFromCmd(cmd, (byte)voltIndex);

        return results;
    }


    /**
     * Returns the system supplied value for current voltages supported by the
     * system board.
     *
     * @exception SPException In asmp is sent back from the ASM firmware, this exception
     *                               will wrap it.
     */
    public double sbCurrentVoltage(String voltString) throws SPException {
        double results = getSBDefaultVoltageValue();
        int voltIndex = -1;
        try {
            voltIndex = lookupOffset(voltString);
        } catch (ComponentNotInstalledException cni) {
            throw new CmdUnsupportedException();
        }
        results = sbCurrentVoltage(voltIndex);
        return results;
    }



    /**
     * Returns an array of values - one for each of the system supplied 
     * voltages for the system board.
     *
     * @exception SPException In asmp is sent back from the ASM firmware, this exception
     *                               will wrap it.
     */
    public double[] sbCurrentVoltage() throws SPException {
        // Must run before supportedSBVoltageCmds is read below, since this call is what fills that
        // field on first use; until then it is null.
        boolean[] bSupported = sbVoltageSupported();
        int j = 0;
        double results[] = null;
        double defaultVoltage = getSBDefaultVoltageValue();
        results = new double[SystemBoardVoltageProviderInterface.VOLT_STR.length];
        // Shallow copy, so replies written by the batch send do not replace the cached command
        // slots.
        byte[][] cmds = supportedSBVoltageCmds.clone();
        if (0 == cmds.length) {
            if (ASMLog.getInfoEnabled()) {
                StringBuffer sb = new StringBuffer(
                "LIB - DC.SYS -- VoltageProvider.sbCurrentVoltage() " +
                "no current readings supported.");
                sb.append("  Throwing CmdUnsupportedException()");
                ASMLog.info.println(sb);
            }
            throw new CmdUnsupportedException(
            "Current voltage readings are unsupported");
        }
        SPCommException[] exceptions = new SPCommException[cmds.length];
        session.getBase().sendCommand(cmds, exceptions);
        // j walks the batch in step with the supported flags, because sbVoltageSupported added
        // commands in ascending voltage order for exactly the flagged entries. Unlike the supply
        // path, transport failures here become the default value instead of being thrown.
        for (int i = 0; i < SystemBoardVoltageProviderInterface.VOLT_STR.length; i++) {
            if (bSupported[i]) {
                if (null == exceptions[j]) {
                    try {
                        results[i] = VoltageFormatter.getSysVoltageFromCmd(cmds[j], (byte)(i+1));
                    }
                    catch (SPException spe) {
                        if (ASMLog.getWarningEnabled()) {
                            ASMLog.warning.println(
                            "LIB - DC.SYS -- VoltageProvider.sbCurrentVoltage() caught " + spe);
                        }
                        results[i] = defaultVoltage;
                    }
                } else {
                    results[i] = defaultVoltage;
                    if (ASMLog.getErrorEnabled()) {
                        ASMLog.error.println(
                        "LIB - DC.SYS -- VoltageProvider.sbCurrentVoltage() caught "
                        + exceptions[j]);
                    }
                }
                j++;
            } else {
              if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println(
                    "LIB - DC.SYS -- VoltageProvider.sbCurrentVoltage() unsupported " + 
                    "voltage = " + i);
              }
              results[i] = defaultVoltage;
            }
        }
        return results;
    }



    /**
     * Returns the supported sensor for voltage hardware.  This allows for 
     * differences in hardware with different rules as well as different systems.
     * with the same hardware.
     */
    public boolean[] sbVoltageSupported() throws SPException {
        // Built once per instance and never refreshed; the flags and the command list come from
        // the same pass, so the count of true flags equals supportedSBVoltageCmds.length.
        if (null == bSupportedSBVoltages) {
        int i;
        bSupportedSBVoltages = new boolean[SystemBoardVoltageProviderInterface.VOLT_STR.length];
        SupportedCommands supported = session.getSupportedCommands();
        byte[] cmd = null;
        ArrayList list = new ArrayList(SystemBoardVoltageProviderInterface.VOLT_STR.length);
        for (i=0; i<SystemBoardVoltageProviderInterface.VOLT_STR.length; i++) {
            // Sensor extensions are numbered from 1, so flag i corresponds to sensor i+1.
            cmd = CommandFormatter.addExt(Commands.SPC_VOLT_PLANAR_BASE, (byte) (i+1));
            if (supported.isSupportedCommand(cmd)) {
            bSupportedSBVoltages[i] = true;
            list.add(CommandFormatter.format(cmd));
        }
        }
            supportedSBVoltageCmds = new byte[list.size()][];
            ListIterator li = list.listIterator();
            int j = 0;
            while (li.hasNext()) {
                supportedSBVoltageCmds[j++] = (byte[])li.next();
        }
        }
        return bSupportedSBVoltages;
    }


    /**
     * Gets the unknown voltage value for the system board.
     * <p>
     * In general, this is -99.99, but this gives the impl a spot to
     * override that value.
     */  
    public double getSBDefaultVoltageValue() {
        return SB_UNKNOWN_DOUBLE;
    }
    


    /**
     * Gets the system reported value for a given VRM voltage.
     *
     * @param index VRM to report voltage for, starting at 1.
     *
     * @exception SPException In asmp is sent back from the ASM firmware, this exception 
     *                               will wrap it.
     * @see #vrmCurrentVoltage()
     */
    public double vrmCurrentVoltage(int index) throws SPException {
        // VRMs are numbered from 1 up to the count; with 2 VRMs only 1 and 2 are accepted.
        if (index < 1 || index > getVRMCount()) {
            if (ASMLog.getErrorEnabled()) {
                ASMLog.error.println("VoltageProvider.vrmCurrentVoltage(): VRM " + index 
                + " not installed.");
            }
            throw new ComponentNotInstalledException();
        }
        byte[] cmd = VoltageFormatter.getVRMVoltageCmd(index);
        cmd = session.getBase().sendCommand(cmd);
        return VoltageFormatter.getVRMVoltageFromCmd(cmd, index);
    }



    /** 
     * Gets a vector of the system reported values for VRMs, where the index
     * of the vector is the VRM index.  Readings that fail or whose device is
     * unavailable get the default VRM voltage value.
     * <p>
     * If vrmCount is 0, an empty vector is returned.
     *
     * @exception SPCommException. Some thrown by the SP itself, some thrown by
     *                             things trying to communicate and marshall the
     *                             commands with the ASM.
     * @see #vrmCurrentVoltage(int)
     */
    public double[] vrmCurrentVoltage() throws SPException {
        // With a count of 0 all arrays are empty and an empty result is returned; an unsupported
        // VRM base instead throws CmdUnsupportedException from getVRMCount.
        int vrmCount = getVRMCount();
        double[] results = new double[vrmCount];
        byte[][] cmds = new byte[vrmCount][];
        SPCommException[] exc = new SPCommException[vrmCount];
        for (int i = 0; i < vrmCount; i++) {
            cmds[i] = VoltageFormatter.getVRMVoltageCmd(i+1);
        }
        session.getBase().sendCommand(cmds, exc);
        for (int i = 0; i < vrmCount; i++) {
            // Transport failures are logged and replaced by the default value rather than thrown.
            if (null == exc[i]) {
                try {
                           // Only a device-not-available reply is turned into the default value;
                           // any other parse failure propagates out of this method.
                           results[i] = VoltageFormatter.getVRMVoltageFromCmd(cmds[i], (i+1));
                        } catch (CmdDeviceNotAvailableException cdnae) {
                            results[i] = getVRMDefaultVoltageValue();
                        }
            } else {
                if (ASMLog.getWarningEnabled()) {
                    StringBuffer sb = new StringBuffer("LIB - DC.SYS -- " +
                    "VoltageProvider.vrmCurrentVoltage() failed for index = ");
                    sb.append((i+1));
                    sb.append(".  Assigning default value.");
                    ASMLog.warning.println(sb);
                }
                if (ASMLog.getVerboseEnabled()) {
                    exc[i].printStackTrace(ASMLog.verbose);
                }
                results[i] = getVRMDefaultVoltageValue();
            }
        }
        return results;        
    }


    /**
     * Gets the unknown voltage value for the VRMs.
     * <p>
     * In general, this is -99.99, but this gives the impl a spot to
     * override that value.
     *
     * @see #vrmCurrentVoltage(int)
     */  
    public double getVRMDefaultVoltageValue() {
        return VRM_UNKNOWN_DOUBLE;
    }
    


    /* ----------------------------------------------------------------- */
    /*                             Internal                              */
    /* ----------------------------------------------------------------- */


    
    protected int getVRMCount() throws CmdUnsupportedException {
        // -1 marks the count as not yet read. When VRM readings are unsupported nothing is cached,
        // so every call queries the supported-command table again and throws again.
        if (-1 == numVrms) {
            if (!session.getSupportedCommands().isSupportedSubCommand(
                  Commands.SPC_VOLT_VRM_BASE))  {
                throw new CmdUnsupportedException("reading VRM voltages not supported");
            }
            numVrms = session.getSupportedCommands().getNumberChildEntries(
                    Commands.SPC_VOLT_VRM_BASE);
        }
        return numVrms;
    }


    private VoltageThresholds voltageThresholds(int index) throws SPException {
        byte bIdx = (byte) index;
        byte[][] cmds = new byte[8][];
        SPCommException[] exc = new SPCommException[8];
        int i = 0;

        // The order of these eight commands must match the order in which the replies are parsed
        // below; reordering one side without the other assigns readings to the wrong threshold.
        cmds[i++] = VoltageFormatter.getHighHardVoltageThreshCmd(bIdx);
        cmds[i++] = VoltageFormatter.getHighSoftVoltageThreshCmd(bIdx);
        cmds[i++] = VoltageFormatter.getHighWarnVoltageThreshCmd(bIdx);
        cmds[i++] = VoltageFormatter.getHighResetVoltageThreshCmd(bIdx);
        cmds[i++] = VoltageFormatter.getLowHardVoltageThreshCmd(bIdx);
        cmds[i++] = VoltageFormatter.getLowSoftVoltageThreshCmd(bIdx);
        cmds[i++] = VoltageFormatter.getLowWarnVoltageThreshCmd(bIdx);
        cmds[i++] = VoltageFormatter.getLowResetVoltageThreshCmd(bIdx);
        session.getBase().sendCommand(cmds, exc);
        VoltageThresholds threshold = new VoltageThresholds();
        double thresh = UNKNOWN_DBL;
        boolean bGotOne = false;
        i = 0;
        // A transport failure on any threshold aborts the lookup; a reply that fails to parse only
        // sets that threshold to -99.99.
        if (null != exc[i]) {
            throw exc[i];
        }
        try {
            // i++ is evaluated as the argument before the parse, so i already points at the next
            // slot when the following exc check runs, even if this parse threw.
            thresh                     = VoltageFormatter.getHighHardVoltageThreshFromCmd
                                         (cmds[i++],bIdx);
            threshold.setHighHardShutdown(thresh);
            bGotOne = true;
        } catch (SPException e) {
            threshold.setHighHardShutdown(UNKNOWN_DBL);
        }
        if (null != exc[i]) {
            throw exc[i];
        }
        try {
            thresh                     = VoltageFormatter.getHighSoftVoltageThreshFromCmd
                                         (cmds[i++],bIdx);
            threshold.setHighSoftShutdown(thresh);
            bGotOne = true;
        } catch (SPException e) {
            threshold.setHighSoftShutdown(UNKNOWN_DBL);
        }
        if (null != exc[i]) {
            throw exc[i];
        }
        try {
            thresh                     = VoltageFormatter.getHighWarnVoltageThreshFromCmd
                                         (cmds[i++],bIdx);
            threshold.setHighWarning(thresh);
            bGotOne = true;
        } catch (SPException e) {
            threshold.setHighWarning(UNKNOWN_DBL);
        }
        if (null != exc[i]) {
            throw exc[i];
        }
        try {
            thresh                     = VoltageFormatter.getHighResetVoltageThreshFromCmd
                                         (cmds[i++],bIdx);
            threshold.setHighWarningReset(thresh);
            bGotOne = true;
        } catch (SPException e) {
            threshold.setHighWarningReset(UNKNOWN_DBL);
        }
        if (null != exc[i]) {
            throw exc[i];
        }
        try {
            thresh                     = VoltageFormatter.getLowHardVoltageThreshFromCmd
                                         (cmds[i++],bIdx);
            threshold.setLowHardShutdown(thresh);
            bGotOne = true;
        } catch (SPException e) {
            threshold.setLowHardShutdown(UNKNOWN_DBL);
        }
        if (null != exc[i]) {
            throw exc[i];
        }
        try {
            thresh                     = VoltageFormatter.getLowSoftVoltageThreshFromCmd
                                         (cmds[i++],bIdx);
            threshold.setLowSoftShutdown(thresh);
            bGotOne = true;
        } catch (SPException e) {
            threshold.setLowSoftShutdown(UNKNOWN_DBL);
        }
        if (null != exc[i]) {
            throw exc[i];
        }
        try {
            thresh                     = VoltageFormatter.getLowWarnVoltageThreshFromCmd
                                         (cmds[i++],bIdx);
            threshold.setLowWarning(thresh);
            bGotOne = true;
        } catch (SPException e) {
            threshold.setLowWarning(UNKNOWN_DBL);
        }
        if (null != exc[i]) {
            throw exc[i];
        }
        try {
            thresh                     = VoltageFormatter.getLowResetVoltageThreshFromCmd
                                         (cmds[i++],bIdx);
            threshold.setLowWarningReset(thresh);
            bGotOne = true;
        } catch (SPException e) {
            threshold.setLowWarningReset(UNKNOWN_DBL);
        }
        // Thrown only when all eight replies failed to parse; one readable threshold is enough to
        // return the object with the rest set to -99.99.
        if (bGotOne) {
            return threshold;
        }
        throw new CmdUnsupportedException("Voltage Thresholds are not Supported.");
    }

    private VoltageThresholds voltageThresholds(String voltString) throws SPException  {
        int voltIndex = -1;
        try {
            voltIndex = lookupOffset(voltString);
        } catch (ComponentNotInstalledException cni) {
            throw new CmdUnsupportedException();
        }
        return voltageThresholds(voltIndex);
    }

    /**
     * Returns the 1-based position of the name in VOLT_STR, so the first entry gives 1. The match
     * is exact and case-sensitive; an unknown name throws ComponentNotInstalledException, which
     * both callers turn into CmdUnsupportedException.
     */
    private int lookupOffset(String voltStr) throws ComponentNotInstalledException {
        for (int i=0; i<VOLT_STR.length; i++) {
            if (VOLT_STR[i].equals(voltStr)) {
                return (i+1);
            }
        }
        throw new ComponentNotInstalledException();
    }



    protected byte[][] getPSVoltageCommands(byte psIndex)
        throws SPException
    {
        Integer key = new Integer(psIndex);
        // initMapForPS fills this map and bSupportedPSVoltages together, so a key present in one
        // is present in the other.
        if (!supportedPSVoltagesCmds.containsKey(key)) {
            initMapForPS(psIndex, key);
        }
        return (byte[][])supportedPSVoltagesCmds.get(key);
    }



    protected boolean[] getPSVoltagesSupported(byte psIndex)
        throws SPException
    {
        Integer key = new Integer(psIndex);
        if (!bSupportedPSVoltages.containsKey(key)) {
            initMapForPS(psIndex, key);
        }
        return (boolean[])bSupportedPSVoltages.get(key);
    }



    protected void initMapForPS(byte psIndex, Integer key)
    throws DataInvalidException, ComponentNotInstalledException, SPException
    {
        StringBuffer sb = null;
        boolean bVerbose = ASMLog.getVerboseEnabled();
        // Checked before anything is cached, so a supply that is not installed throws on every
        // lookup rather than leaving an empty entry in the maps.
        if (!getPSInstalled(psIndex)) {
            if (ASMLog.getInfoEnabled()) {
                sb = new StringBuffer("LIB - DC.SYS -- VoltageProvider.initMapForPS(");
                sb.append(psIndex);
                sb.append(") is not installed.");
                ASMLog.info.println(sb);
            }        
            throw new ComponentNotInstalledException("not installed");
        }
        if (bVerbose) {
            sb = new StringBuffer("LIB - DC.SYS -- VoltageProvider.initMapForPS(");
                sb.append(psIndex);
                sb.append(") entered.");
            ASMLog.verbose.println(sb);
        }
    
        SupportedCommands supported = session.getSupportedCommands();
        byte[] cmd = null;
        ArrayList list = new ArrayList(6);
        
        //Each supply has up to six voltage sensors.
        boolean bSupported[] = new boolean[6];
        for (byte vIndex = 0; vIndex<6; vIndex++) {
            // Each sensor command is the supply base extended by the 1-based supply number and
            // then by the 1-based sensor number; supply 2, sensor 3 gives extensions 2 then 3.
            cmd = CommandFormatter.addExt(Commands.SPC_VOLT_PS_BASE, psIndex);
            cmd = CommandFormatter.addExt(cmd, (byte) (vIndex+1));
            Dump.dump(ASMLog.verbose,
                      "LIB - DC.SYS -- VoltageProvider.initMapForPS()",cmd);
            if (supported.isSupportedCommand(cmd)) {
                list.add(CommandFormatter.format(cmd));
                bSupported[vIndex] = true;
            }
        }
        byte[][] supportedCmds = new byte[list.size()][];
        if (bVerbose) {
            sb = new StringBuffer("LIB - DC.SYS -- VoltageProvider.initMapForPS(");
                sb.append(psIndex);
                sb.append(") added ");
                sb.append(supportedCmds.length);
                sb.append(" commands.");
            ASMLog.verbose.println(sb);
        }
    
        ListIterator li = list.listIterator();
        int j = 0;
        while (li.hasNext()) {
            supportedCmds[j++] = (byte[])li.next();
        }
        supportedPSVoltagesCmds.put(key, supportedCmds);
        bSupportedPSVoltages.put(key, bSupported);
    }



    protected boolean[] getPSInstalled() throws SPException {
        if (installedPSs == null) {
            try {
                // Cached on first success or fallback and never refreshed for this instance.
                installedPSs = fuelGaugeProvider.getPSInstalled();
            } catch (SPException spe) {
                ASMLog.warning.println(
                  "LIB - DC.SYS -- VoltageProvider.getPSInstalled() defaulting to " +
                  "four installed.");
                // Any failure to read the installed supplies is treated as four installed
                // supplies. This array is cached like a real answer, so later lookups for those
                // supplies depend only on the supported-command table.
                installedPSs = new boolean[] {true, true, true, true};
            }
        }
        return installedPSs;
    }


    /**
     * @exception DataInvalidException -- The input parameter failed bounds 
     *                                    check.
     * @exception SPException -- SPExceptions are sent back by the
     *                               ASM firmware.
     */
    protected boolean getPSInstalled(byte psIndex) 
    throws DataInvalidException, SPException
    {
        //psIndex starts at 1.
        if ( psIndex < 1 ) {
            if (ASMLog.getWarningEnabled()) {
                StringBuffer sb = new StringBuffer(
                                  "LIB - DC.SYS -- VoltageProvider.getPSInstalled(");
                sb.append(psIndex);
                sb.append(") bad input parm.");
                ASMLog.warning.println(sb);
            }
            throw new DataInvalidException("bad PS index");
        }
        boolean[] bInstalled = getPSInstalled();
        // psIndex is 1-based, so it may equal the array length; with 4 supplies, psIndex 4 reads
        // bInstalled[3]. byte is signed, so a caller's value above 127 arrives negative and fails
        // the check above.
        if ( psIndex > bInstalled.length) {
            if (ASMLog.getWarningEnabled()) {
                StringBuffer sb = new StringBuffer(
                                  "LIB - DC.SYS -- VoltageProvider.getPSInstalled(");
                sb.append(psIndex);
                sb.append(") input parm exceeds possible.");
                ASMLog.warning.println(sb);
            }
            throw new DataInvalidException("bad PS index");
        } 
        return bInstalled[psIndex-1];
    }
}
