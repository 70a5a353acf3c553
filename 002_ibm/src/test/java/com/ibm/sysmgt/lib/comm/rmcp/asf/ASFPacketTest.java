/*
 * Checks ASF packets by writing them from request objects and reading them back from a fresh
 * DatagramPacket, as a receiver would see them. The plain test checks the 12-byte RMCP/ASF header
 * byte by byte, the response test feeds hand-made device bytes through ASFBase and ASF2Base
 * buildResponse into typed responses, and the secure test checks that the RSP trailer's integrity
 * bytes pass only with the same key and an unchanged packet.
 */
package com.ibm.sysmgt.lib.comm.rmcp.asf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgt.lib.protocol.asf.OpenSessionRequest;
import com.ibm.sysmgt.lib.protocol.asf.OpenSessionResponse;
import com.ibm.sysmgt.lib.protocol.asf.PingRequest;
import com.ibm.sysmgt.lib.protocol.asf.PongResponse;

import java.net.DatagramPacket;

import org.junit.Test;

/**
 * ASF and ASF 2.0 (RSP) packets written from requests and read back from the datagram bytes.
 */
public class ASFPacketTest {

    /**
     * Only the first getDataLength bytes are copied, so the new packet's length is exactly the
     * written message.
     */
    private static DatagramPacket onTheWire(ASFPacket p) {
        byte[] copy = new byte[p.getDataLength()];
        System.arraycopy(p.getData(), 0, copy, 0, copy.length);
        return new DatagramPacket(copy, copy.length);
    }

    @Test
    public void requestWrittenAndReadBack() {
        ASFPacket out = new ASFPacket(new OpenSessionRequest(0x89abcdefL));
        out.setRMCPVersion(6);
        out.setRMCPSeqNum(0x21);
        out.setRMCPMesssageClass(6);
        out.setASFMessageTag(5);

        byte[] wire = onTheWire(out).getData();
        // 12 header bytes and the 24 data bytes of the open-session request; the last header byte
        // holds that 24.
        assertEquals(12 + 24, wire.length);
        // Version 6, reserved 0, sequence 0x21, class 6, the enterprise number 0x000011be
        // big-endian (0x11 * 256 + 0xbe = 4542), type 0x83, tag 5, reserved 0 and the data length
        // 24.
        assertArrayEquals(new byte[] { 6, 0, 0x21, 6, 0, 0, 0x11, (byte) 0xbe, (byte) 0x83, 5, 0, 24 },
                java.util.Arrays.copyOf(wire, 12));
        // SIDm big-endian, then the authentication payload header (type 1, length 8) and algorithm 1
        assertArrayEquals(new byte[] { (byte) 0x89, (byte) 0xab, (byte) 0xcd, (byte) 0xef, 1, 0, 0, 8, 1 },
                java.util.Arrays.copyOfRange(wire, 12, 21));

        ASFPacket in = new ASFPacket(onTheWire(out));
        assertEquals(0x21, in.getRMCPSeqNum());
        assertFalse(in.isRMCPAck());
        assertEquals(4542L, in.getASFIANAEnterpriseNum());
        assertEquals(0x83, in.getASFMessageType());
        assertEquals(5, in.getASFMessageTag());
        assertEquals(24, in.getASFMessageData().length);
    }

    @Test
    public void responsesReadTheirFieldsAfterTheHeaders() throws Exception {
        // a pong as a device sends it: IANA, OEM, entities (IPMI + ASF 1.0), interactions (security)
        byte[] pong = { 6, 0, (byte) 0xff, 6, 0, 0, 0x11, (byte) 0xbe, 0x40, 3, 0, 16,
                0, 0, 0x11, (byte) 0xbe, 0, 0, 0, 0, (byte) 0x81, (byte) 0x80, 0, 0, 0, 0, 0, 0 };
        ASFPacket p = new ASFPacket(new DatagramPacket(pong, pong.length));
        // buildResponse yields the response for the packet, and PongResponse reads its flags from
        // the data after the 12 header bytes.
        PongResponse r = new PongResponse(new ASFBase().buildResponse(p));
        assertTrue(r.asfOneSupported());
        assertTrue(r.ipmiSupported());
        assertTrue(r.securityExtSupported());
        assertEquals(4542L, r.getASFIANAEnterpriseNum());

        // the same reply behind the 8-byte RSP header of the secure port
        byte[] open = new byte[8 + 12 + 12];
        // The 12 header bytes go after 8 zero bytes of RSP header, so the data starts at 20.
        System.arraycopy(new byte[] { 6, 0, (byte) 0xff, 6, 0, 0, 0x11, (byte) 0xbe, 0x43, 1, 0, 12 }, 0, open, 8, 12);
        open[20 + 7] = 0x42;                   // SIDm = 0x42
        open[20 + 11] = 0x17;                  // SIDc = 0x17
        ASF2Packet p2 = new ASF2Packet(new DatagramPacket(open, open.length));
        // Every other byte stays zero, so the status reads 0, and each session ID is a 4-byte
        // big-endian field with only its last byte set.
        OpenSessionResponse osr = new OpenSessionResponse(new ASF2Base().buildResponse(p2));
        assertEquals(0, osr.getStatusCode());
        assertEquals(0x42L, osr.getMgmtConsoleSessionID());
        assertEquals(0x17L, osr.getClientSessionID());
    }

    @Test
    public void sessionPacketTrailerSignsTheWholePacket() {
        byte[] sik = new byte[20];
        sik[3] = 9;
        ASF2Packet out = new ASF2Packet(new PingRequest(), true);
        out.setRMCPVersion(6);
        out.setRMCPSeqNum(0xff);
        out.setRMCPMesssageClass(6);
        out.setRSPSessionID(0x1234);
        out.setRSPSeqNum(1);
        // The argument is the next-header byte; it comes back at wire[23] below.
        out.configOutgoingRSPTrailer(6);
        out.validateRSPMessage(sik);

        byte[] wire = onTheWire(out).getData();
        // 20 header bytes + 2 pad + pad length + next header + 12 integrity bytes
        assertEquals(36, wire.length);
        // wire[22] is the pad length (2) and wire[23] the next header (6).
        assertEquals(2, wire[22]);
        assertEquals(6, wire[23]);

        ASF2Packet in = new ASF2Packet(onTheWire(out));
        // Each received packet has configRSPTrailerIndexes called on it before its trailer is
        // checked, here and for the tampered copy.
        in.configRSPTrailerIndexes();
        assertEquals(0x1234L, in.getRSPSessionID());
        assertEquals(1L, in.getRSPSeqNum());
        assertTrue(in.isRSPMessageValid(sik));

        byte[] otherKey = new byte[20];
        // The same bytes checked with a different key must fail.
        assertFalse(in.isRSPMessageValid(otherKey));

        byte[] tampered = onTheWire(out).getData();
        // Byte 7 is the last byte of the big-endian RSP sequence number at 4 to 7, so the value
        // goes from 1 to 2; the check failing shows the integrity bytes cover the RSP header too.
        tampered[4 + 3] = 2;                   // sequence number changed on the way
        ASF2Packet bad = new ASF2Packet(new DatagramPacket(tampered, tampered.length));
        bad.configRSPTrailerIndexes();
        assertFalse(bad.isRSPMessageValid(sik));
    }
}
