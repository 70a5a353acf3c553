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
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class LinuxServer {

    /** This machine's folders that stay this machine's (programs, devices). */
    static final Pattern SYSTEM = Pattern.compile("/(bin|sbin|usr|lib|lib64|dev|proc|sys)(/.*)?");

    private final SshServer server;

    /** The server's files live in root, its commands (device script, e.g. "power") in commandDir. */
    public LinuxServer(String device, String user, String password, File root, File commandDir) throws IOException {
        new File(root, "tmp").mkdirs();
        DeviceShell.install(device, commandDir);
        DeviceStandIns.install(device + ".node", commandDir);
        Files.write(new File(commandDir, device + ".users").toPath(),
                ("root::0\n" + user + ":" + password + ":1000\n").getBytes("UTF-8"));
        server = SshServer.setUpDefaultServer();
        SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider();
        keys.setAlgorithm("EC");
        server.setKeyPairProvider(keys);
        server.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
        server.setCommandFactory((channel, command) -> new SshHost.ShellCommand(
                "USER='" + channel.getSession().getUsername() + "'; export USER; " + onServer(command, root), commandDir));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(root.getAbsoluteFile().toPath()));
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

    /** Serves on 127.0.0.1, a free port. */
    public void start() throws IOException {
        start("127.0.0.1", 0);
    }

    /**
     * Serves on a loopback address of its own, on port (0: a free one; the SSH port that the
     * collector is pointed at, so that another server answers it on 127.0.0.1).
     */
    public void start(String address, int port) throws IOException {
        server.setHost(address);
        server.setPort(port);
        server.start();
    }

    public int getPort() {
        return server.getPort();
    }

    public void stop() throws IOException {
        server.stop(true);
    }
}
