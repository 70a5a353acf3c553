/*
 * Stand-in for the Library Manager console of a 3494/3953 tape library, reached over telnet: a
 * telnet server on 127.0.0.1 (a free port; the collector is pointed at it with the setting
 * mdc.telnet.port) that logs in one user and password and then runs console commands from the
 * library's own folder: CHKFINS shows the installed code levels (file LEVELS.DAT), FMTDBFLS.EXE
 * formats the library's configuration database (file LIBRARY.DB, key=value lines) into
 * FMTDBFLS.TXT, TYPE shows a file of the folder, DIR lists it, LOGOUT/EXIT ends the session.
 * File names are taken without regard to case, as on the console. The library is 3494-L22,
 * serial 78LMSTD, Library Manager code level 535.
 */
package stubs.mdc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class LibraryManagerNode {

    static final String PROMPT = "C:\\LM>";

    private final String user;
    private final String password;
    private final File root;
    private ServerSocket server;

    /** The library's files are laid into root. */
    public LibraryManagerNode(String user, String password, File root) throws IOException {
        this.user = user;
        this.password = password;
        this.root = root;
        root.mkdirs();
        write(new File(root, "LEVELS.DAT"), "Library Manager Overall Code Level 535\nLibrary Manager Microcode 535.04\n"
                + "Accessor Microcode 535.01\n");
        write(new File(root, "LIBRARY.DB"), "MachineType=3494\nModel=L22\nSSNumber=78LMSTD\nLibrarySequence=10001\n"
                + "Drives=4\nCartridgeSlots=1432\n");
    }

    public void start() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread session = new Thread(() -> session(s), "lm-telnet-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "lm-telnet");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void session(Socket s) {
        try (Socket socket = s; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            socket.setSoTimeout(120000);
            print(out, "3494 Library Manager console\r\n\r\nlogin: ");
            String u = readLine(in, out, true);
            print(out, "Password: ");
            String p = readLine(in, out, false);
            if (u == null || p == null || !u.equals(user) || !p.equals(password)) {
                print(out, "\r\nLogin incorrect\r\n");
                return;
            }
            print(out, "\r\n" + PROMPT + " ");
            String line;
            while ((line = readLine(in, out, true)) != null) {
                String[] cmd = line.trim().split("\\s+", 2);
                String name = cmd[0].toUpperCase();
                if (name.equals("LOGOUT") || name.equals("EXIT")) {
                    print(out, "\r\n");
                    return;
                }
                print(out, run(name, cmd.length > 1 ? cmd[1].trim() : ""));
                print(out, PROMPT + " ");
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Runs one console command; returns its output (lines ending in CR LF). */
    String run(String name, String arg) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (name.isEmpty()) {
            return "";
        } else if (name.equals("CHKFINS")) {
            sb.append("Installed code levels:\n").append(read("LEVELS.DAT"));
        } else if (name.equals("FMTDBFLS.EXE") || name.equals("FMTDBFLS")) {
            StringBuilder txt = new StringBuilder("Library Manager database\n");
            for (String kv : read("LIBRARY.DB").split("\n")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    txt.append(String.format("%-20s: %s%n", kv.substring(0, eq), kv.substring(eq + 1)));
                }
            }
            write(new File(root, "FMTDBFLS.TXT"), txt.toString());
            sb.append("Database formatted into FMTDBFLS.TXT\n");
        } else if (name.equals("TYPE")) {
            File f = find(arg);
            sb.append(f == null ? "The system cannot find the file specified.\n" : read(f.getName()));
        } else if (name.equals("DIR")) {
            for (File f : root.listFiles()) {
                sb.append(String.format("%-14s %8d%n", f.getName(), f.length()));
            }
        } else {
            sb.append("Bad command or file name\n");
        }
        return sb.toString().replace("\r", "").replace("\n", "\r\n");
    }

    private File find(String name) {
        for (File f : root.listFiles()) {
            if (f.getName().equalsIgnoreCase(name)) {
                return f;
            }
        }
        return null;
    }

    private String read(String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(root, name).toPath(), StandardCharsets.ISO_8859_1);
        return String.join("\n", lines) + "\n";
    }

    private static void write(File f, String text) throws IOException {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void print(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /**
     * Reads one line (ended by CR or LF), skipping telnet option negotiation (IAC sequences), and
     * echoes it when echo is set; null at the end of the input.
     */
    private static String readLine(InputStream in, OutputStream out, boolean echo) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == 255) { // IAC
                int c = in.read();
                if (c >= 251 && c <= 254) {
                    in.read(); // WILL/WONT/DO/DONT and its option
                } else if (c == 250) { // SB ... IAC SE
                    int prev = 0;
                    while ((c = in.read()) != -1 && !(prev == 255 && c == 240)) {
                        prev = c;
                    }
                }
                continue;
            }
            if (b == '\r' || b == '\n') {
                if (b == '\r' || line.size() > 0) {
                    if (echo) {
                        print(out, new String(line.toByteArray(), StandardCharsets.ISO_8859_1) + "\r\n");
                    }
                    return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
                }
                continue; // the LF of a CR LF
            }
            if (b != 0) {
                line.write(b);
            }
        }
        return null;
    }
}
