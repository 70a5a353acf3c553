/*
 * Stand-in for the management module of a BladeCenter or Flex chassis as the desktop collector
 * reaches it: an SSH server (Apache MINA SSHD, with SFTP) on a loopback address of its own. Its
 * commands are the resource stubs/mdc/bladecenter (laid into the module's folder by
 * stubs.mdc.DeviceShell), and its file system, which SFTP serves, is that folder: a chassis
 * management module (mm=CMM in chassis.properties there) writes its service data into it, where the
 * collector fetches it.
 */
package stubs.mdc;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class ChassisModule {

    private final SshServer server;

    /** The module's commands and files are laid into and kept in folder. */
    public ChassisModule(String user, String password, File folder) throws IOException {
        DeviceShell.install("bladecenter", folder);
        server = SshServer.setUpDefaultServer();
        SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider();
        keys.setAlgorithm("EC");
        server.setKeyPairProvider(keys);
        server.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
        server.setCommandFactory((channel, command) -> new SshHost.ShellCommand(command, folder));
        server.setFileSystemFactory(new VirtualFileSystemFactory(folder.toPath().toAbsolutePath()));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
    }

    /** Listens on address (e.g. 127.0.0.6) and port (0: a free one). */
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
