package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.NSeriesTarget;
import com.ibm.esa.mdc.ssh.InteractiveSshCommandRunner;
import com.ibm.esa.mdc.ssh.SshCommandRunner;
import com.ibm.esa.mdc.telnet.TelnetCommandRunner;
import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.CommandRunnerBase;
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
import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * NSeries Collector.
 * 
 * This class implements the MDC support of NSeries systems.
 */
public class NSeriesCollector extends StorageCollector<NSeriesTarget>
{
	private static final String thisComponent = "NSeriesCollector";

	private static NSeriesCollector instance = null;

	final static String COPYRIGHT = "Licensed Materials - Property of Example Co., 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Co.";

	static String configFileName = "nseries_ip.cfg";

	static String configFileLocation = "/opt/ibm/mdc/system/config/"
			+ configFileName;

	// name of file where collection results will be stored
	String outputResultsLocation = null;

	private NSeriesTarget target = null;

	// Indicates that the Firmware/ONTAP version of NSeries is specified.
	boolean firmware = false;

	// device collection timeout value
	private int collection_timeout = 0;
	
	
	// task that disrupts the collection when the device timeout expires
	protected DisrupterTask deviceTimeoutDisrupter = null;

	// Default value
	private static int COLLECTION_TIMEOUT = 0;

	public static final String NS_COLLECTION_TEST_CMD = "aggr status -v";

	public static final String RPT_NS_HEADER = "Start NSeries CFG: ";

	public static final String RPT_NS_TRAILER = "End NSeries: ";
	/**
	 * Get the single instance of this class.
	 */
	public static NSeriesCollector getInstance()
	{
		// Created lazily on first call. The instance has no target until setTarget is called.
		if (NSeriesCollector.instance == null)
		{
			NSeriesCollector.instance = new NSeriesCollector();
		}

		return NSeriesCollector.instance;
	}

	/**
	 * Constructor
	 * 
	 * @param target
	 *            Target to collect
	 */
	public NSeriesCollector(NSeriesTarget target)
	{
		this.target = target;
	}

	/**
	 * Constructor when only the instances must be obtained but not used right
	 * away.
	 */
	public NSeriesCollector()
	{
	}

	/**
	 * Get the location of file where collection results will be stored.
	 * 
	 * @return outputResultsLocation String representing the location of file
	 *         where collection results will be stored
	 */
	public String getOutputResultsLocation()
	{
		return this.outputResultsLocation;
	}

	/**
	 * Set the location of file where collection results will be stored.
	 * 
	 * @param outputResultsLocation
	 *            String representing the location of file where collection
	 *            results will be stored
	 */
	public void setOutputResultsLocation(String outputResultsLocation)
	{
		this.outputResultsLocation = outputResultsLocation;
	}

	// collection and test commands
	static final String[] commands =
	{ "version", "version -b", "hostname", "uptime", "sysconfig -av",
			"sysconfig -c", "sysconfig -d", "sysconfig -h", "sysconfig -m",
			"sysconfig -M", "sysconfig -r", "sysconfig -t", "sysconfig -V",
			"storage show", "environment status", "environment status chassis all",
			"df -k", NS_COLLECTION_TEST_CMD, "aggr show_space", "vol status -v",
			"lun show -v all", "disk show -v", "ifconfig -a", "netstat -rn",
			"ifstat -a", "fcstat link_stats", "fcstat fcal_stats", "license",
			"bmc status", "cifs stat", "sasadmin dev_stats",
			"sasadmin adapter_state", "sasadmin expander_map",
			"sasadmin expander_phy_state", "sasadmin shelf",
			"sasadmin shelf_short", "sasadmin channels",
			"rdfile /etc/messages", "snap sched", "snap reserve",
			"snapmirror status", "snap list", "snap list -A", "snap reserve -A",
			"rlm status", "nfs status", "cifs shares", "dns info",
			"rdfile /etc/hosts", "rdfile /etc/nsswitch.conf", "nis info",
			"fcp show adapter", "iscsi initiator show", "qtree status",
			"options", "rdfile /etc/rc", "cf status", "cf monitor" };

	/**
	 * Set the target
	 * 
	 * @param t
	 *            Target to collect
	 */
	public void setTarget(NSeriesTarget t)
	{
		this.target = t;
	}

	/**
	 * Collect.
	 * 
	 * Conducts collection processing for one NSeries system.
	 * 
	 * @return RC an overall return codes indicating success or failure
	 */
	@Override
	public int collect()
	{
		final String thisMethod = thisComponent + ".collect";
		// Flag being used to indicate whether collection will be controlled by
		// a device level timeout for NSeries
		boolean isDeviceLevelTimeout = false;

		FileOutputStream to = null; // report output file
		File ssOut = null; // storage server command output file
		File ssErr = null; // storage server command error file
		int rc = 0; // overall success or failure

		CollectionState collectionState = null;

		collection_timeout = TimeoutConfiguration
				.getDeviceTimeout(DeviceType.NSERIES);

		// set line separator to "\n"
		String ls = System.getProperty("line.separator");
		// The "\n" separator is process-wide. It is put back to the saved value only on the paths
		// that reach the end of the method.
		System.setProperty("line.separator", "\n");

		// open the report output file
		try
		{
			// Opened in append mode, so results for successive targets accumulate in the same
			// file.
			to = new FileOutputStream(outputResultsLocation, true);
		}
		catch (FileNotFoundException e2)
		{
			Logger.error(thisMethod, "exception creating output results file: "
					+ outputResultsLocation);
			Logger.error(thisMethod, "exception = " + e2.toString());
			return -1;
		}

		/* If the configured collection_timeout value is not the default value
		 * then the assumption is that the user wants the collection control
		 * to be at such level */		
		if (collection_timeout != COLLECTION_TIMEOUT)
		{
			isDeviceLevelTimeout = true;
		}

		// acquire IP address, user, and password
		String host = target.getHost();
		String user = target.getUser();
		String password = target.getPassword();
		String protocol = target.getProtocol();
		String prompt = null;
		String type = target.getType().toLowerCase();
		// Any type other than "os", compared case-insensitively, selects the Data ONTAP
		// interactive login path.
		if (!"os".equals(type))
		{
			this.firmware = true;
		}
		else
		{
			this.firmware = false;
		}
		// log and emit test start
		Logger.info(thisMethod, "NS collecting: " + host);

		String emitee = "\n"
				+ Messages.sprintf(Messages.MDC_NS_collecting_from, host);
		System.out.println(emitee);

		if (rc != 0)
		{
			emitee = null;
			switch (rc)
			{
			case USERID_NOT_FOUND:
				emitee = Messages.sprintf(Messages.MDC_NS_user_not_found, host);
				break;
			case PASSWORD_NOT_FOUND:
				emitee = Messages.sprintf(Messages.MDC_NS_password_not_found,
						host);
				break;
			case PROTOCOL_NOT_FOUND:
				emitee = Messages.sprintf(
						Messages.MDC_NS_protocol_not_found, host);
				break;
			case INVALID_PROTOCOL:
				emitee = Messages.sprintf(Messages.MDC_NS_invalid_protocol,
						protocol);
				break;
			}
			System.out.println(emitee);
			return rc;
		}

		CommandRunnerBase runner = null;

		// create the proper type of command runner object
		if (protocol.equalsIgnoreCase("s"))
		{
			if (!this.firmware)
			{
				runner = new SshCommandRunner();
			}
			else
			{
				runner = new InteractiveSshCommandRunner();
			}
		}
		else
		{
			runner = new TelnetCommandRunner();
			((TelnetCommandRunner) runner).setPrompt(prompt);
		}
		runner.setAddressString(host);
		runner.setUser(user);
		runner.setPassword(password);

		// create command output and error file objects
		try
		{
			// The host is part of the temp file prefix, so runs for different hosts use
			// distinguishable file names.
			ssOut = File.createTempFile("NS." + host + ".collectOut", null);
			ssErr = File.createTempFile("NS." + host + ".collectErr", null);
		}
		catch (IOException e1)
		{
			Logger.error(thisMethod, "Exception creating temp output files: "
					+ e1.toString());
			try
			{
				to.close();
			}
			catch (IOException e)
			{
				// Don't care
			}
			return -1;
		}

		int k;

		try
		{
			// Write an identification header to the collection file
			String reportHeader = "\n" + RPT_NS_HEADER + host + "\n";
			to.write(reportHeader.getBytes());

			// ping the system to verify its network presence
			if (0 == pingTest(host))
			{
				// authenticate to the storage system
				if (0 == authenticationTest(runner))
				{
					// create and start the disrupter task
					if (isDeviceLevelTimeout)
					{
						collectionState = new CollectionState(host,
								DeviceType.NSERIES.getId(), collection_timeout);
						deviceTimeoutDisrupter = new DisrupterTask(runner,
								collectionState);
						ScheduleTimer.addTask(deviceTimeoutDisrupter, collection_timeout);
					}

					if (this.firmware)
					{
						try
						{
							InteractiveSshCommandRunner issh = (InteractiveSshCommandRunner) runner;
							String os_prompt = issh.loginDataONTap(user, password);
							if (os_prompt == null)
							{
								throw new IOException("Prompt is null.");
							}
							// All commands run in one interactive session with output written
							// straight to the report. No per-command "CMD:" or "CMDEND>" markers
							// are added on this path.
							issh.run(commands, to, os_prompt);
							issh.disconnect();
						}
						catch (IOException e)
						{
							// state 2: the collection has timed out
							if (isDeviceLevelTimeout
									&& collectionState.getState() == CollectionState.INTERRUPTED)
							{
								String msg = "Collection for "
										+ host
										+ " has timed out "
										+ " Configured timeout value for "
										+ collectionState.getDeviceType() + " is " + collection_timeout + " seconds"
										+ "\n";
								Logger.error(thisMethod, msg);
								cleanResources();

							}
							else
							{
								Logger.error(thisMethod, e.getMessage());
							}
							rc = -1;

						}
						catch (Exception e)
						{
							if (isDeviceLevelTimeout
									&& collectionState.getState() == CollectionState.INTERRUPTED)
							{
								String msg = "Collection for "
										+ host
										+ " has timed out "
										+ " Configured timeout value for "
										+ collectionState.getDeviceType() + " is " + collection_timeout + " seconds"
										+ "\n";
								Logger.error(thisMethod, msg);
								cleanResources();

							}
							else
							{
								Logger.error(thisMethod, e.getMessage());
							}
							rc = -1;
						}
					}
					else
					{

						// For all commands we expect...
						for (k = 0; k < commands.length; ++k)
						{
							try
							{
								/*
								 * Check if CollectionState of the device has timed
								 * out (state 2). We do this for device level
								 * collection timeout.
								 */
								if (isDeviceLevelTimeout
										&& collectionState.getState() == CollectionState.INTERRUPTED)
								{
									String msg = "Collection for "
											+ host
											+ " has timed out while running command: "
											+ commands[k]
											+ " Configured timeout value for "
											+ collectionState.getDeviceType()
											+ " is " + collection_timeout
											+ " seconds" + "\n";
									Logger.error(thisMethod, msg);
									System.out.println(msg);
									cleanResources();
									break;
								}

								// write command name to output file
								String cmd = "\nCMD: " + commands[k] + "\n";
								to.write(cmd.getBytes());

								// run the command, collect output and error files
								rc = runner.runCommand(commands[k], ssOut, ssErr);

								// For ssh the connection is closed after every single command.
								if (protocol.equalsIgnoreCase("s"))
								{
									runner.close();
								}

								// write output or error to report
								if (ssErr.length() != 0)
								{
									// write error results
									copyOutput(ssErr, to);
								}
								else
								{
									// write output results
									copyOutput(ssOut, to);
								}

								// write end of results marker to report
								to.write("CMDEND>\n".getBytes());
							}
							catch (SocketTimeoutException e)
							{
								Logger.error(thisMethod, "Exception(sto) running "
										+ commands[k] + " on: " + host
										+ ". Breaking...");
								rc = -1;
								// break out of the command loop for this NS
								break;
							}

							// catch connection null pointer exception after
							// session has been closed
							catch (NullPointerException e)
							{
								// set return code
								rc = -1;
								Logger.error(thisMethod, "Exception(np) running "
										+ commands[k] + " on: " + host
										+ ". Breaking...");
								// break out of the command loop for this target
								break;
							}
							catch (Exception e)
							{
								Logger.error(thisMethod,
										"Exception running " + commands[k]
												+ " on: " + host);
								Logger.error(thisMethod, e.toString());
								// write command failure indication
								to.write("command execution failure\n\n"
										.getBytes());
							}
						}
					}
					// read the system serial number
					String serial = runSerialCommand(runner);
					// A null or blank serial is stored as "Unknown", so the target always gets a
					// non-empty serial once authentication succeeds.
					if (serial == null || serial.trim().equals(""))
					{
						serial = "Unknown";
					}
					this.target.setSerial(serial);
				}
				else
				{
					Logger.error(thisMethod, "Could not authenticate system at: "
							+ host);
					// emit to report
					String noauthMsg = "Could not authenticate NSeriesCollector system at "
							+ host + "\n";
					to.write(noauthMsg.getBytes());
					// emit to user
					System.out.print(ResourceManager.getStringNonNLSSub(
							"nseries.authentication.failed", host));

					rc = -1;
				}
			}
			else
			{
				Logger.error(thisMethod, "Cannot ping to system at: " + host);
				// emit to report
				String noPingMsg = "Cannot ping to NSeriesCollector system at "
						+ host + "\n";
				to.write(noPingMsg.getBytes());
				// emit to user
				System.out.print(ResourceManager.getStringNonNLSSub(
						"nseries.ping.failed", host));

				rc = -1;
			}
		}

		// catch and log the exception, then drop through to return
		catch (Exception e)
		{
			Logger.error(thisMethod, e.toString());
			rc = -1;
		}

		finally
		{
			// final processing...

			try
			{
				// write end of system marker to report
				System.out.println();
				// Written in finally, so every host block gets its trailer, even after a ping or
				// authentication failure.
				to.write((RPT_NS_TRAILER + host + "\n\n").getBytes());

				// flush the report output file
				to.flush();

				// close the report output file
				to.close();
			}

			// catch write problems and return
			catch (IOException e)
			{
				Logger.error(thisMethod, "exception writing report trailer: "
						+ e.toString());
				rc = -1;
				// drop through and return
			}
			finally
			{
				if (!protocol.equalsIgnoreCase("s"))
				{
					runner.close();
				}
				/* Cancel timer task and purge it from the Timer's queue */
				cleanResources();
				ssOut.delete();
				ssErr.delete();
			}
		}

		// restore environment and return
		System.setProperty("line.separator", ls);
		return rc;
	}
	
	/**
	 * Helper method to clean up necessary threads and resources.
	 */
	protected void cleanResources()
	{
		// deviceTimeoutDisrupter is null when no device timeout applies. purge runs either way.
		if (deviceTimeoutDisrupter != null)
		{
			deviceTimeoutDisrupter.cancel();
		}
		ScheduleTimer.purge();
	}

	@Override
	public int updateMTMS()
	{
		final String thisMethod = thisComponent + ".updateMTMS";

		// set line separator to "\n"
		String ls = System.getProperty("line.separator");
		System.setProperty("line.separator", "\n");

		// acquire IP address, user, and password
		String host = target.getHost();
		String user = target.getUser();
		String password = target.getPassword();
		String protocol = target.getProtocol();
		String prompt = null;
		String type = target.getType().toLowerCase();
		if (!"os".equals(type))
		{
			this.firmware = true;
		}
		else
		{
			this.firmware = false;
		}
		// rc stays -1 unless the serial is read and stored on the target.
		int rc = -1;

		CommandRunnerBase runner = null;

		// create the proper type of command runner object
		if (protocol.equalsIgnoreCase("s"))
		{
			if (!this.firmware)
			{
				runner = new SshCommandRunner();
			}
			else
			{
				runner = new InteractiveSshCommandRunner();
			}
		}
		else
		{
			runner = new TelnetCommandRunner();
			((TelnetCommandRunner) runner).setPrompt(prompt);
		}
		runner.setAddressString(host);
		runner.setUser(user);
		runner.setPassword(password);

		try
		{
			// ping the system to verify its network presence
			if (0 == pingTest(host))
			{
				// authenticate to the storage system
				if (0 == authenticationTest(runner))
				{
					// Run the serial command on the NS
					String serial = runSerialCommand(runner);
					if (serial == null || serial.trim().equals(""))
					{
						serial = "Unknown";
					}
					// Same fallback as in collect: a null or blank serial becomes "Unknown".
					this.target.setSerial(serial);
					rc = 0;
				}
				else
				{
					Logger.error(thisMethod, "Could not authenticate system at: "
							+ host);
				}
			}
			else
			{
				Logger.error(thisMethod, "Cannot ping to system at: " + host);
			}
		}

		// catch and log the exception, then drop through to return
		catch (Exception e)
		{
			Logger.error(thisMethod, e.toString());
		}

		// restore environment and return
		System.setProperty("line.separator", ls);
		return rc;

	}

	/**
	 * Run serial command on the NSeries
	 * 
	 * @param runner
	 *            type CommmandRunnerBase
	 * @return String serial
	 */
	private String runSerialCommand(CommandRunnerBase runner)
	{
		final String thisMethod = thisComponent + ".runSerialCommand";
		String serial = null;
		String host = target.getHost(); // target host

		// File used to hold command stdout
		File tempOut = null;

		// File used to hold command stderr
		File tempErr = null;

		try
		{
			tempOut = File.createTempFile("nSeries.mtm", ".out");
			tempErr = File.createTempFile("nSeries.mtm", ".err");
		}
		catch (IOException e)
		{
			Logger.error(thisMethod,
					"Could not create the temp output files.");
		}

		// output stream for the interactive session
		FileOutputStream to = null;

		File cmdOut = null;
		// command used to gather the serial number of NSeries
		String command = "sysconfig -M";

		if (this.firmware)
		{
			try
			{
				// cmdOut is set before the login, so the parse below reads tempOut even when the
				// interactive session fails part way.
				cmdOut = tempOut;
				to = new FileOutputStream(tempOut);
				InteractiveSshCommandRunner issh = (InteractiveSshCommandRunner) runner;
				String os_prompt = issh.loginDataONTap(target.getUser(),
						target.getPassword());

				if (os_prompt == null)
				{
					throw new IOException("Prompt is null.");
				}

				issh.run(new String[]
				{ command }, to, os_prompt);
				issh.disconnect();
				to.close();
			}
			catch (IOException e)
			{
				Logger.error(thisMethod, e.getMessage());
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
						// Don't care
					}
				}
			}
		}
		else
		{
			try
			{

				// run the command, collect output and error files
				runner.runCommand(command, tempOut, tempErr);
				if (target.getProtocol().equalsIgnoreCase("s"))
				{
					runner.close();
				}

				// Check if an error message was issued by the command
				if (tempErr.length() != 0)
				{
					// Same rule as collect: a non-empty stderr replaces stdout as the file that is
					// parsed.
					cmdOut = tempErr;

				}
				else
				{
					cmdOut = tempOut;
				}
			}
			catch (SocketTimeoutException e)
			{
				Logger.error(thisMethod, "Exception(sto) running " + command
						+ " on: " + host + ". Breaking...");

			}
			catch (NullPointerException e)
			{
				Logger.error(thisMethod, "Exception(np) running " + command
						+ " on: " + host + ". Breaking...");

			}
			catch (Exception e)
			{
				Logger.error(thisMethod, "Exception running " + command
						+ " on: " + host);
				Logger.error(thisMethod, e.toString());

			}
		}

		// When the output stream is either tempout or temperr, search for serial
		// number
		try
		{
			// cmdOut is whichever file was chosen above: stdout, or stderr when stderr is
			// non-empty. Only the first line containing TAG is used.
			if (cmdOut == null)
			{
				throw new IOException("No command output file.");
			}
			BufferedReader br = new BufferedReader(new FileReader(cmdOut));
			final String TAG = "System Serial Number";
			String line = null;
			while ((line = br.readLine()) != null)
			{
				if (line.contains(TAG))
				{
					int start = line.indexOf(TAG);
					int end = line.length();
					// Skips TAG plus one separator character and drops the last two characters of
					// the line. TAG is 20 characters, so with the tag at index 0 in a 30-character
					// line the serial is characters 21 to 27, then trimmed. The line needs at
					// least start + 23 characters, or substring throws
					// StringIndexOutOfBoundsException, which the IOException catch below does not
					// handle.
					serial = line.substring((start + TAG.length() + 1), (end - 2));
					if (serial != null)
					{
						serial = serial.trim();
					}
					break;
				}
			}
			br.close();
		}
		catch (IOException e)
		{
			Logger.error(thisMethod,
					"Could not parse the command output file." + e.getMessage());
		}
		if (tempOut != null)
		{
			tempOut.delete();
		}
		if (tempErr != null)
		{
			tempErr.delete();
		}
		return serial;
	}
	

	/**
	 * Test. Tests network connectivity, authentication and collection on the
	 * storage system. The connection is closed when the test is done.
	 * 
	 * @return RC indicating success or failure
	 */
	@Override
	public int test()
	{
		final String thisMethod = thisComponent + ".test";

		// set line separator to "\n"
		String ls = System.getProperty("line.separator");
		System.setProperty("line.separator", "\n");

		// assume success until we know otherwise
		int rc = 0;

		// acquire IP address, user, and password
		String host = target.getHost();
		String user = target.getUser();
		String password = target.getPassword();
		String protocol = target.getProtocol();
		String prompt = null;
		String type = target.getType().toLowerCase();
		if (!"os".equals(type))
		{
			this.firmware = true;
		}
		else
		{
			this.firmware = false;
		}

		// start of test emit
		Logger.info(thisMethod, "NS testing: " + host);

		String emitee = Messages.sprintf(Messages.MDC_NS_connection_test, host);
		System.out.println("\n" + emitee);

		rc = 0;
		if (rc != 0)
		{
			emitee = null;
			switch (rc)
			{
			case USERID_NOT_FOUND:
				emitee = Messages.sprintf(Messages.MDC_NS_user_not_found, host);
				break;
			case PASSWORD_NOT_FOUND:
				emitee = Messages.sprintf(Messages.MDC_NS_password_not_found,
						host);
				break;
			case PROTOCOL_NOT_FOUND:
				emitee = Messages.sprintf(
						Messages.MDC_NS_protocol_not_found, host);
				break;
			case INVALID_PROTOCOL:
				emitee = Messages.sprintf(Messages.MDC_NS_invalid_protocol,
						protocol);
				break;
			}
			System.out.println(emitee);
			return rc;
		}

		// Test network connectivity
		System.out.print(ResourceManager.getString("ping.testing"));
		rc = pingTest(host);
		if (rc != 0)
		{
			System.out.println(ResourceManager.getString("failed.caps"));
			System.setProperty("line.separator", ls);
			return rc;
		}
		System.out.println(ResourceManager.getString("ok"));

		CommandRunnerBase runner = null;
		// The runner is built inside try so the finally below closes it on every exit after
		// creation, including early failure returns.
		try
		{
			// create the proper type of command runner object
			if (protocol.equalsIgnoreCase("s"))
			{
				if (!this.firmware)
				{
					runner = new SshCommandRunner();
				}
				else
				{
					runner = new InteractiveSshCommandRunner();
				}
			}
			else
			{
				runner = new TelnetCommandRunner();
				((TelnetCommandRunner) runner).setPrompt(prompt);
			}

			runner.setAddressString(host);
			runner.setUser(user);
			runner.setPassword(password);

			// Test authentication
			System.out.print(ResourceManager.getString("authentication.testing"));
			rc = authenticationTest(runner);
			if (rc != 0)
			{
				System.out.println(ResourceManager.getString("failed.caps"));
				return rc;
			}
			System.out.println(ResourceManager.getString("ok"));

			// Testing to see if it's valid firmware
			System.out.print(ResourceManager.getString("collection.testing"));
			rc = collectionTest(runner);
			if (rc != 0)
			{
				System.out.println(ResourceManager.getString("failed.caps"));
				return rc;
			}
			System.out.println(ResourceManager.getString("ok"));
		}
		finally
		{
			if (runner != null)
			{
				runner.close();
			}
			System.setProperty("line.separator", ls);
		}

		Logger.info(thisMethod, "returns: " + rc);

		// restore environment and return
		System.setProperty("line.separator", ls);
		return rc;
	}

	@Override
	public int authenticationTest(CommandRunnerBase runner)
	{

		final String thisMethod = thisComponent + "authenticationTest";

		if (firmware)
		{
			try
			{
				InteractiveSshCommandRunner issh = (InteractiveSshCommandRunner) runner;
				String prompt;
				// The firmware path connects explicitly before logging in. A null prompt counts as
				// failed authentication and gives -1.
				issh.connect();
				prompt = issh.loginDataONTap(target.getUser(), target.getPassword());

				if (prompt == null)
				{
					throw new ConnectException("Data ONTap login failed");
				}
			}
			catch (Exception e)
			{
				Logger.error(thisMethod,
						"Could not authenticate : " + e.getMessage());
				return -1;
			}
			return 0;
		}

		// ssh and telnet targets of type "os" use the common authentication test.
		return super.authenticationTest(runner);
	}

	/**
	 * Collection test.
	 * 
	 * Since the common collection test will not work for all firmware
	 * versions, the following check will be run to ensure that the target is a
	 * valid firmware level for collection.
	 * 
	 * @param runner
	 *            is the instance of the CommandRunnerBase.
	 * @return RC indicating if command was run successfully
	 */
	public int collectionTest(CommandRunnerBase runner)
	{
		final String thisMethod = thisComponent + ".collectionTest";

		// reason code for collection test failure
		int rc = COLLECTION_TEST_FAILED;

		Logger.info(thisMethod, "Testing: " + runner.getAddressString());

		// Temp files to hold the collection test command's output and errors
		File tempOut = null;
		File tempErr = null;
		BufferedReader br = null;
		FileOutputStream fos = null;

		String line = null;
		try
		{
			// create temporary output and error files
			tempOut = File.createTempFile("NS." + runner.getAddressString()
					+ ".collectTestOut", null);
			tempErr = File.createTempFile("NS." + runner.getAddressString()
					+ ".collectTestErr", null);

		}
		catch (IOException e1)
		{
			Logger.error(thisMethod, "Exception creating temp output files: "
					+ e1.toString());
			// Closes the runner before this early return. test() closes it again in its finally.
			runner.close();
			return rc;
		}

		try
		{
			if (firmware)
			{

				InteractiveSshCommandRunner issh = (InteractiveSshCommandRunner) runner;
				String os_prompt = issh.loginDataONTap(target.getUser(),
						target.getPassword());

				if (os_prompt == null)
				{
					Logger.info(thisMethod, "Prompt derived : " + os_prompt);
					return rc;
				}

				// On firmware targets rc comes from issh.run, and the output is not scanned for
				// "not found".
				fos = new FileOutputStream(tempOut);
				rc = issh.run(new String[]
				{ NS_COLLECTION_TEST_CMD }, fos,
						os_prompt);

			}
			else
			{
				rc = runner.runCommand(NS_COLLECTION_TEST_CMD, tempOut, tempErr);

				br = new BufferedReader(new FileReader(tempOut));

				// rc becomes 0 once any line is read. Output that is empty leaves the value
				// returned by runCommand. A line containing "not found" sets -200 and throws, so
				// the catch below leaves rc at -200. For example, a single line "aggr: not found"
				// gives -200.
				while ((line = br.readLine()) != null)
				{
					if (line.contains("not found"))
					{
						Logger.error(thisMethod,
								"Not a valid firmware device");
						// invalid firmware on the NSeries
						rc = -200;
						// throw exception downstairs
						throw new Exception("Command not found.");
					}
					rc = 0;
				}
			}

		}
		catch (Exception e)
		{
			Logger.error(thisMethod,
					"Exception executing '" + NS_COLLECTION_TEST_CMD
							+ "' command: " + e.toString());

		}

		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (Throwable t)
				{
					// Don't care
				}
			}
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (Throwable t)
				{
					// Don't care
				}
			}

		}

		if (0 == rc)
		{
			Logger.info(thisMethod, "SUCCESS");
		}
		else
		{
			Logger.error(thisMethod, "rc = " + rc);

			// store the failure cause
			failure_cause = setFailureCauseMessage(tempErr, tempOut);
		}

		return rc;
	}

	/**
	 * Migrate.
	 * 
	 * Migrates this subsystem's configuration information (.cfg) from the
	 * MSO-Pro environment to the MDC environment.
	 * 
	 * @param targetDirectory
	 *            String indicating the target location of the configuration
	 *            information file
	 * 
	 * @return True if subsystem migrated, false elsewise
	 */
	public static boolean migrate(String targetDirectory)
	{
		final String thisMethod = thisComponent + ".migrate";
		boolean rc = false; // assume no migration

		// prepare input and output file names
		String inputFileName = "/opt/ibm/msopro/config/"
				+ configFileName;
		String outputFileName = targetDirectory + "/" + configFileName;

		// open input and output files
		File inputFile = new File(inputFileName);
		if (inputFile.exists())
		{
			BufferedReader from = null;
			PrintWriter to = null;
			try
			{
				from = new BufferedReader(new FileReader(
						inputFile));
				// FileWriter replaces any existing file at outputFileName.
				to = new PrintWriter(new FileWriter(outputFileName));

				// emit header
				to.println(ResourceManager.getString("config.file.comment"));

				// copy and convert
				String strLine = "";
				while ((strLine = from.readLine()) != null)
				{
					// Comment lines (after trimming) and blank lines are skipped. The header
					// written above is the only non-data line in the output.
					if (!strLine.trim().startsWith("#")
							&& (strLine.trim().length() != 0))
					{
						// host,user,password,protocol
						String[] config = strLine.split(",");
						// split drops trailing empty strings, so "h,u,p," gives three fields and
						// is rejected as invalid, the same as a line with too many commas.
						if (config.length == 4)
						{
							String host = config[0].trim();
							String user = config[1].trim();
							String password = config[2].trim();
							String protocol = config[3].trim();
							try
							{
								// convert the password
								password = Alphabet.convert(password);

								// write updated line to the output file
								to.println(host + "," + user + "," + password
										+ "," + protocol);

								// set rc after first successful write
								rc = true;
							}
							catch (Exception e)
							{
								// Alphabet conversion failure
								Logger.error(thisMethod,
										"Alphabet exception migrating NSeries config");
								Logger.error(thisMethod,
										"NSeries config line: " + strLine);
								Logger.error(thisMethod, e.toString());
							}
						}
						else
						{
							// Configuration file line invalid
							Logger.warn(thisMethod, "Invalid NSeries config line: "
									+ strLine);
						}
					}
				}

				if (rc)
				{
					// log that migration succeeded
					Logger.info(thisMethod, "Migration OK: " + inputFileName
							+ " to " + outputFileName);
				}

				to.close();
				from.close();
			}
			catch (Exception e)
			{
				Logger.error(thisMethod, "Could not create " + outputFileName);
				Logger.error(thisMethod, e.toString());
			}
			finally
			{
				if (to != null)
				{
					to.close();
				}
				if (from != null)
				{
					try
					{
						from.close();
					}
					catch (IOException e)
					{
						// Don't care
					}
				}
			}
		}
		else
		{
			// don't need to remember that there was no config file
			Logger.info(thisMethod, "No input file found to migrate: "
					+ inputFileName);
		}

		// return true if successful
		return rc;
	}
}
