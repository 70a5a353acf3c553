/*
 * Runs local Unix commands, mostly through the unix_utils.sh helper script, to read host identity,
 * manage cron entries for the collector, update and heartbeat scripts, and run local hardware
 * collections. The static fields platform, processorId and serialNumber hold the last value each
 * getter read and are what the getter returns when its command throws IOException. The schedule
 * methods pair a removal with a creation: processApply, processUpdate and processHeartbeatSchedule
 * remove the existing entry before recreating it from current settings, while retrieveCronSettings
 * reads an entry back into ScheduledTaskController. Each collection method starts a
 * DotDotDotThread for progress output and interrupts it in a finally block.
 */
package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.ui.controllers.ScheduledTaskController;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.LocalCommandRunner;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.RXAUtils;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.ibm.tivoli.remoteaccess.LocalUNIXProtocol;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnixHelper
		implements IConstants
{
	final static String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	final static String thisComponent = "UnixHelper"; //$NON-NLS-1$
	public static String operatingSystem = null;
	/**
	 * Until the matching getter reads a value successfully, these hold label strings, and that
	 * label is what the getter returns after an IOException.
	 */
	public static String platform = "platform"; //$NON-NLS-1$
	public static String processorId = "processorId"; //$NON-NLS-1$
	public static String serialNumber = "serial"; //$NON-NLS-1$

	/**
	 * Reads the first line of uname -p and rewrites any value containing "power" as "ppc", e.g.
	 * "powerpc" becomes "ppc"; determineLinuxJRE relies on this rewrite when it tests for "ppc".
	 */
	public static String getPlatform()
	{

		try {

			Runtime rt = Runtime.getRuntime();
			Process p = rt.exec("uname -p"); //$NON-NLS-1$
			// Closing the child's stdin means the command sees end of input at once and cannot
			// block waiting for it.
			p.getOutputStream().close();

			InputStreamReader isr = new InputStreamReader(p.getInputStream());
			BufferedReader br = new BufferedReader(isr);
			platform = br.readLine().trim();
			if (platform.contains("power")) //$NON-NLS-1$
			{
				platform = "ppc"; //$NON-NLS-1$
			}
			isr.close();

		} catch (IOException e) {
			Logger.error("UnixHelper(getPlatform)", e.getMessage()); //$NON-NLS-1$
		}
		return platform;
	}

	/**
	 * Same pattern as getPlatform but with uname -m and no rewriting of the result.
	 */
	public static String getProcessorId()
	{
		try {
			Runtime rt = Runtime.getRuntime();
			Process p = rt.exec("uname -m"); //$NON-NLS-1$
			p.getOutputStream().close();

			InputStreamReader isr = new InputStreamReader(p.getInputStream());
			BufferedReader br = new BufferedReader(isr);
			processorId = br.readLine().trim();
			isr.close();
		} catch (IOException e) {
			Logger.error("UnixHelper(getProcessorId)", e.getMessage()); //$NON-NLS-1$
		}
		return processorId;
	}

	/**
	 * The serial number is the first line the helper script prints when run with -s.
	 */
	public static String getSerialNumber()
	{
		try {
			Runtime rt = Runtime.getRuntime();
			Process p = rt.exec("/opt/ibm/mdc/system/bin/unix_utils.sh -s"); //$NON-NLS-1$
			p.getOutputStream().close();

			InputStreamReader isr = new InputStreamReader(p.getInputStream());
			BufferedReader br = new BufferedReader(isr);
			serialNumber = br.readLine().trim();
			isr.close();
		} catch (IOException e) {
			Logger.error("UnixHelper(getProcessorId)", e.getMessage()); //$NON-NLS-1$
		}
		return serialNumber;
	}

	public static String getOsVersion()
	{
		return "Unix"; //$NON-NLS-1$
	}

	/**
	 * Each call re-runs the serial-number and processor commands rather than reusing the cached
	 * fields.
	 */
	public static void finalReportAssembly()
	{
		StorageReportAssembler.assemble(getSerialNumber(), getProcessorId(),
				getOsVersion());
	}

	/**
	 * The existing collector entry is removed in both branches, so a changed schedule never leaves
	 * the old entry next to the new one. When disabled the result is true whatever the removal
	 * did, because deleteTask only logs its failures; when enabled it is true only if createTask
	 * returns 0.
	 */
	public static boolean processApply()
	{

		boolean result = false;

		if (!ScheduledTaskController.getInstance().isEnabled()) { // Sched
																	// task
																	// not
																	// enabled
			// but may have been modified
			deleteTask("/opt/ibm/mdc/bin/MDC.collector.sh"); //$NON-NLS-1$
			result = true;

		} else if (ScheduledTaskController.getInstance().isEnabled()) {

			deleteTask("/opt/ibm/mdc/bin/MDC.collector.sh"); //$NON-NLS-1$
			if (createTask() == 0)
				result = true;

		} else
			result = false;
		return result;
	}

	/**
	 * The third argument has the form script:hour:day, e.g. hour 2 and day 15 give
	 * ".../MDC.collector.sh:2:15". A non-zero exit code becomes a RuntimeException that propagates
	 * to the caller, while an IOException is only logged and leaves rc at 0.
	 */
	public static int createTask()
	{
		LocalCommandRunner runner = new LocalCommandRunner();
		int rc = 0;
		try {
			String[] cmd = new String[3];
			cmd[0] = "/opt/ibm/mdc/system/bin/unix_utils.sh "; //$NON-NLS-1$
			cmd[1] = "-c "; //$NON-NLS-1$
			cmd[2] = "/opt/ibm/mdc/bin/MDC.collector.sh:" + //$NON-NLS-1$
					ScheduledTaskController.getInstance().getHourOfDay() + ":" + ScheduledTaskController.getInstance().getDayOfMonth(); //$NON-NLS-1$ //$NON-NLS-2$
			log_command(cmd);
			rc = runner.runCommand(cmd, null, null);
			if (rc != 0)
				throw new RuntimeException();
		} catch (IOException e) {
			Logger.error("UnixHelper(createTask)", e.getMessage()); //$NON-NLS-1$
		}
		return rc;
	}

	/**
	 * Both an IOException and a non-zero exit code are logged and swallowed, so a missing entry
	 * does not stop the caller from going on to create a new one.
	 */
	public static void deleteTask(String task)
	{

		LocalCommandRunner runner = new LocalCommandRunner();
		int rc = 0;
		try {
			String[] cmd = new String[2];
			cmd[0] = "/opt/ibm/mdc/system/bin/unix_utils.sh"; //$NON-NLS-1$
			cmd[1] = " -r " + task;//$NON-NLS-1$
			log_command(cmd);
			rc = runner.runCommand(cmd, null, null);
			if (rc != 0)
				throw new RuntimeException();
		} catch (IOException e) {
			Logger.error("UnixHelper(deleteTask)", " Task = " + task + " " + e.getMessage()); //$NON-NLS-1$
		} catch (RuntimeException re) {
			Logger.error("UnixHelper(deleteTask)", " Task = " + task + "; rc = " + rc); //$NON-NLS-1$//$NON-NLS-2$
		}
	}

	/**
	 * Mode 2 only removes the update entry and reports true; any other mode removes it and then
	 * recreates it, returning true only if creation exits with 0.
	 */
	public static boolean processUpdate(int autoUpdateMode)
	{

		boolean result = false;

		if (autoUpdateMode == 2) { // Sched task not
									// enabled but may
									// have been modified
			deleteUpdateTask("/opt/ibm/mdc/bin/MDC.UPDATE.sh"); //$NON-NLS-1$
			result = true;
		} else {
			deleteUpdateTask("/opt/ibm/mdc/bin/MDC.UPDATE.sh"); //$NON-NLS-1$
			if (createUpdateTask() == 0)
				result = true;
		}
		return result;
	}

	public static int createUpdateTask()
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		Date newDate = cal.getTime();
		// Date.toString starts with the three-letter weekday, e.g. "Mon", so the update is
		// scheduled for 23:00 on the weekday on which this method runs.
		String dayOfWeek = newDate.toString().substring(0, 3);

		LocalCommandRunner runner = new LocalCommandRunner();
		int rc = 0;
		try {
			String[] cmd = new String[3];
			cmd[0] = "/opt/ibm/mdc/system/bin/unix_utils.sh "; //$NON-NLS-1$
			cmd[1] = "-u "; //$NON-NLS-1$
			// With a weekday of "Mon" this yields ".../MDC.UPDATE.sh:23:00:Mon" as the script
			// argument.
			cmd[2] = "/opt/ibm/mdc/bin/MDC.UPDATE.sh:23:00:" + dayOfWeek; //$NON-NLS-1$ //$NON-NLS-2$
			log_command(cmd);
			rc = runner.runCommand(cmd, null, null);
			if (rc != 0)
				throw new RuntimeException();
		} catch (IOException e) {
			Logger.error("UnixHelper(createTask)", e.getMessage()); //$NON-NLS-1$
		}
		return rc;
	}

	public static void deleteUpdateTask(String task)
	{

		LocalCommandRunner runner = new LocalCommandRunner();
		int rc = 0;
		try {
			String[] cmd = new String[2];
			cmd[0] = "/opt/ibm/mdc/system/bin/unix_utils.sh"; //$NON-NLS-1$
			cmd[1] = " -r " + task;//$NON-NLS-1$
			log_command(cmd);
			rc = runner.runCommand(cmd, null, null);
			if (rc != 0)
				throw new RuntimeException();
		} catch (IOException e) {
			Logger.error("UnixHelper(deleteTask)", " Task = " + task + " " + e.getMessage()); //$NON-NLS-1$
		} catch (RuntimeException re) {
			Logger.error("UnixHelper(deleteTask)", " Task = " + task + "; rc = " + rc); //$NON-NLS-1$//$NON-NLS-2$
		}
	}

	/**
	 * Queries the cron entry with -n and, when the script exits with 0, expects stdout of the form
	 * hour:day, e.g. "2:15". The values go into either the old or the current settings of
	 * ScheduledTaskController, depending on the old flag. The returned value is 0 on every path
	 * shown, so callers learn the outcome only through the controller.
	 */
	public static int retrieveCronSettings(String cronEntry, boolean old)
	{
		final String thisMethod = "retrieveCronSettings"; //$NON-NLS-1$
		Logger.info(thisMethod, "entering method"); //$NON-NLS-1$
		LocalUNIXProtocol lwp = new LocalUNIXProtocol();
		int rc = 0;
		try {
			String cmd = new String();
			// During installation the script is taken from the installation source directory
			// rather than from the installed location.
			if (InstallationWizard.isInstall()) {
				cmd = InstallationWizard.getInstallFromDirectory() + "/system/bin/" //$NON-NLS-1$
						+ "unix_utils.sh"; //$NON-NLS-1$
			} else {
				cmd = "/opt/ibm/mdc/system/bin/unix_utils.sh "; //$NON-NLS-1$
			}
			cmd += " -n " + cronEntry; //$NON-NLS-1$
			Logger.info(thisMethod, cmd);
			lwp.beginSession();
			ProgramOutput po = lwp.run(cmd);
			// A non-zero exit code is treated as "no entry found": it is logged and the controller
			// is left unchanged.
			if (po.getReturnCode() != 0) {
				Logger.info(thisMethod, "rc = " + po.getReturnCode()); //$NON-NLS-1$
				return rc;
			}

			Logger.info(thisMethod, "Cron Job found: " + cronEntry); //$NON-NLS-1$

			String out = po.getStdout();
			if (out != null) {
				String[] temp = po.getStdout().split(":"); //$NON-NLS-1$
				if (temp[0] != null && temp[1] != null) {
					try {
						// The two parses only check that both fields are numeric; the controller
						// receives the trimmed strings, not the Integer values. If either field
						// fails to parse, the controller is not updated.
						Integer i0 = new Integer(temp[0].trim());
						Integer i1 = new Integer(temp[1].trim());
						Logger.info(thisMethod, "Cron settings: hour = " //$NON-NLS-1$
								+ i0 + "; day = " + i1); //$NON-NLS-1$
						if (old) {
							ScheduledTaskController
									.getInstance()
									.setOldEnabled(true);
							ScheduledTaskController
									.getInstance()
									.setOldHourOfDay(
											temp[0].trim());
							ScheduledTaskController
									.getInstance()
									.setOldDayOfMonth(
											temp[1].trim());
						} else {
							ScheduledTaskController
									.getInstance()
									.setEnabled(true);
							ScheduledTaskController
									.getInstance()
									.setHourOfDay(
											temp[0].trim());
							ScheduledTaskController
									.getInstance()
									.setDayOfMonth(
											temp[1].trim());
						}
					} catch (NumberFormatException nfe) {
						Logger.warn(thisMethod,
								"NumberFormatException: " + nfe.getMessage()); //$NON-NLS-1$
					}

				}
			}

		} catch (IOException e) {
			Logger.error(thisMethod, "IOException: " + e.getMessage()); //$NON-NLS-1$
			return rc;
		} catch (RemoteAccessAuthException e) {
			Logger.error(thisMethod, "RemoteAccessAuthException: " //$NON-NLS-1$
					+ e.getMessage());
			return rc;
		} finally {
			// Ending the session in finally covers the early returns inside the try block as well
			// as the exceptions.
			lwp.endSession();
		}
		return rc;
	}

	/**
	 * Refreshes the platform field first, so the choice reflects the current uname -p output. A
	 * value rewritten to "ppc" selects jre-p, "x86_64" selects jre-x64, and anything else falls
	 * back to jre-x.
	 */
	public static String determineLinuxJRE()
	{
		UnixHelper.getPlatform();
		Logger.info("UnixHelper", "Linux platform = " + UnixHelper.platform); //$NON-NLS-1$ //$NON-NLS-2$
		// Determine what Linux JRE should be used here!
		if (UnixHelper.platform.contains("ppc")) //$NON-NLS-1$
		{
			return "jre-p"; //$NON-NLS-1$
		} else if (UnixHelper.platform.contains("x86_64")) //$NON-NLS-1$
		{
			return "jre-x64"; //$NON-NLS-1$
		} else {
			return "jre-x"; //$NON-NLS-1$
		}
	}

	/**
	 * Runs the installation copy of the script with -a. A non-zero exit code prints the
	 * not-enough-space message, with 800 substituted into it, and ends the JVM with that exit
	 * code. An IOException is only logged, and the caller carries on.
	 */
	public static void aixSpaceAdjustment()
	{
		LocalCommandRunner runner = new LocalCommandRunner();
		int rc = 0;

		try {
			String[] cmd = new String[2];
			cmd[0] = InstallationWizard.getInstallFromDirectory()
					+ "/system/bin/" + "unix_utils.sh"; //$NON-NLS-1$
			cmd[1] = " -a "; //$NON-NLS-1$

			rc = runner.runCommand(cmd, null, null);
			if (rc != 0)
				throw new RuntimeException();
		} catch (IOException e) {
			Logger.error("UnixHelper(aixSpaceAdjustment)", e.getMessage()); //$NON-NLS-1$
		} catch (RuntimeException re) {
			Logger.error("UnixHelper(aixSpaceAdjustment)", "rc = " //$NON-NLS-1$
					+ rc);
			System.err.println(ResourceManager.getStringNonNLSSub(
					"aix.not.enough.space.in.opt", //$NON-NLS-1$
					new String(
							"800"))); //$NON-NLS-1$
			System.exit(rc);
		}
	}

	/**
	 * Runs the AIX/VIOS collector with stdout and stderr sent to temporary files. The first stdout
	 * line names the report file in /opt/ibm/mdc/tmp, and that file is then moved into the
	 * collection directory. Failures and timeouts are thrown as RuntimeException and caught below,
	 * so the method returns rc rather than throwing; on success rc is the exit code of the mv
	 * command.
	 */
	public static int runLocalAIX_VIOSCollection()
	{
		System.out.print(ResourceManager.getStringNonNLSSub(
				"collect.host.system", //$NON-NLS-1$
				"localhost\n")); //$NON-NLS-1$
		Logger.info("UnixHelper", "collecting for localhost"); //$NON-NLS-1$ //$NON-NLS-2$

		int rc = 0;
		LocalCommandRunner runner = new LocalCommandRunner();
		Thread ddd = new DotDotDotThread();

		try {
			int collection_timeout = TimeoutConfiguration
					.getDeviceTimeout(DeviceType.POWERSYSTEM);
			// The configured timeout is in seconds and runCommand takes milliseconds, e.g. 600
			// becomes 600000.
			int collection_timeout_in_msecs = collection_timeout * 1000;

			ddd.start();
			File stdout = File.createTempFile("AIX_VIOS.out.collection", null); //$NON-NLS-1$
			File stderr = File.createTempFile("AIX_VIOS.err.collection", null); //$NON-NLS-1$
			String cmd = "/opt/ibm/mdc/system/bin/MDC.aix.vios.collector"; //$NON-NLS-1$

			rc = runner.runCommand(cmd, stdout, stderr,
					collection_timeout_in_msecs);

			if (rc != 0) {
				// A timeout is reported on the console as well as in the log; other non-zero codes
				// are only logged through the catch below.
				if (rc == LocalCommandRunner.TIMED_OUT) {
					String message = "Collection for localhost" //$NON-NLS-1$
							+ " has timed out. Configured timeout value for " //$NON-NLS-1$
							+ DeviceType.POWERSYSTEM.getId() + " is " //$NON-NLS-1$
							+ collection_timeout + " seconds"; //$NON-NLS-1$
					System.out.println(message);
					throw new RuntimeException(message);
				} else
					throw new RuntimeException(
							"AIX/VIOS collection failed with rc = " + rc); //$NON-NLS-1$
			}

			FileInputStream fstream = new FileInputStream(stdout);

			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String reportFile = br.readLine().trim();

			cmd = "mv /opt/ibm/mdc/tmp/" //$NON-NLS-1$
					+ reportFile + " " //$NON-NLS-1$
					+ "/opt/ibm/mdc/collection/mdc"; //$NON-NLS-1$

			rc = runner.runCommand(cmd, null, null);

		} catch (IOException e) {
			Logger.error("UnixHelper(runLocalAIX_VIOSCollection)", e.getMessage()); //$NON-NLS-1$
		} catch (RuntimeException re) {
			Logger.error("UnixHelper", re.getMessage()); //$NON-NLS-1$
		} finally {
			// Interrupting the thread stops the progress dots, and the println ends the dotted
			// line so later output starts on a fresh line.
			ddd.interrupt();
			System.out.println();
		}
		return rc;
	}

	/**
	 * First checks that lsvpd is on the PATH and returns 99 without collecting if it is not.
	 * Otherwise it schedules a DisrupterTask on the protocol session for the configured timeout,
	 * runs the Power Linux collector in /opt/ibm/mdc/tmp and moves the report named on its stdout
	 * into the collection directory. The method returns the collector's exit code, or the earlier
	 * lsvpd check result.
	 */
	public static int runLocalPowerLinuxCollection()
	{
		System.out.print(ResourceManager.getStringNonNLSSub(
				"collect.host.system", //$NON-NLS-1$
				"localhost\n")); //$NON-NLS-1$
		Logger.info("UnixHelper(runLocalPowerLinuxCollection)", "collecting for localhost"); //$NON-NLS-1$ //$NON-NLS-2$

		int rc = 0;
		LocalUNIXProtocol lwp = new LocalUNIXProtocol();
		LocalCommandRunner runner = new LocalCommandRunner();
		Thread ddd = new DotDotDotThread();
		DisrupterTask deviceTimeoutDisrupter = null;

		try {
			// verify that lsvpd is available.
			String cmd = "which lsvpd"; //$NON-NLS-1$
			rc = runner.runCommand(cmd, null, null);
			if (rc != 0) {
				System.out.println(ResourceManager.getString("plinux.tools.not.available")); //$NON-NLS-1$
				Logger.info("UnixHelper(runLocalPowerLinuxCollection)", "checkPowerLinuxPrereq: failed"); //$NON-NLS-1$
				// This return is inside the try block, so the finally block still runs; the
				// disrupter is still null here, so no timer task is cancelled.
				return 99;
			}

			// set timeout value
			int collection_timeout = TimeoutConfiguration
					.getDeviceTimeout(DeviceType.POWERSYSTEM);

			CollectionState state = new CollectionState("localhost", //$NON-NLS-1$
					DeviceType.POWERSYSTEM.getId(), collection_timeout);
			// The disrupter holds the same session that runs the collector, so when it fires it
			// can disrupt the run, and the catch blocks then ask it whether the failure was its
			// timeout.
			deviceTimeoutDisrupter = new DisrupterTask(lwp, state);
			ScheduleTimer.addTask(deviceTimeoutDisrupter,
					collection_timeout);

			ddd.start();
			lwp.beginSession();
			lwp.setCurrentDirectory("/opt/ibm/mdc/tmp"); //$NON-NLS-1$
			cmd = "/opt/ibm/mdc/system/bin/MDC.pLinux.collector"; //$NON-NLS-1$
			ProgramOutput po = lwp.run(cmd);
			rc = po.getReturnCode();
			if (rc != 0) {
				Logger.error("UnixHelper", //$NON-NLS-1$
						"Power Linux collection failed with rc = " //$NON-NLS-1$
								+ po.getStderr());
			} else {

				String reportFile = po.getStdout().trim();
				Logger.info("UnixHelper", "Report file = " + reportFile); //$NON-NLS-1$ //$NON-NLS-2$

				cmd = "mv /opt/ibm/mdc/tmp/" + reportFile + " " //$NON-NLS-1$ //$NON-NLS-2$
						+ "/opt/ibm/mdc/collection/mdc"; //$NON-NLS-1$
				// The result of the move is not checked, so rc stays the collector's exit code.
				lwp.run(cmd);
			}

		} catch (ConnectException ce) {
			// checkAndHandleTimeout returns true when the disrupter has already handled a timeout,
			// and only other connection failures are logged and printed here.
			if (!deviceTimeoutDisrupter.checkAndHandleTimeout("UnixHelper")) //$NON-NLS-1$
			{
				Logger.error("UnixHelper", "(ce) " + ce.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				System.out.println(RXAUtils.removeRxaCode(ce.getMessage())
						+ "\n"); //$NON-NLS-1$
			}
		} catch (IOException e) {
			Logger.error("UnixHelper (runLocalPowerLinuxCollection)", "IOException = " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (RemoteAccessAuthException e) {
			Logger.error("UnixHelper (runLocalPowerLinuxCollection)", //$NON-NLS-1$ 
					"RemoteAccessAuthException = " + e.getMessage()); //$NON-NLS-1$
		}

		catch (Exception e) {
			if (!deviceTimeoutDisrupter.checkAndHandleTimeout("UnixHelper")) //$NON-NLS-1$
			{
				Logger.error("UnixHelper", "(Exception) " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} finally {
			ddd.interrupt();
			System.out.println();

			//clean up disrupter task if collection finishes before timeout
			if (deviceTimeoutDisrupter != null) {
				deviceTimeoutDisrupter.cancel();
				ScheduleTimer.purge();
			}
		}
		return rc;
	}

	/**
	 * Reads DSA.linux, where each line that is neither a comment nor blank is a candidate path,
	 * and runs the first one that exists on disk. Here rc is 1 on a successful DSA run and 0 in
	 * every other case, including when the config file or the DSA tool is missing, which is the
	 * reverse of the other collection methods.
	 */
	public static int runLocalSystemxCollection()
	{
		System.out.print(ResourceManager.getStringNonNLSSub(
				"collect.host.system", //$NON-NLS-1$
				"localhost\n")); //$NON-NLS-1$
		Logger.info("UnixHelper", "collecting for localhost"); //$NON-NLS-1$ //$NON-NLS-2$

		int rc = 0;
		// first try to find DSA file
		File f = new File("/opt/ibm/mdc/system/config/DSA.linux"); //$NON-NLS-1$
		if (f.exists()) {

			// get data from DSA.linux file to see if it contains
			// a valid DSA command to run to collect data
			FileInputStream fstream = null;

			try {
				fstream = new FileInputStream(f);
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				boolean dsaFound = false;
				String line;
				while ((line = br.readLine()) != null) {
					// Matches lines that start with # and lines that are empty or contain only
					// whitespace.
					Pattern p = Pattern.compile("^#|^\\s*$"); //$NON-NLS-1$
					Matcher m = p.matcher(line);
					if (m.find())
						continue; // skip comment lines and blank lines
					File dsaFile = new File(line);
					if (dsaFile.exists()) {
						dsaFound = true;
						// Breaking out here leaves line holding the path that was found, and
						// doDSACommand below runs that path.
						break;
					}
				} // end of while loop

				if (dsaFound) {
					System.out.println(ResourceManager.getString("dsa.performing.collection")); //$NON-NLS-1$
					rc = doDSACommand(line);
				} else
					System.out.println(ResourceManager.getString("dsa.not.available")); //$NON-NLS-1$

			} catch (IOException ioe) {
				Logger.error("UnixHelper(runLocalCollection)", ioe.getMessage()); //$NON-NLS-1$
			}

		} else
			Logger.warn("UnixHelper", //$NON-NLS-1$
					"/opt/ibm/mdc/system/config/DSA.linux not found."); //$NON-NLS-1$

		return rc;
	}

	/**
	 * Appends -b -d with the DSA output directory to the command and runs it from
	 * /opt/ibm/mdc/tmp. It returns 1 only when the command exits with 0, and 0 on a non-zero exit
	 * or on any of the exceptions caught.
	 */
	private static int doDSACommand(String command)
	{
		LocalUNIXProtocol lwp = new LocalUNIXProtocol();
		Thread ddd = new DotDotDotThread();
		int rc = 0;
		try {
			ddd.start();
			lwp.beginSession();
			lwp.setCurrentDirectory("/opt/ibm/mdc/tmp"); //$NON-NLS-1$
			String c = command + " -b -d " + "/opt/ibm/mdc/collection/dsa"; //$NON-NLS-1$ //$NON-NLS-2$
			Logger.info("UnixHelper", c); //$NON-NLS-1$
			ProgramOutput po = lwp.run(c);
			if (po.getReturnCode() != 0) {
				Logger.error("UnixHelper", po.getStderr()); //$NON-NLS-1$
			} else
				rc = 1;

		} catch (ConnectException ce) {
			Logger.error("UnixHelper(doDSACommand)", ce.getMessage()); //$NON-NLS-1$
		} catch (RemoteAccessAuthException rae) {
			Logger.error("UnixHelper(doDSACommand)", rae.getMessage()); //$NON-NLS-1$
		} catch (FileNotFoundException fne) {
			Logger.error("UnixHelper(doDSACommand)", fne.getMessage()); //$NON-NLS-1$
		} finally {
			ddd.interrupt();
			System.out.println();
		}
		lwp.endSession();
		return rc;
	}

	public static void chmodUnixFiles()
	{
		try {
			// Mode 500 gives the owner read and execute permission, removes write permission, and
			// gives group and others no access, recursively over the whole install tree.
			String cmd = "chmod -R 500 /opt/ibm/mdc"; //$NON-NLS-1$
			Logger.info("UnixHelper(chmodUnixFiles)", cmd); //$NON-NLS-1$
			Runtime rt = Runtime.getRuntime();
			Process p = rt.exec(cmd);
			// Waiting for chmod to finish means the permissions are in place before this method
			// returns.
			p.waitFor();

		} catch (IOException e) {
			Logger.error("UnixHelper(chmodUnixFiles)", e.getMessage()); //$NON-NLS-1$
		} catch (InterruptedException e) {
			Logger.error("UnixHelper(chmodUnixFiles)", e.getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * The elements are joined with no separator, so the logged line relies on the spaces already
	 * inside the elements, e.g. "unix_utils.sh " + "-c " + "...".
	 */
	private static void log_command(String[] cmd)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cmd.length; i++) {
			sb.append(cmd[i]);
		}
		Logger.info("UnixHelper", sb.toString()); //$NON-NLS-1$
	}
	
	/**
	 * Manages the heartbeat scheduled task.
	 * @param enabled Flag indicating if the scheduled task should be enabled.
	 * @return <code>true</code> if the schedule was successfully processed.
	 * <code>false</code> if the schedule failed to be processed.
	 */
	public static boolean processHeartbeatSchedule(boolean enabled) {
		boolean result = false;
		int rc = 0;

		// delete and rebuild schedule if it exists
		if (queryHeartbeatSchedule()) {
			rc =  removeHeartbeatSchedule();
		}
		
		if (enabled) {
			// When enabled, the creation result overwrites the removal result. When disabled, the
			// result reflects only the removal, and it is 0 if there was no entry to remove.
			rc = createHeartbeatSchedule();
		}
		
		if (rc == 0)
			result = true;

		return result;
	}
	
	/**
	 * Schedules the heartbeat script weekly at the current weekday, hour and minute. These are
	 * taken from Date.toString, whose format is "EEE MMM dd HH:mm:ss zzz yyyy", so "Wed Jan 10
	 * 14:37:05 UTC 2024" gives hour 14, minute 37 and the argument
	 * ".../mdc.heartbeat.linux.sh:14:37:Wed".
	 */
	public static int createHeartbeatSchedule() {		
		final String thisMethod = "UnixHelper.createHeartbeatSchedule"; //$NON-NLS-1$
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		Date newDate = cal.getTime();
		
		String date = newDate.toString();
		String dayOfWeek = date.substring(0, 3);		
		// If the substrings do not parse, the schedule falls back to 23:00 on the current weekday.
		int hour = 23; //default values in case we run into trouble parsing
		int minute = 0;		
		try {
			String hh = date.substring(11, 13);
			String mm = date.substring(14, 16);
			hour = Integer.parseInt(hh);
			minute = Integer.parseInt(mm);
		}
		catch (NumberFormatException e) {			
		}
		
		
		LocalCommandRunner runner = new LocalCommandRunner();
		String command = null;
		int rc = 0;
		try {
			command = "/opt/ibm/mdc/system/bin/unix_utils.sh -u  " + //$NON-NLS-1$
				"/opt/ibm/mdc/bin/mdc.heartbeat.linux.sh" + ":" + hour +  //$NON-NLS-1$ //$NON-NLS-2$
				":" + minute + ":" + dayOfWeek; //$NON-NLS-1$ //$NON-NLS-2$

			rc = runner.runCommand(command, null, null);
			if (rc != 0) {
				// This exception is not caught here, so a non-zero exit code propagates to
				// processHeartbeatSchedule instead of being returned.
				throw new RuntimeException(" rc = " + rc); //$NON-NLS-1$
			}
		} catch (IOException e) {
			Logger.error(thisMethod, e.getMessage());
		}
		return rc;		
	}

	/**
	 * rc starts at -1, so a failure before the command runs returns -1. The catch covers every
	 * exception, including the one thrown for a non-zero exit code, so that code is logged and
	 * returned.
	 */
	public static int removeHeartbeatSchedule() {
		final String thisMethod = "UnixHelper.removeHeartbeatSchedule"; //$NON-NLS-1$
		String task = "/opt/ibm/mdc/bin/mdc.heartbeat.linux.sh"; //$NON-NLS-1$
		LocalCommandRunner runner = new LocalCommandRunner();
		int rc = -1;
		String command = null;
		try {
			command = "/opt/ibm/mdc/system/bin/unix_utils.sh -r " + task;//$NON-NLS-1$
			rc = runner.runCommand(command, null, null);
			if (rc != 0) {
				throw new RuntimeException(" rc = " + rc); //$NON-NLS-1$
			}
		} catch (Exception e) {
			Logger.error(thisMethod, e.getMessage());
		}
		return rc;
	}

	/**
	 * Returns true only when the -n query exits with 0. Any exception is logged at info level and
	 * yields false, as does a non-zero exit code.
	 */
	public static boolean queryHeartbeatSchedule() {
		final String thisMethod = "UnixHelper.queryHeartbeatSchedule"; //$NON-NLS-1$
		LocalUNIXProtocol lup = new LocalUNIXProtocol();
		String command = null;
		String cronEntry = "/opt/ibm/mdc/bin/mdc.heartbeat.linux.sh";//$NON-NLS-1$
		int rc = -1;

		// During installation the script is taken from the installation source directory, in the
		// same way as in retrieveCronSettings.
		if (InstallationWizard.isInstall()) {
			command = InstallationWizard.getInstallFromDirectory() + "/system/bin/" //$NON-NLS-1$
					+ "unix_utils.sh"; //$NON-NLS-1$
		} else {
			command = "/opt/ibm/mdc/system/bin/unix_utils.sh "; //$NON-NLS-1$
		}
		command += " -n " + cronEntry; //$NON-NLS-1$

		try {
			lup.beginSession();

			ProgramOutput po = lup.run(command);
			rc = po.getReturnCode();
		} catch (Exception e) {
			Logger.info(thisMethod, e.getMessage());
		} finally {
			lup.endSession();
		}
		if (rc == 0) {
			return true;
		} else
			return false;
	}
	

	// For debug purposes
	public static void main(String[] args)
	{
		// Prints Date.toString and the two substrings that createHeartbeatSchedule parses, so the
		// hour and minute positions can be checked on this host.
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		Date date = c.getTime();
		String d = date.toString();
		System.out.println(d);
		System.out.println(d.substring(11, 13));
		System.out.println(d.substring(14, 16));
	}
}
