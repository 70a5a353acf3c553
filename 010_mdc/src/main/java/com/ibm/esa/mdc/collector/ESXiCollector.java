/*
 * Runs data collection and connection tests for ESXi systems by driving a portable DSA program
 * from an intermediate Windows, Linux or VMware host, reached locally, over SSH or over Windows
 * SMB. For collection, collect picks a platform path that stages the DSA file in a scratch
 * directory, then runs DSA against each ESXi target under its own timeout task, copies back the
 * first matching .xml.gz report, cleans up, and finally removes the scratch directory. The
 * per-target loops share the fields deviceTimeoutDisrupter, dsaReportFileName and
 * isDsaReportRetrieved with the retrieval, logging and cleanup methods, so those run in that order
 * within one iteration. For testing, test takes one or all targets through a ping from the
 * intermediate host, an SSH login and a "vmware -v" check, skipping a target's remaining steps
 * after its first failure, and then prints a summary. Targets must be supplied through
 * setTargetModelObjects before collect, test or updateMTMS is called.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.exception.CollectionTimeoutException;
import com.ibm.esa.mdc.model.ESXiTarget;
import com.ibm.esa.mdc.model.SystemXTarget;
import com.ibm.esa.mdc.ssh.SshCommandRunner;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.CommandRunnerBase;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.RXAUtils;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.ibm.tivoli.remoteaccess.BaseProtocol;
import com.ibm.tivoli.remoteaccess.FileInfo;
import com.ibm.tivoli.remoteaccess.LocalUNIXProtocol;
import com.ibm.tivoli.remoteaccess.LocalWindowsProtocol;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.tivoli.remoteaccess.RemoteProcess;
import com.ibm.tivoli.remoteaccess.SMBTransportType;
import com.ibm.tivoli.remoteaccess.SSHProtocol;
import com.ibm.tivoli.remoteaccess.UNIXProtocol;
import com.ibm.tivoli.remoteaccess.WindowsProtocol;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collection driver for ESXi systems supported by MDC
 *
 */
public class ESXiCollector extends SystemXCollector {
	/**
	 * Tag passed to Logger and to checkAndHandleTimeout so messages from this class can be told
	 * apart.
	 */
	private static String thisComponent = "ESXiCollector";
	/**
	 * The ESXi systems to collect from or test; null or empty makes checkTargetArrayIsEmpty return
	 * NOT_CONFIGURED, and the field holds whatever collection setTargetModelObjects was given.
	 */
	protected Collection<ESXiTarget> targetModelObjects = null;

	/**
	 * The target built here describes the intermediate host that runs DSA, not an ESXi system.
	 * RXA_TIMEOUT is capped at the ESXi device timeout converted to milliseconds: with a device
	 * timeout of 300, a RXA_TIMEOUT of 600000 drops to 300000, while 120000 stays as it is.
	 */
	public ESXiCollector(String hostname, String user, String password, String DSAFile) {
		super(new SystemXTarget(hostname, user, password, DSAFile));
		collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.ESXI);
		int tempTimeout = collection_timeout * 1000;
		if (RXA_TIMEOUT > tempTimeout)
			RXA_TIMEOUT = tempTimeout;
	}
	
	/**
	 * Collect from each ESXi system.  This method assumes that if
	 *  this method is called, then the collector's member targetModelObjects
	 *  has already been populated with ESXiTarget instances.  If
	 *  no targets exist in this array, error code NOT_CONFIGURED 
	 *  (11) is returned.
	 */
	public int collect(String esxiOutputResultsLocation) {
		String thisMethod = "ESXi.collect";

		// rc is NOT_CONFIGURED (11) when there are no targets, and it is returned unchanged after
		// the message.
		int rc = checkTargetArrayIsEmpty();
		if (0 != rc) {
			//No ESXi systems to handle
			Logger.info(thisMethod,
					"No ESXi systems have been configured");
			System.out.println(Messages.MDC_ESXi_not_configured);
			return rc;
		}
		
		// Java's remainder keeps the sign of the dividend, so myHash lies in -999..999: a hash of
		// 123456 gives "fakeSerial456" and a hash of -2001 gives "fakeSerial-1". These
		// placeholders go on the intermediate host target, not on the ESXi targets.
		int myHash = target.hashCode() % 1000;
		target.setSerial("fakeSerial" + myHash);
		target.setMachineType("FakeType" + myHash);
		
		// isWindows is checked first, so it wins if more than one flag is set; Linux and VMware
		// share one path, and with no flag set the method returns 99.
		if(isWindows) {
			return processWindows();
		} else if(isLinux || isVMware) {
			return processLinuxVariant();
		} else {
			System.out.println(ResourceManager.getString("systemx.dsa.unrecog"));
			Logger.info(thisComponent, ResourceManager.getString("systemx.dsa.unrecog"));
			rc = 99;
		}
		
		return rc;
	}
	/**
	 * Stages DSA on a Linux or VMware host, runs it for every ESXi target, then deletes the
	 * scratch directory. Failures are logged with codes 90 to 93, but every path returns 0, so
	 * callers of collect see 0 even after a connect or authentication failure.
	 */
	private int processLinuxVariant() {
		BaseProtocol protocol;
		String thisMethod = thisComponent + ".collect";
		int rc = 0;
		String removeCmd = "";
		Thread ddd = new DotDotDotThread();
		UNIXProtocol ssh = null;
		
		// Only a Linux host that is this machine uses LocalUNIXProtocol; a VMware host is always
		// reached over SSH.
		if (isLinux) {
			if (isThisHost(host)) {
				System.out.println("\n" + ResourceManager.getString("esxi.collecting.linux.local"));
				Logger.info(thisMethod, "For Executing DSA using the local linux system: " + userid.trim() + "@" + host.trim());
				Logger.info(thisComponent, "Using LocalUNIXProtocol");
				protocol = new LocalUNIXProtocol();
			} else {
				System.out.println(ResourceManager.getString("esxi.collecting.linux") + " " + userid.trim() + "@" + host.trim());
				Logger.info(thisComponent, "For Executing DSA connecting to linux system : " + userid+"@"+host);
				protocol = new SSHProtocol(userid, pw.getBytes(), host);
			}
		} else if (isVMware) {
			System.out.println(ResourceManager.getString("esxi.collecting.vm") + " " + userid.trim() + "@" + host.trim());
			Logger.info(thisComponent, "For Executing DSA connecting to VMware system :" + userid+"@"+host);
			protocol = new SSHProtocol(userid, pw.getBytes(), host);
		} else {
			rc = 99; 
			System.out.println(ResourceManager.getString("systemx.unsupp.config")); 
			Logger.error(thisMethod, "("+rc+") " + "Unsupported configuration"); 
			return rc;
		}
		
		ProgramOutput po = null;
		// Local path of the portable DSA file; its name later forms part of both the remote
		// command line and the kill pattern in cleanResources.
		File pda = new File(dsaPath + "/" + portableDSA);
		try {
			// Copy dsa
			((UNIXProtocol) protocol).setTimeout(RXA_TIMEOUT);
			((UNIXProtocol) protocol).beginSession();
			// The staging session removes any leftover scratch tree, recreates it, uploads DSA and
			// sets mode 700 so the owner can execute it. The finally block ends this session
			// before processESXionLinux opens its own per-target sessions.
			try {
				ddd.start();
				// removeCmd is kept so the same command can delete the whole scratch tree,
				// including every per-target subdirectory, once all targets are done.
				removeCmd = "/bin/sh -c 'rm -rf /tmp/" + remoteDirectory + "'";
				po = ((UNIXProtocol) protocol).run(removeCmd);
				String cmd = "/bin/sh -c 'mkdir /tmp/" + remoteDirectory + "'";
				po = ((UNIXProtocol) protocol).run(cmd);
				Logger.info(thisComponent, "Copying dsa file");
				((UNIXProtocol) protocol).putFile(pda, "/tmp/" + remoteDirectory);
				cmd = "/bin/sh -c 'chmod -R 700 /tmp/" + remoteDirectory + "'";
				po = ((UNIXProtocol) protocol).run(cmd);
			} finally {
				ddd.interrupt();
				((UNIXProtocol) protocol).endSession();
				System.out.println();
			}
			// execute dsa
			 processESXionLinux(thisMethod, (UNIXProtocol) protocol, pda);						
			((UNIXProtocol) protocol).beginSession();
			po = ((UNIXProtocol) protocol).run(removeCmd);
		} catch (ConnectException e) {
			System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			rc = 90;
			Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			return 0;
		} catch (RemoteAccessAuthException e) {
			System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			rc = 91;
			Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			return 0;
		} catch (FileNotFoundException e) {
			System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			rc = 92;
			Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			return 0;
		} catch (IOException e) {
			System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			rc = 93;
			Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			return 0;
		} finally {
			((UNIXProtocol) protocol).endSession();
		}
		return 0;
	}
	/**
	 * For each ESXi target: arm a timeout task, create an output directory named after the target,
	 * run DSA against it, wait for it, fetch the report on a zero exit, and always clean up. Each
	 * target's exceptions are logged through logException and the loop moves on to the next
	 * target.
	 */
	private void processESXionLinux(String thisMethod, UNIXProtocol ssh, File pda) {
		
		Thread ddd = null;
		// Starts at -1 so that report retrieval is skipped unless handleRemoteProcess sets a zero
		// exit value.
		int exitValue = -1;
		for (ESXiTarget esxTargetIterable : targetModelObjects) {
			try {
				RemoteProcess remoteProcess = null;
				try {

					System.out.println("\n" + ResourceManager.getString("esxi.collecting") + " " + esxTargetIterable.getUser() + "@" + esxTargetIterable.getHost());
					Logger.info(thisMethod, "Collecting for ESXi System: " + esxTargetIterable.getUser() + "@" + esxTargetIterable.getHost());
					CollectionState collectionState = new CollectionState(esxTargetIterable.getHost(), 
							DeviceType.ESXI.getId(), Integer.valueOf(collection_timeout));
					// The task is stored in the shared field so that logException and
					// cleanResources act on the current target's task; it fires after
					// collection_timeout.
					deviceTimeoutDisrupter = new DisrupterTask(ssh, collectionState);
					ScheduleTimer.addTask(deviceTimeoutDisrupter, collection_timeout);
					ddd = new DotDotDotThread();
					ddd.start();

					ssh.beginSession();
					// Per-target output directory under the scratch tree; DSA writes its report
					// here, and retrieveLinuxDSAFile lists it.
					String cmd = "/bin/sh -c 'mkdir /tmp/" + remoteDirectory + "/" + esxTargetIterable.getHost() + "'";
					ssh.run(cmd);
					// Over SSH the whole DSA command is quoted once for /bin/sh -c, and the
					// user:password@host argument is quoted inside it so that special characters
					// in the password survive both levels. DSAflags is joined to the output path
					// with no separator, so it must supply any trailing option and space itself.
					cmd = "/bin/sh -c " + SystemZCollector.quoteForShell("/tmp/" + remoteDirectory + "/" + pda.getName() + " --vmware-esxi " 
										+ SystemZCollector.quoteForShell(esxTargetIterable.getUser() + ":" 
										+ esxTargetIterable.getPassword() + "@" 
										+ esxTargetIterable.getHost()) + " " 
										+ DSAflags + "/tmp/" 
										+ remoteDirectory + "/" + esxTargetIterable.getHost());
					Logger.info(thisComponent, "executing dsa");
					// Locally the same command runs without the /bin/sh -c wrapper; only the
					// credential argument keeps its quoting.
					if (ssh instanceof LocalUNIXProtocol) {
						cmd= "/tmp/" + remoteDirectory + "/" + pda.getName() + " --vmware-esxi " 
										+ SystemZCollector.quoteForShell(esxTargetIterable.getUser() + ":" 
										+ esxTargetIterable.getPassword() + "@" 
										+ esxTargetIterable.getHost()) + " " 
										+ DSAflags + "/tmp/" 
										+ remoteDirectory + "/" + esxTargetIterable.getHost() ;
						remoteProcess = ((LocalUNIXProtocol) ssh).exec(cmd);
					} else if (ssh instanceof SSHProtocol) {
						remoteProcess = ((SSHProtocol) ssh).exec(cmd, false);
					}
					// Returns DSA's exit code, or throws CollectionTimeoutException if the timeout
					// task interrupted the collection.
					exitValue = handleRemoteProcess(thisMethod, collectionState, remoteProcess, deviceTimeoutDisrupter);
				} finally {
					// Runs even when a timeout or I/O exception escapes, so the progress thread
					// stops and the DSA process is destroyed before any retrieval or cleanup.
					if (null != ddd)
						ddd.interrupt();
					if (null != remoteProcess)
						remoteProcess.destroy();
					System.out.println();
				}
				if (0 == exitValue) {
					Logger.info(thisComponent, "retrieving report");

					// find() matches the pattern anywhere in a file name, and its unescaped dots
					// match any character; only the first matching file is fetched.
					retrieveLinuxDSAFile(ssh, "/tmp/" + remoteDirectory + "/" + esxTargetIterable.getHost(), Pattern.compile(".xml.gz"));
					
				}
			} catch (ConnectException e) {
				logException(e, 80, thisMethod, deviceTimeoutDisrupter);
			} catch (RemoteAccessAuthException e) {
				logException(e, 81, thisMethod, deviceTimeoutDisrupter);
			} catch (FileNotFoundException e) {
				logException(e, 82, thisMethod, deviceTimeoutDisrupter);
			} catch (IOException e) {
				logException(e, 83, thisMethod, deviceTimeoutDisrupter);
			} catch (Exception e) {
				logException(e, 84, thisMethod, deviceTimeoutDisrupter);
			} finally {
				// Runs once per target whatever the outcome, passing the DSA file name and the
				// target host so that only this target's DSA process is killed.
				cleanResources(ssh, pda.getName(), esxTargetIterable.getHost());
			}
		}
	}
	
	/**
	 * Per-target cleanup: remove a partly downloaded local report, cancel the timeout task, and
	 * kill any DSA process still running for the target. Exceptions from the kill step are logged
	 * at info level and not rethrown, so cleanup cannot end the collection loop.
	 */
	protected void cleanResources(BaseProtocol ssh,String pdaName, String targetHostname) {

		// Remove a local report file that was not fully retrieved
		if (!isDsaReportRetrieved && null != dsaReportFileName) {
			File file = new File("/opt/ibm/mdc/collection/dsa/" + new File(dsaReportFileName).getName());
			// A single retry follows a garbage collection request, which can release unreachable
			// streams that still hold the file open.
			if (!file.delete()) {
				System.gc();
				file.delete();
			}
		}
		// Completed with resources
		if (null != deviceTimeoutDisrupter) {
			deviceTimeoutDisrupter.cancel();
		}
		try {

			// The pipeline kills every process whose ps line contains both the DSA file name and
			// the target host, which the command line built in processESXionLinux does; for
			// example, DSA file "dsa.bin" and host "esx01" kill only that run.
			ssh.beginSession();
			// Kill any DSA process still running for this target
			ssh.run("ps -ef | grep " + pdaName + " | grep " + targetHostname + " | awk '{print $2}' | xargs -i kill -9 {}", 60000);	

		} catch (ConnectException e) {
			Logger.info("cleanResources", e.getMessage());
		} catch (RemoteAccessAuthException e) {
			Logger.info("cleanResources", e.getMessage());
		} catch (FileNotFoundException e) {
			Logger.info("cleanResources", e.getMessage());
		} finally {
			ssh.endSession();
		}
		ScheduleTimer.purge();
	}
	
	/**
	 * Hands the running DSA process to the timeout task, waits for it to exit, and turns a timeout
	 * into CollectionTimeoutException. Returns the raw exit code; the local rc of 2 appears only
	 * in the log line.
	 */
	private int handleRemoteProcess(String thisMethod,
			CollectionState collectionState, RemoteProcess remoteProcess,
			DisrupterTask deviceTimeoutDisrupter) throws InterruptedException,
			ConnectException {
		int rc = 0;
		int exitValue = 0;
		// Checking the state and handing over the process happen under the collectionState lock,
		// so any code that locks the same object sees one of the two outcomes, never a mix; if the
		// state is no longer UNINTERRUPTED, the process is destroyed at once.
		synchronized (collectionState) {
			// 1: collection still in progress
			if (collectionState.getState() == CollectionState.UNINTERRUPTED) {
				deviceTimeoutDisrupter.setProcess(remoteProcess);
			} else {
				remoteProcess.destroy();
			}
		}
		// Blocks until DSA exits or is destroyed; an InterruptedException propagates to the
		// caller's catch-all handler.
		remoteProcess.waitFor();
		exitValue = remoteProcess.exitValue();
		// 2: collection timed out
		if (collectionState.getState() == CollectionState.INTERRUPTED) {
			throw new CollectionTimeoutException();
		} else if (0 != exitValue) {
			rc = 2;
			// stderr is read only for a non-zero exit and is both printed and logged.
			String stderr = RXAUtils.readInputStream(remoteProcess.getErrorStream());
			System.out.println(stderr);
			Logger.error(thisMethod, "(" + rc + ") " + stderr);
		}
		return exitValue;
	}
	/**
	 * Windows counterpart of processLinuxVariant: stages DSA under a root-level scratch directory,
	 * runs all targets, then removes it. Errors are logged with codes 80 to 84, and every path
	 * returns 0.
	 */
	private int processWindows() {
		String thisMethod = thisComponent + ".collect";
		int rc = 0;
		BaseProtocol protocol;
		String removeCmd = "";
		Thread ddd = new DotDotDotThread();
		WindowsProtocol wp = null;

		if (isThisHost(host)) {
			System.out.println("\n" + ResourceManager.getString("esxi.collecting.win.local"));
			Logger.info(thisMethod, "For Executing DSA using the local system: " + userid.trim() + "@" + host.trim());
			Logger.info(thisComponent, "Using LocalWindowsProtocol");
			protocol = new LocalWindowsProtocol();
		} else{
			// Remote Window system
			System.out.println("\n" + ResourceManager.getString("esxi.collecting.win.remote") + " " + userid.trim() + "@" + host.trim());
			Logger.info(thisMethod, "For Executing DSA connecting to Remote Windows system : " + userid.trim() + "@" + host.trim());
			// A remote Windows host is reached over native SMB for both transport arguments.
			protocol = new WindowsProtocol(userid, pw.getBytes(), host, SMBTransportType.WINDOWS_NATIVE_SMB, SMBTransportType.WINDOWS_NATIVE_SMB);
		}

		try {
			((WindowsProtocol) protocol).setTimeout(RXA_TIMEOUT);
			((WindowsProtocol) protocol).beginSession();
			ProgramOutput po = null;
			File pda = new File(dsaPath + "/" + portableDSA);
			try {
				ddd.start();
				// The scratch directory sits at the root of the current drive; rmdir /q /s deletes
				// it quietly and recursively, and no chmod step is needed on Windows.
				removeCmd = "cmd /c rmdir /q /s \\" + remoteDirectory;
				po = ((WindowsProtocol) protocol).run(removeCmd);
				String cmd = "cmd /c mkdir \\" + remoteDirectory;
				po = ((WindowsProtocol) protocol).run(cmd);
				Logger.info(thisComponent, "Copying dsa file");
				((WindowsProtocol) protocol).putFile(pda, "\\" + remoteDirectory);
			} finally {
				ddd.interrupt();
				((WindowsProtocol) protocol).endSession();
				System.out.println();
			}
			processEsxiOnWindows(thisMethod, (WindowsProtocol) protocol, pda);
			((WindowsProtocol) protocol).beginSession();
			po = ((WindowsProtocol) protocol).run(removeCmd);
		} catch (ConnectException e) {
			rc = 80;
			System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			return 0; //ignore the error
		} catch (RemoteAccessAuthException e) {
			rc = 81;
			System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			return 0;
		} catch (FileNotFoundException e) {
			rc = 82;
			System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			return 0;
		} catch (IOException e) {
			rc = 83;
			System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			return 0;
		} catch (Exception e) {
			rc = 84;
			System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			return 0;
		} finally {
			((WindowsProtocol) protocol).endSession();
		}
		return 0;
	}

	/**
	 * For each ESXi target, opens a session, runs DSA with the same timeout task and process
	 * handling as the Linux path, fetches the report on a zero exit, then cleans up and ends the
	 * session. Exceptions are logged per target and the loop continues.
	 */
	private void processEsxiOnWindows(String thisMethod, WindowsProtocol wp, File pda) {
		
		Thread ddd = null;
		int exitValue = -1;
		for (ESXiTarget esxTargetIterable : targetModelObjects) {
			try {
				RemoteProcess remoteProcess = null;
				try {
					CollectionState collectionState = new CollectionState(
							esxTargetIterable.getHost(),
							DeviceType.ESXI.getId(),
							Integer.valueOf(collection_timeout));
					deviceTimeoutDisrupter = new DisrupterTask(wp, collectionState);
					ScheduleTimer.addTask(deviceTimeoutDisrupter,
							collection_timeout);
					// A session is opened at the start of every iteration and ended in the outer
					// finally, so each target gets its own session.
					wp.beginSession();
					System.out.println("\n" + ResourceManager.getString("esxi.collecting") + " " + esxTargetIterable.getUser() + "@" + esxTargetIterable.getHost());
					Logger.info(thisMethod, "Collecting for ESXi System: " + esxTargetIterable.getUser() + "@" + esxTargetIterable.getHost());
					ddd = new DotDotDotThread();
					ddd.start();

					String cmd = "cmd /c mkdir \\" + remoteDirectory + "\\" + esxTargetIterable.getHost();
					wp.run(cmd);
					// Unlike the Linux path, the credentials are not quoted here. DSA is launched
					// from \remoteDirectory on the current drive but writes to c:\remoteDirectory,
					// and these name the same folder only when the current drive is C:.
					cmd = "cmd /c \\" + remoteDirectory + "\\" + pda.getName() 
						+ " --vmware-esxi " + esxTargetIterable.getUser() + ":" + esxTargetIterable.getPassword() 
						+ "@" + esxTargetIterable.getHost() + " "
						+ DSAflags + "c:\\" + remoteDirectory + "\\" + esxTargetIterable.getHost();
					Logger.info(thisComponent, "executing dsa");
					remoteProcess = wp.exec(cmd, false);
					exitValue = handleRemoteProcess(thisMethod, collectionState, remoteProcess, deviceTimeoutDisrupter);
				} finally {
					if (null != ddd)
						ddd.interrupt();
					if (null != remoteProcess)
						remoteProcess.destroy();
					System.out.println();
				}

				if (0 == exitValue) {
					// DSA completed; retrieve the report
					Logger.info(thisComponent, "retrieving report");

					// The listing and download use forward slashes for the same per-target
					// directory that DSA wrote to.
					retrieveWindowsDSAFile(wp, "/" + remoteDirectory + "/" + esxTargetIterable.getHost(), Pattern.compile(".xml.gz"));
				}
			} catch (ConnectException e) {
				logException(e, 80, thisMethod, deviceTimeoutDisrupter);
			} catch (RemoteAccessAuthException e) {
				logException(e, 81, thisMethod, deviceTimeoutDisrupter);
			} catch (FileNotFoundException e) {
				logException(e, 82, thisMethod, deviceTimeoutDisrupter);
			} catch (IOException e) {
				logException(e, 83, thisMethod, deviceTimeoutDisrupter);
			} catch (Exception e) {
				logException(e, 84, thisMethod, deviceTimeoutDisrupter);
			} finally {
				// Calls the no-argument cleanResources inherited from the superclass, not the
				// three-argument version above, so the per-target kill pipeline does not run on
				// Windows.
				cleanResources();
				wp.endSession();
			}
		}
		
	}

	/**
	 * Prints and logs the error only when there is no timeout task or when its
	 * checkAndHandleTimeout returns false, which keeps a timeout from being reported a second time
	 * as a plain failure.
	 */
	private void logException(Exception e, int rc, String thisMethod,
			DisrupterTask deviceTimeoutDisrupter) {
		if ((null == deviceTimeoutDisrupter)
				|| (!deviceTimeoutDisrupter
						.checkAndHandleTimeout(thisComponent))) {
			System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
			Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
		}
	}

	/**
	 * No machine type and serial number recorded on ESXi systems at this time
	 */
	@Override
	public int updateMTMS() {
		// Gives every ESXi target a placeholder serial and machine type from hashCode() % 1000,
		// with prefixes that differ from those collect puts on the intermediate host; it always
		// returns 0.
		Collection<ESXiTarget> targetSubset = targetModelObjects;
		
		for (ESXiTarget target : targetSubset) {
			
			int myHash = target.hashCode() % 1000;
			target.setSerial("FakeS" + myHash);
			target.setMachineType("FakeT" + myHash);
		}
		return 0;
		
	}

	public static final int PING_TEST_TIMEOUT = 5000;
	/**
	 * Return codes of test and its steps; NOT_CONFIGURED is also returned by
	 * checkTargetArrayIsEmpty and collect.
	 */
	public static final int NOT_CONFIGURED = 11;
	public static final int HOST_NOT_FOUND = 20;
	public static final int USERID_NOT_FOUND = 21;
	public static final int PASSWORD_NOT_FOUND = 22;
	public static final int PING_TEST_FAILED = 30;
	public static final int AUTHENTICATION_TEST_FAILED = 40;
	public static final int COLLECTION_TEST_FAILED = 50;

	/**
	 * Written by collectionTest and printed by test after each collection step.
	 */
	public String validityMessage = "";
	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  "
		+ "All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract "
		+ "with IBM Corp.";
	static String configFileName = "esxi_ip.cfg";
	/**
	 * Built once when the class is initialized, so later changes to configFileName do not alter
	 * this path.
	 */
	static String configFileLocation = "/opt/ibm/mdc/system/config/" + configFileName;
	private static final String logName = "ESXi";

	/**
	 * Test one or all ESXi systems.
	 *
	 * @param esxiTarget ESXiTarget instance to test.  If NULL, then all ESXi systems will be tested.
	 * @return 0 success. non-zero on failure
	 */
	public int test(ESXiTarget esxiTarget) {
		String thisMethod = "ESXi.test";
		Collection<ESXiTarget> targetSubset = null;
		int rc = 0;
		int anyFailures = 0;
		int lastFailure = 0;
		boolean all = esxiTarget == null;
		
		if(!all){
			// only test one target
			targetSubset = new ArrayList<ESXiTarget>();
			targetSubset.add(esxiTarget);
		}else{
			// test all configured targets
			targetSubset = targetModelObjects;
		}
		
		if ((null != targetSubset) && (targetSubset.size() > 0)) {
			//Loop through all ESXi target machines for this set of hosts
			for (ESXiTarget esxTargetIterable : targetSubset) {
				// lastFailure records the previous target's code before rc is reused. For example,
				// target A fails ping with 30 and target B passes with 0: lastFailure becomes 30,
				// anyFailures is 1, and the method returns 30.
				if (0 != rc) lastFailure = rc;
				String host, user, password;
				host = esxTargetIterable.getHost();
				user = esxTargetIterable.getUser();
				password = esxTargetIterable.getPassword();
				Logger.info(thisMethod, "ESXi testing: " + host);
				
				String emitee = Messages.sprintf(Messages.MDC_ESXi_connection_test, host);
				System.out.println("\n" + emitee);
		
				rc = 0;
				if (0 != rc) {
					//Display configuration error for current ESXi machine
					emitee = null;
					switch(rc) {
					case HOST_NOT_FOUND:
						break;
					case USERID_NOT_FOUND:
						emitee = Messages.sprintf(Messages.MDC_ESXi_user_not_found, host);
						break;
					case PASSWORD_NOT_FOUND:
						emitee = Messages.sprintf(Messages.MDC_ESXi_password_not_found, host);
						break;
					}
					System.out.println(emitee);
					anyFailures++;
					continue;
				}
				 
				// Ping test
				rc = pingTestByOSType(host);
				emitee = Messages.sprintf(Messages.MDC_ping_test, (rc==0) ? Messages.MDC_OK : Messages.MDC_FAILED);
				System.out.println(emitee);
				if (0 != rc) {
					anyFailures++;
					continue;
				}
				
				// Authentication test
				SshCommandRunner runner = new SshCommandRunner();
				runner.setAddressString(host);
				runner.setUser(user);
				runner.setPassword(password);
				rc = authenticationTest(runner);
				emitee = Messages.sprintf(Messages.MDC_authentication_test, (rc==0) ? Messages.MDC_OK : Messages.MDC_FAILED);
				System.out.println(emitee);
				if (0 != rc) {
					anyFailures++;
					continue;
				}
				
				
				// Collection test
				validityMessage = "";
				rc = collectionTest(runner);
				emitee = validityMessage;
				System.out.println(emitee);
				runner.close();
				if (0 != rc) {
					anyFailures++;
					continue;
				}
			}
			// Covers a failure on the last target, which the check at the top of the loop never
			// sees.
			if (0 != rc) lastFailure = rc;
			if (0 != anyFailures) rc = lastFailure;
			emitTestSummary(anyFailures);
			Logger.info(thisMethod, "returns: " + rc);
		} else {
			// Error code to indicate no ESXi systems are configured
			Logger.info(thisMethod, "No ESXi systems have been configured");
			System.out.println(Messages.MDC_ESXi_not_configured);
			rc = NOT_CONFIGURED;
		}
		
		return rc;
	}
	
	
	public static final String ESXi_COLLECTION_TEST_CMD = "vmware -v";

	/**
	 * Perform collection test by executing the "vmware -v" command.
	 *
	 * @return 0 Success. non-zero on failure.
	 */
	public int collectionTest(SshCommandRunner runner) {
		String thisMethod = "ESXi.collectiontest";
		int rc = COLLECTION_TEST_FAILED;
		Logger.info(thisMethod, "Testing: " + runner.getAddressString());
	
		// Invoke collection test command
		File tempOut;
		File tempErr;
		try {
			// A null suffix gives the JDK default ".tmp"; the files are left in place so that
			// setFailureCauseMessage can point to them.
			tempOut = File.createTempFile(logName + "." + runner.getAddressString() + ".collectTestOut", null);
			tempErr = File.createTempFile(logName + "." + runner.getAddressString() + ".collectTestErr", null);
		} catch (IOException e1) {
			Logger.error(thisMethod, "Exception creating temp output files: " + e1.toString());
			return rc;
		}
		// The runner is closed because commandWrapper opens its own SSHProtocol session with the
		// runner's address and credentials.
		runner.close();
		String commandOutput = null;
		
		try {
			// Timeout of 30 seconds in milliseconds, used both for the interrupt timer and for the
			// internal run timeout.
			rc = commandWrapper(runner.getAddressString(), ESXi_COLLECTION_TEST_CMD, runner.getUser(), runner.getPassword(), tempOut, tempErr, 30*1000);
		    List<String> lines = FileUtils.readFile(tempOut.getAbsolutePath());
		    if(lines.size() > 0) {
		    	commandOutput = lines.get(0);
		    	if(commandOutput.startsWith("VMware ESXi")) {
		    		rc = 0;
		    	} else {
		    		rc = -1;
		    	}
		    }
		} catch (Exception e) {
			Logger.error(thisMethod, "Exception executing '" + ESXi_COLLECTION_TEST_CMD + "' command: " + e.toString());
			validityMessage = Messages.sprintf(Messages.MDC_collection_test, Messages.MDC_FAILED);
		}

		
		if (0 == rc) {
			Logger.info(thisMethod, "SUCCESS");
			validityMessage = Messages.sprintf(Messages.MDC_collection_test, Messages.MDC_OK) + ". " + commandOutput;
		} else {
			Logger.error(thisMethod, "rc = " + rc);
			validityMessage = Messages.sprintf(Messages.MDC_collection_test, Messages.MDC_FAILED) + ". " + setFailureCauseMessage(tempErr, tempOut);
		}

		return rc;
	}
	
	/**
	 * Runs one command over SSH at most twice, stopping after the first attempt that exits with 0,
	 * and copies stdout and stderr into the given files. Returns the last exit code, or -1 if no
	 * attempt got that far.
	 */
	private int commandWrapper(String host, String realCommand, String user, String password, File outFile, File errFile, int timeout) {
		String thisMethod = "ESXi.commandWrapper";
		// With retries at 1, the loop test 0 != retries-- passes once (1 to 0) and fails on the
		// second pass (0 to -1), giving exactly two attempts; "Retrying" is logged only on the
		// second attempt, when retries is 0.
		int retries = 1; // one retry after the first attempt

		int rc = -1;
		SSHProtocol ssh = new SSHProtocol(user, password.getBytes(), host);

		do {

			if (retries != 1) 
				Logger.info(thisMethod, "Retrying: " + realCommand);

			// A new Timer per attempt interrupts this thread once timeout milliseconds pass, and
			// the finally block cancels it so it cannot fire during a later attempt.
			Timer timer = new Timer();
			RemoteProcess rp = null;
			try {
				timer.schedule(new Disrupter(Thread.currentThread()), timeout);
				ssh.setForceRestrictedShellMode(true);
				ssh.beginSession();
				ssh.setInternalRunTimeout(timeout);
				rp = ssh.exec(realCommand);

				InputStream is = rp.getInputStream();
				InputStream es = rp.getErrorStream();
				// stdout is read to its end before waitFor, and stderr is copied only after the
				// process has exited.
				readInputStream(is, outFile);

				rp.waitFor();
				rc = rp.exitValue();
				writeToFile(es, errFile);

				if (rc == 0) {
					break;
				}

			} catch (Exception e) {
				Logger.error(thisMethod, e.toString());
			} finally {
				timer.cancel();
				if (rp != null) {
					rp.destroy();
				}
				ssh.endSession();
			}

		} while (0 != retries--);

		return rc;
	}

	/**
	 * Copies the stream to the file byte by byte and closes both; an I/O error is printed and
	 * logged, and the file may be left partly written.
	 */
	private void writeToFile(InputStream is, File file) {
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new BufferedOutputStream(
					new FileOutputStream(file)));
			int c;
			while ((c = is.read()) != -1) {
				out.writeByte(c);
			}
			is.close();
			out.close();
		} catch (IOException e) {
			System.err.println("Error Writing/Reading Streams.");
			Logger.error("ESXi.writeToFile", e.toString());
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.error("ESXi.writeToFile", e.toString());
				}
			}
		}
	}

	/**
	 * Timer task that interrupts the thread it was built with, used to break a blocking call in
	 * commandWrapper after its timeout.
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
	 * ISO-8859-1 maps every byte to one character and back, so decoding and re-encoding copies the
	 * bytes unchanged.
	 */
	private static void readInputStream(InputStream is, File localFile) throws IOException {
		BufferedReader ir = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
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
	

	/**
	 * Returns NOT_CONFIGURED for a null or empty target collection and 0 otherwise.
	 */
	public int checkTargetArrayIsEmpty() {
		if ((null == targetModelObjects) || (0 == targetModelObjects.size())) {
			return ESXiCollector.NOT_CONFIGURED;
		}
		return 0;
	}
	
	/**
	 * Pings esxiHost from the intermediate host and returns 0 only when the command exits with 0
	 * and its stdout contains the platform's reply marker. Connect and authentication failures
	 * print a message and return PING_TEST_FAILED (30), as does an unrecognized platform.
	 */
	public int pingTestByOSType(String esxiHost) {
		String thisMethod = "ESXi.pingTestByOSType";
		int rc = PING_TEST_FAILED;
		ProgramOutput po = null;
		String cmd = "ping " + esxiHost;
		String pingTestMatch = "Reply from";
		
		// Check whether system is a Windows, Linux or VMware OS
		if(isWindows) {
			BaseProtocol wp = null;
			// isThisHost is asked about the intermediate host field, not about esxiHost.
			if (isThisHost(host)) {
				wp = new LocalWindowsProtocol();
				wp.setTimeout(RXA_TIMEOUT);
			} else {
				wp = new WindowsProtocol(userid,pw.getBytes(),host,SMBTransportType.WINDOWS_NATIVE_SMB,SMBTransportType.WINDOWS_NATIVE_SMB);
			}
			try {                     

				wp.beginSession();

				po = wp.run(cmd);
				if (0 != po.getReturnCode()) {
					String stderr = po.getStderr();
					Logger.error(thisMethod, "(" + rc + ") " + stderr);
				} else {
					String stdout = po.getStdout();
					if (stdout.contains(pingTestMatch)) {
						rc = 0;
					} else {
						Logger.error(thisMethod, "(" + rc + ") " + stdout);
					}
				}
			} catch (ConnectException e) {
				System.out.println(ResourceManager.getString("esxi.test.ping.dsaConnectFailed") + "\n");
				return rc;
			} catch (RemoteAccessAuthException e) {
				System.out.println(ResourceManager.getString("esxi.test.ping.dsaConnectAuthFailed") + "\n");
				return rc;
			} catch (FileNotFoundException e) {
				return rc;
			} finally {
				wp.endSession();
			}
		} else if(isLinux || isVMware) {
			// Four echo requests; a Unix ping prints "64 bytes from" for each reply of the default
			// size.
			cmd = "ping -c 4 " + esxiHost;
			pingTestMatch = "64 bytes from";
			UNIXProtocol ssh = null;
			BaseProtocol protocol;
			// A VMware host is always reached over SSH, even when it is this machine.
			if (isLinux && isThisHost(host)) {
				protocol = new LocalUNIXProtocol();
			} else {
				protocol = new SSHProtocol(userid, pw.getBytes(), host);
			}
			
			((UNIXProtocol) protocol).setTimeout(RXA_TIMEOUT);

			try {
				((UNIXProtocol) protocol).beginSession();
				po = ((UNIXProtocol) protocol).run(cmd);
				if (0 != po.getReturnCode()) {
					String stderr = po.getStderr();
					Logger.error(thisMethod, "(" + rc + ") " + stderr);
				} else {
					String stdout = po.getStdout();
					if (stdout.contains(pingTestMatch)) {
						rc = 0;
					} else {
						Logger.error(thisMethod, "(" + rc + ") " + stdout);
					}
				}
			} catch (ConnectException e) {
				System.out.println(ResourceManager.getString("esxi.test.ping.dsaConnectFailed") + "\n");
				return rc;
			} catch (RemoteAccessAuthException e) {
				System.out.println(ResourceManager.getString("esxi.test.ping.dsaConnectAuthFailed") + "\n");
				return rc;
			} finally {
				((UNIXProtocol) protocol).endSession();
			}
		} else {
			System.out.println(ResourceManager.getString("systemx.dsa.unrecog"));
		}
		return rc;
		
	}
	
	/**
	 * Perform authentication test by connecting to the ESXi system using the userid and password provided.
	 *
	 * @return 0 Success. non-zero on failure.
	 */
	public int authenticationTest(CommandRunnerBase runner) {
		String thisMethod = "ESXi.authenticationTest";
		int rc = AUTHENTICATION_TEST_FAILED;
		Logger.info(thisMethod, "Testing: " + runner.getAddressString());
	
		// Authenticate to the ESXi system
		try {
			runner.connect();
			rc = 0;
			runner.close();
		} catch (Exception e) {
			Logger.error(thisMethod, "exception: " + e.toString());
		}

		if (0 == rc) {
			Logger.info(thisMethod, "SUCCESS");
		} else {
			Logger.error(thisMethod, "rc = " + rc);
		}

		return rc;
	}
	
	/**
	 * Emit a summary of the test: either that all systems tested
	 * successfully, or how many systems failed.
	 *
	 */
	public void emitTestSummary(int failureCount) {
		System.out.println();
		System.out.println(Messages.MDC_summary);
		if (0 == failureCount) {
			System.out.println(Messages.MDC_all_successful);
		} else {
			String emitee = null;
			if (1 == failureCount) {
				emitee = Messages.sprintf(Messages.MDC_test_failure, new Integer(failureCount).toString()); 
			} else {
				emitee = Messages.sprintf(Messages.MDC_test_failures, new Integer(failureCount).toString()); 
			}
			System.out.println(emitee);
		}
	}
	
	/**
	 * Chooses stderr if it exists and is non-empty, otherwise stdout under the same test,
	 * otherwise the log file, and returns a message naming that path.
	 */
	public String setFailureCauseMessage(File stderr, File stdout) {
		String referenceFile;
		if (stderr.exists() && (0 != stderr.length())) {
			referenceFile = stderr.getAbsolutePath();
		} else if (stdout.exists() && (0 != stdout.length())) {
			referenceFile = stdout.getAbsolutePath();
		} else {
			referenceFile = Logger.logFileName;
		}
		return Messages.sprintf(Messages.MDC_COLLECTION_FAILURE_SEE_FILE, referenceFile);
	}

	/**
	 * Set the member variable targetModelObjects
	 *
	 * @param modelTargets Collection<ESXiTarget>
	 */
	public void setTargetModelObjects(Collection<ESXiTarget> modelTargets) {
		targetModelObjects = modelTargets;
	}

	/**
	 * Fetches the first file in remoteDirectory whose name matches p into the local DSA collection
	 * directory, then deletes it on the remote side. The I/O exceptions are rethrown to the
	 * caller, and isDsaReportRetrieved stays false unless the download completes.
	 */
	protected void retrieveWindowsDSAFile(BaseProtocol wp, String remoteDirectory,Pattern p) throws FileNotFoundException, ConnectException, IOException {
		Thread ddd = new DotDotDotThread();
		try {
			FileInfo[] fi = wp.listFiles(remoteDirectory);
			isDsaReportRetrieved = false;
			for (int i = 0; i < fi.length; i++) {
				Matcher m = p.matcher(fi[i].getFilename());
				
				if (m.find()) {
					System.out.println(ResourceManager.getString("systemx.dsa.rpt") + " " + fi[i].getFilename());
					Logger.info(thisComponent, "Retrieving report file: " + fi[i].getFilename());
					try {
						// The break after the first match means this thread is started at most
						// once, since a Thread cannot be started twice.
						ddd.start();
						// Set before the download so that cleanResources can locate and delete a
						// partial local copy if getFile fails.
						dsaReportFileName = remoteDirectory + "/" + fi[i].getFilename(); 
						wp.getFile(dsaReportFileName, "/opt/ibm/mdc/collection/dsa/" + fi[i].getFilename());
						isDsaReportRetrieved = true;
						
						// Remove the report from the remote machine
						String removeCmd = "cmd /c rm /q " + dsaReportFileName;
						wp.run(removeCmd);
					} finally {
						ddd.interrupt();
					}
					System.out.println();
					break;
				}
			}
		} catch (FileNotFoundException e) {
			throw e;
		} catch (ConnectException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} 
	}

	/**
	 * Linux counterpart of retrieveWindowsDSAFile, with the same first-match rule and the same
	 * ordering of the name and flag updates.
	 */
	protected void retrieveLinuxDSAFile(UNIXProtocol ssh, String remoteDirectory, Pattern p) throws FileNotFoundException, ConnectException, IOException {
		Thread ddd = new DotDotDotThread();

		try {
			FileInfo[] fi = ssh.listFiles(remoteDirectory);
			isDsaReportRetrieved = false;
			for (int i = 0; i < fi.length; i++) {
				Matcher m = p.matcher(fi[i].getFilename());
				if (m.find()) {
					System.out.println(ResourceManager.getString("systemx.dsa.rpt") + " " + fi[i].getFilename());
					Logger.info(thisComponent, "Retrieving report file: " + fi[i].getFilename());
					try {
						ddd.start();
						dsaReportFileName = remoteDirectory + "/" + fi[i].getFilename(); 
						ssh.getFile(dsaReportFileName, "/opt/ibm/mdc/collection/dsa/" + fi[i].getFilename());
						isDsaReportRetrieved = true;
						// Remove the report from the remote machine
						String removeCmd = "/bin/sh -c 'rm -rf " + dsaReportFileName + "'";
						ssh.run(removeCmd);
					} finally {
						ddd.interrupt();
					}
					System.out.println();
					break;
				}
			}
		} catch (FileNotFoundException e) {
			throw e;
		} catch (ConnectException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} 
	}

}
