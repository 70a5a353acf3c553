/*
 * Collects hardware, firmware, error-log and PTF-group data from each configured IBM i system over
 * a remote AS400 session, and packs each system's files into a zip report of its own. collect
 * drives the flow. For each target it pings the host, opens a session and reads the model, feature
 * and serial system values. It then runs CL commands whose outfiles are copied back as text files
 * into a shared scratch directory, optionally adds data from the managing HMC or FSM, zips the
 * directory and empties it for the next target. updateMTMS and test reuse the same ping and
 * session steps, either to refresh only machine type and serial or to check reachability and
 * login. One shared instance is handed out by getInstance, and setProjectName should be called
 * before collect because the project name is part of every output file name.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.PTFGroup;
import com.ibm.as400.access.PTFGroupList;
import com.ibm.as400.access.SystemValue;
import com.ibm.esa.mdc.collector.helper.IBMiHelper;
import com.ibm.esa.mdc.model.FSMTarget;
import com.ibm.esa.mdc.model.IBMiTarget;
import com.ibm.esa.mdc.model.MCTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.MDCzip;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.RXAUtils;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeUtils;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.ibm.tivoli.remoteaccess.AS400Protocol;
import com.ibm.tivoli.remoteaccess.ProgramOutputAS400;
import com.ibm.tivoli.remoteaccess.RemoteAccess;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Keeps per-target state and timeouts on the one shared instance, so collect handles one target at
 * a time and replaces collectionState and disrupter on each pass.
 */
public class IBMiCollector extends StorageCollector<IBMiTarget> {

    private static final String thisComponent = "IBMiCollector";
    /**
     * Result codes; of these, authenticationTest returns SUCCESS or AUTHENTICATION_TEST_FAILED,
     * and test() returns SUCCESS.
     */
    public static final int PING_TEST_FAILED = 30;
    public static final int AUTHENTICATION_TEST_FAILED = 40;
    public static final int SUCCESS = 0;
    public static final int PING_TEST_TIMEOUT = 5000; // ping timeout in milli seconds
    public static final int NOT_CONFIGURED = 11;
    public static final int HOST_NOT_FOUND = 20;
    public static final int USERID_NOT_FOUND = 21;
    public static final int PASSWORD_NOT_FOUND = 22;
    /**
     * Upper bound on the session timeout in milliseconds; getInstance resets it to this value and
     * lowers it when the device collection timeout is shorter.
     */
    private int connection_timeout = 120000; // time in milli seconds
    /**
     * Recreated for each target in collect; its state decides whether an exception is logged or
     * dropped.
     */
    private CollectionState collectionState = null;
    /**
     * Scheduled for each target with collection_timeout; collect's finally block calls its
     * checkAndHandleTimeout.
     */
    private DisrupterTask disrupter = null;
    /**
     * Device collection timeout in seconds, read from TimeoutConfiguration; it is multiplied by
     * 1000 wherever it is compared to the millisecond connection timeout.
     */
    private int collection_timeout = 0;

    /**
     * Holds the cause of collection failure.
     *
     */
    public String failure_cause = null;
    public String thisMethod;
    private String projectName = null;
    private boolean psc;

    /**
     * Created lazily; every getInstance call returns this same object.
     */
    private static IBMiCollector instance = null;

    /**
     * Returns the shared instance with its timeouts refreshed from the configuration.
     */
    public static IBMiCollector getInstance() {
        if (instance == null) {
            instance = new IBMiCollector();
        }
        // Timeouts are refreshed on every call, not only at creation. Example: a device timeout of
        // 60 s gives 60000 ms, which is below 120000, so connection_timeout becomes 60000. With
        // 300 s (300000 ms) it stays at 120000.
        instance.connection_timeout = 120000;
        instance.collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.IBMI);
        int tempTimeout = instance.collection_timeout * 1000;
        if (instance.connection_timeout > tempTimeout) {
            instance.connection_timeout = tempTimeout;
        }
        return instance;
    }

    /**
     * Collect SupportData from a list of IBM I Systems.
     *
     * @return result 0 on success, -1 on failure
     *
     */
    @Override
    public int collect() {
        FileWriter fstream = null;
        BufferedWriter out = null;
        String thisMethod = "IBMiCollector.collect";
        // Stays FAILURE only when no targets are configured or iseries.cfg cannot be written. Once
        // the loop ends it is SUCCESS even if every target failed, because per-target errors are
        // caught and logged inside the loop.
        int rc = FAILURE;
        if (targetModelObjects == null || targetModelObjects.size() == 0) {
            Logger.info(thisMethod, "No IBMiCollector systems have been configured.");
            System.out.println(ResourceManager.getString("no.ibmi.systems"));
            return rc;
        }

        // Scratch directory: each target's text files are written here, zipped into that target's
        // report and then deleted recursively, so a report never holds another target's files.
        File iseriesDirectory = new File("/opt/ibm/mdc/tmp/iseries");
        // Maps a managing console's host to the report zip that already holds its data. Several
        // IBM i systems under one HMC or FSM therefore trigger a single console collection, and
        // later systems copy the console file out of that zip.
        Map<String, String> fsmFiles = new HashMap<String, String>(10);
        Map<String, String> hmcFiles = new HashMap<String, String>(10);
        try {
            // Rewritten from scratch on each collect call; it gets one line per host whose report
            // zip was created.
            fstream = new FileWriter("/opt/ibm/mdc/tmp/storage/iseries.cfg");
            out = new BufferedWriter(fstream);
            // Writing to iseries.cfg
            File supportData = new File("/opt/ibm/mdc/tmp/storage/iseries_supportdata");
            if (!supportData.exists()) {
                supportData.mkdir();
            }
            for (IBMiTarget ibMiTarget : targetModelObjects) {
                iseriesDirectory.mkdir();
                Logger.info(thisMethod, "Created " + iseriesDirectory.getAbsolutePath());

                String host = ibMiTarget.getHost();
                String user = ibMiTarget.getUser();
                String password = ibMiTarget.getPassword();
                String managedby = ibMiTarget.getManagedType();
                Target mbt = ibMiTarget.getManagedByTarget();
                System.out.println("\n" + ResourceManager.getStringNonNLSSub("ibmi.collecting", host));
                Logger.info(thisMethod, "Collecting from ibmi : " + host.trim());
                RemoteAccess protocol = null;
                // Example: project P, host H and eTime value T give iseries_snap.P.H.T.zip; if
                // setProjectName was never called, the project part is the text null.
                String reportFileName = "iseries_snap." + projectName + "." + host + "." + TimeUtils.eTime() + ".zip";
                // A zero result from pingTest counts as reachable; any other result means the host
                // is only logged and skipped.
                if (0 == pingTest(host)) {
                    Thread ddd = new DotDotDotThread();
                    try {
                        protocol = new AS400Protocol(user, password.getBytes(), host);
                        // The session timeout is set before beginSession, and the disrupter is
                        // scheduled only after the session opens, so the collection timeout runs
                        // over the commands below rather than the login.
                        collectionState = new CollectionState(host, DeviceType.IBMI.getId(), collection_timeout);
                        disrupter = new DisrupterTask(protocol, collectionState);
                        protocol.setTimeout(connection_timeout);
                        protocol.beginSession();
                        ScheduleTimer.addTask(disrupter, collection_timeout);
                        ddd.start();
                        String s = "Unknown", mt = "Unknown";
                        // The array holds model, processor feature and serial in that order. The
                        // feature becomes the machine type and the serial the serial, each
                        // replaced by Unknown when null or blank; both stay Unknown if the array
                        // is null.
                        String[] machineDetailsArray = getMachineDetails((AS400Protocol) protocol);
                        if (machineDetailsArray != null && machineDetailsArray.length == 3) {
                            s = machineDetailsArray[2];
                            mt = machineDetailsArray[1];
                            if (s == null || s.trim().equals("")) {
                                s = "Unknown";
                            }
                            if (mt == null || mt.trim().equals("")) {
                                mt = "Unknown";
                            }
                        }
                        ibMiTarget.setSerial(s);
                        ibMiTarget.setMachineType(mt);

                        // This dotted model.feature.serial string starts every text file name and
                        // is joined to the project name without a separator. For example, model A,
                        // feature B, serial C and project P give A.B.CP.DSPHDWRSC.txt.
                        String machineDetails = (machineDetailsArray != null && machineDetailsArray.length == 3)
                                ? machineDetailsArray[0] + "." + machineDetailsArray[1] + "." + machineDetailsArray[2]
                                : "Unknown." + mt + "." + s;

                        // Each data set is produced as a database outfile by a CL command and then
                        // converted and downloaded by readStreamFile. Both helpers log their own
                        // failures, so one failed command does not stop the later ones.
                        String fileName = "DSPHDWRSC";
                        String cmd = new String(
                                "DSPHDWRSC TYPE(*AHW) OUTPUT(*OUTFILE) OUTFILE(QTEMP/" + fileName + ") OUTFILFMT(*TYPE2)");
                        executeCMD(protocol, cmd);
                        readStreamFile((AS400Protocol) protocol, fileName, machineDetails, projectName); // copy this to iseries dir

                        fileName = "DSPFMWTS";
                        cmd = new String("DSPFMWSTS OUTPUT(*OUTFILE) OUTFILE(QTEMP/" + fileName + ")");
                        executeCMD(protocol, cmd);
                        readStreamFile((AS400Protocol) protocol, fileName, machineDetails, projectName); // copy this to iseries dir

                        fileName = "PRTERRLOG";
                        // The error log is read only when the system date could be parsed; the
                        // period runs from one month before the system date up to it, using the
                        // dd/MM/yyyy strings from getDateRange.
                        String[] daterange = getDateRange((AS400Protocol) protocol);
                        if (daterange != null) {
                            cmd = new String("PRTERRLOG TYPE(*ALL) DEV(*ALL) OUTPUT(*OUTFILE) PERIOD((*AVAIL '" + daterange[0] + "') (*AVAIL '"
                                    + daterange[1] + "')) OUTFILE(MDCIBMI/" + fileName + ")");
                            // This outfile goes to library MDCIBMI, created here and deleted after
                            // IBMiHelper reads it. These two run calls bypass executeCMD, so any
                            // exception from them reaches the catch below and ends this target's
                            // collection.
                            protocol.run("CRTLIB LIB(MDCIBMI)");
                            executeCMD(protocol, cmd);
                            IBMiHelper.readDataBaseFile((AS400Protocol) protocol, fileName, machineDetails, projectName); // copy this to iseries dir
                            protocol.run("DLTLIB MDCIBMI");
                        }

                        fileName = "PTFGROUP";
                        callPTFGroupAPI((AS400Protocol) protocol, fileName, machineDetails, projectName); // copy this to iseries dir

                        //collect HMC or Fsm information and copy it to iseries data directory
                        if (managedby.equals("fsm") || managedby.equals("hmc")) {
                            if (mbt != null) {
                                String outfile = new String("/opt/ibm/mdc/tmp/iseries/" + machineDetails + projectName + "." + managedby + ".txt"); //a .txt file is created
                                String existingZipFile = null;
                                if (managedby.equals("hmc")) {
                                    ArrayList<MCTarget> targets = new ArrayList<MCTarget>(1);
                                    targets.add((MCTarget) mbt);
                                    // On a cache hit the console file is extracted from the
                                    // earlier report zip instead of being collected again; the
                                    // entry is matched by a name ending in hmc.txt.
                                    existingZipFile = hmcFiles.get(((MCTarget) mbt).getHost());
                                    if (existingZipFile != null) {
                                        unZipAssociatedFile(existingZipFile, outfile, (managedby + ".txt"));
                                    } else {
                                        ManagementConsoles collector = ManagementConsoles.getInstance();
                                        collector.setOrigin(DeviceType.IBMI.getId());
                                        collector.setTargetModelObjects(targets);
                                        // The console collector writes straight into outfile
                                        // inside the scratch directory, so its data lands in this
                                        // target's zip. The cache entry is added only on a 0
                                        // result and points at the zip path that performZip
                                        // creates below in this same iteration.
                                        int collect = collector.collect(outfile);
                                        if (collect == 0) {
                                            hmcFiles.put(((MCTarget) mbt).getHost(), "/opt/ibm/mdc/tmp/storage/iseries_supportdata/" + reportFileName);
                                        }
                                    }
                                } else {
                                    // Same caching as the HMC branch, keyed by the FSM host and
                                    // matching entries that end in fsm.txt.
                                    existingZipFile = fsmFiles.get(mbt.getHost());
                                    if (existingZipFile != null) {
                                        unZipAssociatedFile(existingZipFile, outfile, (managedby + ".txt"));
                                    } else {
                                        ArrayList<FSMTarget> targets = new ArrayList<FSMTarget>(1);
                                        targets.add((FSMTarget) mbt);
                                        FlexSystemManager collector = FlexSystemManager.getInstance();
                                        collector.setOrigin(DeviceType.IBMI.getId());
                                        collector.setTargetModelObjects(targets);
                                        int collect = collector.collect(outfile);
                                        if (collect == 0) {
                                            fsmFiles.put(((FSMTarget) mbt).getHost(), "/opt/ibm/mdc/tmp/storage/iseries_supportdata/" + reportFileName);
                                        }
                                    }
                                }
                            } else {
                                Logger.error(thisMethod, "could not collect managed system information as managed system is removed from MDC");
                            }
                        } else { //if not managed by hmc or fsm 
                            fileName = "DSPPTF";
                            cmd = new String("DSPPTF LICPGM(*FMW) OUTPUT(*OUTFILE) OUTFILE(QTEMP/" + fileName + ")");
                            executeCMD(protocol, cmd);
                            readStreamFile((AS400Protocol) protocol, fileName, machineDetails, projectName); // copy this to iseries dir
                        }
                        // Zipping runs after all files for this target are in place; the host
                        // reaches iseries.cfg only if nothing threw before this point.
                        MDCzip.performZip(iseriesDirectory.getAbsolutePath(), "/opt/ibm/mdc/tmp/storage/iseries_supportdata/" + reportFileName);
                        out.write(host);
                        // Writes character 10, a line feed, so each host sits on its own line.
                        out.write(10);
                        Logger.info(thisMethod, "successfully created " + reportFileName);
                    } catch (ConnectException e) {
                        // Logged only while the collection state is UNINTERRUPTED; in any other
                        // state the exception is dropped without a log entry.
                        if (collectionState.getState() == CollectionState.UNINTERRUPTED) { // ignore.. managing the socket connection freeing
                            Logger.error(thisMethod, "error in collecting data from " + host);
                            Logger.error(thisMethod, e.toString());
                            System.out.println(RXAUtils.removeRxaCode(e.getMessage()));
                        }
                    } catch (RemoteAccessAuthException e) {
                        // Authentication failures are logged whatever the collection state.
                        Logger.error(thisMethod, "error in collecting data from " + host);
                        Logger.error(thisMethod, e.toString());
                    } catch (Exception e) {
                        if (collectionState.getState() == CollectionState.UNINTERRUPTED) { //ignore exception handling because of socket connection.
                            Logger.error(thisMethod, "error in collecting data from " + host);
                            Logger.error(thisMethod, e.getMessage());
                        }
                    } finally {
                        // Runs for every reachable target, whether or not collection succeeded:
                        // the timeout check, ending the session, removing the scratch directory so
                        // the next target starts empty, and stopping the progress dots.
                        disrupter.checkAndHandleTimeout(thisMethod);
                        if (protocol != null) {
                            protocol.endSession();
                        }
                        FileUtils.deleteRecursive(iseriesDirectory);
                        ddd.interrupt();
                    }
                } else {
                    Logger.error(thisMethod, host + " is unreachable");
                }
            }
            rc = SUCCESS;// success
        } catch (IOException e) {
            Logger.error(thisMethod, "error in creating file/opt/ibm/mdc/tmp/storage/iseries.cfg");
            rc = FAILURE;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e1) {
                Logger.error(thisMethod, "error in closing file/opt/ibm/mdc/tmp/storage/iseries.cfg");
            }
        }
        return rc;
    }

    /*
     Update methode for mtms
     */
    @Override
    public int updateMTMS() {
        String thisMethod = "IBMiCollector.updateMTMS";
        // Refreshes serial and machine type for each reachable target with the same Unknown
        // fallbacks as collect, but without timeouts or data collection. It always returns 0;
        // failures are only logged.
        for (IBMiTarget target : targetModelObjects) {
            String host = target.getHost();
            String user = target.getUser();
            String password = target.getPassword();
            RemoteAccess protocol = null;
            if (0 == pingTest(host)) {
                try {
                    protocol = new AS400Protocol(user, password.getBytes(), host);
                    protocol.beginSession();
                    String s = "Unknown", mt = "Unknown";
                    String[] machineDetails = getMachineDetails((AS400Protocol) protocol);
                    if (machineDetails != null && machineDetails.length == 3) {
                        s = machineDetails[2];
                        mt = machineDetails[1];
                        if (s == null || s.trim().equals("")) {
                            s = "Unknown";
                        }
                        if (mt == null || mt.trim().equals("")) {
                            mt = "Unknown";
                        }
                    }
                    target.setSerial(s);
                    target.setMachineType(mt);
                } catch (Exception e) {
                    Logger.error(thisMethod, "error in collecting MTMS from " + host);
                    Logger.error(thisMethod, e.getMessage());
                } finally {
                    if (protocol != null) {
                        try {
                            // Errors while ending the session are caught here, so one target's
                            // cleanup cannot stop the loop over the rest.
                            protocol.endSession();
                        } catch (Exception e) {
                            Logger.error(thisMethod, e.getMessage());
                        }
                    }
                }
            } else {
                Logger.error(thisMethod, host + " is unreachable");
            }
        }
        return 0;
    }

    /*
     This method is to test connectivity with ibmi.
     */
    private int test(IBMiTarget ibMiTarget) {
        String thisMethod = "IBMiCollector.test";
        if (ibMiTarget != null) {
            Logger.info(thisMethod, "IBMi testing: " + ibMiTarget.getHost());
        } else {
            // A null target counts as one failure in test().
            return 1;
        }
        int rc = 0;
        String emitee = Messages.sprintf(Messages.MDC_IBMi_connection_test, ibMiTarget.getHost());
        System.out.println("\n" + emitee);

        // The ping result is printed as OK or FAILED, and a failed ping returns 1 before any login
        // is tried.
        rc = pingTest(ibMiTarget.getHost());
        emitee = Messages.sprintf(Messages.MDC_ping_test, ((0 == rc) ? Messages.MDC_OK : Messages.MDC_FAILED));
        System.out.println(emitee);
        if (rc != 0) {
            return 1;    // passed back to test()
        }
        // Login uses the target's stored user and password; only a 0 from authenticationTest
        // counts as passed, which makes this method return 0.
        rc = authenticationTest(ibMiTarget.getHost(), ibMiTarget.getUser(), ibMiTarget.getPassword());
        emitee = Messages.sprintf(Messages.MDC_authentication_test, ((0 == rc) ? Messages.MDC_OK : Messages.MDC_FAILED));
        System.out.println(emitee);
        if (rc != 0) {
            return 1;    // passed back to test()
        }
        return rc;
    }

    /**
     * Perform authentication test for a host. A test is performed to check if connection to a host using the 'user' and 'password' specified in the
     * configuration file, succeeds.
     *
     */
    public int authenticationTest(String host, String user, String password) {
        String thisMethod = "IBMiCollector.authenticationTest";
        // Starts as failed and becomes SUCCESS only if beginSession returns. ConnectException and
        // RemoteAccessAuthException leave it at AUTHENTICATION_TEST_FAILED (40); other exceptions
        // propagate to the caller after the finally block runs.
        int rc = AUTHENTICATION_TEST_FAILED;
        Logger.info(thisMethod, "Testing: " + host);
            AS400Protocol protocol = null;
            try {
                protocol = new AS400Protocol(user, password.getBytes(), host);
                protocol.beginSession();
            rc = SUCCESS;
            } catch (ConnectException e) {
                Logger.error(thisMethod, "exception: " + e.toString());
        } catch (RemoteAccessAuthException e) {
            Logger.error(thisMethod, "exception: " + e.toString());
            }
        finally {
            try {
                // The session is ended only if it was opened, and an error while ending it is
                // logged rather than thrown.
                if (protocol.inSession()) {
                    protocol.endSession();
                }
            } catch (Exception e) {
                Logger.error(thisMethod, "exception: " + e.toString());
            }
        }
        if (SUCCESS == rc) {
            Logger.info(thisMethod, "SUCCESS");
        } else {
            Logger.error(thisMethod, "rc = " + rc);
        }
        return rc;
    }

    /**
     * Test accessibility to all customer servers.
     *
     * @return result always 0; failures are reported in the test summary
     *
     */
    @Override
    public int test() {
        // Each test(target) call adds 1 per failed target. With three targets of which one fails,
        // totalfailed is 1 and emitTestSummary receives 1.
        int totalfailed = 0;
        for (IBMiTarget ibMiTarget : targetModelObjects) {
            totalfailed += test(ibMiTarget);
        }
        emitTestSummary(totalfailed);
        return SUCCESS;
    }

    /**
     * IBMiCollector failed. Set fail cause as per the reason for failure.
     *
     * @param stderr stderr output
     * @param stdout stdout output
     * @return String a message pointing to the file that holds the failure details
     *
     */
    @Override
    public String setFailureCauseMessage(File stderr, File stdout) {
        String referenceFile;
        // Picks the first source with content. For example, an empty stderr and a 2 KB stdout give
        // the stdout path; if both are missing or empty, the logger's file name is used.
        if (stderr.exists() && stderr.length() != 0) {
            referenceFile = stderr.getAbsolutePath();
        } else if (stdout.exists() && stdout.length() != 0) {
            referenceFile = stdout.getAbsolutePath();
        } else {
            referenceFile = Logger.logFileName;
        }
        return Messages.sprintf(Messages.MDC_COLLECTION_FAILURE_SEE_FILE, referenceFile);
    }

    /**
     * Converts database file QTEMP/fileName into a stream file /fileName on the system, downloads
     * it as this target's text file and deletes the remote copy. All errors are logged and
     * swallowed, so collect goes on with the next command.
     */
    private void readStreamFile(AS400Protocol protocol, String fileName, String machineDetails, String projectName) {
        String thisMethod = "IBMiCollector.readStreamFile";
        File ofile = new File("/opt/ibm/mdc/tmp/iseries/" + machineDetails + projectName + "." + fileName + ".txt");
        AS400 as400 = null;
        try {
            // Writes ASCII text with CRLF record ends; MBROPT(*REPLACE) replaces the contents of a
            // stream file that already exists at that path.
            String cmd = new String("CPYTOIMPF FROMFILE(QTEMP/" + fileName + " )" + " TOSTMF('/" + fileName + "') MBROPT(*REPLACE) STMFCODPAG(*PCASCII) RCDDLM(*CRLF)");
            protocol.run(cmd);
            String ifile = "/" + fileName ;
            protocol.getFile(ifile, ofile);
            Logger.info(thisMethod, "Data written to " + ofile.getAbsolutePath());
            as400 = protocol.getAS400System();
            // The remote stream file is removed only after getFile returned, so a failed download
            // leaves it in place.
            IFSFile file = new IFSFile(as400, ifile);
            if (file.exists()) {
                file.delete();
            }
        } catch (IOException e) {
            Logger.error(thisMethod, "Failed to write data to " + ofile.getAbsolutePath());
            Logger.error(thisMethod, e.getMessage());
        } catch (Exception e) {
            Logger.error(thisMethod, e.getMessage());
        } finally {
            if (as400 != null) {
                // Closes the connections of the AS400 object whether or not the copy succeeded.
                as400.disconnectAllServices();
            }
        }
    }

    /**
     * Lists PTF groups through PTFGroupList and writes them as quoted CSV under a header row, one
     * row per group. An exception is logged and may leave a partial file.
     */
    private void callPTFGroupAPI(AS400Protocol protocol, String fileName, String machineDetails, String projectName) {
        String thisMethod = "IBMiCollector.callPTFGroupAPI";
        BufferedWriter out = null;
        AS400 as400 = null;
        String outfile = new String("/opt/ibm/mdc/tmp/iseries/" + machineDetails + projectName + "." + fileName + ".txt");
        try {
            as400 = protocol.getAS400System();
            PTFGroupList PTL = new PTFGroupList(as400);
            PTFGroup[] ls = PTL.getPTFGroup();
            FileWriter fstream = new FileWriter(outfile);
            out = new BufferedWriter(fstream);
            out.write(new String("\"PTFGroupDescription\",\"PTFGroupname\",\"PTFGroupLevl\",\"PTFGroupStatus\""));
            out.write("\n");
            // Translates numeric group status to text; a code with no entry, such as 6, is written
            // as the text null because the lookup returns null.
            Map<Integer, String> statusMapper = new HashMap<Integer, String>(10);
            statusMapper.put(0, "UNKNOWN");
            statusMapper.put(1, "NOT APPLICABLE");
            statusMapper.put(2, "SUPPORTED ONLY");
            statusMapper.put(3, "NOT INSTALLED");
            statusMapper.put(4, "INSTALLED");
            statusMapper.put(5, "ERROR");
            statusMapper.put(7, "APPLY AT NEXT IPL");
            statusMapper.put(8, "RELATED GROUP");
            statusMapper.put(9, "ON ORDER");
            for (int i = 0; i < ls.length; i++) {
                // Example row for a group at level 12 with status 4: the trimmed description, the
                // name, then "12" and "INSTALLED", each in double quotes and separated by commas.
                out.write(new String("\"" + ls[i].getPTFGroupDescription().trim() + "\"" + "," + "\"" + ls[i].getPTFGroupName() + "\"" + "," + "\"" + String.valueOf(ls[i].getPTFGroupLevel())
                        + "\"" + "," + "\"" + statusMapper.get(ls[i].getPTFGroupStatus()) + "\""));
                out.write("\n");
            }
            Logger.info(thisMethod, "Data written to " + outfile.toString());
        } catch (Exception e) {
            Logger.error(thisMethod, "could not write to " + outfile.toString());
        } finally {
            try {
                if (as400 != null) {
                    as400.disconnectAllServices();
                } // disconnectAllServices
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Logger.error(thisMethod, "could not close " + outfile.toString());
            }
        }
    }

    /**
     * Reads system values QMODEL, QPRCFEAT and QSRLNBR into positions 0, 1 and 2, each trimmed. If
     * any read fails the result is null, so callers never receive a partly filled array.
     */
    private String[] getMachineDetails(AS400Protocol protocol) {
        String thisMethod = "IBMiCollector.machineDetails";
        String[] machineDetails = new String[3];
        SystemValue sysval = null;
        AS400 sys = protocol.getAS400System();
        try {
            sysval = new SystemValue(sys, "QMODEL");
            machineDetails[0] = sysval.getValue().toString().trim();// m details

            sysval = new SystemValue(sys, "QPRCFEAT");
            machineDetails[1] = sysval.getValue().toString().trim();// mt
            sysval = new SystemValue(sys, "QSRLNBR");
            machineDetails[2] = sysval.getValue().toString().trim();// ms

            return machineDetails;
        } catch (Exception e) {
            Logger.error(thisMethod, "Failed to get machine details from " + protocol.getHostname());
            return null;
        } finally {
            // Disconnects the AS400 services in every case, including after a successful return.
            sys.disconnectAllServices();
        }
    }

    /**
     * Runs one CL command and logs the text of each message it returns. The result is cast to
     * ProgramOutputAS400, and any exception, a failed cast included, is logged and not rethrown,
     * so the caller always continues.
     */
    private void executeCMD(RemoteAccess protocol, String cmd) {
        String thisMethod = "IBMiCollector.executeCMD";

        // call executecommand
        try {
            ProgramOutputAS400 po = (ProgramOutputAS400) protocol.run(cmd);
            AS400Message[] msgs = po.getAS400Messages();
            for (int i = 0; i < msgs.length; i++) {
                Logger.info(thisMethod, msgs[i].getText());
            }
        } catch (Exception e) {
            Logger.error(thisMethod, "Error in executing " + cmd);
            Logger.error(thisMethod, e.getMessage());
        }
    }

    /**
     * Builds the error-log period from QDATE: index 1 is the system date and index 0 the same day
     * one month earlier, both as dd/MM/yyyy. Example: 2008-11-01 gives 01/10/2008 and 01/11/2008.
     */
    private String[] getDateRange(AS400Protocol protocol) {
        String thisMethod = "IBMiCollector.systemdate";
        SystemValue sysval = null;
        AS400 sys = protocol.getAS400System();
        try {
            sysval = new SystemValue(sys, "QDATE");
            String[] ymd = sysval.getValue().toString().split("-"); //QDATE will be in the format 2008-11-01

            if (ymd.length == 3) {
                int month = Integer.parseInt(ymd[1]);
                int day = Integer.parseInt(ymd[2]);
                int year = Integer.parseInt(ymd[0]);

                // A date that is not three dash-separated parts, or that fails these range checks,
                // is logged and yields null; a non-numeric part throws NumberFormatException,
                // which also yields null.
                if (ymd[0].length() != 4 || month > 12 || month <= 0 || day >= 32 || day <= 0) {
                    Logger.error(thisMethod, "Date is not correct ");
                } else {
                    String[] dateRange = new String[2];
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    Calendar cal = Calendar.getInstance();
                    // Calendar is lenient, so a day past the month's end rolls over: 2008-04-31
                    // passes the checks above and becomes 01/05/2008.
                    cal.set(year, month - 1, day);
                    dateRange[1] = format.format(cal.getTime());
                    // Subtracting a month clamps to the end of the shorter month: a system date of
                    // 2008-03-31 gives a start of 29/02/2008.
                    cal.add(Calendar.MONTH, -1);
                    dateRange[0] = format.format(cal.getTime());

                    return dateRange;
                }
            } else {
                Logger.error(thisMethod, "Date format is not correct , it should be YYYY-MM-DD");
            }

        } catch (Exception e) {
            Logger.error(thisMethod, "Failed to get date from " + protocol.getHostname() + "::" + e.getMessage());
            return null;
        } finally {
            sys.disconnectAllServices();
        }
        return null;
    }

    /**
     * Copies the first entry of zipFile whose name ends with endsWith into associatedFile and
     * stops. If no entry matches, associatedFile is not created; I/O errors are only logged.
     */
    private void unZipAssociatedFile(String zipFile, String associatedFile, String endsWith) {
        String thisMethod = "IBMiCollector.unZipAssociatedFile";

        byte[] buffer = new byte[1024];
        try {
            File associatedFileObj = new File(associatedFile);
            //get the zipped file list entry
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze = zis.getNextEntry();

            while (ze != null) {
                String fileName = ze.getName();
                if (!fileName.endsWith(endsWith)) {
                    ze = zis.getNextEntry();
                    continue;
                }

                FileOutputStream fos = new FileOutputStream(associatedFileObj);
                int len;
                // Copies the current entry in chunks of up to 1024 bytes until read returns -1 at
                // the end of that entry.
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                break;
            }
            zis.closeEntry();
            zis.close();
        } catch (IOException ex) {
            Logger.error(thisMethod, ex.getMessage());
        }
    }


    /*
     Setters and getters
     */
    public void setProjectName(String projectName) {
        // The project name goes into the report zip name and into every text file name, so it
        // should be set before collect.
        this.projectName = projectName;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public void setPsc(boolean ispsc) {
        // Stored on the shared instance and returned by isPsc.
        psc = ispsc;
    }

    public boolean isPsc() {
        return psc;
    }

    /*
     Main method for running this class independetly
     */
    public static void main(String[] args) {
        // Runs updateMTMS against one fixed target and prints the serial and machine type; for a
        // host that answers the ping these are the values read, or Unknown.
        IBMiCollector p = new IBMiCollector();
        IBMiTarget it = new IBMiTarget("203.0.113.10", "mdcuser", "<password>", null, (String) null);
        Collection<IBMiTarget> coll = new ArrayList<IBMiTarget>();
        coll.add(it);
        p.setTargetModelObjects(coll);
        p.updateMTMS();
        for (IBMiTarget target : p.targetModelObjects) {
            System.out.println(target.getSerial());
            System.out.println(target.getMachineType());
        }

    }
}
