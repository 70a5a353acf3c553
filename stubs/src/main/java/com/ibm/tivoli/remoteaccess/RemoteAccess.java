/*
 * Stand-in for the remote-access library's session interface (vendor library, not served).
 * The implementations in this package hand the work on to JSch (SSH), ProcessBuilder (local
 * commands) and jt400 (IBM i).
 */
package com.ibm.tivoli.remoteaccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;

public interface RemoteAccess {

    void beginSession() throws ConnectException, RemoteAccessAuthException;

    void endSession();

    boolean inSession();

    ProgramOutput run(String command) throws ConnectException, FileNotFoundException;

    ProgramOutput run(String command, int timeout) throws ConnectException, FileNotFoundException;

    OSInfo getOS() throws ConnectException;

    FileInfo[] listFiles(String path) throws ConnectException, FileNotFoundException;

    void getFile(String remotePath, String localPath) throws IOException;

    void getFile(String remotePath, File localFile) throws IOException;

    void putFile(File localFile, String remotePath) throws IOException;

    void setCurrentDirectory(String path) throws FileNotFoundException;

    void setTimeout(int timeout);

    int getTimeout();

    String getHostname();
}
