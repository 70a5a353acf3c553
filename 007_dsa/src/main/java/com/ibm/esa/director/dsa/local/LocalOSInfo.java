package com.ibm.esa.director.dsa.local;

import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.OSResourceType;

import java.io.File;

/**
 * This class allows the caller to get certain system properties and information
 * about the operating system of the local system
 *
 */
public class LocalOSInfo extends OSInfo {
	private String osName;
	public LocalOSInfo() {
		super();
		// Upper-cased once here, so every check below must use an upper-case literal.
		osName = System.getProperty("os.name").toUpperCase();
	}
	@Override
	public boolean isWindows() {
		return osName.indexOf("WINDOWS") != -1;
	}
	@Override
	public boolean isLinux() {
		return osName.indexOf("LINUX") != -1;
	}
	// For now define UNIX as anything other than windows
	@Override
	public boolean isUNIX() {
		return !isWindows();
	}
	@Override
	public OSResourceType getOSResourceType() {
		// Order matters: each specific Windows version is tested before the bare "WINDOWS" test,
		// which would match them all.
		if (osName.indexOf("WINDOWS 2000") != -1) {
			return OSResourceType.MicrosoftWindows2000;
		} else if (osName.indexOf("WINDOWS 2003") != -1 || osName.indexOf("WINDOWS SERVER 2003") != -1) {
			return OSResourceType.MicrosoftWindows2003;
		} else if (osName.indexOf("WINDOWS 2008") != -1 || osName.indexOf("WINDOWS SERVER 2008") != -1) {
			return OSResourceType.MicrosoftWindows2008;
		} else if (osName.indexOf("WINDOWS XP") != -1) {
			return OSResourceType.MicrosoftWindowsXP;
		} else if (osName.indexOf("WINDOWS NT") != -1) {
			return OSResourceType.MicrosoftWindowsNT;
		} else if (osName.indexOf("WINDOWS VISTA") != -1) {
			return OSResourceType.MicrosoftWindowsVista;
		} else if (osName.indexOf("WINDOWS") != -1) {
			return OSResourceType.MicrosoftWindows;
		} else if (osName.indexOf("SOLARIS") != -1) {
			return OSResourceType.SunSolaris;
		} else if (osName.indexOf("AIX") != -1) {
			return OSResourceType.IBMAIX;
		} else if (osName.indexOf("HP-UX") != -1 || osName.indexOf("HP UX") != -1) {
			return OSResourceType.HPUX;
		} else if (osName.indexOf("OS/400") != -1) {
			return OSResourceType.OS400;
		} else if (osName.indexOf("Z/OS") != -1) {
			return OSResourceType.zOS;
		} else if (osName.indexOf("LINUX") != -1) {
			// The Linux flavour comes from release files: SuSE is checked first, then Red Hat, and
			// neither one gives OtherLinux.
			if (fileExists("/etc/SuSE-release"))
				return OSResourceType.SUSELinux;
			else if (fileExists("/etc/redhat-release"))
				return OSResourceType.RedHatLinux;
			else
				return OSResourceType.OtherLinux;
		} else {
			return OSResourceType.Unknown;
		}
	}

	@Override
	public String getFreeformOSName() {
		return osName + " " + System.getProperty("os.version");
	}

	@Override
	public String toString() {
		return getFreeformOSName();
	}

	@Override
	public boolean is64Bit() {
		String osArch = System.getProperty("os.arch").toLowerCase().trim();
		// For example "amd64", "x86_64" and "ppc64" end in "64", while "x86" and "i386" do not.
		return osArch.endsWith("64");
	}

	public boolean isAS400() {
		// always false for java
		return false;
	}

	public boolean isCYGWIN() {
		// always false for java.
		return false;
	}

	private boolean fileExists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	/**
	 * Returns the necessary suffix for a filename to be executed, or
	 * null if not required
	 *
	 * @return the suffix for an executable file on this system
	 */
	public String getExecutableExtension() {
		// The extension has no leading dot.
		return isWindows() ? "exe" : null;
	}

	/**
	 * Get the System's line separator character string
	 *
	 * @return the character string that separates lines
	 */
	public String getLineSeparator() {
		return System.getProperty("line.separator");
	}

	/***
	 * Returns the system's delimiter used to separate the paths in
	 * a path listing such as ib the PATH env.
	 * For UNIX this is ":", for Windows it is ";"
	 * @return char    ; or : depending on the system
	 */
	public char getPathSeparator() {
		return isWindows() ? ';' : ':';
	}

	/***
	 * Returns the system's delimiter used to separate directories and files.
	 * @return char    / or \ depending on the system
	 */
	public char getSeparator() {
		return isWindows() ? '\\' : '/';
	}
}
