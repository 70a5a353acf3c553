/*
 * Collects configuration and event data from management consoles over SSH and writes it into one
 * report file. It also tests connectivity, reads each console's serial number and migrates the
 * console configuration file. collect walks targetModelObjects: for each host it checks the login
 * with authenticationTest, runs the fixed hmcCommands list, then lists the managed systems with
 * lssyscfg and runs every hmcMangedSystemsCommands entry once per system. Each remote command goes
 * through a commandWrapper overload that fills two temp files with stdout and stderr; the stderr
 * file, if non-empty, or else the stdout file is then appended to the report. Two timeout modes
 * exist: a per-command Timer that interrupts the calling thread, or a device-level DisrupterTask
 * that shares one SSHProtocol and a CollectionState, which is polled between commands.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.MCTarget;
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
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class provides the container for HMC configuration
 *
 */
public class ManagementConsoles extends StorageCollector<MCTarget> 
{
	/**
	 * Label used in log messages and in the message written when a collection times out.
	 */
	private static final String logName = "HMC";
	/**
	 * Created on the first getInstance call and shared afterwards, so the target list and timeout
	 * state of the collector are shared by all callers.
	 */
	private static ManagementConsoles instance = null; 
	/**
	 * Set from TimeoutConfiguration at the start of each collect call and reused in the timeout
	 * messages of both collection paths; the value 604800 turns off the device-level timeout.
	 */
	private int collection_timeout = 0; 
	
	/**
	 * Holds the DisrupterTask scheduled for the host being collected; cleanResources cancels
	 * whatever task this field holds when it runs.
	 */
	protected DisrupterTask deviceTimeoutDisrupter = null;
	
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	/**
	 * File name used by both migration methods: migrate reads it from the msopro config directory,
	 * and migrate_3_4 rewrites it in place at configFileLocation.
	 */
	static String configFileName = "mc_ip.cfg"; //$NON-NLS-1$
	static String configFileLocation = "/opt/ibm/mdc/system/config/" + configFileName;
	
	/**
	 * Command run by collectionTest; a zero exit code from it is what counts as a passed
	 * collection test.
	 */
	public static final String MC_COLLECTION_TEST_CMD = "lshmc -V";
	
	/**
	 * Each host's section in the report is bracketed by lines built from these, e.g. "Start HMC
	 * CFG: host1" and "End HMC: host1", with one "CMD: " to "CMDEND>" block per command in
	 * between.
	 */
	public static final String RPT_HMC_HEADER = "Start HMC CFG: ";
	public static final String RPT_HMC_TRAILER = "End HMC: ";
	
	/**
	 * Returns the one shared instance, creating it on the first call.
	 */
	public static ManagementConsoles getInstance()
	{
	  if(null == instance)
	  {
	    instance = new ManagementConsoles();
	  }	
	  return instance;
	}
	
	/**
	 * Console-wide commands, run in this order for every host before the per-managed-system
	 * commands; the report gets one CMD block for each.
	 */
	static final String[] hmcCommands = 
	{
		"lshmc -V",
		"uname -n",
		"lshsc -v",
		"lssyscfg -r sys",
		"lspartition -dlpar",
		"lssvcevents -t hardware -d 31",
		"lssvcevents -t console -d 31",
		"date",
		"netstat -in",
		"lshmc -b",
		"lshmc -n",
		"lshmcfs",
		"lslparmigr -r manager",
		"lssysconn -r all"
	};
	
	/**
	 * Templates run once per managed system, 25 in all; the first MANAGED_SYSTEM in each is
	 * replaced by the quoted system name, so for system sys1 "lslic -m MANAGED_SYSTEM" becomes
	 * lslic -m "sys1".
	 */
	static final String[] hmcMangedSystemsCommands = 
	{
	    "lshwres -m MANAGED_SYSTEM -r hea --rsubtype logical --level sys",
		"lshwres -m MANAGED_SYSTEM -r hea --rsubtype logical --level port",
		"lshwres -m MANAGED_SYSTEM -r hea --rsubtype phys --level sys",
		"lshwres -m MANAGED_SYSTEM -r io --rsubtype slot",
		"lshwres -m MANAGED_SYSTEM -r mem --level sys",
		"lshwres -m MANAGED_SYSTEM -r mem --level lpar",
		"lshwres -m MANAGED_SYSTEM -r mempool",
		"lshwres -m MANAGED_SYSTEM -r proc --level sys",
		"lshwres -m MANAGED_SYSTEM -r proc --level lpar",
		"lshwres -m MANAGED_SYSTEM -r procpool",
		"lshwres -m MANAGED_SYSTEM -r virtualio --rsubtype eth --level sys",
	  	"lshwres -m MANAGED_SYSTEM -r virtualio --rsubtype eth --level lpar",
	  	"lshwres -m MANAGED_SYSTEM -r virtualio --rsubtype fc --level sys",
	  	"lshwres -m MANAGED_SYSTEM -r virtualio --rsubtype fc --level lpar",
	  	"lshwres -m MANAGED_SYSTEM -r virtualio --rsubtype scsi --level lpar",
	  	"lshwres -m MANAGED_SYSTEM -r virtualio --rsubtype serial --level lpar",
	  	"lshwres -m MANAGED_SYSTEM -r virtualio --rsubtype slot --level sys",
	  	"lshwres -m MANAGED_SYSTEM -r virtualio --rsubtype slot --level lpar",
	   	"lssyscfg -m MANAGED_SYSTEM -r lpar",
	    "lssyscfg -m MANAGED_SYSTEM -r prof",
	    "lsavailres -m MANAGED_SYSTEM",
	    "lslic -m MANAGED_SYSTEM",
	    "lslparmigr -m MANAGED_SYSTEM -r lpar",
	    "lslparmigr -m MANAGED_SYSTEM -r sys",
	    "lslparutil -r all -m MANAGED_SYSTEM -d 31 -s h" 
	};
	
	/**
	 * Writes the report for every configured target to hmcOutputResultsLocation. It returns the rc
	 * of the last command run, -1 if the report or temp files cannot be created, or 0 when there
	 * are no targets. Per host it writes a header, checks the login, and runs the console
	 * commands, then the managed-system commands unless the device timeout fired. It always writes
	 * a trailer and deletes that host's temp files. Exceptions within one host are logged and
	 * collection moves on to the next host.
	 */
	public int collect(String hmcOutputResultsLocation)
	{
		String thisMethod = "HMC.collect";
		boolean isDeviceLevelTimeout = false;
		boolean isTimedOut = false;
		CollectionState collectionState = null;
		
		// Read once per collect call; it decides below whether each host uses the device-level
		// timeout or the per-command one.
		collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.HMC);
  		int rc = 0;
    	
    	if(null != targetModelObjects && targetModelObjects.size() != 0)
    	{
	        // Open output file(s)
	        FileOutputStream hmcOut;
	
	        try
	        {
	        	// One report stream serves all hosts and is closed only after the loop, so every
	        	// host appends to the same file.
	        	hmcOut = new FileOutputStream(hmcOutputResultsLocation);
	        }
	        catch(FileNotFoundException e)
	        {
	            Logger.error(thisMethod,"exception creating output results file(s)");
	            Logger.error(thisMethod,"exception = " + e.toString());
	            return -1;
	        }
	
	        int hostCount = targetModelObjects.size();
	        Logger.info(thisMethod, "Proceed to collect from " + hostCount + " " + logName + " systems");
	        
	        Iterator<MCTarget> iterator = targetModelObjects.iterator();
	        while (iterator.hasNext())
	        {
	        	MCTarget mcTarget = iterator.next();
	            String host = mcTarget.getHost();
                String user = mcTarget.getUser();
                String password = mcTarget.getPassword();
                // Reset per host, so a timeout on one host does not stop the managed-system
                // commands of the next host.
                isTimedOut = false;
    			
                Logger.info(thisMethod, "MC collecting: " + host);
         
                // Console output is suppressed when origin equals the IBMI id; only the log
                // records the host then.
                if(!origin.equals(DeviceType.IBMI.getId()))
           		{
        			System.out.println("\n" + Messages.sprintf(Messages.MDC_MC_collecting_from, host));
           		}
         
                rc = 0; // Not really needed rc always return 0 for now
                if(rc != 0)
                {
                    String emitee = null;
                    switch(rc)
                    {
                      case USERID_NOT_FOUND:
                    	  emitee = Messages.sprintf(Messages.MDC_MC_user_not_found, host);
                          break;
                      case PASSWORD_NOT_FOUND:
                    	  emitee = Messages.sprintf(Messages.MDC_MC_password_not_found, host);
                          break;
                    }

                    if(!origin.equals(DeviceType.IBMI.getId()))
                      System.out.println(emitee);

                    return rc;
                }
                
                // This runner is used only for the login check; the commands themselves run
                // through commandWrapper in their own SSH sessions.
                SshCommandRunner runner = new SshCommandRunner();
                runner.setAddressString(host);
                runner.setUser(user);
                runner.setPassword(password);
                
                File mcOut, mcErr;
                SSHProtocol sshProtocol = null;
        		
        		// 60 * 1000 = 60000 milliseconds, i.e. 60 seconds per command, used only when the
        		// device-level timeout is off.
        		int commandTimeout = 60 * 1000;
        		try {
        			// The temp files are created once per host and reused for every command of
        			// that host; commandWrapper empties them before each run.
        			String hmcOutName = "MC." + host + ".collectOut"; //$NON-NLS-1$
        			String hmcErrName = "MC." + host + ".collectErr"; //$NON-NLS-1$
        			mcOut = File.createTempFile(hmcOutName, null);
        			mcErr = File.createTempFile(hmcErrName, null);	
        			
        		} catch (IOException e1) {
        			Logger.error(thisMethod, "Exception creating temp output files: " + e1.toString());
        			try {
        				hmcOut.close();
        			} catch (IOException e2) {
        				Logger.error(thisMethod, e2.toString());
        			} finally {
        				cleanResources();
        			}
        			return -1;
        		}
        		
	            try {
	                // 604800 seconds (seven days) means no device level timeout
	                if (collection_timeout!=604800) {
		               	isDeviceLevelTimeout = true;
	            			// CollectionState records the host, device type and timeout;
	            			// DisrupterTask receives it together with the shared SSHProtocol, and
	            			// the INTERRUPTED state it ends up in is polled before each command
	            			// below.
	            			collectionState = new CollectionState(host, DeviceType.HMC.getId(),collection_timeout);
	            			sshProtocol = new SSHProtocol(user, password.getBytes(), host);
	            			deviceTimeoutDisrupter = new DisrupterTask(sshProtocol, collectionState);
	            			// Scheduled once per host, so the device limit covers all commands of
	            			// this host together rather than each command on its own.
	            			ScheduleTimer.addTask(deviceTimeoutDisrupter, collection_timeout);
		            }
	                // The header is written before the login check, so a host that cannot be
	                // reached still gets a header, an error line and a trailer in the report.
	                hmcOut.write(("\n" + RPT_HMC_HEADER + host + "\n").getBytes());  
	                /*
	                 * Authenticate HMC with final username and password
	                 */
	                if(authenticationTest(runner) == 0) {
	                    // Only run HMC commands if authentication test succeeds
	                	runner.close();
	                    // Runs the console-wide commands in order. An exception in one command
	                    // writes a failure line and the loop moves on to the next command, while a
	                    // detected timeout breaks out of the loop.
	                    for(int i = 0; i < hmcCommands.length; i++) {
	                    	try {
	                    		// The CMD line is written before the timeout check, so the command
	                    		// that was about to run appears in the report without a CMDEND
	                    		// marker when the loop breaks.
	                    		hmcOut.write(("\nCMD: " + hmcCommands[i] + "\n").getBytes());
	                    		
	                    		// state 2 means the device collection has timed out
	                    		if (isDeviceLevelTimeout && collectionState.getState() == CollectionState.INTERRUPTED)
	        	                {
	                    			// Marks this host as timed out so that the managed-system pass
	                    			// below is skipped.
	                    			isTimedOut = true;
	                    			String message = "Collection for " +logName+ ": " +host+ " has timed out while running command: " + hmcCommands[i] + ". Configured timeout value for " + collectionState.getDeviceType() + " is " + collection_timeout + " seconds";
		            	    		System.out.println("\n" + message);
	    		            	    Logger.error(thisMethod, message);
	    		            	    break;
	        	                }
	                    		else 
	                    			{
		                    		if (isDeviceLevelTimeout)
		                    		{
		                    			// Reuses the shared SSHProtocol, which is the same object
		                    			// the scheduled DisrupterTask holds.
		                    			rc = commandWrapper(hmcCommands[i], sshProtocol, mcOut, mcErr, true);
		                    		}
		                    		else
		                    		{
		                    			// Opens a fresh SSH session for this command, bounded by
		                    			// commandTimeout.
		                    			rc = commandWrapper(host, hmcCommands[i], user, password, mcOut, mcErr, commandTimeout);
		                    		}
		                    		
		                            // If std error contains some error message, put the message in result, otherwise put the normal output
		                			if(mcErr.length() != 0)
		                            {
		                				// The choice depends only on whether stderr has content,
		                				// not on rc, so a command that exits non-zero with an
		                				// empty stderr still gets its stdout copied.
		                				copyOutput(mcErr, hmcOut);
		                            }
		                			else
		                			{
		                				copyOutput(mcOut, hmcOut);
		                			}
	                    			}
	                            // Closes the CMD block; it is skipped when an exception is thrown,
	                            // in which case the catch writes a failure line instead.
	                            hmcOut.write("CMDEND>\n".getBytes());
	                    	} catch (Exception e) {
	                    		Logger.error(thisMethod, "Exception running " + hmcCommands[i] + " on: " + host);
	                    		Logger.error(thisMethod, e.toString());
	                    		hmcOut.write("command execution failure\n\n".getBytes());
	                    	}
	                    }
	                    // Managed-system commands run only if the console commands were not cut
	                    // off by the device timeout.
	                    if (!isTimedOut)
	                    {
	                    	if (isDeviceLevelTimeout)
		                    {
	                    		processForManagedSystems(sshProtocol, hmcOut, mcOut, mcErr, true, collectionState);
		                    }
	                    	else
	                    	{
	                    		processForManagedSystems(host, user, password, hmcOut, mcOut, mcErr, commandTimeout);
	                    	}
	                    	
	                    }
	                } else {
	                    // Login failed: this host's section gets only an error line, and no
	                    // commands are run.
	                    Logger.error(thisMethod, "Cannot connect to HMC at: " + host);
	                    hmcOut.write(("Cannot connect to HMC system at " + host + "\n").getBytes());
	                    String emitee = Messages.sprintf(Messages.MDC_NO_CONNECT, host);
	                    if (!origin.equals(DeviceType.IBMI.getId()))
	               			System.out.println(emitee);
	                }
	            } catch (Exception e) {
	                Logger.error(thisMethod, e.toString());
	                e.printStackTrace();
	            } finally {
	            	try {
	            		System.out.println();
	            		// Written in finally, so every host section gets a trailer, even after an
	            		// exception.
	            		hmcOut.write(("\n" + RPT_HMC_TRAILER + host + "\n").getBytes());
	            	} catch (IOException e) {
	            		Logger.error(thisMethod, "exception writing report trailer: " + e.toString());
	            	}
	            	// The temp files are removed per host because the next host creates its own.
	            	mcOut.delete();
	            	mcErr.delete();
	            }
	        }
	        
	        // Clean up streams
	        try {
	        	hmcOut.flush();
	        	hmcOut.close();
	        } catch (IOException e) {
	            Logger.error(thisMethod,e.toString());
	        } finally {
        		// Runs once after all hosts, cancelling the device-level task still held in
        		// deviceTimeoutDisrupter and purging ScheduleTimer.
        		cleanResources();
        	}
    	} else {
    		// With no targets, no report file is created and 0 is returned.
    		Logger.info(thisMethod, "No HMC systems have been configured");
    		// Write message to console if not ibmi
            if (!origin.equals(DeviceType.IBMI.getId()))
         		System.out.println(Messages.MDC_MC_not_under_contract);
    	}
    	
        return rc;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.mdc.collector.StorageCollector#updateMTMS()
	 */
	@Override
	public int updateMTMS()
	{
		// Sets the serial of every target that passes the login check, using "Unknown" when lshmc
		// -v yields no serial. A failed login or an exception is only logged, leaves that target's
		// serial unchanged, and moves on. Returns NOT_CONFIGURED when there are no targets,
		// otherwise 0.
		String thisMethod = "HMC.updateMTMS";
		int rc = -1;
		String serial = null;
		
	  	if(targetModelObjects != null && targetModelObjects.size() != 0)
	  	{
	  		Iterator<MCTarget> iterator = targetModelObjects.iterator();
    		while (iterator.hasNext())
    		{
    			MCTarget mcTarget = iterator.next();
	      		String host = mcTarget.getHost();
	      		String user = mcTarget.getUser();
                String password = mcTarget.getPassword();
                rc = 0; // Not really needed, rc will always be 0 for now
                SshCommandRunner runner = new SshCommandRunner();
            	runner.setAddressString(host);                
                runner.setUser(user);
                runner.setPassword(password);
                
          		try 
          		{
                    // Authentication test
          			if(authenticationTest(runner) == 0) 
                    {
          				runner.close();
          				//Run mtms command
          				serial = runSerialCommand(mcTarget);
          				
                    	// runSerialCommand returns null when the temp files cannot be created,
                    	// when the command fails, or when no *SE line exists; each of these cases
                    	// becomes "Unknown".
                    	if(serial == null || serial.trim().equals("")) 
                    	{
              			  serial = "Unknown";
                    	}
          			    mcTarget.setSerial(serial);
                    }
                	else //Unexpected error
                	{
                		Logger.error(thisMethod, "Cannot connect to HMC at: " + host);
                	}
          		}
                
                catch (Exception e) {
                    Logger.error(thisMethod, e.toString());
                }
	        }
	  	}
	  	else 
    	{
			return NOT_CONFIGURED;
		}
	  	
	  	return rc;
  	}
	//Run mtms command
	private String runSerialCommand(MCTarget target){
		// Runs lshmc -v with a 30-second timeout and returns the text after the first line
		// starting with *SE, or null. Example: for the line "*SE 1234ABC", substring(4) drops the
		// three marker characters and the separator after them, and trim gives "1234ABC".
		String thisMethod = "HMC.runSerialCommand";
	 
	    String mtmCommand = "lshmc -v"; //$NON-NLS-1$
	    if(target == null)
	    	return null;
	    
	    String host = target.getHost();
    	
        int rc = -1;
        String serial = null;
    
	    File fsmOut, fsmErr;

	    try {
	    	String fsmOutName = "HMC." + host + ".collectOut"; //$NON-NLS-1$
	        String fsmErrName = "HMC." + host + ".collectErr"; //$NON-NLS-1$
	        fsmOut = File.createTempFile(fsmOutName, null);
	        fsmErr = File.createTempFile(fsmErrName, null);
	    }
	    catch(IOException e1) {
	            Logger.error(thisMethod, "Exception creating temp output files: " + e1.toString());
	            return null;
	    }

	    // 30 * 1000 = 30000 ms, half the per-command timeout that collect uses.
	    int timeout = 30 * 1000;

	    rc = commandWrapper(host, mtmCommand, target.getUser(), target.getPassword(), fsmOut, fsmErr, timeout);
	    // Stderr is not examined here; only the exit code decides whether the output is parsed.
	    fsmErr.delete();

	    //If command failed (rc != 0), serial is not known.
	    if(rc != 0)
	    {
	    	fsmOut.delete();
	    	return serial;
	    }
	    

        BufferedReader br;
        InputStreamReader isr = null;
        String line = null;
        try {
                isr = new InputStreamReader(new FileInputStream(fsmOut));
                br = new BufferedReader(isr);
                while((line = br.readLine()) != null)
                {
                    // look for the line beginning with *SE
                    if(line.startsWith("*SE")) {
                        line = line.substring(4);

                        serial = line.trim();
                        
                        break;
                    }
                }
                isr.close();
        }
        catch(Exception e) {
                Logger.error(thisMethod, "can not read the temp output file for " + host);
        }
        finally {
                if(isr != null) {
                        try {
                                isr.close();
                        } catch (IOException e) {
                                Logger.error(thisMethod, e.toString());
                        }
                }
                // Once the command has succeeded, the output file is deleted on every path,
                // including when reading it fails.
                fsmOut.delete();
        }

      return serial;	
	}
	

	/**
	 * Cancels the device-level task in deviceTimeoutDisrupter, if there is one, and purges
	 * cancelled tasks from ScheduleTimer; collect calls it after all hosts and when temp file
	 * creation fails.
	 */
	protected void cleanResources()
	{
		if (deviceTimeoutDisrupter != null) deviceTimeoutDisrupter.cancel();
		ScheduleTimer.purge();
	}
		
	/**
	 * This method will collect all the command output for all the Managed Systems for the given HMC.
	 * 
	 * @param host
	 * @param user
	 * @param password
	 * @param hmcFile
	 * @param mcOut
	 * @param mcErr
	 * @param timeout
	 */
	private void processForManagedSystems(String host, String user, String password,
			FileOutputStream hmcFile, File mcOut, File mcErr, int timeout)
	{
		// Per-command timeout variant: lists the managed systems with lssyscfg -r sys -F name,
		// then runs every template for every system, each in its own SSH session. If the listing
		// wrote anything to stderr, no managed-system commands run at all. With n systems and 25
		// templates, 25n CMD blocks are written.
		String thisMethod = "HMC.processForManagedSystems";
		String managedSystem = null;
		String replaceableString = "MANAGED_SYSTEM";
		String command = null;
		
		int hmcMangedSystemsCommandsLength = hmcMangedSystemsCommands.length;
		
		// The exit code of the name listing is ignored; only an empty stderr file lets the loop
		// run.
		commandWrapper(host, "lssyscfg -r sys -F name", user, password, mcOut, mcErr, timeout);
        if(mcErr.length() == 0)
        {
        	List<String> managedSystems = fetchManagedSystems(mcOut);
        	int size = managedSystems.size();
        	for (int msIndex = 0; msIndex < size; msIndex ++)
        	{
        		managedSystem = managedSystems.get(msIndex);
	    		for(int mscIndex = 0; mscIndex < hmcMangedSystemsCommandsLength; mscIndex ++)
	    		{
	    			try
	    			{
		    			command = hmcMangedSystemsCommands[mscIndex].replaceFirst(replaceableString, "\"" + managedSystem + "\"");
	          			hmcFile.write(("\nCMD: " + command + "\n").getBytes());
		    			commandWrapper(host, command, user, password, mcOut, mcErr, timeout);
	          			// If std error contains some error message, put the message in result, otherwise put the normal output
	          			if(mcErr.length() != 0)
	          			{
	          				copyOutput(mcErr,hmcFile);
	          			}
	          			else
	          			{
	          				copyOutput(mcOut,hmcFile);
	          			}
	          			// A failing command writes a failure line instead of CMDEND, and the loop
	          			// continues with the next template.
	          			hmcFile.write("CMDEND>\n".getBytes());
	    			}
	    			catch(Exception e) {
	    	            Logger.error(thisMethod, "Exception running " + command + " on: " + host);
	    	            Logger.error(thisMethod, e.toString());
	    	            try 
	    	            {
							hmcFile.write("command execution failure\n\n".getBytes());
						} 
	    	            catch (IOException e1) 
						{
							Logger.error(thisMethod, e1.toString());
						}
	    	        }	    			
	    		}
    		}	    		
    	}
	}  
	
	
	/**
	 * This method will collect all the command output for all the Managed Systems for the given HMC.
	 * 
	 * @param sshProtocol
	 * @param hmcFile
	 * @param mcOut
	 * @param mcErr
	 * @param isDeviceLevelTimeout
	 * @param collectionState
	 */
	private void processForManagedSystems(SSHProtocol sshProtocol,
			FileOutputStream hmcFile, File mcOut, File mcErr, boolean isDeviceLevelTimeout,CollectionState collectionState)
	{
		// Device-level variant of the managed-system pass: all commands share the given
		// SSHProtocol, and the CollectionState is checked before each one. When it reports
		// INTERRUPTED, the inner loop breaks and isTimeOut stops the outer loop, so no further
		// systems are processed.
		boolean isTimeOut = false;
		String thisMethod = "HMC.processForManagedSystems";
		String managedSystem = null;
		String replaceableString = "MANAGED_SYSTEM";
		String command = null;
		
		int hmcMangedSystemsCommandsLength = hmcMangedSystemsCommands.length;
		
		// The listing runs before any timeout check, so it runs even if the deadline has already
		// passed.
		commandWrapper("lssyscfg -r sys -F name", sshProtocol, mcOut, mcErr, true);
        if(mcErr.length() == 0)
        {
        	List<String> managedSystems = fetchManagedSystems(mcOut);
        	int size = managedSystems.size();
        	for (int msIndex = 0; msIndex < size && !isTimeOut; msIndex ++)
        	{
        		managedSystem = managedSystems.get(msIndex);
	    		for(int mscIndex = 0; mscIndex < hmcMangedSystemsCommandsLength; mscIndex ++)
	    		{
	    			try
	    			{
		    			command = hmcMangedSystemsCommands[mscIndex].replaceFirst(replaceableString, "\"" + managedSystem + "\"");
	          			// As in collect, the CMD line is written before the timeout check, leaving
	          			// it without CMDEND when collection stops here.
	          			hmcFile.write(("\nCMD: " + command + "\n").getBytes());
	          			
	          			// state 2 means the device collection has timed out
	          			if (isDeviceLevelTimeout && collectionState.getState() == CollectionState.INTERRUPTED)
		                {
	          				isTimeOut = true;
	          				String message = "Collection for Managed System: " +managedSystem+ " has timed out while running command: " + command +" on HMC: " +sshProtocol.getHostname()+ ". Configured timeout value for " + collectionState.getDeviceType() + " is " + collection_timeout + " seconds";
    	            	    System.out.println("\n" + message);
    		                Logger.error(thisMethod, message);
    		                break;
		                }
	          			
		    			commandWrapper(command, sshProtocol, mcOut, mcErr, true);
	          			// If std error contains some error message, put the message in result, otherwise put the normal output
	          			if(mcErr.length() != 0)
	          			{
	          				copyOutput(mcErr,hmcFile);
	          			}
	          			else
	          			{
	          				copyOutput(mcOut,hmcFile);
	          			}
	          			
	          			hmcFile.write("CMDEND>\n".getBytes());
	    			}
	    			catch(Exception e) {
	    	            Logger.error(thisMethod, "Exception running " + command + " on: " + sshProtocol.getHostname());
	    	            Logger.error(thisMethod, e.toString());
	    	            try 
	    	            {
							hmcFile.write("command execution failure\n\n".getBytes());
						} 
	    	            catch (IOException e1) 
						{
							Logger.error(thisMethod, e1.toString());
						}
	    	        }	    			
	    		}
    		}	    		
    	}
	} 
		
	
	/** 
	 * @param managedSystemsOut
	 */
	private List<String> fetchManagedSystems(File managedSystemsOut)
	{
		// Returns one trimmed name per line of the lssyscfg output, in file order. A missing or
		// empty file gives an empty list, and a read error returns the names read so far.
		String thisMethod = "HMC.fetchManagedSystems";
		List<String> managedSystems = new ArrayList<String>();
		
		if(managedSystemsOut.exists() && managedSystemsOut.length() > 0)
        {
			
       		BufferedReader from = null;
            	
       		try
            {
            	from = new BufferedReader(new FileReader(managedSystemsOut));
            	String currentLine = "";
            	while((currentLine = from.readLine()) != null)
            	{
            		managedSystems.add(currentLine.trim());
            	}
            }
            catch(IOException e)
            {
                Logger.error(thisMethod, "exception accessing command results file: " + e.toString());
            }
            finally {
            	if(from != null) {
            		try {
            			from.close();
            		} catch (IOException e) {
            			Logger.error(thisMethod, "exception while closing command results file: " + e.toString());
            		}
            	}
            }
       	}
		
		return managedSystems;
    }  

	
	/**
	 * Test access to the devices and print out the results to the console
	 * if mcTarget is null, test all devices
	 */
	public int test(MCTarget mcTarget)
	{
		// Tests each target, or only mcTarget when it is non-null, and prints the results per
		// target. It runs the login check first and then collectionTest, which is skipped after a
		// failed login. anyFailures counts failing targets and is passed to emitTestSummary.
		// Example: if target A fails and B passes, rc is 0 from B, and anyFailures of 1 turns it
		// into -1.
		String thisMethod = "MC.test";
		boolean all = false;

		int rc = 0;
    	Collection<MCTarget> targetSubset = null;
    	int anyFailures = 0;

    	// A null argument means every target in targetModelObjects is tested; a non-null one is
    	// tested even if it is not in that list.
    	all = mcTarget == null;
    	
    	// Only testing 1
    	if (!all)
    	{
    		targetSubset = new ArrayList<MCTarget>();
    		targetSubset.add(mcTarget);
    	}
    	// Testing all
    	else
    		targetSubset = targetModelObjects;
    	
    	if (targetSubset != null &&  targetSubset.size() > 0)
    	{
    		Iterator<MCTarget> iterator = targetSubset.iterator();
    		while (iterator.hasNext())
    		{
    			MCTarget mcTargetIterable = iterator.next();
        		String host = mcTargetIterable.getHost();
                String user = mcTargetIterable.getUser();
                String password = mcTargetIterable.getPassword();
                
                /*
                 * Run 3 tests
                 * 1) check that a password has been entered on the console.
                 * 2) check that we can authenticate on the target device
                 * 3) check that we can successfully run a command (lshmc)
                 */
        		Logger.info(thisMethod, "HMC testing: " + host);
    			String emitee = Messages.sprintf(Messages.MDC_MC_connection_test, host);
        		System.out.println("\n" + emitee);
                rc = 0; // Not really needed rc will always be 0 for now
                if(rc != 0)
                {
                    emitee = null;
                    switch(rc)
                    {
                      case USERID_NOT_FOUND:
                          emitee = Messages.sprintf(Messages.MDC_MC_user_not_found, host);
                          break;
                      case PASSWORD_NOT_FOUND:
                          emitee = Messages.sprintf(Messages.MDC_MC_password_not_found, host);
                          break;
                    }
                    System.out.println(emitee);
                    anyFailures++;
                    continue;
                }
                SshCommandRunner runner = new SshCommandRunner();
                runner.setAddressString(host);
                runner.setUser(user);
                runner.setPassword(password);
                
                //Authentication test
                rc = authenticationTest(runner);
                emitee = Messages.sprintf(Messages.MDC_authentication_test, (rc == 0 ? Messages.MDC_OK : Messages.MDC_FAILED));
                System.out.println(emitee);
                if(rc != 0) {
                    anyFailures++;
                    continue; // Go on to next MC
                }
                
                //Collection test
                rc = collectionTest(runner);
                emitee = Messages.sprintf(Messages.MDC_collection_test, (rc == 0 ? Messages.MDC_OK : Messages.MDC_FAILED));
                System.out.println(emitee);
                runner.close();
                if(rc != 0)
                {
                	// failure_cause is set by collectionTest when its command fails, so the
                	// printed message belongs to this target.
                	System.out.println(failure_cause);
                	anyFailures++;
                }
            }
    		
    		emitTestSummary(anyFailures);
    		if (rc == 0 && anyFailures > 0)
    			rc = -1;
    		Logger.info(thisMethod, "returns: " + rc);
    		
    		// This returns the rc of the last target tested, or -1 when that passed but an
    		// earlier one failed.
    		return rc;
    	}
    	Logger.info(thisMethod, "No HMC systems have been configured");
        System.out.println(Messages.MDC_MC_not_configured);
    	return NOT_CONFIGURED;
	}

	
	public int collectionTest(SshCommandRunner runner)
	{
		// Runs MC_COLLECTION_TEST_CMD through the per-command wrapper with a 30-second timeout and
		// returns its exit code, or COLLECTION_TEST_FAILED when the temp files cannot be created.
		// On success the temp files are deleted; on failure they are passed to
		// setFailureCauseMessage, which fills failure_cause for test to print.
		String thisMethod = "HMC.collectiontest";
		
		/*
		 * Run a command:  "lshmc -V" to verify capability to collect from target
		 * Save standard out and standard error
		 */
		
		int rc = COLLECTION_TEST_FAILED; //default return code
		Logger.info(thisMethod, "Testing: " + runner.getAddressString());
        
        File tempOut;
        File tempErr;
        
        String command = MC_COLLECTION_TEST_CMD;
        
        try
        {
        	String tempOutName = "MC." + runner.getAddressString() + ".collectTestOut"; //$NON-NLS-1$
        	String tempErrName = "MC." + runner.getAddressString() + ".collectTestErr"; //$NON-NLS-1$
        	tempOut = File.createTempFile(tempOutName, null);
        	tempErr = File.createTempFile(tempErrName, null);
        }
        catch(IOException e1) {
                Logger.error(thisMethod, "Exception creating temp output files: " + e1.toString());
                return rc;
        }
        
        /*
         * Close this connection so that runner does not get confused and try to reuse it
         * for when it launches the command below.
         */
        runner.close();
        int timeout = 30 * 1000;
        try {
        	// If commandWrapper throws, rc stays at COLLECTION_TEST_FAILED; commandWrapper itself
        	// returns -1 when neither attempt produced an exit code.
        	rc = commandWrapper(runner.getAddressString(), command, runner.getUser(), runner.getPassword(), tempOut, tempErr, timeout);
        } catch (Exception e) {
        	  Logger.error(thisMethod, "Exception executing 'lshmc -V' command: " + e.toString());
          }
		
        if(rc == 0) {
        	Logger.info(thisMethod, "SUCCESS");
        	tempOut.delete();
        	tempErr.delete();
        }
        else
        {
        	Logger.error(thisMethod, "rc = " + rc);
        	failure_cause = setFailureCauseMessage(tempErr, tempOut);
        }
		
		return rc;
	}


	/**
	 * This method copies the mc configuration file from the msopro config
	 * directory to the given target directory.
	 * 
	 * Only performed if data exists in the config file.
	 * 
	 * The passwords are converted from the msopro 
	 * config  to the mdc alphabet.
	 * 
	 */
	public boolean migrate(String targetDirectory)
	{
		// Copies each valid line of the old config file to targetDirectory, converting the
		// password with Alphabet.convert, and returns true if at least one line was written. A
		// valid line has exactly three comma-separated fields, which are trimmed; e.g. " h1 ,
		// admin , pw " becomes h1,admin, followed by the converted password. Comment and blank
		// lines are dropped, other lines are logged and dropped, and the output always begins with
		// the config.file.comment text.
		String thisMethod = "HMC.migrate";
		boolean rc = false;

		// Verify input file exists
		String inputFileName = "/opt/ibm/msopro/config/" + configFileName;
		String outputFileName = targetDirectory + "/" + configFileName;

		File inputFile = new File(inputFileName);
		if(inputFile.exists())
		{
			BufferedReader from = null;
			PrintWriter to = null;
			
			try
			{
				from = new BufferedReader(new FileReader(inputFile));

				to = new PrintWriter(new FileWriter(outputFileName));
				to.println(ResourceManager.getString("config.file.comment")); //$NON-NLS-1$


				/*
				 * Read in the config file
				 */
				String strLine = "";
				while((strLine = from.readLine()) != null)
				{
					boolean lineOk = false;

					if(strLine.trim().startsWith("#") || strLine.trim().length() == 0)
					{
						// skip comment or blank lines
						continue;
					}

					// create entry
					String[] config = strLine.split(",");
					// String.split drops trailing empty fields, so "h1,admin," yields two fields
					// and is rejected; a fourth field such as ,YES also makes the line invalid.
					if(config.length == 3)
					{
						lineOk = true;
						String host = config[0].trim();
						String user = config[1].trim();
						String password = config[2].trim();

						try
						{
							// back convert from msopro to mdc
							String enc = Alphabet.convert(password);
							to.println(host + "," + user + "," + enc);
							// we have migrate something
							rc = true;
						}
						catch(Exception e)
						{
							// A failed conversion skips only this line; no invalid-line warning
							// follows because lineOk is already true.
							Logger.error(thisMethod, "Alphabet exception migrating MC config");
							Logger.error(thisMethod, "MC config host: " + host);
							Logger.error(thisMethod, e.toString());
						}
					}
					if(!lineOk)
					{
						Logger.warn(thisMethod, "Invalid MC config line: " + strLine);
					}
				}
				
				if(rc)
				{
					Logger.info(thisMethod, "Migration OK: " + inputFileName + " to " +  outputFileName);
				}
				to.close();
				from.close();
			}			
			catch(Exception e)
			{
				Logger.error(thisMethod, "Could not create " +  outputFileName);	
				Logger.error(thisMethod, e.toString());
			}
			finally
			{
				if(to != null) to.close();
				if(from != null)
				{
					try
					{
						from.close();
					}
					catch(IOException e)
					{
						Logger.error(thisMethod, e.toString());
					}
				}
			}
		}
		else
		{
			Logger.info(thisMethod, "No input file found to migrate: " + inputFileName);
		}
		
		return rc;
	}

	/**
	 * Local method wrapper for handling timeout for the HMC connection 
	 */
	private int commandWrapper(String host, String realCommand, String user, String password, File outFile, File errFile, int timeout)
	{
		// Runs one command in a new SSH session, with up to two attempts. retries starts at 1: the
		// first while check sees 1 and decrements to 0, and the second sees 0 and stops. An
		// attempt with exit code 0 returns at once; otherwise the last exit code obtained is
		// returned, or -1 if none was.
		String thisMethod = "HMC.commandWrapper";
		int rc = -1;
		SSHProtocol ssh = new SSHProtocol(user, password.getBytes(), host);
		int retries = 1;
		
		do
		{
			if (retries != 1) Logger.info(thisMethod, "Retrying: " + realCommand);
			Timer timer = new Timer();
			RemoteProcess rp = null;
			try
			{
				// Emptying both files first means a failed attempt never leaves the previous
				// command's output behind, where callers would copy it into the report.
				new FileOutputStream(outFile).close();
				new FileOutputStream(errFile).close();
				// The Timer interrupts the calling thread after timeout milliseconds; it is
				// cancelled in finally so that it cannot fire during a later attempt or command.
				timer.schedule(new Disrupter(Thread.currentThread()), timeout);
				ssh.setForceRestrictedShellMode(true);
				ssh.beginSession();
				ssh.setInternalRunTimeout(timeout);
				rp = ssh.exec(realCommand);
				InputStream stdOut = rp.getInputStream();
				InputStream stdErr = rp.getErrorStream();
				// Stdout is read to its end before waitFor, and stderr is copied only after the
				// process has ended.
				readInputStream(stdOut, outFile);
				rp.waitFor();
				rc = rp.exitValue();
				writeToFile(stdErr, errFile);
				if (rc == 0) return rc;
			}
			catch (Exception e)
			{
				Logger.error(thisMethod, e.toString());
			}
			finally
			{
				// destroy and endSession run after every attempt, so a retry starts with a new
				// session.
				timer.cancel();
				if (rp != null) rp.destroy();
				ssh.endSession();
			}
		}
		while(retries-- != 0);
		return rc;
	}
	
	/**
	 * Local method wrapper for handling timeout for the HMC connection 
	 */
	private int commandWrapper(String realCommand, SSHProtocol ssh, File outFile, File errFile, boolean isDeviceLevelTimeout)
	{
		// Same two-attempt loop as the other overload, but on an SSHProtocol owned by the caller
		// and with no Timer: the only time limit is the device-level DisrupterTask scheduled in
		// collect. The isDeviceLevelTimeout argument is not read here.
		String thisMethod = "HMC.commandWrapper";
		int rc = -1;
		
		int retries = 1;
		
		do
		{
			if (retries != 1) Logger.info(thisMethod, "Retrying: " + realCommand);
			RemoteProcess rp = null;
			try
			{
				new FileOutputStream(outFile).close();
				new FileOutputStream(errFile).close();
				ssh.setForceRestrictedShellMode(true);
				ssh.beginSession();
				rp = ssh.exec(realCommand);
				InputStream stdOut = rp.getInputStream();
				InputStream stdErr = rp.getErrorStream();
				readInputStream(stdOut, outFile);
				rp.waitFor();
				rc = rp.exitValue();
				writeToFile(stdErr, errFile);
				if (rc == 0) return rc;
			}
			catch (Exception e)
			{
				Logger.error(thisMethod, e.toString());
			}
			finally
			{
				if (rp != null) rp.destroy();
				// The session is ended after each command, but the SSHProtocol object is kept, so
				// the next command opens a new session on the same object.
				ssh.endSession();
			}
		}
		while(retries-- != 0);
		return rc;
	}
	
	
	/**
	 * Copies the stream byte by byte into file, replacing its contents, and closes the input on
	 * every path; I/O errors are printed to System.err rather than the Logger.
	 */
	private void writeToFile(InputStream input, File file) 
	{
		DataOutputStream out = null;
		try
		{
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			int byteRead;
			while((byteRead = input.read()) != -1)
			{
				out.writeByte(byteRead);
			}
			input.close();
			out.close();
		} 
		catch (IOException e)
		{
			System.err.println("Error Writing/Reading Streams.");
		}
		finally
		{
			try
			{
				input.close();
			}
			catch (IOException e)
			{
				System.err.println("Error Writing/Reading Streams.");
			}
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					System.err.println("Error Writing/Reading Streams.");
				}
			}
		}
	}
	
	/**
	 * Timer task that interrupts the thread captured at construction; commandWrapper creates one
	 * per attempt for the thread running the command.
	 */
	private class Disrupter extends TimerTask {

		Thread thread = null;
		
		public Disrupter(Thread target) {
			thread = target;
		}
		
		@Override
		public void run() {
			//interrupt the thread that is running the command
		  	thread.interrupt();    	
		}
    	
    }
	
	/**
	 * Copies the remote stdout into localFile one character at a time. ISO-8859-1 maps every byte
	 * to exactly one character and back, so the bytes arrive unchanged whatever their encoding.
	 * The finally block closes the writer even if reading fails.
	 */
	private static void readInputStream(InputStream is, File localFile) throws IOException {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
		BufferedWriter writer =  new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localFile), "ISO-8859-1"));

		try {
			int character;
			while ((character = reader.read()) != -1) {
				writer.write(character);
			}

			writer.flush();
			writer.close();
		} finally {
			writer.close();
		}
	}
	
	/**
	 * collect compares origin against the IBMI id to decide whether to print progress to the
	 * console.
	 */
	@Override
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	
	/**
	 * add HMC target password setting for V3.4
	 * iterates the mc_ip.cfg file and migrate it to v3.4 configuration.
	 * successfull case - all lines in the file contains all the 3 information, 
	 * 					  user, password, host.
	 * 					  for file containing user, password and hostname
	 * 					  YES will be appended during migration
	 * unsuccessful case - if any of the line is read/write failed.
	 * 
	 */
	public static boolean migrate_3_4()
	{
		// Rewrites configFileLocation in place, appending ,YES to every line that has exactly
		// three comma-separated fields and keeping all other lines as they are. Lines that already
		// have four fields are kept unchanged, so a second run adds no second YES. Returns true
		// when the file is missing or rewritten, and false on any read, write or close error.
		String thisMethod = "HMC.migrate";
		
		// Verify input file exists
		String inputFileName = configFileLocation;
		File inputFile = new File(inputFileName);

		if(inputFile.exists())
		{
			// All lines are read and the reader is closed before the writer opens, because
			// FileWriter truncates the file as soon as it is created.
			List<String> lines = new ArrayList<String>();
			BufferedReader from = null;
			BufferedWriter to = null;
			
			try
			{
				from = new BufferedReader(new FileReader(inputFile));
				
				/*
				 * Read in the config file
				 */
				String strLine = "";
				while((strLine = from.readLine()) != null)
				{
					if(strLine.trim().startsWith("#") || strLine.trim().length() == 0)
					{
						// keep comment or blank lines unchanged
						lines.add(strLine);
						continue;
					}

					String[] config = strLine.split(",");
					if(config.length == 3)
					{
						// The untrimmed line is kept; e.g. "h1,admin,pw" becomes
						// "h1,admin,pw,YES".
						String yes = strLine.concat(",YES");
						lines.add(yes);
					}
					else
					{
						lines.add(strLine);
					}
				}
			}
			catch(Exception e)
			{
				Logger.error(thisMethod, "Could not read " + inputFileName);	
				Logger.error(thisMethod, e.toString());
				return false;
			}
			finally
			{
				if (from != null)
				{
					try 
					{
						from.close();
					} 
					catch (IOException e) 
					{
						Logger.error(thisMethod, e.toString());
						return false;
					}
				}
			}
			
			try
			{
				to = new BufferedWriter(new FileWriter(inputFile));
				
				for (String line: lines)
				{
					to.write(line);
					// Every line is written with a \n terminator, whatever line separators the
					// file had when it was read.
					to.write("\n");
				}
			}
			catch(Exception e)
			{
				Logger.error(thisMethod, "Could not read " +  inputFileName);	
				Logger.error(thisMethod, e.toString());	
				return false;
			}
			finally
			{
				if (to != null)
				{
					try 
					{
						to.close();
					} 
					catch (IOException e) 
					{
						Logger.error(thisMethod, e.toString());
						return false;
					}
				}
			}
			Logger.info(thisMethod, "Migration Successfull: " +  inputFileName);
			return true;
		}
		else
		{
			Logger.info(thisMethod, "No input file found to migrate: " + inputFileName);
		}
		
		return true;
	}

}
