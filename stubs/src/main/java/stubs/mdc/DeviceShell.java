/*
 * Stand-in for the command line of a network device (SAN switch, storage controller, management
 * console) reached over SSH through stubs.mdc.SshHost: lays the device's script (a resource of
 * this package) into a folder, and under each command name that its "# commands:" lines list, a
 * link to it, so that the host's shell finds each device command on PATH.
 */
package stubs.mdc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class DeviceShell {

    private DeviceShell() {
    }

    /** Lays the device script (e.g. "brocade") and its command links into dir; returns the script. */
    public static File install(String device, File dir) throws IOException {
        File script = DeviceStandIns.install(device, dir);
        for (String line : Files.readAllLines(script.toPath())) {
            if (line.startsWith("# commands:")) {
                for (String name : line.substring("# commands:".length()).trim().split("\\s+")) {
                    File link = new File(dir, name);
                    Files.deleteIfExists(link.toPath());
                    Files.createSymbolicLink(link.toPath(), script.toPath().getFileName());
                }
            }
        }
        return script;
    }

    /** Lays the device's command line into folder and serves it over SSH on 127.0.0.1 until stopped. */
    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: DeviceShell <device, e.g. brocade> <folder> <user> <password>");
            System.exit(2);
        }
        install(args[0], new File(args[1]));
        SshHost host = new SshHost(args[2], args[3], new File(args[1]));
        host.start();
        System.out.println(args[0] + " on 127.0.0.1, SSH port " + host.getPort() + " (-Dstubs.ssh.port=" + host.getPort() + ")");
        Thread.currentThread().join();
    }
}
