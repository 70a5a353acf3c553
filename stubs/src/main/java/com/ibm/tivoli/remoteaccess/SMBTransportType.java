/*
 * Stand-in for the remote-access library's Windows file-share transports (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

public enum SMBTransportType {
    WINDOWS_NATIVE_SMB
}
