/*
 * Reads fan data from the service processor by sending one fan command per fan index and decoding
 * each reply with ComponentFormatter. The fan count comes from the supported-command tree and is
 * cached in pMaxFan. When a later fan index is rejected as unsupported, fansInstalled and
 * fansRunning lower that cache, and every per-index method checks against it. Fan indexes are
 * 1-based in commands and 0-based in the returned arrays. RPM speeds and expected fans are not
 * offered and always throw CmdUnsupportedException.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.sysmgt.lib.system.component.FanProviderInterface;
import com.ibm.util.debug.ASMLog;

public class FanProvider implements FanProviderInterface {
    protected SPCmdBase      spComm;
    protected SupportedCommands cmds;

    /**
     * Cached fan count, where 0 means not read yet, so a tree that reports zero children is
     * queried again on every call.
     */
    private int pMaxFan = 0;
    /**
     * Returned by getDefaultFanSpeedValue, and the same -1 marks uninstalled fans in the speed
     * array.
     */
    private static int UNKNOWN_RESULT = -1;

    /**
     * cmds may be null, in which case every fan query fails in numberOfFansPossible with
     * CmdUnsupportedException.
     */
    public FanProvider(DCCommSession session) {
        spComm = session.getBase();
        cmds = session.getSupportedCommands();
    }

    public int numberOfFansPossible() throws SPException {
        if (cmds == null) {
            throw new CmdUnsupportedException();
        }
        if (pMaxFan == 0) {
            if (!cmds.isSupportedSubCommand(Commands.SPC_FAN_BASE)) {
                ASMLog.error.println("FanProvider.numberOfFansPossible(): Fans cannot be read.");
                throw new CmdUnsupportedException();
            }
            // Each child entry under the fan base command counts as one possible fan.
            pMaxFan = cmds.getNumberChildEntries(Commands.SPC_FAN_BASE);
        }
        return pMaxFan;
    }

    /**
     * Returns one percentage per possible fan, 0-based, with -1 for a fan that is not installed or
     * whose index falls beyond a lowered fan count.
     */
    public int[] fanSpeedPercentage() throws SPException {
        int numFans = numberOfFansPossible();
        if (numFans <= 0) {
            throw new CmdUnsupportedException();
        }
        ASMLog.info.println("FanProvider::fanSpeedPercentage() found " + numFans + " fans.");
        int[] fanArray = new int[numFans];

        try {
            // ComponentNotInstalledExceptions are caught per fan, so a fan that is
            // counted as possible but not installed is reported as -1 instead of
            // aborting the whole read.
            for (int i = 0; i < numFans; i++) {
                try {
                    // Each call rescans all fans through fansInstalled, so n fans cost n*(n+1)
                    // commands: with 4 fans that is 4 scans of 4 plus 4 speed reads, 20 in all.
                    // numFans is fixed before the loop, so if a scan lowers pMaxFan from 4 to 2,
                    // fans 3 and 4 fail the range check and become -1.
                    fanArray[i] = fanSpeedPercentage(i + 1);
                }
                catch (ComponentNotInstalledException inst) {
                    fanArray[i] = -1;
                }
            }
            return fanArray;
        }
        catch (SPCommException comE) {
            ASMLog.error.println("FanProvider::fanSpeedPercentage() failed with exception = " + comE);
            throw comE;
        }
        catch (SPCmdException cmdE) {
            ASMLog.error.println("FanProvider::fanSpeedPercentage() failed with exception = " + cmdE);
            throw cmdE;
        }
    }

    /**
     * index is 1-based, and both an out-of-range index and an absent fan raise
     * ComponentNotInstalledException rather than a command error.
     */
    public int fanSpeedPercentage(int index) throws SPException {

        if ((index < 1) || (index > numberOfFansPossible())) {
            ASMLog.error.println("FanProvider: fanSpeedPercentage(" + index + ") index starts at 1.");
            throw new ComponentNotInstalledException();
        }
        // Make sure that the fan is installed.
        boolean[] installedFans = fansInstalled();
        // The length check covers a fansInstalled call that shrank the array to fewer entries than
        // index.
        if ((index > installedFans.length) || !installedFans[index - 1]) {
            throw new ComponentNotInstalledException();
        }
        try {
            byte[] cmd = ComponentFormatter.getFanCmd(index);
            cmd = spComm.sendCommand(cmd);
            return ComponentFormatter.getFanSpeedPercentFromCmd(cmd, index);
        }
        catch (SPCommException comE) {
            ASMLog.error.println("FanProvider::fanSpeedPercentage() for fan " + index + " failed with exception = "
                    + comE);
            throw comE;
        }
        catch (SPCmdException cmdE) {
            ASMLog.error.println("FanProvider::fanSpeedPercentage() for fan " + index + " failed with exception = "
                    + cmdE);
            throw cmdE;
        }
    }

    public int[] fanSpeedRPM() throws SPException {
        throw new CmdUnsupportedException();
    }

    public int fanSpeedRPM(int index) throws SPException {
        throw new CmdUnsupportedException();
    }

    /**
     * Sends the fan command for each index from 1 upward and keeps the installed flag decoded from
     * each reply.
     */
    public boolean[] fansInstalled() throws SPException {
        int numFans = numberOfFansPossible();
        if (numFans <= 0) {
            throw new CmdUnsupportedException();
        }
        // Since we do not know which fans will be present at this time let's
        // try them all.
        boolean[] results = new boolean[numFans];
        int i = 0;
        try {
            // The bound is read from the cache, which equals numFans when the loop starts.
            for (i = 0; i < numberOfFansPossible(); i++) {
                byte[] cmd = ComponentFormatter.getFanCmd((byte) (i + 1));
                cmd = spComm.sendCommand(cmd);
                results[i] = ComponentFormatter.getFanInstalledFromCmd(cmd, (byte) (i + 1));
            }
            return results;
        }
        catch (CmdUnsupportedException e) {
            // Only the first "i" fans could be read.
            // Adjust "possible" and return results
            if (i == 0) {
                // if nothing read on i == 0, then we are in trouble
                ASMLog.error.println("FanProvider::fansInstalled() failed with exception = " + e);
                throw e;
            }
            else {
                ASMLog.info.println("FanProvider::fansInstalled() - Adjusting possible fan count");
                // Fans 1 to i answered, so both the result and the cached count are cut to i; with
                // 4 possible fans and fan 3 rejected, i is 2 and later calls see 2 fans.
                boolean[] update = new boolean[i];
                System.arraycopy(results, 0, update, 0, i);
                pMaxFan = i;
                return update;
            }
        }
        catch (SPCommException comE) {
            ASMLog.error.println("FanProvider::fansInstalled() failed with exception = " + comE);
            throw comE;
        }
        catch (SPCmdException cmdE) {
            ASMLog.error.println("FanProvider::fansInstalled() failed with exception = " + cmdE);
            throw cmdE;
        }
    }

    public boolean[] fansExpected() throws SPException {
        throw new CmdUnsupportedException();
    }

    public boolean[] fansRunning() throws SPException {
        int numFans = numberOfFansPossible();
        if (numFans <= 0) {
            throw new CmdUnsupportedException();
        }
        boolean[] results = new boolean[numFans];
        int i = 0;
        try {

            // Same scan and truncation rules as fansInstalled, but reading the running flag from
            // each reply.
            for (i = 0; i < numberOfFansPossible(); i++) {
                byte[] cmd = ComponentFormatter.getFanCmd((byte) (i + 1));
                cmd = spComm.sendCommand(cmd);
                results[i] = ComponentFormatter.getFanRunningFromCmd(cmd, (byte) (i + 1));
            }
            return results;
        }
        catch (CmdUnsupportedException e) {
            // Only the first "i" fans could be read.
            // Adjust "possible" and return results
            if (i == 0) {
                // if nothing read on i == 0, then we are in trouble
                ASMLog.error.println("FanProvider::fansRunning() failed with exception = " + e);
                throw e;
            }
            else {
                ASMLog.info.println("FanProvider::fansRunning() - Adjusting possible fan count");
                boolean[] update = new boolean[i];
                System.arraycopy(results, 0, update, 0, i);
                pMaxFan = i;
                return update;
            }
        }
        catch (SPCommException comE) {
            ASMLog.error.println("FanProvider::fansRunning() failed with exception = " + comE);
            throw comE;
        }
        catch (SPCmdException cmdE) {
            ASMLog.error.println("FanProvider::fansRunning() failed with exception = " + cmdE);
            throw cmdE;
        }
    }

    public int getDefaultFanSpeedValue() {
        return UNKNOWN_RESULT;
    }

}
