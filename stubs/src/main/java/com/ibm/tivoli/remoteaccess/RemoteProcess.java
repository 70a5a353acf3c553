/*
 * Stand-in for the remote-access library's handle on a command running on a host (vendor library,
 * not served). Wraps either a local java.lang.Process or a JSch exec channel.
 */
package com.ibm.tivoli.remoteaccess;

import com.jcraft.jsch.ChannelExec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local handles delegate to the Process; channel handles poll every 50 ms in waitFor until closed,
 * report its exit status, and on destroy close the command's input before disconnecting.
 */
public class RemoteProcess extends Process {

    private final Process local;
    private final ChannelExec channel;
    private final InputStream in;
    private final InputStream err;
    private final OutputStream out;

    RemoteProcess(Process local) {
        this.local = local;
        this.channel = null;
        this.in = local.getInputStream();
        this.err = local.getErrorStream();
        this.out = local.getOutputStream();
    }

    RemoteProcess(ChannelExec channel, InputStream in, InputStream err, OutputStream out) {
        this.local = null;
        this.channel = channel;
        this.in = in;
        this.err = err;
        this.out = out;
    }

    @Override
    public OutputStream getOutputStream() {
        return out;
    }

    @Override
    public InputStream getInputStream() {
        return in;
    }

    @Override
    public InputStream getErrorStream() {
        return err;
    }

    @Override
    public int waitFor() throws InterruptedException {
        if (local != null) {
            return local.waitFor();
        }
        while (!channel.isClosed()) {
            Thread.sleep(50);
        }
        return channel.getExitStatus();
    }

    @Override
    public int exitValue() {
        if (local != null) {
            return local.exitValue();
        }
        if (!channel.isClosed()) {
            throw new IllegalThreadStateException("process has not exited");
        }
        return channel.getExitStatus();
    }

    @Override
    public void destroy() {
        if (local != null) {
            local.destroy();
            return;
        }
        try {
            out.close();
        } catch (IOException e) {
            // channel already gone
        }
        channel.disconnect();
    }
}
