/*
 * Runs each transaction type end to end through TransactionProcessing.process. A parameter file is
 * written, the request file is built in the data folder, and it is sent through the FtpStandIn
 * server or posted to the SdrHttpsStandIn server. The servers and input files are made once for
 * the class, and each test then writes a fresh run.parms of shared settings plus its own lines.
 * Results come from the static getResParmValue after each run, so each assertion reads what the
 * run just before it left.
 */
package com.ibm.esa.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.esa.exceptions.XMLParsingException;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpsServer;

import stubs.ftp.FtpStandIn;
import stubs.sdr.SdrHttpsStandIn;

/**
 * Each transaction run through TransactionProcessing: built into ibmhes.data, sent to the FTP
 * stand-in on 127.0.0.1:21 (SOFTBEAT: posted to the HTTPS stand-in) and its reply read.
 */
public class TransactionProcessingTest {

    /**
     * Shared by all tests: dir is the temporary root, data holds the inputs and the built
     * requests, home is the FTP server's root, and jks is the key store given both to the HTTPS
     * server and to the parameters.
     */
    private static File dir, data, home, jks;
    private static FtpServer ftp;
    private static HttpsServer https;
    /**
     * Random raw-data contents, kept so tests can compare them with the tail of the built request.
     */
    private static byte[] erep, pm390, sysconf;

    @BeforeClass
    public static void setUp() throws Exception {
        dir = Files.createTempDirectory("trans").toFile();
        data = new File(dir, "data");
        data.mkdirs();
        home = new File(dir, "ftp-home");
        jks = new File(dir, "sdr.jks");
        ftp = FtpStandIn.start(home, "esa", "esa");
        https = SdrHttpsStandIn.start(0, jks);
        // Seed 1 gives the same bytes on every run, and the array sizes matter: the SYSCONF test
        // expects length="1600" for the 1600-byte sysconf input.
        Random r = new Random(1);
        r.nextBytes(erep = new byte[5000]);
        r.nextBytes(pm390 = new byte[2000]);
        r.nextBytes(sysconf = new byte[1600]);
        write("hw.erep", erep);
        write("pm390.dat", pm390);
        write("sysconf.dat", sysconf);
        write("hiper.dat", "HIPER report line 1\nline 2\n".getBytes(StandardCharsets.US_ASCII));
        write("enroll.data", "<enrollment-input customer-number=\"1234567\" system-serial=\"0123456\"/>\n".getBytes(StandardCharsets.US_ASCII));
        // This file has no customer-number attribute; the rejection test feeds it to an INITIAL
        // enrollment.
        write("noclient.data", "<enrollment-input system-serial=\"0123456\"/>\n".getBytes(StandardCharsets.US_ASCII));
        write("inventory.data", "<product id=\"5694-A01\" version=\"1.13\"/>\n".getBytes(StandardCharsets.US_ASCII));
    }

    @AfterClass
    public static void tearDown() {
        ftp.stop();
        // HttpServer.stop(0) closes the listener without waiting for open exchanges to finish.
        https.stop(0);
    }

    private static void write(String name, byte[] b) throws Exception {
        Files.write(new File(data, name).toPath(), b);
    }

    private static String read(String name) throws Exception {
        // ISO-8859-1 maps every byte to one char, so random binary tails compare exactly with new
        // String(bytes, ISO_8859_1), and string lengths equal byte counts.
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.ISO_8859_1);
    }

    /** Runs the transaction of a parameter file made of the common lines and the given ones. */
    private static int run(String... lines) throws Exception {
        StringBuffer sb = new StringBuffer();
        // The shared lines name the folders, the HTTPS URL, the key store, the FTP logon and the
        // customer and system settings. The extra lines are appended after them, so a test only
        // adds the type, collection, input file and FTP source and target names.
        sb.append("ibmhes.data=").append(data.getPath()).append('\n');
        sb.append("ibmhes.log=").append(new File(dir, "log").getPath()).append('\n');
        // The HTTPS server was started on port 0, so the port it actually took is read back here.
        sb.append("ibmhes.url=https://127.0.0.1:").append(https.getAddress().getPort()).append("/servlet/SDR\n");
        sb.append("ibmhes.jks=").append(jks.getPath()).append('\n');
        sb.append("esa.ftp.logon=127.0.0.1\nesa.ftp.user=esa\nesa.ftp.password=esa\n");
        sb.append("esa.customer.number=1234567\nesa.country.code=US\nesa.serial.number=0123456\n");
        sb.append("esa.company.name=Example Co\nesa.customer.email=admin@example.com\n");
        sb.append("esa.lpar.name=LPAR1\nesa.system.groupid=GRP01\nesa.system.id=SYS01\n");
        sb.append("esa.collection.time=20261217093000\n");
        for (int i = 0; i < lines.length; i++)
            sb.append(lines[i]).append('\n');
        File parms = new File(dir, "run.parms");
        Files.write(parms.toPath(), sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        // Returns the return code of process: the tests below expect 0 when the request is
        // accepted, 8 for a rejected enrollment, and 12 for a missing parameter or an unknown
        // type.
        return TransactionProcessing.process(parms.getPath());
    }

    private static String result(String name) {
        return TransactionProcessing.getResParmValue(name);
    }

    private static void assertAccepted(int rc) {
        // The return text is given as the assertion message, so a failed run shows the reason the
        // reply gave.
        assertEquals(result(CONSTANT.PARM_SDR_RETURN_TEXT), 0, rc);
        assertEquals("0", result(CONSTANT.PARM_SDR_RETURN_CODE));
    }

    @Test
    public void ping() throws Exception {
        // The request built for a PING must hold an empty ping element, and the receive log must
        // exist after the exchange.
        assertAccepted(run("esa.data.type=PING", "esa.ftp.source=PING.xml", "esa.ftp.target=PING.REPLY"));
        assertTrue(read("PING.xml").contains("<ping />"));
        assertEquals("ping accepted", result(CONSTANT.PARM_SDR_RETURN_TEXT));
        assertTrue(new File(dir, "log/esa.receive.log").isFile());
    }

    @Test
    public void softBeatPostsOverHttps() throws Exception {
        // SOFTBEAT gets no FTP source or target: it is only posted over HTTPS and writes its own
        // softbeat.log.
        assertAccepted(run("esa.data.type=SOFTBEAT"));
        assertEquals("ping accepted", result(CONSTANT.PARM_SDR_RETURN_TEXT));
        assertTrue(new File(dir, "log/softbeat.log").isFile());
    }

    @Test
    public void verify() throws Exception {
        assertAccepted(run("esa.data.type=VERIFY", "esa.ftp.source=VERIFY.xml", "esa.ftp.target=VERIFY.REPLY"));
        assertTrue(read("VERIFY.xml").contains("<download-menu />"));
    }

    @Test
    public void enrollmentReturnsIdsAndGroup() throws Exception {
        // The expected ids match the shared settings: customer number 1234567 appears in
        // ESA1234567, and serial 0123456 appears in G0123456.
        assertAccepted(run("esa.data.type=ENROLL", "esa.collection.type=HARDWARE", "esa.transaction.file=enroll.data",
                "esa.ftp.source=ENROLL.HARDWARE.xml", "esa.ftp.target=ENROLL.REPLY"));
        assertTrue(read("ENROLL.HARDWARE.xml").contains("<enrollment-input customer-number=\"1234567\""));
        assertEquals("ESA1234567", result(CONSTANT.SDR_ENROLL_UID));
        assertEquals(8, result(CONSTANT.SDR_ENROLL_PWD).length());
        assertEquals("G0123456", result(CONSTANT.SDR_ENROLL_IBM_SYSTEM_GROUPID));
    }

    @Test
    public void enrollmentUpdate() throws Exception {
        assertAccepted(run("esa.data.type=ENROLL", "esa.collection.type=UPDATE", "esa.transaction.file=enroll.data",
                "esa.ftp.source=ENROLL.UPDATE.xml", "esa.ftp.target=ENROLLUPD.REPLY"));
        assertTrue(read("ENROLL.UPDATE.xml").contains("<!--Enrollment Update transaction-->"));
    }

    @Test
    public void accessRenewReturnsNewPassword() throws Exception {
        // ACRENEW needs no transaction file; the user id it yields is the system id SYS01 from the
        // shared lines.
        assertAccepted(run("esa.data.type=ENROLL", "esa.collection.type=ACRENEW",
                "esa.ftp.source=ENROLL.ACRENEW.xml", "esa.ftp.target=ACRENEW.REPLY"));
        assertTrue(read("ENROLL.ACRENEW.xml").contains("<password-change />"));
        assertEquals("SYS01", result(CONSTANT.SDR_ENROLL_UID));
        assertEquals(8, result(CONSTANT.SDR_ENROLL_PWD).length());
    }

    @Test
    public void hw390ZipsTheRawDataAndDeclaresItsEntity() throws Exception {
        // The raw hardware data is zipped into HARDWARE.zip, and the XML declares it as an
        // unparsed entity whose name ends with the group id GRP01.
        assertAccepted(run("esa.data.type=HARDWARE", "esa.transaction.file=hw.erep",
                "esa.ftp.source=HARDWARE.xml", "esa.ftp.target=HARDWARE.REPLY"));
        assertTrue(new File(data, "HARDWARE.zip").length() > 0);
        String xml = read("HARDWARE.xml");
        assertTrue(xml, xml.contains("<!ENTITY OS390HW_GRP01 SYSTEM \"\" NDATA SA390RawErd>"));
        assertTrue(xml, xml.contains("name=\"OS390HW_GRP01\""));
    }

    @Test
    public void hiperEntitlement() throws Exception {
        // The entitlement status must be "1", and the contract end date must be in the
        // four-digit-year, dash-separated form.
        assertAccepted(run("esa.data.type=HIPER", "esa.collection.type=LICENSE",
                "esa.ftp.source=HIPER.LICENSE.xml", "esa.ftp.target=HIPERLIC.REPLY"));
        assertEquals("1", result(CONSTANT.HIPER_ENTITLEMENT_STATUS));
        assertTrue(result(CONSTANT.HIPER_CONTRACT_ENDDATE).matches("\\d{4}-\\d\\d-\\d\\d"));
    }

    @Test
    public void hiperReportCarriesItsData() throws Exception {
        assertAccepted(run("esa.data.type=HIPER", "esa.collection.type=REPORT", "esa.transaction.file=hiper.dat",
                "esa.ftp.source=HIPER.REPORT.xml", "esa.ftp.target=HIPERREP.REPLY"));
        String xml = read("HIPER.REPORT.xml");
        assertTrue(xml, xml.contains("length=\"27\""));
        assertTrue(xml, xml.endsWith("</sessionless-sdr-request-v2>\nHIPER report line 1\nline 2\n"));
    }

    @Test
    public void pm390CarriesItsData() throws Exception {
        assertAccepted(run("esa.data.type=PM390", "esa.transaction.file=pm390.dat",
                "esa.ftp.source=PM390.xml", "esa.ftp.target=PM390.REPLY"));
        String xml = read("PM390.xml");
        // The collection time from the shared lines must reappear as a dashed and dotted
        // timestamp, and the raw PM390 bytes must close the file unchanged.
        assertTrue(xml, xml.contains("value=\"2026-12-17-09.30.00\""));
        assertTrue(xml.endsWith(new String(pm390, StandardCharsets.ISO_8859_1)));
    }

    @Test
    public void softwareInsertsTheInventory() throws Exception {
        assertAccepted(run("esa.data.type=SOFTWARE", "esa.collection.type=DELTA", "esa.transaction.file=inventory.data",
                "esa.ftp.source=SOFTWARE.DELTA.xml", "esa.ftp.target=SOFTWARE.REPLY"));
        String xml = read("SOFTWARE.DELTA.xml");
        assertTrue(xml, xml.contains("is-delta=\"TRUE\""));
        assertTrue(xml, xml.contains("<product id=\"5694-A01\""));
        // The inventory must replace the placeholder, so the placeholder text may not remain
        // anywhere in the request.
        assertFalse(xml, xml.contains(CONSTANT.XML_PLACE_HOLDER));
    }

    @Test
    public void sysconfPostsXmlAndDataSet() throws Exception {
        assertAccepted(run("esa.data.type=EXTERNAL", "esa.collection.type=SYSCONF",
                "esa.transaction.file=//" + new File(data, "sysconf.dat").getPath(),
                "esa.ftp.source=EXTERNAL.SYSCONF.http", "esa.ftp.target=SYSCONF.REPLY"));
        String post = read("EXTERNAL.SYSCONF.http");
        assertTrue(post, post.startsWith(CONSTANT.HTTP_HL1 + "\r\n"));
        // The body starts after the first blank line, so the index of CRLFCRLF plus 4 skips it.
        // Content-Length must equal the characters left after that point, which are bytes under
        // ISO-8859-1.
        int body = post.indexOf("\r\n\r\n") + 4;
        assertTrue(post.substring(0, body), post.contains("Content-Length: " + (post.length() - body) + "\r\n"));
        // Here the raw data follows the closing root tag after a bare CR, unlike the newline used
        // in the HIPER and PM390 files.
        assertTrue(post.endsWith("</sessionless-sdr-request-v2>\r" + new String(sysconf, StandardCharsets.ISO_8859_1)));
        assertTrue(read("EXTERNAL.SYSCONF.xml").contains("length=\"1600\""));
    }

    @Test
    public void missingParameterStopsBeforeSending() throws Exception {
        // Without esa.transaction.file the PM390 run stops with 12, and the named reply file never
        // appears in the server's home.
        assertEquals(12, run("esa.data.type=PM390", "esa.ftp.source=PM390.xml", "esa.ftp.target=MISSING.REPLY"));
        assertFalse(new File(home, "MISSING.REPLY").exists());
    }

    @Test
    public void unknownTransactionType() throws Exception {
        assertEquals(12, run("esa.data.type=NOSUCH"));
    }

    @Test
    public void rejectedReplyGivesItsReturnCodeAndNoIds() throws Exception {
        // The rejected enrollment returns the reply's code 8, both as the run's result and as the
        // stored return code, and no user id is stored.
        assertEquals(8, run("esa.data.type=ENROLL", "esa.collection.type=INITIAL", "esa.transaction.file=noclient.data",
                "esa.ftp.source=ENROLL.INITIAL.xml", "esa.ftp.target=REJECT.REPLY"));
        assertEquals("8", result(CONSTANT.PARM_SDR_RETURN_CODE));
        assertNull(result(CONSTANT.SDR_ENROLL_UID));
    }

    @Test
    public void replyRootDecidesTheHeaderParser() throws Exception {
        // parseResponse is called directly, without a run: a sessionless-hmc-return root yields
        // code 4 through setRC and stores its text, while an unknown root must raise
        // XMLParsingException.
        PingTransaction t = new PingTransaction();
        t.parseResponse(new InputSource(new StringReader(
                "<sessionless-hmc-return return-code=\"4\" reason-code=\"2\" return-text=\"busy\"/>")));
        assertEquals(4, t.setRC());
        assertEquals("busy", result(CONSTANT.PARM_HMC_RETURN_TEXT));
        try {
            t.parseResponse(new InputSource(new StringReader("<other-return return-code=\"0\"/>")));
            fail("reply with an unknown root");
        } catch (XMLParsingException e) {
            // rejected
        }
    }
}
