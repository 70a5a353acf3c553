/*
 * Gathers diagnostic output from each configured library manager host over telnet and writes it
 * into one report file; it also tests connectivity, refreshes each target's serial number and
 * migrates an older host list file. collect, updateMTMS and test loop over the targets inherited
 * from StorageCollector. Each builds a TelnetCommandRunner per host and proceeds only when the
 * inherited pingTest and authenticationTest succeed. During collect, a DisrupterTask is scheduled
 * against a CollectionState held in fields, and executeCommand checks that state before each
 * remote command, so a timed-out host is abandoned and the loop moves on. Those fields are
 * overwritten for every host, so they only ever describe the host currently being collected.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.exception.CollectionTimeoutException;
import com.ibm.esa.mdc.model.LibraryManagerTarget;
import com.ibm.esa.mdc.telnet.TelnetCommandRunner;
import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This is the driver for the ESA LibraryManager device collection utility.
 * It interfaces with Model and Utils packages to perform the data collection.
 */
public class LibraryManager
    extends StorageCollector <LibraryManagerTarget>
{
    // constants
    private static final String logName = "LibraryManager";
    /**
     * Single shared instance, created lazily by getInstance; the per-host timer and state fields
     * below live on it.
     */
    private static LibraryManager instance = null;
    static final String COPYRIGHT =
        "Licensed Materials - Property of IBM, 5722-SSI, " +
        "5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved." +
        " US Government Users restricted Rights - Use, Duplication or " +
        "Disclosure restricted by GSA ADP Schedule Contract with " +
        "IBM Corp.";
    
    /**  Use integers to compare LM version */
    private static final Integer MIN_LM_VERSION = 528;
    
    // report strings
    public static final String RPT_HEADER = "Start LM CFG: ";
    /**
     * Each RPT_ string is the heading written to the report before the output of the matching CMD_
     * command sent to the host.
     */
    public static final String RPT_CHKFINS = "CMD: CHKFINS\n\n";
    public static final String CMD_CHKFINS = "CHKFINS";
    public static final String RPT_FMTDBFLSEXE = "CMD: FMTDBFLS.EXE\n";
    public static final String CMD_FMTDBFLSEXE = "FMTDBFLS.EXE";
    public static final String RPT_FMTDBFLSTXT = "CMD: FMTDBFLS.TXT\n";
    public static final String CMD_FMTDBFLSTXT = "TYPE FMTDBFLS.TXT";
    public static final String RPT_TRAILER = "End LM CFG: ";
    
    /**
     * File name shared by configFileLocation and by migrate, which reads it from an older
     * directory and writes it under the target directory.
     */
    static String configFileName = "LM_ips"; 
    static String configFileLocation = "/opt/ibm/mdc/system/config/" + configFileName;
    
    /**
     * Reset to null for each host in collect and set only after authentication succeeds, so the
     * finally block runs timeout handling only for hosts where the timer was scheduled.
     */
    private DisrupterTask disrupter = null;
    /**
     * Read by executeCommand before each command, so it must be non-null there; collect creates it
     * just before the first command for each host.
     */
    private CollectionState collectionState = null;
    /**
     * Timeout for one host's collection, refreshed from TimeoutConfiguration on every getInstance
     * call and used both for the CollectionState and as the timer delay.
     */
    private int collection_timeout = 0;

    /**
     * Returns the shared collector, creating it on first use, and re-reads the library manager
     * timeout on every call so the value reflects the latest TimeoutConfiguration result.
     */
    public static LibraryManager getInstance()
    {
        if( instance == null ) {
            instance = new LibraryManager();
        }
        
        instance.collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.LIBRARYMANAGER);
        
        return instance;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.esa.mdc.collector.StorageCollector#collect(java.lang.String)
     */
    public int collect( String outputResultsLocation )
    {
        String thisMethod = logName+".collect";
        int rc = 0;
        
        // Returns NOT_CONFIGURED before opening the report, so no output file is created when
        // there are no targets.
        if( null == targetModelObjects || targetModelObjects.size() < 1 ) {
            Logger.info(thisMethod,"No LibraryManager systems have been configured");            
            System.out.println(Messages.MDC_LM_not_configured);
            return NOT_CONFIGURED;
        }

        FileOutputStream to = null;
        
        try {    
            // One report stream collects every host's section and is closed only after the loop;
            // if it cannot be opened, collection ends at once with -1.
            to = new FileOutputStream (outputResultsLocation);
        }
        catch( FileNotFoundException e2 ) {
            Logger.error(thisMethod,"exception creating output results file: "+ outputResultsLocation);
            Logger.error(thisMethod,"exception = "+e2.toString() );
            return -1;
        }
        
        Logger.info(thisMethod,"Proceed to collect from "+targetModelObjects.size()+
                                 " "+logName+" systems");
        
        // Hosts are handled independently: ping and login failures are written into that host's
        // report section, and the loop continues with the next host instead of stopping.
        for( LibraryManagerTarget libraryManagerTarget: targetModelObjects ) {         
            String host = libraryManagerTarget.getHost();
            String user = libraryManagerTarget.getUser();
            String password = libraryManagerTarget.getPassword();
            String prompt = libraryManagerTarget.getPrompt();
            Logger.info(thisMethod,"LM collecting: "+ host );
            System.out.println("\n"+Messages.sprintf(Messages.MDC_LM_collecting_from,host));
            rc = 0;

            if( rc != 0 ) {         
                String emitee = null;
                switch( rc ) {
                case -1: break;
                case USERID_NOT_FOUND: emitee = Messages.sprintf(Messages.MDC_LM_user_not_found,host); break;
                case PASSWORD_NOT_FOUND: emitee = Messages.sprintf(Messages.MDC_LM_password_not_found,host); break;
                }
                System.out.println(emitee);
                return rc; // bail on fatal error
            }

            // A fresh runner per host carries the address, credentials and prompt used for every
            // telnet command sent to that host.
            TelnetCommandRunner runner = new TelnetCommandRunner();
            runner.setAddressString(host);
            runner.setUser(user);
            runner.setPassword(password);
            runner.setPrompt(prompt);
            
            File chkfinsOut = null;
            File chkfinsErr = null;
            File fmtdbflsOut = null;
            File fmtdbflsErr = null;
            try {  
                    // The host name in the prefix keeps each host's temporary files apart;
                    // createTempFile adds a unique part and, because the suffix is null, the
                    // default .tmp suffix.
                    chkfinsOut = File.createTempFile("LM."+host+".chkfinsOut",null);
                    chkfinsErr = File.createTempFile("LM."+host+".chkfinsErr",null);
                    fmtdbflsOut = File.createTempFile("LM."+host+".fmtdbflsOut",null);
                    fmtdbflsErr = File.createTempFile("LM."+host+".fmtdbflsErr",null);
            } 
            catch (IOException e1) {
                Logger.error(thisMethod,"Exception creating temp output files: "+e1.toString());
                return -1;
            }
            
            // Cleared so the finally block does not act on the previous host's timer or state when
            // this host fails before authentication.
            collectionState = null;
            disrupter = null;
            try {
                // The header is written before any test, so every host gets a section that is
                // closed by the trailer written in finally, even when ping or login fails.
                to.write(("\n"+RPT_HEADER+host+"\n").getBytes());
                // can we ping?
                if( pingTest(host) != 0 ) {
                     Logger.error(thisMethod,"Cannot ping to system at: "+host);
                     to.write(("Cannot ping to "+logName+" system at "+host+"\n").getBytes());
                     System.out.print(Messages.sprintf(Messages.MDC_NO_PING,host));
                }
                else {
                    
                    // authenticate
                    if( authenticationTest(runner) != 0 ) {
                        Logger.error(thisMethod,"Cannot connect to system at: "+host);
                        to.write(("Cannot connect to "+logName+" system at "+host+"\n").getBytes());
                        String emitee = Messages.sprintf(Messages.MDC_NO_CONNECT,host);
                        System.out.print(emitee);
                        // don't bail
                    }
                    else {
                    
                        // The timer is armed only after login succeeds, so ping and authentication
                        // time does not count against collection_timeout.
                        collectionState = new CollectionState(host, DeviceType.LIBRARYMANAGER.getId(), collection_timeout);
                        disrupter = new DisrupterTask(runner, collectionState);
                        // From here on, executeCommand checks collectionState; if it becomes
                        // INTERRUPTED, the next command or a socket error raises
                        // CollectionTimeoutException, which is caught below and ends this host's
                        // collection.
                        ScheduleTimer.addTask(disrupter, collection_timeout);
                        
                        // report chkfins output
                        rc = executeCommand( thisMethod, host, runner, RPT_CHKFINS, CMD_CHKFINS, to, chkfinsOut, chkfinsErr );
                        
                        // format log file data using fmtdbfls.exe
                        rc = executeCommand( thisMethod, host, runner, null, CMD_FMTDBFLSEXE, to, null, null );
                        
                        // report fmtdbfls.txt output
                        rc = executeCommand( thisMethod, host, runner, RPT_FMTDBFLSTXT, CMD_FMTDBFLSTXT, to, fmtdbflsOut, fmtdbflsErr );

                        // run command to update serial number used for MTMS
                        String serial = runSerialCommand(runner);
                        // A blank or missing serial is stored as Unknown, so a target that reaches
                        // this point always gets a non-empty serial.
                        if(serial == null || serial.trim().equals("")) {
                                serial = "Unknown";
                        }
                        libraryManagerTarget.setSerial(serial);
                        
                        // Marks the normal end of this host's collection; the finally block sets
                        // the same state again after checkAndHandleTimeout.
                        collectionState.setState(CollectionState.COMPLETED);                   
                    }
                }
            }
            catch( CollectionTimeoutException e ) {
                // don't re-throw; continue with the next system
            }
            catch( Exception e ) {
                Logger.error(thisMethod,"exception: "+e.toString() );
            }
            finally {
                try {
                    System.out.println();
                    // The trailer and the runner close run for every host, whether collection
                    // succeeded, timed out or threw; a failure here is only logged.
                    to.write((RPT_TRAILER+host+"\n\n").getBytes());
                    runner.close();
                }
                catch( IOException e ) {
                    Logger.error(thisMethod,"exception writing report trailer: "+e.toString() );
                }catch( Exception e2 ) {
                    Logger.error(thisMethod,"(e2)"+e2.getMessage());
				}
                // Only hosts that reached the timer need timeout handling, after which their state
                // is set to COMPLETED.
                if( disrupter != null ) {
                    disrupter.checkAndHandleTimeout(logName);        
                    collectionState.setState(CollectionState.COMPLETED);
                }
            }
        }

        try {
            if(to != null)
                to.close();
        }
        catch( Exception e ){
            Logger.error(thisMethod,"exception while closing the file lm.cfg "+e.toString());
        }
        
        return rc;
    }

    /**
	 * Update all the MTMS targets
	 * @return status
	 */
	@Override
	public int updateMTMS() {
		String thisMethod = logName+".updateMTMS";

		int rc = -1;

		// Same target check as collect, but no report is written: this loop only refreshes each
		// target's serial number.
		if( null == targetModelObjects || targetModelObjects.size() < 1 ) {
			return NOT_CONFIGURED;
		}

		for( LibraryManagerTarget libraryManagerTarget: targetModelObjects ) {         
			String host = libraryManagerTarget.getHost();
			String user = libraryManagerTarget.getUser();
			String password = libraryManagerTarget.getPassword();
			String prompt = libraryManagerTarget.getPrompt();
			rc = -1;

			TelnetCommandRunner runner = new TelnetCommandRunner();
			runner.setAddressString(host);
			runner.setUser(user);
			runner.setPassword(password);
			runner.setPrompt(prompt);

			try {
				// Ping and then login gate the serial query, as in collect; a failure is logged
				// and the next target is tried.
				if( pingTest(host) != 0 ) {
					Logger.error(thisMethod,"Cannot ping to system at: "+host);
				} else {    
					if( authenticationTest(runner) != 0 ) {
						Logger.error(thisMethod,"Cannot connect to system at: "+host);
					} else {
						// run command to update serial number used for MTMS
						String serial = runSerialCommand(runner);
						// Same Unknown fallback as in collect, so every target that logs in gets a
						// serial value.
						if(serial == null || serial.trim().equals("")) {
							serial = "Unknown";
						}
						libraryManagerTarget.setSerial(serial);
					}
				}
			} catch( Exception e ) {
				Logger.error(thisMethod,"exception: "+e.toString() );
			} finally {
				// Close errors are ignored so that one host cannot stop the loop.
				try{
					runner.close();
				} catch( Exception e ) {
				}
			}
		}
		return rc;
	}
					
    /**
     * Runs type fmtdbfls.txt through executeCommand into a temporary file, then returns the text
     * after the first colon on the first line containing SSNumber, trimmed; for example,
     * 'SSNumber: ABC123' gives ABC123. Returns null when the command's rc is non-zero, no line
     * matches or any exception occurs, and both callers turn null into Unknown.
     */
    private String runSerialCommand( TelnetCommandRunner runner )
    {
            String serial = null;
            String thisMethod = logName+".runSerialCommand";
            try {
                    File cmdOut = File.createTempFile("lm.mtm.", ".cmd.out");
                    FileOutputStream to = new FileOutputStream(cmdOut);

                    // An empty heading writes nothing before the output; the raw command output
                    // goes to its own temp file and is copied into cmdOut through the stream.
                    if( 0 == executeCommand( logName+".runSerialCommand",
                                                                    runner.getAddressString(),
                                                                    runner,
                                                                    "",
                                                                    "type fmtdbfls.txt",
                                                                    to,
                                                                    File.createTempFile("lm.mtm.", ".out"),
                                                                    File.createTempFile("lm.mtm.", ".err") )) {
                            // The stream must be flushed and closed before cmdOut is read back, so
                            // the reader sees all of the copied output.
                            to.flush();
                            to.close();
                            
                        BufferedReader br = new BufferedReader(
                                new FileReader(cmdOut));
                        
                        String target = "SSNumber";    
                        String strLine = "";
                        
                        while ((strLine = br.readLine()) != null) {
                            if (strLine.contains(target) ) {
                                // A matching line without a colon gives indexOf -1, so
                                // substring(0) returns the whole trimmed line as the serial.
                                serial = strLine.substring(strLine.indexOf(":")+1).trim();
                                break;
                            }
                        }
                    }
            } catch (Exception e) {
                Logger.error(logName+".runSerialCommand", "Could not get the serial number." + e.getMessage());
            }
            return serial;
    }
        
	/**
	 * Runs one remote command for the current host. It first aborts with
	 * CollectionTimeoutException if collectionState is already INTERRUPTED, then writes the
	 * optional heading, runs the command and, when commandOut is given, copies that file into the
	 * report. Returns the runner's rc, or -1 after logging and writing a failure line for any
	 * non-socket exception. Requires collectionState to be set.
	 */
	private int executeCommand( String thisMethod, String host, TelnetCommandRunner runner,
			String reportCommand, String executeCommand, FileOutputStream to, File commandOut, File commandErr )
			throws IOException 
	{
		int rc = 0;
		// state 2: collection timed out
		if( collectionState.getState() == CollectionState.INTERRUPTED ) {
			// Checked before anything is written, so a timed-out host gets no further heading in
			// the report.
			throw new CollectionTimeoutException();
		}
		if( reportCommand != null ) {
			to.write(reportCommand.getBytes());
		}
		try {
			rc = runner.runCommand(executeCommand, commandOut, commandErr);
			// A null commandOut, as passed for FMTDBFLS.EXE, keeps that command's output out of
			// the report.
			if( commandOut != null ) {
				copyOutput(commandOut, to);
			}
		} catch( SocketException e ) {
			// A socket error is turned into a timeout only when the state already says
			// INTERRUPTED.
			if( collectionState.getState() == CollectionState.INTERRUPTED ) {
				throw new CollectionTimeoutException();
			}
		} catch( Exception e ) {
			Logger.error(thisMethod,"Exception running "+executeCommand+" on host: "+host);
			Logger.error(thisMethod,e.toString());
			// The failure line keeps the report section readable; collect goes on to its next
			// command for the same host.
			to.write((executeCommand+" command execution failure\n\n").getBytes());
			rc = -1;
		}
		return rc;
	}

    /* (non-Javadoc)
     * @see com.ibm.esa.mdc.collector.Collector#test()
     */
    public int test(LibraryManagerTarget target)
    {
        String thisMethod = logName+".test";
        String emitee;
        int rc = 0;
        Collection<LibraryManagerTarget> targetSubset = null;
        int anyFailures = 0;
        // A null target means every configured target is tested; otherwise only the given one is.
        boolean all = (target == null )? true : false;
        
        if( !all ) {
            targetSubset = new ArrayList<LibraryManagerTarget> ();
            targetSubset.add(target);
        }
        else {
            targetSubset = targetModelObjects;
        }
        
        // A single given target always passes this check, so NOT_CONFIGURED comes only from an
        // empty or null configured list.
        if( null == targetSubset || targetSubset.size() <= 0 ) {
            Logger.info(thisMethod,"No LibraryManager systems have been configured");
            System.out.println(Messages.MDC_LM_not_configured);
            return NOT_CONFIGURED;
        }

        
        for( LibraryManagerTarget libraryManagerTarget: targetSubset ) {      
                
            String host = libraryManagerTarget.getHost();
            String user = libraryManagerTarget.getUser();
            String password = libraryManagerTarget.getPassword();
            String prompt = libraryManagerTarget.getPrompt();
            
            Logger.info(thisMethod,"LM testing: "+ host );
            
            emitee = Messages.sprintf(Messages.MDC_LM_connection_test,host);
            System.out.println("\n"+emitee);
            rc = 0;

            if( rc != 0 ) {
                emitee = null;
                switch( rc ) {
                case -1: break;
                case USERID_NOT_FOUND: emitee = Messages.sprintf(Messages.MDC_LM_user_not_found,host); break;
                case PASSWORD_NOT_FOUND: emitee = Messages.sprintf(Messages.MDC_LM_password_not_found,host); break;
                }
                System.out.println(emitee);
                ++anyFailures;
                continue;
            }   

            // can we ping?
            rc = pingTest(host);  
            // Each stage prints OK or FAILED; a failed stage counts one failure and skips the
            // remaining stages for that host.
            emitee = Messages.sprintf(Messages.MDC_ping_test,(rc==0)?Messages.MDC_OK:Messages.MDC_FAILED);
            System.out.println(emitee);
            if( rc != 0 ) {
                ++anyFailures;
                continue;
            }
           
            TelnetCommandRunner runner = new TelnetCommandRunner();
            runner.setAddressString(host);
            runner.setUser(user);
            runner.setPassword(password);
            runner.setPrompt(prompt);
            
            // try to authenticate
            rc = authenticationTest(runner);
            emitee = Messages.sprintf(Messages.MDC_authentication_test,(rc==0)?Messages.MDC_OK:Messages.MDC_FAILED);
            System.out.println(emitee);
            if( rc  != 0 ) {
                ++anyFailures;
                continue;
            }
           
            // run the collection test
            rc = collectionTest(runner);
            emitee = Messages.sprintf(Messages.MDC_collection_test,(rc==0)?Messages.MDC_OK:Messages.MDC_FAILED);
            System.out.println(emitee);
            // The runner is closed only after the collection test has run.
            runner.close();
            
            if( rc != 0 ) 
            {
                // failure_cause is inherited state, filled by collectionTest through
                // setFailureCauseMessage whenever its rc is non-zero.
                System.out.println(failure_cause);
                ++anyFailures;
            }
        }

        emitTestSummary(anyFailures);
        // rc holds only the last host's result. For example, with two hosts where the first fails
        // ping and the second passes, anyFailures is 1 and rc is 0, so COLLECTION_TEST_FAILED is
        // returned. When the last host failed, its own rc is returned.
        if( anyFailures > 0 && rc == 0 ) {
            rc = COLLECTION_TEST_FAILED;
        }

        Logger.info(thisMethod,"returns: "+rc );
        

        return rc;          
    }

    /* 
     * Perform the CHKFINS command test against a system
     * to determine if data colection can succeed on this target
     * 
     * calls TelnetCommandRunner.runCommand() with the CHKFINS command
     * 
     * @return CHKFINS rc or if rc == 0 looks for the LM microcode level
     *         in the stdout. The minimum LM version required is 528. 
     * 
     */
    private int collectionTest( TelnetCommandRunner runner )
    {
        String thisMethod = logName+".collectiontest";
        // Starts as a failure and is set to a failure again after a zero runCommand rc, so success
        // requires finding a supported code-level line.
        int rc = COLLECTION_TEST_FAILED; // MDC_FAILED
        
        Logger.info(thisMethod,"Testing: "+runner.getAddressString() );

        File tempOut = null;
        File tempErr = null;
        try {   tempOut = File.createTempFile("LM."+runner.getAddressString()+".collectTestOut",null);
                tempErr = File.createTempFile("LM."+runner.getAddressString()+".collectTestErr",null);
        }
        catch( IOException e1 ) {
            Logger.error(thisMethod,"Exception creating temp output files: "+e1.toString());
            return rc;      // collect test is a failue
        }
        
        // run the test command (CHKFINS) against the target
        try {
            rc = runner.runCommand(CMD_CHKFINS, tempOut, tempErr);              
        }
        catch (Exception e) {
            rc = COLLECTION_TEST_FAILED;
            Logger.error(thisMethod,"Exception executing "+CMD_CHKFINS+" command: "+e.toString());
        }
        
        // Only a zero command rc leads to parsing the output; otherwise the sizes of both temp
        // files are logged for diagnosis.
        if( rc == 0 )        
        {
            String target = "Library Manager Overall Code Level";
         
            rc = COLLECTION_TEST_FAILED;
            try {
                BufferedReader br = new BufferedReader(
                    new FileReader(tempOut));
                
                String strLine = "";
                while ((strLine = br.readLine()) != null) {
                    if (strLine.contains(target)) {
                        // The version is the last space-separated token of the matching line. A
                        // line ending in ' 530' gives 530.0, which is at least MIN_LM_VERSION
                        // (528), so 0 is returned; a line ending in ' 527' gives
                        // UNSUPPORTED_VERSION.
                        String[] versionData = strLine.split(" ");
                        int len = versionData.length;
                        if (len > 0)
                        {
                          Float newVersion = new Float(versionData[len - 1]); 
                          // if version supported:
                          if( newVersion >= MIN_LM_VERSION )
                          {
                              rc = 0; // return success
                          }
                          else {                    
                              Logger.error(thisMethod,"version found ("+newVersion+") is not supported");
                              rc = UNSUPPORTED_VERSION;        // LM version level not supported
                          }
                          // Only the first matching line is evaluated.
                          break;
                        }
                    }
                }
                
            }
            catch( FileNotFoundException e ) {
                rc = COLLECTION_TEST_FAILED;
                Logger.error(thisMethod,"FileNotFoundException accessing stdout file: "+tempOut.getAbsolutePath());
            }
            catch( IOException e ) {
                rc = COLLECTION_TEST_FAILED;
                Logger.error(thisMethod,"IOException accessing stdout file: "+tempOut.getAbsolutePath());
            }
        }
        else {  // runCommand rc != 0
                Logger.error(thisMethod,"runCommand rc: "+Integer.toString(rc));
                Logger.error(thisMethod,tempOut.getAbsolutePath()+" file: "+tempOut.length()+" bytes long");
                Logger.error(thisMethod,tempErr.getAbsolutePath()+" file: "+tempErr.length()+" bytes long");
        }

        if( 0 == rc ) {    
            {
                Logger.info(thisMethod,"SUCCESS");
            }        
        }
        else {
            Logger.error(thisMethod,"rc = "+rc);
            // Stores the cause for test to print, built from the error and output files of the
            // CHKFINS run.
            failure_cause = setFailureCauseMessage(tempErr,tempOut);
        }

        return rc;
    }

    /* (non-Javadoc)
     * @see com.ibm.esa.mdc.collector.Collector#migrate(java.lang.String)
     * 
     * Migrates the LM_ips file, if it exists, to the MDC directory
     * location. Only migrates rows containing ip, user and pw (ignoring
     * any rows that contain more or less than 2 commas).
     * 
     * Scrambles the password using the MDC-compatible cipher (Alphabet).
     * 
     */
    public boolean migrate(String targetDirectory)
    {
        String thisMethod = logName+".migrate";
        boolean rc = false;

        // The source is a fixed path; the output keeps the same file name under targetDirectory,
        // and FileWriter overwrites any existing file there.
        String inputFileName = "/opt/ibm/msopro/config/"+configFileName; 
        String outputFileName = targetDirectory+"/"+configFileName;       
        File inputFile = new File(inputFileName);
        
        // A missing source is not an error: it is logged and false is returned.
        if( inputFile.exists() ) {
            try (BufferedReader from = new BufferedReader( new FileReader(inputFile));
                PrintWriter to = new PrintWriter( new FileWriter(outputFileName))) {
                // The first line of the new file is a comment text taken from ResourceManager.
                to.println(ResourceManager.getString("config.file.comment"));
                String strLine = "";
                while ((strLine = from.readLine()) != null) {
                    // Blank lines and lines that start with # after trimming are skipped without a
                    // warning.
                    if( strLine.trim().startsWith("#") || 
                         strLine.trim().length()==0 ) {
                        // ignore this line
                        continue;
                    }
                    // Exactly three comma-separated fields are required. String.split drops
                    // trailing empty fields, so 'h,u,' gives two fields and is rejected, and
                    // 'h,u,p,x' gives four and is rejected too.
                    String[] config = strLine.split(",");
                    if( config.length == 3 ) {
                        String host = config[0].trim();
                        String user = config[1].trim();
                        String password = config[2].trim();
                             
                        try  {                            
                            // The password is passed through Alphabet.convert before writing; if
                            // that throws, the line is logged without its password and left out of
                            // the output.
                            password = Alphabet.convert(password);
                            to.println( host + "," + user + "," + password );                      
                            // rc becomes true once any line is written, so a file with at least
                            // one good line reports success even if other lines were rejected.
                            rc = true;
                        }
                        catch( Exception e ) {
                            Logger.error(thisMethod,"Alphabet exception migrating LibraryManager config");
                            Logger.error(thisMethod,"LM config line: "+host+","+user  );
                            Logger.error(thisMethod,e.toString() );
                        }
                    }
                    else {
                            Logger.warn(thisMethod,"Invalid LibraryManager config line: "+strLine);
                    }
                }
                
                if( rc ) {
                    Logger.info(thisMethod,"Migration OK: "+inputFileName+" to "+outputFileName);
                }                

                to.close();      
                from.close();
            }
            catch( Exception e) {
                Logger.error(thisMethod,"Could not create "+outputFileName );
                Logger.error(thisMethod,e.toString());
            }
        }
        else {
            Logger.info(thisMethod,"No input file found to migrate: "+inputFileName);
        }

        return rc;
    }
}
