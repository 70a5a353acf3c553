/*
 * Describes a target system's operating system and processor, either from values given up front or
 * from properties of a managed endpoint, probing the endpoint over a remote session when those are
 * missing. The first two constructors fix the resource type and processor family. The endpoint
 * constructor stores a numeric OS type code instead, which the switch tables map to names and
 * platform flags. Several getters fill lazy caches (arch, is64bit and osResourceType), so results,
 * and which branch later methods take, depend on which calls happened first.
 */
package com.ibm.esa.director.dsa.util;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.OSResourceType;
import com.ibm.tivoli.remoteaccess.ProcessorArchEnum;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.usmi.client.remotesession.IRemoteSession;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.Locale;

/**
 * Implementation of OSInfo. Wraps IManageableEndpoint OS properties.
 */
public class EndpointOSInfo extends OSInfo {
	/**
	 * Given directly by a constructor; when null, getProcessorFamily derives the family from
	 * getArch.
	 */
	private ProcessorArchEnum procArch;
	private OSResourceType osResourceType;
	/**
	 * Boxed so that null means not yet known; the first two constructors set it, otherwise is64Bit
	 * fills it from the architecture string.
	 */
	private Boolean is64bit;
	/**
	 * Numeric OS code read from the endpoint's OSType property; it is consulted only while
	 * osResourceType is null.
	 */
	private int osType;
	private String osVersion;
	private IRemoteSession remoteSession;
	private IManageableEndpoint endpoint;
	
	/**
	 * Defaults to 32-bit; because is64bit is preset, is64Bit never calls getArch for such objects.
	 */
	public EndpointOSInfo(OSResourceType osResourceType, ProcessorArchEnum procArch) {		
		this(osResourceType, procArch, false);
	}

	public EndpointOSInfo(OSResourceType osResourceType, ProcessorArchEnum procArch, boolean _is64bit) {		
		this.osResourceType = osResourceType;
		this.procArch = procArch;
		is64bit = new Boolean(_is64bit);
	}
		
	public EndpointOSInfo(IManageableEndpoint endpoint, IRemoteSession remoteSession) {
		this.remoteSession = remoteSession;
		this.endpoint = endpoint;
		// A missing property comes back as an empty string, whose parse fails, so osType falls
		// back to 1.
		Object osTypeStr = safeGet("OSType", endpoint);
		try {
			osType = Integer.parseInt(osTypeStr.toString());
		}
		catch (Exception ex) {
			osType = 1; // eq to "Unknown"
		}
		// A missing OSVersion yields an empty string, so getFreeformOSName then ends with a
		// trailing space, e.g. "Unknown ".
		osVersion = (String)safeGet("OSVersion", endpoint);
	}

	/**
	 * Returns the property's value object, or an empty string when the key is empty or the
	 * endpoint lacks the property; callers test for emptiness rather than null.
	 */
	private Object safeGet(String key, IManageableEndpoint endpoint) {
		if (key != null && key.length() > 0) {
			Property prop = endpoint.getProperty(key, Locale.getDefault());
			if (prop != null) {
				return prop.getValueObject();
			}
		}
		
		// return empty string so that caller knows to use a different key
		// or use a default value since the property was not found.
		return "";
	}

	/**
	 * Codes outside 0 to 77 fall to the default and read as Unknown, the same as code 1.
	 */
	private String getOsName() {
		switch (osType) {
		case 0:
			return "Other";
		case 1:
			return "Unknown";
		case 2:
			return "MACOS";
		case 3:
			return "ATTUNIX";
		case 4:
			return "DGUX";
		case 5:
			return "DECNT";
		case 6:
			return "Tru64 UNIX";
		case 7:
			return "OpenVMS";
		case 8:
			return "HPUX";
		case 9:
			return "AIX";
		case 10:
			return "MVS";
		case 11:
			return "OS400";
		case 12:
			return "OS/2";
		case 13:
			return "JavaVM";
		case 14:
			return "MSDOS";
		case 15:
			return "WIN3x";
		case 16:
			return "WIN95";
		case 17:
			return "WIN98";
		case 18:
			return "WINNT";
		case 19:
			return "WINCE";
		case 20:
			return "NCR3000";
		case 21:
			return "NetWare";
		case 22:
			return "OSF";
		case 23:
			return "DC/OS";
		case 24:
			return "Reliant UNIX";
		case 25:
			return "SCO UnixWare";
		case 26:
			return "SCO OpenServer";
		case 27:
			return "Sequent";
		case 28:
			return "IRIX";
		case 29:
			return "Solaris";
		case 30:
			return "SunOS";
		case 31:
			return "U6000";
		case 32:
			return "ASERIES";
		case 33:
			return "HP NonStop OS";
		case 34:
			return "HP NonStop OSS";
		case 35:
			return "BS2000";
		case 36:
			return "LINUX";
		case 37:
			return "Lynx";
		case 38:
			return "XENIX";
		case 39:
			return "VM";
		case 40:
			return "Interactive UNIX";
		case 41:
			return "BSDUNIX";
		case 42:
			return "FreeBSD";
		case 43:
			return "NetBSD";
		case 44:
			return "GNU Hurd";
		case 45:
			return "OS9";
		case 46:
			return "MACH Kernel";
		case 47:
			return "Inferno";
		case 48:
			return "QNX";
		case 49:
			return "EPOC";
		case 50:
			return "IxWorks";
		case 51:
			return "VxWorks";
		case 52:
			return "MiNT";
		case 53:
			return "BeOS";
		case 54:
			return "HP MPE";
		case 55:
			return "NextStep";
		case 56:
			return "PalmPilot";
		case 57:
			return "Rhapsody";
		case 58:
			return "Windows 2000";
		case 59:
			return "Dedicated";
		case 60:
			return "OS/390";
		case 61:
			return "VSE";
		case 62:
			return "TPF";
		case 63:
			return "Windows (R) Me";
		case 64:
			return "Caldera Open UNIX";
		case 65:
			return "OpenBSD";
		case 66:
			return "Not Applicable";
		case 67:
			return "Windows XP";
		case 68:
			return "z/OS";
		case 69:
			return "Microsoft Windows Server 2003";
		case 70:
			return "Microsoft Windows Server 2003 64-Bit";
		case 71:
			return "Windows XP 64-Bit";
		case 72:
			return "Windows XP Embedded";
		case 73:
			return "Windows Vista";
		case 74:
			return "Windows Vista 64-Bit";
		case 75:
			return "Windows Embedded for Point of Service";
		case 76:
			return "Microsoft Windows Server 2008";
		case 77:
			return "Microsoft Windows Server 2008 64-Bit";
		default:
			return "Unknown";
		}
	}
	
	@Override
	public boolean isWindows() {
		// Once osResourceType is set, by a constructor or by a first getOSResourceType call, the
		// answer comes from its text and osType is ignored.
		if (osResourceType != null) {
			return osResourceType.toString().toLowerCase().indexOf("windows") != -1;
		}
		// Each listed code is one that getOsName labels as a WIN or Windows variant.
		switch (osType) {
		case 15:
			return true;
		case 16:
			return true;
		case 17:
			return true;
		case 18:
			return true;
		case 19:
			return true;
		case 58:
			return true;
		case 63:
			return true;
		case 67:
			return true;
		case 69:
			return true;
		case 70:
			return true;
		case 71:
			return true;
		case 72:
			return true;
		case 73:
			return true;
		case 74:
			return true;
		case 75:
			return true;
		case 76:
			return true;
		case 77:
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean isLinux() {
		if (osResourceType != null) {
			return osResourceType.toString().toLowerCase().indexOf("linux") != -1;
		}		
		// Code 36 is the one getOsName labels LINUX.
		return osType == 36;
	}

	@Override
	public boolean isUNIX() {
		// Anything not Windows counts as UNIX, including unknown codes such as 1.
		return !isWindows();
	}

	public boolean isAS400() {
		if (osResourceType != null) {
			return osResourceType.toString().equals(OSResourceType.OS400.toString());
		}
		// Code 11 is the one getOsName labels OS400.
		return osType == 11;
	}
	
	/**
	 * Derives the type from osType on the first call and stores it in osResourceType. Later calls
	 * return the cached value, and isWindows, isLinux, isAS400 and getFreeformOSName switch to
	 * their resource-type branch. Example: osType 70 gives MicrosoftWindows2003; osType 16 matches
	 * no specific branch, but isWindows is true for it, giving MicrosoftWindows.
	 */
	@Override
	public OSResourceType getOSResourceType() {
		if(osResourceType != null) {
			return osResourceType;
		}
		
		if (osType == 58){ //Microsoft Windows 2000
			osResourceType = OSResourceType.MicrosoftWindows2000;
		}else if(osType == 69 || osType == 70){ //Microsoft Windows 2003 32-bit,64-bit
			osResourceType = OSResourceType.MicrosoftWindows2003;
		}else if(osType == 67){ //Microsoft XP
			osResourceType = OSResourceType.MicrosoftWindowsXP;
		}else if (osType == 18){ // Microsoft NT
			osResourceType = OSResourceType.MicrosoftWindowsNT;
		}else if(osType == 73 || osType == 74){ // Microsoft Windows Vista 32-bit,64-bit
			osResourceType = OSResourceType.MicrosoftWindowsVista;
		}else if(osType == 29){
			osResourceType = OSResourceType.SunSolaris;			
		}else if (osType == 9){ //IBM AIX
			osResourceType = OSResourceType.IBMAIX;
		}else if (osType == 8){ // HP-UX
			osResourceType = OSResourceType.HPUX;			
		}else if (osType == 11){ // AS/400
			osResourceType = OSResourceType.OS400;			
		}else if (osType == 68){ // z/OS
			osResourceType = OSResourceType.zOS;			
		}else if (osType == 36){ // Linux
			// Linux distributions are told apart by probing release files on the remote system; a
			// failed probe counts as absent, so the result can be OtherLinux.
			if (fileExists("/etc/SuSE-release")){
				osResourceType = OSResourceType.SUSELinux;															
			}else if (fileExists("/etc/redhat-release")){
				osResourceType = OSResourceType.RedHatLinux;
			} else
				osResourceType = OSResourceType.OtherLinux;			
		}else if (isWindows()) {
			osResourceType = OSResourceType.MicrosoftWindows;							
		} else {
			osResourceType = OSResourceType.Unknown;	
		}
				
		return osResourceType;
	}

	@Override
	public String getFreeformOSName() {
		// After getOSResourceType has run, the name changes from the getOsName form, e.g. "LINUX"
		// plus the version, to the resource type's text.
		if(osResourceType != null) {
			return osResourceType.toString();
		}
		return getOsName() + " " + osVersion;
	}

	@Override
	public String toString() {
		return getFreeformOSName();
	}

	/**
	 * Any exception from the remote session is logged and reported as the file not existing.
	 */
	private boolean fileExists(String fileName){
		try {
			return remoteSession.exists(fileName);
		}catch(Exception e){
			LogService.logError("Cannot determine existence of file " + fileName);
			return false;
		}
	}
	
	/**
	 * Non-Windows systems get null, not an empty string.
	 */
	public String getExecutableExtension() {
		return isWindows() ? "exe" : null;
	}
	
    public String getLineSeparator(){
       return isWindows() ? "\r\n" : "\n";
    }
	
    public char getPathSeparator(){
        return (isWindows() ? ';' : ':');
    }
    
    public char getSeparator(){
        return (isWindows() ? '\\' : '/');
    }
    public boolean isCYGWIN(){
        return false;
    }
    
    /**
     * Cached architecture string; it stays null when no source yields a value, so each getArch
     * call retries the lookup.
     */
    private String arch = null;
    
	public String getArch() {
		if (arch == null) {
			Object archType = safeGet("Architecture", endpoint);
			// The Architecture property wins; Family is tried only when Architecture is missing or
			// empty.
			if (archType != null && archType.toString().length() > 0) {
				arch = archType.toString();
			}
			else {
				archType = safeGet("Family", endpoint);
				if (archType != null && archType.toString().length() > 0) {
					// set it temporarily to Family type
					arch = archType.toString();
				}
			}
			// Only when both properties are empty is the remote system asked: the
			// PROCESSOR_ARCHITECTURE environment variable on Windows, otherwise the output of
			// uname -m.
			if (arch == null) {
				try {
					// now get real system architecture
					if (isWindows()) {
						arch = remoteSession.getEnvValue("PROCESSOR_ARCHITECTURE");
					}
					else {
						ProgramOutput po = remoteSession.run("/bin/uname -m");
						// Example output: x86_64 or i686 or ia64
						arch = po.getStdout();
					}
					// Only the probed value is lowercased and trimmed; property values are kept as
					// read. Any failure, including a null probe result, is logged and leaves arch
					// null.
					arch = arch.toLowerCase().trim();
				}
				catch (Exception ex) {
					LogService.logError("cannot determine system architecture: " + ex);
				}
			}	
		}
		return arch;
	}

	/**
	 * Returns true if endpoint is 64-bit enabled, false otherwise.
	 * @return true if this endpoint is 64-bit, false otherwise
	 * @see #getProcessorFamily()
	 */
	@Override
	public boolean is64Bit() {
	    // Computed once from getArch and cached; a null architecture raises a RuntimeException
	    // instead of defaulting. Example: x86_64 and ia64 end in 64 and count as 64-bit, while
	    // i686 does not.
	    if (is64bit == null) {
		    String arch = getArch();
		    if (arch == null) {
		    	throw new RuntimeException("Cannot determine arch"); 
		    }
		    else {
		        is64bit = new Boolean(arch.endsWith("64"));
		    }
		}
	
		return is64bit;
	}

	public ProcessorArchEnum getProcessorFamily() {
		// A family given to a constructor takes priority over any architecture lookup.
		if (procArch != null) {
			return procArch;
		}
		String osArch = getArch();

		if (osArch == null) {
			return ProcessorArchEnum.unknown;
		}

		// The whole string must match, case-sensitively: x86, i386, i686, x86_64 and amd64 all do,
		// while ia64 does not and falls through to the itanium check.
		boolean isX86 = osArch.matches("(i?[x0-9]86(_64)?|amd64)");
		if (isX86) {
			return ProcessorArchEnum.x86;
		}
		if ("ia64".equalsIgnoreCase(osArch)) {
			return ProcessorArchEnum.itanium;
		}
		// Any string containing ppc, e.g. ppc64, counts as powerpc; the names below must match
		// whole, ignoring case.
		if (osArch.indexOf("ppc") != -1) {
			return ProcessorArchEnum.powerpc;
		}
		if ("sparc".equalsIgnoreCase(osArch)) {
			return ProcessorArchEnum.sparc;
		}
		if ("mips".equalsIgnoreCase(osArch)) {
			return ProcessorArchEnum.mips;
		}
		return ProcessorArchEnum.unknown;
	}
}
