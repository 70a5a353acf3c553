/*
 * Collects hardware inventory and a serial number from one target host over a remote session.
 * Substrings of the configured portable DSA file name pick Windows, Linux or VMware handling.
 * collect() opens a Windows or SSH session, clears and recreates a scratch directory on the host,
 * uploads and runs the DSA executable there, and downloads the first report whose name matches a
 * pattern into a local collection directory; on Linux and VMware it then also uploads and runs a
 * collector script and fetches its tar report. test() checks connectivity and whether the DSA file
 * suits the detected OS, distribution and architecture, and updateMTMS() only refreshes the
 * serial. The platform flags, the platform text and the report-download fields are instance state
 * shared across these steps, and cleanResources() reads the download fields to delete incomplete
 * local copies and cancel the timeout task.
 */
package com.ibm.esa.mdc.collector;

import com.ibm.esa.mdc.model.SystemXTarget;
import com.ibm.esa.mdc.utils.CollectionState;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.DisrupterTask;
import com.ibm.esa.mdc.utils.DotDotDotThread;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.RXAUtils;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.ScheduleTimer;
import com.ibm.esa.mdc.utils.TimeoutConfiguration;
import com.ibm.tivoli.remoteaccess.BaseProtocol;
import com.ibm.tivoli.remoteaccess.FileInfo;
import com.ibm.tivoli.remoteaccess.LocalUNIXProtocol;
import com.ibm.tivoli.remoteaccess.LocalWindowsProtocol;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.tivoli.remoteaccess.RemoteProcess;
import com.ibm.tivoli.remoteaccess.SMBTransportType;
import com.ibm.tivoli.remoteaccess.SSHProtocol;
import com.ibm.tivoli.remoteaccess.UNIXProtocol;
import com.ibm.tivoli.remoteaccess.WindowsProtocol;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The target field and the collect/test/updateMTMS contract come from Collector, and status
 * constants such as DEVICE_TIMED_OUT_STATUS come from IConstants.
 */
public class SystemXCollector extends Collector implements IConstants {
	private static String thisComponent = "SystemXCollector";

	protected static String SLES_RELEASE = "/etc/SuSE-release";
	protected static String RHEL_RELEASE = "/etc/redhat-release";
	protected static String remoteDirectory = "mdc_dsa";
	/**
	 * The output directory is appended directly after these flags, so the trailing space is what
	 * separates them.
	 */
	protected static String DSAflags = "-b -d ";
	/**
	 * Session timeout handed to setTimeout on every protocol. It is static, so when the
	 * constructor lowers it, the lower value holds for every later instance in the same JVM and is
	 * never raised back.
	 */
	protected static int RXA_TIMEOUT = 180000;

	/**
	 * Device timeout from TimeoutConfiguration. It is passed unchanged to ScheduleTimer.addTask,
	 * and the constructor multiplies it by 1000 to compare it with RXA_TIMEOUT.
	 */
	protected int collection_timeout = 0;
	protected String host = null;
	protected String userid = null;
	protected String pw = null;
	/**
	 * File name looked up under dsaPath; its substrings decide which platform flags are set.
	 */
	protected String portableDSA = "";
	protected String dsaPath = null;
	/**
	 * Set by retrieveDSAFile before the download starts and paired with isDsaReportRetrieved, so
	 * cleanResources can tell a started but unfinished download from a finished one.
	 */
	protected String dsaReportFileName = null;
	protected boolean isDsaReportRetrieved = false;
	/**
	 * Same pairing for the collector script report, except that linuxReportFileName holds the full
	 * local path rather than a bare file name.
	 */
	private boolean linuxReportFetchedSuccessfully = false;
	private String linuxReportFileName = null;

	// Information retrieved about system
	public boolean isWindows = false;
	/**
	 * The is* flags start from the DSA file name; detectDistro may later set isVMware, isRHEL or
	 * isSLES from what the remote host reports. Flags are only ever set to true here, never
	 * cleared.
	 */
	public boolean isLinux = false;
	public boolean isVMware = false;
	public boolean isSLES = false;
	public boolean isRHEL = false;
	/**
	 * platform is built up by test() and its helpers, and validateDSA searches it for "64",
	 * "VMware", "RHEL" and "SLES".
	 */
	public String distroVersion = null;
	public String platform = null;

	/**
	 * Each collect branch creates this task around its protocol and schedules it for
	 * collection_timeout. The catch blocks ask it whether a failure was caused by that timeout,
	 * and cleanResources cancels it.
	 */
	protected DisrupterTask deviceTimeoutDisrupter = null;
	
	/**
	 * When true, the collector script is started with PSC=true in its environment.
	 */
	public boolean psc = false;
	
	public boolean isPsc() {
		return psc;
	}

	public void setPsc(boolean psc) {
		this.psc = psc;
	}

	/**
	 * The platform flags are fixed here from the DSA name given at construction. dsa.path is read
	 * from the system properties; if it is unset, the later string concatenation builds a local
	 * path beginning with "null/".
	 */
	public SystemXCollector(SystemXTarget target) {
		this.target = target;
		this.pw = target.getPassword();
		this.host = target.getHost();
		this.userid = target.getUser();
		this.portableDSA = target.getDsaFileName();
		detectPlatformUsingDSAVersion();

		dsaPath = System.getProperty("dsa.path");

		collection_timeout = TimeoutConfiguration.getDeviceTimeout(DeviceType.SYSTEMX);
		// Example: a device timeout of 60 gives 60000, which is below 180000, so RXA_TIMEOUT
		// becomes 60000; a timeout of 300 gives 300000 and leaves it at 180000.
		int tempTimeout = collection_timeout * 1000;
		if (RXA_TIMEOUT > tempTimeout) {
			RXA_TIMEOUT = tempTimeout;
		}
	}

	/**
	 * Only the name changes; the platform flags already derived in the constructor are not
	 * recomputed here.
	 */
	public void setPortableDSA(String portableDSA) {
		this.portableDSA = portableDSA;
	}

	/**
	 * Compares the trimmed host, case-sensitively, with "localhost" and with the local host name
	 * and address from InetAddress. Any other spelling of the same machine counts as remote, and a
	 * failed local lookup returns false, so the remote protocol is used.
	 */
	protected boolean isThisHost(String host) {
		try {
			InetAddress addr = InetAddress.getLocalHost();
			if ((host.trim().equals("localhost")) || (host.trim().equals(addr.getHostName()))
					|| (host.trim().equals(addr.getHostAddress()))) {
				return true;
			} else
				return false;

		} catch (UnknownHostException e) {
			return false;
		}
	}

	/**
	 * The checks run in the order windows, rhel, sles, vmware, and the first substring found wins;
	 * a name containing both "rhel" and "vmware" is treated as RHEL. When nothing matches, it
	 * returns false with all flags unchanged, which sends collect and test into their unrecognized
	 * branch.
	 */
	public boolean detectPlatformUsingDSAVersion() {
		if (portableDSA.contains("windows")) {
			this.isWindows = true;
		} else if (portableDSA.contains("rhel")) {
			this.isLinux = true;
			this.isRHEL = true;
		} else if (portableDSA.contains("sles")) {
			this.isLinux = true;
			this.isSLES = true;
		} else if (portableDSA.contains("vmware")) {
			this.isVMware = true;
		} else
			return false;
		return true;
	}

	@Override
	public int collect() {
		String thisMethod = thisComponent + ".collect";
		int rc = 0;
		String serial = null;
		ProgramOutput po = null;
		String removeCmd = "";

		// Shared with the disrupter task, which uses it when the timeout fires.
		CollectionState collectionState = new CollectionState(host, DeviceType.SYSTEMX.getId(),
				Integer.valueOf(collection_timeout));
		// Progress thread started around long remote steps and interrupted in finally blocks. A
		// Thread can be started only once, so the Linux path makes a fresh one before its second
		// phase.
		Thread ddd = new DotDotDotThread();

		if (isWindows) {
			System.out.println("\n" + ResourceManager.getString("systemx.collecting.win") + " " + userid.trim() + "@"
					+ host.trim());
			Logger.info(thisMethod, "Collecting for Windows system: " + userid.trim() + "@" + host.trim());
			BaseProtocol protocol = null;

			// Runs without SMB credentials when the target is this machine; otherwise it uses SMB
			// with native transport.
			if (isThisHost(host)) {
				Logger.info(thisComponent, "Using LocalWindowsProtocol");
				protocol = new LocalWindowsProtocol();
			} else
				protocol = new WindowsProtocol(userid, pw.getBytes(), host, SMBTransportType.WINDOWS_NATIVE_SMB, SMBTransportType.WINDOWS_NATIVE_SMB);
			deviceTimeoutDisrupter = new DisrupterTask(protocol, collectionState);
			try {
				((WindowsProtocol) protocol).setTimeout(RXA_TIMEOUT);
				// Scheduled before beginSession, so a connect that hangs is also bounded by
				// collection_timeout.
				ScheduleTimer.addTask(deviceTimeoutDisrupter, collection_timeout);
				((WindowsProtocol) protocol).beginSession();

				try {
					ddd.start();
					// Remove remoteDirectory and contents if it is already
					// there
					removeCmd = "cmd /c rmdir /q /s \\" + remoteDirectory;
					// Deletes any earlier scratch directory first so that stale reports cannot be
					// the first pattern match in retrieveDSAFile. Its result is overwritten
					// immediately and not checked.
					po = ((WindowsProtocol) protocol).run(removeCmd);

					// Make directory within the Windows file system
					String cmd = "cmd /c mkdir \\" + remoteDirectory;
					po = ((WindowsProtocol) protocol).run(cmd);

					// The local DSA executable is dsaPath/portableDSA, copied into \mdc_dsa at the
					// root of the target drive.
					File pda = new File(dsaPath + "/" + portableDSA);
					Logger.info(thisComponent, "Copying dsa file");
					((WindowsProtocol) protocol).putFile(pda, "\\" + remoteDirectory);
					// Example: cmd /c \mdc_dsa\<name> -b -d c:\mdc_dsa writes the report into the
					// same directory that is later listed as /mdc_dsa.
					cmd = "cmd /c \\" + remoteDirectory + "\\" + pda.getName() + " " + DSAflags + "c:\\"
							+ remoteDirectory;
					Logger.info(thisComponent, "executing dsa");
					po = ((WindowsProtocol) protocol).run(cmd);

					Logger.info(thisComponent, "executing serial command");
					// The serial is read in the same session before the exit code is checked, so
					// it is stored even if DSA failed.
					serial = runWindowsSerialCommand((WindowsProtocol) protocol);
				} finally {
					// Interrupted in finally so the progress output stops even when a remote step
					// throws.
					ddd.interrupt();
				}

				// po still holds the DSA run's output, because the serial command goes through
				// exec and does not reassign po.
				if (po.getReturnCode() != 0) {
					rc = 2;
					System.out.println(po.getStderr());
					Logger.error(thisMethod, "(" + rc + ") " + po.getStderr());
				} else {
					Logger.info(thisComponent, "retrieving report");
					// The dots in ".xml.gz" are regex wildcards and find() searches anywhere in
					// the name, so the first listed file containing xml and gz separated by single
					// characters is fetched.
					retrieveDSAFile(protocol, "/" + remoteDirectory, Pattern.compile(".xml.gz"));
					// The scratch directory is removed only on success; after a failure it remains
					// until the next run deletes it at the start.
					po = ((WindowsProtocol) protocol).run(removeCmd);
				}
			} catch (ConnectException e) {
				rc = DEVICE_TIMED_OUT_STATUS;
				if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisComponent)) {
					rc = 80;
					System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
					Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
				}
			} catch (RemoteAccessAuthException e) {
				rc = 81;
				System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
				Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			} catch (FileNotFoundException e) {
				rc = 82;
				System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
				Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			} catch (IOException e) {
				rc = DEVICE_TIMED_OUT_STATUS;
				if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisComponent)) {
					rc = 83;
					System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
					Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
				}
			} catch (Exception e) {
				rc = DEVICE_TIMED_OUT_STATUS;
				if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisComponent)) {
					System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");
					rc = 84;
					Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
				}
			} finally {
				// Runs on every outcome before the session closes, deleting incomplete local
				// reports and cancelling the timer task.
				cleanResources();
				((WindowsProtocol) protocol).endSession();
			}

		} else if (isLinux || isVMware) {
			// Linux and VMware always use SSH here, even when the target is this machine, whereas
			// test() uses LocalUNIXProtocol for local Linux.
			SSHProtocol ssh = new SSHProtocol(userid, pw.getBytes(), host);
			deviceTimeoutDisrupter = new DisrupterTask(ssh, collectionState);
			if (isLinux) {
				System.out.println(ResourceManager.getString("systemx.collecting.lin") + " " + userid.trim() + "@"
						+ host.trim());
				Logger.info(thisComponent, "Collecting for Linux host: " + userid + "@" + host);
			} else if (isVMware) {
				System.out.println(ResourceManager.getString("systemx.collecting.vm") + " " + userid.trim() + "@"
						+ host.trim());
				Logger.info(thisComponent, "Collecting for VMware host: " + userid + "@" + host);
			} else {
				rc = 99;
				System.out.println(ResourceManager.getString("systemx.unsupp.config"));
				Logger.error(thisMethod, "(" + rc + ") " + "Unsupported configuration");
				return rc;
			}

			try {
				ssh.setTimeout(RXA_TIMEOUT);
				ScheduleTimer.addTask(deviceTimeoutDisrupter, collection_timeout);
				ssh.beginSession();

				// uname -m must start with "x86"; for example "aarch64" throws a RuntimeException,
				// which the generic catch turns into 94 unless a timeout is reported.
				String remotePlatform = getPlatform(ssh);
				if (!remotePlatform.startsWith("x86")) {
					throw new RuntimeException(ResourceManager.getString("systemx.error.invalid"));
				}
				try {
					ddd.start();
					// Remove remoteDirectory and its contents if it is already
					// in /tmp
					removeCmd = "/bin/sh -c 'rm -rf /tmp/" + remoteDirectory + "'";
					po = ssh.run(removeCmd);

					// Make directory within the Unix file system
					String cmd = "/bin/sh -c 'mkdir /tmp/" + remoteDirectory + "'";
					po = ssh.run(cmd);

					File pda = new File(dsaPath + "/" + portableDSA);
					Logger.info(thisComponent, "Copying dsa file");
					ssh.putFile(pda, "/tmp/" + remoteDirectory);
					// Makes the uploaded DSA file executable before it is run.
					cmd = "/bin/sh -c 'chmod -R 700 /tmp/" + remoteDirectory + "'";
					po = ssh.run(cmd);
					// Example: /bin/sh -c '/tmp/mdc_dsa/<name> -b -d /tmp/mdc_dsa'.
					cmd = "/bin/sh -c '/tmp/" + remoteDirectory + "/" + pda.getName() + " " + DSAflags + "/tmp/"
							+ remoteDirectory + "'";
					Logger.info(thisComponent, "executing dsa");
					po = ssh.run(cmd);
				} finally {
					ddd.interrupt();
				}

				// Unlike the Windows path, a failed DSA run only sets rc to 2 and collection
				// continues with the script phase. A later successful script does not reset rc.
				if (po.getReturnCode() != 0) {
					String aMessage = po.getStderr();
					System.out.println(aMessage);
					rc = 2;
					Logger.warn(thisMethod, "(" + rc + ") " + aMessage);
				} else {
					Logger.info(thisComponent, "retrieving report");
					retrieveDSAFile(ssh, "/tmp/" + remoteDirectory, Pattern.compile(".xml.gz"));
				}

				// Begin MDC script code
				ddd = new DotDotDotThread();
				try {
					ddd.start();
					// Builds the layout /tmp/mdc_dsa/{logs,tmp,system/{bin,config}} inside the DSA
					// scratch directory.
					String BASEDIR = "/tmp/" + remoteDirectory;
					String SYSTEMDIR = BASEDIR + "/system";
					String CONFIGDIR = SYSTEMDIR + "/config";
					String BINDIR = SYSTEMDIR + "/bin";
					// Create directories needed
					po = ssh.run("/bin/sh -c 'mkdir " + BASEDIR + "/logs" + "'");
					po = ssh.run("/bin/sh -c 'mkdir " + BASEDIR + "/tmp" + "'");
					po = ssh.run("/bin/sh -c 'mkdir " + SYSTEMDIR + "'");
					po = ssh.run("/bin/sh -c 'mkdir " + BINDIR + "'");
					po = ssh.run("/bin/sh -c 'mkdir " + CONFIGDIR + "'");
					// The properties file and the collector binary are copied from fixed local
					// install paths.
					ssh.putFile(new File("/opt/ibm/mdc/system/config/MSOPRO.properties"), CONFIGDIR);
					// put collector
					ssh.putFile(new File("/opt/ibm/mdc/system/bin/MDC.xLinux.collector"), BINDIR);

					// execute script
					po = ssh.run("/bin/sh -c 'cd " + CONFIGDIR + "'");
					String cmd = "/bin/sh -c 'chmod -R 700 " + BASEDIR + "'";
					// Grants execute permission so the uploaded collector can be started.
					po = ssh.run("/bin/sh -c 'chmod 777 " + BINDIR + "/MDC.xLinux.collector" + "'");
					// The trailing space separates the collector path from BASEDIR, which is
					// appended as its argument.
					cmd = BINDIR + "/MDC.xLinux.collector ";
					// Optionally run the collector in PSC mode
					if (psc) {
					// A leading NAME=value word makes the shell set that variable only for this
					// command, for example /bin/sh -c ' PSC=true
					// /tmp/mdc_dsa/system/bin/MDC.xLinux.collector /tmp/mdc_dsa'.
					cmd = " PSC=true " + cmd;
					}
					po = ssh.run("/bin/sh -c '" + cmd + BASEDIR + "'");

					// A local target is read by running the script locally; a remote one is read
					// over the open SSH session.
					if (isThisHost(host))
						serial = runLocalUnixSerialCommand();
					else {
						serial = runRemoteUnixSerialCommand(ssh);
					}
				} finally {
					if (ddd.isAlive())
						ddd.interrupt();
				}
				// po holds the collector run's output, because the serial helpers use their own
				// result variables.
				if (po.getReturnCode() != 0) {
					String aMessage = po.getStderr();
					System.out.println(aMessage);
					rc = 2;
				} else {
					// The script report is looked up in BASEDIR/tmp with the same unescaped-dot
					// find() matching, and the whole scratch tree is removed only after that
					// succeeds.
					retrieveLinuxScriptReport(ssh, "/tmp/" + remoteDirectory + "/tmp", Pattern.compile(".tar.gz"));
					po = ssh.run(removeCmd);
				}
			} catch (ConnectException e) {
				rc = DEVICE_TIMED_OUT_STATUS;
				if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisComponent)) {
					System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");
					rc = 90;
					Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
				}
			} catch (RemoteAccessAuthException e) {
				System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");
				rc = 91;
				Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			} catch (FileNotFoundException e) {
				System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");
				rc = 92;
				Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			} catch (IOException e) {
				rc = DEVICE_TIMED_OUT_STATUS;
				if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisComponent)) {
					System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");
					rc = 93;
					Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
				}
			} catch (Exception e) {
				rc = DEVICE_TIMED_OUT_STATUS;
				if (!deviceTimeoutDisrupter.checkAndHandleTimeout(thisComponent)) {
					System.out.println("\n" + RXAUtils.removeRxaCode(e.getMessage()) + "\n");
					rc = 94;
					Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
				}
			} finally {
				cleanResources();
				ssh.endSession();
			}
		} else {
			// rc stays 0 here, so an unrecognized DSA name does not show up as a failure code.
			System.out.println(ResourceManager.getString("systemx.dsa.unrecog"));
		}

		if (serial != null)
			target.setSerial(serial);

		return rc;
	}

	@Override
	public int updateMTMS() {
		String thisMethod = thisComponent + ".updateMTMS";
		int rc = -1;
		String serial = null;

		if (isWindows) {
			BaseProtocol protocol = null;

			if (isThisHost(host)) {
				protocol = new LocalWindowsProtocol();
			} else
				protocol = new WindowsProtocol(userid, pw.getBytes(), host, SMBTransportType.WINDOWS_NATIVE_SMB, SMBTransportType.WINDOWS_NATIVE_SMB);
			try {
				((WindowsProtocol) protocol).setTimeout(RXA_TIMEOUT);
				((WindowsProtocol) protocol).beginSession();

				serial = runWindowsSerialCommand((WindowsProtocol) protocol);
			} catch (Exception e) {
				Logger.error(thisMethod, e.getMessage());
			} finally {
				((WindowsProtocol) protocol).endSession();
			}
		} else if (isLinux || isVMware) {
			if (isThisHost(host)) {
				serial = runLocalUnixSerialCommand();
			} else {
				SSHProtocol ssh = new SSHProtocol(userid, pw.getBytes(), host);
				try {
					ssh.setTimeout(RXA_TIMEOUT);
					ssh.beginSession();
					// The same x86 prefix check as in collect, applied before the serial is read.
					String remotePlatform = getPlatform(ssh);
					if (!remotePlatform.startsWith("x86")) {
						throw new RuntimeException(ResourceManager.getString("systemx.error.invalid"));
					}

					serial = runRemoteUnixSerialCommand(ssh);
				} catch (Exception e) {
					Logger.error(thisMethod, e.getMessage());
				} finally {
					ssh.endSession();
				}
			}
		} else {
			Logger.error(thisMethod, "Unsupported Operating System.");
		}

		if (serial != null) {
			target.setSerial(serial);
			rc = 0;
		}

		return rc;
	}

	/**
	 * Skips two output lines (blank and header) and takes the third. Runs of whitespace become
	 * underscores, so "  AB 12  CD " yields "AB_12_CD". Returns null on a non-zero exit, a missing
	 * third line or any exception.
	 */
	private String runWindowsSerialCommand(WindowsProtocol wp) {
		RemoteProcess rp = null;
		BufferedReader br = null;
		String serial = null;
		try {
			rp = wp.exec("wmic csproduct get IdentifyingNumber", false);
			rp.waitFor();
			// No input is sent, so the process input is closed before its output is read.
			rp.getOutputStream().close();

			InputStreamReader isr = new InputStreamReader(rp.getInputStream());
			br = new BufferedReader(isr);

			br.readLine(); // first output line is blank
			br.readLine(); // it prints IdentifyingNumber;
			String line = br.readLine(); // actual serial

			if ((rp.exitValue() == 0) && (line != null))
				serial = line.trim().replaceAll("\\s+", "_");

		} catch (Exception e) {
			Logger.error(thisComponent + ".runWindowsSerialCommand", e.getMessage());
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					Logger.error(thisComponent + ".runWindowsSerialCommand", e.getMessage());
				}
			if (rp != null)
				rp.destroy();
		}
		return serial;
	}

	/**
	 * Takes the first output line of the local unix_utils.sh -s, trimmed; the exit value is not
	 * checked. Empty output makes readLine return null, and the resulting exception is logged and
	 * null is returned.
	 */
	private String runLocalUnixSerialCommand() {
		String serial = null;
		BufferedReader br = null;
		Process p = null;

		try {
			Runtime rt = Runtime.getRuntime();
			p = rt.exec("/opt/ibm/mdc/system/bin/unix_utils.sh -s");
			p.waitFor();
			p.getOutputStream().close();

			InputStreamReader isr = new InputStreamReader(p.getInputStream());
			br = new BufferedReader(isr);
			serial = br.readLine().trim();
		} catch (Exception e) {
			Logger.error(thisComponent + ".runLocalUnixSerialCommand", e.getMessage());
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					Logger.error(thisComponent + ".runLocalUnixSerialCommand", e.getMessage());
				}
			if (p != null)
				p.destroy();
		}
		return serial;
	}

	/**
	 * Example for VMware: "|----Serial Number.......ABC123" becomes "|----#......ABC123", then all
	 * dots are removed to give "|----#ABC123", and the text after # gives "ABC123". Dots inside a
	 * serial are dropped too, and the last matching line wins.
	 */
	private String runRemoteUnixSerialCommand(SSHProtocol ssh) {
		String serial = null;
		String script = null;
		RemoteProcess rp = null;
		BufferedReader br = null;

		try {
			if (isVMware) {
				script = "esxcfg-info | grep \"Serial Number\"";
				rp = ssh.exec("/bin/sh -c '" + script + "'");
				rp.waitFor();
				rp.getOutputStream().close();

				InputStreamReader isr = new InputStreamReader(rp.getInputStream());
				br = new BufferedReader(isr);

				String line;
				while ((line = br.readLine()) != null) {
					// Lines that echo the grep command itself are skipped.
					if (line.contains("grep"))
						continue;
					line = line.trim();
					line = line.replace("Serial Number.", "#").replace(".", "").replace("\n", "~").replace("\r", "~");
					int start = line.indexOf("#") + 1;
					if (start > 0) {
						int end = line.indexOf("~");
						if (end <= 0)
							serial = line.substring(start);
						else
							serial = line.substring(start, end);
						if (serial != null)
							serial = serial.trim();
					}
				}
			} else {
				// upload unix_utils to host
				ProgramOutput dirOutput = ssh.run("/bin/sh -c 'mktemp -d /tmp/mdc_utils.XXXXXX'");
				if (dirOutput.getReturnCode() != 0)
					throw new IOException(dirOutput.getStderr());
				String utilsDir = dirOutput.getStdout().trim();
				ssh.putFile(new File("/opt/ibm/mdc/system/bin/unix_utils.sh"), utilsDir);

				script = utilsDir + "/unix_utils.sh";
				ssh.run("/bin/sh -c 'chmod 700 " + script + "'");
				script += " -s";

				rp = ssh.exec("/bin/sh -c '" + script + "'");
				rp.waitFor();
				rp.getOutputStream().close();

				InputStreamReader isr = new InputStreamReader(rp.getInputStream());
				br = new BufferedReader(isr);

				serial = br.readLine();
				if (serial != null)
					serial = serial.trim();
				// The temporary directory is removed only after the serial has been read
				// successfully.
				ssh.run("/bin/sh -c 'rm -rf " + utilsDir + "'");
			}
		} catch (Exception e) {
			Logger.error(thisComponent + ".runRemoteUnixSerialCommand", e.getMessage());
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					Logger.error(thisComponent + ".runRemoteUnixSerialCommand", e.getMessage());
				}
			if (rp != null)
				rp.destroy();
		}
		return serial;
	}

	/**
	 * A failed delete is retried once after System.gc(), which may let unreachable open streams on
	 * the file be released; a second failure is ignored. The fields are not reset here.
	 */
	protected void cleanResources() {
		// Delete the local dsa report if retrieving it did not complete
		if (!this.isDsaReportRetrieved && this.dsaReportFileName != null) {
			File file = new File("/opt/ibm/mdc/collection/dsa/" + dsaReportFileName);
			if (!file.delete()) {
				System.gc();
				file.delete();
			}
		}

		// Delete the local script report if retrieving it did not complete
		if (!this.linuxReportFetchedSuccessfully && this.linuxReportFileName != null) {
			File file = new File(linuxReportFileName);
			if (!file.delete()) {
				System.gc();
				file.delete();
			}
		}

		// Remove Disrupter task from schedule queue if it is still there
		if (deviceTimeoutDisrupter != null)
			deviceTimeoutDisrupter.cancel();
		// Drops cancelled tasks from the timer queue.
		ScheduleTimer.purge();
	}

	/**
	 * Takes the first listed name that p finds. The name is recorded before getFile so
	 * cleanResources can remove a partial local copy if the transfer throws, and the flag is set
	 * only afterwards. With no match, nothing is fetched and no error is raised.
	 */
	protected void retrieveDSAFile(BaseProtocol bp, String remoteDirectory, Pattern p)
			throws FileNotFoundException, ConnectException, IOException {
		Thread ddd = new DotDotDotThread();
		try {
			FileInfo[] fi = bp.listFiles(remoteDirectory);

			for (int i = 0; i < fi.length; i++) {
				Matcher m = p.matcher(fi[i].getFilename());
				if (m.find()) {
					this.dsaReportFileName = fi[i].getFilename();
					System.out.println(ResourceManager.getString("systemx.dsa.rpt") + " " + fi[i].getFilename());
					Logger.info(thisComponent, "Retrieving report file: " + fi[i].getFilename());
					try {
						ddd.start();
						bp.getFile(remoteDirectory + "/" + fi[i].getFilename(),
								"/opt/ibm/mdc/collection/dsa/" + fi[i].getFilename());
						this.isDsaReportRetrieved = true;
						Logger.info(thisComponent, "Retrieved report file successfully");
					} finally {
						ddd.interrupt();
					}
					System.out.println();
					break;
				}
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Same flow as retrieveDSAFile, but the full local path under collection/mdc is stored for
	 * cleanResources and the retrieval flag is linuxReportFetchedSuccessfully.
	 */
	protected void retrieveLinuxScriptReport(SSHProtocol ssh, String remoteDirectory, Pattern p)
			throws FileNotFoundException, ConnectException, IOException {
		Thread ddd = new DotDotDotThread();
		try {
			FileInfo[] fi = ssh.listFiles(remoteDirectory);

			for (int i = 0; i < fi.length; i++) {
				Matcher m = p.matcher(fi[i].getFilename());
				if (m.find()) {
					System.out.println(ResourceManager.getString("systemx.linux.script.rpt") + " " + fi[i].getFilename());
					Logger.info(thisComponent, "Retrieving script report file: " + fi[i].getFilename());
					this.linuxReportFileName = "/opt/ibm/mdc/collection/mdc/" + fi[i].getFilename();
					try {
						ddd.start();
						ssh.getFile(remoteDirectory + "/" + fi[i].getFilename(),
								"/opt/ibm/mdc/collection/mdc/" + fi[i].getFilename());
						this.linuxReportFetchedSuccessfully = true;
						Logger.info(thisComponent, "Retrieved script report file successfully");
					} finally {
						ddd.interrupt();
					}
					System.out.println();
					break;
				}
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	@Override
	public int test() {
		String thisMethod = thisComponent + ".test";
		int rc = 0;
		// The spaces around the bit count are part of the platform text that is printed.
		String arch = " 32 ";

		if (isWindows) {
			System.out.println(ResourceManager.getString("systemx.testing.win") + " " + userid.trim() + "@" + host.trim());
			Logger.info(thisComponent, "Testing for remote host: " + userid.trim() + "@" + host.trim());
			BaseProtocol wp = null;
			if (isThisHost(host)) {
				wp = new LocalWindowsProtocol();
				Logger.info(thisComponent, "Using LocalWindowsProtocol");
			} else 
				wp = new WindowsProtocol(userid, pw.getBytes(), host, SMBTransportType.WINDOWS_NATIVE_SMB, SMBTransportType.WINDOWS_NATIVE_SMB);
			try {
				wp.setTimeout(RXA_TIMEOUT);
				wp.beginSession();
				OSInfo os = wp.getOS();
				// For a 64-bit OS, " 64 " goes into platform, and validateDSA later detects that
				// substring.
				if (os.is64Bit()) // check if 64-bit
					arch = " 64 ";

				platform = os.getFreeformOSName() + ResourceManager.getString("systemx.platform") + arch
						+ ResourceManager.getString("systemx.bit") + os.getServicePackLevel() + "\nVersion: "
						+ os.getVersionString();

				System.out.println(platform);
				Logger.info(thisMethod, platform);
				System.out.println(ResourceManager.getString("systemx.dsa.port") + " " + portableDSA);
				rc = validateDSA(true, portableDSA);
			} catch (RuntimeException e) {
				rc = 80;
				System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
				Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			} catch (ConnectException e) {
				rc = 81;
				System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
				Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			} catch (RemoteAccessAuthException e) {
				rc = 82;
				System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
				Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			} finally {
				wp.endSession();
			}
		} else if (isLinux || isVMware) {
			UNIXProtocol ssh = null;
			BaseProtocol protocol = null;
			// Local Linux uses LocalUNIXProtocol; VMware always uses SSH. Both are then used
			// through UNIXProtocol.
			if (isLinux) {
				if (isThisHost(host)) {
					protocol = new LocalUNIXProtocol();
					Logger.info(thisComponent, "Using LocalUNIXProtocol");
				} else {
					protocol = new SSHProtocol(userid, pw.getBytes(), host);
				}
				System.out.println(ResourceManager.getString("systemx.testing.lin") + " " + userid.trim() + "@"
						+ host.trim());
				Logger.info(thisComponent, "Testing as Linux host: " + userid + "@" + host);
			} else if (isVMware) {
				protocol = new SSHProtocol(userid, pw.getBytes(), host);
				System.out.println(ResourceManager.getString("systemx.testing.vm") + " " + userid.trim() + "@"
						+ host.trim());
				Logger.info(thisComponent, "Testing as VMware host: " + userid + "@" + host);
			} else {
				rc = 99;
				System.out.println(ResourceManager.getString("systemx.bad.config"));
				Logger.error(thisMethod, "(" + rc + ") " + "Bad Configuration");
				return rc;
			}
			try {
				((UNIXProtocol) protocol).setTimeout(RXA_TIMEOUT);
				((UNIXProtocol) protocol).beginSession();
				String remotePlatform = getPlatform((UNIXProtocol) protocol);
				if (!remotePlatform.startsWith("x86")) {
					throw new RuntimeException(ResourceManager.getString("systemx.error.invalid"));
				}
				// detectDistro must run first, because it sets platform and distroVersion;
				// detectLinuxPlatform then appends the architecture and validateDSA compares the
				// result with the file name.
				detectDistro(true, (UNIXProtocol) protocol);
				detectLinuxPlatform(true, (UNIXProtocol) protocol);
				System.out.println(ResourceManager.getString("systemx.dsa.port") + " " + portableDSA);
				rc = validateDSA(true, portableDSA);
			} catch (RuntimeException e) {
				rc = 90;
				System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
				Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			} catch (ConnectException e) {
				rc = 91;
				System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
				Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			} catch (RemoteAccessAuthException e) {
				rc = 92;
				System.out.println(RXAUtils.removeRxaCode(e.getMessage()) + "\n");
				Logger.error(thisMethod, "(" + rc + ") " + e.getMessage());
			} finally {
				((UNIXProtocol) protocol).endSession();
			}
		} else {
			rc = 99;
			System.out.println(ResourceManager.getString("systemx.dsa.unrecog"));
			Logger.error(thisMethod, "(" + rc + ") " + "Unrecognized DSA platform.");
		}

		// Any 99, whether from validateDSA or an unrecognized name, prints the extra hint.
		if (rc == 99) {
			System.out.println(ResourceManager.getString("systemx.dsa.port2"));
		}
		return rc;
	}

	/**
	 * Checks run in the order vmware -v, then the RHEL release file, then the SLES release file,
	 * and the first one that succeeds returns true. ESXi output is rejected with a
	 * RuntimeException. A release file without a matching version falls through to the next check
	 * with its distro flag already set.
	 */
	protected boolean detectDistro(boolean print, UNIXProtocol ssh) throws ConnectException {
		String thisMethod = thisComponent + ".detectDistro";
		String cmd = "/bin/sh -c 'vmware -v'";
		ProgramOutput po = ssh.run(cmd);
		if (po.getReturnCode() == 0) {
			String stdout = po.getStdout();
			if (stdout.startsWith("VMware ESXi")) {
				throw new RuntimeException(ResourceManager.getString("systemx.error.esxi"));
			}
			if (print)
				System.out.println(ResourceManager.getString("systemx.lin.distro") + " VMware");
			Logger.info(thisMethod, "Linux distro: VMware");
			isVMware = true;

			cmd = "/bin/sh -c 'uname -r'";
			po = ssh.run(cmd);
			distroVersion = po.getStdout().trim();

			if (print)
				System.out.println(ResourceManager.getString("systemx.distro.ver") + " " + distroVersion);
			Logger.info(thisMethod, "Distro version is " + distroVersion);
			platform = "VMware " + distroVersion;
			return true;
		}

		cmd = "head -n 1 " + RHEL_RELEASE;
		po = ssh.run(cmd);
		if (po.getReturnCode() == 0) {
			String stdOut = po.getStdout().trim();
			if (print)
				System.out.println(ResourceManager.getString("systemx.lin.distro") + " RHEL");
			Logger.info(thisMethod, "Linux distro: RHEL");
			isRHEL = true;

			// The group matches a single digit or dot, so "release 7.9" gives distroVersion "7",
			// and validateDSA then looks for "rhel7".
			Pattern p = Pattern.compile("([\\d.])");
			Matcher m = p.matcher(stdOut);
			if (m.find()) {
				distroVersion = m.group(1);
				if (print)
					System.out.println(ResourceManager.getString("systemx.distro.ver") + " " + distroVersion);
				Logger.info(thisComponent, "Distro version is " + distroVersion);
				this.platform = "RHEL " + distroVersion;
				return true;
			}
		}

		cmd = "head -n 1 " + SLES_RELEASE;
		po = ssh.run(cmd);
		if (po.getReturnCode() == 0) {
			String stdOut = po.getStdout().trim();

			Logger.info(thisComponent, stdOut);
			if (print)
				System.out.println(ResourceManager.getString("systemx.lin.distro") + " SLES");
			Logger.info(thisMethod, "Linux distro: SLES");
			isSLES = true;

			// The first two adjacent digits are taken, so "Server 12 (x86_64)" gives "12" because
			// it appears before "86".
			Pattern p = Pattern.compile("(\\d\\d)");
			Matcher m = p.matcher(stdOut);
			if (m.find()) {
				distroVersion = m.group(1);
				if (print)
					System.out.println(ResourceManager.getString("systemx.distro.ver") + " " + distroVersion);
				Logger.info(thisComponent, "Distro version is " + distroVersion);
				this.platform = "SLES " + distroVersion;
				return true;
			}
		}

		if (print)
			System.out.println(ResourceManager.getString("systemx.lin.distro") + " "
					+ ResourceManager.getString("systemx.unk"));
		Logger.error(thisMethod, "Linux distro: Unknown");
		return false;
	}

	/**
	 * Uses uname -i for Linux and uname -m for VMware, and appends the result to platform with no
	 * separator, so "RHEL 7" becomes "RHEL 7x86_64".
	 */
	protected void detectLinuxPlatform(boolean print, UNIXProtocol ssh) throws ConnectException {
		String thisMethod = thisComponent + ".detectPlatform";
		String cmd = "/bin/sh -c 'uname -i'";
		String arch = "";

		if (isVMware) {
			cmd = "/bin/sh -c 'uname -m'";
		}

		ProgramOutput po = ssh.run(cmd);
		arch = po.getStdout().trim();

		this.platform += arch;
		if (print) {
			System.out.println(ResourceManager.getString("systemx.platform") + " " + arch);
		}
		Logger.info(thisMethod, "Platform: " + arch);
	}

	/**
	 * Returns 0 or 99. Windows needs "windows" in the name, and the name must contain "64" exactly
	 * when platform does. VMware needs "VMware" in platform and "vmware" in the name. RHEL and
	 * SLES need "rhel" or "sles" followed by distroVersion, and then the same 64 agreement check.
	 * Example: "SLES 12x86_64" accepts a name with "sles12" and "64" and rejects one with
	 * "sles11".
	 */
	protected int validateDSA(boolean print, String portableDSA) {
		String thisMethod = thisComponent + ".validateDSA";
		boolean valid = true;
		String arch64 = "64";

		if (isWindows) {
			if (portableDSA.contains("windows")) {
				if (platform.contains(arch64)) {
					if (!portableDSA.contains(arch64)) // 64-bit should be true
						valid = false;
				} else if (portableDSA.contains(arch64)) // 64-bit should be
															// false
					valid = false;
			} else
				valid = false;
		} else if (isVMware) {
			if (!(platform.contains("VMware") && portableDSA.contains("vmware"))) { // if
																					// either
																					// one
																					// is
																					// false
				valid = false;
			}
		} else {
			if (platform.contains("RHEL")) {
				if (!portableDSA.contains("rhel" + distroVersion))
					valid = false;
			} else if (platform.contains("SLES")) {
				if (!portableDSA.contains("sles" + distroVersion))
					valid = false;
			}

			// Check for right architecture
			if (valid) {
				if (platform.contains(arch64)) {
					if (!(portableDSA.contains(arch64))) // 64-bit should be true
						valid = false;
				} else if ((portableDSA.contains(arch64))) // 64-bit should be false
					valid = false;
			}
		}

		if (!valid) {
			if (print) {
				System.out.println(ResourceManager.getString("systemx.dsa.compat.check.failed"));
			}
			Logger.info(thisMethod, "DSA " + portableDSA + ", is not compatible with platform " + platform + ".");
			return 99;
		} else {
			if (print) {
				System.out.println(ResourceManager.getString("systemx.dsa.compat.check.ok"));
			}
			Logger.info(thisMethod, "DSA " + portableDSA + ", is compatible with platform " + platform + ".");
			return 0;
		}
	}

	/**
	 * Runs uname -m without a shell wrapper and returns it trimmed; "x86_64" passes the callers'
	 * x86 prefix check, "i686" does not.
	 */
	private String getPlatform(UNIXProtocol ssh) throws ConnectException {
		String cmd = "uname -m";
		ProgramOutput po = ssh.run(cmd);
		String remotePlatform = po.getStdout().trim();
		Logger.info(thisComponent, "getPlatform: " + remotePlatform);
		return remotePlatform;
	}
}
