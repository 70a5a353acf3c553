/*
 * Stand-in for the remote-access library's command result (vendor library, not served):
 * return code, captured stdout/stderr and whether the command ran out of time.
 */
package com.ibm.tivoli.remoteaccess;

import java.nio.charset.Charset;

/**
 * Holds a command's return code, stdout and stderr bytes and time-out flag; null output becomes
 * empty, text uses the default charset.
 */
public class ProgramOutput {

    protected int returnCode;
    protected byte[] stdout = new byte[0];
    protected byte[] stderr = new byte[0];
    protected boolean timeoutExpired;

    protected ProgramOutput() {
    }

    public ProgramOutput(int returnCode, byte[] stdout, byte[] stderr, boolean timeoutExpired) {
        this.returnCode = returnCode;
        this.stdout = stdout == null ? new byte[0] : stdout;
        this.stderr = stderr == null ? new byte[0] : stderr;
        this.timeoutExpired = timeoutExpired;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getStdout() {
        return new String(stdout, Charset.defaultCharset());
    }

    public String getStderr() {
        return new String(stderr, Charset.defaultCharset());
    }

    public byte[] getStdoutBytes() {
        return stdout;
    }

    public byte[] getStderrBytes() {
        return stderr;
    }

    public boolean isTimeoutExpired() {
        return timeoutExpired;
    }

    @Override
    public String toString() {
        return "rc=" + getReturnCode() + " stdout=" + getStdout() + " stderr=" + getStderr();
    }
}
