/*
 * Stand-in for a System x server running Linux that the desktop collector reaches over SSH: an SSH
 * server (Apache MINA SSHD, with SFTP) on a loopback address of its own, so that the collector does
 * not take it for this machine. Its file system is a folder on this machine: SFTP paths are under
 * that folder, and an absolute path in a command whose first part (e.g. /tmp, /etc) the folder holds
 * is pointed there, and the paths that a command prints name no folder of this machine. Commands run
 * with /bin/sh on this machine, the host's own commands (the resource stubs/mdc/systemx: uname,
 * dmidecode) first on PATH. The host is RHEL 7 on x86_64,
 * machine 7915-AC1, serial 10STAND (systemx.properties in its command folder says otherwise).
 * Started by itself (main), it is a Red Hat server that the host launcher's plug-in reaches over SSH.
 */
package stubs.mdc;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemxHost extends SshHost {

    static final Pattern ABSOLUTE = Pattern.compile("(?<=^|[\\s'\"])/([A-Za-z0-9_.-]+)[A-Za-z0-9_./-]*");

    /** The host's files are laid into root, its commands into commandDir. */
    public SystemxHost(String user, String password, File root, File commandDir) throws IOException {
        super(user, password);
        lay(root, commandDir);
        server.setCommandFactory((channel, command) -> new SshHost.ShellCommand(onHost(command, root), commandDir) {
            @Override
            public void setOutputStream(OutputStream out) {
                super.setOutputStream(hostPaths(out, root));
            }
        });
        serveFiles(root);
    }

    /**
     * Serves a server of its own until stopped: its files in folder/root, its commands in folder/bin, SSH on its
     * loopback address (port 22 unless given; the host launcher's SSH port is -Dstubs.ssh.port).
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 4 && args.length != 5) {
            System.err.println("usage: SystemxHost <folder> <user> <password> <loopback address, e.g. 127.1.0.3> [port]");
            System.exit(2);
        }
        SystemxHost host = new SystemxHost(args[1], args[2], new File(args[0], "root"), new File(args[0], "bin"));
        host.start(args[3], args.length > 4 ? Integer.parseInt(args[4]) : 22);
        System.out.println("Red Hat server on " + args[3] + ", SSH port " + host.getPort() + ", files in " + args[0]);
        Thread.currentThread().join();
    }

    /** The command with each absolute path under a top folder that the host holds pointed at the host's folder. */
    static String onHost(String command, File root) {
        Matcher m = ABSOLUTE.matcher(command);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            boolean held = new File(root, m.group(1)).exists();
            m.appendReplacement(sb, Matcher.quoteReplacement(held ? new File(root, m.group()).getPath() : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The command's output as the host prints it: its paths without the folder that holds the host's files. */
    static OutputStream hostPaths(OutputStream out, File root) {
        return new FilterOutputStream(out) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(new String(b, off, len, StandardCharsets.ISO_8859_1).replace(root.getPath(), "")
                        .getBytes(StandardCharsets.ISO_8859_1));
            }
        };
    }

    private static void lay(File root, File commandDir) throws IOException {
        new File(root, "tmp").mkdirs();
        File release = new File(root, "etc/redhat-release");
        release.getParentFile().mkdirs();
        Files.write(release.toPath(), "Red Hat Enterprise Linux Server release 7.9 (Maipo)\n".getBytes("UTF-8"));
        DeviceShell.install("systemx", commandDir);
    }
}
