package com.ibm.sysmgt.lib.protocol.ipmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgt.lib.protocol.ipmi.test.GetSessionTester;
import com.ibm.sysmgt.lib.protocol.ipmi.test.IPMICmdLine;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestGetChannelAuth;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestGetChannelInfo;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestSession;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestSessionEstablish;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestDialinConfig;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestEventForwardingConfig;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestGetGUID;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestIPConfig;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestNetworkInterface;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestSDRProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestSELConfig;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestSensorProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestSessionless;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestVPDProvider;
import com.ibm.sysmgt.lib.testsupport.ToolRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.sp.IpmiState;
import stubs.sp.ServiceProcessor;
import stubs.sp.SpState;

/**
 * The IPMI command-line tools, each run as a user runs it (own JVM, standard input given),
 * against the BMC stand-in on 127.0.0.1 UDP 623.
 */
public class IpmiToolsTest {

    private static ServiceProcessor sp;
    private static SpState state;
    private static IpmiState ipmi;

    @BeforeClass
    public static void startStandIn() throws Exception {
        state = new SpState();
        sp = IpmiToolsTest.startOn623(state);
        ipmi = sp.getIpmiState();
    }

    /**
     * Starts the stand-in on UDP 623; while another build's stand-in holds the port, waits for it
     * (up to 60 s).
     */
    static ServiceProcessor startOn623(SpState st) throws Exception {
        // Deadline for the whole wait. A BindException means the port is held; any other exception
        // from start ends the wait at once.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                return new ServiceProcessor(st).start("127.0.0.1", ServiceProcessor.ASF_PORT, 0, 0);
            } catch (java.net.BindException busy) {
                // After 60 s the last BindException is rethrown and the class fails to start.
                if (System.currentTimeMillis() > end) throw busy;
                // Retries every 0.5 s, so about 120 attempts before the deadline.
                Thread.sleep(500);
            }
        }
    }

    @AfterClass
    public static void stopStandIn() {
        sp.stop();
    }

    @Test
    public void ipmiCmdLineSendsRawCommandsAndAWrongPasswordIsRefused() throws Exception {
        // Three raw requests on standard input, one per line, then quit to end the tool. The
        // expected responses below identify them as Get Device ID, Get System GUID and an unknown
        // command.
        String out = ToolRunner.run(IPMICmdLine.class, "20 06 00 01\n20 06 00 37\n20 30 00 99 01 02\nquit\n", List.of(),
                "-address", "127.0.0.1", "-userid", "USERID", "-password", "PASSW0RD");
        // Get Device ID: device 20, IPMI 1.5 (51), manufacturer 2
        assertTrue(out, out.contains("response: 00 20 01 01 23 51 bf 02 00 00 dc 00"));
        // Get System GUID: the device's GUID
        StringBuilder guid = new StringBuilder("response: 00");
        for (byte b : state.getGuid()) guid.append(String.format(" %02x", b & 0xFF));
        assertTrue(out, out.contains(guid.toString()));
        // an unknown command: completion code C1 only
        assertTrue(out, out.contains("response: c1\n") || out.contains("response: c1\r"));

        // The short ipmi.timeout keeps the refused logon from holding the test for long.
        String refused = ToolRunner.run(IPMICmdLine.class, "20 06 00 01\nquit\n", List.of("-Dipmi.timeout=500"),
                "-address", "127.0.0.1", "-userid", "USERID", "-password", "wrong");
        assertTrue(refused, refused.contains("caught"));
        // No "response:" line appears because the logon failed before any request was sent.
        assertFalse(refused, refused.contains("response:"));
    }

    @Test
    public void sessionToolsLogOnAndOff() throws Exception {
        // Given only an address, the tool logs on without a user name or password.
        String anon = ToolRunner.run(GetSessionTester.class, "127.0.0.1");
        assertTrue(anon, anon.contains("exiting."));
        assertFalse(anon, anon.contains("caught"));

        String est = ToolRunner.run(TestSessionEstablish.class, "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(est, est.contains("exiting."));
        assertFalse(est, est.contains("caught"));

        String sess = ToolRunner.run(TestSession.class, "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(sess, sess.contains("Test GetSystemGUID"));
        assertTrue(sess, sess.contains("exit"));
        assertFalse(sess, sess.contains("caught"));

        // an unknown user is refused by the session challenge
        String unknown = ToolRunner.run(TestSessionEstablish.class, "127.0.0.1", "nobody", "x");
        assertTrue(unknown, unknown.contains("caught com.ibm.sysmgt.lib.exception.CommAccessException"));
    }

    private static String guidHex() {
        // Builds "0x" followed by two lowercase hex digits per GUID byte, the form the UUID tools
        // print.
        StringBuilder sb = new StringBuilder("0x");
        for (byte b : state.getGuid()) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }

    @Test
    public void uuidToolsReadTheGuidWithAndWithoutASession() throws Exception {
        String sessionless = ToolRunner.run(TestSessionless.class, "127.0.0.1");
        assertTrue(sessionless, sessionless.contains("Target UUID: " + guidHex()));

        String guid = ToolRunner.run(TestGetGUID.class, "127.0.0.1", "USERID", "PASSW0RD");
        // Either form passes, because this tool may print the GUID without the "Target UUID:"
        // label.
        assertTrue(guid, guid.contains("Target UUID: " + guidHex()) || guid.contains(guidHex()));
        assertFalse(guid, guid.contains("caught"));
    }

    @Test
    public void configToolsPrintTheDeviceSettings() throws Exception {
        ipmi.ipAddress = new byte[] { 127, 0, 0, 9 };
        ipmi.macAddress = new byte[] { 0x02, 0x11, 0x22, 0x33, 0x44, 0x55 };
        ipmi.ipSource = 2; // DHCP
        String ip = ToolRunner.run(TestIPConfig.class, "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(ip, ip.contains("ip address[1]: 127.0.0.9"));
        assertTrue(ip, ip.contains("netmask[1]   : 255.0.0.0"));
        assertTrue(ip, ip.contains("ip config method[1]: dhcp"));

        String mac = ToolRunner.run(TestNetworkInterface.class, "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(mac, mac.contains("MAC address[1]: 02:11:22:33:44:55"));

        String users = ToolRunner.run(TestDialinConfig.class, "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(users, users.contains("Max num supported: " + IpmiState.MAX_USERS));
        assertTrue(users, users.contains("User id 2: USERID"));
        assertTrue(users, users.contains("access 2:  [4]"));

        String alerts = ToolRunner.run(TestEventForwardingConfig.class, "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(alerts, alerts.contains("editable entries are: 1"));
        assertTrue(alerts, alerts.contains("strategyEntryTable size=1"));
    }

    @Test
    public void inventoryToolsPrintSensorsLogAndVpd() throws Exception {
        // The sensor, log and VPD tools get the address from this property and take no arguments.
        List<String> here = List.of("-Dipmi.test.address=127.0.0.1");
        String sdr = ToolRunner.run(TestSDRProvider.class, "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(sdr, sdr.contains("Number of Sensor Entries=3"));

        ipmi.sensorReadings[1] = 31;
        String sensors = ToolRunner.run(TestSensorProvider.class, "", here);
        assertTrue(sensors, sensors.contains("Label:Ambient Temp\nValue:31.0") || sensors.contains("Label:Ambient Temp\r\nValue:31.0"));
        assertTrue(sensors, sensors.contains("Value:3600.0"));
        assertTrue(sensors, sensors.contains("Value:12.0"));

        String sel = ToolRunner.run(TestSELConfig.class, "", here);
        assertTrue(sel, sel.contains("Entry 0:") && sel.contains("Temperature sensor 1 asserted"));
        assertTrue(sel, sel.contains("Entry 1:") && sel.contains("Fan sensor 2 asserted"));

        String vpd = ToolRunner.run(TestVPDProvider.class, "", here);
        assertTrue(vpd, vpd.contains("240,2,PN-CPU      ,FRU-CPU     ,CPU0000002  ,MF01,2"));
        assertTrue(vpd, vpd.contains("160,1,PN-BMC"));
    }

    @Test
    public void testSessionWithABmcKeyUsesAnIpmi20SessionAndAWrongKeyIsRefused() throws Exception {
        byte[] kg = new byte[20];
        // A 20-byte key: the ASCII bytes of "key" followed by 17 zeros. The tool's last argument
        // gives the key text the console uses.
        System.arraycopy("key".getBytes(StandardCharsets.US_ASCII), 0, kg, 0, 3);
        state.setUser("", 0, new byte[20], kg);
        try {
            String ok = ToolRunner.run(TestSession.class, "127.0.0.1", "USERID", "PASSW0RD", "key");
            assertTrue(ok, ok.contains("Test GetSystemGUID"));
            assertFalse(ok, ok.contains("caught"));

            String wrong = ToolRunner.run(TestSession.class, "127.0.0.1", "USERID", "PASSW0RD", "other");
            // With "other" as the key, the session setup fails at the RAKP 4 step and the tool
            // reports CommAccessException.
            assertTrue(wrong, wrong.contains("caught com.ibm.sysmgt.lib.exception.CommAccessException: RAKP 4"));
        } finally {
            state.setUser("", 0, new byte[20], new byte[20]);
        }
    }

    @Test
    public void channelToolsReadTheChannelOutsideASession() throws Exception {
        // Both channel tools are given only an address, so they read without a session.
        String auth = ToolRunner.run(TestGetChannelAuth.class, "127.0.0.1");
        assertTrue(auth, auth.contains("Capabilities for channel 1"));
        assertTrue(auth, auth.contains("anonymous login enabled = true"));
        assertTrue(auth, auth.contains("MD5"));

        String info = ToolRunner.run(TestGetChannelInfo.class, "127.0.0.1");
        assertTrue(info, info.contains("Completion code = 0x0"));
        assertTrue(info, info.contains("Info for channel 1"));
    }

    @Test
    public void aFullLogReadEndsWhenTheLogIsClearedAfterItsCount() throws Exception {
        // Copy of the log records, restored in the finally block because this test empties the
        // shared log.
        java.util.List<byte[]> saved = new java.util.ArrayList<>(ipmi.sel);
        com.ibm.sysmgt.lib.comm.ipmi.LANBase base = new com.ibm.sysmgt.lib.comm.ipmi.LANBase();
        base.setHostname("127.0.0.1");
        base.setUserid("USERID");
        base.setPassword("PASSW0RD");
        base.logon();
        try {
            // another console clears the log right after the record count was read
            com.ibm.sysmgt.lib.protocol.ipmi.common.system.log.SystemLogProvider log =
                    new com.ibm.sysmgt.lib.protocol.ipmi.common.system.log.SystemLogProvider(
                            new com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession(base)) {
                @Override
                protected int getRecordCount() throws com.ibm.sysmgt.lib.exception.SPException {
                    // Clearing the log after the real count has been read makes the reader expect
                    // n records from a log that now has none.
                    int n = super.getRecordCount();
                    ipmi.sel.clear();
                    return n;
                }
            };
            // Fails the test once 11 entries are held, turning a read that never ends into an
            // assertion error instead of a hang.
            java.util.Vector entries = new java.util.Vector() {
                @Override
                public synchronized boolean add(Object e) {
                    if (size() > 10) throw new AssertionError("the read does not end");
                    return super.add(e);
                }
            };
            // The reader must stop and report 0 rather than loop looking for records that are
            // gone.
            assertEquals(0, log.rNextLogEntries(entries));
        } finally {
            base.logoff();
            ipmi.sel.addAll(saved);
        }
    }
}
