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
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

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
        ProcessBuilder pb = new ProcessBuilder("cmd", "/c", command);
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
