/*
 * Runs the FTP client's main entry point against a local FtpStandIn server whose home holds one
 * file. It captures everything main prints and checks that the printed log shows the logon, a
 * directory listing naming that file, and the logoff.
 */
package com.ibm.esa.network;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.junit.Test;

import stubs.ftp.FtpStandIn;

public class FTPObjectTest {

    @Test
    public void mainLogsOnListsAndQuits() throws Exception {
        File home = Files.createTempDirectory("ftp-home").toFile();
        // The empty file gives the listing one known name to look for.
        new File(home, "PING.REPLY").createNewFile();
        FtpServer server = FtpStandIn.start(home, "esa", "esa");
        // System.out is swapped for a buffer only while main runs and is restored in finally, so
        // later output goes back to the console and the server stops even if main throws.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(out, true));
            FTPObject.main(new String[] { "-h", "127.0.0.1", "-u", "esa", "-p", "esa" });
        } finally {
            System.setOut(old);
            server.stop();
        }
        String text = out.toString();
        assertTrue(text, text.contains("FTP Login success."));
        // (?s) lets .* cross line breaks, so the file name may come on any line after the DIR
        // RESULT label.
        assertTrue(text, text.matches("(?s).*FTP DIR RESULT: .*PING\\.REPLY.*"));
        assertTrue(text, text.contains("ftp logoff success"));
    }
}
