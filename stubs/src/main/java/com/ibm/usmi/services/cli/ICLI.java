/*
 * Stand-in for the management server's command-line extension marker: a class the host's command
 * line hands its commands to (the host program cannot be had).
 */
package com.ibm.usmi.services.cli;

public interface ICLI {
}
