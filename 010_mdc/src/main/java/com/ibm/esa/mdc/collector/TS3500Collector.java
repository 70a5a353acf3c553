package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.exception.CollectionTimeoutException;
import com.ibm.esa.mdc.model.TS3500Target;
import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.LocalCommandRunner;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.MDCzip;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class TS3500Collector extends StorageCollector<TS3500Target> 
{
	// Object: This class implements the TS3500 collector.
	
	// Variables: Class Scope
	private final static String logName = "TS3500";
	private static TS3500Collector instance = null;
	
	static final String COPYRIGHT = "Licensed Materials - Property of IBM, "
		+ "5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT "
		+ "2010, 2010.  All Rights Reserved. US Government Users "
		+ "restricted Rights - Use, Duplication or Disclosure restricted "
		+ "by GSA ADP Schedule Contract with IBM Corp."; 
	
	private final static String TS3500CLI_TIMEOUT = "30000";

	// commands to retrieve diagnostic information
	// format: CMD: followed by command
	// followed by the data
	
	/** Used to mark beginning of report output from this device type */
	public static final String RPT_HEADER = "Start TS3500 CFG: ";
	
	/** Used to mark beginning of downloadLogs output */
	public static final String RPT_CMD_DOWNLOAD_LOGS = "CMD: downloadLogs\n";
	
	/** Used to mark beginning of allDriveDumps output */
	public static final String RPT_CMD_ALL_DRIVE_DUMPS = "CMD: allDriveDumps\n";
	
	/** Used to mark beginning of allPSCLogs output */
	public static final String RPT_CMD_ALL_PSC_LOGS = "CMD: allPSCLogs\n";
	
	/** Used to mark end of this 'chunk' of output from this device type */
	public static final String RPT_TRAILER = "End TS3500 CFG: ";
	
	/** Command to view the library vpd */
	public static final String CMD_VIEW_LIBRARY_VPD = "viewLibraryVPD";
	
	/** Command to collect from node cards */
	public static final String CMD_VIEW_NODE_CARDS = "viewNodeCards";
	
	/** Command to view the drive vpd */
	public static final String CMD_VIEW_DRIVE_VPD = "viewDriveVPD"; 
	
	/** Command to download all logs */
	public static final String CMD_DOWNLOAD_LOGS = "downloadLogs ALL";
	
	/** Command to collect all drive dumps */
	public static final String CMD_ALL_DRIVE_DUMPS = "allDriveDumps";
	
	/** Command to collect all PSC logs */
	public static final String CMD_ALL_PSC_LOGS = "allpsclogs";
	
	private CollectionState collectionState = null;

	private DisrupterTask disrupter = null;
	
	private int collection_timeout = 0;
			
	static String configFileLocation = "/opt/ibm/mdc/system/config/TS3500_ips";

	static String supportDataLocation = "/opt/ibm/mdc/tmp/storage/ts3500_extended_support_info/";
   
    protected String url = "";
   
    protected String filename = "";
   
    protected Vector<String> vector = new Vector<String>(100,100);
   
    protected String logsOutput = "";
    
	// Static factory
	public static TS3500Collector getInstance()
	{
		if (instance == null)
		{
			instance = new TS3500Collector();
			
		}
		instance.collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.TS3500);
		return instance;
	}
	
	private String[] buildJavaCommand(
			String host,
			String user,
			String password,
			String TS3500command)
	{
		// Returns the TS3500CLI command line
		// as an argument array
		
		String[] cmd=null;

		if (user != null && password !=null)
		{	
	        cmd=new String[7];
			cmd[0]="/opt/ibm/mdc/jre/bin/java";
			cmd[1]="-jar /opt/ibm/mdc/lib/TS3500CLI.jar";
			cmd[2]="-t " + TS3500CLI_TIMEOUT;
			cmd[3]="-a " + host;
			cmd[4]="-u " + user;
			cmd[5]="-p " + password;
			cmd[6]="--" + TS3500command;
		}
		else
		{
			cmd=new String[5];
			cmd[0]="/opt/ibm/mdc/jre/bin/java";
			cmd[1]="-jar /opt/ibm/mdc/lib/TS3500CLI.jar";
			cmd[2]="-t " + TS3500CLI_TIMEOUT;
			cmd[3]="-a " + host;
			cmd[4]="--" + TS3500command;
		}
		
		return cmd;
	}
	
	private String[] buildJavaCommandSSL(
			String host,
			String user,
			String password,
			String TS3500command,
			String keystore,
			String storepass)
	{
		// Returns the TS3500CLI command line, using
		// a keystore, as an argument array
		
		String[] cmd=null;
		
        cmd=new String[9];
		cmd[0]="/opt/ibm/mdc/jre/bin/java";
		cmd[1]="-jar /opt/ibm/mdc/lib/TS3500CLI.jar";
		cmd[2]="-t " + TS3500CLI_TIMEOUT;
		cmd[3]="-a " + host;
		cmd[4]="-u " + user;
		cmd[5]="-p " + password;
		cmd[6]="-k " + keystore;
		cmd[7]="-s " + storepass;
		cmd[8]="--" + TS3500command;
		
		return cmd;
	}
	
	public int collect(String outputResultsLocation, boolean isPSCCollection)
	{
		final String thisMethod = "TS3500.collect";
		
		int rc = 0;
		
		if(null == targetModelObjects || targetModelObjects.size() < 1)
		{
			// There are no devices of this type
			
			Logger.info(thisMethod, "No TS3500 systems have been configured");
			System.out.println(Messages.MDC_TS3500_not_configured);
			return NOT_CONFIGURED;
		}
		
		FileOutputStream to = null;
		
		try
		{
			to = new FileOutputStream(outputResultsLocation);
		}
		catch(FileNotFoundException e2)
		{
			Logger.error(thisMethod,"exception creating output results file: "
					+ outputResultsLocation);
			Logger.error(thisMethod,"exception = " + e2.getMessage());
			return -1;
		}
		
		// Temp files to hold the output and errors of the downloadLogs command
		File downloadLogs_ERROR;
		File downloadLogs;
		
		int num = targetModelObjects.size();
		Logger.info(thisMethod, "Proceed to collect from " 
				+ num 
				+ " "
				+ logName
				+ " systems");
		int cnt = 0;	
		String serial = null;
		for (TS3500Target ts3500Target : targetModelObjects)
		{
			String host = ts3500Target.getHost();
			String user = ts3500Target.getUser();
			String password = ts3500Target.getPassword();
			String keystore = ts3500Target.getKeystore();
			String storepass = ts3500Target.getStorepass();			
		
       Logger.info(thisMethod, "TS3500 collecting: " + host);
      	System.out.println(Messages.sprintf("\n" 
				+ Messages.MDC_TS3500_collecting_from, 
				host));
		// Reset the return code
		rc  = 0;
		
		LocalCommandRunner runner = new LocalCommandRunner();
		collectionState = new CollectionState(host, DeviceType.TS3500.getId(), collection_timeout);
		disrupter = new DisrupterTask(runner, collectionState);
		try {
			downloadLogs = File.createTempFile("TS3500." + host + "." + "downloadLogs" + ".out", null);
			downloadLogs_ERROR = File.createTempFile("TS3500." + host + "." + "downloadLogs" + ".error", null);
		}catch (IOException e) {
					Logger.error(thisMethod, "Exception creating temp output files: " + e.toString());
					try {
						to.close();
					} catch (IOException e3) {
						Logger.error(thisMethod, "Error in closing TS3500 file " + e3.getMessage());
					}
					return -1;
		}

		try 
		{
			// Write the TS3500 report header into the device results file 
			to.write((RPT_HEADER 
					+ host  
					+ "\n\n").getBytes());
			
			runner.setAddressString(host);

			// test accessability of target
			
			if(0 == pingTest(host))
			{		
				// Test that the system can be communicated with 
					
				if(0 == authenticationTest(runner))
				{	
					ScheduleTimer.addTask(disrupter, collection_timeout);
					rc = executeCommand(runner, ts3500Target, CMD_VIEW_LIBRARY_VPD, to);
					
					rc = executeCommand(runner, ts3500Target, CMD_VIEW_NODE_CARDS, to);

					rc = executeCommand(runner, ts3500Target, CMD_VIEW_DRIVE_VPD, to);	
					
					serial = runSerialCommand(runner, ts3500Target);
					if (serial != null && serial.length() > 0)
					{
							ts3500Target.setSerial(serial);
					}
					if (isPSCCollection)
					{
						Logger.info(thisMethod, "PSC mode is enabled.  Proceed with drive data.");
						String ts3500DriveDumpBypass = System.getProperty("ts3500.drive.dump.bypass");
						ArrayList<String> zipFNs = new ArrayList<String>();
						String project = SMCLI.getProject();
						
						if (ts3500DriveDumpBypass.equalsIgnoreCase("false"))
						{				
							if (cnt == 0) 
							{
								String emitee = ResourceManager.getString("ts3500.drivedump.warning");
								System.out.println(emitee);
							}
						// Run allpsclogs
						
							Logger.info(thisMethod, CMD_ALL_PSC_LOGS);
							to.write(RPT_CMD_ALL_PSC_LOGS.getBytes());		
							
							try{
								rc = run_all_psc_logs(host);
								
								to.write("\n".getBytes());
					
								if(rc == 0)
								{
									// Copy the output from this command into the MDC results stream
									
									to.write(logsOutput.getBytes());
									logsOutput = "";
									zipFNs.add("LIBLG_");
								}
								else
								{
									// Some error condition has occurred
									Logger.error(thisMethod, "Error running allDriveDumps on host: " + host);
									to.write((CMD_ALL_DRIVE_DUMPS + " command execution failure\n\n").getBytes());
								}
								
								// Write this command end separator 
								to.write("\n".getBytes());
							}
							catch (Exception e10)
							{
								Logger.error(thisMethod, "Exception running allDriveDumps on host: " + host);
								Logger.error(thisMethod, e10.toString());
								to.write((CMD_ALL_DRIVE_DUMPS + " command execution exception\n\n").getBytes());
							}
							
							// Run allDriveDumps							
											
							Logger.info(thisMethod, CMD_ALL_DRIVE_DUMPS);
							to.write(RPT_CMD_ALL_DRIVE_DUMPS.getBytes());		
						
							try{
								rc = run_all_drive_dumps(host);
								
								to.write("\n".getBytes());
					
								if(rc == 0)
								{
							
							
									// Copy the output from this command into the MDC results stream
									
									to.write(logsOutput.getBytes());
									logsOutput = "";
									
									// get date and time as Epoch and add to filename.zip
									String epoch = String.valueOf((System.currentTimeMillis() / 1000L));
														
									// make a ts3500 dir to place the zip file if one does not already exist
									String snapLocalFile = "";
									if(new File(supportDataLocation).exists() == false) {
										new File(supportDataLocation).mkdir();
									}
									snapLocalFile = supportDataLocation + "TS3500." 
														+ project 
														+ "." + host 
														+ "."+ epoch 
														+ ".zip";	
																				
									zipFNs.add("DRIVE_");
									MDCzip.performZip(".",snapLocalFile, zipFNs);
								}
								else
								{
									// Some error condition has occurred
									Logger.error(thisMethod, "Error running allDriveDumps on host: " + host);
									to.write((CMD_ALL_DRIVE_DUMPS + " command execution failure\n\n").getBytes());
								}
								FileUtils.deleteFiles(new File("."), zipFNs);
								// Write this command end separator 
								to.write("\n".getBytes());
							}
							catch (Exception e10)
							{
								Logger.error(thisMethod, "Exception running allDriveDumps on host: " + host);
								Logger.error(thisMethod, e10.toString());
								to.write((CMD_ALL_DRIVE_DUMPS + " command execution exception\n\n").getBytes());
							}
						}
						else
						{
							
							// get drive logs and dumps using downloadLogs ALL -- TS3500CLI.jar --downloadLogs ALL
							
							Logger.info(thisMethod, "PSC logs and drive dumps to be bypassed, just get all logs - TS3500CLI --downloadLogs ALL");
							
			    			// Create the downloadLogs command
														
							String sCmd = "";
			           		if (keystore == null)
			        		{
								if (user != null && password !=null)
								{
									sCmd = "/opt/ibm/mdc/jre/bin/java -jar /opt/ibm/mdc/lib/TS3500CLI.jar -a " + host + " -u " + user + " -p " + password + " --downloadLogs ALL";
								}
								else
								{
									sCmd = "/opt/ibm/mdc/jre/bin/java -jar /opt/ibm/mdc/lib/TS3500CLI.jar -a " + host + " --downloadLogs ALL";
								}
			        		}
			        		else
			        		{
			        			sCmd = "/opt/ibm/mdc/jre/bin/java -jar /opt/ibm/mdc/lib/TS3500CLI.jar -a " + host + " -u " + user + " -p " + password + " -k " + keystore + " -s " + storepass + " --downloadLogs ALL";
			        		}
							
							to.write(RPT_CMD_DOWNLOAD_LOGS.getBytes());		
							// Run run downloadLogs ALL 
							try{
								// Run the downloadLogs command
								
								rc = runner.runCommand(sCmd, downloadLogs, downloadLogs_ERROR, 60000);
								
								// Write an end of output of this command separator 
								to.write("\n".getBytes());
								
								if(rc == 0)
								{					
									// Copy the output from this command into the MDC results stream
									copyOutput(downloadLogs, to);
									
									// get date and time as Epoch and add to filename.zip
									String epoch = String.valueOf((System.currentTimeMillis() / 1000L));
														
									// make a ts3500 dir to place the zip file if one does not already exist
									String snapLocalFile = "";
									if(new File(supportDataLocation).exists() == false) {
										new File(supportDataLocation).mkdir();
									}
									snapLocalFile = supportDataLocation + "TS3500." 
														+ project 
														+ "." + host 
														+ "."+ epoch 
														+ ".zip";
																				
									zipFNs.add("LIBLG_");
									MDCzip.performZip(".",snapLocalFile, zipFNs);
									FileUtils.deleteFiles(new File("."), zipFNs);
								}
								else
								{
									// Some error condition has occurred
									Logger.error(thisMethod, "Error running downloadLogs on host: " + host);
									to.write("downloadLogs command execution failure\n\n".getBytes());
								}
								// Write this command end separator 
								to.write("\n".getBytes());
							}
							catch (Exception e10)
							{
								Logger.error(thisMethod, "Exception running downloadLogs on host: " + host);
								Logger.error(thisMethod, e10.toString());
								to.write("downloadLogs command execution exception\n\n".getBytes());
							}
						}
					}
					collectionState.setState(CollectionState.COMPLETED);
																					
				} // if auth test ok
				else
				{
					// Cannot communicate with the device using the user and password 
					// supplied in the config file 
					Logger.error(thisMethod,"Cannot connect to system at: " + host);
					to.write(("Cannot connect to TS3500 system at " 
							+ host  
							+ "\n").getBytes());
					String emitee = Messages.sprintf(Messages.MDC_NO_CONNECT, 
							host);
					System.out.println(emitee);
				}
			} // if ping ok
			else
			{
				// Cant ping the host at all - not network accessible 
				Logger.error(thisMethod,"Cannot ping to system at: " + host);
				to.write(("Cannot ping to TS3500 system at " 
						+ host  
						+ "\n").getBytes());
				System.out.print(Messages.sprintf(Messages.MDC_NO_PING, 
						host));
			}
		} // try
		catch(CollectionTimeoutException f) 
		{		
		}
		catch(Exception e1)
		{
			Logger.error(thisMethod,"exception: " + e1.toString());
		}
		finally 
		{
			// Write the TS3500 report trailer into the devices results file 
			try {
				System.out.println();
				to.write(("\n" + RPT_TRAILER 
						+ host  
						+ "\n\n").getBytes());
			} catch (IOException e) {
				Logger.error(thisMethod, "exception writing report trailer: " + e.toString());
			}
			
			//Check timeout failure and cancel task
			disrupter.checkAndHandleTimeout("TS3500");
			downloadLogs.delete();
			downloadLogs_ERROR.delete();
		}
		
		// Increment the number of systems that have been 'collected' from
		cnt++;
		
		// Log the completion for this system
		Logger.info(thisMethod, "TS3500 collecting Completed: " + host);
		} // for each system
		
		try{
			if (to != null)
			{
				to.close();
			}
		}
		catch (Exception e)
		{
			Logger.error(thisMethod,"Error in closing TS3500 file " +e.getMessage());
		}
		
		return rc;
	
	} // collect
	
	
	@Override
	public int updateMTMS()
	{
		final String thisMethod = "TS3500.updateMTMS";
		
		int rc = 0;
		
		if(null == targetModelObjects || targetModelObjects.size() < 1)
		{			
			return NOT_CONFIGURED;
		}
		
		collectionState = new CollectionState("", DeviceType.TS3500.getId(), collection_timeout);

		for (TS3500Target ts3500Target : targetModelObjects)
		{
			String host = ts3500Target.getHost();
			
			LocalCommandRunner runner = new LocalCommandRunner();
			
			try 
			{
				runner.setAddressString(host);
				
				// test accessability of target

				if(0 == pingTest(host))
				{
					// Test that the system can be communicated with 
						
					if(0 == authenticationTest(runner))
					{
		
						// valid target that is accessible, try to get required or updated attributes
						String serial = runSerialCommand(runner, ts3500Target);
								
						if (serial != null && serial.length() > 0)
						{
								ts3500Target.setSerial(serial);
						}
					}
					else 
					{	
						// Cannot communicate with the device using the user and password 
						// supplied in the config file 
						Logger.error(thisMethod,"Cannot connect to system at: " + host);
					}
				} // if ping ok
				else
				{
					// Cant ping the host at all - not network accessible 
					Logger.error(thisMethod,"Cannot ping to system at: " + host);
				}
			}
			catch(Exception e)
			{
				Logger.error(thisMethod,"exception: " + 
						"(" + host + ")" +
						e.toString());
			}

		} // for each communications address
		
		return rc;
		
	} // updateMTMS()

	private String runSerialCommand(LocalCommandRunner runner, TS3500Target target)
	{
		String serial = null;
		int rc = -1;
		FileOutputStream fos = null;
		File tempFile = null;
		
		try
		{
			tempFile = File.createTempFile("ts3500.mtms", ".txt");
			fos = new FileOutputStream(tempFile);
			rc = executeCommand(runner, target, CMD_VIEW_LIBRARY_VPD, fos);
			fos.close();
			
			if (rc == 0)
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(tempFile)));
				String line = br.readLine();
				
				// skip the next two lines
				line = br.readLine();
				
				line = br.readLine();
				
				/* the fourth line holds the values,
				 * the serial is the fourth field
				 */
				line = br.readLine();
				if (null != line)
				{
					String []f = line.split(",");
					if (f != null && f.length >=4 && !f[3].trim().equals(""))
					{
						serial = f[3].trim();
					}
				}
				br.close();
			}
		}
		catch (Exception e)
		{
			Logger.error("TS3500.runSerialCommand", "(" + target.getHost() + ")" + e.getMessage());
		}
		
		return serial;
		
	} 
	
	public int test(
			TS3500Target selectedTS3500Target
			)
	{
		final String thisMethod = "TS3500.test";
		
		// Inputs: selectedTS3500Target - object containing the data target to
		// test, or null to test all
		//
		// Return: Zero = success
		// non-zero = failure exit code
		
		int rc = 0;

		Collection<TS3500Target> targetSubset = null;
		int anyFailures = 0;
		boolean all = selectedTS3500Target==null;
		if (!all)
		{
			targetSubset = new ArrayList<TS3500Target>();
			targetSubset.add(selectedTS3500Target);
		}
		else
		{
			targetSubset = targetModelObjects;
		}
		
		if(null == targetSubset || targetSubset.size() <= 0)
		{
			// There are no devices of this type
			
			Logger.info(thisMethod, "No TS3500 systems have been configured");
			System.out.println(Messages.MDC_TS3500_not_configured);
			return NOT_CONFIGURED;
		}
	
		for (TS3500Target ts3500Target : targetSubset)
		{
			String host = ts3500Target.getHost();
			String user = ts3500Target.getUser();
			
			// Write an info message to the audit log
			
			Logger.info(thisMethod, "TS3500 testing: " + host);
			
			// Write a test separator message to the display
			
			String emitee = Messages.sprintf(
					Messages.MDC_TS3500_connection_test, 
					host);
			System.out.println("\n" + emitee);
			
			// Reset the collector return code
			
			rc = 0;
			// Test that the user name has been supplied and that the 
			// password has been found
			
			if(user != null && ts3500Target.getPassword() == null)
			{
				// We cant access the target because the password was not
				// found
				
				System.out.println(Messages.MDC_TS3500_password_not_found);
				anyFailures++;
				continue;
			}

			// Test that the system can be pinged across the network

			rc = pingTest(host);
			
			// Write the results of the ping test to the display
			
			emitee = Messages.sprintf(
					Messages.MDC_ping_test, 
					(0 == rc)?
							Messages.MDC_OK:Messages.MDC_FAILED);
			System.out.println(emitee);
		
			if(rc != 0)
			{
				anyFailures++;
				continue;
			}
			
			// Test that the system can be communicated with
			
			rc = collectionTest(ts3500Target);
					
			if(rc == 0)
			{
				System.out.println(Messages.sprintf(
						Messages.MDC_collection_test, 
						Messages.MDC_OK));
			}
			else
			{
				anyFailures++;
				
				// Print the collection test outcome to the console 
			
				System.out.println(Messages.sprintf(
						Messages.MDC_collection_test, 
						Messages.MDC_FAILED));
				
				System.out.println(failure_cause);
							
			}

		} // for each system to be tested
	  
		
		
		emitTestSummary(anyFailures);
				
		// Add an audit log entry for the test outcome
		
		if (rc == 0 && anyFailures > 0)
		{
			rc = COLLECTION_TEST_FAILED;
		}
		Logger.info(thisMethod, "returns: " + rc);

		// Return code, zero or non-zero
		
		return rc;
		
	} // test 
	
	
	public int collectionTest( TS3500Target ts3500Target)
	{
		final String thisMethod = "TS3500.collectionTest";
		
		// Returns: Zero - The test was successful
		// Non-zero - The test was not successful
		
		int rc = COLLECTION_TEST_FAILED;

		// Build the command line to run and run the command
		
		Logger.info("TS3500.collectionTest", "Testing: " + ts3500Target.getHost());
		
		// Create a file to work with
		
		File collectTestOut;
		File collectTestErr;

		try 
		{
			collectTestOut = File.createTempFile("TS3500." + ts3500Target.getHost() + "." + "collectTestOut", null);
			collectTestErr = File.createTempFile("TS3500." + ts3500Target.getHost() + "." + "collectTestErr", null);
		}
		catch (IOException ioe)
		{
			Logger.info("TS3500.collectionTest", "Exception creating temp files: " + ioe.toString());
			return rc;
		}


		try
		{
			String ks = ts3500Target.getKeystore();
			String[] cmd = null;
			if (ks != null)
			{
				cmd = buildJavaCommandSSL(ts3500Target.getHost(), ts3500Target.getUser(), ts3500Target.getPassword(),
						CMD_VIEW_LIBRARY_VPD, ks, ts3500Target.getStorepass());
			}
			else
			{
				cmd = buildJavaCommand(ts3500Target.getHost(), ts3500Target.getUser(), ts3500Target.getPassword(), CMD_VIEW_LIBRARY_VPD);	
			}

			// one minute timeout...
			LocalCommandRunner runner = new LocalCommandRunner();
			rc = runner.runCommand(cmd, collectTestOut, collectTestErr, 60000); 

			// If the command was unsuccessful
			//	record the failure cause

			if(rc != 0)
			{
				Logger.info("TS3500.collectionTest", 
						"failed: created " 
						+ collectTestErr.getAbsolutePath()
						+ " file: " 
						+ collectTestErr.length() 
						+ " bytes long");

				failure_cause = setFailureCauseMessage(collectTestErr, collectTestOut);
			}
		}
		catch (Exception e)
		{
			// Indicate that the command failed
			// in the audit log
			
			Logger.error("TS3500.collectionTest", "exception: " + e.toString());
			rc = COLLECTION_TEST_FAILED;
		}

		if(0 == rc)
		{
			Logger.info("TS3500.collectionTest", "SUCCESS");
		}
		else
		{
			Logger.error("TS3500.collectionTest", "rc = " + rc);
		}
		
		// Return code = zero for success, non-zero for failure
		
		return rc;
		
	} // collectionTest

	
	private int executeCommand(LocalCommandRunner runner, TS3500Target ts3500Target, String command, FileOutputStream outputStream) throws IOException
	{
		// State 2 marks a timed out collection
		if (collectionState.getState() == CollectionState.INTERRUPTED) 
		{
			  throw new CollectionTimeoutException();  
		}
				
        final String thisMethod = "TS3500.collect";
		
		int rc = 0;

		String host = ts3500Target.getHost();
		String user = ts3500Target.getUser();
		String password = ts3500Target.getPassword();
		String keystore = ts3500Target.getKeystore();
		String storepass = ts3500Target.getStorepass();
		
		String[] cmd = null;
		
		File tmpout;
		File tmperr;
		try {
			tmpout = File.createTempFile("TS3500." + host + "." + command + ".out", null);
			tmperr = File.createTempFile("TS3500." + host + "." + command + ".error", null);
		}
		catch (IOException e) {
			Logger.error(thisMethod, "Exception creating temp output files: " + e.toString());
			return -1;
		}
		
		// Write an info message to the audit log 
		Logger.info(thisMethod, "TS3500 -   " + command);
	
		if (keystore == null)
		{
			cmd = buildJavaCommand(host, user, password, command);
		}
		else
		{
			cmd = buildJavaCommandSSL(host, user, password, command, keystore, storepass);
		}				
		
		// Write the command title into the results file
		
		outputStream.write(("CMD: " + command + "\n").getBytes());
		
		try {
			// Run the command
			rc = runner.runCommand(cmd, tmpout, tmperr, 60000);

			// Write an end of output of this command separator 
			outputStream.write("\n".getBytes());

			if(rc == 0)
			{
				// Copy the output from this command into the MDC results stream
				copyOutput(tmpout, outputStream);
			}
			else
			{
        		// Some error condition has occurred
				Logger.error(thisMethod, "Error running " + command + " on host: " + host);
				outputStream.write((command + " command execution failure\n\n").getBytes());
			}
			
			// Write this command end separator 
			outputStream.write("\n".getBytes());
		}
		catch (Exception e10)
		{
			Logger.error(thisMethod, "Exception running " + command + " on host: " + host);
			Logger.error(thisMethod, e10.toString());
			outputStream.write((command + " command execution exception\n\n").getBytes());
		}
		finally
		{
			tmpout.delete();
			tmperr.delete();
		}
		return rc;
	} // executecommand
	
	private int run_all_psc_logs(String host)
	{
		String line = "";
			
		try{
			
			url = "HTTP://"+host+"/FS/LIBLG_00_MR";
			filename = "LIBLG_00_MR";
			
			// Get the LIBLG_00_MR file
			wget();
			
			// Read the contents into a Vector
			vector = read_text("LIBLG_00_MR");
			
			for(int cnt=0;cnt<vector.size();cnt++){
				line = vector.elementAt(cnt).toString();
				
				if((line.indexOf("NODECARD")>-1) && ((line.indexOf(":MCP")>-1) || (line.indexOf(":MCA")>-1))){
					int a = line.indexOf(":");
					int b = line.indexOf(":",a+1);
					line = line.substring(a+1,b);
					if(line.length() == 1){
						line = "0" + line;
					}
					url = "HTTP://"+host+"/FS/LIBLG_" + line + "_EM";
					filename = "LIBLG_" + line + "_EM";
					wget();
				}
				
				if((line.indexOf("NODECARD")>-1) && (line.indexOf("ACC")>-1)){
					int a = line.indexOf(":");
					int b = line.indexOf(":",a+1);
					line = line.substring(a+1,b);
					if(line.length() == 1){
						line = "0" + line;
					}
					url = "HTTP://"+host+"/FS/LIBLG_" + line + "_EA";
					filename = "LIBLG_" + line + "_EA";
					wget();
				}
			}
			
			url = "HTTP://"+host+"/FS/LIBLG_00_ER";
			filename = "LIBLG_00_ER";
			wget();
			url = "HTTP://"+host+"/FS/LIBLG_00_VP";
			filename = "LIBLG_00_VP";
			wget();
			url = "HTTP://"+host+"/FS/LIBLG_00_NV";
			filename = "LIBLG_00_NV";
			wget();
			wget();
		}
		catch(Exception exc){
			 logsOutput = logsOutput.concat(exc.toString());
		}
		 	
		// The return code
		
			int rc = 0;
		
		// Return code
		
			return rc;
	} // run_all_psc_logs
	
	private int run_all_drive_dumps(String host)
	{
		
		int[] frame = new int[192];
		
		// first get the library robot info
		// then get the drives from all drive info
		
		String line = "";
		String row = "";
		String column = "";
			
		try{
			
			// Get the library robot info
			url = "HTTP://"+host+"/FS/LIBLG_00_MR";
			filename = "LIBLG_00_MR";
			
			// Get the LIBLG_00_MR file
			wget();
			
			// Read the contents into a Vector object 
			vector = read_text("LIBLG_00_MR");
			
			for(int cnt=0;cnt < vector.size();cnt++){
				line = vector.elementAt(cnt).toString();;
				
				if(line.indexOf("TAPEDRIVE") > -1){
					int a = line.indexOf(":");
					int b = line.indexOf(":",a+1);
					int c = line.indexOf(":",b+1);
					a = Integer.parseInt(line.substring(a+1,b))-1;
					b = Integer.parseInt(line.substring(b+1,c))-1;
					frame[12*a+b] = 1;
				}
			} // for
			
			// loop through to get 192 possible drives 
			for(int cnt1 = 0; cnt1 < 16; cnt1++){
				
				for(int cnt2 = 0; cnt2 < 12; cnt2++){
				
					int a = frame[12*cnt1+cnt2];
					if(a == 1){
				
						// build the two digit frame and drive numbers
						row = String.valueOf(cnt1+1);	
						if(row.length() == 1){
							row = "0" + row;
						}
						column = String.valueOf(cnt2+1);	
						if(column.length() == 1){
							column = "0" + column;
						}
						
						// set file path and name for the tape drive dumps
						url = "HTTP://"+host+"/FS/DRIVE_"+ row + "_" + column;
						filename = create_time_stamp() + "DRIVE_"+ row + "_" + column;
						 
						// Issue the command  
						wget();
						             
						// fetch the same drive file a second time
						url = "HTTP://"+host+"/FS/DRIVE_"+ row + "_" + column;
						filename = create_time_stamp() + "DRIVE_"+ row + "_" + column;
						wget();
						
					} // if
				
				}// for
			
			} // for
			
		}// try
		catch (Exception exc) {
			logsOutput = logsOutput.concat(exc.toString());
		}

		// The return code
		int rc = 0;
		
		// Return code
		return rc;
			
	} // run_all_drive_dumps
	
	private Vector<String> read_text(String fileName)
	{
		vector = new Vector<String>(10,10);
		try
		{
			try
			{
				Charset charset = Charset.forName("ISO-8859-1");

				CharsetDecoder decoder = charset.newDecoder();

				ReadableByteChannel chan = new FileInputStream(fileName)
				.getChannel();

				ByteBuffer bBuf = ByteBuffer.allocate(1024);

				int bytesRead = 0;
				String chunk = "";

				while (bytesRead >= 0) 
				{	
					// Rewind the buffer so it can be reused
					bBuf.rewind();

					// Read characters from the file
					bytesRead = chan.read(bBuf);

					bBuf.flip();

					// Decode this chunk, after any partial line kept from the last one
					chunk = chunk + decoder.decode(bBuf).toString();
					String rest = "";
					if (bytesRead >= 0)
					{
						int end = chunk.lastIndexOf('\n') + 1;
						rest = chunk.substring(end);
						chunk = chunk.substring(0, end);
					}

					StringTokenizer st = new StringTokenizer(chunk, "\n");
					while (st.hasMoreTokens())
					{
						vector.addElement(st.nextToken());
					}
					chunk = rest;

				}// while

				chan.close();

			} // try
			catch (Exception e)
			{
				e.printStackTrace();

			} // catch		


		} // try
		catch (Throwable t)
		{
			throw t;
		} //catch
		 
		// Return the Vector object
		
		return vector;
		
 	} // read text

	 private String create_time_stamp(){
		 
		 Date dt =new Date();
		 String text = dt.toString();
		 int aa = text.indexOf(" ");
		 int bb = text.indexOf(" ",aa+1);
		 int cc = text.indexOf(" ",bb+1);
		  
		 int dd = text.indexOf(":");
		 int ee = text.lastIndexOf(":");
		  
		 text = text.substring(aa+1, bb) + 
		 			text.substring(bb+1,cc) + 
		 				text.substring(cc+1,dd) + 
		 					text.substring(dd+1,ee); 
		 System.out.println(dt); 
		 return text;
	 } // create_time_stamp

	 private void wget()
	 {
		 InputStream is=null;
		 OutputStream os=null;
		 int len1;
		 
		 byte[] buff=new byte[4096];
		 int len2=0;
		 long tm=0;
		
		 try{
			 URL url1=new URL(url);
			 URLConnection conn=url1.openConnection();
			is=conn.getInputStream();
			os=new FileOutputStream(filename);
			 tm=System.nanoTime(); // Start timing the transfer
			 while(-1!=(len1=is.read(buff))){
				 os.write(buff,0 ,len1);
				 len2+=len1;
			 };
			 tm=(System.nanoTime() - tm)/1000000; // Time in msec
			 os.flush();
		 }
		 catch(Exception ex)
		 {
			logsOutput = logsOutput.concat("\nError: "+ex.toString());
		 }
		 
		 finally
		 {
			 if(os!=null)
				 try{
					 os.close();
				 }catch(Exception e)
				 {}
			 if(is!=null)
				 try{
					 is.close();
				 }catch(Exception e)
				 {}

		 }
		 logsOutput = logsOutput.concat("written to file:\n"+filename+"\n("+len2+" Bytes in "+tm+" ms");


		 // Append the transfer rate if the transfer lasted more than a second

		 logsOutput = logsOutput.concat((1000<tm?" = "+((10*len2)+tm/2)/tm/10.0+" KByte/sec":"")+").");
	 }
	 
	// migration operations
	
	public boolean migrate(
			String targetDirectory
			)
	{
		// Output: the file will be written, if
		// there is anything to migrate 
		
		final String thisMethod = "TS3500.migrate";
		
		// The return result
		
		boolean rc = false;

		// the host,user,password
		String config[];
		
		// The input and output file names
		
		String inputFileName = "/opt/ibm/msopro/config/TS3500_ips";
		String outputFileName = targetDirectory 
		+ "/" 
		+ "TS3500_ips";

		// Convert file reference

		File inputFile = new File(inputFileName);

		if(inputFile.exists())
		{
			try (
				// Create a buffered reader for the input file

				BufferedReader from = new BufferedReader(new FileReader(inputFile));
				
				// Create a new output file of the same name 
				// in the target directory
	
				PrintWriter to = new PrintWriter(new FileWriter(outputFileName)))
			{
				
				// Write a comment line 
								
				to.println(ResourceManager.getString("config.file.comment"));

				// Migrate the data - the line is split into address and 
				// user name, using ',' as delimiter. The password  
				// is converted by the alphabet converter

				String strLine = "";

				while((strLine = from.readLine()) != null)
				{
					if(strLine.trim().startsWith("#") || strLine.trim().length() == 0)
					{
						continue;
					}

					// Split config so we can migrate password
					
					config = strLine.split(",");

					/*
					 * config[0] = host
					 * config[1] = user
					 * config[2] = password
					 */

					if(config.length == 1)
					{
						// IP address only
						
						to.println(config[0].trim());
						
						rc = true;
						continue;
					}
					else if(config.length == 3)
					{
						String host = config[0].trim();
						String user =config[1].trim();
						String password =config[2].trim();
						
						// Convert the password
						
						try
						{
							password = Alphabet.convert(password);
								
							// Format and write the new record 
									
							to.println(host + "," + user+ "," +password);
							
							rc = true;
						}
						catch(Exception e)
						{
							Logger.error(thisMethod, "Alphabet exception migrating TS3500 config");
							Logger.error(thisMethod, "TS3500 config line: " + strLine);
							Logger.error(thisMethod, e.toString());
						}
					}
					else
					{
						Logger.warn(thisMethod, "Invalid TS3500 config line: " + strLine);
					}
				}

				// Audit log message 
				if(rc)
				{
					Logger.info(thisMethod, "Migration OK: " + inputFileName +  " to " +  outputFileName);
				}
				// Close the input and output file streams
				
				to.close();
				from.close();

			} catch (Exception e)
			{ 
				// Write an audit log error message 

				Logger.error(thisMethod, "Could not create " + outputFileName);
				Logger.error(thisMethod, e.toString());
			}
		}
		else
		{
			Logger.info(thisMethod, "No input file found to migrate: " + inputFileName);
		}

		return rc;

	} // migrate
	
} // TS3500Collector
