/*
 * Stand-in for the SSH client library com.ibm.net.ssh (vendor library, not served), handing the
 * work on to JSch: an interactive shell channel.
 */
package com.ibm.net.ssh;

import com.jcraft.jsch.ChannelShell;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SecureShell {

    private final ChannelShell channel;
    private final InputStream in;
    private final OutputStream out;

    SecureShell(ChannelShell channel, InputStream in, OutputStream out) {
        this.channel = channel;
        this.in = in;
        this.out = out;
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public boolean isOpen() {
        return channel.isConnected() && !channel.isClosed();
    }

    public void close() throws IOException {
        out.close();
        channel.disconnect();
    }
}
