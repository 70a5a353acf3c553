/*
 * Stand-in for the remote-access library's Windows protocol (vendor library, not served). Remote
 * execution over Windows file shares has no served replacement: every remote operation fails
 * with ConnectException, so a collection from a remote Windows host ends cleanly.
 */
package com.ibm.tivoli.remoteaccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;

public class WindowsProtocol extends BaseProtocol {

    public WindowsProtocol(String username, byte[] password, String hostname, SMBTransportType transport,
            SMBTransportType fallback) {
        super(username, password, hostname);
    }

    protected WindowsProtocol() {
        super(System.getProperty("user.name"), null, "localhost");
    }

    private ConnectException unsupported() {
        return new ConnectException("Remote Windows access to " + hostname + " is not supported");
    }

    @Override
    public void beginSession() throws ConnectException, RemoteAccessAuthException {
        throw unsupported();
    }

    public RemoteProcess exec(String command, boolean usePty) throws ConnectException {
        throw unsupported();
    }

    @Override
    public ProgramOutput run(String command, int timeout) throws ConnectException, FileNotFoundException {
        throw unsupported();
    }

    @Override
    public OSInfo getOS() throws ConnectException {
        throw unsupported();
    }

    @Override
    public FileInfo[] listFiles(String path) throws ConnectException, FileNotFoundException {
        throw unsupported();
    }

    @Override
    public void getFile(String remotePath, File localFile) throws IOException {
        throw unsupported();
    }

    @Override
    public void putFile(File localFile, String remotePath) throws IOException {
        throw unsupported();
    }
}
