/*
 * Stand-in for the SSH client library com.ibm.net.ssh (vendor library, not served), handing the
 * work on to JSch: an SSH session. When the default port
 * (22) is asked for, the system property stubs.ssh.port may name another one (tests point it at
 * a local SSH server).
 */
package com.ibm.net.ssh;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Keeps one JSch session, opened by connect and dropped by disconnect; executeCommand and
 * openShell throw IOException unless that session is connected. connect adds the key file as a
 * JSch identity or sets the password, and always sets StrictHostKeyChecking to no, whatever
 * hostKeyVerifier holds, so every host key is accepted. A JSch failure whose message contains
 * "Auth fail" or "Auth cancel" returns AUTH_FAILED; any other becomes a ConnectException, and
 * either way the session is cleared.
 */
public class SecureSession {

    public static final int DEFAULT_PORT = 22;
    /** Connect time-out in ms. */
    public static final int DEFAULT_TIMEOUT = 30000;

    /** connect() result: logged in. */
    public static final int CONNECTED = 1;
    /** connect() result: the host refused the credentials. */
    public static final int AUTH_FAILED = 2;

    private Session session;
    private Handler debugHandler;

    public void setDebugEnabled(boolean enabled, Handler handler) {
        debugHandler = enabled ? handler : null;
    }

    private void debug(String msg) {
        if (debugHandler != null) {
            debugHandler.publish(new LogRecord(Level.FINE, msg));
            debugHandler.flush();
        }
    }

    /**
     * Opens the session; returns CONNECTED or AUTH_FAILED. The last argument (host key check) may
     * be null: host keys are then accepted.
     */
    public int connect(InetSocketAddress address, int timeout, AuthMethod auth, Object hostKeyVerifier) throws IOException {
        int port = address.getPort();
        if (port == DEFAULT_PORT) {
            port = Integer.getInteger("stubs.ssh.port", DEFAULT_PORT);
        }
        JSch jsch = new JSch();
        try {
            if (auth instanceof AuthPublicKey) {
                KeyPair kp = ((AuthPublicKey) auth).getKeyPair();
                if (kp.getPassphrase() != null) {
                    jsch.addIdentity(kp.getKeyFile(), new String(kp.getPassphrase()).getBytes(StandardCharsets.UTF_8));
                } else {
                    jsch.addIdentity(kp.getKeyFile());
                }
            }
            session = jsch.getSession(auth.getUser(), address.getHostString(), port);
            if (auth instanceof AuthPassword) {
                session.setPassword(new String(((AuthPassword) auth).getPassword()));
            }
            Properties config = new Properties();
            config.put("StrictHostKeyChecking", "no");
            session.setConfig(config);
            debug("connecting to " + address.getHostString() + ":" + port + " as " + auth.getUser());
            session.connect(timeout);
            debug("connected");
            return CONNECTED;
        } catch (JSchException e) {
            session = null;
            String msg = String.valueOf(e.getMessage());
            debug("connect failed: " + msg);
            if (msg.contains("Auth fail") || msg.contains("Auth cancel")) {
                return AUTH_FAILED;
            }
            ConnectException ce = new ConnectException("Cannot connect to " + address + ": " + msg);
            ce.initCause(e);
            throw ce;
        }
    }

    private void assertConnected() throws IOException {
        if (session == null || !session.isConnected()) {
            throw new IOException("Not connected");
        }
    }

    public SecureProcess executeCommand(String command) throws IOException {
        assertConnected();
        try {
            ChannelExec ch = (ChannelExec) session.openChannel("exec");
            ch.setCommand(command);
            InputStream in = ch.getInputStream();
            InputStream err = ch.getErrStream();
            OutputStream out = ch.getOutputStream();
            ch.connect();
            debug("exec " + command);
            return new SecureProcess(ch, in, err, out);
        } catch (JSchException e) {
            throw new IOException("Cannot run " + command + ": " + e.getMessage(), e);
        }
    }

    public SecureShell openShell() throws IOException {
        assertConnected();
        try {
            ChannelShell ch = (ChannelShell) session.openChannel("shell");
            InputStream in = ch.getInputStream();
            OutputStream out = ch.getOutputStream();
            ch.connect();
            debug("shell opened");
            return new SecureShell(ch, in, out);
        } catch (JSchException e) {
            throw new IOException("Cannot open a shell: " + e.getMessage(), e);
        }
    }

    public void disconnect() {
        if (session != null) {
            session.disconnect();
            session = null;
        }
    }
}
