/*
 * Decodes a BladeRunner alert-voltage reply into an out-of-regulation index mask, a remote index
 * and thirteen voltages, and writes them to the verbose log. getCmdFromBytes checks the type byte,
 * then reads two-byte values starting at byte 4, so a complete reply spans bytes 0 through 29;
 * printCmd only reads what that parse stored.
 */
package com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageResponse;
import com.ibm.util.debug.ASMLog;

public class BladeRunnerAlertVoltageResponse extends AlertVoltageResponse {
    /**
     * Raw byte 3 of the reply, masked to 0..255 and exposed through getRemoteVoltageIndex.
     */
    protected int      remoteVoltageIndex;

    public BladeRunnerAlertVoltageResponse(byte[] cmdBytes) throws CmdInvalidException {
        super(cmdBytes);
    }

    @Override
    public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {
        try {
            // Make sure the bytes array is valid
            if ((null == cmdBytes) || (0 == cmdBytes.length)) {
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
            }

            // Check the Command type to make sure it's for this command.
            else if (-90 != cmdBytes[1]) {
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
            }

            // Initialization. Now that we know we're dealing with the right command type.
            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);

            int tempInt;
            // The voltage count is fixed at 13 rather than derived from the length byte.
            numVoltages = 13;
            voltageIndex = 0xFF & cmdBytes[2];
            remoteVoltageIndex = 0xFF & cmdBytes[3];
            voltages = new double[numVoltages];

            // The first twelve readings sit in consecutive byte pairs: reading i uses bytes 4+2i
            // and 5+2i, so i = 11 ends at bytes 26 and 27.
            for (int i = 0; i < numVoltages - 1; i++) {
                tempInt = UtilityFormatter.convertBytesToShort(cmdBytes[4 + (i * 2)],
                                                               cmdBytes[4 + (i * 2) + 1]);

                // Readings arrive in hundredths of a volt, e.g. a decoded value of 330 becomes
                // 3.30.
                voltages[i] = tempInt / 100.0d;
            }
            // the last voltage is read from its own fixed offset
            tempInt = UtilityFormatter.convertBytesToShort(cmdBytes[28],
                                                           cmdBytes[29]);
            voltages[12] = tempInt / 100.0d;
        } catch (Exception e) {
            // Any exception, including an index past the end of a short array, is logged and
            // rethrown as a CmdInvalidException carrying its text.
            ASMLog.error.println("AlertVoltageResponse: getCmdFromBytes() caught exception " + e);
            throw new CmdInvalidException(e.toString());
        }
    }

    /**
     * Prints alert voltage info to the verbose log.
     */
    @Override
    public void printCmd() {
        ASMLog.verbose.println("Cmd Length:    " + getCmdLength());
        ASMLog.verbose.println("Cmd Type ID:   " + getCmdType());

        // The index mask is expanded to one boolean per voltage, so entry i tells whether voltage
        // i is out of regulation.
        boolean[] bVoltindex = UtilityFormatter.convertIntToBooleanArray(getVoltageIndex(), numVoltages);
        ASMLog.verbose.println("\tVolt. x\tOut of Regulation?");
        for (int i = 0; i < numVoltages; i++) {
            ASMLog.verbose.println("\tVolt. " + i + "\t" + bVoltindex[i]);
        }

        boolean[] bVrm = UtilityFormatter.convertIntToBooleanArray(getVRMError(), 8);
        ASMLog.verbose.println("\nVRM. x:\tVRM Fault?");
        for (int i = 0; i < 8; i++) {
            ASMLog.verbose.println("\tVRM " + i + ":\t" + bVrm[i]);
        }

        for (int i = 0; i < numVoltages; i++) {
            ASMLog.verbose.println("Voltage " + i + ": " + voltages[i]);
        }
    } // printCmd

    /**
     * Returns the remote voltage index reported in the alert.
     */
    public int getRemoteVoltageIndex() {
        return remoteVoltageIndex;
    }

    private void setRemoteVoltageIndex(int remoteVoltageIndex) {
        this.remoteVoltageIndex = remoteVoltageIndex;
    }

    /**
     * Returns the inherited vrmError field as is; printCmd expands it into eight VRM fault flags.
     */
    @Override
    public int getVRMError() {
        return vrmError;
    }
}
