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

public class ChassisModule extends SshHost {

    /** The module's commands and files are laid into and kept in folder. */
    public ChassisModule(String user, String password, File folder) throws IOException {
        super(user, password);
        DeviceShell.install("bladecenter", folder);
        server.setCommandFactory((channel, command) -> new SshHost.ShellCommand(command, folder));
        serveFiles(folder);
    }
}
