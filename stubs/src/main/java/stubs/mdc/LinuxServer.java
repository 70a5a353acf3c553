/*
 * Stand-in for a server running Linux that the desktop collector reaches over SSH (a Power server,
 * the execution host of the diagnostic data collector): an SSH server with SFTP (Apache MINA SSHD)
 * on a loopback address, whose own file system is a folder on this machine. Every absolute path in
 * a command (other than this machine's program and device folders) and every SFTP path is taken
 * inside that folder, so what the collector makes, pushes, runs and fetches stays there. The
 * server's own commands are the device script of this package (e.g. "power") on PATH; they answer
 * from the server's data file <device>.node (a resource of this package) and its user list
 * <device>.users (user:password:uid; the login user given here and root) beside them.
 */
package stubs.mdc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinuxServer extends SshHost {

    /** This machine's folders that stay this machine's (programs, devices). */
    static final Pattern SYSTEM = Pattern.compile("/(bin|sbin|usr|lib|lib64|dev|proc|sys)(/.*)?");

    /** The server's files live in root, its commands (device script, e.g. "power") in commandDir. */
    public LinuxServer(String device, String user, String password, File root, File commandDir) throws IOException {
        super(user, password);
        new File(root, "tmp").mkdirs();
        DeviceShell.install(device, commandDir);
        DeviceStandIns.install(device + ".node", commandDir);
        Files.write(new File(commandDir, device + ".users").toPath(),
                ("root::0\n" + user + ":" + password + ":1000\n").getBytes("UTF-8"));
        server.setCommandFactory((channel, command) -> new SshHost.ShellCommand(
                "USER='" + channel.getSession().getUsername() + "'; export USER; " + onServer(command, root), commandDir));
        serveFiles(root);
    }

    /** The command with each absolute path that is not a system folder of this machine taken into root. */
    static String onServer(String command, File root) {
        Matcher m = ProtecTierNode.ABSOLUTE.matcher(command);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String path = SYSTEM.matcher(m.group()).matches() ? m.group() : root.getAbsolutePath() + m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(path));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
