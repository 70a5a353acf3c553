/*
 * Tests the FTP console and the lower-level Ftp class. The console runs in a child JVM on the
 * current class path, reading stdin from a file, because it ends with System.exit; its merged
 * output is returned, and exit code 0 is required. Direct FTPClientAPI calls check that error
 * replies throw SUFException and that pwd keeps blanks. Two hand-made loopback socket servers
 * check how Ftp.list fails when the server goes silent or closes the control connection.
 */
package suf.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.ftp.FtpStandIn;
import suf.base.SUFException;

/**
 * The FTP console against the FTP stand-in on 127.0.0.1:21: a scripted and an interactive session
 * (each in its own JVM, since the console ends with System.exit), and the error replies.
 */
public class FTPClientAPITest {

    private static File home;
    private static FtpServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        home = Files.createTempDirectory("ftp-home").toFile();
        server = FtpStandIn.start(home, "esa", "esa");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private String console(File dir, String input, String... args) throws Exception {
        // The command is the running JVM's java binary, -cp with the test class path, and the
        // console class, followed by the caller's arguments.
        String[] cmd = new String[4 + args.length];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = "suf.ftp.FTPClientAPI";
        System.arraycopy(args, 0, cmd, 4, args.length);
        File in = tmp.newFile();
        Files.write(in.toPath(), input.getBytes(StandardCharsets.UTF_8));
        File out = tmp.newFile();
        // The working folder is dir, so the console's relative file names resolve there; stderr is
        // merged into the output file.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
                .redirectInput(in).redirectOutput(out).start();
        // If the console waits for more input or hangs, the 60-second limit fails the test instead
        // of blocking it.
        assertTrue("console did not end", p.waitFor(60, TimeUnit.SECONDS));
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertEquals(text, 0, p.exitValue());
        return text;
    }

    @Test
    public void scriptedSessionMakesDirPutsGetsRenamesDeletes() throws Exception {
        File local = tmp.newFolder("local");
        byte[] bin = new byte[3000];
        new Random(7).nextBytes(bin);
        Files.write(new File(local, "data.bin").toPath(), bin);
        Files.write(new File(local, "notes.txt").toPath(), "line one\nline two\n".getBytes(StandardCharsets.US_ASCII));
        File script = tmp.newFile("script.txt");
        // The script goes in with -f and stdin is empty, so every command comes from the script;
        // bin and ascii set the transfer mode before each put and get.
        Files.write(script.toPath(), ("1\nmkdir\nreports\ncd\nreports\nbin\nput\ndata.bin data.bin\n"
                + "ascii\nput\nnotes.txt notes.txt\nlist\nget\nnotes.txt notes-back.txt\nbin\n"
                + "get\ndata.bin data-back.bin\nrename\nnotes.txt notes-old.txt\ndele\nnotes-old.txt\nquit\n")
                .getBytes(StandardCharsets.US_ASCII));

        String out = console(local, "", "127.0.0.1", "esa", "esa", "-f", script.getPath());

        assertTrue(out, out.contains("notes.txt"));
        // The binary file must match byte for byte, both on the server and after the round trip
        // back; the text file must come back with its line ends unchanged.
        assertArrayEquals(bin, Files.readAllBytes(new File(home, "reports/data.bin").toPath()));
        assertArrayEquals(bin, Files.readAllBytes(new File(local, "data-back.bin").toPath()));
        assertEquals("line one\nline two\n",
                new String(Files.readAllBytes(new File(local, "notes-back.txt").toPath()), StandardCharsets.US_ASCII));
        // After the rename and dele, neither the old name nor the new name may remain on the
        // server.
        assertFalse(new File(home, "reports/notes.txt").exists());
        assertFalse(new File(home, "reports/notes-old.txt").exists());
    }

    @Test
    public void interactiveSessionReadsCommandsFromConsole() throws Exception {
        // The same kind of commands come through stdin; the pwd output must show "->/".
        String out = console(tmp.newFolder(), "1\nmkdir\nincoming\npwd\nquit\n", "127.0.0.1", "esa", "esa");
        assertTrue(new File(home, "incoming").isDirectory());
        assertTrue(out, out.contains("->/"));
    }

    @Test
    public void errorRepliesThrow() throws Exception {
        FTPClientAPI ftp = new FTPClientAPI();
        try {
            // A wrong password must throw SUFException; a fresh client is then used for the good
            // logon.
            ftp.login("127.0.0.1", "esa", "wrong", true, 1, 0, false);
            fail("logon with a wrong password");
        } catch (SUFException e) {
            // 530 to PASS
        }
        ftp = new FTPClientAPI();
        ftp.login("127.0.0.1", "esa", "esa", true, 1, 0, false);
        try {
            ftp.cd("no-such-dir", 1, 0, false);
            fail("cd to a missing folder");
        } catch (SUFException e) {
            // 550 to CWD
        }
        ftp.quit();
    }

    @Test
    public void pwdKeepsBlanksInTheDirectoryName() throws Exception {
        FTPClientAPI ftp = new FTPClientAPI();
        ftp.login("127.0.0.1", "esa", "esa", true, 1, 0, false);
        ftp.makeDir("two words", 1, 0, false);
        ftp.cd("two words", 1, 0, false);
        // pwd must return the whole path, blank included, not just the text up to the first blank.
        assertEquals("/two words", ftp.pwd());
        ftp.quit();
    }

    @Test
    public void controlReadTimeoutInReaderModeThrows() throws Exception {
        // a server that greets and then answers nothing
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // A one-element array lets the lambda hand the accepted socket back so it can be closed at
        // the end.
        Socket[] accepted = new Socket[1];
        Thread greeter = new Thread(() -> {
            try {
                accepted[0] = silent.accept();
                accepted[0].getOutputStream().write("220 ready\r\n".getBytes(StandardCharsets.US_ASCII));
            } catch (IOException e) {
            }
        });
        greeter.start();
        // Only the constructor runs with CRLF; the saved separator is restored in finally, even if
        // construction throws.
        String separator = System.getProperty("line.separator");
        System.setProperty("line.separator", "\r\n"); // CRLF: the control connection is read by a reader
        Ftp ftp;
        try {
            ftp = new Ftp("127.0.0.1", false, false) {
                // Every socket made through getClientSocket goes to the silent server's port,
                // whatever port is asked for, and gets a 500 ms read timeout, so list fails
                // quickly instead of hanging.
                protected Socket getClientSocket(String hostName, int portNr) throws IOException {
                    Socket s = super.getClientSocket(hostName, silent.getLocalPort());
                    s.setSoTimeout(500);
                    return s;
                }
            };
        } finally {
            System.setProperty("line.separator", separator);
        }
        try {
            // Nothing comes after the greeting, so a control read made by list runs into the 500
            // ms timeout and SocketTimeoutException reaches the test.
            ftp.list();
            fail("list without a reply");
        } catch (SocketTimeoutException e) {
            // the timed-out control read
        } finally {
            // Joining first makes sure accepted[0] has been set before it is closed.
            greeter.join();
            accepted[0].close();
            silent.close();
        }
    }

    @Test
    public void controlConnectionClosedByTheServerFailsTheListing() throws Exception {
        // a server that answers every command and closes the control connection on LIST
        ServerSocket closing = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread greeter = new Thread(() -> {
            try (Socket s = closing.accept()) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                // The first reply is the 220 greeting and every later command gets 200, until a
                // line starting with LIST arrives; then try-with-resources closes the socket
                // without replying.
                String reply = "220 ready";
                do {
                    s.getOutputStream().write((reply + "\r\n").getBytes(StandardCharsets.US_ASCII));
                    reply = "200 ok";
                } while (!in.readLine().startsWith("LIST"));
            } catch (IOException e) {
            }
        });
        greeter.start();
        // No timeout is set here: the listing ends only because the server closes the connection,
        // and that must surface as an IOException.
        Ftp ftp = new Ftp("127.0.0.1", false, false) {
            protected Socket getClientSocket(String hostName, int portNr) throws IOException {
                return super.getClientSocket(hostName, closing.getLocalPort());
            }
        };
        try {
            ftp.list();
            fail("list without a reply");
        } catch (IOException e) {
            // the lost control connection
        } finally {
            greeter.join();
            closing.close();
        }
    }
}
