/*
 * Collects configuration output from Flex System Manager hosts over SSH into one report file,
 * where each host's section is framed by header and trailer lines. For each configured target,
 * collect pings the host and checks authentication, then runs each entry of fsmCommands through
 * commandWrapper. commandWrapper opens a fresh SSH session per attempt, captures stdout and stderr
 * into temp files and tries a second time on a nonzero exit, after which the captured text is
 * copied into the report. runSerialCommand parses the serial from the "*SE" line of "lsconfig -v"
 * output and is used by both collect and updateMTMS. The shared collectionState and disrupter
 * fields are rebuilt per host, and that host's time budget comes from collection_timeout, which
 * getInstance refreshes. test runs ping, authentication and one command check per target, and the
 * two migrate methods rewrite the FSM config file.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.exception.CollectionTimeoutException;
import com.ibm.esa.mdc.model.FSMTarget;
import com.ibm.esa.mdc.ssh.SshCommandRunner;
import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.ibm.tivoli.remoteaccess.RemoteProcess;
import com.ibm.tivoli.remoteaccess.SSHProtocol;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FlexSystemManager extends StorageCollector<FSMTarget> {
	// --- Instance Variables -----------------------------------------------------------------------------------
	private static final String logName = "FSM";
	/**
	 * The single shared collector, created on the first getInstance call and reused afterwards.
	 */
	private static FlexSystemManager instance = null;

	/**
	 * Method: getInstance() - Method for the Singleton implementation of the
	 * FSM collector
	 * 
	 * @return FlexSystemManager - The single object instance
	 */
	public static FlexSystemManager getInstance() {
		if (instance == null) {
			instance = new FlexSystemManager();
		}
		// Runs on every call, not only on creation, so a changed device timeout is picked up the
		// next time a caller fetches the instance.
		instance.collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.FSM);
		return instance;
	}

		// Copyright
		static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
		// Flex System Manager configuration file
		static String configFileName = "fsm_ip.cfg";
		/**
		 * Built once at class initialisation from configFileName; reassigning configFileName later
		 * does not change this path, which migrate_3_4 rewrites in place.
		 */
		static String configFileLocation = "/opt/ibm/mdc/system/config/"+configFileName;
		
	   	/**
	   	 * Replaced for each host in collect, so the timeout checks in the command loop and in the
	   	 * finally block always see the current host's state.
	   	 */
	   	private CollectionState collectionState = null;
	   	private DisrupterTask disrupter = null;
	   	/**
	   	 * Zero until getInstance sets it; it is passed both to the per-host CollectionState and to
	   	 * ScheduleTimer.addTask.
	   	 */
	   	private int collection_timeout = 0;
    
		// Flex System Manager commands
		public final static String FSM_COLLECTION_TEST_CMD = "lsconfig -V";
		
		public final static String RPT_FSM_HEADER = "Start FSM CFG: ";
		public final static String RPT_FSM_TRAILER = "End FSM: ";


	// --- FlexSystemManager methods ------------------------------------------------------

	static final String[] fsmCommands = { "lsconfig -V",
											"lsconfig -v",
											"smcli  lsChassis"
										};

	/**
	 * This method implements a collector function - to collect data from
	 * shallow 'instances' of the FlexSystemManager.
	 * 
	 */
	public int collect(String fsmOutputResultsLocation) {

		String thisMethod = "FSM.collect";

		int rc = 0;
		File fsmOut = null;
		File fsmErr = null;
		
			// With no targets, collect returns 0 before the report file is created, so no report
			// exists afterwards.
			if (targetModelObjects == null || targetModelObjects.size() == 0) {
				Logger.info(thisMethod, "No FSM systems have been configured");
				// Console messages are skipped whenever origin equals the IBMI device id; the same
				// check guards each System.out call in this method.
				if(!origin.equals(DeviceType.IBMI.getId())) {
					System.out.println(Messages.MDC_FSM_not_under_contract);
			}
			return rc;
		}
		FileOutputStream toFSM;
		
		try {
			// One stream serves every host and stays open until the loop ends; opening it
			// truncates any earlier report at this path.
			toFSM = new FileOutputStream(fsmOutputResultsLocation);

		}
		catch (FileNotFoundException openEx)
		{
			Logger.error(thisMethod, "exception creating output results file(s)");
			Logger.error(thisMethod, "exception = " + openEx.toString());
			// No host is contacted when the report cannot be opened.
			return -1;
		}
	
		int num = targetModelObjects.size();
		Logger.info("FSM.collect", "Proceed to collect from " + num + " " + logName + " systems");

		for (FSMTarget fsmTarget : targetModelObjects) {

			String host = fsmTarget.getHost();
			String user = fsmTarget.getUser();
			String password = fsmTarget.getPassword();

			Logger.info(thisMethod, "FSM collecting: " + host);

			if(!origin.equals(DeviceType.IBMI.getId())) {
				System.out.println("\n"
						+ Messages.sprintf(Messages.MDC_FSM_collecting_from, host));
			}
			// rc is reset for each host, so a host that fails ping or authentication leaves rc at
			// 0 rather than carrying over the previous host's code.
			rc = 0;
			if (rc != 0) {
				// No authority at all? Bail.
				String emitee = null;
				switch (rc) {
					case USERID_NOT_FOUND: {
						emitee = Messages.sprintf(Messages.MDC_FSM_user_not_found, host);
						
						break;
					}
					case PASSWORD_NOT_FOUND: {
						emitee = Messages.sprintf(Messages.MDC_FSM_password_not_found, host);
						
						break;
					}
				}
				if(!origin.equals(DeviceType.IBMI.getId())) {
					System.out.println(emitee);
				}
				

				// Assume no credential files
				// means no credentials for other targets.
				return rc;
			}

			// This runner is used only for authenticationTest; the collection commands themselves
			// go through commandWrapper, which opens its own SSH sessions.
			SshCommandRunner runner = new SshCommandRunner();
			runner.setAddressString(fsmTarget.getHost());
			runner.setUser(fsmTarget.getUser());
			runner.setPassword(fsmTarget.getPassword());

			// ----------------------------------------------
			// Initialize the timer and disrupter
	    	collectionState = new CollectionState(host, DeviceType.FSM.getId(), collection_timeout);
	    	disrupter = new DisrupterTask(null, collectionState);


    		try {

    			// The two files are reused for every command on this host, because commandWrapper
    			// truncates both before each attempt.
    			fsmOut = File.createTempFile("FSM." + host + ".collectOut", null);
    			fsmErr = File.createTempFile("FSM." + host + ".collectErr", null);
    		}

    		catch (IOException tempEx) {

				// Bad news
				Logger.error(thisMethod, "Exception creating temp output files: " + tempEx.toString());
				try {
					toFSM.close();
				} catch (IOException closeEx) {
					Logger.error(thisMethod, closeEx.toString());
				}
				// Failing here closes the report and ends collection for all remaining hosts, with
				// no trailer written; the disrupter has not been scheduled yet.
				return -1;
    		}

			// Scheduled only after the temp files exist, so the early return above never leaves a
			// task pending.
			ScheduleTimer.addTask(disrupter, collection_timeout);
            try {
        		// The header is written before the ping, so an unreachable host still gets a
        		// section holding its error line.
        		toFSM.write(("\n" + RPT_FSM_HEADER + host + "\n").getBytes());

                if (0 == pingTest(host))
                {
    				if (0 == authenticationTest(runner))
                    {
    	               	for (int k=0; k<fsmCommands.length; k++)
    	                {
    	               		// state 1: collection still active
    	               		if (collectionState.getState() != CollectionState.UNINTERRUPTED) {
    		                    		// The timeout exception is caught silently below; the
    		                    		// finally block still runs checkAndHandleTimeout, deletes
    		                    		// the temp files and writes the trailer.
    		                    		throw new CollectionTimeoutException();
    	               		}
    	                	
       	    	  		try {
       	    	   		// Each command's output is bracketed as "CMD: <command>" ... "CMDEND>", so
       	    	   		// a reader can split the report per command.
       	    	   		String temp = "\nCMD: " + fsmCommands[k] + "\n";
       	                toFSM.write(temp.getBytes());

       	    	   		runner.close();

       	    	   		// Each attempt gets 30000 ms. The exit code is not checked before copying,
       	    	   		// so a failed command's output still lands in the report.
       	    	   		rc = commandWrapper(host,fsmCommands[k], user , password, fsmOut, fsmErr, 30000);

		            // Stderr takes precedence: if a command writes anything to stderr, only stderr
		            // is copied and its stdout is dropped, even when stdout also has content.
		            if ( fsmErr.length() != 0 )
		            {
		            	copyOutput(fsmErr, toFSM);
		            }
		            else
		            {
		            	copyOutput(fsmOut, toFSM);
		            }

       	                temp = "CMDEND>\n";
       	                toFSM.write(temp.getBytes());

       	    	  		} catch (Exception e) {

    							// bad connection?
                    		Logger.error(thisMethod, "Exception running " + 
                    					fsmCommands[k] +
                    					" on: " + host);
                    		Logger.error(thisMethod, e.toString());
    	                	// A failure on one command only writes this marker; the loop goes on
    	                	// with the next command for the same host.
    	                	String temp = "command execution failure\n\n";
    	                	toFSM.write(temp.getBytes());
       	    	  		}
    	               } /* end of for (k) first command loop*/

    	               // ------------------------------------------------------
    	               // call "common" routine for SE return

    	               String serial = runSerialCommand(fsmTarget);
    						// A null or blank serial is stored as "Unknown", so the target always
    						// gets a non-null serial after a successful authentication.
    						if (serial == null || serial.trim().equals("")) {
    							serial = "Unknown";
    						}
    						fsmTarget.setSerial(serial);

    	              // ------------------------------------------------------

	       			}

    				else
                    {
                		Logger.error("FSM.collect", "Cannot connect to FSM at: " + host);
                		
                    	// The report gets a plain-text error line for the host, while the console
                    	// gets the localized MDC_NO_CONNECT message.
                    	String temp = "Cannot connect to FSM system at " + host + "\n";
                    	toFSM.write(temp.getBytes());
	                	
    					String emitee = null;
    					emitee = Messages.sprintf(Messages.MDC_NO_CONNECT,host);
    					if(!origin.equals(DeviceType.IBMI.getId()))
	                	{
    						System.out.println(emitee);
    					}
    					
                	}

                }
                else
                {
                	Logger.error("FSM.collect", "Cannot ping to system at: " + host);
                	String temp = "Cannot ping to FSM system at " + host + "\n";
                	toFSM.write(temp.getBytes());
                	if(!origin.equals(DeviceType.IBMI.getId()))
                	{
                		// print, not println; the finally block's println supplies the line break.
                		System.out.print(Messages.sprintf(Messages.MDC_NO_PING, host));
                	}

                }
            }
            catch (CollectionTimeoutException timeout) {
            	// do nothing
            }
            catch (Exception e)
            {
				Logger.error(thisMethod, e.toString());

	    	}
            finally {
            // Runs for every outcome, including timeout and unexpected exceptions, so each host's
            // temp files are removed and each section is closed with a trailer.
            disrupter.checkAndHandleTimeout(thisMethod);
            fsmOut.delete();
            fsmErr.delete();
        	try {
        	      System.out.println();
        	      String temp = "\n" + RPT_FSM_TRAILER + host + "\n";
        	      toFSM.write(temp.getBytes());
        	}
        	catch (IOException e) {
    			Logger.error(thisMethod, "exception writing report trailer: " + e.toString());
        	}
            }

		} // end of 'for' loop processing all targets

	                // Flushed and closed only after all hosts, so every section lands in the same
	                // file.
	                try{
	            		toFSM.flush();
	            		toFSM.close();

	                }
	    				catch (IOException e)
	                    {
	    					Logger.error(thisMethod, e.toString());
	                    }

		// Holds the exit code of the last command run for the last host, or 0 if that host never
		// reached the command loop.
		return rc;
	}
	
	/*
	 * Reads the serial number of every configured FSM and stores it in its target.
	 **/
	@Override
	public int updateMTMS() {
		
		String thisMethod = "FSM.collect";

		int rc = 0;
		
		// No console message is printed here, unlike collect, when nothing is configured.
		if (targetModelObjects == null || targetModelObjects.size() == 0) {
			return rc;
		}

		for (FSMTarget fsmTarget : targetModelObjects) {

			String host = fsmTarget.getHost();
			String user = fsmTarget.getUser();
			String password = fsmTarget.getPassword();

			rc = 0;
			SshCommandRunner runner = new SshCommandRunner();
			runner.setAddressString(fsmTarget.getHost());
			runner.setUser(fsmTarget.getUser());
			runner.setPassword(fsmTarget.getPassword());

	        try {

	            if (0 == pingTest(host))
	            {
	    			if (0 == authenticationTest(runner))
	                {
						try{
	       	    	   		// The authentication runner is closed before runSerialCommand opens
	       	    	   		// its own SSH session through commandWrapper.
	       	    	   		runner.close();

	       	    	   		// ------------------------------------------------------	
	       	    	   		// call "common" routine for SE return

	       	    	   		String serial = runSerialCommand(fsmTarget);
	       						// Blank or missing serials become "Unknown", the same rule that
	       						// collect applies.
	       						if (serial == null || serial.trim().equals("")) {
	       							serial = "Unknown";
	       						}
	       						fsmTarget.setSerial(serial);

	       	    	   		// ------------------------------------------------------

            	        } catch (Exception e) {

  							// bad connection?
                        		Logger.error(thisMethod, "Exception running command on: " + host);
                        		Logger.error(thisMethod, e.toString());
        	    	  		}					
					}					

					else
	                {
	                	Logger.error("FSM.collect", "Cannot connect to FSM at: " + host);
		                	
	                }
	            }
	            else
	            {
                	Logger.error("FSM.collect", "Cannot ping to system at: " + host);
	            }
			}	            
			
			catch(Exception e){
				Logger.error(thisMethod, e.toString());
	    	}
		}			
			
		// rc is never changed from 0, so this method returns 0 in every case and failures appear
		// only in the log.
		return rc;
	}

	
	/**
	 * Runs "lsconfig -v" and returns the trimmed text after the first four characters of the first
	 * stdout line starting with "*SE"; for example "*SE 12AB345" yields "12AB345". It returns null
	 * for a null target, when the temp files cannot be created, on a nonzero exit code or when no
	 * line matches.
	 */
	private String runSerialCommand(FSMTarget target) {
		
		String thisMethod = "FSM.runSerialCommand";
		
		String mtmCommand = "lsconfig -v";
		
		if (target == null) {
			return null;
		}
		String host = target.getHost();
		int rc = -1;
		String serial = null;		
	
		File fsmOut = null;
		File fsmErr = null;
		try {
			fsmOut = File.createTempFile("FSM." + host + ".collectOut", null);
			fsmErr = File.createTempFile("FSM." + host + ".collectErr", null);
		} catch (IOException tempEx) {
			Logger.error(thisMethod, "Exception creating temp output files: " + tempEx.toString());
			return null;
		}		

		rc = commandWrapper(host, mtmCommand, target.getUser(), target.getPassword(), fsmOut, fsmErr, 30000);
		
		// Output is parsed only on a zero exit code; otherwise serial stays null and callers turn
		// it into "Unknown".
		if (rc == 0) {
			InputStreamReader isr = null;
			try {
				isr = new InputStreamReader(new FileInputStream(fsmOut));
				BufferedReader br = new BufferedReader(isr);
				String line;
				while ((line = br.readLine()) != null) {
					if (line.startsWith("*SE")) {
						// Found it!
						line = line.substring(4);
						serial = line.trim();
						break;
					}
				}
				isr.close();
			} catch (Exception e) {
				Logger.error(thisMethod, "can not read the temp output file for " + host);
			} finally {
				if (isr != null) {
					try {
						isr.close();
					} catch (IOException closeEx) {
						Logger.error(thisMethod, closeEx.toString());
					}
				}
			}
		}
		
		// Reached on every path after the temp files were created, so they are always deleted.
		fsmOut.delete();
		fsmErr.delete();

		return serial;
	}	
	
	// ---------------------------------------------------------------------------------------------------
	// Method:      test()
	// Description: Method to perform 'nuts-and-bolts' testing of a FlexSystemManager
	//              collection.  Performs the following steps:
	//              1. Basic resolvability (ping) test
	//              2. Authentication (ssh account based) test
	//              3. Collection and validation test
	//
	// ---------------------------------------------------------------------------------------------------
    // Arguments  : fsmTarget - (FSMTarget in)  Target system/ip address to test.
	// ---------------------------------------------------------------------------------------------------

	public int test(FSMTarget fsmTarget) {
		
		String thisMethod = "FSM.test";

		Collection<FSMTarget> targetSubset = null;
		int anyFailures = 0;
		boolean all = false;
		 	
		// A null argument means test every configured target; otherwise only the given one.
		if (fsmTarget == null) {
			all = true;
		}
		else {
			targetSubset = new ArrayList<FSMTarget>();
			targetSubset.add(fsmTarget);
		}                                    

		targetSubset = (all) ? targetModelObjects : targetSubset;
		
		if (null == targetSubset || targetSubset.size() <= 0) {
			
			Logger.info(thisMethod, "No FSM systems have been configured");
			System.out.println(Messages.MDC_FSM_not_configured);
			// Printed and returned when targetSubset is empty, so a passed-in target is never
			// reported as not configured.
			return NOT_CONFIGURED;
		}

		SshCommandRunner runner = null;
		int rc = 0;
		
		for (FSMTarget fsmTargetIterable : targetSubset) {

			String host = fsmTargetIterable.getHost();
			String user = fsmTargetIterable.getUser();
			String password = fsmTargetIterable.getPassword();

			Logger.info(thisMethod, "FSM testing: " + host);
			String emitee = Messages.sprintf(Messages.MDC_FSM_connection_test, host);
			System.out.println("\n" + emitee);

			// Reset per target so each one starts with a clean code before its ping test.
			rc = 0;
			if (rc != 0) {
				emitee = null;
				switch (rc) {
					case USERID_NOT_FOUND: {
						
						emitee = Messages.sprintf(Messages.MDC_FSM_user_not_found, host);

						break;
					}
					case PASSWORD_NOT_FOUND: {
						
						emitee = Messages.sprintf(Messages.MDC_FSM_password_not_found, host);

						break;
					}
				}
				System.out.println(emitee);

				anyFailures++;
				continue;
			}

			
			// Resolvability test
			rc = pingTest(host);
			emitee = Messages.sprintf(Messages.MDC_ping_test, (rc == 0) ? Messages.MDC_OK : Messages.MDC_FAILED);
			System.out.println(emitee);
			// Any failed step counts one failure and skips the remaining steps for that host.
			if (rc != 0) {
				anyFailures++;
				continue;
			}
      
			// Authentication test
			runner = new SshCommandRunner();
			runner.setAddressString(host);
			runner.setUser(user);
			runner.setPassword(password);
			rc = authenticationTest(runner);
			emitee = Messages.sprintf(Messages.MDC_authentication_test, (rc == 0) ? Messages.MDC_OK : Messages.MDC_FAILED);
			System.out.println(emitee);
			if (rc != 0) {
				anyFailures++;
				continue;
			}
 
			// Collection test
			rc = collectionTest(runner);
			emitee = Messages.sprintf(Messages.MDC_collection_test, (rc == 0) ? Messages.MDC_OK : Messages.MDC_FAILED);
			System.out.println(emitee);

			runner.close();

			if ( rc != 0 )
			{
				// failure_cause was set by collectionTest from the temp output of the failed
				// command.
				System.out.println(failure_cause);
				anyFailures++;
			}

		}

		emitTestSummary(anyFailures);
		// For example, with two targets where the first fails ping and the second passes every
		// step, rc is 0 and anyFailures is 1, so -1 is returned.
		if (rc == 0 && anyFailures > 0) {
			rc = -1;
		}

		Logger.info(thisMethod, "returns: " + rc);
		// Returns the code of the last target tested, or -1 when that passed but an earlier one
		// failed.
		return rc;
	}

	
	/*
	 * Method:      collectionTest() - Method to perform FSM collection test.
	 * Upon entry:
	 *   @param runner (SshCommandRunner in)
	 *   
	 * Upon exit:
	 *   @return       int             - the return code. 
	 */

	public int collectionTest(SshCommandRunner runner) {

		String thisMethod = "FSM.collectiontest";
		// Starts as failed, so an error creating the temp files or an exception before
		// commandWrapper returns reports COLLECTION_TEST_FAILED.
		int rc = COLLECTION_TEST_FAILED ;
		// Use the specified SshCommandRunner
		Logger.info("FSM.collectiontest", "Testing: " + runner.getAddressString());

		File tempOut = null;
		File tempErr = null;

		try {
			tempOut = File.createTempFile("FSM." + runner.getAddressString() + ".collectTestOut", null);
			tempErr = File.createTempFile("FSM." + runner.getAddressString() + ".collectTestErr", null);
		}

		catch (IOException tempEx) {

			// Bad news
			Logger.error(thisMethod, "Exception creating temp output files: " + tempEx.toString());
			return rc;
		}
		
		// The runner's session is closed first; the test command runs in a separate SSH session
		// that commandWrapper builds from the runner's address, user and password.
		runner.close();
		
		try {
			rc = commandWrapper(runner.getAddressString(),FSM_COLLECTION_TEST_CMD, runner.getUser(), runner.getPassword(), tempOut, tempErr, 30000);
		} catch (Exception e) {
			Logger.error(thisMethod, "Exception executing '" + FSM_COLLECTION_TEST_CMD + "' command: " + e.toString());
		}
		// Temp files are deleted only on success; on failure they are handed to
		// setFailureCauseMessage and left in place.
		if ( 0 == rc )
		{
			Logger.info(thisMethod, "SUCCESS");
			tempOut.delete();
			tempErr.delete();
		}
		else {

			// bad connection?
			Logger.error(thisMethod, "rc = " + rc);
			failure_cause = setFailureCauseMessage(tempErr, tempOut);
		}

		return rc;
	}

	/**
	 * Interface to set the ORIGIN of the request 
 	 * @param origin origin of the request 
	 */
	@Override
	public void setOrigin(String origin) {
		// origin decides, in collect, whether console messages are printed.
		this.origin = origin;
	}

	// ---------------------------------------------------------------------------------------------------
	// Method: 		migrate()
	// Description: Method to migrate FSM .cfg files from the old 
	//              location to the new location.
	// Arguments:   targetDirectory - in - Target directory for the .cfg file.
	// ---------------------------------------------------------------------------------------------------

	public boolean migrate(String targetDirectory)
	{
		final String thisMethod = "FSM.migrate";

		boolean rc = false; // return code

		// Reads from a fixed legacy path and writes to the caller's directory; the source file is
		// left unchanged.
		String inputFileName = "/opt/ibm/msopro/config/" + configFileName;
		String outputFileName = targetDirectory + "/" + configFileName;

		// Open the input file
		File inputFile = new File(inputFileName);

		// With no input file nothing is written and false is returned.
		if (inputFile.exists()) {

			BufferedReader from = null;
			PrintWriter to = null;
			try {

				from = new BufferedReader(new FileReader(inputFile));
				to = new PrintWriter(new FileWriter(outputFileName));

				// The output begins with a comment line from the resource bundle, followed only by
				// converted entries.
				to.println(ResourceManager.getString("config.file.comment"));

				String strLine = "";
				while ((strLine = from.readLine()) != null) {
					// for each configuration line, break up the string into host, user and password
					if (strLine.trim().startsWith("#") || strLine.trim().length() == 0) {
						continue;
					}

					String[] config = strLine.split(",");
					// split drops trailing empty fields, so "h,u," yields two fields and is
					// rejected. A line such as " h , u , p " is written as "h,u," followed by the
					// converted password.
					if (config.length == 3) {

						String host = config[0].trim();
						String user = config[1].trim();
						String password = config[2].trim();

						// Convert using Alphabet utilities.
						try {
							password = Alphabet.convert(password);
							to.println(host + "," + user + "," + password);
							// True once any line has been written, even if other lines were
							// rejected or failed conversion.
							rc = true;
						} catch (Exception e) {
							Logger.error(thisMethod, "Alphabet exception migrating FSM config");
							Logger.error(thisMethod, "FSM config line: " + host + "," + user);
							Logger.error(thisMethod, e.toString());
						}
					} else {
						// Warn, since not passing 3 configuration parameters is a big deal.
						Logger.warn(thisMethod, "Invalid FSM config line with " + config.length + " fields");
					}
				}

				if (rc) {
					Logger.info(thisMethod, "Migration OK: " + inputFileName + " to " + outputFileName);
				}

				to.close();
				from.close();

			} catch (Exception e) {
				Logger.error(thisMethod, "Could not create " + outputFileName);
				Logger.error(thisMethod, e.toString());
			} finally {
				if (to != null) {
					to.close();
				}
				if (from != null) {
					try {
						from.close();
					} catch (IOException closeEx) {
						Logger.error(thisMethod, closeEx.toString());
					}
				}
			}

		} else {
			Logger.info(thisMethod, "No input file found to migrate: " + inputFileName);
		}

		return rc;
	}
	
	// ---------------------------------------------------------------------------------------------------
	// Method:      migrate_3_4()
	// Description: Appends ",YES" to every three-field line of the FSM .cfg file.
	// ---------------------------------------------------------------------------------------------------
	public static boolean migrate_3_4()
	{
		final String thisMethod = "FSM.migrate";
		String strLine = "";

		// The file is rewritten in place, unlike migrate, which writes a new copy.
		String inputFileName = configFileLocation;

		// Open the input file
		File inputFile = new File(inputFileName);

		if (inputFile.exists())
		{
			List<String> lines = new ArrayList<String>();

			BufferedReader from = null;
			BufferedWriter to = null;
			try {
			try {
				from = new BufferedReader(new FileReader(inputFile));
				while ((strLine = from.readLine()) != null) {
					// for each configuration line, break up the string into host, user and password
					if (strLine.trim().startsWith("#") || strLine.trim().length() == 0) {
						// Unlike migrate, comments and blank lines are kept verbatim, so the
						// rewritten file keeps its layout.
						lines.add(strLine);
						continue;
					}
					String[] config = strLine.split(",");
					// "h,u,p" becomes "h,u,p,YES"; lines already holding four fields pass
					// unchanged, so running this twice does not append the flag again.
					if (config.length == 3) {
						lines.add(strLine.concat(",YES"));
					}
					else
					{
						lines.add(strLine);
					}
				}

			}
            finally{
                if(from != null){
                    try{
                        from.close();
                    }
                    catch(IOException e)
                    {
                        Logger.error(thisMethod, e.toString());
                        return false;
                        }
                	}
            	}

			try {
				// Every line was read into memory and the reader closed first, because FileWriter
				// truncates the file as it opens.
				to = new BufferedWriter(new FileWriter(inputFile));
				for (String l : lines)
				{
					to.write(l);
					to.write("\n");
				}

			}
            finally{
                if(to != null){
                    try{
                    	to.close();
                    }
                    catch(IOException e)
                    {
                        Logger.error(thisMethod, e.toString());
                        return false;
                        }
                	}
                }
			Logger.info(thisMethod, "Migration Successfull: " + inputFileName);
			}
            catch(Exception e){
                Logger.error(thisMethod, "Could not read " + inputFileName);
                Logger.error(thisMethod, e.toString());
                return false;
            	}

	            }

		else
		{
			Logger.info(thisMethod, "No input file found to migrate: " + inputFileName);
		}
		// Also true when no config file exists, since there is then nothing to migrate.
		return true;
	}	
	
	/**
	 * Runs one command in a new SSH session per attempt, writing stdout to outFile and stderr to
	 * errFile. It returns the remote exit code, or -1 if every attempt threw before an exit code
	 * was read, and makes at most two attempts.
	 */
	private int commandWrapper(String host, String realCommand, String user, String password, File outFile,File errFile, int timeout)
		{
			String thisMethod = "FSM.commandWrapper";

		    int rc = -1;
		    SSHProtocol ssh = new SSHProtocol(user, password.getBytes(), host);

		    // Trace: the first pass sees retries = 1 and the loop test leaves it 0; a failed first
		    // pass runs again, logging "Retrying", and then the test ends the loop.
		    int retries = 1;
		    do
		    {
		    	if (retries != 1) {
		        	Logger.info(thisMethod, "Retrying: " + realCommand);
		    	}
	
			    Timer timer = new Timer();
			    RemoteProcess rp = null;
			    try
			    {
				    // The Disrupter interrupts this calling thread after timeout milliseconds, so
				    // a remote command that hangs cannot block the caller forever.
				    timer.schedule(new Disrupter(Thread.currentThread()), timeout);
				    // Both files are truncated before each attempt, so a retry never leaves output
				    // from the previous attempt behind.
				    new FileOutputStream(outFile).close();
				    new FileOutputStream(errFile).close();
		
				    ssh.setForceRestrictedShellMode(true);
				    ssh.beginSession();	
		
				    ssh.setInternalRunTimeout(timeout);
		
				    rp = ssh.exec(realCommand);
				    InputStream is = rp.getInputStream();
				    InputStream es = rp.getErrorStream();
		
				    // Stdout is drained fully before waitFor; stderr is read only after the
				    // process exits.
				    readInputStream(is, outFile);
		
				   rp.waitFor();
				   rc = rp.exitValue();
				   writeToFile(es, errFile);
			    }
			    catch (Exception e)
			    {
			    	Logger.error(thisMethod, e.toString());
			    }
			    finally
			    {
				    // Cancelling discards the pending Disrupter, and the finally block runs on
				    // success and failure alike, so each session is always ended.
				    timer.cancel();
				    if (rp != null) {
				    	rp.destroy();
				    }
				    ssh.endSession();
			    }
			    if ( rc == 0) {
			    	break;
			    }
		    }
		    while (0 != retries--);
		
		    return rc;
	    }
			/**
			 * Used for stderr once the remote process has exited.
			 */
			private void writeToFile(InputStream is, File file){
				DataOutputStream out = null;
				try{
					// Copies byte for byte and closes the source stream. On an I/O error a
					// console message is printed, the error is logged, and the file may be partial.
					out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
					int c;
					while((c = is.read())!= -1)
					{
						out.writeByte(c);
					}
					is.close();
					out.close();
				}
				catch (IOException e){
					System.err.println("Error Writing/Reading Streams.");
					Logger.error("FSM.writeToFile", e.toString());
				}
				finally {
					try {
						is.close();
					} catch (IOException closeEx) {
						Logger.error("FSM.writeToFile", closeEx.toString());
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException closeEx) {
							Logger.error("FSM.writeToFile", closeEx.toString());
						}
					}
				}
			}
	
		// Interrupts the given thread when the timer fires
		private class Disrupter extends TimerTask {
	
			/**
			 * The thread that called commandWrapper, captured before the timer is scheduled.
			 */
			Thread thread = null;
			public Disrupter(Thread target)
			{
				thread = target;
			}
	
	    	 @Override
	    	 public void run() {
	    		 // Runs on the Timer's own thread, so it can only signal the waiting caller; it
	    		 // does not stop the remote command.
	    		 thread.interrupt();
	    	 }
	    }

		/**
		 * Any IOException reaches commandWrapper's catch, which logs it and leaves rc at -1 for
		 * that attempt.
		 */
		private static void readInputStream(InputStream is, File localFile) throws IOException {
			// ISO-8859-1 maps each byte to exactly one char, so decoding never fails on any input,
			// and the writer encodes each char back to the same byte.
			BufferedReader ir = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
	
				// Opening the writer overwrites localFile, so it holds only this run's stdout.
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localFile), "ISO-8859-1"));
				try {
				int data;
				while ((data = ir.read()) != -1) {
					bw.write(data);
				}
				bw.flush();
				} finally {
				bw.close();
				}
	}
}
