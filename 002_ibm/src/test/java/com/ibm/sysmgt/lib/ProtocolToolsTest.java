/*
 * Runs each command-line tool through ToolRunner against one ServiceProcessor started on loopback
 * for the whole class, and checks both the captured text output and what the shared SpState
 * recorded. Because state and sp are static and the recorded power requests, session log and
 * alerts grow across tests run in any order, the tests take a count first and check only the
 * entries added after it. The key test changes the device user and restores it in a finally block,
 * so later tests still see the first setting.
 */
package com.ibm.sysmgt.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgt.lib.comm.rmcp.asf.TestASF2Cmds;
import com.ibm.sysmgt.lib.comm.rmcp.asf.TestASFCmds;
import com.ibm.sysmgt.lib.protocol.dotcommand.events.SendASMEvents;
import com.ibm.sysmgt.lib.protocol.ipmi.test.RMCPPingTester;
import com.ibm.sysmgt.lib.testsupport.ToolRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.sp.ServiceProcessor;
import stubs.sp.SpState;

/**
 * The ASF and alert command-line tools, each run as a user runs it, against the
 * service-processor stand-in on 127.0.0.1 (UDP 623, 664 and 13991).
 */
public class ProtocolToolsTest {

    private static ServiceProcessor sp;
    private static SpState state;

    @BeforeClass
    public static void startStandIn() throws Exception {
        state = new SpState();
        // Started once before any test and stopped once after all of them, so every test talks to
        // the same listener and state.
        sp = new ServiceProcessor(state).start("127.0.0.1", ServiceProcessor.ASF_PORT, ServiceProcessor.ASF2_PORT,
                ServiceProcessor.ALERT_PORT);
    }

    @AfterClass
    public static void stopStandIn() {
        sp.stop();
    }

    @Test
    public void rmcpPingTesterReportsIpmiForOneAddressAndARange() throws Exception {
        String one = ToolRunner.run(RMCPPingTester.class, "127.0.0.1");
        assertTrue(one, one.contains("IPMI Pong response received"));

        // Two address arguments make a range; here the range holds one address, so the range
        // output shows the same pong.
        String range = ToolRunner.run(RMCPPingTester.class, "127.0.0.1", "127.0.0.1");
        assertTrue(range, range.contains("Sending a ping to /127.0.0.1"));
        assertTrue(range, range.contains("IPMI Pong response received"));
    }

    @Test
    public void testAsfCmdsPingsAndSendsPowerRequests() throws Exception {
        String ping = ToolRunner.run(TestASFCmds.class, "127.0.0.1", "80", "2");
        assertTrue(ping, ping.contains("Connected to 127.0.0.1"));
        assertTrue(ping, ping.contains("Ping 1 status true"));

        // Power requests from other tests are already in the list, so only the slice after this
        // count is compared.
        int before = state.getPowerRequests().size();
        // The test expects the argument "12" to reach the device as request 0x12, and after it the
        // power state to be off.
        String down = ToolRunner.run(TestASFCmds.class, "127.0.0.1", "12");
        assertTrue(down, down.contains("Executed a Power Cmd 12"));
        assertEquals(Arrays.asList(0x12), state.getPowerRequests().subList(before, before + 1));
        assertEquals(SpState.POWER_OFF, state.getPowerState());

        String bad = ToolRunner.run(TestASFCmds.class, "127.0.0.1", "14");
        assertTrue(bad, bad.contains("Invalid Power Operation Code 14"));
        // The count is still before + 1, so the rejected code 14 sent no request at all.
        assertEquals(before + 1, state.getPowerRequests().size());
    }

    @Test
    public void testAsf2CmdsRunsASecureSessionAndRefusesAWrongKey() throws Exception {
        String out = ToolRunner.run(TestASF2Cmds.class, "127.0.0.1", "11");
        assertTrue(out, out.contains("Executed a Power Cmd 11"));
        assertTrue(out, out.contains("Connection Closed"));
        List<String> log = state.getSessionLog();
        // The session must have become active at some point and the last log entry must be its
        // close.
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("active")));
        assertTrue(log.toString(), log.get(log.size() - 1).startsWith("closed"));
        assertEquals(Integer.valueOf(0x11), state.getPowerRequests().get(state.getPowerRequests().size() - 1));

        // A key that differs in its first byte from the setting restored below; with it on the
        // device the tool must stop at RAKP2 and never report a connection.
        byte[] otherKu = new byte[20];
        otherKu[0] = 1;
        state.setUser("", 0, otherKu, new byte[20]);
        try {
            String refused = ToolRunner.run(TestASF2Cmds.class, "127.0.0.1", "80", "1");
            assertTrue(refused, refused.contains("RAKP2 Failed Integrity Authentication"));
            assertFalse(refused, refused.contains("Connected to"));
        } finally {
            state.setUser("", 0, new byte[20], new byte[20]);
        }
    }

    @Test
    public void sendAsmEventsDeliversTheFileEventsAsAlerts() throws Exception {
        // The properties name the target, the two UUIDs, one event as error code:condition with
        // its data, and one lookout event.
        File props = new File("asm-events-test.properties");
        try (FileWriter w = new FileWriter(props)) {
            w.write("target=127.0.0.1\n"
                    + "source.uuid=0123456789abcdef0123456789abcdef\n"
                    + "sender.uuid=fedcba9876543210fedcba9876543210\n"
                    + "event.0=0a0b0c0d:0001\n"
                    + "event.0.data=4142\n"
                    + "lookout.event.0=00a1b2c3\n");
        }
        int before = state.getAlerts().size();
        String out = ToolRunner.run(SendASMEvents.class, props.getPath());
        assertTrue(out, out.contains("Lookout event = 00a1b2c3"));

        // Alerts arrive asynchronously, so this waits (limit 5000) for two new ones, the event
        // first and then the lookout event.
        List<SpState.Alert> alerts = state.awaitAlerts(before + 2, 5000);
        assertEquals(before + 2, alerts.size());
        SpState.Alert ev = alerts.get(before);
        assertEquals("event", ev.kind);
        assertEquals("0001", ev.condition);
        assertEquals("0a0b0c0d", ev.errorCode);
        assertEquals("0123456789abcdef0123456789abcdef", ev.sourceUuid);
        assertEquals("fedcba9876543210fedcba9876543210", ev.senderUuid);
        // The two data bytes 0x41 0x42 are expected to come out followed by a zero byte.
        assertTrue(ev.extendedData, ev.extendedData.startsWith("414200"));
        SpState.Alert lookout = alerts.get(before + 1);
        assertEquals("lookout", lookout.kind);
        assertEquals("00a1b2c3", lookout.errorCode);
        assertEquals("0123456789abcdef0123456789abcdef", lookout.sourceUuid);
    }
}
