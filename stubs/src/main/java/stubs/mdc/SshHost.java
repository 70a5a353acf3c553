/*
 * Stand-in for a UNIX/Linux host that the desktop collector reaches over SSH (e.g. a Linux guest
 * on System z): an SSH server on 127.0.0.1 (Apache MINA SSHD) that accepts one user and password
 * and runs each command with /bin/sh on this machine, with a folder of stand-in commands first on
 * PATH (e.g. a uname that reports the machine the host stands for).
 */
package stubs.mdc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class SshHost {

    protected final SshServer server;

    public SshHost(String user, String password, File commandDir) {
        this(user, password);
        server.setCommandFactory((channel, command) -> new ShellCommand(command, commandDir));
    }

    /** A server that accepts user and password; the device that extends it sets how commands run. */
    protected SshHost(String user, String password) {
        server = SshServer.setUpDefaultServer();
        SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider();
        keys.setAlgorithm("EC");
        server.setKeyPairProvider(keys);
        server.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
    }

    /** Serves the folder root over SFTP as the device's own file system. */
    protected void serveFiles(File root) {
        server.setFileSystemFactory(new VirtualFileSystemFactory(root.getAbsoluteFile().toPath()));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
    }

    /** Listens on 127.0.0.1, a free port. */
    public void start() throws IOException {
        start("127.0.0.1", 0);
    }

    /**
     * Listens on address (a loopback address of the device's own, e.g. 127.0.0.3) and port (0: a
     * free one; or the SSH port the collector is pointed at, answered on 127.0.0.1 by another host).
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

    /** One command run by /bin/sh, its streams joined to the channel's. */
    static class ShellCommand implements Command {
        private final String command;
        private final File commandDir;
        private InputStream in;
        private OutputStream out;
        private OutputStream err;
        private ExitCallback exit;
        private Process process;

        ShellCommand(String command, File commandDir) {
            this.command = command;
            this.commandDir = commandDir;
        }

        public void setInputStream(InputStream in) {
            this.in = in;
        }

        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        public void setErrorStream(OutputStream err) {
            this.err = err;
        }

        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        public void start(ChannelSession channel, Environment env) throws IOException {
            ProcessBuilder pb = new ProcessBuilder("/bin/sh", "-c", command);
            if (commandDir != null) {
                pb.environment().put("PATH", commandDir.getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
            }
            process = pb.start();
            Thread feed = pump(in, process.getOutputStream(), true);
            Thread o = pump(process.getInputStream(), out, false);
            Thread e = pump(process.getErrorStream(), err, false);
            Thread waiter = new Thread(() -> {
                try {
                    int rc = process.waitFor();
                    o.join();
                    e.join();
                    feed.interrupt();
                    exit.onExit(rc);
                } catch (InterruptedException ie) {
                    exit.onExit(-1);
                }
            });
            waiter.setDaemon(true);
            waiter.start();
        }

        public void destroy(ChannelSession channel) {
            if (process != null) {
                process.destroy();
            }
        }

        private static Thread pump(InputStream from, OutputStream to, boolean closeWhenDone) {
            Thread t = new Thread(() -> {
                byte[] b = new byte[8192];
                int n;
                boolean open = true;
                try {
                    while ((n = from.read(b)) > 0) {
                        try {
                            if (open) {
                                to.write(b, 0, n);
                                to.flush();
                            }
                        } catch (IOException | LinkageError ex) {
                            // the client closed the channel (the SSH server's own logging of the
                            // failed write may need a newer slf4j than the one on the class path):
                            // the rest is read and dropped, so that the command can end
                            open = false;
                        }
                    }
                    if (closeWhenDone && open) {
                        to.close();
                    }
                } catch (IOException ex) {
                    // stream closed
                }
            });
            t.setDaemon(true);
            t.start();
            return t;
        }
    }
}
