/*
 * Stand-in for the remote-access library's character-set kinds of a host (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

public enum CharsetType {
    FILE, CONSOLE
}
