/*
 * Decodes a BladeRunner alert-temperature reply into the inherited alert fields plus a separate
 * BEM reading, and writes the decoded values to the verbose log. getCmdFromBytes reads a fixed
 * byte layout: length, type, warning mask, hard-shutdown mask, thermal-trip mask, ambient, two CPU
 * temperatures and the BEM temperature, so a full reply spans bytes 0 through 8. printCmd and
 * getBEMTemp only read fields that getCmdFromBytes has set, so they need that parse to have run
 * first.
 */
package com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse;
import com.ibm.util.debug.ASMLog;

/**
 * Alert temperature response for BladeRunner. The two CPU temperatures are kept in cpuTemps, the BEM temperature is
 * stored separately in bemTemp.
 */
public class BladeRunnerAlertTemperatureResponse extends AlertTemperatureResponse {
    // Constants
    public static final double  UNKNOWN_DBL          = -99.99;
    public static final int     MAX_NUM_DASD_SENSORS = 0;
    public static final int     AREA1_CPU1           = 1;
    public static final int     AREA1_CPU2           = 2;
    public static final int     AREA1_BEM            = 3;

    /**
     * BEM temperature taken from byte 8, kept as a signed byte like the ambient and CPU readings.
     */
    protected byte              bemTemp;

    public static final int     CMD_BYTE_START_INDEX = 6;

    public BladeRunnerAlertTemperatureResponse(byte[] cmdBytes) throws CmdInvalidException {
        super(cmdBytes);
    }

    @Override
    public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {
        try {
            // Make sure the bytes array is valid
            if ((null == cmdBytes) || (0 == cmdBytes.length)) {
                throw new CmdInvalidException("Byte Array is null or empty.");
            }

            // Check the Command type to make sure it's for this command.
            else if (-92 != cmdBytes[1]) {
                throw new CmdInvalidException("Invalid Hawk Command Type");
            }

            // Initialization. Now that we know we're dealing with the right command type.
            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);

            // Each area mask holds one byte's worth of bits, so a single int slot per array is
            // enough; cpuTemps has two slots for bytes 6 and 7.
            areaWarning = new int[1];
            areaSoftShutdown = new int[1];
            areaHardShutdown = new int[1];
            cpuTemps = new byte[2];
            dasdTemps = new byte[MAX_NUM_DASD_SENSORS]; // DASD temps not on BladeRunner

            // Masking with 0xFF turns the signed byte into 0..255 so the mask bits are not
            // sign-extended, e.g. a raw byte of -16 becomes 240.
            areaWarning[0] = 0xFF & cmdBytes[2];
            // No soft-shutdown mask is read from the reply, so it is forced to zero and printCmd
            // always shows false in the SS column.
            areaSoftShutdown[0] = 0x00;
            areaHardShutdown[0] = 0xFF & cmdBytes[3];
            cpuThermalTrip = 0xFF & cmdBytes[4];

            // Temperatures are not masked, so a raw byte above 127 reads as a negative value.
            ambientTemp = cmdBytes[5];

            // CPU temperatures start right after the ambient byte; after the loop the index has
            // moved to 8, where the BEM byte sits.
            int cmdByteIndex = CMD_BYTE_START_INDEX;
            for (int i = 0; i < 2; ++i) {
                cpuTemps[i] = cmdBytes[cmdByteIndex];
                ++cmdByteIndex;
            }

            bemTemp = cmdBytes[cmdByteIndex];

        } catch (SPException spe) {
            // Only SPException is caught here; it is logged and replaced by a CmdInvalidException
            // that does not carry the original message.
            ASMLog.error.println("BladeRunnerAlertTemperatureResponse.getCmdFromBytes() caught exception " + spe);
            throw new CmdInvalidException();
        }
    } // getCmdFromBytes

    public byte getBEMTemp() {
        ASMLog.verbose.println("BladeRunnerAlertTemperatureResponse(" + hashCode() + ").getBEMTemp() returning " + bemTemp);
        return bemTemp;
    }

    @Override
    public void printCmd() {
        ASMLog.verbose.println("Cmd Length:    " + _cmd_length);
        ASMLog.verbose.println("Cmd Type ID:   " + _cmd_type);

        // Each mask is expanded to eight booleans, one per bit, and the CPU1, CPU2 and BEM rows
        // pick entries 1, 2 and 3 through the AREA1 constants.
        boolean[] b_warn = UtilityFormatter.convertIntToBooleanArray(areaWarning[0], 8);
        boolean[] b_ss = UtilityFormatter.convertIntToBooleanArray(areaSoftShutdown[0], 8);
        boolean[] b_hs = UtilityFormatter.convertIntToBooleanArray(areaHardShutdown[0], 8);

        ASMLog.verbose.println("\tTemp.\tWarn\tSS\tHS");
        ASMLog.verbose.println("\tCPU1 \t" + b_warn[BladeRunnerAlertTemperatureResponse.AREA1_CPU1] + "\t"
                + b_ss[BladeRunnerAlertTemperatureResponse.AREA1_CPU1] + "\t" + b_hs[BladeRunnerAlertTemperatureResponse.AREA1_CPU1]);
        ASMLog.verbose.println("\tCPU2 \t" + b_warn[BladeRunnerAlertTemperatureResponse.AREA1_CPU2] + "\t"
                + b_ss[BladeRunnerAlertTemperatureResponse.AREA1_CPU2] + "\t" + b_hs[BladeRunnerAlertTemperatureResponse.AREA1_CPU2]);
        ASMLog.verbose.println("\tBEM  \t" + b_warn[BladeRunnerAlertTemperatureResponse.AREA1_BEM] + "\t"
                + b_ss[BladeRunnerAlertTemperatureResponse.AREA1_BEM] + "\t" + b_hs[BladeRunnerAlertTemperatureResponse.AREA1_BEM]);

        // cpu thermal trip
        boolean[] b_tt = UtilityFormatter.convertIntToBooleanArray(cpuThermalTrip, 8);
        // In the thermal-trip mask, entries 0 and 1 are reported as the trip flags of CPU1 and
        // CPU2, and entries 4 and 5 as their ProcHot flags.
        ASMLog.verbose.println("CPU1 TT: " + b_tt[0] + "   ProcHot: " + b_tt[4]);
        ASMLog.verbose.println("CPU2 TT: " + b_tt[1] + "   ProcHot: " + b_tt[5]);

        ASMLog.verbose.println("Ambient Temp: " + ambientTemp);

        ASMLog.verbose.println("CPU 1 Temp:   " + cpuTemps[0]);
        ASMLog.verbose.println("CPU 2 Temp:   " + cpuTemps[1]);
        ASMLog.verbose.println("BEM Temp:     " + bemTemp);
    } // printCmd
}
