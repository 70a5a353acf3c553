/*
 * Chooses which DSA executable to run on a remote machine, based on the OS type and processor
 * family the session reports. Windows targets go straight to the latest Windows executable. RedHat
 * and SUSE targets first pass an architecture check, then run `uname -m` and `cat` of the release
 * file over the session to build a LinuxDistributionInfo. Its name, major version and 64-bit flag
 * then select the Linux executable. Unsupported platforms and missing executables end in an
 * EEDataCollectionException, mostly marked non-recoverable, and all lookups go through the started
 * Activator's shared instance.
 */
package com.ibm.esa.director.dsa;

import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.OSResourceType;
import com.ibm.tivoli.remoteaccess.ProcessorArchEnum;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.usmi.client.remotesession.IRemoteSession;

import java.io.File;
import java.io.IOException;

public class DsaExecutableSelector {

	/**
	 * Compared against the trimmed output of `uname -m`; any other output, including null from a
	 * failed command, counts as 32-bit.
	 */
	private static final String x86_64 = "x86_64";
	/**
	 * These prefixes are joined with the major version to form the name passed to the executable
	 * finder, e.g. "rhel" + 5 gives "rhel5".
	 */
	private static final String RHEL = "rhel";
	private static final String SLES = "sles";
	private static final String NLD  = "nld";
	private static final String WINDOWS = "WINDOWS";
	/**
	 * Passed unchanged to IRemoteSession.run for every remote command issued here.
	 */
	private static final int CMD_TIMEOUT = 10000;
	private static final String UNKNOWN = "Unknown";

	
	private static final String HARDWARE_ARCH_CMD = "/bin/uname -m";
	/**
	 * Matched case-insensitively as a prefix of the first line of the release file, so trailing
	 * release details do not matter.
	 */
	private static final String RHEL_ID_STRING    = "Red Hat Enterprise Linux";
	private static final String SLES_ID_STRING    = "SUSE LINUX Enterprise Server";
	private static final String NLD_ID_STRING    = "Novell Linux Desktop";
	private static final String SUSE_RELEASE_FILE_CMD = "cat /etc/SuSE-release";
	private static final String REDHAT_RELEASE_FILE_CMD = "cat /etc/redhat-release";
	

	/**
	 * Get the Data Collector for the specified remote session
	 * 
	 * @throws EEDataCollectionException
	 * @throws IOException 
	 */
	
	public static final File getCollector(IRemoteSession session) throws EEDataCollectionException, IOException {
		OSInfo osInfo = session.getOS();
		OSResourceType type = osInfo.getOSResourceType();
		ProcessorArchEnum arch = session.getProcessorFamily();
		
		// Windows is tested first, by a substring match on the upper-cased OSResourceType name.
		if (isSupportedWindows(type)){
			return Activator.getDefault().getLatestWindowsExecutable();
				
		} else if (isSupportedLinuxOS(type)) {
			// The architecture is checked before any remote command runs, so an unsupported CPU
			// fails without touching the target.
			if (!isSupportedLinuxArch(arch)){
				LogService.logWarning("Unsupported HW architecture: " + arch);
				EEDataCollectionException eedException = new EEDataCollectionException("Unsupported DSA platform: " + arch);
				eedException.setRecoverable(false);
				throw eedException;
			}
			
			LinuxDistributionInfo linuxInfo = null;
			// Types are compared by their toString values rather than by identity.
			if (compareAsStrings(OSResourceType.RedHatLinux, type)){
				linuxInfo = getRedHatDistributionInfo(session);
				return getRedHatDsa(linuxInfo);
				
			} else  if (compareAsStrings(OSResourceType.SUSELinux, type)){
				linuxInfo = getSuSeDistributionInfo(session);
				return getSuSEDsa(linuxInfo);
			
			} else {
				throw new IllegalArgumentException("Unsupported Linux distribution " + osInfo + " " + type);
			}
			
		} else {
			String message = "Unsupported OS " + type + " (" + osInfo.getFreeformOSName() + ")";
			EEDataCollectionException eedException = new EEDataCollectionException(message);
			eedException.setRecoverable(false);
			throw eedException;
		}

	}

	
	private static final boolean isSupportedWindows(OSResourceType type) {
		return type != null ? type.toString().toUpperCase().indexOf(WINDOWS) != -1 : false;
	}
	
	private static final boolean isSupportedLinuxOS(OSResourceType type) {
		return compareAsStrings(OSResourceType.RedHatLinux, type) || 
			   compareAsStrings(OSResourceType.SUSELinux, type);
	}
	
	private static final boolean isSupportedLinuxArch(ProcessorArchEnum arch) {
		return compareAsStrings(ProcessorArchEnum.amd64, arch) || 
				compareAsStrings(ProcessorArchEnum.itanium, arch) || 
				compareAsStrings(ProcessorArchEnum.x86, arch) || 
				compareAsStrings(ProcessorArchEnum.em64t, arch);
	}
	
	private static final boolean compareAsStrings(Object obj1, Object obj2) {
		// A null second argument yields false; the first argument is always one of the constants
		// above, so it is never null here.
		return obj2 != null && obj1.toString().equals(obj2.toString());
	}
	
	
	public static final boolean is64bitSystemXLinux(IRemoteSession session) {
		// A failed `uname -m` returns null from getCmdOutput, which makes this false.
		String unameM = getUnixArch(session);
		return x86_64.equals(unameM);
	}
	
	private static final File getRedHatDsa(LinuxDistributionInfo linuxInfo) throws EEDataCollectionException, IOException {
		String distName = linuxInfo.getName();
		int rev = linuxInfo.getMajorVersion();
		boolean x64bit = linuxInfo.isX64bit();
		LogService.logInfo("Linux OS " + distName + " " + rev + " " + (x64bit ? "64bit" : "32bit")  );
		
		boolean isRHEL = isRHEL(distName);
		
		// Only a first line starting with "Red Hat Enterprise Linux" is accepted; any other RedHat
		// variant, or "Unknown" after a detection error, is rejected as non-recoverable.
		if (!isRHEL){
			EEDataCollectionException ex = new EEDataCollectionException("Unsupported Linux version " + distName);
			ex.setRecoverable(false);
			throw ex;
		}
		
		EEDataCollectionException ex = null;
		File rhelDSA = null;
		
		// -1 is the default that getRedHatDistributionInfo leaves when detection fails; unlike the
		// other failures here, setRecoverable is not called on this exception.
		if (rev == -1) {
			throw new EEDataCollectionException("Eror detecting Linux revision for " + distName);
		} 
		
		// For example, major version 5 on a 64-bit host asks the finder for ("rhel5", true); a
		// null result means no matching file was found.
		rhelDSA = Activator.getDefault().getLatestLinuxExecutable(RHEL + rev, x64bit);
				
		if (rhelDSA != null){
			return rhelDSA;
			
		} else {
			ex = new EEDataCollectionException("No DSA executable found for " + distName + " Revision " + rev);
			ex.setRecoverable(false);
			throw ex;
		}
		
	}
	

	private static final File getSuSEDsa(LinuxDistributionInfo linuxInfo) throws EEDataCollectionException, IOException {
		String suseName = linuxInfo.getName();
		int rev = linuxInfo.getMajorVersion();
		boolean x64bit = linuxInfo.isX64bit();
		LogService.logInfo("Linux OS: " + suseName + " " + rev + " " + (x64bit ? "64bit" : "32bit"));
		
		boolean isSLES = isSLES(suseName);
		boolean isNLD  = isNLD(suseName);
		
		EEDataCollectionException ex = null;
		File suseDSA = null;
		
		// NLD is tested before SLES; a name matching neither leaves suseDSA null and ends in the
		// "No DSA executable found" exception below.
		if (rev == -1){
			throw new EEDataCollectionException("Eror detecting SuSE revision for " + suseName);
		
		} else if (isNLD) {
			suseDSA = Activator.getDefault().getLatestLinuxExecutable(NLD + rev, x64bit);
		
		} else if (isSLES){
			suseDSA = Activator.getDefault().getLatestLinuxExecutable(SLES + rev, x64bit);

		}
		
		if (suseDSA != null){
			return suseDSA;
			
		} else {
			ex = new EEDataCollectionException("No DSA executable found for " + suseName + " Revision " + rev);
			ex.setRecoverable(false);
			throw ex;
		}
		
	}
	
	/**
	 * Any exception is logged and the defaults are returned: name "Unknown", version -1, and
	 * whatever the 64-bit flag already held.
	 */
	private static final LinuxDistributionInfo getRedHatDistributionInfo(IRemoteSession session) {
		String releaseInfo 	= null;
		String name 		= UNKNOWN;
		int		version 	= -1;
		boolean isX64bit    = false;
		
		try {
			isX64bit = is64bitSystemXLinux(session);
			releaseInfo = getCmdOutput(REDHAT_RELEASE_FILE_CMD, session, CMD_TIMEOUT);
			name = ReleaseInfoParser.getFirstLine(releaseInfo);	
			version = ReleaseInfoParser.getMajorRedHatVersion(releaseInfo);	
		
		} catch (Exception ex){
			LogService.logError("Error detecting RedHat distribution details: " + ex + " " + releaseInfo);
		}
		
		return new LinuxDistributionInfo(name, version, isX64bit);
	}

	private static final LinuxDistributionInfo getSuSeDistributionInfo(IRemoteSession session) {
		String releaseInfo 	= null;
		String name 		= UNKNOWN;
		int		version 	= -1;
		boolean isX64bit    = false;
		
		try {
			isX64bit = is64bitSystemXLinux(session);
			releaseInfo = getCmdOutput(SUSE_RELEASE_FILE_CMD, session, CMD_TIMEOUT);
			name = ReleaseInfoParser.getFirstLine(releaseInfo);	
			// SuSE's major version comes from the VERSION property of the release file, not from
			// its first line.
			String versionStr = ReleaseInfoParser.getSuSEProperty(releaseInfo, "VERSION");
			version = ReleaseInfoParser.getMajorRelease(versionStr);	
		} catch (Exception ex){
			LogService.logError("Error detecting SuSE distribution details: " + ex + " " + releaseInfo);
		}
		
		return new LinuxDistributionInfo(name, version, isX64bit);
	}

	
	private static final String getUnixArch(IRemoteSession session){
		return getCmdOutput(HARDWARE_ARCH_CMD, session, CMD_TIMEOUT);
	}
	
	private static final boolean isSLES(String linuxName){
		return linuxName != null ? linuxName.toUpperCase().startsWith(SLES_ID_STRING.toUpperCase()) : false;
	}
	
	private static final boolean isNLD(String linuxName){
		return linuxName != null ? linuxName.toUpperCase().startsWith(NLD_ID_STRING.toUpperCase()) : false;
	}
	
	private static final boolean isRHEL(String linuxName){
		return linuxName != null ? linuxName.toUpperCase().startsWith(RHEL_ID_STRING.toUpperCase()) : false;
	}
	
	/**
	 * A non-zero return code is turned into an exception so that the same catch logs it along with
	 * the command and output. Every failure therefore returns null instead of throwing, and
	 * callers must allow for that.
	 */
	private static final String getCmdOutput(String cmd, IRemoteSession session, int timeout) {
		ProgramOutput po = null;
		try {
			po = session.run(cmd, timeout);
			int retCode = po.getReturnCode();
			
			if ( retCode != 0 ){
				throw new RuntimeException("Return code " + retCode);
			}
			
			// Trimming removes the trailing newline, so `uname -m` output can equal "x86_64"
			// exactly.
			return	po.getStdout().trim();
			

		} catch (Exception ex){
			LogService.logError("Error executing " + cmd + ": " + ex + " " + po);
			return null;
		}
	}

}
