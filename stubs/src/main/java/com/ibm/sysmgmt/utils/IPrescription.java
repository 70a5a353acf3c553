/*
 * Stand-in for the management server's suggested action of a message (the host program cannot be
 * had); no member is called.
 */
package com.ibm.sysmgmt.utils;

public interface IPrescription {
}
