package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.utils.CommandRunnerBase;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.OSHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Base Class for the actual storage concrete collectors.
 * 
 * 
 * @param <T>
 *            : subclass of Target
 */
public abstract class StorageCollector<T extends Target> extends Collector
		implements IConstants {

	private static final String logName = "StorageCollector";

	static {
		// This runs when the class is first loaded, so it also covers the static entry points
		// migrateAll and main, which never create an instance.
		Logger.initialize(); // make sure the logger is initialized
	}

	// error codes

	public static final int PING_TEST_TIMEOUT = 5000; // 5 second ping test
														// timeout
	public static final int UNKNOWN_FUNCTION = -2;

	// CONFIG CHECKS
	public static final int CONFIG_FILE_NOT_FOUND = 10;
	public static final int NOT_CONFIGURED = 11;

	public static final int HOST_NOT_FOUND = 20;
	public static final int USERID_NOT_FOUND = 21;
	public static final int PASSWORD_NOT_FOUND = 22;

	public static final int NODE_NOT_FOUND = 23;
	public static final int VERSION_NOT_FOUND = 24;
	public static final int PROTOCOL_NOT_FOUND = 25;
	public static final int INVALID_PROTOCOL = 26;
	public static final int TYPE_NOT_FOUND = 27;
	public static final int INVALID_TYPE = 28;

	// AUTHENTICATION CHECKS
	public static final int PING_TEST_FAILED = 30;
	public static final int AUTHENTICATION_TEST_FAILED = 40;

	// COLLECTION CHECKS
	public static final int COLLECTION_TEST_FAILED = 50;
	public static final int UNSUPPORTED_VERSION = 60;

	// SVC general checks
	public static final int SSH_KEY_PROPERTIES_NOT_FOUND = 70;
	public static final int SVC_KEY_FILE_LOCATION_NOT_FOUND = 71;
	public static final int SVC_KEY_FILE_DOES_NOT_EXIST = 72;

	// SMCLI general checks
	public static final int SMCLI_SERIAL_NUMBER_NOT_FOUND = 80;
	public static final int SMCLI_SERIAL_NUMBER_INVALID = 81;

	// prerequisite checks
	public static final int PREREQ_NOT_FOUND = 90;

	/**
	 * For use where a failure is noted, passed back to the caller.
	 */
	public String failure_cause = null;

	/**
	 * target model objects for this class, set before collect is called and
	 * stored here in the subclasses.
	 */
	protected Collection<T> targetModelObjects = null;

	protected String origin = null;

	/**
	 * Set the target model objects
	 * 
	 * @param modelTargets
	 */
	public void setTargetModelObjects(Collection<T> modelTargets) {
		// The collection reference is stored as given, so later changes the caller makes to it are
		// visible here.
		this.targetModelObjects = modelTargets;

	}

	/**
	 * Attempts to connect to the machine_address with the specified userid and
	 * password
	 * 
	 * @param runner
	 *            : A CommandRunner or CommandRunnerOnSVCNode
	 * @return: int_result 0 = success, non-zero = error see Error code table
	 */
	public int authenticationTest(CommandRunnerBase runner) {
		String thisMethod = "StorageCollector.authenticationTest";
		int rc = AUTHENTICATION_TEST_FAILED;

		/**
		 * connect into the box and return success/failure
		 */
		Logger.info(thisMethod, "Testing: " + runner.getAddressString());
		try {
			// close is reached only after connect succeeds. An exception from close also lands in
			// the catch and resets rc, so even a successful connect is reported as
			// AUTHENTICATION_TEST_FAILED.
			runner.connect();
			rc = 0;
			runner.close();

		} catch (Exception e) {
			Logger.error(thisMethod, "exception: " + e.toString());
			rc = AUTHENTICATION_TEST_FAILED;
		}

		if (0 == rc) {
			Logger.info(thisMethod, "SUCCESS");
		} else {
			Logger.error(thisMethod, "rc = " + rc);
		}

		return rc;
	}

	/**
	 * pingTest - can the host be pinged. If isReachable fails on windows, the
	 * command line ping is tried as well.
	 * 
	 * @param host
	 * @return int_result : 0 = success - the host is pingable
	 */
	public int pingTest(String host) {
		String thismethod = "StorageCollector.pingTest";
		int rc = PING_TEST_FAILED;

		try {
			InetAddress address = InetAddress.getByName(host);
			// PING_TEST_TIMEOUT is in milliseconds, so 5000 gives the host five seconds to
			// respond.
			if (address.isReachable(StorageCollector.PING_TEST_TIMEOUT)) {
				rc = 0;
			}
		} catch (Exception e) {
			Logger.error(thismethod, e.toString());
		}
		// The fallback runs only on Windows and only after the first attempt failed, so a host
		// that resolves and answers isReachable never starts a process.
		if (rc != 0 && OSHelper.isWindows()) {
			// isReachable can sometimes produce false negative results on
			// windows boxes, so we try again using direct command line
			Logger.info(thismethod, "   trying direct command line ping");
			Process p = null;
			try {
				// The host is resolved again here; if that lookup fails, the exception is logged
				// and rc stays PING_TEST_FAILED.
				String cmd = "ping "
						+ InetAddress.getByName(host).getHostAddress();
				Runtime rt = Runtime.getRuntime();
				p = rt.exec(cmd);
				// Nothing is sent to ping, so its stdin is closed straight away.
				p.getOutputStream().close(); // no input, close
				InputStreamReader isr = new InputStreamReader(p
						.getInputStream());
				BufferedReader br = new BufferedReader(isr);
				String line = br.readLine();
				while (null != line) {
					// a reply line means the ping succeeded
					if (line.contains("Reply")) {
						rc = 0;
						// The first reply line is enough; later output is not read.
						break;
					}
					line = br.readLine();
				}
				isr.close();
			} catch (Exception e) {
				Logger.error(thismethod,
						"exception on direct command line ping: "
								+ e.toString());
			} finally {
				if (p != null) {
					try {
						p.getOutputStream().close();
						p.getInputStream().close();
						p.getErrorStream().close();
					} catch (IOException e) {
					}
					p.destroy();
				}
			}

		}
		return rc;
	}

	/**
	 * @param tempOut
	 *            : File to be copied to the FileOutputStream, used to gather
	 *            command output for concatenation to the saved results.
	 */
	public void copyOutput(File tempOut, FileOutputStream to) {

		String thisMethod = "StorageCollector.copyOutput";

		// A missing or zero-length temp file writes nothing and leaves the output stream
		// untouched, not even flushed.
		if (tempOut.exists() && tempOut.length() > 0) {
			FileInputStream from = null;
			try {

				from = new FileInputStream(tempOut);

				byte[] buffer = new byte[4096];
				int bytesRead;

				while ((bytesRead = from.read(buffer)) != -1) {
					to.write(buffer, 0, bytesRead);
				}
			} catch (Exception e) {
				Logger.error(thisMethod,
						"exception copying to results file: " + e.toString());
			} finally {
				if (from != null)
					try {
						from.close();
					} catch (IOException e) {

					}
				// The output stream is only flushed here and never closed, so the caller keeps
				// ownership of it and can append more results after this call.
				if (to != null) {
					try {
						to.flush();
					} catch (IOException e) {
						Logger.error(thisMethod,
								"exception flushing output results file: "
										+ e.toString());
					}
				};
			}
		}
	}

	/**
	 * When collection routines encounter an error, we make the default message
	 * point to the stderr file, or the stdout file if that does not exist, and
	 * only point to the log file if neither of the others exist.
	 * 
	 * @param stderr
	 * @param stdout
	 * @return
	 */
	public String setFailureCauseMessage(File stderr, File stdout) {
		String referenceFile;
		// A zero-length file counts as absent. The order is stderr, then stdout, then the logger's
		// log file.
		if (stderr.exists() && (stderr.length() != 0)) {
			referenceFile = stderr.getAbsolutePath();
		} else {
			if (stdout.exists() && (stdout.length() != 0)) {
				referenceFile = stdout.getAbsolutePath();
			} else {
				referenceFile = Logger.logFileName;
			}
		}

		return Messages.sprintf(
				Messages.MDC_COLLECTION_FAILURE_SEE_FILE,
				referenceFile);
	}

	/**
	 * This is usually overridden by the subclasses to print out usage
	 * information for the subclass functions, it is the default routine that
	 * tells the user nothing.
	 */
	public void usage() {

	}

	/**
	 * 
	 * @param failureCount
	 *            : required
	 */
	public void emitTestSummary(int failureCount) {
		System.out.println();
		System.out.println(Messages.MDC_summary);
		if (0 == failureCount) {
			System.out.println(Messages.MDC_all_successful);
		} else {
			String emitee;
			// Exactly one failure uses the singular message; every other nonzero count, including
			// negatives, uses the plural one.
			if (1 == failureCount) {
				emitee = Messages.sprintf(
						Messages.MDC_test_failure,
						new Integer(failureCount).toString());
			} else {
				emitee = Messages.sprintf(
						Messages.MDC_test_failures,
						new Integer(failureCount).toString());
			}
			System.out.println(emitee);
		}

	}

	/**
	 * returns a map - make sure all migrations happen
	 * 
	 * @param targetDirectory
	 * @return
	 */
	public static Map<String, String> migrateAll(String targetDirectory) {
		// Each entry is the string "true" or "false", keyed by a fixed collector family name. The
		// migrations run in sequence, and an exception from one of them propagates and leaves the
		// later entries unset.
		Map<String, String> migrateResultsMap = new HashMap<String, String>();
		SMCLI smcli = SMCLI.getInstance();
		migrateResultsMap.put("SMCLI", (smcli.migrate(targetDirectory)) ? "true" : "false");
		migrateResultsMap.put("SVC", (SVCCollector.migrate(targetDirectory)) ? "true" : "false");
		XIVCollector xiv = XIVCollector.getInstance();
		migrateResultsMap.put("XIV", (xiv.migrate(targetDirectory)) ? "true" : "false");
		DSCLI dscli = DSCLI.getInstance();
		migrateResultsMap.put("DSCLI", (dscli.migrate(targetDirectory)) ? "true" : "false");
		LibraryManager lm = LibraryManager.getInstance();
		migrateResultsMap.put("LibraryManager", (lm.migrate(targetDirectory)) ? "true" : "false");
		migrateResultsMap.put("NSeries", (NSeriesCollector.migrate(targetDirectory)) ? "true" : "false");
		migrateResultsMap.put("SANSwitch", (SANSwitchCollector.migrate(targetDirectory)) ? "true" : "false");
		ProtectTierCollector pt = new ProtectTierCollector(null);
		migrateResultsMap.put("ProtectTier", (pt.migrate(targetDirectory)) ? "true" : "false");
		TS3500Collector ts = TS3500Collector.getInstance();
		migrateResultsMap.put("TS3500", (ts.migrate(targetDirectory)) ? "true" : "false");
		
		
		return migrateResultsMap;
	}
	
	public static void main(String[] args)
	{
		Map<String, String> hm = new HashMap<>();
		hm = migrateAll("/opt/ibm/mdc/system/config");
		System.out.println("Migrate status:");
		Set<String> values = hm.keySet();
		Iterator<String> it = values.iterator();
		// HashMap iteration order is unspecified, so the status lines can print in any order.
		while (it.hasNext())
		{
			String key = it.next();
			String value = hm.get(key);
			System.out.println(key + " = " + value);
		}
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

}
