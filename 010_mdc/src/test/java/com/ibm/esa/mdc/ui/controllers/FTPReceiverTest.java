/*
 * Starts the FTPController server in this JVM, logs in with an Apache Commons Net FTPClient, and
 * uploads one file. It checks that a wrong password is refused, the right one is accepted, and the
 * file arrives with its contents unchanged under collection/dsa in the install tree. initialize is
 * called before startServer, and the port and credentials are read back from FTPController.
 * tearDown stops the server only if it is still running, and it also runs when the display
 * assumption has skipped the test.
 */
package com.ibm.esa.mdc.ui.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.ibm.esa.mdc.MdcFixture;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The embedded FTP receiver that takes the System x diagnostic files. Its messages window needs a
 * display (run under Xvfb); without one the test is skipped.
 */
public class FTPReceiverTest {

    final MdcFixture fx = new MdcFixture();

    @Before
    public void setUp() throws Exception {
        assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        fx.lay();
        System.setProperty("mdc.no.java.console", "true");
    }

    @After
    public void tearDown() throws Exception {
        if (!FTPController.isStopped()) {
            FTPController.stopServer();
        }
        fx.remove();
    }

    @Test
    public void receiverTakesAFileIntoTheDiagnosticsFolder() throws Exception {
        FTPController.initialize();
        assertTrue(FTPController.startServer());

        FTPClient ftp = new FTPClient();
        ftp.connect("127.0.0.1", FTPController.getPort());
        try {
            // The wrong password is tried first on the same control connection, and the correct
            // login must still succeed after it.
            assertFalse(ftp.login(FTPController.getUserid(), "wrong"));
            assertTrue(ftp.login(FTPController.getUserid(), FTPController.getPassword()));
            // In passive mode the client opens the data connection to the server, which is needed
            // before storeFile.
            ftp.enterLocalPassiveMode();
            // Binary type means the bytes are not changed by ASCII line-ending conversion.
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            assertTrue(ftp.storeFile("host1.xml.gz", new ByteArrayInputStream("dsa output".getBytes(StandardCharsets.UTF_8))));
            ftp.logout();
        } finally {
            ftp.disconnect();
        }
        // The stored name host1.xml.gz decides the path, and its contents must match the uploaded
        // text.
        assertEquals("dsa output", MdcFixture.read(new File(MdcFixture.ROOT, "collection/dsa/host1.xml.gz")));
    }
}
