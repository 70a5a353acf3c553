/*
 * Collects storage-subsystem support data from a pair of SMCLI controller hosts into a zip under
 * the instance directory, or copies a file that CollectedData already holds for the target.
 * collect needs setPrereqLocation to have set the static SMCLI path first. It then needs pingTest
 * on the primary host and collectionTest's quick summary command to both return 0 before it runs
 * the long support-data save through a local BaseProtocol session. In health-check mode, the first
 * pass then resets storage counters through SMCLI and runs counter commands on each controller
 * over telnet, and the second pass writes a differently named zip. Every SMCLI call is one command
 * line of the form `cmd host host2 -c "script;"`, with -p and the password appended when one is
 * set.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.SMCLITarget;
import com.ibm.esa.mdc.model.SapHanaBwaTarget;
import com.ibm.esa.mdc.telnet.TelnetCommandRunner;
import com.ibm.esa.mdc.utils.CollectedData;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.RXAUtils;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.tivoli.remoteaccess.BaseProtocol;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;

public class SapHanaBwaSMCLICollector extends StorageCollector<SMCLITarget> {

	/**
	 * Log source for the clear-counter methods and the copy failure; collect, collectSupportData
	 * and collectionTest build their own source strings.
	 */
	private static final String logName = "SapHanaBwaSMCLI";

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Static, so a path set through any instance is shared by all of them; while it is null,
	 * collect prints the prerequisite message and returns -1 without touching any host.
	 */
	private static String SMCLI_CMD = null;

	private SapHanaBwaTarget sapHanaBwaTarget = null;
	private SMCLITarget      smcliTarget      = null;
	/**
	 * Together with secondTime this picks the pass: counters are cleared only when healthCheck is
	 * true and secondTime is false, and the healthCheck-plus-secondTime pass writes
	 * supportData_afterClearCounters.zip instead of supportData.zip.
	 */
	boolean                  healthCheck      = false;
	boolean                  secondTime       = false;

	File sapHanaBwaInstanceDir = null;

	public SapHanaBwaSMCLICollector(SapHanaBwaTarget sapHanaBwaTarget,
			SMCLITarget smcliTarget,
			File sapHanaBwaInstanceDir, boolean healthCheck, boolean secondTime) {
		super();
		this.sapHanaBwaTarget = sapHanaBwaTarget;
		this.smcliTarget = smcliTarget;
		this.sapHanaBwaInstanceDir = sapHanaBwaInstanceDir;
		this.healthCheck = healthCheck;
		this.secondTime = secondTime;
	}

	/**
	 * On Windows the path is wrapped in double quotes so a path with spaces stays one token, e.g.
	 * C:\my tools\cli becomes "C:\my tools\cli" plus a space; the trailing space separates it from
	 * the host argument.
	 */
	private String SMCLI_Command_Helper() {

		if (OSHelper.isWindows()) {
			return "\"" + SMCLI_CMD + "\" ";
		}

		return SMCLI_CMD + " ";
	}

	@Override
	public int collect() {

		String thisMethod = "SapHanaBwaSMCLI.collect";

		if (null == SMCLI_CMD) {
			System.out.println(ResourceManager
					.getString("no.smcli.systems.prereq"));
			return -1;
		}

		int rc = 0;

		File hostSanSwitchDirectory = new File(sapHanaBwaInstanceDir,
				smcliTarget.getHost() + "_dsStorage");
		hostSanSwitchDirectory.mkdir();

		String outputFileName = "supportData.zip";
		if (healthCheck && secondTime) {
			outputFileName = "supportData_afterClearCounters.zip";
		}

		String host = smcliTarget.getHost();
		String host2 = smcliTarget.getSecondaryHost();
		String optionalPassword = smcliTarget.getOptionalPassword();

		File collectedFile = CollectedData.get(smcliTarget);

		// An absolute path is needed because the name is embedded in the SMCLI script and written
		// by the external tool, not by this process.
		outputFileName = new File(hostSanSwitchDirectory, outputFileName)
				.getAbsolutePath();

		if (null == collectedFile) { // not previously collected

			System.out.println();
			System.out.println(Messages.sprintf(
					Messages.MDC_SMCLI_collecting_from, host + ", " + host2));
			BaseProtocol bp = RXAUtils.getLocalBaseProtocol();
			Thread dddt = new DotDotDotThread();

			try {

				// Because of the short-circuit &&, collectionTest runs only when the ping result
				// is 0.
				int ping_result = pingTest(host);

				/**
				 * collectionTest sends an SMCLI command only
				 */
				if ((0 == ping_result) && (0 == collectionTest(host, host2, optionalPassword))) {

					try {

						// The dots thread starts only after both tests pass and is interrupted in
						// finally, so it stops even when collection or clearing throws.
						dddt.start();
						Logger.info(thisMethod, "SM Controller is reachable "
								+ host + ", " + host2);
						// rc is the SMCLI return code of the save; failures while clearing
						// counters are only logged and never change it.
						rc = collectSupportData(host, host2, bp, outputFileName, optionalPassword);

						// tries to clear counters if health check mode is enabled
						if (healthCheck && !secondTime) {
							clearCountersOnStorage(host,host2,optionalPassword);
							clearCountersOnController(host);
							clearCountersOnController(host2);
						}
					} finally {
						dddt.interrupt();
					}

				} else {
					// not successfull
					rc = -1;
					// When the ping passed but collectionTest failed, nothing more is printed
					// here, because collectionTest already reported its own failure.
					if (0 != ping_result) {

						Logger.error(thisMethod, "SM Controller is not reachable "
								+ host + ", " + host2);
						System.out.print(Messages.sprintf(Messages.MDC_SMCLI_not_reachable,host)+"\n");
					}
				}

			} catch (Exception e) {

				Logger.error(thisMethod, e.toString());
				// Any exception from the tests or the collection turns into -1 rather than
				// propagating to the caller.
				rc = -1;
			}

		} else { // found collected supportdata

			System.out.println("Copying data collected for the host " + host + ", " + host2);
			Logger
					.info("SapHanaBwaSMCLI", "Copying data collected for the host "
							+ host + ", " + host2);

			try {

				// If the recorded file no longer exists, nothing is copied and rc stays 0; a copy
				// failure is printed and logged but also leaves rc at 0.
				if (collectedFile.exists()) {
					FileUtils.copyFile(collectedFile, new File(outputFileName));
				}

			} catch (IOException e) {

				System.out.println("\n" + e.getMessage() + "\n");
				Logger.info(logName, e.getMessage());
			}

		}
		Logger.info(thisMethod, "returns: " + rc);
		return rc;

	}

	/**
	 * Each entry is sent in its own SMCLI invocation, quoted and terminated with a semicolon.
	 */
	private static final String[] smcliClearCounterCommands = {
			"clear allDriveChannels stats",
			"reset StorageSubsystem RLSBaseline",
			"reset StorageSubsystem SOCBaseline",
			"reset StorageSubsystem SASPHYBaseline" };
	private void clearCountersOnStorage(String host, String host2,
			String optionalPassword) {
		BaseProtocol bp = RXAUtils.getLocalBaseProtocol();
		int timeout = SMCLI.basicCommandTimeout;
		String collectionCommand = "";

		System.out.println("Clearing counters using SMCLI");
		Logger.info(logName,
				"Clearing counters using SMCLI");

		try {
			bp.beginSession();
			for (int k = 0; k < smcliClearCounterCommands.length; k++) {
				// The per-command try lets the remaining reset commands run after one fails.
				try {
					collectionCommand = SMCLI_Command_Helper() + host + " " + host2
							+ " -c " + "\"" + smcliClearCounterCommands[k]
							+ ";\"";

					if (null != optionalPassword
							&& !optionalPassword.trim().equals("")) {
						collectionCommand += " -p " + optionalPassword;
					}

					ProgramOutput po = bp.run(collectionCommand, timeout);
					// Return code 16 is accepted alongside 0; any other code is logged as a
					// failure for that command only.
					if (po.getReturnCode() != 0 && po.getReturnCode() != 16) {
						throw new Exception("command failed");
					}
				} catch (Exception e) {
					Logger.error(logName, "Exception running " + smcliClearCounterCommands[k]
							+ " on: " + host + ", " + host2);
					Logger.error(logName, e.toString());
				}
			}

		} catch (Exception e) {
			Logger.error(logName, e.toString());
			System.out.println(
					"Storage Clear command failed for " + host + ", " + host2);
		} finally {
			bp.endSession();
		}
	}

	/**
	 * These are sent as raw commands over a telnet session to each controller, not through SMCLI.
	 */
	final static String[] controllerClearCounterCommands = { "loadDebug",
			"iopPerfMonRestart", "socClearSYMbolErrorStats" };
	private void clearCountersOnController(String host) {

		System.out.println("Clearing counters on controller " + host);
		Logger.info(logName, "Clearing counters on controller " + host);

		TelnetCommandRunner runner = new TelnetCommandRunner();
		runner.setAddressString(host);
		// The telnet login uses the target's user and password, while the SMCLI calls pass only
		// the optional password.
		runner.setUser(smcliTarget.getUser());
		runner.setPassword(smcliTarget.getPassword());

		// Matches a line that starts with a non-space, continues with word characters, dashes,
		// colons, backslashes, angle brackets, dots, spaces, brackets or newlines, and ends in >,
		// # or ] with optional trailing spaces.
		runner.setPrompt("^[^ ][\\-\\n\\r\\w:\\\\\\<\\> \\.\\[]*[>#\\]] *$");
		try {

			if (0 == pingTest(host)) {
				// Both pingTest and authenticationTest must return 0 before any command is sent;
				// otherwise a failure message is printed and the controller is skipped.
				if (0 == authenticationTest(runner)) {

					File ssOut, ssErr;

					for (int k = 0; k < controllerClearCounterCommands.length; k++) {

						try {
							ssOut = File
									.createTempFile("SMCLI." + host + "."
											+ "counters" + "."
											+ controllerClearCounterCommands[k]
											+ ".collectOut", null);
							ssErr = File
									.createTempFile("SMCLI." + host + "."
											+ "counters" + "."
											+ controllerClearCounterCommands[k]
											+ ".collectErr", null);
						} catch (IOException e) {
							Logger
									.error(
											logName,
											"Exception creating temp output files: "
													+ e.toString());
							// Failing to create temp files stops the remaining commands for this
							// controller; the outer finally still closes the runner.
							return;
						}

						try {

							Logger.info(logName, controllerClearCounterCommands[k]);
							runner.runCommand(controllerClearCounterCommands[k], ssOut,
									ssErr);

						} catch (Exception e) {
							Logger
									.error(logName, "Exception running "
											+ controllerClearCounterCommands[k] + " on: " + host);
							System.out.println(controllerClearCounterCommands[k] + " command failed on "
									+ host);
							Logger.error(logName, e.toString());
						} finally {
							// Empty capture files are deleted and non-empty ones are left in the
							// temp directory; both files were created before this try, so the
							// checks cannot see null.
							if (ssErr.exists() && ssErr.length() == 0) {
								ssErr.delete();
							}
							if (ssOut.exists() && ssOut.length() == 0) {
								ssOut.delete();
							}
						}

					}

				} else {
					Logger.error(logName, "Cannot connect to system at: "
							+ host);
					System.out.print(Messages.sprintf(
							Messages.MDC_NO_CONNECT, host));
					System.out.print("clear counters on controller " + host + " failed");
				}

			} else {
				Logger.error(logName, "Cannot ping to system at: " + host);
				System.out.print(Messages.sprintf(
						Messages.MDC_NO_PING, host));
				System.out.print("clear counters on controller " + host + " failed");
			}

		} catch (Exception e) {
			Logger.error(logName, e.toString());
			System.out.print("clear counters on controller " + host + " failed");
		} finally {
			runner.close();
		}

	}

	private int collectSupportData(String host, String host2, BaseProtocol bp,
			String fileName, String optionalPassword) {

		int rc = -1;
		String thisMethod = "SapHanaBwaSMCLI.collectSupportData";

		// With host a, host2 b and fileName /x/supportData.zip this builds `a b -c "save
		// storageSubsystem supportdata file=\"/x/supportData.zip\";"`, with the inner quotes
		// escaped so they survive inside the quoted script.
		String collectionCommand = SMCLI_Command_Helper() + host + " " + host2
				+ " -c " + "\"save storageSubsystem supportdata file=\\\""
				+ fileName + "\\\";\"";

		if (null != optionalPassword && !optionalPassword.trim().equals("")) {
			collectionCommand += " -p " + optionalPassword;
		}

		ProgramOutput po;

		// The save gets the collection timeout rather than the basic command timeout used for the
		// test and reset commands.
		int timeout = SMCLI.pscCommandTimeout; // use collection timeout here
		// initial supportdata run
		try {
			bp.beginSession();
			po = bp.run(collectionCommand, timeout);
			rc = po.getReturnCode();

			// A nonzero code is returned unchanged; an expired timeout is reported separately from
			// an ordinary failure code.
			if (0 == rc) {
				Logger.info(thisMethod,
						"Wrote storage subsystem supportdata to " + fileName);
			} else if (po.isTimeoutExpired()) {
				Logger.error(thisMethod,
						"Supportdata collection failed: timeout of " + timeout
								+ " expired");
				System.out.println(ResourceManager.getString("timeout.expired"));
			} else {
				Logger.error(thisMethod,
						"Supportdata collection failed with return code " + rc);
			}

		}

		catch (ConnectException e) {
			// rc is still -1 here because it is assigned only after run returns; failure_cause
			// keeps the message for the caller, and other exception types propagate to collect.
			Logger.error(thisMethod, e.getMessage());
			this.failure_cause = e.getMessage() + "\n";
			return rc;
		} catch (RemoteAccessAuthException e) {
			Logger.error(thisMethod, e.getMessage());
			this.failure_cause = e.getMessage() + "\n";
			return rc;
		} catch (FileNotFoundException e) {
			Logger.error(thisMethod, e.getMessage());
			this.failure_cause = e.getMessage() + "\n";
			return rc;
		} finally {
			bp.endSession();
		}

		return rc;
	}

	public int collectionTest(String host, String host2, String optionalPassword) {

		String thisMethod = "SapHanaBwaSMCLI.collectiontest";
		// This initial value is overwritten by the command's return code whenever run returns; the
		// three caught exceptions return -1 instead.
		int rc = COLLECTION_TEST_FAILED;

		
		Logger.info(logName + ".collectiontest", "Testing: " + host + ", " + host2);

		// Quick test that the storage server responds
		String collectionTestCommand = SMCLI_Command_Helper() + host + " " + host2
				+ " -c " + "\"show storageSubsystem summary;\"";

		if (null != optionalPassword && !optionalPassword.trim().equals("")) {
			collectionTestCommand += " -p " + optionalPassword;
		}

		BaseProtocol bp = RXAUtils.getLocalBaseProtocol();
		int timeout = SMCLI.basicCommandTimeout;
		try {
			bp.beginSession();
			ProgramOutput po = bp.run(collectionTestCommand, timeout);
			rc = po.getReturnCode();

			// On a nonzero code without a timeout, the tool's stdout and stderr are echoed to the
			// console so the user sees why the quick test failed.
			if (rc != 0)
				if (po.isTimeoutExpired()) {
					Logger.error(logName + ".collectiontest", "collectionTest failed: timeout of "
							+ timeout + " expired");
					System.out.println(ResourceManager
							.getString("timeout.expired"));
				} else {
					System.out.println(po.getStdout());
					System.out.println(po.getStderr());
					Logger.error(logName + ".collectiontest", "collectionTest failed: return code is "
							+ po.getReturnCode());
					Logger.error(logName + ".collectiontest", "collectionTest failed: "
							+ po.getStdout());
				}
			else {
				Logger.info(logName + ".collectiontest", "SUCCESS");
			}

		}

		catch (ConnectException e) {
			Logger.error(logName + ".collectiontest", e.getMessage());
			// removeRxaCode is applied before printing, while the log keeps the full message.
			System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			return -1;
		} catch (RemoteAccessAuthException e) {
			Logger.error(logName + ".collectiontest", e.getMessage());
			System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			return -1;
		} catch (FileNotFoundException e) {
			Logger.error(logName + ".collectiontest", e.getMessage());
			System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			return -1;
		} finally {
			bp.endSession();
		}

		return rc;
	}

	/**
	 * Writes the static path shared by all instances, so it must be called before collect on any
	 * of them.
	 */
	public void setPrereqLocation(String prereqLocation) {
		SMCLI_CMD = prereqLocation;
	}

}
