/*
 * Stand-in for the remote-access library's IBM i protocol (vendor library, not served). Hands the
 * work on to jt400: the session is an AS400 object, commands are CL command calls.
 */
package com.ibm.tivoli.remoteaccess;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class AS400Protocol extends BaseProtocol {

    private AS400 system;

    public AS400Protocol(String username, byte[] password, String hostname) {
        super(username, password, hostname);
    }

    @Override
    public void beginSession() throws ConnectException, RemoteAccessAuthException {
        system = new AS400(hostname, username, password == null ? "" : new String(password));
        try {
            system.setGuiAvailable(false);
            system.connectService(AS400.COMMAND);
            inSession = true;
        } catch (java.beans.PropertyVetoException e) {
            throw new IllegalStateException(e);
        } catch (AS400SecurityException e) {
            throw new RemoteAccessAuthException("Authentication to " + hostname + " failed for " + username, e);
        } catch (IOException e) {
            ConnectException ce = new ConnectException("Cannot connect to " + hostname + ": " + e.getMessage());
            ce.initCause(e);
            throw ce;
        }
    }

    @Override
    public void endSession() {
        if (system != null) {
            system.disconnectAllServices();
        }
        inSession = false;
    }

    public AS400 getAS400System() {
        return system;
    }

    @Override
    public ProgramOutput run(String command, int timeout) throws ConnectException {
        assertInSession();
        CommandCall cc = new CommandCall(system);
        try {
            boolean ok = cc.run(command);
            return new ProgramOutputAS400(ok ? 0 : 1, cc.getMessageList());
        } catch (Exception e) {
            ConnectException ce = new ConnectException("Command " + command + " failed on " + hostname + ": " + e.getMessage());
            ce.initCause(e);
            throw ce;
        }
    }

    @Override
    public OSInfo getOS() throws ConnectException {
        assertInSession();
        return new OSInfo() {
            public boolean isWindows() {
                return false;
            }

            public boolean isLinux() {
                return false;
            }

            public boolean isUNIX() {
                return false;
            }

            public OSResourceType getOSResourceType() {
                return OSResourceType.OS400;
            }

            public String getFreeformOSName() {
                return "OS/400";
            }

            public boolean is64Bit() {
                return true;
            }
        };
    }

    @Override
    public FileInfo[] listFiles(String path) throws ConnectException, FileNotFoundException {
        assertInSession();
        try {
            IFSFile[] files = new IFSFile(system, resolve(path)).listFiles();
            if (files == null) {
                throw new FileNotFoundException(path);
            }
            List<FileInfo> list = new ArrayList<FileInfo>();
            for (IFSFile f : files) {
                list.add(new UNIXProtocol.SimpleFileInfo(f.getName(),
                        f.isDirectory() ? FileInfo.DIRECTORY : f.isFile() ? FileInfo.FILE : FileInfo.OTHER, f.length()));
            }
            return list.toArray(new FileInfo[0]);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            ConnectException ce = new ConnectException(e.getMessage());
            ce.initCause(e);
            throw ce;
        }
    }

    @Override
    public void getFile(String remotePath, File localFile) throws IOException {
        assertInSession();
        try (InputStream in = new IFSFileInputStream(system, resolve(remotePath));
             OutputStream out = new FileOutputStream(localFile)) {
            in.transferTo(out);
        } catch (AS400SecurityException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public void putFile(File localFile, String remotePath) throws IOException {
        assertInSession();
        try (InputStream in = new FileInputStream(localFile);
             OutputStream out = new IFSFileOutputStream(system, resolve(remotePath))) {
            in.transferTo(out);
        } catch (AS400SecurityException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
