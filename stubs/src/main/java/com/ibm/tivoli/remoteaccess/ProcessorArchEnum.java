/*
 * Stand-in for the remote-access library's processor families (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

public enum ProcessorArchEnum {
    unknown, x86, amd64, em64t, itanium, powerpc, sparc, mips
}
