/*
 * Stand-in for the remote-access library's common protocol base (vendor library, not served):
 * session state, credentials, time-out and the current directory shared by all protocols.
 */
package com.ibm.tivoli.remoteaccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public abstract class BaseProtocol implements RemoteAccess {

    protected String hostname;
    protected String username;
    protected byte[] password;
    /** Command time-out in milliseconds; 0 means none. */
    protected int timeout;
    protected boolean inSession;
    protected String currentDirectory;

    protected BaseProtocol(String username, byte[] password, String hostname) {
        this.username = username;
        this.password = password;
        this.hostname = hostname;
    }

    public abstract void beginSession() throws ConnectException, RemoteAccessAuthException;

    public void endSession() {
        inSession = false;
    }

    public boolean inSession() {
        return inSession;
    }

    public ProgramOutput run(String command) throws ConnectException, FileNotFoundException {
        return run(command, timeout);
    }

    public abstract ProgramOutput run(String command, int timeout) throws ConnectException, FileNotFoundException;

    public abstract OSInfo getOS() throws ConnectException;

    public abstract FileInfo[] listFiles(String path) throws ConnectException, FileNotFoundException;

    public abstract void getFile(String remotePath, File localFile) throws IOException;

    public void getFile(String remotePath, String localPath) throws IOException {
        getFile(remotePath, new File(localPath));
    }

    public abstract void putFile(File localFile, String remotePath) throws IOException;

    public void setCurrentDirectory(String path) throws FileNotFoundException {
        this.currentDirectory = path;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getHostname() {
        return hostname;
    }

    /** Makes a relative path absolute against the current directory, if one was set. */
    protected String resolve(String path) {
        if (currentDirectory == null || path.startsWith("/") || path.matches("^[A-Za-z]:.*")) {
            return path;
        }
        return currentDirectory + (currentDirectory.endsWith("/") ? "" : "/") + path;
    }

    /** Starts command with the shell of this machine (e.g. /bin/sh -c) in the current directory. */
    protected RemoteProcess execLocal(String shell, String option, String command) throws ConnectException {
        ProcessBuilder pb = new ProcessBuilder(shell, option, command);
        if (currentDirectory != null) {
            pb.directory(new File(currentDirectory));
        }
        try {
            return new RemoteProcess(pb.start());
        } catch (IOException e) {
            throw new ConnectException("Cannot start " + command + ": " + e.getMessage());
        }
    }

    /** getFile of a protocol whose remote files are this machine's: a copy. */
    protected void copyLocalFile(String remotePath, File localFile) throws IOException {
        File target = localFile.isDirectory() ? new File(localFile, new File(remotePath).getName()) : localFile;
        Files.copy(new File(resolve(remotePath)).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** putFile of a protocol whose remote files are this machine's: a copy. */
    protected void putLocalFile(File localFile, String remotePath) throws IOException {
        File target = new File(resolve(remotePath));
        if (target.isDirectory()) {
            target = new File(target, localFile.getName());
        }
        Files.copy(localFile.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    protected void assertInSession() throws ConnectException {
        if (!inSession) {
            throw new ConnectException("No session to " + hostname + ": call beginSession() first");
        }
    }
}
