package com.ibm.sysmgt.lib.protocol.ipmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgt.lib.protocol.ipmi.test.TestGetChassisInfo;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestKeepAlive;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestPowerOff;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestPowerOn;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestSetPassword;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestSynchronizedComm;
import com.ibm.sysmgt.lib.testsupport.ToolRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.sp.IpmiState;
import stubs.sp.ServiceProcessor;
import stubs.sp.SpState;

/**
 * The chassis tools that go through the IPMI interface factory (power state and control,
 * keep-alive, shared session, password), against the BMC stand-in on 127.0.0.1 UDP 623.
 */
public class IpmiChassisToolsTest {

    /**
     * Set once in startStandIn and shared by every test. state holds the host model that the power
     * tools change, and ipmi holds the IPMI view: command counters and user records.
     */
    private static ServiceProcessor sp;
    private static SpState state;
    private static IpmiState ipmi;

    @BeforeClass
    public static void startStandIn() throws Exception {
        state = new SpState();
        sp = IpmiToolsTest.startOn623(state);
        ipmi = sp.getIpmiState();
    }

    @AfterClass
    public static void stopStandIn() {
        // Releases UDP 623 for the next class that binds it.
        sp.stop();
    }

    @Test
    public void powerToolsReadAndChangeTheHostPowerState() throws Exception {
        String off = ToolRunner.run(TestPowerOff.class, "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(off, off.contains("power on before sending command = true"));
        assertTrue(off, off.contains("power on after sending command = false"));
        assertEquals(SpState.POWER_OFF, state.getPowerState());

        String info = ToolRunner.run(TestGetChassisInfo.class, "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(info, info.contains("power on = false"));

        // Powers the host back on so that later tests expecting "power on = true" pass whichever
        // test runs first.
        String on = ToolRunner.run(TestPowerOn.class, "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(on, on.contains("sent power on command."));
        // The tools print "caught" followed by the exception they hit (as the refused-logon checks
        // in IpmiToolsTest show), so its absence means the command went through.
        assertFalse(on, on.contains("caught"));
        assertEquals(SpState.POWER_ON, state.getPowerState());
    }

    @Test
    public void keepAliveAndSharedSessionToolsKeepTheSessionInUse() throws Exception {
        // Counters are cumulative across the class, so only the difference from this snapshot
        // counts.
        int before = ipmi.getCommandCount("06/01");
        // runFor stops the tool after 3.5 s because it does not end by itself. Setting
        // ipmi.keepalive to 500 gives 3500 / 500 = 7 periods in that window, and only 3 are
        // required, which leaves slack for JVM start-up and logon.
        String alive = ToolRunner.runFor(3500, TestKeepAlive.class, List.of("-Dipmi.keepalive=500"), "127.0.0.1", "USERID", "PASSW0RD");
        assertTrue(alive, alive.contains("power on = true"));
        assertFalse(alive, alive.contains("caught"));
        // the keep-alive thread sent Get Device ID every 0.5 s
        assertTrue("keep-alives: " + (ipmi.getCommandCount("06/01") - before), ipmi.getCommandCount("06/01") - before >= 3);

        // Snapshot of the 00/01 counter, which the shared-session tool calls repeatedly. More than
        // 20 calls in 2.5 s shows it kept polling for the whole window without an exception.
        int status = ipmi.getCommandCount("00/01");
        String shared = ToolRunner.runFor(2500, TestSynchronizedComm.class, List.of(), "127.0.0.1");
        assertTrue(shared, shared.contains("power on = true"));
        assertFalse(shared, shared.contains("caught"));
        assertTrue(ipmi.getCommandCount("00/01") - status > 20);
    }

    @Test
    public void setPasswordChangesTheUsersPassword() throws Exception {
        String out = ToolRunner.run(TestSetPassword.class, "127.0.0.1", "USERID", "PASSW0RD", "n3wpass");
        assertFalse(out, out.contains("caught"));
        byte[] expected = new byte[16];
        System.arraycopy("n3wpass".getBytes(StandardCharsets.US_ASCII), 0, expected, 0, 7);
        assertTrue(Arrays.equals(expected, ipmi.getUser(1).password));
        // Puts user 1's password back so the other tests see the user table they expect.
        ipmi.getUser(1).setPassword(new byte[0]);
    }
}
