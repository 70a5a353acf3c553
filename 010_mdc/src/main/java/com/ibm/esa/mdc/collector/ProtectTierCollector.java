/*
 * Collects configuration data from each configured PT node over SSH and writes it as one text
 * report, section by section, to the file at outputResultsLocation. collect walks the targets in
 * turn: it pings, authenticates, arms a timeout task, then runs remote commands through
 * executeCommand, which turns an interrupted CollectionState into CollectionTimeoutException so
 * that host's remaining steps are skipped while its trailer is still written. runSerialCommand
 * combines getSerialInfo and getMachineTypeModel into a machine type and serial pair used by
 * collect, updateMTMS and test. In PSC mode getProtecTierXrayData uploads an input file, runs a
 * remote report and downloads the file that report names. migrate separately rewrites an old
 * config file into a new directory, converting each password.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.exception.CollectionTimeoutException;
import com.ibm.esa.mdc.model.ProtectierTarget;
import com.ibm.esa.mdc.ssh.SshCommandRunner;
import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.RXAUtils;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.tivoli.remoteaccess.SSHProtocol;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 
 * protect tier collector class
 * 
 */
public class ProtectTierCollector extends StorageCollector<ProtectierTarget> {

    /**
     * Name of the local subdirectory, created beside the results file, that receives the
     * downloaded support data in getProtecTierXrayData.
     */
    public static final String PTCLI_SUPPORT_DATA_DIR = "ptcli_supportdata";

    /**
     * Prefix of the remote report's output line that names the created file; the rest of that line
     * is the file name, and the prefix with "Created " removed gives the remote directory, so
     * "Created /pt_work/a.tgz" yields name "a.tgz" and remote path "/pt_work/a.tgz".
     */
    public static final String FILE_NAME_IDENTIFIER = "Created /pt_work/";

    private static final String thisComponent = "ProtectTier";

    /**
     * Path of the report file; collect opens it with a new FileOutputStream, so it must be set
     * before collect runs and any earlier content is replaced. Its parent directory also receives
     * the support-data subdirectory.
     */
    private String outputResultsLocation;

    /**
     * When true, collect runs the extra support-data step for each host that passed ping and
     * authentication.
     */
    private boolean psc;

    /**
     * Host used by updateMTMS and, when non-null, the only host tested by test; collect overwrites
     * it with each target in turn, so after collect it holds the last one.
     */
    private ProtectierTarget target;

    static final String COPYRIGHT = "Licensed Materials - Property "
            + "of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All "
            + "Rights Reserved. US Government Users restricted Rights - Use, "
            + "Duplication or Disclosure restricted by GSA ADP Schedule "
            + "Contract with Example Vendor Corp.";

    /**
     * Each host's block in the report is bracketed by this header and RPT_PT_TRAILER, both
     * followed by the host name; inside, every section is a "CMD: " label, a blank line, then the
     * value or command output.
     */
    public static final String RPT_PT_HEADER = "Start PT CFG: ";

    public static final String RPT_PT_TSSC = "CMD: TSSC_Version";

    /**
     * Runs on the node through the SSH runner, not locally; the address comes from system property
     * mdc.pt.tssc.address or the built-in default, and -w 5 caps the ping at five seconds.
     */
    public static final String CMD_PT_TSSC_PING = "ping -w 5 " + System.getProperty("mdc.pt.tssc.address", "172.31.1.1");

    /**
     * Also run on the node, and only after the ping above returned 0; getTSSCConsoleVersion scans
     * its output for the console version line.
     */
    public static final String CMD_PT_TSSC = "telnet " + System.getProperty("mdc.pt.tssc.address", "172.31.1.1");

    public static final String RPT_PT_MGR_VERS = "CMD: PT_Manager_Version";

    public static final String RPT_PT_MTM = "CMD: MTM";

    /**
     * getMachineTypeModel uses only the first line of this command's output.
     */
    public static final String CMD_PT_MTM = "cat /opt/ras/persist/rsCerCfgAutorunMTM";

    public static final String RPT_PT_SERIAL = "CMD: SERIAL";

    /**
     * getSerialInfo keeps the last non-empty line of this command's output.
     */
    public static final String CMD_PT_SERIAL = "/usr/sbin/dmidecode -s system-serial-number";

    public static final String RPT_PT_VERINFO = "CMD: PT_Version";

    /**
     * The verinfo, firmware and MRPD outputs are not parsed; collect copies them into the report
     * through copyOutput.
     */
    public static final String CMD_PT_VERINFO = "cat /opt/dtc/app/sys/verinfo";

    public static final String RPT_PT_FIRMWARE = "CMD: PT_Firmware_Levels";

    public static final String CMD_PT_FIRMWARE = "/opt/ras/bin/versions";

    public static final String RPT_PT_MRPD = "CMD: PT_MRPD_Info";

    public static final String CMD_PT_MRPD = "/opt/ras/bin/rsCerCHDisplayMRPD";

    public static final String RPT_PT_TRAILER = "End PT CFG: ";

    /**
     * @return the outputResultsLocation
     */
    public String getOutputResultsLocation() {
        return outputResultsLocation;
    }

    /**
     * @param outputResultsLocation
     *            the outputResultsLocation to set
     */
    public void setOutputResultsLocation(String outputResultsLocation) {
        this.outputResultsLocation = outputResultsLocation;
    }

    /**
     * @return the psc
     */
    public boolean isPsc() {
        return psc;
    }

    /**
     * @param psc
     *            the psc to set
     */
    public void setPsc(boolean psc) {
        this.psc = psc;
    }

    /**
     * set the target
     * 
     * @param target
     */
    public void setTarget(ProtectierTarget target) {
        this.target = target;
    }

    /**
     * Shared by the old config path that migrate reads and the new path it writes.
     */
    static String configFileName = "pt_ips";

    static String configFileLocation = "/opt/ibm/mdc/system/config/"
            + configFileName;

    public static final String remoteWorkingDirectory_tmp = "/tmp/mdc_collection/tmp";

    /**
     * Remote directory where getProtecTierXrayData uploads the input file and from which it
     * removes it afterwards.
     */
    public static final String tmpDirectory = "/tmp";

    /**
     * Local file uploaded to the node and passed to the remote report as -inputfile; it is not
     * final, so it can be reassigned before a run.
     */
    public static String PROTECTIER_LOCAL_INPUT_FILE = "/opt/ibm/mdc/bin"
            + File.separator + "MDC.pt_input.txt";

    /**
     * Milliseconds; applied only to the SSHProtocol session opened for support data, not to
     * SshCommandRunner.
     */
    private int ssh_timeout = 20 * 1000;// 20 seconds

    /**
     * Replaced for each host in collect and read by executeCommand after every command, so in test
     * and updateMTMS it is whatever the last collect left, or null if collect never ran.
     */
    private CollectionState collectionState = null;

    /**
     * Timeout task for the current host; collect schedules it only after authentication and checks
     * it in that host's finally block.
     */
    private DisrupterTask disrupter = null;

    /**
     * Timeout configured for the PT device type, read once in the constructor and used both for
     * each CollectionState and for scheduling the disrupter.
     */
    private int collection_timeout = 0;

    /*
     * constructor
     */
    public ProtectTierCollector(ProtectierTarget target) {
        // The constructor target only matters to updateMTMS and test; collect iterates
        // targetModelObjects instead.
        this.target = target;
        this.collection_timeout = TimeoutConfiguration
                .getDeviceTimeout(DeviceType.PROTECTIER);
    }

    /*
     * abstract methods
     */

    /**
     * 
     * collect
     * 
     */
    @Override
    public int collect() {
        String thisMethod = thisComponent + ".collect";
        int rc = 0; // var defined outside of the forEach scope

        // With no targets this returns NOT_CONFIGURED before the report file is created, so no
        // empty report appears.
        if (null == targetModelObjects
                || targetModelObjects.size() < 1) {
            Logger.info(thisMethod, "No "
                    + thisComponent + " systems have been configured");
            System.out.println(Messages.MDC_PT_not_configured);
            rc = NOT_CONFIGURED;
            return rc;
        }
        // A single stream serves every host: opened once before the loop and closed after it, with
        // each host appending its header, sections and trailer.
        FileOutputStream to = null;
        try {
            to = new FileOutputStream(outputResultsLocation);
        } catch (FileNotFoundException e2) {
            Logger
                    .error(thisMethod,
                            "exception creating output results file: "
                                    + outputResultsLocation);
            Logger.error(thisMethod, "exception = " + e2.toString());
            // Returning -1 here happens before any host is contacted.
            rc = -1;
            return rc;
        }
        Logger.info(thisMethod, "Proceed to collect from "
                + targetModelObjects.size() + " " + thisComponent
                + " systems");

        for (ProtectierTarget protectierTarget : targetModelObjects) {
            // Stored in the field so later steps, such as writing back machine type and serial,
            // update the host being collected.
            target = protectierTarget;
            // for this protectierTarget:
            String host = protectierTarget.getHost();
            String user = protectierTarget.getUser();
            String password = protectierTarget.getPassword();
            String version = protectierTarget.getVersion();
            Logger.info(thisMethod, "PT collecting: " + host);
            System.out.println("\n"
                    + Messages.sprintf(Messages.MDC_PT_collecting_from, host));

            rc = 0;
            if (rc != 0) {
                String emitee = null;
                switch (rc) {
                    case USERID_NOT_FOUND:
                        emitee = Messages.sprintf(
                                Messages.MDC_PT_user_not_found, host);
                        break;
                    case PASSWORD_NOT_FOUND:
                        emitee = Messages.sprintf(
                                Messages.MDC_PT_password_not_found, host);
                        break;
                    case NODE_NOT_FOUND:
                        emitee = Messages.sprintf(Messages.MDC_PT_node_not_found,
                                host);
                        break;
                    case VERSION_NOT_FOUND:
                        emitee = Messages.sprintf(
                                Messages.MDC_PT_vers_not_found, host);
                        break;
                    default:
                        break;
                }
                System.out.println(emitee);
                return rc;
            }
            SshCommandRunner runner = new SshCommandRunner();

            runner.setAddressString(host);
            runner.setUser(user);
            runner.setPassword(password);

            // Two temp files reused by this host's verinfo, firmware and MRPD commands; if either
            // cannot be created the method returns -1 at once and later hosts are not collected.
            File versionsOut = null;
            File versionsErr = null;
            try {
                versionsOut = File.createTempFile(
                        "PT."
                                + host + ".versionsOut", null);
                versionsErr = File.createTempFile(
                        "PT."
                                + host + ".versionsErr", null);


            } catch (IOException e1) {
                Logger.error(thisMethod,
                        "Exception creating temp output files: "
                                + e1.toString());
                rc = -1;
                return rc;
            }
            // A new state and disrupter for each host, so the state that executeCommand checks
            // belongs to the host being collected; the disrupter is given this host's runner and
            // state.
            collectionState = new CollectionState(host,
                    DeviceType.PROTECTIER.getId(),
                    Integer.valueOf(collection_timeout));
            disrupter = new DisrupterTask(runner, collectionState);
            // Any exception other than a timeout aborts only this host's remaining steps; the
            // finally block still closes the runner, writes the trailer and lets the disrupter
            // handle a timeout before the loop moves on.
            try {
                // build output string:
                to.write((RPT_PT_HEADER + host + "\n\n").getBytes());

                // try to ping:
                if (0 == pingTest(host)) {
                    // try to authenticate:
                    if (0 == authenticationTest(runner)) {

                        // The timeout clock starts only after ping and authentication succeed, so
                        // time spent on those tests is not counted against collection_timeout.
                        ScheduleTimer.addTask(disrupter,
                                collection_timeout);

                        // collect from any TSSC console:
                        to.write((RPT_PT_TSSC + "\n\n").getBytes());
                        // Null when the console is unreachable or no version line is found; the
                        // string concatenation below then writes the text "null".
                        String versionNumber = getTSSCConsoleVersion(runner);
                        to.write((versionNumber + "\n\n").getBytes());
                        System.out.print(".");

                        // collect from PT manager:
                        to.write((RPT_PT_MGR_VERS + "\n\n").getBytes());
                        // The manager version is not queried from the node; it is the version
                        // configured for this target, written as-is.
                        to.write((version + "\n\n").getBytes());
                        System.out.print(".");

                        // collect MTM and serial data
                        String[] mtms = runSerialCommand(runner);
                        to.write((RPT_PT_MTM + "\n\n").getBytes());
                        String mtm = null;
                        String serial = null;
                        // Besides writing the report, the pair is stored on the target so callers
                        // can read machine type and serial after collect.
                        if (mtms != null && mtms.length == 2) {
                            mtm = mtms[0];
                            serial = mtms[1];
                            target.setSerial(mtms[1]);
                            target.setMachineType(mtms[0]);
                        }
                        // A missing value is written as the literal line "null" so each label is
                        // still followed by a value.
                        if (null != mtm) {
                            to.write((mtm + "\n\n").getBytes());
                            System.out.print(".");
                        } else {
                            to.write("null\n\n".getBytes());
                            System.out.print(".");
                        }

                        to.write((RPT_PT_SERIAL + "\n\n").getBytes());
                        if (null != serial) {
                            to.write((serial + "\n\n").getBytes());
                            System.out.print(".");

                        } else {
                            to.write("null\n\n".getBytes());
                            System.out.print(".");
                        }

                        to.write((RPT_PT_VERINFO + "\n\n").getBytes());
                        try {
                            // rc takes the command's return code but only the output size decides
                            // what is written; collect's final return is the rc of the last of
                            // these three commands that completed.
                            rc = executeCommand(runner,
                                    CMD_PT_VERINFO,
                                    versionsOut, versionsErr);
                            // An empty output file writes "null", as for MTM and serial.
                            if (versionsOut.length() > 0) {
                                copyOutput(versionsOut, to);
                            } else {
                                to.write("null\n\n".getBytes());
                                System.out.print(".");
                            }
                        } catch (CollectionTimeoutException cto) {
                            // A timeout is rethrown to the outer handler so the remaining commands
                            // are skipped; any other failure writes a one-line failure note and
                            // the next section proceeds.
                            throw cto;
                        } catch (Exception e) {
                            Logger.error(thisMethod,
                                    "Exception getting PT Manager version info on host: "
                                            + host);
                            Logger.error(thisMethod, e.toString());
                            to
                                    .write("cat /opt/dtc/app/sys/verinfo command execution failure\n\n"
                                            .getBytes());
                        }

                        to.write((RPT_PT_FIRMWARE + "\n\n").getBytes());
                        try {
                            rc = executeCommand(runner,
                                    CMD_PT_FIRMWARE,
                                    versionsOut, versionsErr);
                            // Unlike the verinfo section, the output is copied even when it is
                            // empty.
                            copyOutput(versionsOut, to);
                        } catch (CollectionTimeoutException cto) {
                            throw cto;
                        } catch (Exception e) {
                            Logger.warn(thisMethod,
                                    "Exception getting PT firmware levels on: "
                                            + host);
                            Logger.warn(thisMethod, e.toString());
                            to
                                    .write("/opt/ras/bin/versions command execution failure\n\n"
                                            .getBytes());
                        }

                        to.write((RPT_PT_MRPD + "\n\n").getBytes());
                        try {
                            rc = executeCommand(runner,
                                    CMD_PT_MRPD, versionsOut,
                                    versionsErr);
                            copyOutput(versionsOut, to);
                        } catch (CollectionTimeoutException cto) {
                            throw cto;
                        } catch (Exception e) {
                            Logger.warn(thisMethod,
                                    "Exception getting PT MPRD info: " + host);
                            Logger.warn(thisMethod, e.toString());
                            to
                                    .write("/opt/ras/bin/rsCerCHDisplayMRPD command execution failure\n\n"
                                            .getBytes());
                        }
                        // Runs after all configuration sections; its files go to the support-data
                        // directory, not into this report.
                        if (psc) {
                            Logger.info(thisMethod,
                                    "PSC mode is enabled.  Proceed with xray data.");

                            // Prints progress dots while the support-data step runs; the interrupt
                            // in finally stops them even when that step throws.
                            Thread ddd = new DotDotDotThread();
                            try {
                                ddd.start();
                                getProtecTierXrayData(runner, protectierTarget,
                                        outputResultsLocation);
                            } finally {
                                ddd.interrupt();
                            }
                            
                        }
                    } else {
                        // authentication failed:
                        Logger.error(thisMethod, "Cannot connect to system at: "
                                + host);
                        // On authentication failure a one-line note replaces the sections; the
                        // timeout task was never scheduled for this host.
                        to
                                .write(("Cannot connect to "
                                        + thisComponent + " system at " + host + "\n")
                                        .getBytes());
                        System.out
                                .print(Messages.sprintf(Messages.MDC_NO_CONNECT,
                                        host));

                    }
                } else {
                    // ping failed:
                    Logger.error(thisMethod, "Cannot ping to system at: " + host);
                    // On ping failure a one-line note replaces the sections, and neither
                    // authentication nor the timeout task is attempted.
                    to
                            .write(("Cannot ping to "
                                    + thisComponent + " system at " + host + "\n")
                                    .getBytes());
                    System.out.print(Messages.sprintf(Messages.MDC_NO_PING,
                            host));

                }
            } catch (CollectionTimeoutException cto) {
            } catch (Exception e) {
                // Other exceptions are logged only; sections already written for this host stay in
                // the report.
                Logger.error(thisMethod, e.toString());
            } finally {
                if (runner != null) {
                    runner.close();
                }
                try {
                    System.out.println();
                    // Written whether ping, authentication or a command failed, so every host
                    // block in the report is closed by a trailer.
                    to.write(("\n" + RPT_PT_TRAILER
                            + host + "\n\n").getBytes());
                } catch (IOException e) {
                    Logger.error(thisMethod,
                            "exception writing report trailer: " + e.toString());
                }
                if (disrupter != null) {
                    // Called for every host, including those whose ping or authentication failed
                    // and whose task was never scheduled.
                    disrupter.checkAndHandleTimeout(thisMethod);
                }
            }
        } // end foreach target
        try {
            // Closed once, after every host has been processed.
            to.close();
        } catch (IOException e) {
            Logger.error(thisMethod,
                    "exception while closing pt.cfg stream: " + e.toString());
        }
        Logger.info(thisMethod, "returns: " + rc);
        // The rc of the last report command that completed for the last host, or 0 when none of
        // them ran for that host.
        return rc;
    }

    /**
     * 
     * updateMTMS
     * 
     */
    @Override
    public int updateMTMS() {
        String thisMethod = thisComponent + ".updateMTMS";
        int rc = -1;
        SshCommandRunner runner = null;
        // Works on the single target field, so that field must be set first through the
        // constructor, setTarget or a collect run; -1 is returned when ping or authentication
        // fails.
        String host = target.getHost();
        String user = target.getUser();
        String password = target.getPassword();

        // try to ping:
        if (0 == pingTest(host)) {
            runner = new SshCommandRunner();
            runner.setAddressString(host);
            runner.setUser(user);
            runner.setPassword(password);

            // try to authenticate:
            if (0 == authenticationTest(runner)) {
                // collect MTM and serial data
                String[] mtms = runSerialCommand(runner);
                // runSerialCommand returns a two-element array whenever it returns, so after
                // successful authentication this branch runs and rc becomes 0 even when both
                // values are null, which are then stored on the target.
                if (mtms != null && mtms.length == 2) {
                    target.setSerial(mtms[1]);
                    target.setMachineType(mtms[0]);
                    rc = 0;
                }
            } else {
                Logger.error(thisMethod, "Authentication failed");
            }
        } else {
            Logger.error(thisMethod, "Ping failed");
        }
        // The runner exists only when ping succeeded, hence the null check.
        if (runner != null) {
            runner.close();
        }
        return rc;
    }

    /**
     * 
     * executeCommand
     * 
     * @param runner
     * @param command
     * @param tmpout
     * @param tmperr
     * @return
     * @throws IOException
     */
    private int executeCommand(SshCommandRunner runner, String command,
            File tmpout, File tmperr) throws IOException {
        // Runs the command, then, if a collection is in progress, checks whether the timeout task
        // has marked it INTERRUPTED and throws CollectionTimeoutException; callers rethrow that
        // exception, so a host's collection stops after the command in flight. The return code is
        // passed through unchanged.
        int rc = 0;
        rc = runner.runCommand(command, tmpout, tmperr);
        if (collectionState != null) {
            // state 2: the collection was stopped by the timeout task
            if (collectionState.getState() == CollectionState.INTERRUPTED) {
                throw new CollectionTimeoutException();
            }
        }
        return rc;
    }

    /**
     * 
     * test
     * 
     */
    @Override
    public int test() {
        // Tests only this.target when it is set, otherwise every configured target. The steps run
        // in order: ping, authentication, then the MTM/serial read. The first failing step counts
        // one failure and skips the remaining steps for that host. Returns 11 when there are no
        // targets, otherwise the rc of the last step run, or -1 when that is 0 but a host failed.
        String thisMethod = thisComponent + ".test";
        int rc = 0; // var defined outside of the forEach scope
        Collection<ProtectierTarget> targetSubset = null;
        int anyFailures = 0;
        boolean all = (this.target == null);
        if (!all) {
            targetSubset = new ArrayList<ProtectierTarget>();
            targetSubset.add(this.target);
        } else {
            targetSubset = targetModelObjects;
        }
        if (null != targetSubset && targetSubset.size() > 0) {
            for (ProtectierTarget protectierTarget : targetSubset) {
                // for this protectierTarget:
                String host = protectierTarget.getHost();
                String user = protectierTarget.getUser();
                String password = protectierTarget.getPassword();
                Logger.info(thisMethod, "PT testing: " + host);
                String emitee = Messages.sprintf(
                        Messages.MDC_PT_connection_test, host);
                System.out.println("\n" + emitee);
                rc = 0;
                if (rc != 0) {
                    emitee = null;
                    switch (rc) {
                        case USERID_NOT_FOUND:
                            emitee = Messages.sprintf(
                                    Messages.MDC_PT_user_not_found, host);
                            break;
                        case PASSWORD_NOT_FOUND:
                            emitee = Messages.sprintf(
                                    Messages.MDC_PT_password_not_found, host);
                            break;
                        case NODE_NOT_FOUND:
                            emitee = Messages.sprintf(
                                    Messages.MDC_PT_node_not_found, host);
                            break;
                        case VERSION_NOT_FOUND:
                            emitee = Messages.sprintf(
                                    Messages.MDC_PT_vers_not_found, host);
                            break;
						default:
							break;
                    }
                    System.out.println(emitee);
                    anyFailures++;
                    continue;
                }
                // Each step prints OK or FAILED; a failing step counts one failure and skips to
                // the next host.
                rc = pingTest(host);
                emitee = Messages
                        .sprintf(
                                Messages.MDC_ping_test,
                                (rc == 0) ? Messages.MDC_OK
                                        : Messages.MDC_FAILED);
                System.out.println(emitee);
                if (rc != 0) {
                    anyFailures++;
                    continue;
                }

                // A new runner for each host, closed once the MTM and serial step has finished.
                SshCommandRunner runner = new SshCommandRunner();
                runner.setAddressString(host);
                runner.setUser(user);
                runner.setPassword(password);

                rc = authenticationTest(runner);
                emitee = Messages.sprintf(
                        Messages.MDC_authentication_test,
                        (rc == 0) ? Messages.MDC_OK : Messages.MDC_FAILED);

                System.out.println(emitee);
                if (rc != 0) {
                    anyFailures++;
                    continue;
                }
                String[] mtms = runSerialCommand(runner);
                String mtm = null;
                String serial = null;
                if (mtms != null && mtms.length == 2) {
                    mtm = mtms[0];
                    serial = mtms[1];
                }

                // Both values must be present for the collection test to pass; otherwise the
                // failure_cause that getSerialInfo or getMachineTypeModel set on a failed command
                // is printed.
                if (mtm != null && serial != null) {
                    emitee = Messages.sprintf(Messages.MDC_MTM, mtm);
                    System.out.println(emitee);

                    emitee = Messages.sprintf(Messages.MDC_Serial_number,
                            serial);
                    System.out.println(emitee);

                    emitee = Messages.sprintf(Messages.MDC_collection_test,
                            Messages.MDC_OK);
                    System.out.println(emitee);
                    runner.close();
                } else {
                    emitee = Messages.sprintf(Messages.MDC_collection_test,
                            Messages.MDC_FAILED);
                    System.out.println(emitee);
                    System.out.println(failure_cause);
                    runner.close();
                    anyFailures++;
                }
            } // end foreach target
            if (rc == 0 && anyFailures > 0) {
                rc = -1;
            }
            // Given the count of failed hosts, whether or not it is zero.
            emitTestSummary(anyFailures);
        } else {
            Logger.info(thisMethod, "No " + thisComponent
                    + " systems have been configured");
            System.out.println(Messages.MDC_PT_not_configured);
            rc = NOT_CONFIGURED;
            return rc;
        }
        Logger.info(thisMethod, "returns: " + rc);
        return rc;
    }

    /*
     * Private methods:
     */

    /**
     * getTSSCConsoleVersion
     *
     * @param runner
     * @return
     */
    private String getTSSCConsoleVersion(SshCommandRunner runner) {
        // Returns the console version or null; a timeout is rethrown, while every other failure,
        // including a failed ping from the node, yields null.
        String thisMethod = thisComponent + ".getTSSCConsoleVersion";
        String tsscVersion = null;
        int rc = -1;

        Logger.info(thisMethod, "Checking for TSSC console at: "
                + runner.getAddressString());
        File tempOut = null;
        File tempErr = null;
        try {
            tempOut = File.createTempFile("PT."
                    + runner.getAddressString() + ".tsscPingOut", null);
            tempErr = File.createTempFile("PT."
                    + runner.getAddressString() + ".tsscPingErr", null);

        } catch (IOException e1) {
            Logger.error(thisMethod,
                    "Exception creating temporary output files: "
                            + e1.toString());
            return tsscVersion;
        }
        try {
            // The ping runs on the node itself; a non-zero rc means the console is not reachable
            // from there and the telnet command is not attempted.
            rc = executeCommand(runner,
                    CMD_PT_TSSC_PING, tempOut, tempErr);
        } catch (CollectionTimeoutException cto) {
            throw cto;
        } catch (Exception e) {
            Logger.error(thisMethod, e.toString());
            rc = -1;
        }
        if (rc != 0) {
            Logger.warn(thisMethod, "TSSC console NOT accessible");
            return tsscVersion;
        }

        try {
            // New temp files for the telnet output, so the ping output in the earlier files is not
            // read as console output.
            tempOut = File.createTempFile("PT."
                    + runner.getAddressString() + ".tsscConsoleOut", null);
            tempErr = File.createTempFile("PT."
                    + runner.getAddressString() + ".tsscConsoleErr", null);
        } catch (IOException e1) {
            Logger.error(thisMethod,
                    "Exception creating temporary output files: "
                            + e1.toString());
            return tsscVersion;
        }

        BufferedReader br = null;
        try {
            rc = executeCommand(runner,
                    CMD_PT_TSSC, tempOut, tempErr);
            if (tempOut.exists() && tempOut.length() > 0) {
                br = new BufferedReader(new FileReader(tempOut));
                String strLine = "";
                String target = "System Console Version";
                while ((strLine = br.readLine()) != null) {
                    if (strLine.contains(target)) {
                        // Splitting on single spaces turns "System Console Version 5.3.1" into
                        // [System, Console, Version, 5.3.1], giving "5.3.1"; the loop stops one
                        // short of the end so a trailing "Version" yields nothing, and the outer
                        // loop keeps reading, so a later matching line replaces an earlier result.
                        String[] versionData = strLine.split(" ");
                        int len = versionData.length;
                        if (len > 0) {
                            for (int i = 0; i < len - 1; i++) {
                                if ("Version".equals(versionData[i])) {
                                    tsscVersion = versionData[i + 1];
                                    break;
                                }
                            }
                        }
                    }
                }

            } else {
                // Empty or missing output leaves the version null; rc and both file sizes are
                // logged for diagnosis.
                Logger.info(thisMethod, CMD_PT_TSSC + " runCommand rc: "
                        + Integer.toString(rc));
                Logger.info(thisMethod, tempOut.getAbsolutePath() + " file: "
                        + tempOut.length() + " bytes long");
                Logger.info(thisMethod, tempErr.getAbsolutePath() + " file: "
                        + tempErr.length() + " bytes long");
            }
        } catch (CollectionTimeoutException cto) {
            throw cto;
        } catch (Exception e) {
            Logger.error(thisMethod, e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger.error(thisMethod, e.toString());
                }
            }
        }

        Logger.info(thisMethod, "returns tsscVersionNumber: " + tsscVersion);

        return tsscVersion;
    } // getTSSCConsoleVersion

    /**
     * get the machine type model for the node
     *
     * @param runner
     * @return
     */
    private String getMachineTypeModel(SshCommandRunner runner) {
        String thisMethod = thisComponent + ".getMachineTypeModel";
        String mtm = null;

        Logger.info(thisMethod, "Accessing MTM");
        // execute:
        File tempOut = null;
        File tempErr = null;
        BufferedReader br = null;
        try {
            tempOut = File.createTempFile("PT."
                    + runner.getAddressString() + ".getMachineTypeModelOut",
                    null);
            tempErr = File.createTempFile("PT."
                    + runner.getAddressString() + ".getMachineTypeModelErr",
                    null);
        } catch (IOException e1) {
            Logger.error(thisMethod,
                    "Exception creating temporary output files: "
                            + e1.toString());
            return mtm;
        }
        try {
            int rc = executeCommand(runner,
                    CMD_PT_MTM, tempOut, tempErr);
            // Parses only when rc is 0 and output is non-empty; otherwise failure_cause is filled
            // from the error and output files so test can print it.
            if (rc == 0 && tempOut.exists() && tempOut.length() > 0) {
                br = new BufferedReader(new FileReader(tempOut));
                String strLine = "";
                while ((strLine = br.readLine()) != null) {
                    // Inserts a dash after the fourth character of the first line, so "3958DD6"
                    // becomes "3958-DD6"; a trimmed line shorter than four characters throws in
                    // substring, the catch below logs it and mtm stays null.
                    String mtmData = strLine.trim();
                    if (null != mtmData) {
                        mtm = mtmData.substring(0, 4) + "-"
                                + mtmData.substring(4);
                        break;
                    }
                }
            } else {
                Logger.info(thisMethod, "runCommand rc: "
                        + Integer.toString(rc));
                Logger.info(thisMethod, tempOut.getAbsolutePath() + " file: "
                        + tempOut.length() + " bytes long");
                Logger.info(thisMethod, tempErr.getAbsolutePath() + " file: "
                        + tempErr.length() + " bytes long");
                this.failure_cause = setFailureCauseMessage(tempErr, tempOut);
            }
        } catch (CollectionTimeoutException cto) {
            throw cto;
        } catch (Exception e) {
            Logger.error(thisMethod, e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger.error(thisMethod, e.toString());
                }
            }
        }

        Logger.info(thisMethod, "MTM: " + mtm);

        return mtm;
    } // getMachineTypeModel

    /**
     * get the serial number for the node
     *
     * @param runner
     * @return
     */
    private String getSerialInfo(SshCommandRunner runner) {
        String thisMethod = thisComponent + ".getSerialNumber";
        String serialNumber = null;
        Logger.info(thisMethod, "Accessing serial number");
        // execute:
        File tempOut = null;
        File tempErr = null;
        BufferedReader br = null;
        try {
            tempOut = File.createTempFile("PT."
                    + runner.getAddressString() + ".getSerialNumberOut", null);
            tempErr = File.createTempFile("PT."
                    + runner.getAddressString() + ".getSerialNumberErr", null);

        } catch (IOException e1) {
            Logger.info(thisMethod,
                    "Exception creating temp output files: " + e1.toString());
            return serialNumber;
        }
        try {
            int rc = executeCommand(runner,
                    CMD_PT_SERIAL, tempOut, tempErr);
            // Same rule as getMachineTypeModel: parse on rc 0 with non-empty output, otherwise
            // record failure_cause.
            if (rc == 0 && tempOut.exists() && tempOut.length() > 0) {
                br = new BufferedReader(new FileReader(tempOut));
                String strLine = "";

                // Each non-empty line overwrites the previous one, so the last wins; trimming
                // happens after the length test, so a last line of only spaces yields an empty
                // string.
                while ((strLine = br.readLine()) != null) {
                    if (null != strLine && strLine.length() > 0) {
                        serialNumber = strLine.trim();
                    }
                }
            } else {
                Logger
                        .info(thisMethod, "runCommand rc: " + Integer.toString(rc));
                Logger.info(thisMethod, tempOut.getAbsolutePath() + " file: "
                        + tempOut.length() + " bytes long");
                Logger.info(thisMethod, tempErr.getAbsolutePath() + " file: "
                        + tempErr.length() + " bytes long");
                this.failure_cause = setFailureCauseMessage(tempErr, tempOut);
            }
        } catch (CollectionTimeoutException cto) {
            throw cto;
        } catch (Exception e) {
            Logger.error(thisMethod, e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger.error(thisMethod, e.toString());
                }
            }
        }
        Logger.info(thisMethod, "serialNumber: " + serialNumber);

        return serialNumber;
    } // getSerialInfo

    /**
     *
     * @param runner
     * @return machine type model and serial number
     */
    private String[] runSerialCommand(SshCommandRunner runner) {
        // collect MTM and serial data
        String serial = getSerialInfo(runner);
        String mtm = null;
        // A serial containing a dash carries the machine type too, so no second command is run;
        // without a dash the machine type is read by getMachineTypeModel.
        if (null != serial && serial.contains("-")) {
            //Already contains the MTM
            mtm = serial.substring(0, 4) + "-"
                    + serial.substring(4, serial.indexOf('-'));
            // For "3958DD6-XY12345" the dash is at index 7, so mtm is "3958" + "-" + "DD6" =
            // "3958-DD6" and serial is "78" + substring(10) = "7812345"; the two characters after
            // the dash are dropped.
            serial = "78" + serial.substring(3 + serial.indexOf('-'));
        } else if (null != serial) {
            mtm = getMachineTypeModel(runner);
            // For "AB12345" the first two characters are replaced, giving "7812345".
            serial = "78" + serial.substring(2);
        }
        // Both elements are null when the serial could not be read; the machine type alone can be
        // null when only its command failed.
        return new String[] { mtm, serial };
    }

    /**
     * migrate
     *
     * migrate the old config file to the new config directory
     *
     * @param targetDirectory
     * @return true if migration is successful, false otherwise
     */
    public boolean migrate(String targetDirectory) {
        String thisMethod = thisComponent + ".migrate";
        boolean rc = false;
        // Lines starting with "#" and blank lines are skipped; every other line must have exactly
        // five comma-separated fields: host, node, version, user and password.
        String inputFileName = "/opt/ibm/msopro/config/"
                + configFileName;
        String outputFileName = targetDirectory + "/" + configFileName;

        File inputFile = new File(inputFileName);
        if (inputFile.exists()) {
            try (BufferedReader from = new BufferedReader(new FileReader(
                        inputFile));
                PrintWriter to = new PrintWriter(new FileWriter(outputFileName))) {
                // The new file starts with a comment line from the resource bundle; it is created,
                // replacing any earlier file, even when no line converts.
                to.println(ResourceManager.getString("config.file.comment"));

                String strLine = "";
                while ((strLine = from.readLine()) != null) {
                    if (strLine.trim().startsWith("#")
                            || 0 == strLine.trim().length()) {
                        // skip comments
                    } else {
                        // convert password from old style to new:
                        String[] config = strLine.split(",");
                        // Lines with any other field count are logged and dropped.
                        if (config.length == 5) {
                            String host = config[0].trim();
                            String node = config[1].trim();
                            String version = config[2].trim();
                            String user = config[3].trim();
                            String password = config[4].trim();
                            // convert password:
                            try {
                                // Only the password field is converted; if conversion throws, just
                                // that line is dropped and the others still migrate.
                                password = Alphabet.convert(password);
                                // save it in the new config file:
                                to.println(host + "," + node + "," + version
                                        + "," + user + "," + password);
                                // rc turns true once any line is written; false is returned when
                                // the input file is missing, every line is dropped, or a file
                                // cannot be opened.
                                rc = true;
                            } catch (Exception e) {
                                Logger
                                        .error(thisMethod,
                                                "Alphabet exception migrating PT config");
                                Logger.error(thisMethod, "PT config line: "
                                        + strLine);
                                Logger.error(thisMethod, e.toString());
                            }
                        } else {
                            Logger.warn(thisMethod,
                                    "Invalid PT config line: " + strLine);
                        }
                    }
                } // end while lines

                if (rc) {
                    Logger.info(thisMethod, "Migration OK: " + inputFileName
                            + " to " + outputFileName);
                }

                to.close();
                from.close();
            } catch (Exception e) {
                Logger.error(thisMethod, "Could not create " + outputFileName);
                Logger.error(thisMethod, e.toString());
            }
        } else {
            Logger.info(thisMethod,
                    "No input file found to migrate: " + inputFileName);
            rc = false;
        } // end if input file exists

        return (rc);
    } // migrate

    /**
     * Collects the ProtecTier Xray data and downloads.
     *
     * @param runner
     *            CLI runner
     * @param protectierTarget
     *            ProtecTierTarget
     * @param outputResultsLocation
     *            results file; the support data goes next to it
     * @return 0
     */
    public int getProtecTierXrayData(SshCommandRunner runner,
            ProtectierTarget protectierTarget, String outputResultsLocation) {
        // Uploads the input file, runs the remote report, downloads the file it names, then in
        // finally removes the uploaded file and ends the session; failures are only logged or
        // printed and 0 is returned.
        Logger.info("ProtectTier.getProtecTierXrayData",
                "Collecting ProtecTier Xray data for "
                        + protectierTarget.getHost());
        File copyInputFile = new File(PROTECTIER_LOCAL_INPUT_FILE);
        // File transfer uses this separate SSHProtocol session, while the report command itself
        // runs through the runner passed in.
        SSHProtocol ssh = new SSHProtocol(protectierTarget.getUser(),
                protectierTarget.getPassword().getBytes(),
                protectierTarget.getHost());

        try {
            ssh.setTimeout(this.ssh_timeout);
            ssh.beginSession();
            // Uploaded under the same file name into /tmp with mode 0750, the path the report
            // command below refers to.
            RXAUtils.putFile(ssh, copyInputFile.getAbsolutePath(), tmpDirectory
                    + "/" + copyInputFile.getName(), "0750");
            String extendedCommand = "/opt/dtc/app/sbin/report_problem "
                    + " -inputfile " + tmpDirectory + "/"
                    + copyInputFile.getName() + " -profile  basic";
            // Null when the report fails or prints no created-file line, in which case the user is
            // asked to retry.
            String extendedDataFileName = getExtendedDataFileName(runner,
                    extendedCommand);
            if (extendedDataFileName != null) {
                File outputResultsLocationFile = new File(outputResultsLocation);
                File ptcliSupportDataDir = new File(outputResultsLocationFile
                        .getParent(), PTCLI_SUPPORT_DATA_DIR);
                // The directory sits beside the results file and is created only if absent; an
                // existing one is reused.
                ptcliSupportDataDir.mkdir();
                try {
                    File localFile = new File(ptcliSupportDataDir
                            + File.separator + extendedDataFileName);
                    // The name comes from remote output, so the download proceeds only if its
                    // canonical path stays inside the support-data directory; a name such as
                    // "../x.tgz" is refused and logged.
                    if (isWithinDirectory(ptcliSupportDataDir, localFile)) {
                        // The remote path is the directory announced in the report line plus the
                        // file name, and the local copy keeps that same name.
                        ssh.getFile(FILE_NAME_IDENTIFIER.replaceFirst("Created ",
                                "") + extendedDataFileName,
                                ptcliSupportDataDir + File.separator
                                        + extendedDataFileName);
                    } else {
                        Logger.error("ProtectTier.getProtecTierXrayData",
                                "Remote file name resolves outside "
                                        + ptcliSupportDataDir.getPath() + ": "
                                        + extendedDataFileName);
                    }
                } catch (Exception e) {
                    Logger.error("ProtectTier.getProtecTierXrayData",
                            "Could not Downlaod the remote file " + e.toString());
                }
            } else {
                System.out.println("Extended Collection for "
                        + protectierTarget.getHost()
                        + " failed. Please try again.");
            }
        } catch (IOException e) {
            Logger.error("ProtectTier.getProtecTierXrayData",
                    "Could not create " + copyInputFile.getPath());
            Logger.error("ProtectTier.getProtecTierXrayData", e.toString());
        } catch (RemoteAccessAuthException e) {
            Logger.error("ProtectTier.getProtecTierXrayData", e.toString());
        } finally {
            try {
                // Runs whether or not the report succeeded, including when beginSession or the
                // upload threw.
                ssh.rm(tmpDirectory + "/" + copyInputFile.getName(),
                        true, true);
            } catch (ConnectException e) {
                Logger.error("ProtectTier.getProtecTierXrayData", e.toString());
            } catch (FileNotFoundException e) {
                Logger.error("ProtectTier.getProtecTierXrayData", e.toString());
            } catch (IOException e) {
                Logger.error("ProtectTier.getProtecTierXrayData", e.toString());
            }
            if (ssh != null) {
                ssh.endSession();
            }
        }
        return 0;
    }

    /**
     * Checks that a file lies inside the given directory.
     *
     * @param directory
     * @param file
     * @return true if file resolves to a location below directory
     * @throws IOException
     */
    private static boolean isWithinDirectory(File directory, File file)
            throws IOException {
        // Canonical paths resolve ".." and symbolic links before the comparison.
        String base = directory.getCanonicalPath();
        String path = file.getCanonicalPath();
        // The trailing separator keeps "/out/ptcli_supportdata2/f" from matching base
        // "/out/ptcli_supportdata"; the directory itself also fails, since its path lacks that
        // separator.
        return path.startsWith(base.endsWith(File.separator) ? base : base
                + File.separator);
    }

    /**
     * Get Extended data file name.
     *
     * @param runner
     * @param extendedCommand
     * @return
     */
    private String getExtendedDataFileName(SshCommandRunner runner,
            String extendedCommand) {
        String thisMethod = thisComponent + ".getExtendedDataFileName";
        String extendedFileName = null;
        Logger.info(thisMethod,
                "Executing for extended data for Protectier");
        // execute:
        File tempOut = null;
        File tempErr = null;
        BufferedReader br = null;
        try {
            tempOut = File.createTempFile("PT."
                    + runner.getAddressString() + ".getExtendedDataFileNameOut",
                    null);
            tempErr = File.createTempFile("PT."
                    + runner.getAddressString() + ".getExtendedDataFileNameErr",
                    null);

        } catch (IOException e1) {
            Logger.error(thisMethod,
                    "Exception creating temporary output files: "
                            + e1.toString());
            return extendedFileName;
        }
        try {
            // Called on the runner directly rather than through executeCommand, so no
            // CollectionTimeoutException is raised after this command.
            int rc = runner.runCommand(extendedCommand, tempOut, tempErr);
            if (rc == 0 && tempOut.exists() && tempOut.length() > 0) {
                br = new BufferedReader(new FileReader(tempOut));
                String strLine = "";
                while ((strLine = br.readLine()) != null) {
                    // The first line with the prefix wins: "Created /pt_work/a.tgz" yields
                    // "a.tgz".
                    if (strLine.startsWith(FILE_NAME_IDENTIFIER)) {
                        extendedFileName = strLine
                                .substring(FILE_NAME_IDENTIFIER.length());
                        break;
                    }
                }
                if (extendedFileName == null)
                    Logger.info(thisMethod, strLine);
            } else {
                Logger.info(thisMethod, "runCommand rc: "
                        + Integer.toString(rc));
                Logger.info(thisMethod, tempOut.getAbsolutePath() + " file: "
                        + tempOut.length() + " bytes long");
                Logger.info(thisMethod, tempErr.getAbsolutePath() + " file: "
                        + tempErr.length() + " bytes long");
                // Recorded so the cause of a failed report run can be shown later, as test does
                // after its own steps.
                this.failure_cause = setFailureCauseMessage(tempErr, tempOut);
            }
        } catch (Exception e) {
            Logger.error(thisMethod, e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger.error(thisMethod, e.toString());
                }
            }
        }
        Logger.info(thisMethod, "ExtendedDataFileName: " + extendedFileName);
        return extendedFileName;
    }// End of getExtendedDataFileName

} // end of class ProtectTier
