/*
 * Stand-in for the remote-access library's local UNIX protocol (vendor library, not served):
 * commands run on this machine through /bin/sh (ProcessBuilder), files are copied locally.
 */
package com.ibm.tivoli.remoteaccess;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
        ProcessBuilder pb = new ProcessBuilder("/bin/sh", "-c", command);
        if (currentDirectory != null) {
            pb.directory(new File(currentDirectory));
        }
        try {
            return new RemoteProcess(pb.start());
        } catch (IOException e) {
            throw new ConnectException("Cannot start " + command + ": " + e.getMessage());
        }
    }

    @Override
    public void getFile(String remotePath, File localFile) throws IOException {
        File target = localFile.isDirectory() ? new File(localFile, new File(remotePath).getName()) : localFile;
        Files.copy(new File(resolve(remotePath)).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Override
    public void putFile(File localFile, String remotePath) throws IOException {
        File target = new File(resolve(remotePath));
        if (target.isDirectory()) {
            target = new File(target, localFile.getName());
        }
        Files.copy(localFile.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
