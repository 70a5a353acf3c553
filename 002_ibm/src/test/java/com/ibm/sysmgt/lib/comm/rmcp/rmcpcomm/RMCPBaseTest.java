/*
 * Checks RMCPBase's reliability rules on the loopback interface, with a raw DatagramSocket playing
 * the far end. setUp opens the connection between RMCPBase and a stub upper layer that only queues
 * what is delivered. Each test starts a thread that reads and answers on the peer socket, then
 * calls sendPacket, which blocks until an ACK arrives or a CommTimeoutException is thrown.
 * Afterwards the peer socket is drained until its receive timeout and the delivery queue is
 * checked, so the order start, send, join, drain matters.
 */
package com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.DataLayer;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFConnection;
import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFPacket;
import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFPacketFactory;
import com.ibm.sysmgt.lib.comm.rmcp.udpcomm.UDPSocketBase;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.protocol.asf.PingRequest;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The RMCP rules the ASF tools rest on: a sequenced message is resent until its ACK arrives (two
 * retries), and incoming sequenced messages are ACKed and taken in order only. The far end is a
 * plain UDP socket of the test that answers as told.
 */
public class RMCPBaseTest {

    private DatagramSocket peer;
    private InetAddress local;
    private RMCPBase rmcp;
    /**
     * Filled by the stub layer's receivePacket; tests poll it with a timeout, so a late delivery
     * still counts.
     */
    private final BlockingQueue<DataPacket> delivered = new LinkedBlockingQueue<>();
    private ASFConnection conn;
    private DataLayer top;

    @Before
    public void setUp() throws Exception {
        local = InetAddress.getByName("127.0.0.1");
        peer = new DatagramSocket(new InetSocketAddress(local, 0));
        // Every peer receive blocks at most 2 s; the drain loops end on the resulting
        // SocketTimeoutException, so they finish 2 s after the last datagram.
        peer.setSoTimeout(2000);
        UDPSocketBase udp = new UDPSocketBase(new ASFPacketFactory());
        rmcp = new RMCPBase(udp, new ASFPacketFactory());
        // Only receivePacket does anything: it is where RMCPBase hands accepted messages upward.
        top = new DataLayer() {
            public void openConnection(DataLayer l, DataConnection c) { }
            public void closeConnection(DataLayer l, DataConnection c) { }
            public void shutDownLayer() { }
            public int sendPacket(DataPacket p) { return 0; }
            public int resendPacket(DataPacket p) { return 0; }
            public void receivePacket(DataPacket p) { delivered.add(p); }
        };
        conn = new ASFConnection(local, peer.getLocalPort(), 6, 6);
        rmcp.openConnection(top, conn);
    }

    @After
    public void tearDown() throws Exception {
        rmcp.closeConnection(top, conn);
        peer.close();
    }

    /**
     * The ACK timeout set here is how long RMCPBase waits for an ACK before each resend.
     */
    private ASFPacket ping(int ackTimeoutMs) {
        ASFPacket p = new ASFPacket(new PingRequest());
        p.setRMCPAckTimeout(ackTimeoutMs);
        p.setDestination(local, peer.getLocalPort());
        return p;
    }

    private DatagramPacket receive() throws Exception {
        DatagramPacket dp = new DatagramPacket(new byte[512], 512);
        peer.receive(dp);
        return dp;
    }

    private void send(byte[] b, DatagramPacket to) throws Exception {
        peer.send(new DatagramPacket(b, b.length, to.getAddress(), to.getPort()));
    }

    @Test
    public void resendsUntilAckedAndGivesUpAfterTwoRetries() throws Exception {
        // the first copy is lost, the second is ACKed
        List<Integer> seqs = new ArrayList<>();
        // Started before sendPacket because sendPacket blocks until the ACK; the thread swallows
        // the first copy and ACKs only the second.
        Thread far = new Thread(() -> {
            try {
                DatagramPacket first = receive();
                // Index 2 holds the sequence number; masking with 0xff turns the signed byte into
                // 0 to 255, so it can be compared with 0xff and added to.
                seqs.add(first.getData()[2] & 0xff);
                DatagramPacket second = receive();
                seqs.add(second.getData()[2] & 0xff);
                // The ACK echoes the sequence number of the copy it answers and goes back to that
                // copy's source address and port.
                send(new byte[] { 6, 0, second.getData()[2], (byte) 0x86 }, second);
            } catch (Exception e) {
                // the assertions below fail
            }
        });
        far.start();
        rmcp.sendPacket(ping(300));
        far.join(3000);
        assertEquals(2, seqs.size());
        assertEquals("a resend keeps its sequence number", seqs.get(0), seqs.get(1));
        // 0xff is the ackless number, which a message that needs an ACK must not use.
        assertTrue(seqs.get(0) != 0xff);

        // nothing is ACKed: 1 + 2 copies, then a timeout
        long start = System.currentTimeMillis();
        try {
            rmcp.sendPacket(ping(200));
            fail("no ACK must end in a timeout");
        } catch (CommTimeoutException expected) {
            // expected
        }
        // With a 200 ms ACK timeout and no answer, three copies each wait 200 ms, about 600 ms in
        // all, so at least 550 ms must have passed.
        assertTrue(System.currentTimeMillis() - start >= 550);
        int copies = 0;
        int nextSeq = -1;
        try {
            for (;;) {
                // Counts every copy the peer got; the loop ends only on the 2 s receive timeout.
                DatagramPacket dp = receive();
                copies++;
                nextSeq = dp.getData()[2] & 0xff;
            }
        } catch (java.net.SocketTimeoutException done) {
            // all copies read
        }
        assertEquals(3, copies);
        // Resends reuse their number, but a new message advances it by one: if the first ping used
        // 5, this one uses 6.
        assertEquals("the next message takes the next number", seqs.get(0) + 1, nextSeq);
    }

    @Test
    public void acksIncomingMessagesAndTakesThemInOrderOnly() throws Exception {
        // the client's own ping tells the far end where to answer
        Thread far = new Thread(() -> {
            try {
                DatagramPacket p = receive();
                // ACKing the client's ping lets sendPacket return and gives the thread the
                // client's address for the messages that follow.
                send(new byte[] { 6, 0, p.getData()[2], (byte) 0x86 }, p);
                byte[] msg = { 6, 0, 7, 6, 0, 0, 0x11, (byte) 0xbe, 0x40, 1, 0, 0 };
                send(msg, p);                       // seq 7: first, sets the order
                msg[2] = 9;
                send(msg, p);                       // seq 9: out of order, dropped
                msg[2] = 8;
                send(msg, p);                       // seq 8: next in order
            } catch (Exception e) {
                // the assertions below fail
            }
        });
        far.start();
        // With a 1000 ms ACK timeout the ping is ACKed before any resend, so the drain below sees
        // only the client's ACKs.
        rmcp.sendPacket(ping(1000));
        far.join(3000);

        List<Integer> acks = new ArrayList<>();
        try {
            for (;;) {
                DatagramPacket dp = receive();
                // Every datagram from the client must now be an ACK; 9 is missing from the
                // expected list because an out-of-order message is neither ACKed nor delivered.
                assertEquals(0x86, dp.getData()[3] & 0xff);
                acks.add(dp.getData()[2] & 0xff);
            }
        } catch (java.net.SocketTimeoutException done) {
            // all ACKs read
        }
        assertEquals(List.of(7, 8), acks);
        DataPacket a = delivered.poll(1, TimeUnit.SECONDS);
        DataPacket b = delivered.poll(1, TimeUnit.SECONDS);
        assertEquals(7, ((RMCPPacket) a).getRMCPSeqNum());
        assertEquals(8, ((RMCPPacket) b).getRMCPSeqNum());
        assertEquals(0, delivered.size());
    }

    @Test
    public void anAcklessMessageDoesNotMoveTheExpectedNumber() throws Exception {
        Thread far = new Thread(() -> {
            try {
                DatagramPacket p = receive();
                send(new byte[] { 6, 0, p.getData()[2], (byte) 0x86 }, p);
                byte[] msg = { 6, 0, 7, 6, 0, 0, 0x11, (byte) 0xbe, 0x40, 1, 0, 0 };
                send(msg, p);                       // seq 7
                msg[2] = (byte) 0xff;
                send(msg, p);                       // ackless
                msg[2] = 8;
                send(msg, p);                       // seq 8: still the next in order
            } catch (Exception e) {
                // the assertion below fails
            }
        });
        far.start();
        rmcp.sendPacket(ping(1000));
        far.join(3000);
        List<Integer> seqs = new ArrayList<>();
        DataPacket d;
        while ((d = delivered.poll(1, TimeUnit.SECONDS)) != null) {
            seqs.add(((RMCPPacket) d).getRMCPSeqNum());
        }
        // The ackless message is delivered between 7 and 8, and 8 is still accepted, so 0xff left
        // the expected number at 8.
        assertEquals(List.of(7, 0xff, 8), seqs);
    }
}
