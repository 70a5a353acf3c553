/*
 * Exercises DCSocketBase and the dot-command helpers against a DotCommandServer started for each
 * test on a free loopback port with a fresh DcState. The tests cover password scrambling and
 * refusal, pure CommandFormatter framing checks paired with a round trip to the server, the
 * supported-command table, the alert event mapping, power-supply parsing through a
 * java.lang.reflect.Proxy service processor, and reconnecting after logoff. Every test that logs
 * on also logs off.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.dotcommand.DCSocketBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.protocol.dotcommand.comm.RemoteFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.OOBEventTrigger;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.FuelGaugeProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.sp.DcState;
import stubs.sp.DotCommandServer;

/**
 * The dot-command rules the service-processor jobs rest on: the login with the scrambled
 * password, the packet framing, and the supported-command table, against the chassis module
 * stand-in on 127.0.0.1 (a free port).
 */
public class DotCommandSessionTest {

    private DotCommandServer mm;

    @Before
    public void startModule() throws Exception {
        // Port 0 lets the system choose a free port; getPort reports it to connect.
        mm = new DotCommandServer("127.0.0.1", 0, new DcState()).start();
    }

    @After
    public void stopModule() {
        mm.stop();
    }

    /**
     * Logs on at once, so a refused password surfaces here as CommAccessException.
     */
    private DCSocketBase connect(String password) throws Exception {
        DCSocketBase base = new DCSocketBase(InetAddress.getByName("127.0.0.1"), mm.getPort(), "USERID", password);
        base.logon();
        return base;
    }

    @Test
    public void loginScramblesThePasswordWithTheModulesKey() throws Exception {
        // the present code scrambles each byte as (b ^ key[0]) + key[1] and ends with a zero
        byte[] sent = RemoteFormatter.getIPPasswordCmd("AB", new byte[] { 0x0f, 0x02 });
        // Worked: 'A' is 0x41, 0x41 ^ 0x0f = 0x4e, plus 2 gives 0x50; 'B' gives 0x4d + 2 = 0x4f;
        // the trailing 0 ends the string.
        assertArrayEquals(new byte[] { (byte) (('A' ^ 0x0f) + 2), (byte) (('B' ^ 0x0f) + 2), 0 }, sent);

        // The server accepts PASSW0RD for USERID; any other password must make logon throw.
        DCSocketBase base = connect("PASSW0RD");
        assertTrue(base.testConnection());
        base.logoff();
        try {
            connect("wrong");
            fail("a wrong password must be refused");
        } catch (CommAccessException expected) {
        }
    }

    @Test
    public void framingCarriesCommandIdDataAndStatus() throws Exception {
        // With the true flag the first byte is 1 and the second holds the command id's length,
        // ahead of the id and the three data bytes.
        byte[] pkt = CommandFormatter.format(true, Commands.ENABLE_SERVICE_AGENT, new byte[] { 1, 2, 3 });
        assertEquals(1, pkt[0]);
        assertEquals(Commands.ENABLE_SERVICE_AGENT.length, pkt[1]);
        assertEquals(3, CommandFormatter.getDataLength(pkt));
        assertTrue(CommandFormatter.sameCommand(Commands.ENABLE_SERVICE_AGENT, pkt));
        assertFalse(CommandFormatter.sameCommand(Commands.ACCEPT_LICENSE_AGREEMENT, pkt));
        assertArrayEquals(new byte[] { 1, 2, 3 }, CommandFormatter.getData(pkt));
        // Dropping the last byte leaves two data bytes where the header still says three.
        byte[] cut = new byte[pkt.length - 1];
        System.arraycopy(pkt, 0, cut, 0, cut.length);
        assertFalse("a packet shorter than its header says is not valid", CommandFormatter.validate(cut));

        DCSocketBase base = connect("PASSW0RD");
        try {
            // the module answers an unknown command with the "unsupported" status
            base.sendCommand(CommandFormatter.format(Commands.SPC_BLUELIGHT_CMD));
            byte[] rsp = base.sendCommand(CommandFormatter.format(Commands.SPC_BLUELIGHT_CMD));
            assertTrue(CommandFormatter.sameCommand(Commands.SPC_BLUELIGHT_CMD, rsp));
            try {
                // validate reports a short packet by returning false, but an unsupported status by
                // throwing CmdUnsupportedException, so each outcome is checked its own way.
                CommandFormatter.validate(rsp);
                fail("unsupported status must be thrown");
            } catch (CmdUnsupportedException expected) {
            }
        } finally {
            base.logoff();
        }
    }

    @Test
    public void supportedCommandTableIsReadWhole() throws Exception {
        DCSocketBase base = connect("PASSW0RD");
        try {
            // Built on a base that is already logged on; getSupportedCommands asks the server,
            // which lists the licence and service-agent commands but not the blue-light one.
            DCCommSession session = new DCCommSession(base);
            SupportedCommands sc = session.getSupportedCommands();
            assertTrue(sc.isSupportedCommand(Commands.ACCEPT_LICENSE_AGREEMENT));
            assertTrue(sc.isSupportedCommand(Commands.ENABLE_SERVICE_AGENT));
            assertFalse(sc.isSupportedCommand(Commands.SPC_BLUELIGHT_CMD));
            assertEquals(DCCommSession.SP_TYPE_DOTCMD_ADV_MANAGEMENT_MODULE, session.getConnectedSPType());
        } finally {
            base.logoff();
        }
    }

    @Test
    public void everyPossibleAlertEventHasItsCommand() throws Exception {
        // The checks run in an instance initializer of an anonymous subclass, which runs right
        // after the constructor with a null argument and can call getPossibleEvents and mapEvent
        // from inside the class.
        new OOBEventTrigger(null) {
            {
                for (byte event : getPossibleEvents()) {
                    assertNotNull(mapEvent(event));
                }
            }
        };
    }

    @Test
    public void oneBytePowerSupplyStatusReportsNoFailedSupply() throws Exception {
        // a service processor whose status reply holds only the installed mask (supplies 1 and 2), capacity 4
        SPCmdBase sp = (SPCmdBase) Proxy.newProxyInstance(SPCmdBase.class.getClassLoader(),
                new Class[] { SPCmdBase.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        // A proxy routes hashCode and equals through invoke too; answering them by
                        // identity keeps them away from the byte[] cast below.
                        if ("hashCode".equals(m.getName())) return System.identityHashCode(proxy);
                        if ("equals".equals(m.getName())) return proxy == args[0];
                        // Every other call gets the capacity reply, so the first argument must
                        // always be a command byte array.
                        if (CommandFormatter.sameCommand(Commands.SPC_POWER_SUPPLY_STATUS_FG, (byte[]) args[0]))
                            return CommandFormatter.format(false, Commands.SPC_POWER_SUPPLY_STATUS_FG, new byte[] { 0x03 });
                        return CommandFormatter.format(false, Commands.SPC_SYSTEM_PS_CAPACITY, new byte[] { 4 });
                    }
                });
        FuelGaugeProvider fuelGauge = new FuelGaugeProvider(sp);
        // Mask 0x03 sets bits 0 and 1, so supplies 1 and 2 of the 4 from the capacity reply are
        // installed.
        assertArrayEquals(new boolean[] { true, true, false, false }, fuelGauge.getPSInstalled());
        // The reply has no byte after the mask, and that must read as no failed supply rather than
        // as an error.
        assertArrayEquals(new boolean[] { false, false, false, false }, fuelGauge.getPSFailed());
        assertEquals(0, fuelGauge.numberOfFailedPS());
    }

    @Test
    public void logoffInGatewayModeLeavesTheLoginStepsUsable() throws Exception {
        DCSocketBase base = connect("PASSW0RD");
        // Logoff in this mode must leave the object reusable; the logon steps are then run one by
        // one on the same base.
        base.setRS485SessionActive();
        base.logoff();
        base.openDestination(InetAddress.getByName("127.0.0.1"));
        base.sendUserid("USERID");
        base.sendPassword("PASSW0RD");
        base.connect();
        assertTrue(base.testConnection());
        base.logoff();
    }
}
