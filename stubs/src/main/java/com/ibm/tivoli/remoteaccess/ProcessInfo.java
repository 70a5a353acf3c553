/*
 * Stand-in for the remote-access library's process entry of a host (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

public class ProcessInfo {

    private final int pid;
    private final String command;

    public ProcessInfo(int pid, String command) {
        this.pid = pid;
        this.command = command;
    }

    public int getPid() {
        return pid;
    }

    public String getCommand() {
        return command;
    }
}
