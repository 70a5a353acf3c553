/*
 * Stand-in for the management server's listener on an access request (the host program cannot be
 * had); no member is called.
 */
package com.ibm.usmi.services;

public interface IActionListener {
}
