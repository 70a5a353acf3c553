package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.exception.CollectionTimeoutException;
import com.ibm.esa.mdc.model.SMCLITarget;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.CommandTimeoutConfiguration;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.RXAUtils;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.ibm.tivoli.remoteaccess.BaseProtocol;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Use the SMCLI utility of the IBM SM client package to connect to the storage
 * subsystems and run CLI commands. Collect the output of each command to a
 * single flat file.<BR>
 * <BR>
 * Input: IP addresses of subsystems to scan. If necessary, optional passwords
 * if accounts are protected.<BR>
 */
public class SMCLI extends StorageCollector<SMCLITarget> {

	// the tag for log messages within this module
	private static final String logName = "SMCLI";

	// the single instance of this collector
	private static SMCLI instance = null;

	static final String COPYRIGHT = "Licensed Materials - Property of IBM, "
			+ "5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  "
			+ "All Rights Reserved. US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	static String configFileName = "smcli_ip";

	public static String configFileLocation = "/opt/ibm/mdc/system/config/" + configFileName;

	// where SMcli support data files are initially saved, deleted later
	static String supportDataLocation = "/opt/ibm/mdc/tmp/storage/smcli_supportdata";

	private DisrupterTask disrupter = null;

	private CollectionState collectionState = null;

	private int collection_timeout = 0;

	public static final String RPT_SMCLI_HEADER = "\nSTART.SMCLI.info\n\n";

	public static final String RPT_SMCLI_TRAILER = "END.SMCLI.info";

	public static String SMCLI_CMD_WIN1 = "C:/Progra~1/IBM_DS/client/SMcli.exe";
	public static String SMCLI_CMD_WIN2 = "C:/Progra~2/IBM_DS/client/SMcli.exe";
	public static String SMCLI_CMD_AIX = "/usr/SMclient/SMcli";
	public static String SMCLI_CMD_LINUX = "/usr/bin/SMcli";
	private static String SMCLI_CMD = null;

	private static String MSO_PROPS = "/opt/ibm/mdc/system/config/MSOPRO.properties";

	/**
	 * Lines written around the output of each SMcli command in the collected
	 * report.
	 */
	private static String parserSatisfyingPreamble = "Performing syntax check...\n\n"
			+ "Syntax check complete.\n\n" + "Executing script...\n\n";

	private static String parserSatisfyingPostamble = "Script execution complete.\n\n"
			+ "SMcli completed successfully.\n\n";

	/**
	 * An array of local commands to be run: {@link String}
	 */
	final static String[] smcliCommands = {
			"show storageSubsystem summary",
			"show storageSubsystem healthStatus",
			"show storageSubsystem batteryAge",
			"show storageSubsystem hotSpareCoverage",
			"show allControllers",
			"show allHostPorts",
			"show allDriveChannels stats",
			"show allDrives",
			"show allLogicalDrives",
			"show storageSubsystem lunMappings",
			"show storageSubsystem hostTopology",
			"show storageSubsystem profile" };

	private static final int BASIC_COMMAND_TIMEOUT_DEFAULT = 120000;

	private static final int PSC_COMMAND_TIMEOUT_DEFAULT = 1200000;

	private static final int PERFORMANCE_COMMAND_TIMEOUT_DEFAULT = 600000;

	public static int basicCommandTimeout = BASIC_COMMAND_TIMEOUT_DEFAULT;

	public static int pscCommandTimeout = PSC_COMMAND_TIMEOUT_DEFAULT;

	public static int performanceCommandTimeout = PERFORMANCE_COMMAND_TIMEOUT_DEFAULT;

	/**
	 * For completions of concurrent PM collections across storage subsystems
	 */
	private static CountDownLatch cdl;

	/**
	 * This method getInstance. This is the lazy instantiation of the SMCLI
	 * singleton; it also refreshes the device collection timeout.
	 * 
	 * @return SMCLI the singleton collector
	 */
	public static SMCLI getInstance() {
		if (instance == null) {
			instance = new SMCLI();
		}
		instance.collection_timeout = TimeoutConfiguration
				.getDeviceTimeout(DeviceType.SMCLI);
		return instance;
	}

	/**
	 * This is a private constructor for the singleton.<br>
	 */
	private SMCLI() {

	}

	public static void updateCommandTimeout() {

		basicCommandTimeout = CommandTimeoutConfiguration.getTimeoutValue(
				"smcli.basic.command", BASIC_COMMAND_TIMEOUT_DEFAULT);

		pscCommandTimeout = CommandTimeoutConfiguration.getTimeoutValue(
				"smcli.psc.command", PSC_COMMAND_TIMEOUT_DEFAULT);

		performanceCommandTimeout = CommandTimeoutConfiguration.getTimeoutValue(
				"smcli.performance.command", PERFORMANCE_COMMAND_TIMEOUT_DEFAULT);
	}

	/**
	 * Checks if the SMcli utility is installed at its default location
	 */
	public String isDefaultSMCLIInstalled() {
		String thisMethod = "SMCLI.checkPrereqOK";
		String rs = null;
		if (OSHelper.isAix()) {
			if (new File(SMCLI_CMD_AIX).exists()) {
				SMCLI_CMD = SMCLI_CMD_AIX;
				rs = SMCLI_CMD;
			}
		} else if (OSHelper.isLinux()) {
			if (new File(SMCLI_CMD_LINUX).exists()) {
				SMCLI_CMD = SMCLI_CMD_LINUX;
				rs = SMCLI_CMD;
			}
		} else if (OSHelper.isWindows()) {
			if (new File(SMCLI_CMD_WIN1).exists()) {
				SMCLI_CMD = SMCLI_CMD_WIN1;
				rs = SMCLI_CMD;
			} else if (new File(SMCLI_CMD_WIN2).exists()) {
				SMCLI_CMD = SMCLI_CMD_WIN2;
				rs = SMCLI_CMD;
			}
		}
		if (null != rs) {
			Logger.info(thisMethod, "SMCLI found at " + SMCLI_CMD);
		}
		return rs;
	}

	private String SMCLI_Command_Helper() {
		if (OSHelper.isWindows()) {
			return "\"" + SMCLI_CMD + "\" ";
		} else {
			return SMCLI_CMD + " ";
		}
	}

	/**
	 * This method determines if the given parameter appears to be a valid
	 * serial number.
	 * 
	 * @param trialSN
	 *            the serial number to test.
	 * 
	 * @return boolean true if valid, false otherwise.
	 */
	private boolean isValidSN(String trialSN) {
		boolean rc = false;
		trialSN = trialSN.trim();

		// must be within range
		if (trialSN.length() < 7 || trialSN.length() > 9) {
			return rc = false; // return early
		}

		// must be alphanumeric: no special characters
		if (trialSN.matches("^[a-zA-Z0-9]+$")) {
			rc = true;
		}
		return rc;
	}

	/**
	 * Collects the SMCLI command output of each configured target into the
	 * given report file, optionally with extended support data.
	 */
	public int collect(String outputResultsLocation, boolean isPSCCollection) {
		String thisMethod = "SMCLI.collect";
		if (null == SMCLI_CMD) {
			System.out
					.println(ResourceManager.getString("no.smcli.systems.prereq"));
			return -1;
		}

		int rc = 0;

		// count the number of SMCLI collectors configured
		int num = targetModelObjects.size();
		if (num == 0) {
			System.out.println(ResourceManager
					.getString("smcli.none.configured"));
			return NOT_CONFIGURED;
		}

		HashMap<String, Integer> alreadyCollected = new HashMap<String, Integer>();

		FileOutputStream to;

		try {
			to = new FileOutputStream(outputResultsLocation);
		}

		catch (FileNotFoundException e) {
			Logger.error(thisMethod, "exception creating output results file: "
					+ outputResultsLocation);
			Logger.error(thisMethod, "exception = " + e.toString());
			return -1;
		}

		try {
			to.write(RPT_SMCLI_HEADER.getBytes());
			to.write((configFileLocation + "\n").getBytes());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (isPSCCollection) {
			// instantiate the collector threads
			threads = new Thread[num];

			// define a latch to control when the
			// collector threads are complete
			cdl = new CountDownLatch(num);
		}

		int i = 0;
		for (SMCLITarget smcliTarget : targetModelObjects) {
			String host = smcliTarget.getHost();
			String host2 = smcliTarget.getSecondaryHost();
			String serial = smcliTarget.getSerial();
			String optionalPassword = smcliTarget.getOptionalPassword();

			// blank line before each target's messages
			System.out.println();

			String startMessage = Messages.sprintf(
					Messages.MDC_SMCLI_collecting_from, host + ", " + host2);
			System.out.println(startMessage);

			Logger.info(thisMethod, startMessage);

			rc = 0;

			// test for errors
			if (rc != 0) {
				String emitee = null;
				switch (rc) {
				case SMCLI_SERIAL_NUMBER_NOT_FOUND:
					emitee = Messages.sprintf(
							Messages.MDC_SMCLI_serial_number_not_found, host + ", " + host2);
					break;
				case SMCLI_SERIAL_NUMBER_INVALID:
					emitee = Messages.sprintf(
							Messages.MDC_SMCLI_serial_number_invalid, host + ", " + host2);
					break;
				}
				System.out.println(emitee + "\n");

				Logger.error(thisMethod, "collection stopping:  rc = " + rc);
				return rc;
			}

			/**
			 * A local base protocol used for the basic collection and the
			 * support data collection of this target.
			 */

			BaseProtocol bp = RXAUtils.getLocalBaseProtocol();

			collectionState = new CollectionState(host,
					DeviceType.SMCLI.getId(), collection_timeout);
			disrupter = new DisrupterTask(bp, collectionState);
			Thread dddt = new DotDotDotThread();

			try {
				to.write((host + "\n").getBytes());

				// ping test
				int ping_result = pingTest(host);

				if (ping_result == 0 && 0 == collectionTest(host, host2, optionalPassword)) {
					dddt.start();
					ScheduleTimer.addTask(disrupter, collection_timeout);
					bp.beginSession();

					Logger.info(thisMethod, "SM Controller is reachable " + host + ", " + host2);

					String name;
					name = getName(host, host2, optionalPassword, bp);
					if ("unknown".equalsIgnoreCase(name))
						name = getName(host, host2, optionalPassword, bp);

					Logger.info(thisMethod, "Processing controller " + name + ", IP Address " + host + " and Serial# "
							+ serial);

					/**
					 * Run the collection scripts
					 */

					to.write(("SM Controller is reachable " + host + "\n").getBytes());
					to.write(("Gathering data for controller at : " + host + "\n").getBytes());
					to.write(("SMCLI Storage SN: " + serial + "\n").getBytes());
					to.write("------------------------------------\n".getBytes());

					for (int k = 0; k < smcliCommands.length; k++) {
						// Honor disrupter timeout: stop unless still in progress (state 1)
						if (collectionState.getState() != CollectionState.UNINTERRUPTED) {
							throw new CollectionTimeoutException();
						}

						try {
							to.write(("\nSMCLI Command: " + smcliCommands[k] + " ->\n").getBytes());
							String collectionCommand = SMCLI_Command_Helper() + host + " " + host2 + " -c " + "\""
									+ smcliCommands[k] + ";\"";

							if (optionalPassword != null && !(optionalPassword.trim().equals(""))) {
								collectionCommand += " -p " + optionalPassword;
							}

							to.write(parserSatisfyingPreamble.getBytes());
							ProgramOutput po = bp.run(collectionCommand, basicCommandTimeout);
							rc = po.getReturnCode();
							to.write(po.getStdoutBytes());
							to.write(parserSatisfyingPostamble.getBytes());
						} catch (Exception e) {
							Logger.error(thisMethod, "Exception running " + smcliCommands[k] + " on: " + host + ", "
									+ host2);
							Logger.error(thisMethod, e.toString());
							to.write("command execution failure\n\n".getBytes());
						}
					}

					// mark the basic collection as complete (state 4)
					collectionState.setState(CollectionState.COMPLETED);

					/**
					 * Optionally, also collect extended support data.
					 */
					if (isPSCCollection) {
						System.out
								.print(Messages.MDC_collecting_PSC_data + "\n");

						Logger.info(thisMethod,
								"Proceed to collect extended support data.");
						String type = getType(host, host2, optionalPassword, bp);
						// Retry the get type command once if it fails
						if ("unknown".equalsIgnoreCase(type))
							type = getType(host, host2, optionalPassword, bp);

						if (null != type && !type.equalsIgnoreCase("unknown")) {
							Logger.info(thisMethod,
									"Type for this storage subsystem is " + type);

							if (alreadyCollected.containsKey(type + serial)) {
								Logger.warn(thisMethod,
										"Skipping collection of supportdata; already collected for this storage subsystem.");

							} else {

								String project = getProject();
								if (0 == collectSupportData(host, host2,
										optionalPassword, project, type,
										serial, bp)) {
									alreadyCollected.put(type + serial, 1);
								}

								/**
								 * Collect 5 minutes of performance stats in a
								 * text file. These stats are collected even if
								 * the SMCLI supportdata collection fails.
								 */
								if (host != null && host2 != null && !host2.equals("")) {
									threads[i] = new PMCollector(host, host2, optionalPassword, 
											type, project, serial, cdl);
									threads[i].start();
								} else {
									Logger
											.info(
													thisMethod,
													"Cannot collect PM from "
															+ host
															+ " Must specify both FAStT controllers");
									System.out
											.println(Messages
													.sprintf(
															Messages.MDC_PM_needs_both_FAStT_specified,
															host));
								}
							}
						} else {
							Logger
									.warn(thisMethod,
											"Unable to detect storage subsystem type.");
							System.out
									.println(Messages.MDC_SMCLI_cannot_detect
											+ "\n");
							to
									.write("Unable to detect storage subsystem type.\n"
											.getBytes());
						}
					} else {
						Logger
								.info(thisMethod,
										"Extended support data collection not enabled.  Skipping...");
					}
				} else {
					if (0 != ping_result) {
						Logger
								.error(thisMethod, "SM Controller is not reachable " + host + ", " + host2);
						to.write(("SM Controller is not reachable " + host + "\n").getBytes());
						System.out.print(Messages.sprintf(
								Messages.MDC_SMCLI_not_reachable, host) + "\n");
					}
				}

			} catch (CollectionTimeoutException cte) {
				// The timeout is handled by the disrupter in the finally block.
			} catch (Exception e) {
				Logger.error(thisMethod, e.toString());
			} finally {
				disrupter.checkAndHandleTimeout(thisMethod);
				bp.endSession();
				dddt.interrupt();
				if (isPSCCollection && threads[i] == null) {
					cdl.countDown();
				}
			}
			i++;

		} // for each SMCLI target

		try {
			to.write(("\n" + RPT_SMCLI_TRAILER + "\n").getBytes());
			to.close();
		} catch (IOException e) {
			Logger.error(thisMethod, "exception writing report trailer: "
					+ e.toString());
		}

		// wait for the PM collector threads to complete
		try {
			if (isPSCCollection && cdl != null) {
				cdl.await();
			}
		} catch (InterruptedException ie) {
			System.out.println("Interrupted await latch countdown");
		}

		Logger.info(thisMethod, "returns: " + rc);
		return rc;

	} // collect

	@Override
	public int updateMTMS() {
		String thisMethod = "SMCLI.updateMTMS";
		if (null == SMCLI_CMD) {
			String emitee = ResourceManager.getString("no.smcli.systems.prereq");
			Logger.error(thisMethod, emitee);
			return -1;
		}
		// count the number of SMCLI collectors configured
		int num = targetModelObjects.size();
		if (num == 0) {
			return NOT_CONFIGURED; // nothing we can do, just return
		}

		// pull out each element
		for (SMCLITarget smcliTarget : targetModelObjects) {
			String host = smcliTarget.getHost();
			String host2 = smcliTarget.getSecondaryHost();
			String optionalPassword = smcliTarget.getOptionalPassword();
			BaseProtocol bp = RXAUtils.getLocalBaseProtocol();
			try {
				int ping_result = pingTest(host);
				if (ping_result == 0) {
					if (0 == collectionTest(host, host2, optionalPassword)) {
						bp.beginSession();

						String type;
						type = getType(host, host2, optionalPassword, bp);
						// Retry the get type command once if it fails
						if ("unknown".equalsIgnoreCase(type))
							type = getType(host, host2, optionalPassword, bp);
						// if getType() succeeded, update the MTMS value
						if (null != type && !type.equalsIgnoreCase("unknown")) {
							smcliTarget.setMachineType(type);
						}
					}
				} else {
					Logger.error(thisMethod, "SM Controller is not reachable " + host + ", " + host2);
				}
			} catch (Exception e) {
				Logger.error(thisMethod, e.toString());
			} finally {
				bp.endSession();
			}
		}

		return 0;
	}

	/**
	 * This method returns the project name from MSOPRO.properties, or the
	 * string "Unknown" if we failed to extract the string for any reason
	 * 
	 * @return String: the project name
	 */
	public static String getProject() {
		String thisMethod = "SMCLI.getProject";

		Properties props = new Properties();
		String project = null;

		FileInputStream in = null;
		try {
			in = new FileInputStream(MSO_PROPS);
			props.load(in);
			project = props.getProperty("PROJECT_NAME");
			// Project name can have spaces - should not be a single quote
			if (project != null) {
				project = project.replace('\'', ' ');
			}
		} catch (IOException ioe) {
			Logger.error(thisMethod,
					"Exception fetching PROJECT_NAME from: " + MSO_PROPS);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.error(thisMethod, e.toString());
				}
			}
		}

		if (null == project) {
			Logger.error(thisMethod, "Returning PROJECT_NAME as: Unknown");
			project = "Unknown";
		}
		return project.trim();
	}

	/**
	 * This method collects storage subsystem support data into a zip file.
	 * 
	 * @return rc: 0 on success, the SMcli return code or -1 otherwise
	 */
	private int collectSupportData(String host, String host2, String optionalPassword,
			String project, String type, String serial, BaseProtocol bp) {

		int rc = -1;
		String thisMethod = "SMCLI.collectSupportData";

		String epoch = String.valueOf(System.currentTimeMillis() / 1000);

		// The file name contains project, type, serial number and time.
		String fileName = supportDataLocation + "/" + "MDC." + project
				+ ".dsmidrange" + "." + type + "." + serial + "." + epoch
				+ ".zip";

		/**
		 * Keep earlier .zip and .txt files; delete anything else in the
		 * support data directory.
		 */
		File directory = new File(supportDataLocation);

		// Does the directory exist?
		if ((directory.exists()) && (directory.isDirectory())) {

			// Look for existing files...
			File[] files = directory.listFiles();

			for (File file : files) {

				// Files other than .zip and .txt are deleted
				try {
					if (file.getCanonicalPath().endsWith(".zip")
							|| file.getCanonicalPath().endsWith(".txt")) {
						Logger.info(thisMethod, "Not deleting: "
								+ file.getCanonicalPath());
					} else {
						if (!file.delete()) {
							Logger.warn(thisMethod, "Failed to delete "
									+ file.getCanonicalPath());
						}
					}
				} catch (IOException ioe) {
					Logger.warn(thisMethod,
							"Exception deleting prior SMCLI support file: "
									+ ioe.toString());

				}
			}
		} else {
			// supportData location does NOT exist. Go for it.
			Logger.info(thisMethod, supportDataLocation + " does NOT exist");

			if (new File(supportDataLocation).mkdir()) {
				System.out.println("Directory: " + supportDataLocation
						+ " successfully created");

			}
		}

		/**
		 * Ask SMcli to save the storage subsystem support data to fileName.
		 */
		String collectionCommand = SMCLI_Command_Helper() + host + " " + host2 + " -c "
				+ "\"save storageSubsystem supportdata "
				+ "file=\\\"" + fileName + "\\\";\"";

		if (optionalPassword != null && !(optionalPassword.trim().equals(""))) {
			collectionCommand += " -p " + optionalPassword;
		}

		try {
			bp.beginSession();
			ProgramOutput po = bp.run(collectionCommand, pscCommandTimeout);
			rc = po.getReturnCode();

			if (0 == rc) {
				Logger.info(thisMethod, "Wrote storage subsystem supportdata to " + fileName);
			} else {
				if (po.isTimeoutExpired()) {
					// Expired command timeout
					Logger.error(thisMethod, "Supportdata collection failed: timeout of "
							+ pscCommandTimeout + " expired");
					System.out.println(ResourceManager
							.getString("timeout.expired"));
				} else {
					Logger.error(thisMethod,
							"Supportdata collection failed with return code " + rc);
				}

			}

		} catch (ConnectException ce) {
			Logger.error(thisMethod, ce.getMessage());
			failure_cause = ce.getMessage() + "\n";
		} catch (RemoteAccessAuthException rae) {
			Logger.error(thisMethod, rae.getMessage());
			failure_cause = rae.getMessage() + "\n";
		} catch (FileNotFoundException fnfe) {
			Logger.error(thisMethod, fnfe.getMessage());
			failure_cause = fnfe.getMessage() + "\n";
		} finally {
			bp.endSession();
		}
		return rc;
	}

	public void LOG_EXCEPTION_STACKTRACE(Exception e) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		e.printStackTrace(ps);
		Logger.error("", baos.toString().trim());
	}

	/**
	 * Tests the given target, or all configured targets when null, one after
	 * the other: ping test, then a "show storageSubsystem summary" command.
	 */
	public int test(SMCLITarget aSMCLITarget) {

		String thisMethod = "SMCLI.test";
		int rc = 0;
		Collection<SMCLITarget> targetSubset = new ArrayList<SMCLITarget>();
		int anyFailures = 0;

		// test subset: null can mean all configured are to be tested
		boolean all = (aSMCLITarget == null);
		if (!all) {
			targetSubset.add(aSMCLITarget);
		} else {
			targetSubset = targetModelObjects;
		}

		for (SMCLITarget asmlcliTarget : targetSubset) {
			String host = asmlcliTarget.getHost();
			String host2 = asmlcliTarget.getSecondaryHost();
			String optionalPassword = asmlcliTarget.getOptionalPassword();

			Logger.info(thisMethod, "SMCLI testing: " + host + ", " + host2);

			String emitee = Messages.sprintf(
					Messages.MDC_SMCLI_connection_test, host);
			System.out.println("\n" + emitee);

			rc = 0;
			// test for errors
			if (rc != 0) {
				emitee = null;
				switch (rc) {
				case SMCLI_SERIAL_NUMBER_NOT_FOUND:
					emitee = Messages.sprintf(
							Messages.MDC_SMCLI_serial_number_not_found, host);
					break;
				case SMCLI_SERIAL_NUMBER_INVALID:
					emitee = Messages.sprintf(
							Messages.MDC_SMCLI_serial_number_invalid, host);
					break;
				}
				System.out.println(emitee + "\n");

				anyFailures++;
				continue; // move on to next if any one fails.
			}

			rc = pingTest(host);
			emitee = Messages.sprintf(Messages.MDC_ping_test,
					(rc == 0) ? Messages.MDC_OK : Messages.MDC_FAILED);
			System.out.println(emitee);

			if (rc != 0) {
				anyFailures++;
				continue; // move on to next if any one fails.
			}

			// internal communications test
			rc = collectionTest(host, host2, optionalPassword);
			if (rc == 0) {
				emitee = Messages.sprintf(Messages.MDC_collection_test,
						Messages.MDC_OK);
				System.out.println(emitee);
			} else {
				anyFailures++;
			}
		}

		emitTestSummary(anyFailures);
		if (anyFailures > 0 && rc == 0) {
			rc = COLLECTION_TEST_FAILED;
		}

		Logger.info(thisMethod, "returns: " + rc);
		return rc;
	}

	/**
	 * Use the SMCLI local to ourselves to issue a test command.
	 */
	public int collectionTest(String host, String host2, String optionalPassword) {
		String thisMethod = "SMCLI.collectiontest";
		int rc = COLLECTION_TEST_FAILED;
		Logger.info(thisMethod, "Testing: " + host + ", " + host2);

		String collectionTestCommand = SMCLI_Command_Helper() + host + " " + host2 + " -c " + "\""
				+ "show storageSubsystem summary;" + "\"";

		if (optionalPassword != null && !(optionalPassword.trim().equals(""))) {
			collectionTestCommand += " -p " + optionalPassword;
		}

		BaseProtocol bp = RXAUtils.getLocalBaseProtocol();
		try {
			bp.beginSession();
			ProgramOutput po = bp.run(collectionTestCommand, basicCommandTimeout);
			rc = po.getReturnCode();

			if (rc != 0) {
				if (po.isTimeoutExpired()) {
					// Expired command timeout
					Logger.error(thisMethod, "collectionTest failed: timeout of "
							+ basicCommandTimeout + " expired");
					System.out.println(ResourceManager
							.getString("timeout.expired"));
				} else {
					// all command failures: log and display details
					System.out.println(po.getStdout());
					System.out.println(po.getStderr());
					Logger.error(thisMethod, "collectionTest failed: return code is "
							+ po.getReturnCode());
					Logger.error(thisMethod, "collectionTest failed: " + po.getStdout());
				}
			} else {
				Logger.info(thisMethod, "SUCCESS");
			}
		} catch (ConnectException ce) {
			Logger.error(thisMethod, ce.getMessage());
			System.out.println(RXAUtils.removeRxaCode(ce.getMessage()) + "\n");
			rc = -1;
		}

		catch (RemoteAccessAuthException rae) {
			Logger.error(thisMethod, rae.getMessage());
			System.out.println(RXAUtils.removeRxaCode(rae.getMessage()) + "\n");
			rc = -1;

		} catch (FileNotFoundException fnfe) {
			Logger.error(thisMethod, fnfe.getMessage());
			System.out.println(RXAUtils.removeRxaCode(fnfe.getMessage()) + "\n");
			rc = -1;
		} finally {
			bp.endSession();
		}
		return rc;
	}

	private String getName(String host, String host2, String optionalPassword, BaseProtocol bp) {
		String thisMethod = "SMCLI.getName";

		// test command returns 0 on success
		String retName = "unknown";
		String getNameCommand = SMCLI_Command_Helper() + host + " " + host2 + " -c " + "\""
				+ "show storageSubsystem summary;" + "\"";

		if (optionalPassword != null && !(optionalPassword.trim().equals(""))) {
			getNameCommand += " -p " + optionalPassword;
		}

		try {
			ProgramOutput po = bp.run(getNameCommand, basicCommandTimeout);
			if (po.getReturnCode() == 0) {
				StringTokenizer st = new StringTokenizer(po.getStdout(), "\n");
				while (st.hasMoreElements()) {
					String token = st.nextToken();
					if (token.contains("PROFILE FOR STORAGE SUBSYSTEM:")) {
						int start = token.indexOf(':');
						int end = token.indexOf('(');
						if (start != -1 && end != -1) {
							retName = token.substring(start + 1, end).trim();
							return retName;
						}
					}
				}
			} else {
				Logger.error(thisMethod, "failed with return code of " + po.getReturnCode());
			}
		} catch (ConnectException ce) {
			Logger.error(thisMethod, ce.getMessage());
		} catch (FileNotFoundException fnfe) {
			Logger.error(thisMethod, fnfe.getMessage());
		}

		return retName;
	}

	/**
	 * This method uses the current BaseProtocol to run the command "show
	 * allControllers". It reads through the output looking for the text
	 * "Product ID:" and returns the first 4 characters after it as the
	 * subsystem type. If it is unable to extract the type, it returns
	 * "unknown".
	 * 
	 * @return retType: the subsystem type (4-digit machine type only)
	 */
	private String getType(String host, String host2, String optionalPassword, BaseProtocol bp) {
		String thisMethod = "SMCLI.getType";

		// test command returns 0 on success
		String retType = "unknown";
		String getTypeCommand = SMCLI_Command_Helper() + host + " " + host2 + " -c " + "\""
				+ "show allControllers;" + "\"";

		if (optionalPassword != null && !(optionalPassword.trim().equals(""))) {
			getTypeCommand += " -p " + optionalPassword;
		}

		try {
			ProgramOutput po = bp.run(getTypeCommand, basicCommandTimeout);

			if (po.getReturnCode() == 0) {
				StringTokenizer st = new StringTokenizer(po.getStdout(), "\n");
				while (st.hasMoreElements()) {
					String token = st.nextToken();
					if (token.contains("Product ID:")) {
						int start = token.indexOf(':');
						if (start != -1) {
							retType = token.substring(start + 1).trim()
									.substring(0, 4);
							return retType;
						}
					}
				}
			} else {
				Logger.error(thisMethod, "failed with return code of " + po.getReturnCode());
			}
		} catch (ConnectException ce) {
			Logger.error(thisMethod, ce.getMessage());
		} catch (FileNotFoundException fnfe) {
			Logger.error(thisMethod, fnfe.getMessage());
		}

		return retType;
	}

	/**
	 * If we have an interesting non-default path to the SMCLI executable, set
	 * it now
	 * 
	 * @param prereqLocation
	 */
	public void setPrereqLocation(String prereqLocation) {
		SMCLI_CMD = prereqLocation;

	}

	/**
	 * This routines migrates the persisted configuration to the new format
	 * which includes both controller hosts for the target.
	 *
	 * @param targetDirectory
	 *            A destination directory for the persisted file when invoked
	 *            from the MTMS mode
	 * 
	 * @return boolean true if migrated.
	 */
	public boolean migrate(String targetDirectory) {
		String thisMethod = "SMCLI.migrate";
		boolean rc = false;
		String inputFileName;
		String outputFileName;
		if (null == targetDirectory) {
			// if no targetDirectory specified, target is MDC config directory;
			// the file is written to .tmp first and later copied to
			// the final, actual MDC config directory, else it
			// is written directly to the target dir
			inputFileName = configFileLocation;
			outputFileName = configFileLocation + ".tmp";
		} else {
			// we are in special MTMS mode
			inputFileName = "/opt/ibm/msopro/config/" + configFileName;
			outputFileName = targetDirectory + "/" + configFileName;
		}
		File inputFile = new File(inputFileName);
		if (inputFile.exists()) {
			BufferedReader from = null;
			PrintWriter to = null;
			try {
				from = new BufferedReader(new FileReader(
						inputFile));
				to = new PrintWriter(new FileWriter(outputFileName));
				to.println(ResourceManager.getString("config.file.comment"));
				String strLine = new String("");
				HashMap<String, String> configMap = new HashMap<String, String>();
				while ((strLine = from.readLine()) != null) {
					// get rid of comments and whitespace
					if (!strLine.trim().startsWith("#")
							&& strLine.trim().length() != 0) {
						String[] currentConfig = strLine.split(",");
						if (currentConfig.length == 3) {
							/*
							 * this configuration is already of current
							 * format(ip,ip,sn)
							 */
							to.println(strLine);
							rc = true;
						} else if (currentConfig.length == 2) {
							/* transform from previous format(ip,sn) */
							String host = currentConfig[0].trim();
							String serial = currentConfig[1].trim();
							if (configMap.containsKey(serial)) {
								// add ip to the already existing other ip
								to.println(configMap.get(serial) + "," + host
										+ "," + serial);
								rc = true;
								configMap.remove(serial);
							} else {
								configMap.put(serial, host);
							}
						} else {
							to.println(strLine);
							rc = true;
						}

					}
				}
				if (!configMap.isEmpty()) {
					Set<Map.Entry<String, String>> configSet = configMap
							.entrySet();
					Iterator<Map.Entry<String, String>> it = configSet.iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> entry = it.next();
						to.println(entry.getValue() + "," + entry.getKey());
						rc = true;
					}
				}
				if (rc) {
					Logger.info(thisMethod, "Migration OK: " + inputFileName
							+ " to " + outputFileName);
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
					} catch (IOException e) {
						Logger.error(thisMethod, e.toString());
					}
				}
			}

		} else {
			Logger.info(thisMethod, "No input file found to migrate: "
					+ inputFileName);
		}

		if (rc && null == targetDirectory) {
			// we created the new .tmp file in MDC config dir; copy over the
			// origin, delete the .tmp file.
			try {
				FileUtils.copyFile(new File(outputFileName), new File(
						inputFileName));
				new File(outputFileName).delete();
			} catch (IOException e) {
				Logger.error(thisMethod, "Could not create " + outputFileName);
				Logger.error(thisMethod, e.toString());
			}
		}
		return rc;
	}

	private static Vector<String> pmNames = new Vector<String>();
	private static Thread threads[];

	public static void main(String args[]) {
		SMCLI smcli = SMCLI.getInstance();
		smcli.migrate("c:\\");
		smcli.migrate(null);

	}

	class PMCollector extends Thread {

		// use to control when the collector thread completes
		private final CountDownLatch cdl;

		// arguments for the pm command request
		private final String host1;
		private final String host2;
		private final String serial;
		private final String optionalPassword;
		private final String type;
		private final String project;

		// defaults for the pm request
		private final int interval = 5;
		private final int iterations = 60;

		public PMCollector(String host1, String host2, String optionalPassword, String type, String project,
				String serial, CountDownLatch cdl) {
			this.host1 = host1;
			this.host2 = host2;
			this.optionalPassword = optionalPassword;
			this.serial = serial;
			this.type = type;
			this.project = project;
			this.cdl = cdl;
		}

		@Override
		public void run() {
			String thisMethod = "PMCollector.run()";
			String epoch = String.valueOf(System.currentTimeMillis() / 1000);

			String fileName = SMCLI.supportDataLocation + "/" + "MDC." + project
					+ ".pm" + "." + type + "." + serial + "." + epoch + ".txt";
			String fileNameQualifier = host1 + "." + host2;
			// SMCLI runs the PM commands from a script file; we need a temp
			// file.
			BaseProtocol bp = null;
			try {
				File scriptFile = File.createTempFile(fileNameQualifier, null);
				PrintWriter to = new PrintWriter(new FileWriter(scriptFile));
				String targetFileName = "/" + fileNameQualifier + ".txt";

				to.println("on error stop;");
				to.println("set performanceMonitor interval=" + interval
						+ " iterations=" + iterations + ";");
				to.println("upload storageSubsystem file=" + "\"" + fileName
						+ "\"" + " content=performanceStats;");
				to.flush();
				to.close();

				Logger.info(thisMethod, "Launching PM thread for: " + fileName);

				// SMCLI -f script
				String collectionCommand = SMCLI_Command_Helper() + host1
						+ " " + host2 + " " + "-f " + "\""
						+ scriptFile.getAbsolutePath() + "\"";

				if (optionalPassword != null
						&& !optionalPassword.trim().equals("")) {
					collectionCommand += " -p " + optionalPassword;
				}

				// Establish a BaseProtocol to run the script
				bp = RXAUtils.getLocalBaseProtocol();
				bp.beginSession();

				ProgramOutput po = bp.run(collectionCommand, performanceCommandTimeout);
				int rc = po.getReturnCode();

				Logger.info(thisMethod, "PM thread for: " + fileName
						+ " completes with rc = " + rc);

				if (0 == rc) {
					pmNames.add(targetFileName);
				} else {
					String stderr = po.getStderr();
					String stdout = po.getStdout();

					System.out.println("rc = " + rc + "\n");
					System.out.println("stderr = " + stderr + "\n");
					System.out.println("stdout = " + stdout + "\n");

				}

			} catch (IOException ioe) {
				Logger.error(thisMethod,
						"Exception creating temp script file for SMCLI: "
								+ ioe.toString());
			} catch (RemoteAccessAuthException raae) {
				Logger.error(thisMethod,
						"Exception beginning BaseProtocol session: "
								+ raae.toString());
			} finally {
				if (bp != null) {
					bp.endSession();
				}
				cdl.countDown();
			}
		}
	}
}
