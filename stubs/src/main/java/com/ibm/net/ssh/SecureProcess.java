/*
 * Stand-in for the SSH client library com.ibm.net.ssh (vendor library, not served), handing the
 * work on to JSch: a command running on an exec channel.
 */
package com.ibm.net.ssh;

import com.jcraft.jsch.ChannelExec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Presents a JSch exec channel as a Process: waitFor polls every 50 ms until the channel closes,
 * exitValue throws until then, and destroy closes stdin and disconnects.
 */
public class SecureProcess extends Process {

    private final ChannelExec channel;
    private final InputStream in;
    private final InputStream err;
    private final OutputStream out;

    SecureProcess(ChannelExec channel, InputStream in, InputStream err, OutputStream out) {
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
        while (!channel.isClosed()) {
            Thread.sleep(50);
        }
        return channel.getExitStatus();
    }

    @Override
    public int exitValue() {
        if (!channel.isClosed()) {
            throw new IllegalThreadStateException("process has not exited");
        }
        return channel.getExitStatus();
    }

    @Override
    public void destroy() {
        try {
            out.close();
        } catch (IOException e) {
            // already closed
        }
        channel.disconnect();
    }
}
