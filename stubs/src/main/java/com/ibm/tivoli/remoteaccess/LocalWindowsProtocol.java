/*
 * Stand-in for the remote-access library's local Windows protocol (vendor library, not served):
 * commands run on this machine through cmd.exe (ProcessBuilder), files are copied locally.
 */
package com.ibm.tivoli.remoteaccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports a Windows host named by the JVM's os.name and os.version, 64-bit when os.arch contains
 * 64; run collects exec output through UNIXProtocol.collect, and listFiles throws
 * FileNotFoundException when the resolved path cannot be listed as a directory.
 */
public class LocalWindowsProtocol extends WindowsProtocol {

    public LocalWindowsProtocol() {
        super();
    }

    @Override
    public void beginSession() throws ConnectException, RemoteAccessAuthException {
        inSession = true;
    }

    @Override
    public RemoteProcess exec(String command, boolean usePty) throws ConnectException {
        return execLocal("cmd", "/c", command);
    }

    @Override
    public ProgramOutput run(String command, int timeout) throws ConnectException {
        return UNIXProtocol.collect(exec(command, false), timeout);
    }

    @Override
    public OSInfo getOS() {
        return new OSInfo() {
            public boolean isWindows() {
                return true;
            }

            public boolean isLinux() {
                return false;
            }

            public boolean isUNIX() {
                return false;
            }

            public OSResourceType getOSResourceType() {
                return OSResourceType.MicrosoftWindows;
            }

            public String getFreeformOSName() {
                return System.getProperty("os.name");
            }

            public boolean is64Bit() {
                return System.getProperty("os.arch").contains("64");
            }

            @Override
            public String getVersionString() {
                return System.getProperty("os.version");
            }
        };
    }

    @Override
    public FileInfo[] listFiles(String path) throws FileNotFoundException {
        File[] files = new File(resolve(path)).listFiles();
        if (files == null) {
            throw new FileNotFoundException(path);
        }
        List<FileInfo> list = new ArrayList<FileInfo>();
        for (File f : files) {
            list.add(new UNIXProtocol.SimpleFileInfo(f.getName(),
                    f.isDirectory() ? FileInfo.DIRECTORY : f.isFile() ? FileInfo.FILE : FileInfo.OTHER, f.length()));
        }
        return list.toArray(new FileInfo[0]);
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
