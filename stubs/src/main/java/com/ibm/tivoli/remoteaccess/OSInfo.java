/*
 * Stand-in for the remote-access library's description of a host's operating system
 * (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

public abstract class OSInfo {

    public abstract boolean isWindows();

    public abstract boolean isLinux();

    public abstract boolean isUNIX();

    public abstract OSResourceType getOSResourceType();

    public abstract String getFreeformOSName();

    public abstract boolean is64Bit();

    /** The kernel or release version; empty when the protocol does not know it. */
    public String getVersionString() {
        return "";
    }

    /** The service pack level; empty when the protocol does not know it. */
    public String getServicePackLevel() {
        return "";
    }
}
