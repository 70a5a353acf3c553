/*
 * Stand-in for the remote-access library's local UNIX protocol (vendor library, not served):
 * commands run on this machine through /bin/sh (ProcessBuilder), files are copied locally.
 */
package com.ibm.tivoli.remoteaccess;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;

public class LocalUNIXProtocol extends UNIXProtocol {

    public LocalUNIXProtocol() {
        super(System.getProperty("user.name"), null, "localhost");
    }

    @Override
    public void beginSession() throws ConnectException, RemoteAccessAuthException {
        inSession = true;
    }

    @Override
    public RemoteProcess exec(String command, boolean usePty) throws ConnectException {
        return execLocal("/bin/sh", "-c", command);
    }

    @Override
    public void getFile(String remotePath, File localFile) throws IOException {
        copyLocalFile(remotePath, localFile);
    }

    @Override
    public void putFile(File localFile, String remotePath) throws IOException {
        putLocalFile(localFile, remotePath);
    }
}
