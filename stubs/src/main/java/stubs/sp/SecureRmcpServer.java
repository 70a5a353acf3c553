/*
 * Stand-in for the service processor's ASF 2.0 secure port (UDP 664): the RSP (RMCP security
 * extensions) session layer in front of the RMCP messages. A datagram starts with an 8-byte RSP
 * header (session id, sequence number, both big-endian). Session id 0 is the bypass used before a
 * session exists (ping, open session, RAKP messages). Inside a session the device accepts only
 * datagrams with the session id it handed out, a sequence number above the last one seen and a
 * valid integrity value; it numbers its own datagrams 1, 2, 3 ... (ACKs included) and signs them.
 *
 * RSP trailer: zero pad so that (length + 2) is a multiple of 4, pad length, next header (0x06),
 * 12-byte HMAC-SHA1-96 over everything before it, keyed with the session integrity key (SIK).
 */
package stubs.sp;

import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecureRmcpServer extends RmcpServer {

    static final int RSP_HEADER = 8;
    static final int INTEGRITY_LEN = 12;
    static final int NEXT_HEADER_RMCP = 0x06;

    /** Sessions by the id this device handed out (SIDc). */
    final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    private final SpState state;

    public SecureRmcpServer(String name, String bindAddress, int port, SpState _state) throws SocketException {
        super(name, bindAddress, port);
        state = _state;
    }

    /** One secure session: the two session ids, RAKP values and, once active, the SIK. */
    static class Session {
        final long sidm;          // the console's id, put on what this device sends
        final long sidc;          // this device's id, expected on what it receives
        byte[] rm, rc;
        int role;
        String user = "";
        volatile boolean active;
        byte[] sik;
        long inSeq = 0;
        long outSeq = 0;

        Session(long _sidm, long _sidc) {
            sidm = _sidm;
            sidc = _sidc;
        }
    }

    @Override
    protected Message unwrap(byte[] data, InetAddress from, int port) {
        if (data.length < RSP_HEADER + 4) return null;
        long sid = be32(data, 0);
        long seq = be32(data, 4);
        if (sid == 0) {
            return new Message(this, data, RSP_HEADER, data.length - RSP_HEADER, from, port, null);
        }
        Session s = sessions.get(sid);
        if (s == null || !s.active) {
            state.logSession("dropped: unknown session " + sid);
            return null;
        }
        if (seq <= s.inSeq) {
            state.logSession("dropped: old sequence number " + seq);
            return null;
        }
        int cls = data[RSP_HEADER + 3] & 0xff;
        int trailer = (cls & 0x80) != 0 ? RSP_HEADER + 4 : RSP_HEADER + 4 + 8 + (data[RSP_HEADER + 4 + 7] & 0xff);
        int intOff = trailer + padFor(trailer) + 2;
        if (intOff + INTEGRITY_LEN > data.length) {
            state.logSession("dropped: short datagram");
            return null;
        }
        byte[] expected = Arrays.copyOf(Hmac.sha1(s.sik, data, 0, intOff), INTEGRITY_LEN);
        if (!Arrays.equals(expected, Arrays.copyOfRange(data, intOff, intOff + INTEGRITY_LEN))) {
            state.logSession("dropped: integrity failure in session " + sid);
            return null;
        }
        s.inSeq = seq;
        return new Message(this, data, RSP_HEADER, trailer - RSP_HEADER, from, port, s);
    }

    @Override
    protected byte[] wrap(byte[] rmcp, Message msg) {
        Session s = (Session) msg.session;
        if (s == null) {
            byte[] d = new byte[RSP_HEADER + rmcp.length];
            System.arraycopy(rmcp, 0, d, RSP_HEADER, rmcp.length);
            return d;
        }
        int len0 = RSP_HEADER + rmcp.length;
        int pad = padFor(len0);
        int intOff = len0 + pad + 2;
        byte[] d = new byte[intOff + INTEGRITY_LEN];
        putBe32(d, 0, s.sidm);
        synchronized (s) {
            putBe32(d, 4, ++s.outSeq);
        }
        System.arraycopy(rmcp, 0, d, RSP_HEADER, rmcp.length);
        d[len0 + pad] = (byte) pad;
        d[len0 + pad + 1] = (byte) NEXT_HEADER_RMCP;
        System.arraycopy(Hmac.sha1(s.sik, d, 0, intOff), 0, d, intOff, INTEGRITY_LEN);
        return d;
    }

    static int padFor(int lengthBeforeTrailer) {
        int r = (lengthBeforeTrailer + 2) % 4;
        return r == 0 ? 0 : 4 - r;
    }

    static long be32(byte[] b, int o) {
        return ((long) (b[o] & 0xff) << 24) | ((b[o + 1] & 0xff) << 16) | ((b[o + 2] & 0xff) << 8) | (b[o + 3] & 0xff);
    }

    static void putBe32(byte[] b, int o, long v) {
        b[o] = (byte) (v >>> 24);
        b[o + 1] = (byte) (v >>> 16);
        b[o + 2] = (byte) (v >>> 8);
        b[o + 3] = (byte) v;
    }
}
