/*
 * Stand-in for the remote-access library's operating-system kinds (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

public enum OSResourceType {
    Unknown, MicrosoftWindows, MicrosoftWindowsNT, MicrosoftWindows2000, MicrosoftWindowsXP,
    MicrosoftWindows2003, MicrosoftWindowsVista, MicrosoftWindows2008, IBMAIX, HPUX, SunSolaris,
    OS400, zOS, RedHatLinux, SUSELinux, OtherLinux
}
