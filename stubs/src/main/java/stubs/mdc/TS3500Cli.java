/*
 * Stand-in for the TS3500 tape library command-line program (TS3500CLI.jar, a vendor program that
 * cannot be had). install() lays it as a jar (this class, Main-Class) with the libraries it reaches
 * beside it: folder TS3500CLI.libraries/<address>/ holds one library's users (user:password
 * lines), its views (<command>.csv: viewLibraryVPD, viewNodeCards, viewDriveVPD) and its logs
 * (logs/LIBLG_*, fetched into the current folder by --downloadLogs ALL). Arguments as the program's:
 * -t <ms> -a <address> [-u <user> -p <password>] [-k <keystore> -s <storepass>] --<command> [ALL].
 * An address without a folder does not answer; a library with users refuses other log-ins.
 */
package stubs.mdc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class TS3500Cli {

    static final String LIBRARIES = "TS3500CLI.libraries";

    public static void main(String[] args) throws IOException, URISyntaxException {
        String address = null;
        String user = null;
        String password = null;
        String command = null;
        String argument = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-a") && i + 1 < args.length) {
                address = args[++i];
            } else if (args[i].equals("-u") && i + 1 < args.length) {
                user = args[++i];
            } else if (args[i].equals("-p") && i + 1 < args.length) {
                password = args[++i];
            } else if ((args[i].equals("-t") || args[i].equals("-k") || args[i].equals("-s")) && i + 1 < args.length) {
                i++;
            } else if (args[i].startsWith("--")) {
                command = args[i].substring(2);
                argument = i + 1 < args.length ? args[i + 1] : null;
                break;
            }
        }
        if (address == null || command == null) {
            System.err.println("usage: TS3500CLI [-t ms] -a address [-u user -p password] [-k keystore -s storepass] --command");
            System.exit(2);
        }
        File jar = new File(TS3500Cli.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File library = new File(new File(jar.getParentFile(), LIBRARIES), address);
        if (!library.isDirectory()) {
            System.err.println("Unable to connect to the library at " + address);
            System.exit(3);
        }
        File users = new File(library, "users");
        if (users.exists() && !Files.readAllLines(users.toPath()).contains(user + ":" + password)) {
            System.err.println("Login to the library at " + address + " failed: user or password not valid");
            System.exit(4);
        }
        if (command.equals("downloadLogs")) {
            File[] logs = new File(library, "logs").listFiles();
            for (File log : logs == null ? new File[0] : logs) {
                if ("ALL".equals(argument) || log.getName().equals(argument)) {
                    Files.copy(log.toPath(), new File(log.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("Downloaded " + log.getName());
                }
            }
            return;
        }
        File view = new File(library, command + ".csv");
        if (!view.exists()) {
            System.err.println("Unknown command: " + command);
            System.exit(5);
        }
        System.out.write(Files.readAllBytes(view.toPath()));
        System.out.flush();
    }

    /**
     * Lays lib/TS3500CLI.jar (libDir is the program's lib folder) and one library at address
     * (3584-L53, serial 78TS350, two frames) that takes user/password.
     */
    public static File install(File libDir, String address, String user, String password) throws IOException {
        File library = new File(new File(libDir, LIBRARIES), address);
        new File(library, "logs").mkdirs();
        write(new File(library, "users"), user + ":" + password + "\n");
        write(new File(library, "viewLibraryVPD.csv"), "Library Name,Machine Type,Model,Serial Number,Firmware Level\n"
                + "stand_in_ts3500,3584,L53,78TS350,C260\n");
        write(new File(library, "viewNodeCards.csv"), "Node Card,Type,Frame,Firmware Level\n1,MCP,1,C260\n2,ACC,1,C260\n"
                + "3,MCP,2,C260\n");
        write(new File(library, "viewDriveVPD.csv"), "Drive,Frame,Row,Type,Serial Number,Firmware Level\n"
                + "1,1,1,ULT3580-TD8,10WT000001,HB81\n2,2,1,ULT3580-TD8,10WT000002,HB81\n");
        write(new File(library, "logs/LIBLG_00_ER"), "error log of stand_in_ts3500: no entries\n");
        File jar = new File(libDir, "TS3500CLI.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, TS3500Cli.class.getName());
        String entry = TS3500Cli.class.getName().replace('.', '/') + ".class";
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
                InputStream in = TS3500Cli.class.getResourceAsStream("/" + entry)) {
            out.putNextEntry(new JarEntry(entry));
            in.transferTo(out);
            out.closeEntry();
        }
        return jar;
    }

    private static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
