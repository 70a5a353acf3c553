package com.ibm.sysmgt.lib.protocol.ipmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.sysmgt.lib.comm.ipmi.AuthCodeFactory;
import com.ibm.sysmgt.lib.comm.ipmi.IPMISession20;
import com.ibm.sysmgt.lib.comm.ipmi.IntegrityEngine;
import com.ibm.sysmgt.lib.comm.ipmi.IntegrityFactory;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.comm.ipmi.IPMISession15;
import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanPacket;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.ReservationInvalidException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ActivateSessionResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSessionChallengeResponse;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

/**
 * The rules the IPMI LAN session rests on: authentication codes, session sequence numbers,
 * response parsing and completion codes, and the timeout when no BMC answers.
 */
public class IpmiLanRulesTest {

    /**
     * Written little-endian into the challenge and activation responses and into every packet
     * bmcResponse builds, so the session must carry this same ID in its own requests.
     */
    private static final int SESSION_ID = 0x11223344;
    /**
     * Exactly 16 bytes, filling bytes 4 to 19 of the challenge response data.
     */
    private static final byte[] CHALLENGE = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    /** A session of user "admin"/"secret" that went through challenge and activation (MD5). */
    private static IPMISession15 activeSession(int bmcInboundSeq) throws Exception {
        IPMISession15 s = new IPMISession15();
        s.setUserInfo("admin", "secret", null);
        // Choosing MD5 here is what makes later packets carry authentication type 2.
        s.allocateSessionChallenge(AuthCodeFactory.AUTH_TYPE_MD5);
        // Get Session Challenge response data: the 4-byte session ID followed by the 16-byte
        // challenge.
        byte[] ch = new byte[20];
        write32(ch, 0, SESSION_ID);
        System.arraycopy(CHALLENGE, 0, ch, 4, 16);
        // netFn 7 is the response to application netFn 6, and 0x39 is the Get Session Challenge
        // command.
        s.processSessionChallenge(GetSessionChallengeResponse.getInstance(
                IPMIResponse.getInstance((byte) 0x81, (byte) 7, (byte) 0, (byte) 0x39, (byte) 0, ch, 0, 20)));
        s.allocateActivateSession();
        byte[] act = new byte[10];
        // Activate Session data: authentication type 2 (MD5), the session ID, the sequence number
        // the console starts its outbound packets at, and the maximum privilege byte.
        act[0] = 2;
        write32(act, 1, SESSION_ID);
        write32(act, 5, bmcInboundSeq);
        act[9] = 4;
        s.processActivateSession(ActivateSessionResponse.getInstance(
                IPMIResponse.getInstance((byte) 0x81, (byte) 7, (byte) 0, (byte) 0x3A, (byte) 0, act, 0, 10)));
        return s;
    }

    private static void write32(byte[] b, int off, int v) {
        // Least significant byte first, so 0x11223344 is stored as 44 33 22 11.
        for (int i = 0; i < 4; i++) b[off + i] = (byte) (v >> (8 * i));
    }

    private static byte[] password16(String pw) {
        // Zero-pads the password to the 16 bytes that enter the MD5 code. A password longer than
        // 16 characters makes arraycopy throw.
        byte[] p = new byte[16];
        byte[] a = pw.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(a, 0, p, 0, a.length);
        return p;
    }

    /** A response packet as the BMC sends it, signed with MD5 for the session. */
    private static IPMILanPacket bmcResponse(int seq, int cmd, int cc, byte[] data, int rqSeq) throws Exception {
        // The message is 7 header bytes, then the data, then 1 trailing checksum byte.
        byte[] m = new byte[8 + data.length];
        m[0] = (byte) 0x81;
        // netFn 7 goes in the upper six bits with LUN 0, and byte 2 is the checksum of bytes 0 and
        // 1.
        m[1] = (byte) (0x07 << 2);
        m[2] = (byte) IPMILanPacket.checksum(m, 0, 2);
        m[3] = 0x20;
        // The requester sequence number is also shifted into the upper six bits; the test reads it
        // back with getRequesterSeqNum.
        m[4] = (byte) (rqSeq << 2);
        m[5] = (byte) cmd;
        m[6] = (byte) cc;
        System.arraycopy(data, 0, m, 7, data.length);
        // The second checksum covers byte 3 through the last data byte. For 3 data bytes, m is 11
        // long, so the checksum covers 7 bytes (indexes 3 to 9).
        m[m.length - 1] = (byte) IPMILanPacket.checksum(m, 3, m.length - 4);
        // A 30-byte prefix comes before the message: the 4-byte RMCP header, the auth type at 4,
        // the sequence number at 5 to 8, the session ID at 9 to 12, the auth code at 13 to 28 and
        // the message length at 29.
        byte[] buf = new byte[30 + m.length];
        buf[0] = 6; buf[2] = (byte) 0xFF; buf[3] = 7;
        buf[4] = 2;
        write32(buf, 5, seq);
        write32(buf, 9, SESSION_ID);
        buf[29] = (byte) m.length;
        System.arraycopy(m, 0, buf, 30, m.length);
        // Hashes password, session ID, message, sequence number and password again, the same order
        // the test below checks in the console's own packets. The digest fills bytes 13 to 28.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(password16("secret"));
        md5.update(buf, 9, 4);
        md5.update(m);
        md5.update(buf, 5, 4);
        md5.update(password16("secret"));
        System.arraycopy(md5.digest(), 0, buf, 13, 16);
        return new IPMILanPacket(buf, buf.length);
    }

    @Test
    public void md5AuthCodeCoversSessionIdMessageAndSequenceNumber() throws Exception {
        IPMISession15 s = activeSession(0x500);
        IPMIRequest req = new IPMIRequest((byte) 0x06, (byte) 0, (byte) 0x01);
        // The first request after activation carries the sequence number the activation response
        // handed out, here 0x500.
        IPMILanPacket p = s.allocateRequest(req);
        byte[] d = p.getData();
        assertEquals(2, p.getAuthenticationType());
        assertEquals(SESSION_ID, p.getSessionID());
        assertEquals(0x500, p.getSessionSeqNum());

        // Recomputes the code from the sent bytes (session ID at 9, sequence number at 5), so any
        // change to the field order or coverage in the generator fails this comparison.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(password16("secret"));
        md5.update(d, 9, 4);
        md5.update(d, p.getPayloadOffset(), p.getPayloadLength());
        md5.update(d, 5, 4);
        md5.update(password16("secret"));
        byte[] code = new byte[16];
        System.arraycopy(d, 13, code, 0, 16);
        assertArrayEquals(md5.digest(), code);

        // the straight-password type sends the password itself
        assertArrayEquals(password16("secret"),
                AuthCodeFactory.getInstance(AuthCodeFactory.AUTH_TYPE_PASSWORD).getAuthCode(s, p));
        // type none has no generator
        assertEquals(null, AuthCodeFactory.getInstance(AuthCodeFactory.AUTH_TYPE_NONE));
    }

    @Test
    public void sessionSequenceNumbersMustFollowOnAndAdvanceWithEachResponse() throws Exception {
        IPMISession15 s = activeSession(0x500);
        // the BMC's numbers start at the one the console gave at activation (1); each one is
        // taken once, in order
        assertFalse(s.validateSessionMatch(bmcResponse(5, 0x01, 0, new byte[0], 1)));
        // 1 is the number the session expects first, so it passes, while 5 above was refused.
        assertTrue(s.validateSessionMatch(bmcResponse(1, 0x01, 0, new byte[0], 1)));
        assertFalse("the same number twice", s.validateSessionMatch(bmcResponse(1, 0x01, 0, new byte[0], 1)));
        assertTrue(s.validateSessionMatch(bmcResponse(2, 0x01, 0, new byte[0], 1)));

        // the console's own number advances only when a response was accepted
        assertEquals(0x500, s.allocateRequest(new IPMIRequest((byte) 6, (byte) 0, (byte) 1)).getSessionSeqNum());
        assertEquals(0x500, s.allocateRequest(new IPMIRequest((byte) 6, (byte) 0, (byte) 1)).getSessionSeqNum());
        // Number 4 comes after the accepted 2 and is taken, which is what advances the console's
        // number to 0x501.
        s.processResponse(bmcResponse(4, 0x01, 0, new byte[] { 0x20 }, 1));
        assertEquals(0x501, s.allocateRequest(new IPMIRequest((byte) 6, (byte) 0, (byte) 1)).getSessionSeqNum());
    }

    @Test
    public void responsesAreParsedCheckedAndTheirCompletionCodesMapped() throws Exception {
        IPMISession15 s = activeSession(1);
        // Requester sequence number 9 is set in the message header and read back to prove it sits
        // in the upper six bits of byte 4.
        IPMILanPacket ok = bmcResponse(2, 0x37, 0, new byte[] { 1, 2, 3 }, 9);
        assertTrue(ok.validateChecksums());
        assertEquals(9, ok.getRequesterSeqNum());
        IPMIResponse r = s.processResponse(ok);
        assertEquals(0x07, r.getNetFn());
        assertEquals(0x37, r.getCmd());
        assertEquals(0, r.getCompletionCode());
        assertArrayEquals(new byte[] { 1, 2, 3 }, r.getResponseData());

        // a response without data gives no data array
        IPMIResponse none = s.processResponse(bmcResponse(3, 0x99, 0xC1, new byte[0], 9));
        // The cast is needed because getCompletionCode yields a byte; the int 0xC1 would be 193,
        // not -63.
        assertEquals((byte) 0xC1, none.getCompletionCode());
        assertEquals(null, none.getResponseData());
        try {
            // Maps the code the response itself holds, while completionCodeToException below maps
            // a code passed in.
            none.cmdSpecificCompletionCodeToException();
            fail("C1 is an unsupported command");
        } catch (CmdUnsupportedException expected) {
        }
        try {
            IPMIResponse.completionCodeToException((byte) 0xC5);
            fail("C5 is an invalid reservation");
        } catch (ReservationInvalidException expected) {
        }

        // a changed byte breaks the message checksum
        IPMILanPacket bad = bmcResponse(4, 0x37, 0, new byte[] { 1, 2, 3 }, 9);
        // Flips bit 6 of the first data byte, so 1 becomes 0x41 and both the checksum and the MD5
        // code no longer match.
        bad.getData()[bad.getMessageDataOffset()] ^= 0x40;
        assertFalse(bad.validateChecksums());
        // and the authentication code: the response is refused
        try {
            // The code was computed over the unchanged message, so the session rejects it with
            // DataInvalidException.
            s.processResponse(bad);
            fail("a response with a wrong auth code must be refused");
        } catch (DataInvalidException expected) {
        }
    }

    /** An IPMI 2.0 session that holds a given session integrity key. */
    static class KeyedSession20 extends IPMISession20 {
        /**
         * Sets the protected integrity key directly, giving the engine a known key without any key
         * exchange.
         */
        KeyedSession20(byte[] _sik) {
            sik = _sik;
        }
    }

    @Test
    public void ipmi20PacketsArePaddedAndTheirIntegrityCodeCoversTheWholeSessionPart() throws Exception {
        byte[] sik = new byte[20];
        sik[0] = 0x5A;
        // The engine's getLength gives the size of the integrity code, which allocateV2 reserves
        // at the end of the packet.
        IntegrityEngine engine = IntegrityFactory.getInstance(1);
        engine.setSIK(new KeyedSession20(sik));
        // Payload lengths 7 to 10 cover all four remainders mod 4, so each pad length from 0 to 3
        // is tested.
        for (int payload = 7; payload <= 10; payload++) {
            IPMILanPacket p = IPMILanPacket.allocateV2(0, payload, engine.getLength());
            byte[] d = p.getData();
            p.setSessionID(0x01020304);
            p.setSessionSeqNum(7);
            engine.generateData(p);
            // from the authentication type through the next header: a multiple of 4
            int trailer = 16 + payload;
            int pad = d[d.length - 14] & 0xFF;
            assertEquals(0, (d.length - 12 - 4) % 4);
            assertEquals(d.length - 14 - pad, trailer);
            assertEquals(0x07, d[d.length - 13]);
            // Bit 6 of the payload type byte marks the payload as carrying an integrity code.
            assertEquals(0x40, d[5] & 0x40);
            assertEquals(payload, p.getPayloadLength());
            assertTrue(engine.verifyData(p));
            // Byte 10 is the first byte of the sequence number field (bytes 10 to 13).
            d[10] ^= 1; // the sequence number is covered
            assertFalse(engine.verifyData(p));
        }
    }

    @Test
    public void aRequestTimesOutWhenNoBmcAnswers() throws Exception {
        // nothing listens on 127.0.0.2:623
        LANBase base = new LANBase("127.0.0.2", "USERID", "PASSW0RD");
        // 300 ms keeps the test short. The check below allows 250 ms for timer coarseness, and its
        // 5 s ceiling stops a hang or a long default wait from passing.
        base.setTimeout(300);
        long start = System.currentTimeMillis();
        try {
            base.logon();
            fail("logon without a BMC must fail");
        } catch (CommTimeoutException expected) {
        }
        long took = System.currentTimeMillis() - start;
        assertTrue("took " + took + " ms", took >= 250 && took < 5000);
    }
}
