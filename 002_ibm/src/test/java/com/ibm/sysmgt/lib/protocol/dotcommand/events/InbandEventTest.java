/*
 * Drives in-band event handling through SPDriverStandIn, a driver object the test controls that
 * records settings and shutdown requests and raises events on demand. setUp selects it through a
 * system property, resets it, logs on an SPBase and builds an InbandEventFactory whose listener
 * queues each parsed event. The remaining tests check Hawk message formatting and parsing and LED
 * key serialization without the device.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgt.lib.comm.dotcommand.SPBase;
import com.ibm.sysmgt.lib.comm.dotcommand.SPDriverBase;
import com.ibm.sysmgt.lib.comm.dotcommand.SPDriverStandIn;
import com.ibm.sysmgt.lib.comm.hawk.HawkMgmtHWStatusFormatter;
import com.ibm.sysmgt.lib.events.ASMEvent;
import com.ibm.sysmgt.lib.events.ASMEventListener;
import com.ibm.sysmgt.lib.events.SystemPowerProviderDownEvent;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.OSShutdownAdapter;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgSystemResetRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertCommunicationsResponse;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * In-band events through the driver's stand-in (SPDriverStandIn, the native driver cannot be had):
 * InbandEventFactory enables the device's event switches, its waiter receives what the device
 * raises and the listeners get the parsed event; OSShutdownAdapter asks the device for a graceful
 * shutdown on a power-off event.
 */
public class InbandEventTest {

    private final LinkedBlockingQueue<ASMEvent> received = new LinkedBlockingQueue<ASMEvent>();
    private SPDriverStandIn device;
    private SPBase base;
    private InbandEventFactory factory;

    @Before
    public void open() throws Exception {
        // Set before any driver object or base is fetched; reset then clears what an earlier test
        // left on the device.
        System.setProperty(SPDriverBase.STAND_IN_PROPERTY, "standin");
        device = SPDriverStandIn.instance();
        device.reset();
        base = SPBase.getSPBaseForInstance(0);
        base.logon();
        // Constructing the factory switches on the device's event settings, as the first test
        // checks.
        factory = new InbandEventFactory(base);
        factory.addASMEventListener(new ASMEventListener() {
            public void eventOccurred(ASMEvent event) {
                received.add(event);
            }
        });
    }

    @After
    public void close() throws Exception {
        factory.shutdown();
        base.logoff();
    }

    @Test
    public void powerDownEventReachesListenersAndShutsDownGracefully() throws Exception {
        // the factory switched on every event the device supports
        assertEquals(1, device.getSetting(Commands.SPC_EVENT_POWER_DOWN)[0]);
        assertEquals(1, device.getSetting(Commands.SPC_EVENT_TEMP)[0]);

        // No variable keeps the adapter; it acts through the factory it was given, as the shutdown
        // count below shows.
        new OSShutdownAdapter(factory, base);
        // This payload makes the delay detail 30.
        device.raiseEvent(InbandEventFormatter.POWER_DOWN, new byte[] { 30, 0 });
        ASMEvent event = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no in-band event received", event);
        assertTrue(event.toString(), event instanceof SystemPowerProviderDownEvent);
        assertEquals(Integer.valueOf(30), event.getDetail("delay"));
        assertEquals(20, event.eventType());
        // The source UUID comes from the device's system UUID setting.
        assertArrayEquals(device.getSetting(Commands.SPC_SYSTEM_UUID), event.getSourceUUID());
        // The shutdown request is not made before the event is received, so the count is polled
        // every 20 ms for up to 5 s, and it must then be exactly 1.
        long end = System.currentTimeMillis() + 5000;
        while (device.getShutdownRequests() == 0 && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals(1, device.getShutdownRequests());
    }

    @Test
    public void hawkStatusSetGivesEachHawksStatus() {
        // Built from a leading byte and two status bytes; the count matches the number of status
        // bytes.
        HawkMgmtHWStatusFormatter f = new HawkMgmtHWStatusFormatter(
                HawkMgmtHWStatusFormatter.getHawkMgmtHWStatus((byte) 1, new byte[] { 1, 4 }));
        assertEquals(2, f.getCount());
        assertEquals(1, f.getCommStatus(0));
        assertEquals(4, f.getCommStatus(1));
    }

    @Test
    public void hawkResetSendsTheChosenDelay() throws Exception {
        MsgSystemResetRequest reset = new MsgSystemResetRequest();
        reset.setPowerOffDelay(MsgSystemResetRequest.NMI_ONLY);
        // The delay sits at byte 2 of the formatted command, both for the NMI-only value and for a
        // plain 10.
        assertEquals(MsgSystemResetRequest.NMI_ONLY, reset.getFormattedCommandBytes()[2]);
        reset.setPowerOffDelay((byte) 10);
        assertEquals(10, reset.getFormattedCommandBytes()[2]);
    }

    @Test
    public void hawkCommunicationAlertKeepsItsErrorDetails() throws Exception {
        // command 0x2a was not identified: error details 0x04, no I2C device
        AlertCommunicationsResponse alert = new AlertCommunicationsResponse(new byte[] { 4, (byte) 0xAC, 0x04, 0, 0x2A });
        // Error details are read from index 2 and the failing command id from index 4 of the
        // response bytes.
        assertEquals(AlertCommunicationsResponse.ERROR_DETAILS_UNIDENTIFIED_COMMAND, alert.getErrorDetails());
        assertEquals(0x2A, alert.getErrorCommandID());
    }

    @Test
    public void ledKeysReadBackAsTheDefinedInstances() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(LedGroupKey.LEDSTATUS);
        out.writeObject(LedStatus.BLINKING);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // Identity, not equality: deserialization must resolve to the existing constants, as an
        // enum or a readResolve method does.
        assertTrue(in.readObject() == LedGroupKey.LEDSTATUS);
        assertTrue(in.readObject() == LedStatus.BLINKING);
    }
}
