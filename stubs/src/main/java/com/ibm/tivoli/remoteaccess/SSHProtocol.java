/*
 * Stand-in for the remote-access library's SSH protocol (vendor library, not served). Hands the
 * work on to JSch: commands run on exec channels, files move over SFTP. The port is 22 unless the
 * system property stubs.ssh.port says otherwise (tests point it at a local SSH server).
 */
package com.ibm.tivoli.remoteaccess;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.Properties;

/**
 * Opens one JSch session in beginSession, with a key file or password, and every later exec, run,
 * sudo and SFTP transfer opens its own channel on it, so beginSession must come first and
 * endSession drops it. StrictHostKeyChecking is off, and connects wait the timeout field, or 30000
 * ms when it is not positive. JSch failures naming failed or cancelled authentication or an
 * invalid private key become RemoteAccessAuthException, others ConnectException. run uses the
 * caller's time-out, else the one from setInternalRunTimeout. sudo wraps the command in sh -c
 * under sudo -S with an empty prompt and writes the password and a newline to its input.
 */
public class SSHProtocol extends UNIXProtocol {

    public static final String PORT_PROPERTY = "stubs.ssh.port";

    private File keyFile;
    private byte[] passphrase;
    private Session session;
    private boolean forceRestrictedShellMode;
    private int internalRunTimeout;

    public SSHProtocol(String username, byte[] password) {
        this(username, password, "localhost");
    }

    public SSHProtocol(String username, byte[] password, String hostname) {
        super(username, password, hostname);
    }

    public SSHProtocol(File keyFile, String username, byte[] passphrase) {
        this(keyFile, username, passphrase, "localhost");
    }

    public SSHProtocol(File keyFile, String username, byte[] passphrase, String hostname) {
        super(username, null, hostname);
        this.keyFile = keyFile;
        this.passphrase = passphrase;
    }

    @Override
    public void beginSession() throws ConnectException, RemoteAccessAuthException {
        if (inSession) {
            return;
        }
        JSch jsch = new JSch();
        try {
            if (keyFile != null) {
                if (passphrase != null && passphrase.length > 0) {
                    jsch.addIdentity(keyFile.getAbsolutePath(), passphrase);
                } else {
                    jsch.addIdentity(keyFile.getAbsolutePath());
                }
            }
            session = jsch.getSession(username, hostname, Integer.getInteger(PORT_PROPERTY, 22));
            if (password != null) {
                session.setPassword(password);
            }
            Properties config = new Properties();
            config.put("StrictHostKeyChecking", "no");
            config.put("PreferredAuthentications", keyFile != null ? "publickey" : "password,keyboard-interactive");
            session.setConfig(config);
            session.connect(timeout > 0 ? timeout : 30000);
            inSession = true;
        } catch (JSchException e) {
            String msg = String.valueOf(e.getMessage());
            if (msg.contains("Auth fail") || msg.contains("Auth cancel") || msg.contains("invalid privatekey")) {
                throw new RemoteAccessAuthException("Authentication to " + hostname + " failed for " + username, e);
            }
            ConnectException ce = new ConnectException("Cannot connect to " + hostname + ": " + msg);
            ce.initCause(e);
            throw ce;
        }
    }

    @Override
    public void endSession() {
        if (session != null) {
            session.disconnect();
            session = null;
        }
        inSession = false;
    }

    @Override
    public RemoteProcess exec(String command, boolean usePty) throws ConnectException {
        assertInSession();
        try {
            ChannelExec ch = (ChannelExec) session.openChannel("exec");
            ch.setCommand(inCurrentDirectory(command));
            ch.setPty(usePty);
            InputStream in = ch.getInputStream();
            InputStream err = ch.getErrStream();
            OutputStream out = ch.getOutputStream();
            ch.connect(timeout > 0 ? timeout : 30000);
            return new RemoteProcess(ch, in, err, out);
        } catch (JSchException | IOException e) {
            ConnectException ce = new ConnectException("Cannot run a command on " + hostname + ": " + e.getMessage());
            ce.initCause(e);
            throw ce;
        }
    }

    @Override
    public ProgramOutput run(String command, int timeout) throws ConnectException {
        int t = timeout > 0 ? timeout : internalRunTimeout;
        return collect(exec(command), t);
    }

    /** Runs a command through sudo as root with the login password. */
    public RemoteProcess sudo(String command) throws ConnectException, RemoteAccessAuthException {
        SudoOptions options = new SudoOptions();
        options.setSudoPassword(password);
        return sudo(command, options);
    }

    /** Runs a command through sudo; the sudo password, if any, is fed on the command's input. */
    public RemoteProcess sudo(String command, SudoOptions options) throws ConnectException, RemoteAccessAuthException {
        StringBuilder sb = new StringBuilder("sudo -S -p '' ");
        if (options.getSudoUsername() != null) {
            sb.append("-u ").append(quote(options.getSudoUsername())).append(' ');
        }
        if (options.isEnableHomeOption()) {
            sb.append("-H ");
        }
        if (options.isPreserveEnvVariables()) {
            sb.append("-E ");
        }
        sb.append("sh -c ").append(quote(command));
        RemoteProcess p = exec(sb.toString(), options.isUsePty());
        byte[] pw = options.getSudoPassword();
        if (pw != null) {
            try {
                OutputStream out = p.getOutputStream();
                out.write(pw);
                out.write('\n');
                out.flush();
            } catch (IOException e) {
                p.destroy();
                throw new RemoteAccessAuthException("Cannot hand the sudo password to " + hostname, e);
            }
        }
        return p;
    }

    /** True when the given login is root on the host. */
    public boolean isPrivilegedLogin(String user) throws ConnectException {
        ProgramOutput po = run("id -u " + quote(user));
        return po.getReturnCode() == 0 && po.getStdout().trim().equals("0");
    }

    public void setForceRestrictedShellMode(boolean forceRestrictedShellMode) {
        this.forceRestrictedShellMode = forceRestrictedShellMode;
    }

    public boolean isForceRestrictedShellMode() {
        return forceRestrictedShellMode;
    }

    /** Time-out in ms for run() when the caller gives none. */
    public void setInternalRunTimeout(int internalRunTimeout) {
        this.internalRunTimeout = internalRunTimeout;
    }

    private ChannelSftp sftp() throws IOException {
        try {
            assertInSession();
            ChannelSftp ch = (ChannelSftp) session.openChannel("sftp");
            ch.connect(timeout > 0 ? timeout : 30000);
            return ch;
        } catch (JSchException e) {
            throw new IOException("Cannot open a file channel to " + hostname + ": " + e.getMessage(), e);
        }
    }

    @Override
    public void getFile(String remotePath, File localFile) throws IOException {
        ChannelSftp ch = sftp();
        try {
            File target = localFile.isDirectory() ? new File(localFile, new File(remotePath).getName()) : localFile;
            ch.get(resolve(remotePath), target.getAbsolutePath());
        } catch (SftpException e) {
            throw new IOException("Cannot get " + remotePath + " from " + hostname + ": " + e.getMessage(), e);
        } finally {
            ch.disconnect();
        }
    }

    @Override
    public void putFile(File localFile, String remotePath) throws IOException {
        ChannelSftp ch = sftp();
        try {
            String target = resolve(remotePath);
            try {
                SftpATTRS attrs = ch.stat(target);
                if (attrs.isDir()) {
                    target = target + "/" + localFile.getName();
                }
            } catch (SftpException notThere) {
                // a new file
            }
            ch.put(localFile.getAbsolutePath(), target);
        } catch (SftpException e) {
            throw new IOException("Cannot put " + localFile + " on " + hostname + ": " + e.getMessage(), e);
        } finally {
            ch.disconnect();
        }
    }
}
