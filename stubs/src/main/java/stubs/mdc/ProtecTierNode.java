/*
 * Stand-in for a ProtecTIER node reached over SSH: an SSH server on 127.0.0.1 (as stubs.mdc.SshHost)
 * whose own files are a folder on this machine. An absolute path in a command that exists under
 * that folder is run or read from there (the node's diagnostic programs and data files); the node's
 * ping and telnet (towards its service console) are stand-ins on PATH that answer from this
 * machine's loopback only. The node is 3958-DD5, serial 10STAND, ProtecTIER 3.4.
 */
package stubs.mdc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProtecTierNode extends SshHost {

    static final Pattern ABSOLUTE = Pattern.compile("(?<=^|[\\s'\"])/[A-Za-z0-9_./-]+");

    /** The node's files are laid into root, its PATH commands into commandDir. */
    public ProtecTierNode(String user, String password, File root, File commandDir) throws IOException {
        super(user, password);
        lay(root, commandDir);
        server.setCommandFactory((channel, command) -> new SshHost.ShellCommand(onNode(command, root), commandDir));
    }

    /** The command with each absolute path that the node holds pointed at the node's folder. */
    static String onNode(String command, File root) {
        Matcher m = ABSOLUTE.matcher(command);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            File f = new File(root, m.group());
            m.appendReplacement(sb, Matcher.quoteReplacement(f.exists() ? f.getPath() : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static void lay(File root, File commandDir) throws IOException {
        File script = DeviceStandIns.install("protectier", commandDir);
        for (String name : new String[] { "ping", "telnet" }) {
            link(new File(commandDir, name), script);
        }
        for (String path : new String[] { "usr/sbin/dmidecode", "opt/ras/bin/versions", "opt/ras/bin/rsCerCHDisplayMRPD" }) {
            link(new File(root, path), script);
        }
        write(new File(root, "opt/ras/persist/rsCerCfgAutorunMTM"), "3958DD5\n");
        write(new File(root, "opt/dtc/app/sys/verinfo"), "version: 3.4.0\nbuild: 3.4.0.0-stand-in\n");
    }

    private static void link(File link, File script) throws IOException {
        link.getParentFile().mkdirs();
        Files.deleteIfExists(link.toPath());
        Files.createSymbolicLink(link.toPath(), script.toPath().toAbsolutePath());
    }

    private static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }
}
