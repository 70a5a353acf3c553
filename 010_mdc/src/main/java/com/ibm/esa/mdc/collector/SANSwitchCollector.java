/*
 * Collects diagnostic output from network and SAN switches over SSH or Telnet and appends it to a
 * shared report file, with optional compressed support snapshots. The target's type string is
 * mapped through networkTypeTable to a key, and the key's prefix picks the command list, the
 * connectivity test command and the snapshot commands. collect runs a ping, then authentication,
 * then each command into temp files that are copied into the report. Along the way it parses
 * selected outputs into the global model, type and serial fields, which showTechSupport later uses
 * in its file name. For the two-mode family, collectionTest must run before any mode-dependent
 * command, because it sets BntMode, which collect and showTechSupport read.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.exception.CollectionTimeoutException;
import com.ibm.esa.mdc.model.SANSwitchTarget;
import com.ibm.esa.mdc.ssh.SshCommandRunner;
import com.ibm.esa.mdc.telnet.TelnetCommandRunner;
import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.CommandRunnerBase;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.ICommandRunner;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.ibm.esa.mdc.utils.Util;
import com.ibm.tivoli.remoteaccess.RemoteProcess;
import com.ibm.tivoli.remoteaccess.SSHProtocol;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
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
import java.util.Hashtable;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPOutputStream;

/**
 * Each instance serves one target. collect resets the global fields on entry, but BntMode,
 * collectionState and disrupter keep their values between calls on the same instance.
 */
public class SANSwitchCollector extends StorageCollector<SANSwitchTarget>{

	private static final String thisComponent = "SANSwitchCollector";

	private enum Mode {
		NOSCLI, ISCLI
	};

	/**
	 * Defaults to NOSCLI. Only collectionTest changes it, over SSH, based on the mode test output;
	 * collect and showTechSupport read it to choose between command variants.
	 */
	private Mode BntMode = Mode.NOSCLI;

	/**
	 * Supplies the host, credentials, type and protocol, plus the machine type, model and serial
	 * that some families copy into the report.
	 */
	private SANSwitchTarget sanSwitchTarget = null;

	static final String COPYRIGHT =
		"Licensed Materials - Property of Acme Systems, " +
		"5722-SSI, " +
		"5765-E73, " +
		"5639-N89 " +
		"(C) COPYRIGHT 2010, 2010.  " +
		"All Rights Reserved. " +
		"US Government Users restricted Rights - " +
		"Use, Duplication or Disclosure restricted by " +
		"GSA ADP Schedule Contract with Acme Systems.";

	/**
	 * migrate reads this file name from its fixed source directory and writes it into the target
	 * directory under the same name.
	 */
	static String configFileName = "sanswid.cfg";
	static String configFileLocation = "/opt/ibm/mdc/system/config/" + configFileName;
	/**
	 * showTechSupport writes snapshot files here. If the directory is missing it calls a single
	 * mkdir, so the parent directory must already exist.
	 */
	static String supportDataLocation = "/opt/ibm/mdc/tmp/storage/sansw_snap_supportdata";

	/**
	 * Created in collect only after authentication succeeds and handed to DisrupterTask. The
	 * command loop checks it for INTERRUPTED before and after each command and aborts with
	 * CollectionTimeoutException.
	 */
	private CollectionState collectionState = null;
	private DisrupterTask disrupter = null;
	
	/**
	 * Per-device timeout from TimeoutConfiguration, passed both to CollectionState and to
	 * ScheduleTimer.addTask for the disrupter.
	 */
	private int collection_timeout = 0;
   

	/**
	 * The header and the trailer bracket each target's section of the appended report, and each is
	 * followed by the host and gregsType.
	 */
	public static final String RPT_SS_HEADER = "Start SAN SW: ";
	public static final String RPT_SS_TRAILER   = "End SAN SW: ";

	/**
	 * Constructor
	 * @param target
	 */
	public SANSwitchCollector(SANSwitchTarget target) {
		// The timeout is fixed for the instance at construction. gregsType below is the
		// networkTypeTable value for the target type, or null when that type is not a key of the
		// table.
		this.sanSwitchTarget = target;
		
		// Set the collection timeout
		collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.SANSWITCH);
		
		// Get type
		gregsType = networkTypeTable.get(target.getType());

	}

	/* Brocade fabric switch commands */
	static final String[] brocadeCommands = {
		"moreDisable",
		"date",
		"switchshow",
		"version",
		"firmwareshow",
		"switchstatusshow",
		"chassisshow",
		"tempshow",
		"sensorshow",
		"psshow",
		"fabricshow",
		"fabricswitchshow",
		"cfgshow",
		"nsshow",
		"portzoneshow",
		"porterrshow",
		"sfpshow",
		"diagshow",
		"dlsshow",
		"hashow",
		"memshow",
		"ipaddrshow",
		"slotshow"
	};

	/* MC Data SAN switch commands */
   static final String[] mcdataCommands = {
      "show all"
   };

 	/* CISCO commands */
   static final String[] ciscoCommands = {
		"terminal length 0",
		"show switchname",
		"show wwn switch",
		"show wwn vsan-wwn",
		"show interface mgmt0",
		"show hardware",
		"show environment",
		"show clock",
		"show cfs internal vsan database",
		"show interface brief",
		"show system health statistics",
		"show system resources",
		"show vsan",
		"show vsan membership",
		"show zone active",
		"show ip interface",
		"show topology",
		"show fcs database",
		"show fspf database",
		"show fcns database",
		"show flogi database",
		"show interface",
		"show version"
   };

	/* Juniper commands */
  static final String[] juniperCommands = {
    "show version",
    "show chassis hardware",
    "show interfaces"
  };

	/* BNT commands */
  static final String[] bntCommands = {
    "ibmnos-cli;n;verbose 0;lines 0;/info/dump"
  };

	/* QLogic commands */
  static final String[] qlogicCommands = {
    "show support"
  };

	/**
	 * Used by collectionTest over SSH for the two-mode family. Output containing "Invalid input
	 * detected" makes verifyModeIBMNosCLI return -1, and the mode becomes ISCLI.
	 */
	static final String noscliModeTestCommand = "/info/sys/general";
	
  /**
   * collect sends this in place of the family's listed command when BntMode is ISCLI. Its steps
   * are joined by ';' into a single string passed to the runner.
   */
  static final String iscliCommand = "iscli;terminal-length 0;show information-dump";
  /**
   * Snapshot command that showTechSupport uses in ISCLI mode.
   */
  static final String iscliCommandPSC = "iscli;terminal-length 0;show counters;y;enable;show running-config";
  /**
   * Snapshot command that showTechSupport uses in NOSCLI mode.
   */
  static final String noscliCommandPSC = "ibmnos-cli;n;verbose 0;lines 0;/stats/dump;/cfg/cur";
  
	/* network type translation table */
	private static final Hashtable<String, String> networkTypeTable = new Hashtable<String, String>() {

		{
			// Keys are the target type strings. Values are the prefixes that collect,
			// collectionTest, updateMTMS and showTechSupport test with startsWith, so every entry
			// of one family shares the same commands. A value matching none of the tested prefixes
			// falls through to each method's default branch.
			put("Brocade SAN", "brocade");
			put("Brocade LAN", "brocade-lan");
			put("Brocade Router", "brocade-router");
			put("Brocade Converged", "brocade-converged");
			put("Brocade-McData SAN", "mcdata");
			put("Cisco SAN", "cisco");
			put("Cisco LAN", "cisco-lan");
			put("Cisco Router", "cisco-router");
			put("Cisco Unified", "cisco-unified");
			put("Juniper SAN", "juniper-san");
			put("Juniper LAN", "juniper-lan");
			put("Juniper Router", "juniper-router");
			put("Juniper Converged", "juniper-converged");
			put("BNT Switch", "bnt");
			put("QLogic Switch", "qlogic");
		}
	};

	/**
	 * Set once in the constructor. Besides the prefix tests, it is written into the report header,
	 * the trailer and the snapshot file name.
	 */
	private String gregsType;

	/**
	 * Reset to null at the start of collect, filled while commands run, and combined by
	 * showTechSupport into the snapshot file name. They stay null for a family whose commands
	 * never set them, such as the one with a single "show all" command.
	 */
	String globalModel;
	String globalType;
	String globalSerial;

	/***************************************************************************
	 * Connect and collect information.
	 * @param outputResultsLocation
	 * @param isPSCCollection
	 * @return int
	 ***************************************************************************
	 */
	public int collect(String outputResultsLocation, boolean isPSCCollection) {
		// Returns -1 if the output file, a temp file or the mode test fails. Otherwise it returns
		// the rc of the last command run, which stays 0 when ping or authentication fails because
		// those paths never assign rc.
		String thisMethod = "SANSwitchCollector.collect";
		int rc = 0;
		String host = sanSwitchTarget.getHost();
		String user = sanSwitchTarget.getUser();
		String password = sanSwitchTarget.getPassword();
		String type = sanSwitchTarget.getType();
		String protocol = sanSwitchTarget.getProtocol();
		// Cleared on each call so a snapshot name never carries values from an earlier collection
		// on the same instance.
		globalSerial = null;
		globalType = null;
		globalModel = null;
		
		File ssOut = null;
		File ssErr = null;

		Logger.info("SANSwitchCollector.collect", "Collecting from " + type + " : " + host);

		System.out.println("\n" + ResourceManager.getStringNonNLSSub("san.collecting.type.host", type, host));

		rc = 0;
		if (rc != 0) {
			String emitee = null;
			switch (rc) {
			case USERID_NOT_FOUND:
				emitee = Messages.sprintf(Messages.MDC_SS_user_not_found, host);
				break;
			case PASSWORD_NOT_FOUND:
				emitee = Messages.sprintf(Messages.MDC_SS_password_not_found, host);
				break;
			case PROTOCOL_NOT_FOUND:
				emitee = Messages.sprintf(Messages.MDC_SS_protocol_not_found, host);
				break;
			case INVALID_PROTOCOL:
				emitee = Messages.sprintf(Messages.MDC_SS_invalid_protocol, protocol);
				break;
			case TYPE_NOT_FOUND:
				emitee = Messages.sprintf(Messages.MDC_SS_type_not_found, host);
				break;
			case INVALID_TYPE:
				emitee = Messages.sprintf(Messages.MDC_SS_invalid_type, type);
				break;
			}
			System.out.println(emitee);
			return rc;

		}

		String[] commands;
      
      // The tested prefixes do not overlap, and any key that matches none of them gets the default
      // show-style list in the else branch.
      if (gregsType.startsWith("mcdata")) {
         commands = mcdataCommands;
      } else if (gregsType.startsWith("brocade")) {
			commands = brocadeCommands;
		} else if (gregsType.startsWith("juniper")) {
			commands = juniperCommands;
		} else if (gregsType.startsWith("bnt")) {
			commands = bntCommands;
		} else if (gregsType.startsWith("qlogic")) {
			commands = qlogicCommands;
		}  else {
			commands = ciscoCommands;
		}

		CommandRunnerBase runner;
		// Only a protocol of "s", in either case, selects SSH; every other value selects Telnet.
		if (protocol.equalsIgnoreCase("s")) {
			runner = new SshCommandRunner();
		} else {
			runner = new TelnetCommandRunner();
		}

		runner.setAddressString(host);
		runner.setUser(user);
		runner.setPassword(password);

		// Open the output file for this collection
		FileOutputStream to = null;
		try {
			// Opened in append mode, so existing content is kept and this target's section is
			// added after it.
			to = new FileOutputStream(outputResultsLocation, true);
		} catch (FileNotFoundException e) {
			Logger.error(thisMethod, "exception creating output results file: " + outputResultsLocation);
			Logger.error(thisMethod, "exception = " + e.toString());
			return -1;
		}

		try {
			// Every exit after this point, including the early returns inside the loop, passes
			// through the outer finally, which closes the runner and writes the trailer.
			to.write(("\n" + RPT_SS_HEADER + host + " " + gregsType + "\n").getBytes());

			if (0 == pingTest(host)) {

				if (0 == authenticationTest(runner)) {

					// The timeout task is scheduled only after authentication succeeds, so ping
					// and login time do not count against collection_timeout.
					collectionState = new CollectionState(host, DeviceType.SANSWITCH.getId(), collection_timeout);
	            disrupter = new DisrupterTask(runner, collectionState);
					ScheduleTimer.addTask(disrupter, collection_timeout);		

					// For these four families the machine type, serial and model come from the
					// target, not the switch. The family that runs switchshow and chassisshow gets
					// them parsed from its output instead.
					if (gregsType.startsWith("juniper")) {
						to.write(("\nJuniper Machine Type: " + sanSwitchTarget.getMachineType()).getBytes());
						to.write(("\nJuniper Serial Number: " + sanSwitchTarget.getMachineSerial()).getBytes());
						to.write(("\nJuniper Machine Model: " + sanSwitchTarget.getMachineModel()).getBytes());
					} else if (gregsType.startsWith("cisco")) {
						to.write(("\nCisco Machine Type: " + sanSwitchTarget.getMachineType()).getBytes());
						to.write(("\nCisco Serial Number: " + sanSwitchTarget.getMachineSerial()).getBytes());
						to.write(("\nCisco Machine Model: " + sanSwitchTarget.getMachineModel()).getBytes());
					} else if (gregsType.startsWith("bnt")) {
						to.write(("\nBNT Machine Type: " + sanSwitchTarget.getMachineType()).getBytes());
						to.write(("\nBNT Serial Number: " + sanSwitchTarget.getMachineSerial()).getBytes());
						to.write(("\nBNT Machine Model: " + sanSwitchTarget.getMachineModel()).getBytes());
					} else if (gregsType.startsWith("qlogic")) {
						to.write(("\nQLogic Machine Type: " + sanSwitchTarget.getMachineType()).getBytes());
						to.write(("\nQLogic Serial Number: " + sanSwitchTarget.getMachineSerial()).getBytes());
						to.write(("\nQLogic Machine Model: " + sanSwitchTarget.getMachineModel()).getBytes());
					}

					for (int k = 0; k < commands.length; k++) {

						// Build a command name (to be used below for temporary file name)
						String command = null;
						// For the two-mode family the temp file name uses only the text before the
						// first ';'. Others replace spaces, so "show clock" becomes "show_clock".
						if (gregsType.startsWith("bnt"))
   						command = commands[k].split(";")[0];
						else
						    command = commands[k].replace(" ", "_");

						// Create output file. Don't forget to delete zero-length files on success.
						try {
							// Each command gets a fresh pair of temp files. The finally deletes
							// them only when they are empty, so non-empty ones stay on disk.
							ssOut = File.createTempFile("SS." + host + "." + command + "." + protocol + ".collectOut", null);
							ssErr = File.createTempFile("SS." + host + "." + command + "." + protocol + ".collectErr", null);
						} catch (IOException e) {
							Logger.error(thisMethod, "Exception creating temp output files: " + e.toString());
							return -1;
						}

						try {
							// Checked before and after each command so an expired timer stops the
							// loop. The inner catch rethrows this exception so it is not recorded
							// as a command failure.
							if ( collectionState.getState() == CollectionState.INTERRUPTED ) {
								throw new CollectionTimeoutException();
							}
							// Telnet always uses the shared runner. Over SSH, the two-mode family
							// also uses the runner, and all other families open a new SSHProtocol
							// session per command through commandWrapper with a 300000 ms limit.
							if (runner instanceof TelnetCommandRunner) {
								to.write(("\nCMD: " + commands[k] + "\n\n").getBytes());
								rc = runner.runCommand(commands[k], ssOut, ssErr);
							} else if (gregsType.startsWith("bnt")) {
								// The mode test is re-run on every command so BntMode is current
								// before the command text is chosen below.
								SshCommandRunner bntcmdrunner = (SshCommandRunner)runner;
								// Determine the firmware run mode on the active connection.
								if (0 != collectionTest(gregsType, bntcmdrunner)) {
									// A failed mode test ends the whole collection. The outer
									// finally still closes the runner and writes the trailer.
									return -1;
								}
								
								// The connection used by the mode test is closed before the
								// waiting time is raised to 10000 for the command below.
								bntcmdrunner.close();
								// Allow more time for long-running commands.
								bntcmdrunner.setWaitingTime(10000);
								// Depending on runmode of firmware determined above change
								// input command being sent if necessary.
								String modeSpecificCommand = "";
								// In ISCLI mode the listed command is replaced by iscliCommand;
								// otherwise the listed command is sent unchanged.
								if (BntMode == Mode.ISCLI) {
									modeSpecificCommand = iscliCommand;
								} else {
									modeSpecificCommand = commands[k];
								}
								to.write(("\nCMD: " + modeSpecificCommand + "\n\n").getBytes());
								rc = bntcmdrunner.runCommand(modeSpecificCommand, ssOut, ssErr);
							} else { // other switch types over SSH
								to.write(("\nCMD: " + commands[k] + "\n\n").getBytes());
								rc = commandWrapper(host, commands[k], user, password, ssOut, ssErr, 300000);
							}
							// Output is copied whatever rc the command returned, so a command that
							// failed can still contribute output to the report.
							copyOutput(ssOut, to);
							
							if ( collectionState.getState() == CollectionState.INTERRUPTED ) {
								throw new CollectionTimeoutException();
							}
							
							// Take care of slot information that may vary depending on type of switch
							if (commands[k].equals("sfpshow")) {
								if (ssOut.length() > 0) {
									processSfpshow(runner, host, protocol, ssOut, to);
								}
							}

							// Figure out machine type, model, serial number
							if (gregsType.startsWith("juniper") && commands[k].equals("show chassis hardware")) {
								// These families copy type, serial and model from the target once
								// the named command has run, so the snapshot name carries them
								// even though no output is parsed.
								globalType = sanSwitchTarget.getMachineType();
								globalSerial = sanSwitchTarget.getMachineSerial();
								globalModel = sanSwitchTarget.getMachineModel();
							}
							else if (gregsType.startsWith("brocade") && commands[k].equals("switchshow")) {
								// switchshow comes before chassisshow in the command list, so
								// Phase1 can fill all three values and let Phase2 return early.
								processBrocadeModelSerialPhase1(ssOut); // once executed,
								// globalSerial may have a value
							}
							else if (gregsType.startsWith("brocade") && commands[k].equals("chassisshow")) {
								processBrocadeModelSerialPhase2(ssOut); // skipped when type,
								// model and serial are all known
							}
							else if (gregsType.startsWith("cisco") && commands[k].equals("show version")) {
								globalType = sanSwitchTarget.getMachineType();
								globalSerial = sanSwitchTarget.getMachineSerial();
								globalModel = sanSwitchTarget.getMachineModel();
							}
							else if (gregsType.startsWith("bnt")) {
								globalType = sanSwitchTarget.getMachineType();
								globalSerial = sanSwitchTarget.getMachineSerial();
								globalModel = sanSwitchTarget.getMachineModel();
							}
							else if (gregsType.startsWith("qlogic")) {
								globalType = sanSwitchTarget.getMachineType();
								globalSerial = sanSwitchTarget.getMachineSerial();
								globalModel = sanSwitchTarget.getMachineModel();
							}

						} catch (CollectionTimeoutException e) {
							// Rethrown so the outer handler ends the collection. Any other
							// exception only writes a failure line for this command, and the loop
							// continues.
							throw e;
						} catch (Exception e) {
							Logger.error(thisMethod, "Exception running " + commands[k] + " on: " + host);
							Logger.error(thisMethod, e.toString());
							to.write("command execution failure\n\n".getBytes());
						} finally {
							// Before moving on to the next command, delete or
							// copy results as
							// needed
							if (ssErr.exists() && ssErr.length() == 0) {
								ssErr.delete();
							}
							if (ssOut.exists() && ssOut.length() == 0) {
								ssOut.delete();
							}
						}
					}

					// Runs for every family after the loop. A non-empty result overwrites the
					// target's serial, and it never changes the returned rc.
					String serial = runSerialCommand(runner, 300000);
					if (serial != null && serial.length() > 0) {
						sanSwitchTarget.setSerial(serial);
					}
					// The snapshot step reads the global fields filled by the loop, so it has to
					// run after it.
					if (isPSCCollection) {
						Logger.info(thisMethod, "PSC mode is enabled.  Proceed with showTechSupport");
						showTechSupport(runner, protocol, gregsType);
					} else {
						Logger.info(thisMethod, "PSC mode is disabled.  Skipping showTechSupport");
					}

				} else { // cannot connect to switch
					Logger.error(thisMethod, "Cannot connect to system at: " + host);
					to.write(("Cannot connect to the SAN Switch at " + host + "\n").getBytes());
					System.out.print(Messages.sprintf(Messages.MDC_NO_CONNECT, host));
				}

			} else { // no ping to switch
				Logger.error(thisMethod, "Cannot ping to system at: " + host);
				to.write(("Cannot ping to the SAN Switch at " + host + "\n").getBytes());
				System.out.print(Messages.sprintf(Messages.MDC_NO_PING, host));
			}

		} catch (CollectionTimeoutException e) {			
		} catch (Exception e) {
			Logger.error(thisMethod, e.toString());
		} finally {
			
			// A timeout reaches the empty catch above without being logged there. disrupter is
			// non-null only after authentication has succeeded in this call or an earlier one on
			// the instance; then the timeout is checked and the state is set to COMPLETED.
			if ( disrupter != null ) {
				disrupter.checkAndHandleTimeout(thisMethod);
				collectionState.setState(CollectionState.COMPLETED);
			}
			
			// The runner is closed on every path, including a failed ping, where it was never
			// used.
			runner.close();
			try {
				System.out.println();
				// The trailer is written even after an early return, so every header written above
				// gets a matching trailer unless this write itself fails.
				to.write(("\n" + RPT_SS_TRAILER + host + " " + gregsType + "\n\n").getBytes());
				to.flush();
				to.close();
			} catch (IOException e) {
				Logger.error(thisMethod, "exception writing report trailer: " + e.toString());
			}
		}

		return rc;
	}

	/****************************************************************************
	 * Update the host machine type-model-serial
	 * 
	 * @return int
	 ****************************************************************************
	 */
	@Override
	public int updateMTMS() {
		// Only families whose prefix sets command proceed. command only gates the work and labels
		// the error log; the lookup itself runs runSerialCommand's fixed command. Returns 0 when a
		// serial was found or when the family has no command, and -1 otherwise.
		String thisMethod = "SANSwitchCollector.collect";
		int rc = -1;
		String host = sanSwitchTarget.getHost();
		String user = sanSwitchTarget.getUser();
		String password = sanSwitchTarget.getPassword();
		String protocol = sanSwitchTarget.getProtocol();
		String serial = null;
		String command = null;

		// Get the mtm & serial command only
		if (gregsType.startsWith("mcdata")) {
			command = "chassisinfo";
		} else if (gregsType.startsWith("brocade")) {
			command = "chassisinfo";
		}

		// No mtm command for this type
		if (command == null)
			return 0;
		
		CommandRunnerBase runner;
		if (protocol.equalsIgnoreCase("s")) {
			runner = new SshCommandRunner();
		} else {
			runner = new TelnetCommandRunner();
		}

		runner.setAddressString(host);
		runner.setUser(user);
		runner.setPassword(password);

		try {
			// Run ping test to switch
			if (0 == pingTest(host)) {

				// Run authentication test
				if (0 == authenticationTest(runner)) {
					try {
						// Run the serial number command
						serial = runSerialCommand(runner, 300000);
						if (serial != null) {
							sanSwitchTarget.setSerial(serial);
							rc = 0;
						}
					} catch (Exception e) {
						Logger.error(thisMethod, "Exception running " + command + " on: " + host);
					} 
				} else {
					Logger.error(thisMethod, "Cannot connect to system at: " + host);
				}
				
			} else {
				Logger.error(thisMethod, "Cannot ping to system at: " + host);
		      }
			
		} catch (Exception e) {
			Logger.error(thisMethod, e.toString() + "(host: " + sanSwitchTarget.getHost() + ")");
		} finally {

			runner.close();
		}

		return rc;
	}

	/***************************************************************************
	 * Runs the serial number command
	 * @param runner
	 * @param timeout
	 * @return String
	 ***************************************************************************
	 */
	public String runSerialCommand(ICommandRunner runner, int timeout) {
		// Runs chassisshow filtered to lines starting with "Serial" and keeps the trimmed text
		// after the first ':' of the first output line. For example, "Serial Num:  AB12" yields
		// "AB12". It returns null when the temp file cannot be made, when rc is non-zero, when the
		// output is empty (nextLine throws and the catch logs it), when there is no ':' or when
		// the value is blank. Over SSH the limit is a fixed 300000 ms.
		String thisMethod = "SANSwitchCollector.runSerialCommand";
		String serial = null;
		String command = "chassisshow | grep \"^Serial\"";
		File tempOut = null;

		int rc;
		String host = sanSwitchTarget.getHost();

		try {
			tempOut = File.createTempFile("SS.mtm" + host, null);
			rc = -1;
		} catch (Exception e) {
			Logger.error(thisMethod, "Can not create the temp output file for " + host);
			return null;
		}

		try {
			if (runner instanceof TelnetCommandRunner) {
				rc = runner.runCommand(command, tempOut, null);
			} else {
				rc = commandWrapper(host, command, sanSwitchTarget.getUser(), sanSwitchTarget.getPassword(), tempOut, null, 300000);
			}         
			if (rc == 0 && tempOut != null && tempOut.exists()) {
				Scanner sc = new Scanner(new FileInputStream(tempOut));
				String tempSerial;
				try {
					tempSerial = sc.nextLine();
				} finally {
					sc.close();
				}
				if (tempSerial != null && tempSerial.contains(":")) {
					tempSerial = tempSerial.substring(tempSerial.indexOf(":") + 1).trim();
					if (tempSerial.length() > 0) {
						serial = tempSerial;
					}
				}
			}   
		} catch (Exception e1) {
			Logger.error(thisMethod, e1.getMessage());
		}

		return serial;	   
	}

	/****************************************************************************
	 * Parse the brocade switchshow output for the switch MTMS and fill in globals
	 * 
	 * @param ssOut
	 * 
	 ****************************************************************************
	 */
	private void processBrocadeModelSerialPhase1(File ssOut) {
		// Reads switchshow output and stops at the first line starting with "switchName",
		// splitting its value after ': ' on '_'. If the value starts with the tested prefix and
		// has exactly three parts, the middle part's first four characters become the type, its
		// characters 4 to 6 the model, and the last part the serial. Otherwise, with two or more
		// parts, only the last part becomes the serial; for example, "sw_01_X9" gives the serial
		// "X9". A middle part shorter than seven characters throws, and the catch logs it.
		if (!ssOut.exists() || ssOut.length() == 0)
			return;

		BufferedReader from = null;
		String line = null;

		try {
			from = new BufferedReader(new FileReader(ssOut));
			while ((line = from.readLine()) != null) {
				if (line.startsWith("switchName")) {
					String labelValue[] = line.split(":\\s+");
					if (labelValue.length > 1) {
						String value = labelValue[1].trim();
						String[] MTMS = value.split("_");
						if (value.startsWith("IBM")) {
							if (MTMS.length == 3) {
								globalSerial = MTMS[2];
								globalType = MTMS[1].substring(0,4);
								globalModel = MTMS[1].substring(4,7);
							}
							break;
						} else {
							if (MTMS.length > 1) {
								globalSerial = MTMS[MTMS.length - 1];
							}
							break;
						}
					}
					break;
				} //switchName
			}
		} catch (Exception e) {
			Logger.error("processBrocadeModelSerial",
					"exception determining Brocade MTMS" + e.toString());
		} finally {
			closeQuietly(from);
		}
	}

	/****************************************************************************
	 * Parse the brocade chassisshow output for the switch MTMS and fill in globals
	 * 
	 * @param ssOut
	 * 
	 ****************************************************************************
	 */
	private void processBrocadeModelSerialPhase2(File ssOut) {
		// Skipped only when Phase1 already found all three values. Partial values left by Phase1
		// can be overwritten here.
		if (!ssOut.exists() || ssOut.length() == 0)
			return;
		
		if (globalModel != null && globalType != null && globalSerial != null)
			return;

		BufferedReader from = null;
		String line = null;
		boolean inChassis = false;

		try {
			from = new BufferedReader(new FileReader(ssOut));
			while ((line = from.readLine()) != null) {
				// Fields are read only after a chassis or first-unit heading line appears, and the
				// flag is never reset. Later "Serial Num:" and "Part Num:" lines therefore
				// overwrite earlier ones, so the last block in the output wins.
				if (line.trim().startsWith("CHASSIS/WWN") || line.trim().startsWith("WWN  Unit: 1")) {
					inChassis = true;
				} else if (inChassis) {					
					if (line.startsWith("Serial Num:")) {
						String labelValue[] = line.split(":\\s+");
						if (labelValue.length == 2) {
							globalSerial = labelValue[1].trim();
						}
					}
					else if (line.startsWith("Part Num:")) {
						String labelValue[] = line.split(":\\s+");
						if (labelValue.length == 2) {
							int len = labelValue[1].length();
							// Type is the first six characters with leading zeros removed, and
							// model is the last three. For example, "001234X-567" gives type
							// "1234" and model "567". A value shorter than six characters throws
							// and ends parsing through the catch.
							globalType  = labelValue[1].substring(0, 6);
							globalType = globalType.replaceAll("^0*", "");
							globalModel = labelValue[1].substring(len - 3, len);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error("processBrocadeModelSerial",
					"exception determining Brocade MTMS" + e.toString());
		} finally {
			closeQuietly(from);
		}
	}

	/***************************************************************************
	 * Creates snap file The entire technical support command response is parsed
	 * and written to an output file.
	 * 
	 * @param runner
	 * @param protocol
	 * @param type
	 * @return void
	 ***************************************************************************
	 */
	private void showTechSupport( CommandRunnerBase runner, String protocol, String type ) {
		// Builds up to three snapshot commands for the family, depending on the family, and runs
		// them into one local file. The file is named after the project, gregsType, the MTMS
		// string, the runner's address and the epoch seconds. It is then gzipped and the
		// uncompressed copy deleted. Two families return immediately with no snapshot.
		String thisMethod = "SANSwitchCollector.showTechSupport";

		// The loop below stops at the first null slot, so unused slots simply end the command
		// list.
		String[] snapCommands = new String[4];

		if (type.startsWith("mcdata")) {
			return;
		} else if (type.startsWith("juniper")) {
			snapCommands[0] = "request support information";
		} else if (type.startsWith("brocade")) {
			snapCommands[0] = "supportShow";
			snapCommands[1] = "snmpconfig --show snmpv1";
			snapCommands[2] = "snmpconfig --show snmpv3";
		} else if (type.startsWith("bnt")) {
   			// Uses the mode set by the most recent collectionTest on this instance.
   			if (BntMode == Mode.NOSCLI)
   			{
   				snapCommands[0] = noscliCommandPSC;
   			} else {
   				snapCommands[0] = iscliCommandPSC;
   			}
		} else if (type.startsWith("qlogic")) {
			return;
		} else {
			snapCommands[0] = "show tech-support";
		}

		// Now we are clear to go. Check our result files and directory
		File directory = new File(supportDataLocation);

		// mkdir creates only the last directory level. If it fails, the code carries on, and the
		// FileOutputStream below fails, logs and returns.
		if (!directory.exists() || !directory.isDirectory()) {
			Logger.info(thisMethod, supportDataLocation + " does NOT exist");
			if ((new File(supportDataLocation)).mkdir()) {
				System.out.println("Directory: " + supportDataLocation + " successfully created");
			}
		}


		Logger.info(thisMethod, "Initiating SS snap collection");

		String project = SMCLI.getProject();
		String epoch = String.valueOf(System.currentTimeMillis() / 1000);
		// Joins whichever of type, model and serial are known with '-', in that order. All three
		// give "T-M-S", type and serial give "T-S", model alone gives "M", and none leaves
		// "unknownMTMS".
		String MTMS = "unknownMTMS";

		// Add available fields to MTM result
		if (globalSerial != null) {
			MTMS = globalSerial;
			if (globalModel != null) {
				MTMS = globalModel + "-" + MTMS;
				if (globalType != null) {
					MTMS = globalType + "-" + MTMS;
				}
			} else if (globalType != null) {
				MTMS = globalType + "-" + MTMS;
			}
		} else if (globalModel != null) {
			MTMS = globalModel;
			if (globalType != null) {
				MTMS = globalType + "-" + MTMS;
			}
		} else if (globalType != null) {
			MTMS = globalType;
		}

		String snapLocalFile = supportDataLocation + "/"
		+ "SWITCH_SNAP" + "."
		+ project + "."
		+ gregsType + "."
		+ MTMS + "."
		+ runner.getAddressString() + "."
		+ epoch;

		// Create temporary file for receiving command output
		File snapOut, snapErr;
		try {
			// One pair of temp files serves every snapshot command of this call.
			snapOut = File.createTempFile("SS." + runner.getAddressString() + ".SNAP." + protocol + ".SNAPOut", null);
			snapErr = File.createTempFile("SS." + runner.getAddressString() + ".SNAP." + protocol + ".SNAPErr", null);
		} catch (IOException e1) {
			Logger.error(thisMethod, "Exception creating output file: " + e1.toString());
			return;
		}

		FileOutputStream to = null;

		try 
		{
			// Open output file for snap
			try {
				to = new FileOutputStream(snapLocalFile);
			} catch (FileNotFoundException e) {
				Logger.error(thisMethod, "exception creating FileOutputStream: " + snapLocalFile);
				Logger.error(thisMethod, e.toString());
				return;
			}

			// Write results to output file for each command
			for (int i = 0; i < snapCommands.length && snapCommands[i] != null; i++) {
				to.write(("\nCMD: " + snapCommands[i] + "\n").getBytes());

				// Wait till command completes, return code 0 means success
				int rc = 0;
				// Over SSH, the two-mode family runs on the runner after forcing a new connection
				// and ignores the returned code, so rc stays 0 and its output is always copied.
				// Other SSH families get a fresh session with a 600000 ms limit.
				if (runner instanceof TelnetCommandRunner) {
					rc = runner.runCommand(snapCommands[i], snapOut, snapErr);
				} else if (gregsType.startsWith("bnt")) {
					SshCommandRunner bntcmdrunner = (SshCommandRunner)runner;
					bntcmdrunner.close(); // Force a new connection
					bntcmdrunner.setWaitingTime(10000); // Allow more time for this type of command
					bntcmdrunner.runCommand(snapCommands[i], snapOut, snapErr);
				} else { // other switch types over SSH
					String host = runner.getAddressString();
					String user = ((SshCommandRunner) runner).getUser();
					String password = ((SshCommandRunner) runner).getPassword();
					rc = commandWrapper(host, snapCommands[i], user, password, snapOut, snapErr, 600000);
				}

				// Output is copied only on rc 0, so a failing command leaves just its CMD line in
				// the snapshot.
				if (0 == rc) {
					copyOutput(snapOut, to);
					to.write("\n".getBytes());
					to.flush();
				}
			}

			// All output has been written to the file. Close it now.
			to.close();

			GZIPOutputStream out = null;
			BufferedInputStream origin = null;
			FileOutputStream dest = null;
			FileInputStream fi = null;

			// Use java utilities to compress the output file
			try {
				// Compresses in 4096-byte chunks into a sibling ".gz" file. The plain file is
				// deleted only after all streams are closed; on failure it is kept, and the partly
				// open streams are closed quietly.
				dest = new FileOutputStream(snapLocalFile + ".gz");
				out = new GZIPOutputStream(dest);

				byte data[] = new byte[4096];

				fi = new FileInputStream(snapLocalFile);
				origin = new BufferedInputStream(fi, 4096);

				int count;
				while ((count = origin.read(data, 0, 4096)) != -1) {
					out.write(data, 0, count);
				}

				out.flush();
				out.close();
				dest.close();
				origin.close();
				fi.close();

				// Delete uncompressed local snap file
				new File(snapLocalFile).delete();

			} 
			catch (Exception e) {
				Logger.error(thisMethod, "Exception compressing snap output: " + e.toString());
				closeQuietly(out);
				closeQuietly(dest);
				closeQuietly(origin);
				closeQuietly(fi);
				return;
			}

		} catch (IOException e) {
			Logger.error(thisMethod, "Exception running snap command: " + e.toString());
			return;
		} finally {
			// On the normal path "to" is already closed. Closing it here covers the returns and
			// exceptions that happen before that point.
			closeQuietly(to);
			if (snapOut.exists() && snapOut.length() == 0)
				snapOut.delete();
			if (snapErr.exists() && snapErr.length() == 0)
				snapErr.delete();

		}
	}

	/***************************************************************************
	 * Post-processes any handling needed for global sfpshow command. It is at this
	 * point that we have slot information from globally run sfp. Create any slot
	 * specific files for further data collection.
	 ***************************************************************************
	 */
	private int processSfpshow(CommandRunnerBase runner, String host, String protocol, File ssOut, FileOutputStream to) {
		// Scans sfpshow output for port lines and runs a per-port sfpshow for each, appending
		// every result to the report under its own CMD line. "Port  3: ..." gives "sfpshow 3", and
		// "Slot 1/Port 5: ..." gives "sfpshow 1/5", taking the word after each label in the text
		// before ': '. A matching line without ': ' throws inside the scan and ends it through the
		// outer catch.
		String thisMethod = "SANSwitchCollector.processSfpshow";

		File subOut;
		File subErr;

		int rc = 0;

		if (!ssOut.exists() || ssOut.length() == 0) {
			return rc;
		}

		BufferedReader from = null;
		String line = "";
		String command = "";

		try {
			from = new BufferedReader(new FileReader(ssOut));

			while ((line = from.readLine()) != null) {			 

				// Discard information after command line
				if (line.startsWith("Port") || line.startsWith("Area")) {
					line = line.substring(0, line.indexOf(": "));
					String port = line.split("\\s+")[1];
					command = "sfpshow " + port;
				} else if (line.startsWith("Slot")) {
					line = line.substring(0, line.indexOf(": "));
					String temp[] = line.split("/");	
					String slot = temp[0].split("\\s+")[1];
					String port = temp[1].split("\\s+")[1];
					command = "sfpshow " + slot + "/" + port;
				} else {
					continue;
				}

				// Create output file. Don't forget to delete zero-length files on success.
				try {
					String commandTxt = command.replace(" ", "_").replace("/", "_");
					subOut = File.createTempFile("SS." + host + "." + commandTxt + "." + protocol + ".collectOut", null);
					subErr = File.createTempFile("SS." + host + "." + commandTxt + "." + protocol + ".collectErr", null);
				} catch (IOException e) {
					Logger.error(thisMethod, "Exception creating temp output files: " + e.toString());
					return -1;
				}

				try {
					to.write(("\nCMD: " + command + "\n\n").getBytes());
					// Always goes through runner.runCommand, for SSH as well as Telnet, unlike the
					// main loop in collect.
					rc = runner.runCommand(command, subOut, subErr);
					copyOutput(subOut, to);
				} catch (Exception e) {
					// An interrupted collection is turned into CollectionTimeoutException and
					// rethrown by the outer catch so collect stops. Other failures only mark this
					// port as failed.
					if ( collectionState.getState() == CollectionState.INTERRUPTED )
						throw new CollectionTimeoutException();
					
					Logger.error(thisMethod, "Exception running " + command + " on: " + host);
					Logger.error(thisMethod, e.toString());
					to.write("command execution failure\n\n".getBytes());
				} finally {
					// Before moving on to the next command, delete or copy results as
					// needed
					if (subErr.exists() && subErr.length() == 0)
						subErr.delete();

					if (subOut.exists() && subOut.length() == 0)
						subOut.delete();

				}

			}
		} catch (CollectionTimeoutException e) {
			throw e;
		}
		catch (Exception e) {
			Logger.error(thisMethod, "exception copying to results file: " + e.toString());
		} finally {
			closeQuietly(from);
			// Flushed on every exit so copied output reaches the report before collect continues.
			// A flush failure sets rc to -1, but collect does not read the returned value.
			if (to != null) {
				try {
					to.flush();
				} catch (IOException e) {
					Logger.error(thisMethod, "exception flushing output results file: " + e.toString());
					rc = -1;
				}
			}
		}

		return rc;
	}

	/***************************************************************************
	 * Test connectivity to a host.
	 * @param none
	 * @return a return code; typically 0 for success.
	 ***************************************************************************
	 */
	@Override
	public int test() {

		// Prints progress for the ping, authentication and collection tests, stopping at and
		// returning the first non-zero code. The runner is created only after ping succeeds and is
		// closed after either of the later two steps. For the two-mode family over SSH,
		// collectionTest also updates BntMode.
		String thisMethod = "SANSwitchCollector.test";
		int rc = 0;

		String host = sanSwitchTarget.getHost();
		String user = sanSwitchTarget.getUser();
		String password = sanSwitchTarget.getPassword();
		String type = sanSwitchTarget.getType();
		String protocol = sanSwitchTarget.getProtocol();

		Logger.info(thisMethod, "SS testing: " + host);
		String emitee = Messages.sprintf(Messages.MDC_SS_connection_test, host);
		System.out.println("\n" + emitee + " " + type);

		rc = 0;
		if (rc != 0) {
			emitee = null;
			switch (rc) {
			case USERID_NOT_FOUND:
				emitee = Messages.sprintf(Messages.MDC_SS_user_not_found, host);
				break;
			case PASSWORD_NOT_FOUND:
				emitee = Messages.sprintf(Messages.MDC_SS_password_not_found, host);
				break;
			case PROTOCOL_NOT_FOUND:
				emitee = Messages.sprintf(Messages.MDC_SS_protocol_not_found, host);
				break;
			case INVALID_PROTOCOL:
				emitee = Messages.sprintf(Messages.MDC_SS_invalid_protocol, protocol);
				break;
			case TYPE_NOT_FOUND:
				emitee = Messages.sprintf(Messages.MDC_SS_type_not_found, host);
				break;
			case INVALID_TYPE:
				emitee = Messages.sprintf(Messages.MDC_SS_invalid_type, type);
				break;
			}
			System.out.println(emitee); // Report failure cause
			return rc;

		}

		/* Run ping test to switch */
		System.out.print(ResourceManager.getString("ping.testing"));
		rc = pingTest(host);
		if (rc != 0) {
			System.out.println(ResourceManager.getString("failed.caps"));
			return rc;
		}
		System.out.println(ResourceManager.getString("ok"));

		CommandRunnerBase runner;
		if (protocol.equalsIgnoreCase("s")) {
			runner = new SshCommandRunner();
		} else {
			runner = new TelnetCommandRunner();
		}

		runner.setAddressString(host);
		runner.setUser(user);
		runner.setPassword(password);

		/* Run authentication test */
		System.out.print(ResourceManager.getString("authentication.testing"));
		rc = authenticationTest(runner);
		if (rc != 0) {
			System.out.println(ResourceManager.getString("failed.caps"));
			runner.close();
			return rc;
		}
		System.out.println(ResourceManager.getString("ok"));

		/* Run collection test */
		System.out.print(ResourceManager.getString("collection.testing"));
		rc = collectionTest(gregsType, runner);
		runner.close();
		if (rc != 0) {
			System.out.println(ResourceManager.getString("failed.caps"));
			return rc;
		}
		System.out.println(ResourceManager.getString("ok"));

		return rc;
	}

	/***************************************************************************
	 * Tests the SS collection process for typical commands.
	 * @param type is the SS device type
	 * @param runner
	 * @return int returns 0 for a successful connection test
	 ***************************************************************************
	 */
	private int collectionTest(String type, CommandRunnerBase runner) {
		String thisMethod = "SANSwitchCollector.collectiontest";

		// rc starts as COLLECTION_TEST_FAILED, so an exception while running the command leaves
		// that code in place.
		int rc = COLLECTION_TEST_FAILED;

		Logger.info("SANSwitchCollector.collectiontest", "Testing: " + runner.getAddressString());

		// Send output to temporary files
		File tempOut, tempErr;
		try {
			tempOut = File.createTempFile("SS." + runner.getAddressString() + ".collectTestOut", null);
			tempErr = File.createTempFile("SS." + runner.getAddressString() + ".collectTestErr", null);
		} catch (IOException e1) {
			Logger.error("SANSwitchCollector.collectiontest",
					"Exception creating temp output files: " + e1.toString());
			return rc;
		}

		String command;
		// The two-mode family falls to the else branch here, but over SSH its command is replaced
		// below by noscliModeTestCommand. Over Telnet it runs the default command, and BntMode
		// keeps its previous value.
		if (type.startsWith("brocade")) {
			command = "firmwareshow";
		} else if (type.startsWith("juniper")) {
			command = "show system software";
		} else if (type.startsWith("mcdata")) {
			command = "show ip ethernet";
		} else if (type.startsWith("qlogic")) {
			command = "show about";
		} else {
			command = "show switchname";
		}

		runner.close(); // Start from a fresh connection
		try {
			if (runner instanceof TelnetCommandRunner) {
				rc = runner.runCommand(command, tempOut, tempErr);
			} else if (type.startsWith("bnt")) {
				command = noscliModeTestCommand;

				rc = runner.runCommand(command, tempOut, tempErr);
				// NOSCLI requires both a zero rc and output without the rejection text. Any other
				// result, including an error code, selects ISCLI.
				if (rc == 0 && (verifyModeIBMNosCLI(tempOut) == 0)) {
					BntMode = Mode.NOSCLI;
				} else {
					BntMode = Mode.ISCLI;
				}
			} else {
				String host = runner.getAddressString();
				String user = ((SshCommandRunner) runner).getUser();
				String password = ((SshCommandRunner) runner).getPassword();
				// The test uses a 60000 ms limit, shorter than the 300000 ms used per command in
				// collect.
				rc = commandWrapper(host, command, user, password, tempOut, tempErr, 60000);
			}
		} catch (IOException e) {
			Logger.error("SANSwitchCollector.collectiontest", "Exception executing '" + command + "'" + " command: "
					+ e.toString());
		} catch (Exception e) {
			Logger.error("SANSwitchCollector.collectiontest", "Exception executing '" + command + "'" + " command: "
					+ e.toString());
		} finally {
			if (tempOut.exists() && tempOut.length() == 0)
				tempOut.delete();
			if (tempErr.exists() && tempErr.length() == 0)
				tempErr.delete();
		}

		if (0 == rc) {
			Logger.info("SANSwitchCollector.collectiontest", "SUCCESS");
		} else {
			Logger.error("SANSwitchCollector.collectiontest", "rc = " + rc);
			// failure_cause is set only on failure, so it keeps its previous value after a
			// successful test.
			failure_cause = setFailureCauseMessage(tempErr, tempOut);
		}

		return rc;

	}

	/**
	 * This method will verify if bnt switch is running NosCli mode by analyzing
	 * the output of the NosCli mode test command.
	 * 
	 * @return 0, if Mode is NosCLI
	 *         -1, if mode is ISCLI or on a read error
	 */
	private int verifyModeIBMNosCLI(File cmdOut) {
		// Returns 0 when the file is missing or empty, or when no line contains the rejection
		// text. The first such line returns -1 immediately, as does a read error, and the reader
		// is closed on every exit.
		String thisMethod = "SANSwitchCollector.verifyModeIBMNosCLI";
		String line;
		if (cmdOut.exists() && cmdOut.length() > 0) {
			BufferedReader from = null;
			try {
				from = new BufferedReader(new FileReader(cmdOut));

				while ((line = from.readLine()) != null) {

					if (line.contains("Invalid input detected"))
					{
						return -1;
					}

				}
			} catch (IOException e) {
				Logger.error("SANSwitchCollector.verifyModeIBMNosCLI", e.getMessage());
				return -1;
			} finally {
				if (from != null) {
					try {
						from.close();
					} catch (IOException e) {
						Logger.error("SANSwitchCollector.verifyModeIBMNosCLI", "Error while closing " + cmdOut.getName());
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Relocate configuration data
	 * @param targetDirectory
	 */
	public static boolean migrate(String targetDirectory) {
		// Copies the five-field lines of the config file from the fixed source directory into
		// targetDirectory, writing a header comment line first and passing each password through
		// Alphabet.convert. Blank lines and '#' lines are skipped. Lines whose Util.split result
		// does not have five fields are warned about and skipped, and a line whose conversion
		// throws is logged and skipped. The output file is overwritten, not appended. Returns true
		// once at least one line was written, and false if the input file is absent or nothing was
		// migrated.
		String thisMethod = "SANSwitchCollector.migrate";

		boolean rc = false;

		String inputFileName = "/opt/ibm/msopro/config/" + configFileName;
		String outputFileName = targetDirectory + "/" + configFileName;

		// Don't do anything if there is no input file to migrate
		File inputFile = new File(inputFileName);
		if (!inputFile.exists())
			Logger.info(thisMethod, "No input file found to migrate: " + inputFileName);
		else {

			BufferedReader from = null;
			PrintWriter to = null;
			try {

				from = new BufferedReader(new FileReader(inputFile));
				to = new PrintWriter(new FileWriter(outputFileName));

				to.println(ResourceManager.getString("config.file.comment"));

				String strLine = "";
				// Read input, one line at a time, processing as we go...
				while ((strLine = from.readLine()) != null) {
					// Skip comment and blank lines
					if (strLine.trim().startsWith("#") || (strLine.trim().length() == 0))
						continue;

					String[] config = Util.split(strLine, ',');

					/*
					 * migration will only work from the old configuration file
					 * to the new one. This means that there will be five fields.
					 * We'll skip trying to migrate configurations that don't
					 * match this.
					 */
					if (config.length != 5) {
						Logger.warn(thisMethod, "Invalid SS config line: " + strLine);
						continue;
					}

					String host = config[0].trim();
					String user = config[1].trim();
					String password = config[2].trim();
					String type = config[3].trim();
					String protocol = config[4].trim();

					try {
						password = Alphabet.convert(password);

						// The output keeps the same five-field order, with the converted password
						// in place of the original.
						to.println(host + "," + user + "," + password + "," + type + "," + protocol);
						rc = true;
					} catch (Exception e) {
						Logger.error(thisMethod, "Alphabet exception migrating SS config");
						Logger.error(thisMethod, "Invalid SS config line: " + strLine);
						Logger.error(thisMethod, e.toString());
						continue;
					}

				}

				// All is well?  Report results...
				if (rc)
					Logger.info(thisMethod, "Migration OK: " + inputFileName + " to " + outputFileName);
				to.close();
				from.close();
			} catch (Exception e) {
				Logger.error(thisMethod, "Could not create " + outputFileName);
				Logger.error(thisMethod, e.toString());
			} finally {
				closeQuietly(to);
				closeQuietly(from);
			}
		}

		return rc;

	}

	/***************************************************************************
	 * Wrapper method for exec commands. This method will execute a requested command
	 * using the SSHProtocol. A failed attempt is retried once.
	 * @param host - The hostname of the device to be accessed
	 * @param realCommand - The command to be run on the accessed machine.
	 * @param user - The username to be used for authorization
	 * @param password - The password as a normal String.
	 * @param outFile - This is a File in which the standard output will be stored.
	 * @param errFile - This is a File in which the standard error will be stored (if ever any
	 * is returned).
	 * @param timeout - The time limit in milliseconds for each attempt.
	 * @return int - The results of a negative value indicates an exception.  Non-negative numbers
	 * indicate a remote execution.  0 is for success.
	 ***************************************************************************
	 */
	private int commandWrapper(String host, String realCommand, String user, String password, File outFile, File errFile,
			int timeout) {
		String thisMethod = "SANSwitchCollector.commandWrapper";
		// rc changes only when an exit value is read. After two attempts it holds the last exit
		// value seen, or -1 if neither attempt reached exitValue.
		int rc = -1;
		SSHProtocol ssh = new SSHProtocol(user, password.getBytes(), host);
		int retries = 1;
		// At most two attempts are made. A continue jumps to the condition, which is true the
		// first time (retries goes from 1 to 0) and false the second; a zero exit code returns at
		// once after the finally ends the session.
		do {
			if(retries != 1){
				Logger.info(thisMethod, "Retrying: " + realCommand);
			}
			Timer timer = new Timer();
			RemoteProcess rp = null;
			try {
				// Disrupter interrupts this thread once the timeout elapses, bounding a blocked
				// read or wait. The finally cancels the timer so it does not fire during later
				// work.
				timer.schedule(new Disrupter(Thread.currentThread()), timeout);
				ssh.setForceRestrictedShellMode(true);
				ssh.beginSession();
				ssh.setInternalRunTimeout(timeout);
				rp = ssh.exec(realCommand);
				InputStream is = rp.getInputStream();
				InputStream es = rp.getErrorStream();
				// Stdout is drained into outFile before waitFor, and only when the file exists,
				// which createTempFile ensures for collect's files. Stderr is read only after the
				// process has ended.
				if (outFile != null) {
					if (outFile.exists()) {
						readInputStream(is, outFile);
					}
				}
				rp.waitFor();
				rc = rp.exitValue();
				if (errFile != null) {
					if (errFile.exists()) {
						writeToFile(es, errFile);
					}
				}
				if (0 != rc)
					continue;
			}
			catch (Exception e) {
				Logger.error(thisMethod, e.toString());
				continue;
			}
			finally {
				// Cleanup runs before each continue or return, so every attempt ends its own
				// process and session.
				timer.cancel();
				if (rp != null) {
					rp.destroy();
				}
				ssh.endSession();		
			}
			return rc;
		} while (0 != retries--);
		return rc;
	}

	/**
	 * Interrupts the thread given at construction when its Timer fires; commandWrapper passes the
	 * calling thread.
	 */
	private class Disrupter extends TimerTask {
		Thread thread = null;

		public Disrupter(Thread target) {
			thread = target;
		}

		@Override
		public void run() {
			thread.interrupt();
		}
	}

	/**
	 * Closes any non-null Closeable and logs an IOException instead of throwing, so finally blocks
	 * can call it without replacing an exception already in flight.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Logger.error(thisComponent, "exception closing stream: " + e.toString());
			}
		}
	}

	/**
	 * Copies the stream byte by byte into the file, replacing its content, and closes the input
	 * stream as well. An IOException is reported on standard error rather than in the log.
	 */
	private void writeToFile(InputStream is, File file) {
		int c;
		try {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));      
			try {
				while ((c = is.read()) != -1) {
					out.writeByte(c);
				}
			} finally {
				closeQuietly(is);
				out.close();
			}
		} catch (IOException e) {
			System.err.println("Error Writing/Reading Streams.");
		}
	}

	private void readInputStream(InputStream is, File localFile) throws IOException {
		// ISO-8859-1 maps each byte to one char and back, so the bytes pass through unchanged
		// while being copied one char at a time. An IOException propagates to commandWrapper,
		// where it leads to a retry.
		BufferedReader ir = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
		// The writer does not append, so each attempt overwrites what an earlier attempt wrote.
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localFile), "ISO-8859-1"));
		int data;
		try {
			for (; (data = ir.read()) != -1; ) {
				bw.write(data);
			}
			bw.flush();
		} finally {
			bw.close();
		}
		bw.close();       
	}

}
