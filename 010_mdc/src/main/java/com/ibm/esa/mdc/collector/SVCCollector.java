/*
 * Collects configuration data from an SVC or "ifs" storage cluster over SSH and appends it as text
 * to a report file. collect checks credentials, pings and authenticates, then sends each listing
 * in commandsToRun through commandWrapper, which opens its own SSHProtocol session per command,
 * and parses ids from selected listings to run per-object child commands via processChildCommand.
 * A CollectionState and DisrupterTask set up in collect bound the run: commandWrapper throws
 * CollectionTimeoutException once the state leaves UNINTERRUPTED. For svc targets with psc set, an
 * svc_snap archive is generated and copied back with a JSch scp receive.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.exception.CollectionTimeoutException;
import com.ibm.esa.mdc.model.SVCTarget;
import com.ibm.esa.mdc.ssh.SshCommandRunner;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.CommandRunnerBase;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.ibm.tivoli.remoteaccess.RemoteProcess;
import com.ibm.tivoli.remoteaccess.SSHProtocol;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * This class is a concrete implementation of StorageCollector for a SAN Volume Controller device.
 * 
 * It is used to collect configuration data from the SVC node's cluster.
 */
public class SVCCollector extends StorageCollector<SVCTarget>
{
    /**
     * Per-command limit in milliseconds (one minute) that collect, processChildCommand and
     * collectionTest pass to commandWrapper; it sets both the Disrupter timer and the SSH
     * session's internal run timeout for that one call.
     */
    public static final int COMMAND_TIMEOUT = 60000;
    private static final String thisComponent = "SVCCollector";
    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
            + "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. "
            + "US Government Users restricted Rights - "
            + "Use, Duplication or Disclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";

    static String configFileName = "svcli_ips";
    static String configFileLocation = "/opt/ibm/mdc/system/config/" + configFileName;
    /**
     * Directory that receives snap archives; getSvcSnap clears every non-.gz entry in it before
     * each snap and creates it with mkdir when absent, which makes one level only, so its parent
     * must already exist.
     */
    static String supportDataLocation = "/opt/ibm/mdc/tmp/storage/svc_supportdata";

    /**
     * Path of the report file collect appends to; it has to be set through
     * setOutputResultsLocation before collect, which returns -1 when the file cannot be opened.
     */
    String outputResultsLocation = null;

    // These variables will be initialized from the svcinfo lsnodevpd collection
    public String serial = null;
    /**
     * serial and machine_type are filled by getTypeSerialn from the first non-empty lsnodevpd
     * output, and only while both are still null; the snap step in collect is skipped when both
     * stay null, and both become part of the snap file name.
     */
    public String machine_type = null;
    public String model = null;

    static String keyPropertiesFileName = "ssh_keys.properties";
    static String keyPropertiesLocation =
        "/opt/ibm/mdc/system/config/" + keyPropertiesFileName;
    private String keyFilePath = null;
    /**
     * passphrase starts as "" and the constructor turns a null keystore passphrase into "", so
     * passphrase.getBytes() in commandWrapper and runSerialCommand always has a string to work on;
     * generateSnapFile and runCommand treat "" as loading the key without a passphrase.
     */
    private String passphrase = "";
    private String host = null;
    /**
     * userid and password are set only for "ifs" targets; collect and test refuse to run when
     * either is null, and commandWrapper and runSerialCommand use them for password login instead
     * of the key file.
     */
    private String userid = null;
    private String password = null;
    
    /**
     * When true, collect also fetches the per-object child listings for hosts, vdisks, mdisks,
     * iogrps, fcmaps and drives, and allows the snap step for svc targets. The id lists from
     * lsnode, lscluster, lscontroller and lsenclosure are expanded whatever this flag says.
     */
    private boolean psc = false;

    public boolean isPsc()
    {
        return psc;
    }

    public void setPsc(boolean psc)
    {
        this.psc = psc;
    }

    /**
     * True for every target whose type is not "ifs". It selects key-file login as admin instead of
     * user ID and password, picks svcCommands over ifsCommands, adds the extent and member
     * listings per mdisk in processlsmdisk, and is required for the snap.
     */
    boolean svc = true;

    public static final String RPT_SVC_HEADER = "START.SVC.info";
    public static final String RPT_SVC_TRAILER = "END.SVC.info";

    // the set of commands depends on the type of managed system
    String[] commandsToRun;
	
    /**
     * Top-level listings run in this order by collect, each sent as "svcinfo <name> -delim : ".
     * lsnode comes early because its lsnodevpd children are where getTypeSerialn finds serial and
     * machine_type, which the snap step after the loop reads. Names with their own branch in
     * collect fan out to child commands; all others are copied as they are.
     */
    static final String[] svcCommands =
    { 
     // cmd #1
     "lscluster",
     // cmd #2
     "lsnode",
     // cmd#3
     "lscontroller",
     // cmd#4
     "lscimomdumps",
     // cmd#5
     "lsclustercandidate",
     // cmd#6
     "lscopystatus",
     // cmd#7
     "lsdiscoverystatus",
     // cmd#8
     "lsemailuser",
     // cmd#9
     "lsfabric",
     // cmd#10
     "lsfcconsistgrp",
     // cmd#11
     "lsfcmap",
     // cmd#12
     "lsmdisk",
     // cmd#13
     "lshbaportcandidate",
     // cmd#14
     "lshost",
     // cmd#15
     "lsiogrp",
     // cmd#16
     "lsiogrpcandidate",
     // cmd#17
     "lslicense",
     // cmd#18
     "lsmdiskcandidate",
     // cmd#19
     "lsmdiskgrp",
     // cmd#20
     "lsmigrate",
     // cmd#21
     "lsnodecandidate",
     // cmd#22
     "lsrcconsistgrp",
     // cmd#23
     "lsrcrelationship",
     // cmd#24
     "lsrcrelationshipcandidate",
     // cmd#25
     "lsvdisk",
     // cmd#26
     "lsenclosure",
     // cmd#27
     "lsquorum",
     // cmd#28
     "lsdisk",
     // cmd#29
     "lsdrive",
     // cmd#30
     "lssnmpserver",
     };

    /**
     * Used instead of svcCommands when the target type is "ifs"; it lists the same 30 commands in
     * the same order, so differences between the two kinds of target come from the svc checks
     * inside collect and processlsmdisk.
     */
    static final String[] ifsCommands =
    { 
     // cmd #1
     "lscluster",
     // cmd #2
     "lsnode",
     // cmd#3
     "lscontroller",
     // cmd#4
     "lscimomdumps",
     // cmd#5
     "lsclustercandidate",
     // cmd#6
     "lscopystatus",
     // cmd#7
     "lsdiscoverystatus",
     // cmd#8
     "lsemailuser",
     // cmd#9
     "lsfabric",
     // cmd#10
     "lsfcconsistgrp",
     // cmd#11
     "lsfcmap",
     // cmd#12
     "lsmdisk",
     // cmd#13
     "lshbaportcandidate",
     // cmd#14
     "lshost",
     // cmd#15
     "lsiogrp",
     // cmd#16
     "lsiogrpcandidate",
     // cmd#17
     "lslicense",
     // cmd#18
     "lsmdiskcandidate",
     // cmd#19
     "lsmdiskgrp",
     // cmd#20
     "lsmigrate",
     // cmd#21
     "lsnodecandidate",
     // cmd#22
     "lsrcconsistgrp",
     // cmd#23
     "lsrcrelationship",
     // cmd#24
     "lsrcrelationshipcandidate",
     // cmd#25
     "lsvdisk",
     // cmd#26
     "lsenclosure",
     // cmd#27
     "lsquorum",
     // cmd#28
     "lsdisk",
     // cmd#29
     "lsdrive",
     // cmd#30
     "lssnmpserver",
     };
    
    /**
     * Created in collect, and again in collectionTest, before any command runs; commandWrapper
     * reads it at the start of every call, so it must be set before commandWrapper is used.
     */
    private CollectionState collectionState = null;
    /**
     * Built around the same collectionState and registered with ScheduleTimer for
     * collection_timeout; collect calls its checkAndHandleTimeout in the finally block after the
     * command loop.
     */
    private DisrupterTask disrupter = null;
    /**
     * Whole-collection time budget from TimeoutConfiguration for DeviceType.SVC, read in the
     * target constructor; it stays 0 on an instance made with the no-argument constructor.
     */
    private int collection_timeout = 0;
    private static final String DEFAULT_SVC_USER = "admin";

    /**
     * Leaves target, host and all credential fields null and collection_timeout at 0; _main uses
     * such an instance only to create Disrupter objects.
     */
    public SVCCollector()
    {
    }

    /**
     * Copies the connection details out of target once: type "ifs" takes user ID and password,
     * anything else takes the key store location and passphrase from target.getKeystore(). The
     * command loop, test and updateMTMS read these fields rather than target.
     */
    public SVCCollector(SVCTarget target)
    {
        this.target = target;
        this.host = target.getHost();
        if ("ifs".equals(target.getType())) {
            this.svc = false;
            this.userid = target.getUser();
            this.password = target.getPassword();
        } else {
            this.svc = true;
            this.keyFilePath = target.getKeystore().getKeyStoreLocation();
            this.passphrase = target.getKeystore().getKeyPassPhrase() == null ? "" : target.getKeystore().getKeyPassPhrase();
        }
        this.collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.SVC);
    }

    public String getOutputResultsLocation()
    {
        return outputResultsLocation;
    }

    public void setOutputResultsLocation(String outputResultsLocation)
    {
        this.outputResultsLocation = outputResultsLocation;
    }

    /**
     * @return
     */
    @Override
    public int collect()
    {
        // Writes one target's section to the report: credential checks, ping and authentication,
        // every listing in commandsToRun with its child listings, then the serial from
        // runSerialCommand and, for svc targets with psc set, the snap archive. The report is
        // closed on every return path, either by closeQuietly before an early return or after the
        // main try.
        String thisMethod = "SVCCollector.collect";
        int rc = 0;
        FileOutputStream to;

        try
        {
            // Opened in append mode, so sections from several targets or runs accumulate in one
            // report; each early return below closes it through closeQuietly before leaving.
            to = new FileOutputStream(outputResultsLocation, true);
        }
        catch (FileNotFoundException fnfe)
        {
            Logger.error(thisMethod, "exception creating output file: "
                         + outputResultsLocation);
            Logger.error(thisMethod, "exception = " + fnfe.toString());
            return -1;
        }

        // Credentials are checked before any network work. Codes returned here: 30 when the key
        // path is not set, 31 when the key file is not on disk, 33 when the "ifs" user ID or
        // password is missing; nothing has been written to the report on these paths.
        if(svc)
        {
        	if (keyFilePath == null)
        	{
        		System.out.println("Key file for host " + host + " is not defined. ");
        		Logger.error(thisMethod, "Key file for host " + host + " is not defined.");
        		closeQuietly(to);
        		return 30;
        	}
        	if (!new File(keyFilePath).exists())
        	{
        		System.out.println("Key file for host " + host + " does not exists. ");
        		Logger.error(thisMethod, "Key file for host " + host + " does not exists.");
        		closeQuietly(to);
        		return 31;
        	}
	        Logger.info(thisMethod, "SVC collecting: " + host);
	        System.out.println(Messages.sprintf("\n" + Messages.MDC_SVC_collecting_from, host));
        }
        else
        {
        	if(userid == null)
        	{
        		System.out.println("User ID for host " + host + " is not defined. ");
        		Logger.error(thisMethod, "User ID for host " + host + " is not defined.");
        		closeQuietly(to);
        		return 33;
        	}
        	if(password == null)
        	{
        		System.out.println("Password for host " + host + " is not defined. ");
        		Logger.error(thisMethod, "Password for host " + host + " is not defined.");
        		closeQuietly(to);
        		return 33;
        	}
        	Logger.info(thisMethod, "IFS collecting: " + host);
	        System.out.println(Messages.sprintf("\n" + Messages.MDC_IFS_collecting_from, host));
        }
        
        if (rc != 0)
        {
            String emitee = null;
            switch (rc)
            {
                case USERID_NOT_FOUND:
                    emitee = Messages.sprintf(Messages.MDC_SVC_user_not_found, host);
                    break;
                case PASSWORD_NOT_FOUND:
                    emitee = Messages.sprintf(Messages.MDC_SVC_password_not_found, host);
                    break;
                default:
                    break;
            }
            System.out.println(emitee);
            return rc;
        }

        // runner is used here only for authenticationTest and is handed to the process helpers,
        // which read just its address; the commands themselves run through commandWrapper, which
        // builds its own SSHProtocol from host and the credential fields, so settings on runner do
        // not change how commands log in.
        SshCommandRunner runner = new SshCommandRunner();
        runner.setAddressString(host);
        if(svc)
        {
	        runner.setUser("admin");
	        runner.setKeyfile(keyFilePath);
	        runner.setKeyfilePassword(passphrase);
        }
        else
        {
	        runner.setUser("admin");
	        runner.setUser(userid);
	        runner.setPassword(password);
        }
        
        // Obtain a collection state instance
        this.collectionState = new CollectionState(host, DeviceType.SVC.getId(), Integer.valueOf(collection_timeout));
        // instantiate the device disrupter task (sleeps for the allotted time)
        this.disrupter = new DisrupterTask(null, collectionState);
        // add the device disruptor task to the scheduler
        ScheduleTimer.addTask(disrupter, collection_timeout);
        // collectionState and the disrupter are created above this try so that commandWrapper can
        // check the state before each command and the finally block can call
        // disrupter.checkAndHandleTimeout on every way out, including a CollectionTimeoutException
        // from deep inside the loop.
        try
        {
            // The host line goes out first so each target's section in the shared report starts
            // with its address, even when ping or authentication fails below.
            to.write( (host + "\n").getBytes());

            // pingTest and then authenticationTest must both return 0; otherwise only a failure
            // line goes to the report and the console, no command runs and rc stays 0.
            if (0 == pingTest(host))
            {
                if (0 == authenticationTest(runner))
                {
                    to.write( ("SVC Controller is reachable " + host + "\n").getBytes());

                    String type = svc ? "SVC" : "IFS";
                    to.write(("\nGathering data for controller at : " + host + " " + type + "\n").getBytes());
                    to.write("------------------------------------\n".getBytes());
                     
                    // include the serial, machine_type and model
                    // these MTMS values are obtained from the svcinfo lsnodevpd output
                   
                    if(!svc)
                    {
	                    // Only for "ifs" targets, and it writes whatever MTMS values this instance
	                    // already holds, because the lsnodevpd calls of the current run happen
	                    // later in the loop.
	                    if (serial != null)
	                        to.write(("Serial Number : " + serial + "\n").getBytes());
	                    if (machine_type != null)
	                        to.write( ("Machine Type : " + machine_type + "\n").getBytes());
	                    if (model != null)
	                        to.write( ("Machine Model : " + model + "\n").getBytes());
                    }

                    if(svc)
                    {
                       	commandsToRun = svcCommands;
                    }
                    else
                    {
                       	commandsToRun = ifsCommands;
                    }
                    
                    // Each listing gets its own pair of temp files; svcOut is always deleted in
                    // the finally below, and svcErr is kept only when the command wrote something
                    // to stderr. A continue inside the try still passes through that finally.
                    for (int k = 0; k < commandsToRun.length; k++)
                    {
                        String cmd = commandsToRun[k];
                        // Spaces become underscores only for the temp file prefixes; none of the
                        // current command names contains a space, so for lsnode the prefix is
                        // "SVC.<host>.lsnode.Out".
                        String command = cmd.replace(" ", "_");
                        File svcOut;
                        File svcErr;

                        try
                        {
                            // createTempFile with a null suffix adds ".tmp". If either file cannot
                            // be created collect returns -1; the outer finally still runs the
                            // timeout check, and the report is closed here because the normal
                            // close after the try is bypassed.
                            svcOut = File.createTempFile("SVC." + host + "." + command + ".Out", null);
                            svcErr = File.createTempFile("SVC." + host + "." + command + ".Err", null);
                        }
                        catch (IOException e1)
                        {
                            Logger.error(thisMethod, "Exception creating temp output files: " + e1.toString());
                            closeQuietly(to);
                            return -1;
                        }

                        try
                        {
                            // Check for and handle children
                            if ("lsnode".equals(cmd))
                            {
                                // write out a header
                                to.write( ("\nSVC Command: " + cmd + " ->" + "\n").getBytes());

                                // In this and the following branches the header is written before
                                // the command runs and the output is copied whatever the exit
                                // code; a nonzero rc then skips the child listings. Each node id
                                // read from the leading numeric column gets its own lsnodevpd
                                // call.
                                rc = commandWrapper(host, "svcinfo " + cmd + " -delim : ", svcOut, svcErr, COMMAND_TIMEOUT);
                                copyOutput(svcOut, to);
                                if (rc != 0)
                                    continue;
                                ArrayList<String> nodeIds = getLeadingNumericColonDelimitedIds(svcOut);
                                if( !nodeIds.isEmpty() )
                                    processlsnode( runner, nodeIds, to);

                            }
                            else if ("lscluster".equals(cmd))
                            {
                                // write out a header
                                to.write( ("\nSVC Command: " + cmd + " ->" + "\n").getBytes());

                                rc = commandWrapper(host, "svcinfo " + cmd + " -delim : ", svcOut, svcErr, COMMAND_TIMEOUT);
                                copyOutput(svcOut, to);
                                if (rc != 0)
                                    continue;
                              
                                // lscluster ids are matched as hexadecimal by getClusterIds, while
                                // every other listing uses getLeadingNumericColonDelimitedIds,
                                // which accepts digits only.
                                ArrayList<String> clusterIds = getClusterIds(svcOut);
                                if( !clusterIds.isEmpty() )
                                	processlscluster( runner, clusterIds, to);
                            }
                            else if ("lshost".equals(cmd))
                            {
                                // write out a header
                                to.write( ("\nSVC Command: " + cmd + " ->" + "\n").getBytes());

                                rc = commandWrapper(host, "svcinfo " + cmd + " -delim : ", svcOut, svcErr, COMMAND_TIMEOUT);
                                copyOutput(svcOut, to);
                                if (rc != 0)
                                    continue;
                                
                                // Child listings for hosts, and likewise for vdisks, mdisks,
                                // iogrps and fcmaps below, are fetched only when psc is set;
                                // without it only the summary listing is written.
                                if (psc) {
                                    ArrayList<String> hostIds = getLeadingNumericColonDelimitedIds(svcOut);
                                    if( !hostIds.isEmpty() )
                                        processlshost( runner, hostIds, to);
                                }
                            }
                            else if ("lsvdisk".equals(cmd))
                            {
                                // write out a header
                                to.write( ("\nSVC Command: " + cmd + " ->" + "\n").getBytes());

                                rc = commandWrapper(host, "svcinfo " + cmd + " -delim : ", svcOut, svcErr, COMMAND_TIMEOUT);
                                copyOutput(svcOut, to);
                                if (rc != 0)
                                    continue;
                               
                                if (psc) {
                                    ArrayList<String> vdiskIds = getLeadingNumericColonDelimitedIds(svcOut);
                                    if( !vdiskIds.isEmpty() )
                                        processlsvdisk( runner, vdiskIds, to);
                                }
                            }
                            else if ("lsmdisk".equals(cmd))
                            {
                                // write out a header
                                to.write( ("\nSVC Command: " + cmd + " ->" + "\n").getBytes());

                                rc = commandWrapper(host, "svcinfo " + cmd + " -delim : ", svcOut, svcErr, COMMAND_TIMEOUT);
                                copyOutput(svcOut, to);
                                if (rc != 0)
                                    continue;
                              
                                if (psc)
                                {
                                    ArrayList<String> mdiskIds = getLeadingNumericColonDelimitedIds(svcOut);
                                    if( !mdiskIds.isEmpty() )
                                        processlsmdisk( runner, mdiskIds, to);
                                }
                            }
                            else if ("lsiogrp".equals(cmd))
                            {
                                // write out a header
                                to.write( ("\nSVC Command: " + cmd + " ->" + "\n").getBytes());

                                rc = commandWrapper(host, "svcinfo " + cmd + " -delim : ", svcOut, svcErr, COMMAND_TIMEOUT);
                                copyOutput(svcOut, to);
                                if (rc != 0)
                                    continue;
                              
                                if (psc)
                                {
                                    ArrayList<String> iogrpIds = getLeadingNumericColonDelimitedIds(svcOut);
                                    if( !iogrpIds.isEmpty() )
                                        processlsiogrp( runner, iogrpIds, to);
                                }
                            }
                            else if ("lsfcmap".equals(cmd))
                            {
                                    // write out a header
                                    to.write( ("\nSVC Command: " + cmd + " ->" + "\n").getBytes());

                                    rc = commandWrapper(host, "svcinfo " + cmd + " -delim : ", svcOut, svcErr, COMMAND_TIMEOUT);
                                    copyOutput(svcOut, to);
                                    if (rc != 0)
                                        continue;
                                 
                                    if (psc)
                                    {
                                        ArrayList<String> fcmapIds = getLeadingNumericColonDelimitedIds(svcOut);
                                        if (!fcmapIds.isEmpty())
                                            processlsfcmap( runner, fcmapIds, to);
                                    }
                            }
                            else if ("lscontroller".equals(cmd))
                            {
                            	
                                // write out a header
                                to.write( ("\nSVC Command: " + cmd + " ->" + "\n").getBytes());

                                rc = commandWrapper(host, "svcinfo " + cmd + " -delim : ", svcOut, svcErr, COMMAND_TIMEOUT);
                                copyOutput(svcOut, to);
                                if (rc != 0)
                                    continue;
                         
                                // lscontroller children are fetched whether or not psc is set, one
                                // detailed lscontroller call per controller id.
                                ArrayList<String> controllerIds = getLeadingNumericColonDelimitedIds(svcOut);
                                if (!controllerIds.isEmpty())
                                    processlscontroller( runner, controllerIds, to);
                                
                            }
                            else if ("lsenclosure".equals(cmd)) 
                            {
                                // Unlike the branches above, lsenclosure and lsdrive write the
                                // header and output only when the command exits 0, so a failed
                                // command leaves nothing in the report for that listing.
                                rc = commandWrapper(host, "svcinfo " + cmd + " -delim : ", svcOut, svcErr, COMMAND_TIMEOUT);
                                if (rc == 0)
                                {
                                	// write out a header
                                	to.write( ("\nSVC Command: " + cmd + " ->" + "\n").getBytes());
                                	copyOutput(svcOut, to);
                                    ArrayList<String> encIds = getLeadingNumericColonDelimitedIds(svcOut);
                                    if(!encIds.isEmpty())
                                    {
                                        processlsenclosure(runner, encIds, to);
                                    }
                                }
                               
                            }
                            else if ("lsdrive".equals(cmd))
                            {
                            	// lsdrive runs only when psc is set; otherwise this iteration just
                            	// creates and then deletes its temp files.
                            	if (psc)
                            	{
	                                rc = commandWrapper(host, "svcinfo " + cmd + " -delim : ", svcOut, svcErr, COMMAND_TIMEOUT);
	                                if (rc == 0)
	                                {
		                                // write out a header
		                                to.write( ("\nSVC Command: " + cmd + " ->" + "\n").getBytes());

		                                copyOutput(svcOut, to);
		                                ArrayList<String> driveIds = getLeadingNumericColonDelimitedIds(svcOut);
		                                if(!driveIds.isEmpty())
		                                {
		                                    processlsdrive(runner, driveIds, to);
		                                }
	                                }
                            	}
                            }
                            else
                            {
                                // Every listing without its own branch ends here: on success the
                                // header and the output, on failure the header and "Command
                                // execution error" without any of the captured output.
                                String realCommand = "svcinfo " + cmd + " -delim : ";
                                rc = commandWrapper(host, realCommand, svcOut, svcErr, COMMAND_TIMEOUT);
                                // check the exit value, return code of 0 means it succeeded
                                if (rc == 0)
                                {
                                    // success
                                    // log the successful run
                                    to.write( ("\nSVC Command: svcinfo " + cmd + " -delim : ->" + "\n").getBytes());
                                    copyOutput(svcOut, to);
                                }
                                else
                                {
                                    // failure
                                    // log the failed run
                                    to.write( ("\nSVC Command: svcinfo " + cmd + " -delim : ->" + "\n").getBytes());
                                    to.write( ("Command execution error\n").getBytes());
                                }
                            }
                        }
                        catch (CollectionTimeoutException e)
                        {
                            // Timeouts are rethrown so the outer catch ends the whole loop at
                            // once; the generic catch below would otherwise log them and go on to
                            // the next command.
                            throw e;
                        }
                        catch (Exception e)
                        {
                            // Other failures, such as a write error on the report, are logged with
                            // a stack trace, a failure line is written, and runner is replaced by
                            // a fresh key-file runner before the next command.
                            Logger.error(thisMethod, "Exception running " + cmd + " on: " + host);
                            Logger.error(thisMethod, e.toString());
                            LOG_EXCEPTION_STACKTRACE(e);
                            to.write( ("command execution failure\n\n").getBytes());

                            if (null == runner)
                            {
                                Logger.info(thisMethod, "the command runner was null!");
                                continue;
                            }

                            Logger.info(thisMethod, "Reset the SshCommandRunner");
                            runner.close();
                            runner = new SshCommandRunner();
                            runner.setAddressString(host);
                            runner.setUser("admin");
                            runner.setKeyfile(keyFilePath);
                            runner.setKeyfilePassword(passphrase);
                            
                        }
                        finally
                        {
                            svcOut.delete();
                            if (svcErr.exists() && svcErr.length() == 0)
                            {
                                // empty output
                                svcErr.delete();
                            }
                        }
                    }

                    // The serial stored on target comes from a separate lsenclosure query in
                    // runSerialCommand, and a null or blank result becomes "Unknown"; this
                    // overwrites any serial that getTypeSerialn placed on target during the loop.
                    String _serial = runSerialCommand();
                    if (_serial == null || _serial.trim().equals(""))
                    {
                        _serial = "Unknown";
                    }
                    target.setSerial(_serial);
                    
                    // The snap runs only for svc targets with psc set, and only when lsnodevpd
                    // produced machine_type or serial; getSvcSnap puts both into the local file
                    // name.
                    if (psc && svc) {
                        if (machine_type == null && serial == null) {
                            Logger.error(thisMethod, "Skipping SVC snap - null type/serial");
                        }
                        else
                        {
                            // Cleared so names from an earlier collect on this instance are not
                            // reused; getSvcSnap fills both, and it returns 0 only after
                            // snapSourceFile has been parsed from the snap output, which is the
                            // only case in which fetchSnapFile is called.
                            snapSourceFile = null;
                            snapLocalFile = null;
                            Thread ddd = new DotDotDotThread();
                            ddd.start();

                            try
                            {
                                if (0 == getSvcSnap(host, keyFilePath, passphrase, to, machine_type, serial))
                                {
                                    fetchSnapFile(host, keyFilePath, passphrase, snapSourceFile, snapLocalFile);
                                }
                            }
                            finally
                            {
                                // Interrupted in finally so the DotDotDotThread stops whether the
                                // snap and the transfer succeed, fail or throw.
                                ddd.interrupt();
                            }
                        }
                    } else {
                        Logger.info(thisMethod, "Skipping SVC snap - extended service data (PSC) collection not enabled");
                    }
                            
                }
                else
                {
                    Logger.error(thisMethod, "Cannot connect to system at: " + host);
                    to.write( ("Cannot connect to SVCCollector system at " + host + "\n").getBytes());
                    String emitee = Messages.sprintf(Messages.MDC_NO_CONNECT, host);
                    System.out.print(emitee);
                }

            }
            else
            {
                Logger.error(thisMethod, "Cannot ping to system at: " + host);
                to.write( ("Cannot ping to SVCCollector system at " + host + "\n").getBytes());
                System.out.print(Messages.sprintf(Messages.MDC_NO_PING, host));
            }

        }
        catch (CollectionTimeoutException e)
        {
            // Do nothing, the timeout is handled in the finally block
        }
        catch (Exception e)
        {
            Logger.error(thisMethod, e.toString());
        }
        finally
        {
            // Runs on every path out of the try, including a CollectionTimeoutException thrown by
            // commandWrapper and the early return when temp files cannot be created.
            disrupter.checkAndHandleTimeout(thisMethod);
        }
        System.out.println();

        try
        {
            to.close();
        }
        catch (IOException e)
        {
            Logger.error(thisMethod, "exception writing report trailer: "
                         + e.toString());
        }

        // Returns the latest value of rc: 0 when ping or authentication failed, since those paths
        // only log, and otherwise, after a full pass, the exit code of the last listing run
        // through commandWrapper.
        return rc;
    }

    /**
     * @return
     */
    @Override
    public int updateMTMS()
    {
        // Refreshes only target's serial through runSerialCommand, after ping and authentication
        // succeed; rc is never changed, so the result is always 0 and failures show only in the
        // log. runSerialCommand does not use commandWrapper, so no CollectionState is needed here.
        String thisMethod = "SVCCollector.updateMTMS";
        int rc = 0;

        SshCommandRunner runner = new SshCommandRunner();
        runner.setAddressString(host);
        if(svc)
        {
	        runner.setUser("admin");
	        runner.setKeyfile(keyFilePath);
	        runner.setKeyfilePassword(passphrase);
        }
        else
        {
	        runner.setUser("admin");
	        runner.setUser(userid);
	        runner.setPassword(password);
        }

        try
        {
            if (0 == pingTest(host))
            {
                if (0 == authenticationTest(runner))
                {
                    // The local serial shadows the field of the same name, so this.serial and
                    // machine_type keep their values; only target is updated.
                    String serial = runSerialCommand();
                    if (serial == null || serial.trim().equals(""))
                    {
                        serial = "Unknown";
                    }
                    target.setSerial(serial);

                }
                else
                {
                    Logger.error(thisMethod, "Cannot connect to system at: " + host);
                }

            }
            else
            {
                Logger.error(thisMethod, "Cannot ping to system at: " + host);
            }

        }
        catch (Exception e)
        {
            Logger.error(thisMethod, e.toString());
        }

        return rc;
    }

    /**
     * Opens its own SSHProtocol session with the same credentials as commandWrapper, does not
     * consult collectionState, and gives the command five minutes. Returns null on a nonzero exit,
     * on an exception, or when no row qualifies.
     */
    private String runSerialCommand() {
        String thisMethod = "SVCCollector.runSerialCommand";
        
        String serial = null;
        SSHProtocol ssh = null;
        int timeout = 5*60*1000;  // 5 minutes
        RemoteProcess rp = null;
        BufferedReader br = null;
        
        if(svc)
        {
	        ssh = new SSHProtocol (new File(keyFilePath), "admin", passphrase.getBytes(), host);
        }
        else
        {
	        ssh = new SSHProtocol (userid, password.getBytes(), host);
        }
        
        try {
            ssh.setForceRestrictedShellMode(true);
            ssh.beginSession();
            ssh.setInternalRunTimeout(timeout);
            
            rp = ssh.exec("svcinfo lsenclosure -delim ,");
            // Closes the remote process's input before waitFor, so the command sees end of input.
            rp.getOutputStream().close();
            rp.waitFor();
            
            int rc = rp.exitValue();
            if(rc != 0) return null;
            
            InputStreamReader isr = new InputStreamReader( rp.getInputStream() ) ;
            br = new BufferedReader( isr ) ;
            // The first line is read and discarded before the loop, so it is never tested as a
            // data row.
            String line = br.readLine();
            while ((line = br.readLine()) != null) {
                String []field = line.split(",");
                // A row qualifies when it has at least eight comma-separated fields and the third
                // is exactly "control"; the eighth, trimmed, is the serial. For
                // "1,online,control,yes,0,grp,1234-ABC,SN01,x" index 2 is "control" and index 7 is
                // "SN01". Only the first matching row counts.
                if (field.length >= 8 && field[2].equals("control")) {
                    serial = field[7].trim();
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(thisMethod, "Error getting serial number for :" + host + ". " + e.getMessage());
        } finally {
            if (br != null) {
              try {
                br.close();
              } catch (IOException e) {
                Logger.error(thisMethod, e.getMessage());
              }
            }
            if (rp != null) {
                rp.destroy();
            }
            if (ssh != null) {
                ssh.endSession();
            }
        }
        return serial;
    }
    
    /**
     * Runs only while serial and machine_type are both null; once it has run, serial holds at
     * least "Unknown", so later lsnodevpd outputs in the same run are not parsed. At the end both
     * values are written to target.
     */
    private void getTypeSerialn(File svcOut)
    {
        if(serial == null && machine_type == null)
        {
            String thisMethod = "SVCCollector.getTypeSerialn";
            BufferedReader br = null;
            try
            {

                br = new BufferedReader(new FileReader(svcOut));
                String strLine = "";
                // Defaults, so serial stays "Unknown" when no system_serial_number line exists,
                // and machine_type stays "Unknown" unless a system_product line resets it.
                serial = "Unknown";
                machine_type = "Unknown";
                while ((strLine = br.readLine()) != null)
                {
                    strLine = strLine.trim();
                    // Lines are split on every colon, so labelValueLine[1] is only the text
                    // between the first and second colon; startsWith lets labels with extra
                    // trailing characters match as well.
                    String labelValueLine[] = strLine.trim().split(":");
                    if ((labelValueLine.length > 1) && labelValueLine[0].startsWith("system_serial_number"))
                    {
                        serial = labelValueLine[1];
                    }
                    else if((labelValueLine.length > 1) && labelValueLine[0].startsWith("system_product"))
                    {   
                    	
                        machine_type = null;
                        // For a system_product value "abc [1234-XY]", splitting on "[" gives "abc
                        // " and "1234-XY]", splitting that on "]" gives "1234-XY", and its first
                        // four characters, "1234", become machine_type. With no "[" in the value
                        // machine_type stays null. Fewer than four characters inside the brackets
                        // make substring throw; the catch logs it and target is not updated.
                        String nextStep[] = labelValueLine[1].split("\\[");
                        if (nextStep.length > 1)
                        {
                        	if(nextStep[1] != null)
                        	{
	                            nextStep = nextStep[1].split("\\]");
	                            if (nextStep.length > 0) machine_type = nextStep[0].substring(0, 4);
                        	}
                        }

                    }

                }
                target.setSerial(serial);
                target.setMachineType(machine_type);

            }
            catch (Exception e)
            {
                Logger.error("SVCCollector.getTypeSerialn", e.toString());
            }
            finally
            {
                if (br != null)
                {
                    try
                    {
                        br.close();
                    }
                    catch (IOException e)
                    {
                        Logger.error("SVCCollector.getTypeSerialn", e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * snapSourceFile is the remote path parsed from the svc_snap output and snapLocalFile the
     * local archive path; both are set by getSvcSnap and read by collect when it calls
     * fetchSnapFile.
     */
    String snapSourceFile = null;
    String snapLocalFile = null;

    /**
     * Prepares supportDataLocation, builds the local file name, then runs svc_snap -c through
     * generateSnapFile until the last output line carries the marker. Returns 0 only after the
     * marker was found and all output lines were written to the report; the host and credentials
     * come from the parameters, not the fields.
     */
    private int getSvcSnap(String host, String keyFile, String passphrase, FileOutputStream to, String theType, String theSerial)
    {
        String thisMethod = "SVCCollector.getSvcSnap";

        int rc = -1;

        // delete all non-.gz files in the top level directory
        File directory = new File(supportDataLocation);
        // Deleting every entry whose path does not end in ".gz" keeps earlier snap archives while
        // clearing other files; subdirectories are attempted too, and a failed delete or an
        // IOException only logs a warning.
        if (directory.exists() && directory.isDirectory())
        {
            File files[] = directory.listFiles();
            for (File file : files)
            {
                try
                {
                    if (!file.getCanonicalPath().endsWith(".gz"))
                    {
                        if (!file.delete())
                        {
                            Logger.warn(thisMethod, "Failed to delete "
                                        + file.getCanonicalPath());
                        }
                    }
                    else
                    {
                        Logger.info(thisMethod, "Not deleting: "
                                    + file.getCanonicalPath());
                    }
                }
                catch (IOException e)
                {
                    Logger.warn(thisMethod,
                                "Exception deleting prior SVC support file: " + e.toString());
                }
            }
        }
        else
        {
            Logger.info(thisMethod, supportDataLocation
                        + " does NOT exist");
            if (new File(supportDataLocation).mkdir())
            {
                System.out.println("Directory: "
                                   + supportDataLocation
                                   + " successfully created");
            }
        }

        Logger.info(thisMethod, "Initiating SVC snap collection");
        // svc_snap -c generates snap and creates tarball
        // server returns "Snap data collected in <svc_filename>"
        // the tarball is then copied to the supportDataLocation directory

        String project = SMCLI.getProject();
        // Epoch seconds make the name unique per second. With project "P", theType "1234",
        // theSerial "SN01" and epoch 1000 the path is supportDataLocation +
        // "/SVC_SNAP.P.svc.1234.SN01.1000.tar.gz"; a null type or serial appears as the text
        // "null".
        String epoch = String.valueOf(System.currentTimeMillis() / 1000);
        
        snapLocalFile = supportDataLocation + "/SVC_SNAP." + project + ".svc." + theType + "." + theSerial + "."
                + epoch + ".tar.gz";

        // Generate the svc_snap tarball on the server end then 
        // copy it to the supportDataLocation here
        try
        {
            // Header is written before the snap starts, so the report shows the attempt even if
            // every try fails; a write failure here returns -1 without starting the snap.
            to.write("\nSVC Command: svc_snap -c ->\n".getBytes());
        }
        catch (Exception e)
        {
            Logger.error(thisMethod,
                "exception writing to output file: " + e.toString());
            return -1;
        } 
        // this is the loop where we are trying to get the snap location in the
        // ArrayList:snapResult
        int retries = 2;
        // retries starts at 2 and the test is 0 != retries--, so the body runs with retries at 2,
        // 1 and 0: three attempts at most, and only the first logs no retry message.
        do
        {
            if(retries != 2) Logger.info(thisMethod, "Retrying getSvcSnap()");
            
            ArrayList<String> snapResult = new ArrayList<String>();
            
            snapResult = generateSnapFile(host, keyFile, passphrase);

            String marker = "Snap data collected in";
            // An empty result, as after a connection failure, moves straight on to the next
            // attempt, as does a last line without the marker.
            if (snapResult.size() > 0)
            {
                String lastLine = snapResult.get(snapResult.size() - 1);
                if (lastLine.contains(marker))
                {
                    // Everything after the marker is kept, including the separating space: "Snap
                    // data collected in /dumps/s.tgz" yields " /dumps/s.tgz", which newGetFile
                    // later appends to "scp -f ".
                    snapSourceFile = lastLine.substring(lastLine.indexOf(marker) + marker.length());
                    Logger.info(thisMethod, "Successfully collected snap data in " + snapSourceFile);
                    try
                    {
                        // write out the stdout. Basically, the location of the snapfile
                        for (int line = 0; line < snapResult.size(); line++)
                        {
                            // All output lines, not only the last, go to the report; a write
                            // failure ends the attempts with -1 even though the snap was produced.
                            to.write((snapResult.get(line) + "\n").getBytes());
                        }
                        rc = 0;
                        break;
                    }
                    catch (Exception e)
                    {
                        Logger.error(thisMethod, "exception writing to output file: " + e.toString());
                        rc = -1;
                        break;
                    }                           
                }
                else
                {
                    Logger.warn(thisMethod, "Failed to find snap marker in: \""+ lastLine + "\"");
                }
            }            
        } while(0 != retries--);

        // On failure one failure line is added to the report, and collect then does not call
        // fetchSnapFile.
        if (rc != 0)
        {
            try
            {
                Logger.error(thisMethod, "Could not successfully get snap location");
                to.write("\ncommand execution failure\n".getBytes());
            }
            catch (Exception e)
            {
                Logger
                    .error(thisMethod,
                           "exception writing to output file: "
                               + e.toString());
            }
        }

        return rc;
    }

    /**
     * Downloads the snap with newGetFile, giving each attempt two minutes before a Disrupter
     * interrupts this thread. retries starts at 9 and the test is 0 != retries--, so there are at
     * most ten attempts; failures are only logged.
     */
    private int fetchSnapFile(String host, String keyFile, String passphrase, String snapSourceFile, String snapLocalFile)
    {
        String thisMethod = "SVCCollector.fetchSnapFile";

        int rc = -1;

        // Copy the snap tarball from the server to the local file
        
        int retries = 9;

        do {
            if(retries != 9) Logger.info(thisMethod, "Retrying getSvcSnap()");
            
            // A new Timer per attempt, cancelled in finally, so the interrupt fires only when that
            // attempt overruns its two minutes.
            Timer timer = new Timer();            
            try
            {
                // wait 2 minutes for the transfer to complete
                timer.schedule (new Disrupter(Thread.currentThread()), 120000);

                // newGetFile catches its own exceptions and returns -1, so the retry is driven by
                // its return code; an interrupt from the timer surfaces inside its receive loop as
                // an InterruptedException that it logs.
                if (0 != newGetFile(host, keyFile, passphrase, snapSourceFile, snapLocalFile))
                {
                    // error getting the file
                }
                else
                {
                    rc = 0;
                    break;
                }

            }
            catch (Exception e)
            {
                Logger.error(thisMethod, "Exception xferring snap file");
                Logger.error(thisMethod, e.toString());
            }
            finally {
                timer.cancel();
            }
        } while(0 != retries--);
        
        return rc;
    }

    /**
     * Receiving side of scp over a JSch exec channel running "scp -f <remoteFile>": it sends a
     * zero byte to ask for the file, reads the "C" header with mode, size and name, acknowledges
     * it, copies exactly that many bytes into localFile, then reads the sender's status and
     * acknowledges it. Login is always as admin with host key checking off; every exception is
     * logged and ends the method.
     */
    private static int newGetFile(String host, String keyFile, String passphrase, String remoteFile, String localFile)
    {
        String thisMethod = "SVCCollector.getFile";
        Logger.info(thisMethod, "copy "+remoteFile+" to "+localFile);

        JSch jsch = new JSch();
        FileOutputStream fos = null;
        int rc = -1;
        Channel channel = null;
        Session session = null;

        try
        {
            jsch.addIdentity(keyFile, passphrase);
            session = jsch.getSession("admin", host);
            session.setConfig("StrictHostKeyChecking", "false");
            session.connect();

            String command = "scp -f "+remoteFile;
            channel = session.openChannel("exec");
            ((ChannelExec)channel).setCommand(command);

            // get I/O streams for remote scp
            OutputStream out = channel.getOutputStream();
            InputStream in = channel.getInputStream();

            channel.connect();

            byte[] buffer = new byte[4096];

            // send '\0'
            buffer[0] = 0;
            // The remote scp waits for this first zero byte before it sends the file header.
            out.write(buffer, 0, 1);
            out.flush();

            // checkAck returns the first byte; 'C' starts a single-file header. Any other value,
            // such as 0, an error code or -1, skips the transfer and leaves rc at -1.
            int c=checkAck(in);
            if(c == 'C')
            {
                // After 'C' the header is mode, size and name separated by spaces and ended by a
                // newline; the five bytes read next are a four-digit mode plus its space, and they
                // are ignored.
                long filesize;

                // read '0644 '
                in.read(buffer, 0, 5);

                filesize = 0L;
                for(;;)
                {
                    if(in.read(buffer, 0, 1) < 0)
                    {
                        // error
                        throw new FileNotFoundException("e_RemoteReadError"+remoteFile);
                    }
                    if(buffer[0] == ' ')
                    {
                        break;
                    }
                    // Size digits are accumulated until the space: "2048 " gives 2, 20, 204, 2048.
                    // End of stream before the space throws FileNotFoundException, which the catch
                    // below logs.
                    filesize = filesize * 10L + (buffer[0] - '0');
                }

                // read the file name
                for(int i = 0; ; i++)
                {
                    // Name bytes are read one at a time up to the newline and then ignored,
                    // because the local name comes from localFile.
                    in.read(buffer, i, 1);
                    if(buffer[i] == (byte)0x0a)
                    {
                        // found eol
                        break;
                    }
                }

                // send '\0'
                buffer[0] = 0;
                // Acknowledging the header tells the sender to start the file data.
                out.write(buffer, 0, 1);
                out.flush();

                // start of receive loop
                fos = new FileOutputStream(localFile);
                int len;
                while(true)
                {
                    // Thread.interrupted() both tests and clears the flag, so a Disrupter firing
                    // during the transfer ends this loop with an InterruptedException that the
                    // catch below logs.
                    if(Thread.interrupted())
                    {
                        throw new InterruptedException("filesize remains: "+filesize);
                    }
                    // Each read asks for at most the buffer size or what is left: for 10000 bytes
                    // the requests are 4096, 4096 and 1808, and a short read just repeats the
                    // loop. End of stream before filesize reaches 0 leaves rc at -1.
                    if(buffer.length<filesize) { len=buffer.length; }
                    else { len=(int)filesize; }
                    len=in.read(buffer, 0, len);
                    if(len<0)
                    {
                        // error
                        break;
                    }
                    fos.write(buffer, 0, len);
                    filesize-=len;
                    if(filesize==0L) {
                        rc = 0;
                        break;
                    }
                }
                fos.flush();
                fos.close();
                fos=null;

                // After the data the sender sends one status byte, read by checkAck; anything but
                // 0 is thrown as a ConnectException and logged by the catch below.
                if(checkAck(in)!=0)
                {
                    throw new ConnectException("filesize remains: "+filesize);
                }

                // send '\0'
                buffer[0] = 0;
                // This last zero byte acknowledges the sender's status and ends the exchange.
                out.write(buffer, 0, 1);
                out.flush();
            }
        }
        catch (Exception e)
        {
            Logger.error(thisMethod, e.toString());
        }
        finally
        {
            if (fos != null)
            {
                closeQuietly(fos);
            }
            if (channel != null)
            {
                channel.disconnect();
            }
            if (session != null)
            {
                session.disconnect();
            }
        }
        return rc;
    }

    /**
     * For codes 1 and 2 the message that follows, up to a newline or end of stream, is read and
     * logged before the code is returned. Any other byte, such as the 'C' of a file header, is
     * returned at once and the rest of that line stays in the stream for the caller.
     */
    private static int checkAck(InputStream in) throws IOException
    {
        String thisMethod = "SVCCollector.checkAck";
        int b=in.read();
        // b may be 0 for success,
        //          1 for error,
        //          2 for fatal error,
        //          -1
        if(b==0) return b;
        if(b==-1) return b;

        if(b==1 || b==2)
        {
            StringBuffer sb=new StringBuffer();
            int c;
            do
            {
                c=in.read();
                sb.append((char)c);
            }
            while(c!='\n' && c!=-1);
            if(b==1)
            { // error
                Logger.error(thisMethod, sb.toString());
            }
            if(b==2)
            { // fatal error
                Logger.error(thisMethod, sb.toString());
            }
        }
        return b;
    }

    // This function runs commands like 'svcinfo lsnodevpd <nodeid>' where the <nodeid> must be appended to the command

    private void processChildCommand(SshCommandRunner runner, String command, String childId, FileOutputStream to) throws IOException
    {
        // command ends with a space and childId is appended, so "svcinfo lsnodevpd -delim : " with
        // id "2" runs "svcinfo lsnodevpd -delim : 2", and its second word, "lsnodevpd", names the
        // temp files. A nonzero exit becomes an IOException, so the catch writes "command
        // execution failure" under the header and the caller goes on with the next child.
        String thisMethod = "SVCCollector.processChildCommand";
        String host = runner.getAddressString();

        // Declared here so that the finally block can clean them up
        File svcOut = null;
        File svcErr = null;

        String currentCommand = command + childId;
        String shortCommand = command.split(" ")[1];

        try {
            // Create temporary output files to hold the data
            svcOut = File.createTempFile("SVC." + host + "." + shortCommand + "." + childId + ".Out", null);
            svcErr = File.createTempFile("SVC." + host + "." + shortCommand + "." + childId + ".Err", null);

            // write out a header
            to.write( ("\nSVC Command: " + currentCommand + " ->" + "\n").getBytes());

            // CollectionTimeoutException is unchecked and the catch below takes any Exception, so
            // a timeout during child listings is recorded as a child failure; it reaches collect's
            // outer handler only when the main loop next calls commandWrapper itself.
            int rc = commandWrapper(host, currentCommand, svcOut, svcErr, COMMAND_TIMEOUT);
            if (rc != 0)
                throw new IOException("Command execution failed.");

            // Only non-empty lsnodevpd output is handed to getTypeSerialn; in both branches the
            // output is copied to the report.
            if (command.contains("lsnodevpd") &&
                svcOut.length() > 0)
            {
                // If you have already got a type and serial, don't over-write it
                getTypeSerialn(svcOut);
                copyOutput(svcOut, to);
            }
            else
            {
                copyOutput(svcOut, to);
            }
        }
        catch (Exception e)
        {
            Logger.error("SVCCollector.processChildCommand",
                         "Exception running " + currentCommand + " on: " + host);
            to.write( ("command execution failure\n\n").getBytes());
            return;
        }
        finally
        {
            if (svcOut != null)
            {
                svcOut.delete();
            }
            if (svcErr != null && svcErr.exists() && svcErr.length() == 0)
            {
                // empty output
                svcErr.delete();
            }
        }

    }

    /**
     * One lsnodevpd call per node id, in the order the ids appeared in the lsnode output.
     */
    private void processlsnode(SshCommandRunner runner, ArrayList<String> nodeIds, FileOutputStream to) throws IOException
    {

        for (int i = 0; i < nodeIds.size(); ++i)
        {
        	processChildCommand(runner, "svcinfo lsnodevpd -delim : ", nodeIds.get(i), to);
        }
    }

    /**
     * One detailed lscluster call per id taken from the lscluster summary.
     */
    private void processlscluster(SshCommandRunner runner, ArrayList<String> clusterIds, FileOutputStream to) throws IOException
    {

        for (int i = 0; i < clusterIds.size(); ++i)
        {
        	processChildCommand(runner, "svcinfo lscluster -delim : ", clusterIds.get(i), to);
        }
    }
    
    /**
     * Three child listings per host id, in the order lshost, lshostiogrp, lshostvdiskmap, so each
     * host's details stay together in the report.
     */
    private void processlshost(SshCommandRunner runner, ArrayList<String> hostIds, FileOutputStream to) throws IOException
    {

        for (int i = 0; i < hostIds.size(); ++i)
        {
            processChildCommand(runner, "svcinfo lshost -delim : ", hostIds.get(i), to);
            processChildCommand(runner, "svcinfo lshostiogrp -delim : ", hostIds.get(i), to);
            processChildCommand(runner, "svcinfo lshostvdiskmap -delim : ", hostIds.get(i), to);
        }
    }

    /**
     * Seven child listings per vdisk id; with n vdisks this opens 7n SSH sessions, each bounded by
     * COMMAND_TIMEOUT, which all count against the whole-collection timeout.
     */
    private void processlsvdisk(SshCommandRunner runner, ArrayList<String> vdiskIds, FileOutputStream to) throws IOException
    {

        for (int i = 0; i < vdiskIds.size(); ++i)
        {
            processChildCommand(runner, "svcinfo lsvdisk -delim : ", vdiskIds.get(i), to);
            processChildCommand(runner, "svcinfo lsvdiskcopy -delim : ", vdiskIds.get(i), to);
            processChildCommand(runner, "svcinfo lsvdiskdependentmaps -delim : ", vdiskIds.get(i), to);
            processChildCommand(runner, "svcinfo lsvdiskextent -delim : ", vdiskIds.get(i), to);
            processChildCommand(runner, "svcinfo lsvdiskfcmappings -delim : ", vdiskIds.get(i), to);
            processChildCommand(runner, "svcinfo lsvdiskhostmap -delim : ", vdiskIds.get(i), to);
            processChildCommand(runner, "svcinfo lsvdiskmember -delim : ", vdiskIds.get(i), to);
        }
    }

    /**
     * lsmdisk runs for every target; the free-extent, extent and member listings run only for svc
     * targets.
     */
    private void processlsmdisk(SshCommandRunner runner, ArrayList<String> mdiskIds, FileOutputStream to) throws IOException
    {

        for (int i = 0; i < mdiskIds.size(); ++i)
        {
            processChildCommand(runner, "svcinfo lsmdisk -delim : ", mdiskIds.get(i), to);
            
            // the following commands are run only for SVC targets
            if(svc)
            {
            	processChildCommand(runner, "svcinfo lsfreeextents -delim : ", mdiskIds.get(i), to);
            	processChildCommand(runner, "svcinfo lsmdiskextent -delim : ", mdiskIds.get(i), to);
            	processChildCommand(runner, "svcinfo lsmdiskmember -delim : ", mdiskIds.get(i), to);
            }
           
        }
    }

    /**
     * Two child listings per iogrp id: the detailed lsiogrp, then lsiogrphost.
     */
    private void processlsiogrp(SshCommandRunner runner, ArrayList<String> iogrpIds, FileOutputStream to) throws IOException
    {

        for (int i = 0; i < iogrpIds.size(); ++i)
        {
            processChildCommand(runner, "svcinfo lsiogrp -delim : ", iogrpIds.get(i), to);
            processChildCommand(runner, "svcinfo lsiogrphost -delim : ", iogrpIds.get(i), to);
        }
    }

    /**
     * Two child listings per fcmap id: the detailed lsfcmap, then lsfcmapprogress.
     */
    private void processlsfcmap(SshCommandRunner runner, ArrayList<String> fcmapIds, FileOutputStream to) throws IOException
    {

        for (int i = 0; i < fcmapIds.size(); ++i)
        {
            processChildCommand(runner, "svcinfo lsfcmap -delim : ", fcmapIds.get(i), to);
            processChildCommand(runner, "svcinfo lsfcmapprogress -delim : ", fcmapIds.get(i), to);
        }
    }
    
    /**
     * One detailed lscontroller call per controller id.
     */
    private void processlscontroller(SshCommandRunner runner, ArrayList<String> controllerIds, FileOutputStream to) throws IOException
    {

        for (int i = 0; i < controllerIds.size(); ++i)
        {
            processChildCommand(runner, "svcinfo lscontroller -delim : ", controllerIds.get(i), to);
        }
    }
    
    /**
     * One detailed lsenclosure call per enclosure id.
     */
    private void processlsenclosure(SshCommandRunner runner, ArrayList<String> encIds, FileOutputStream to) throws IOException
    {
        
        for (int i = 0; i < encIds.size(); ++i)
        {
        	String encId = encIds.get(i);
            processChildCommand(runner, "svcinfo lsenclosure -delim : ", encId, to);
        }
    }
    
    /**
     * One detailed lsdrive call per drive id.
     */
    private void processlsdrive(SshCommandRunner runner, ArrayList<String> driveIds, FileOutputStream to) throws IOException
    {
        
        for (int i = 0; i < driveIds.size(); ++i)
        {
        	String driveId = driveIds.get(i);
            processChildCommand(runner, "svcinfo lsdrive -delim : ", driveId, to);
        }
    }

    /**
     * Returns the first field of each line that starts with digits followed by a colon, in file
     * order and with duplicates kept; a header such as "id:name:..." does not match. For
     * "12:node1:online" the id is "12". A missing or empty file gives an empty list, and a read
     * error logs and returns the ids found so far.
     */
    private ArrayList<String> getLeadingNumericColonDelimitedIds(File lsnodes) {
        String thisMethod = "SVCCollector.processlscluster";
        Pattern pattern = Pattern.compile("^(\\d*):");
        boolean matchFound;
        ArrayList<String> clusterIds = new ArrayList<String>();

        if (lsnodes.exists() && lsnodes.length() > 0) {

            BufferedReader from = null;
            try {
                from = new BufferedReader(new FileReader(lsnodes));
                String currentLine = "";
                while ( (currentLine = from.readLine()) != null) {
                    matchFound = pattern.matcher(currentLine).find();
                    if (!matchFound)
                        continue;

                    String clusterId = currentLine.split(":")[0];
                    clusterIds.add(clusterId);
                }
            } catch (IOException e) {
                Logger.error(thisMethod,"exception accessing command results file: " + e.toString());
            } finally {
                if (from != null) {
                    try {
                        from.close();
                    } catch (IOException e) {
                        Logger.error("SVCCollector.getLeadingNumericColonDelimitedIds", e.getMessage());
                    }
                }
            }
        }
        return clusterIds;
    }

    /**
     * Works like getLeadingNumericColonDelimitedIds but accepts hexadecimal digits:
     * "00000200A0B1:clusterA:..." yields "00000200A0B1", while the header "id:name:..." is skipped
     * because "i" is not a hex digit.
     */
    private ArrayList<String> getClusterIds(File lsccluster) {
        String thisMethod = "SVCCollector.processlscluster";
        Pattern pattern = Pattern.compile("^([0-9a-fA-F]*):");
        boolean matchFound;
        ArrayList<String> clusterIds = new ArrayList<String>();

        if (lsccluster.exists() && lsccluster.length() > 0) {
            BufferedReader from = null;
            try {
                from = new BufferedReader( new FileReader(lsccluster));
                String currentLine = "";
                while ( (currentLine = from.readLine()) != null) {
                    matchFound = pattern.matcher(currentLine).find();
                    if (!matchFound)
                        continue;
                    String clusterId = currentLine.split(":")[0];
                    clusterIds.add(clusterId);
                }
            } catch (IOException e) {
                Logger.error(thisMethod,"exception accessing command results file: " + e.toString());
            } finally {
                if (from != null) {
                    try {
                        from.close();
                    } catch (IOException e) {
                        Logger.error("SVCCollector.getClusterIds", e.getMessage());
                    }
                }
            }
        }
        return clusterIds;
    }


    /**
     * This method logs a stack trace
     */
    public void LOG_EXCEPTION_STACKTRACE(Exception e)
    {
        // The whole stack trace is rendered into memory so that it reaches Logger as one trimmed
        // error entry, with an empty method name.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        e.printStackTrace(ps);
        Logger.error("", baos.toString().trim());
    }
    
    /**
     * Checks the same credential fields as collect, then pingTest, authenticationTest and
     * collectionTest in that order, printing OK or FAILED after each stage and returning the first
     * nonzero code. Codes here are 30 and 31 for a missing key path or key file, 32 for a missing
     * user ID and 33 for a missing password; runner is closed only when all three stages pass.
     */
    @Override
    public int test()
    {
        String thisMethod = "SVCCollector.test";
        String emitee = null;
        int rc = 0;

        //
        // test all necessary parameters
        //
        if(svc)
        {
        	if (keyFilePath == null)
        	{
        		System.out.println("Key file for host " + host + " is not defined. ");
        		Logger.error(thisMethod, "(30) Key file for host " + host + " is not defined.");
        		return 30;
        	}
        	if (!new File(keyFilePath).exists())
        	{
        		System.out.println("Key file for host " + host + " does not exists. ");
        		Logger.error(thisMethod, "(31) Key file for host " + host + " does not exists.");
        		return 31;
        	}
            Logger.info(thisMethod, "SVC testing: " + host);
            emitee = Messages.sprintf(Messages.MDC_SVC_connection_test, "SVC or Storwize", host);
            System.out.println("\n" + emitee);
        }
        else
        {
        	if(userid == null)
        	{
        		System.out.println("User ID for host " + host + " is not defined. ");
        		Logger.error(thisMethod, "(32) User ID for host " + host + " is not defined.");
        		return 32;
        	}
        	if(password == null)
        	{
        		System.out.println("Password for host " + host + " is not defined. ");
        		Logger.error(thisMethod, "(33) Password for host " + host + " is not defined.");
        		return 33;
        	}
            Logger.info(thisMethod, "IFS testing: " + host);
            emitee = Messages.sprintf(Messages.MDC_SVC_connection_test, "FLASH", host);
            System.out.println("\n" + emitee);
        	
        }

        if (rc != 0)
        {
            emitee = null;
            switch (rc)
            {
                case USERID_NOT_FOUND:
                    emitee = Messages.sprintf(Messages.MDC_SVC_user_not_found, host);
                    break;
                case PASSWORD_NOT_FOUND:
                    emitee = Messages.sprintf(Messages.MDC_SVC_password_not_found, host);
                    break;
                case NODE_NOT_FOUND:
                    emitee = Messages.sprintf(Messages.MDC_SVC_node_not_found, host);
                    break;
                case VERSION_NOT_FOUND:
                    emitee = Messages.sprintf(Messages.MDC_SVC_vers_not_found, host);
                    break;
                default:
                    break;
            }
            System.out.println(emitee);
            return 34;
        }

        //
        // if the parameters tested out ok, next we test for ping
        //
        rc = pingTest(host);
        emitee = Messages
            .sprintf(Messages.MDC_ping_test,
                     rc == 0 ? Messages.MDC_OK : Messages.MDC_FAILED);
        System.out.println(emitee);
        if (rc != 0)
        {
            return rc;
        }

        SshCommandRunner runner = new SshCommandRunner();
        runner.setAddressString(host);
        if(svc)
        {
	        runner.setUser("admin");
	        runner.setKeyfile(keyFilePath);
	        runner.setKeyfilePassword(passphrase);
        }
        else
        {
	        runner.setUser(userid);
	        runner.setPassword(password);
        }
        
        //
        // if the ping test succeeds, then we try to authenticate
        //
        rc = authenticationTest(runner);
        emitee = Messages
            .sprintf(Messages.MDC_authentication_test,
                     rc == 0 ? Messages.MDC_OK : Messages.MDC_FAILED);
        System.out.println(emitee);
        if (rc != 0)
        {
            return rc;
        }

        //
        // if the authentication succeeds, then we try to invoke a command
        //
        rc = collectionTest(runner);
        emitee = Messages
            .sprintf(Messages.MDC_collection_test,
                     rc == 0 ? Messages.MDC_OK : Messages.MDC_FAILED);
        System.out.println(emitee);
        if (rc != 0)
        {
            return rc;
        }

        runner.close();
        return rc;
    }

    /**
     * Runs "svcinfo lsnode" once through commandWrapper; exit 0 with non-empty output is logged as
     * success, otherwise failure_cause is filled by setFailureCauseMessage from the temp files. A
     * fresh CollectionState is created first because commandWrapper reads it on every call.
     * Returns the exit code, or COLLECTION_TEST_FAILED when the temp files cannot be created or
     * commandWrapper throws.
     */
    public int collectionTest(CommandRunnerBase runner)
    {
        String thisMethod = "SVCCollector.collectiontest";
        int rc = COLLECTION_TEST_FAILED;

        // Obtain a collection state instance
        this.collectionState = new CollectionState(host, DeviceType.SVC.getId(), Integer.valueOf(collection_timeout));

        String command = null;

        Logger.info("SVCCollector.collectiontest", "Testing: "
                    + runner.getAddressString());

        File tempOut;

        File tempErr;
        try
        {
            tempOut = File.createTempFile("SVC."
                                          + runner.getAddressString()
                                          + ".collTestOut", null);

            tempErr = File.createTempFile("SVC."
                                          + runner.getAddressString()
                                          + ".collTestErr", null);
        }
        catch (IOException e1)
        {
            Logger
                .error("SVCCollector.collectiontest",
                       "Exception creating temp output files: " + e1.toString());
            return rc;
        }
        command = "svcinfo lsnode";

        // runner is closed before the command because commandWrapper opens its own session from
        // the address and this instance's credential fields.
        runner.close();

        try
        {
            rc = commandWrapper(runner.getAddressString(), command, tempOut, tempErr, COMMAND_TIMEOUT);
        }
        catch (Exception e)
        {
            Logger.error("SVCCollector.collectiontest",
                         "Exception executing '" + command + "'"
                             + " command: ");
            LOG_EXCEPTION_STACKTRACE(e);
        }

        if (0 == rc && tempOut.exists() && tempOut.length() > 0)
        {
            // if there was no exception and we have some contents then we succeeded
            Logger.info("SVCCollector.collectiontest", "SUCCESS");
        }
        else
        {
            Logger.error("SVCCollector.collectiontest", "rc = " + rc);
            failure_cause = setFailureCauseMessage(tempErr, tempOut);
        }

        return rc;
    }

    /**
     * Runs one command after checking that collectionState is still UNINTERRUPTED, so no session
     * is opened once the collection has timed out; the CollectionTimeoutException is unchecked,
     * which is why nothing is declared. stdout goes to outFile and stderr to errFile. A nonzero
     * exit or an exception leads to one retry, and the result is the last exit code obtained, or
     * -1 if none was.
     */
    private int commandWrapper(String host, String realCommand, File outFile, File errFile, int timeout)
    {
        String thisMethod = "SVCCollector.commandWrapper";
        int rc = -1; // default

        // stop once the collection is no longer running (timed out)
        if (this.collectionState.getState() != CollectionState.UNINTERRUPTED)
            throw new CollectionTimeoutException();

        // Credentials come from this instance's fields, not from any runner: key file as admin for
        // svc, user ID and password otherwise. The same SSHProtocol object serves both attempts,
        // with beginSession and endSession around each one.
        SSHProtocol ssh = null;
        if(svc)
        {
        	ssh = new SSHProtocol (new File(keyFilePath), "admin", passphrase.getBytes(), host);
        }
        else
        {
	        ssh = new SSHProtocol (userid, password.getBytes(), host);
        }
        
        // retries starts at 1 with the test 0 != retries--, so there are at most two attempts;
        // continue jumps to that test after the finally has cancelled the timer, destroyed the
        // process and ended the session, and the break after the finally ends the loop on success.
        int retries = 1;
        RemoteProcess rp = null;
        do
        {
            if(retries != 1) Logger.info(thisMethod, "Retrying: " + realCommand);

            Timer timer = new Timer();
            try
            {
                // The timer is armed before beginSession, so connection setup counts against
                // timeout as well as the command itself.
                timer.schedule (new Disrupter(Thread.currentThread()), timeout);

                ssh.setForceRestrictedShellMode(true);
                ssh.beginSession();
                ssh.setInternalRunTimeout(timeout);

                rp = ssh.exec(realCommand);

                InputStream is = rp.getInputStream();
                InputStream es = rp.getErrorStream();
                
                // stdout is read to end of stream before waitFor; stderr is copied only after the
                // exit code has been taken.
                readInputStream(is, outFile);
                
                rp.waitFor(); // wait for command completion
                rc = rp.exitValue();

                writeToFile(es, errFile);

                if (0 != rc)
                {
                    continue; // exit will gracefully clean up
                }
            }
            catch (Exception e)
            {
                Logger.error(thisMethod, e.toString());
                continue;
            }
            finally
            {
                timer.cancel();
                if (rp != null)
                {
                    rp.destroy();
                }
                ssh.endSession();
            }
            break;
        } while(0 != retries--);

        return rc;
    }
    /**
     * Copies the stream byte by byte into file, replacing any earlier content, then closes both
     * streams; an I/O error is reported on stderr and in the log, and whatever was written so far
     * stays in the file.
     */
    private void writeToFile(InputStream is, File file){
        int c;
        DataOutputStream out = null;
        try{
            out = new DataOutputStream(new BufferedOutputStream(new java.io.FileOutputStream(file)));
            while((c= is.read()) != -1){
                out.writeByte(c);
            }
            is.close(); // need to close inputStream
            out.close(); // need to close outputStream
        } catch(java.io.IOException e){
            System.err.println("Error Writing/Reading Streams.");
            Logger.error("SVCCollector.writeToFile", e.toString());
        } finally {
            if (out != null) {
                closeQuietly(out);
            }
        }
    }

    /**
     * Timer task that interrupts the thread it was given; commandWrapper, fetchSnapFile and _main
     * each cancel their Timer in finally, so it fires only when an operation overruns. As an inner
     * class it needs an SVCCollector instance to be created, which is why _main builds one.
     */
    private class Disrupter extends TimerTask
    {
        Thread thread = null;

        public Disrupter(Thread target)
        {
            this.thread = target;
        }

        @Override
        public void run()
        {
            thread.interrupt();
        }
    }
    
    /**
     * ISO-8859-1 maps each byte to exactly one char and back, so the file receives the command's
     * bytes unchanged whatever encoding the device uses. localFile is overwritten, both streams
     * are closed in finally, and an I/O error propagates to commandWrapper, where it counts as a
     * failed attempt.
     */
    private static void readInputStream(InputStream is, File localFile) throws IOException {
        BufferedWriter bw = null;
        BufferedReader ir = null;
        try
        {
            ir = new BufferedReader( new InputStreamReader( is, "ISO-8859-1" ) ) ;
            bw = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(localFile), "ISO-8859-1" ) );
            int data;
            while ((data = ir.read()) != -1) {
                bw.write(data);
            }
            bw.flush();
        }
        finally
        {
             if (ir != null) {
              try {
                ir.close();
              } catch (IOException e) {
                Logger.error("SVCCollector.readInputStream", e.getMessage());
              }
            }
            if (bw != null) {
              try {
                bw.close();
              } catch (IOException e) {
                Logger.error("SVCCollector.readInputStream", e.getMessage());
              }
           }
        }
    }


    /**
     * Repeats the snap transfer outside of collect: 15 rounds over the listed targets, each file
     * fetched with newGetFile with up to ten attempts, since attempts counts down from 10 with
     * --attempts > 0, and a two-minute Disrupter per attempt. Success on the first attempt leaves
     * attempts at 10, so the message prints 10 - 10 + 1 = 1.
     */
    public static void _main(String[] argv)
    {
        SVCCollector svc = new SVCCollector();
        String targets[][] = {
            {"203.0.113.10", "c:/documents and settings/Administrator/.ssh/svc5_rsa", "passphrase", "/dumps/snap.150213.110819.122856.tgz", "203.0.113.10.tar.gz"},
            {"203.0.113.20", "c:/documents and settings/Administrator/.ssh/svc5_rsa", "passphrase", "/dumps/snap.101780.110819.191731.tgz", "203.0.113.20.tar.gz"},
            {"203.0.113.30", "/opt/ibm/mdc/system/config/emea_svc.203.0.113.30", null, "/dumps/snap.78G01AP-1.110819.204439.tgz", "203.0.113.30.tar.gz"},
        };

        int num = targets.length;

        for(int j = 0; j < 15; j++)
        {
            for(int i = 0; i < num; i++)
            {
                String host = targets[i][0];
                String keyFile = targets[i][1];
                String passphrase = targets[i][2];
                String remoteFile = targets[i][3];
                String localFile = targets[i][4];

                final int MAX_ATTEMPTS = 10;
                int attempts = MAX_ATTEMPTS;
                int rc;
                
                do {
                    rc = -1;
                    if ( attempts != MAX_ATTEMPTS ) System.out.println("\nRetrying scp()");
                    Timer timer = new Timer();
                    try
                    {
                        // wait 2 minutes for the transfer to complete
                        timer.schedule(svc.new Disrupter(Thread.currentThread()), 120000);
    
                        if (0 != newGetFile(host, keyFile, passphrase, remoteFile, localFile))
                        {
                            // error getting the file
                        }
                        else
                        {
                            rc = 0;
                            break;
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("Exception xferring snap file");
                        System.out.println(e.toString());
                    }
                    finally
                    {
                        timer.cancel();
                    }
                } while ((--attempts > 0));
                
                if (0 == rc)
                {
                    System.out.println("SUCCESS on attempt:" + (MAX_ATTEMPTS - attempts+1));
                }
                else
                {
                    System.out.println("ERROR after: " + (MAX_ATTEMPTS - attempts+1) + " attempts");
                }
            }
            System.out.println("-----------------------------------------");
        }
    }
    
    /**
     * Runs "svc_snap -c" as admin over JSch with a 40-second connect timeout and collects stdout
     * lines. While the channel is open it polls through stringFromStream, which returns a line
     * only when the reader is ready, so the loop keeps polling without blocking; after close the
     * remaining lines are drained with readLine. Exceptions are logged and the lines gathered so
     * far, possibly none, are returned.
     */
    private ArrayList<String> generateSnapFile(String host, String keyFile, String passphrase)
    {
        String thisMethod = "SVCCollector.generateSnapFile";

        ArrayList<String> result = new ArrayList<String>();
        JSch jsch = new JSch();
        Session session = null;

        try
        {
            // A null or empty passphrase loads the key without one; any other value is used to
            // decrypt it.
            if(passphrase == null || "".equals(passphrase))
                jsch.addIdentity(keyFile);
            else
                jsch.addIdentity(keyFile, passphrase);

            session = jsch.getSession("admin", host);
            session.setConfig("StrictHostKeyChecking", "false");
            session.connect(40*1000);
            Channel channel = session.openChannel("exec");
            ((ChannelExec)channel).setCommand("svc_snap -c");
            channel.connect();
            channel.run();
            InputStream in = channel.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String output = null;
            while(!channel.isClosed())
            {
                try
                {
                    output = stringFromStream(br);
                    if ( null != output)
                        result.add(output);
                }
                catch (Exception e)
                {
                    Logger.error(thisMethod, e.toString());
                }
            }
            while ((output = br.readLine()) != null)
            {
                result.add(output);
            }
            channel.disconnect();
            session.disconnect();
        }
        catch (Exception e)
        {
            Logger.error(thisMethod, e.toString());
        }
        finally
        {
            if (session != null)
            {
                session.disconnect();
            }
        }

        return result;
    }

    /**
     * Runs command as admin through JSch and returns its stdout lines joined without separators,
     * so lines "a" and "b" give "ab". Only lines read while the channel is open are collected;
     * errors are logged and the text gathered so far, or "", is returned.
     */
    private String runCommand(String host, String keyFile, String passphrase, String command)
    {
        String thisMethod = "SVCCollector.runCommand";

        String result = "";
        JSch jsch = new JSch();

        try
        {
            if(passphrase == null || "".equals(passphrase))
                jsch.addIdentity(keyFile);
            else
                jsch.addIdentity(keyFile, passphrase);

            Session session = jsch.getSession("admin", host);
            session.setConfig("StrictHostKeyChecking", "false");
            session.connect(40*1000);
            Channel channel = session.openChannel("exec");
            ((ChannelExec)channel).setCommand(command);
            channel.connect();
            channel.run();
            InputStream in = channel.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String output = null;
            while(!channel.isClosed())
            {
                try
                {
                    output = stringFromStream(br);
                    if ( null != output)
                        result = result + output;
                }
                catch (Exception e)
                {
                    Logger.error(thisMethod, e.toString());
                }
            }
            channel.disconnect();
            session.disconnect();
        }
        catch (Exception e)
        {
            Logger.error(thisMethod, e.toString());
        }

        return result;
    }

    /**
     * Copies the data lines of the svcli_ips file under /opt/ibm/msopro/config into
     * targetDirectory, first writing the "config.file.comment" resource string and dropping blank
     * and "#" lines. Returns true only if at least one data line was copied; when the input exists
     * the output file is created even if nothing is copied, and a missing input just logs and
     * returns false.
     */
    public static boolean migrate(String targetDirectory)
    {
        String thisMethod = "SVCCollector.migrate";
        boolean rc = false;
        String inputFileName = "/opt/ibm/msopro/config/" + configFileName;
        String outputFileName = targetDirectory + "/" + configFileName;

        File inputFile = new File(inputFileName);

        if (inputFile.exists())
        {
            try (BufferedReader from =
                    new BufferedReader(new FileReader(inputFile));

                PrintWriter to = new PrintWriter(new FileWriter(outputFileName)))
            {
                to.println(ResourceManager
                    .getString("config.file.comment"));
                String strLine = "";
                while ( (strLine = from.readLine()) != null)
                {
                    if (strLine.trim().startsWith("#")
                        || strLine.trim().length() == 0)
                    {
                        // skip comment lines or empty lines
                    }
                    else
                    {
                        to.println(strLine);
                        rc = true;
                    }
                }
                if (rc)
                {
                    Logger.info(thisMethod, "Migration OK: "
                                + inputFileName + " to " + outputFileName);
                }
                to.close();
                from.close();
            }
            catch (Exception e)
            {
                Logger.error(thisMethod, "Could not create " + outputFileName);
                Logger.error(thisMethod, e.toString());
            }
        }
        else
        {
            Logger.info(thisMethod,
                        "No input file found to migrate: " + inputFileName);
        }
        return rc;
    }

    /**
     * Closes os and logs an IOException instead of throwing it, so the early returns in collect
     * and the cleanup in newGetFile and writeToFile can release a stream without a try block of
     * their own.
     */
    private static void closeQuietly(OutputStream os)
    {
        try
        {
            os.close();
        }
        catch (IOException e)
        {
            Logger.error("SVCCollector.closeQuietly", e.toString());
        }
    }

    /**
     * Returns the next line only when the reader reports ready, otherwise null; ready only
     * promises that one character can be read, so readLine may still wait for the end of that
     * line.
     */
    private String stringFromStream(BufferedReader br) throws Exception
    {
        if ( br.ready() )
            return br.readLine();
        else
            return null;
    }
}
