/*
 * Runs the SendASMEvents tool against the library's own alert listener and checks what reaches an
 * ASMEventListener registered on the ASMIPEventFactory instance. Each test waits for the fixed
 * alert port, gets the factory, writes a temporary properties file describing the alerts, and
 * collects the expected number of events from a queue. Shutdown and a null mapping file afterwards
 * clear the static state for the next test. When an XML mapping file is set, the code range and
 * condition decide the event key and details.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgt.lib.events.ASMEvent;
import com.ibm.sysmgt.lib.events.ASMEventListener;
import com.ibm.sysmgt.lib.testsupport.ToolRunner;
import com.ibm.util.IntelByteBuffer;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The alerts SendASMEvents sends are received by the library's own listener (UDP 13991),
 * parsed, and handed to the listeners added to the IP event factory; with an event mapping file
 * the error code and condition give the event its key and details.
 */
public class AlertReceiveTest {

    private ASMIPEventFactory factory;
    private final LinkedBlockingQueue<ASMEvent> received = new LinkedBlockingQueue<ASMEvent>();
    private final ASMEventListener listener = new ASMEventListener() {
        public void eventOccurred(ASMEvent event) {
            received.add(event);
        }
    };

    @Before
    public void listen() throws Exception {
        // the alert port is fixed; another test run on this machine may hold it for a moment
        for (int i = 0; i < 300; i++) { // up to 60 s
            // try-with-resources closes the probe at once, so a successful bind only shows the
            // port is free and hands it back for the factory; after 300 tries 200 ms apart the
            // loop gives up and the assertion below fails.
            try (DatagramSocket probe = new DatagramSocket(SendASMEvents.ASM_EVENT_PORT)) {
                break;
            } catch (SocketException busy) {
                Thread.sleep(200);
            }
        }
        factory = ASMIPEventFactory.getInstance();
        assertTrue("UDP 13991 must be free", factory.ListenerIsCreated());
        factory.addASMEventListener(listener);
    }

    @After
    public void stop() {
        factory.shutdown();
        // The mapping file is set through a static method, so it is cleared here to keep it out of
        // the next test.
        ASMIPEventFactory.setMappingFile(null);
    }

    /**
     * Each alert must arrive within 5 s of the previous poll; the failure message names the index
     * of the first one missing.
     */
    private List<ASMEvent> send(String events, int count) throws Exception {
        File props = File.createTempFile("alerts", ".properties");
        props.deleteOnExit();
        try (FileWriter w = new FileWriter(props)) {
            w.write("target=127.0.0.1\nsource.uuid=0123456789abcdef0123456789abcdef\n"
                    + "sender.uuid=fedcba9876543210fedcba9876543210\n" + events);
        }
        ToolRunner.run(SendASMEvents.class, props.getPath());
        List<ASMEvent> got = new ArrayList<ASMEvent>();
        for (int i = 0; i < count; i++) {
            ASMEvent e = received.poll(5, TimeUnit.SECONDS);
            assertNotNull("alert " + i + " not received", e);
            got.add(e);
        }
        return got;
    }

    @Test
    public void sentAlertsReachTheListeners() throws Exception {
        // One event line plus one lookout line yield two alerts; the data 4142 gives the detail
        // bytes 0x41 0x42.
        List<ASMEvent> got = send("event.0=0a0b0c0d:0001\nevent.0.data=4142\nlookout.event.0=00a1b2c3\n", 2);
        ASMEvent alert = got.get(0);
        assertEquals(1, alert.eventType());
        // The 4-byte code lands at the end of a 16-byte field, so 24 zero hex digits come before
        // 0a0b0c0d; the spaces in BytesToString's output are removed first.
        assertEquals("000000000000000000000000" + "0a0b0c0d", IntelByteBuffer.BytesToString(alert.getErrorCode()).toLowerCase().replace(" ", ""));
        assertEquals("0123456789abcdef0123456789abcdef", hex(alert.getSourceUUID()));
        assertEquals("fedcba9876543210fedcba9876543210", hex(alert.getSenderUUID()));
        assertEquals(0x41, alert.detailData()[0]);
        assertEquals("127.0.0.1", alert.getDetail("senderAddress"));
        assertNull("no mapping file, no key", alert.eventKey());
        ASMEvent lookout = got.get(1);
        assertEquals("00a1b2c3", hex(lookout.getErrorCode()));
        assertEquals("0123456789abcdef0123456789abcdef", hex(lookout.getSourceUUID()));
    }

    @Test
    public void mappingNamesTheEventByCodeAndCondition() throws Exception {
        File map = File.createTempFile("mapping", ".xml");
        map.deleteOnExit();
        try (FileWriter w = new FileWriter(map)) {
            w.write("<eventMapping>\n"
                    + " <event from=\"0x0a0b0000\" to=\"0x0a0bffff\">\n"
                    + "  <eventType type=\"fan.warning\" condition=\"1\">\n"
                    + "   <eventDetail key=\"fan\" type=\"java.lang.Integer\" offset=\"0\" numBytes=\"1\" adjust=\"1\"/>\n"
                    + "  </eventType>\n"
                    + "  <eventType type=\"fan.other\" condition=\"default\"/>\n"
                    + " </event>\n"
                    + "</eventMapping>\n");
        }
        ASMIPEventFactory.setMappingFile(map);
        // Traced through the map: 0x0a0b0c0d is in range with condition 1, so fan.warning, and its
        // data byte 4 plus adjust 1 gives fan 5; 0x0a0b0c0e has condition 2 and falls to the
        // default fan.other; 0x0b000000 lies outside the only range, so it gets no key.
        List<ASMEvent> got = send("event.0=0a0b0c0d:0001\nevent.0.data=04\nevent.1=0a0b0c0e:0002\nevent.2=0b000000:0001\n", 3);
        assertEquals("fan.warning", got.get(0).eventKey());
        assertEquals(Integer.valueOf(5), got.get(0).getDetail("fan"));
        assertEquals("fan.other", got.get(1).eventKey());
        assertNull("code outside every range", got.get(2).eventKey());
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // %02x on a Byte prints its unsigned value, so 0xa1 shows as a1 and not as a negative
        // number.
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    @Test
    public void enabledMasksListOnlyTheEnabledTypes() throws Exception {
        byte off = com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.InbandEventTrigger.eventList[0];
        // Disables one type; enabledMasks must then hold every possible mask but that one, and
        // never 0.
        factory.getEventTrigger().disableEvent(off);
        byte[] on = factory.enabledMasks();
        assertEquals(factory.possibleMasks().length - 1, on.length);
        for (byte type : on) assertTrue("type " + type, type != off && type != 0);
    }

    @Test
    public void shutdownWhileTheAlertPortIsTaken() throws Exception {
        // The first factory holds the port, so this one cannot create its listener, yet its
        // shutdown must still return without error.
        ASMIPEventFactory second = new ASMIPEventFactory(); // the port is held by factory
        org.junit.Assert.assertFalse(second.ListenerIsCreated());
        second.shutdown();
    }
}
