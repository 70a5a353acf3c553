/*
 * Stand-in for the remote-access library's UNIX protocol base (vendor library, not served):
 * the file and OS operations that are shell commands on a UNIX host.
 */
package com.ibm.tivoli.remoteaccess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs host-shell commands through the subclass's exec and turns file and OS queries into shell
 * one-liners whose output is parsed. collect drains stdout and stderr on daemon threads so a full
 * pipe cannot stall the child, and polls every 50 ms when a time-out is set. Once the time-out
 * passes it destroys the process and reports -1 with the expired flag, and it waits at most five
 * seconds for each pump thread. Paths pass through resolve and quote, which wraps text in single
 * quotes and turns each embedded quote into '\''. listFiles reads tab-separated type codes 2, 1 or
 * 4 with size -1; getOS takes uname lines and a distribution marker, giving empty text for missing
 * lines.
 */
public abstract class UNIXProtocol extends BaseProtocol {

    protected UNIXProtocol(String username, byte[] password, String hostname) {
        super(username, password, hostname);
    }

    @Override
    public ProgramOutput run(String command) throws ConnectException {
        return run(command, timeout);
    }

    @Override
    public ProgramOutput run(String command, int timeout) throws ConnectException {
        RemoteProcess p = exec(command);
        return collect(p, timeout);
    }

    /** Starts a command through the host's shell; its streams are the command's. */
    public RemoteProcess exec(String command) throws ConnectException {
        return exec(command, false);
    }

    public abstract RemoteProcess exec(String command, boolean usePty) throws ConnectException;

    protected String inCurrentDirectory(String command) {
        if (currentDirectory == null) {
            return command;
        }
        return "cd " + quote(currentDirectory) + " && " + command;
    }

    /** Reads a started command to its end (or time-out, in ms; 0 = none) and returns its result. */
    protected static ProgramOutput collect(Process p, int timeout) throws ConnectException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        Thread t1 = pump(p.getInputStream(), out);
        Thread t2 = pump(p.getErrorStream(), err);
        boolean expired = false;
        int rc;
        try {
            p.getOutputStream().close();
        } catch (IOException e) {
            // nothing to feed
        }
        try {
            if (timeout > 0) {
                long end = System.currentTimeMillis() + timeout;
                while (true) {
                    try {
                        p.exitValue();
                        break;
                    } catch (IllegalThreadStateException running) {
                        if (System.currentTimeMillis() > end) {
                            expired = true;
                            p.destroy();
                            break;
                        }
                        Thread.sleep(50);
                    }
                }
            } else {
                p.waitFor();
            }
            t1.join(TimeUnit.SECONDS.toMillis(5));
            t2.join(TimeUnit.SECONDS.toMillis(5));
            rc = expired ? -1 : p.waitFor();
        } catch (InterruptedException e) {
            p.destroy();
            throw new RXAInterruptedException("Interrupted while waiting for the command");
        }
        return new ProgramOutput(rc, out.toByteArray(), err.toByteArray(), expired);
    }

    private static Thread pump(final InputStream in, final OutputStream out) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            int n;
            try {
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                // stream closed
            }
        }, "rxa-pump");
        t.setDaemon(true);
        t.start();
        return t;
    }

    public static String quote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }

    public boolean exists(String path) throws ConnectException {
        return run("test -e " + quote(resolve(path))).getReturnCode() == 0;
    }

    public void mkDir(String path) throws ConnectException, IOException {
        ProgramOutput po = run("mkdir -p " + quote(resolve(path)));
        if (po.getReturnCode() != 0) {
            throw new IOException("mkdir " + path + " failed: " + po.getStderr());
        }
    }

    public void rm(String path, boolean recursive, boolean force) throws ConnectException, IOException {
        ProgramOutput po = run("rm " + (recursive ? "-r " : "") + (force ? "-f " : "") + quote(resolve(path)));
        if (po.getReturnCode() != 0) {
            throw new IOException("rm " + path + " failed: " + po.getStderr());
        }
    }

    public void chmod(String path, String mode) throws ConnectException, IOException {
        ProgramOutput po = run("chmod " + mode + " " + quote(resolve(path)));
        if (po.getReturnCode() != 0) {
            throw new IOException("chmod " + path + " failed: " + po.getStderr());
        }
    }

    @Override
    public FileInfo[] listFiles(String path) throws ConnectException, FileNotFoundException {
        String dir = resolve(path);
        ProgramOutput po = run("cd " + quote(dir) + " && for f in * .[!.]*; do [ -e \"$f\" ] || continue; "
                + "if [ -d \"$f\" ]; then t=2; elif [ -f \"$f\" ]; then t=1; else t=4; fi; "
                + "printf '%s\\t%s\\n' $t \"$f\"; done");
        if (po.getReturnCode() != 0) {
            throw new FileNotFoundException(path);
        }
        List<FileInfo> list = new ArrayList<FileInfo>();
        for (String line : po.getStdout().split("\n")) {
            int tab = line.indexOf('\t');
            if (tab > 0) {
                list.add(new SimpleFileInfo(line.substring(tab + 1), Integer.parseInt(line.substring(0, tab)), -1));
            }
        }
        return list.toArray(new FileInfo[0]);
    }

    @Override
    public OSInfo getOS() throws ConnectException {
        ProgramOutput po = run("uname -s; uname -r; uname -m; if [ -f /etc/SuSE-release ]; then echo SUSE; "
                + "elif [ -f /etc/redhat-release ]; then echo RedHat; else echo; fi");
        String[] l = po.getStdout().split("\n");
        return new UnixOSInfo(l.length > 0 ? l[0].trim() : "", l.length > 1 ? l[1].trim() : "",
                l.length > 2 ? l[2].trim() : "", l.length > 3 ? l[3].trim() : "");
    }

    /** A file entry read from a directory listing. */
    static class SimpleFileInfo extends FileInfo {
        private final String name;
        private final int type;
        private final long size;

        SimpleFileInfo(String name, int type, long size) {
            this.name = name;
            this.type = type;
            this.size = size;
        }

        public String getFilename() {
            return name;
        }

        public int getFileType() {
            return type;
        }

        public long getFileSize() {
            return size;
        }

        public String getGroup() {
            return null;
        }

        public String getPermissions() {
            return null;
        }

        public String getUser() {
            return null;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** OS facts of a UNIX host taken from uname and, on Linux, its distribution's release file. */
    static class UnixOSInfo extends OSInfo {
        private final String system;
        private final String release;
        private final String machine;
        private final String distribution;

        UnixOSInfo(String system, String release, String machine, String distribution) {
            this.system = system;
            this.release = release;
            this.machine = machine;
            this.distribution = distribution;
        }

        public boolean isWindows() {
            return false;
        }

        public boolean isLinux() {
            return system.equalsIgnoreCase("Linux");
        }

        public boolean isUNIX() {
            return true;
        }

        public OSResourceType getOSResourceType() {
            if (isLinux()) {
                return "SUSE".equals(distribution) ? OSResourceType.SUSELinux
                        : "RedHat".equals(distribution) ? OSResourceType.RedHatLinux : OSResourceType.OtherLinux;
            } else if (system.equals("AIX")) {
                return OSResourceType.IBMAIX;
            } else if (system.equals("HP-UX")) {
                return OSResourceType.HPUX;
            } else if (system.equals("SunOS")) {
                return OSResourceType.SunSolaris;
            }
            return OSResourceType.Unknown;
        }

        public String getFreeformOSName() {
            return system;
        }

        public boolean is64Bit() {
            return machine.contains("64");
        }

        @Override
        public String getVersionString() {
            return release;
        }

        @Override
        public String toString() {
            return system + " " + release + " " + machine;
        }
    }
}
