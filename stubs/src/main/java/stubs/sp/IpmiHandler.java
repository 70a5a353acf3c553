/*
 * Stand-in for the IPMI-over-LAN end of a board management controller (RMCP message class 7 on
 * UDP 623, IPMI 1.5 sessions): Get Channel Authentication Capabilities and Get Session Challenge
 * outside a session, Activate Session with the authentication code checked (none, MD2, MD5,
 * straight password), Set Session Privilege Level, Close Session; every message inside a session
 * is checked (session ID, sequence number window, authentication code) and answered with the
 * device's own sequence number and authentication code. A message whose authentication code does
 * not match is dropped, as a BMC does (a wrong password shows as no answer). The commands
 * themselves are carried out by IpmiCommands on the device's IpmiState.
 */
package stubs.sp;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpmiHandler implements RmcpHandler {

    static final int AUTH_NONE = 0, AUTH_MD2 = 1, AUTH_MD5 = 2, AUTH_PASSWORD = 4;
    /** Authentication types enabled on the LAN channel (bit per type: none, MD2, MD5, password). */
    static final int AUTH_TYPES_ENABLED = 0x17;
    /** A session without a message for this long is closed by the device (IPMI: 60 s). */
    static final long SESSION_TIMEOUT_MS = 60000;

    private final IpmiState state;
    private final IpmiCommands commands;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Session> sessions = new ConcurrentHashMap<>();

    public IpmiHandler(IpmiState _state) {
        state = _state;
        commands = new IpmiCommands(_state);
    }

    /** One session: challenged (temporary ID) and then active. */
    static class Session {
        final int id;
        final IpmiState.User user;
        final int authType;
        final byte[] challenge = new byte[16];
        boolean active;
        int privilege = IpmiState.PRIV_USER;
        int maxPrivilege;
        long inSeq;     // highest sequence number received from the console
        long outSeq;    // next sequence number the device sends
        long lastActivity = System.currentTimeMillis();

        Session(int _id, IpmiState.User _user, int _authType) {
            id = _id;
            user = _user;
            authType = _authType;
        }
    }

    /** The sessions (for tests and the console print): ID to "user, privilege, active". */
    public int getActiveSessionCount() {
        int n = 0;
        for (Session s : sessions.values()) if (s.active) n++;
        return n;
    }

    public void handle(RmcpServer.Message msg, byte[] body) {
        if (body.length < 10) return;
        int authType = body[0] & 0xFF;
        long seq = le32(body, 1);
        int sessionId = (int) le32(body, 5);
        int hdr = (authType == AUTH_NONE) ? 10 : 26;
        if (body.length < hdr) return;
        int msgLen = body[hdr - 1] & 0xFF;
        if (msgLen < 7 || body.length < hdr + msgLen) return;
        byte[] m = Arrays.copyOfRange(body, hdr, hdr + msgLen);
        if (checksum(m, 0, 3) != 0 || checksum(m, 3, m.length - 3) != 0) {
            System.out.println("SP IPMI: checksum error, message dropped");
            return;
        }
        Request req = new Request(m);

        if (sessionId == 0) {
            if (authType != AUTH_NONE) return;
            answer(msg, null, req, outsideSession(req));
            return;
        }
        Session s = sessions.get(sessionId);
        if (s == null) {
            System.out.println("SP IPMI: message for unknown session 0x" + Integer.toHexString(sessionId) + " dropped");
            return;
        }
        if (s.active && System.currentTimeMillis() - s.lastActivity > SESSION_TIMEOUT_MS) {
            sessions.remove(sessionId);
            System.out.println("SP IPMI: session 0x" + Integer.toHexString(sessionId) + " timed out (no message for "
                    + SESSION_TIMEOUT_MS / 1000 + " s), message dropped");
            return;
        }
        if (authType != s.authType) return;
        if (authType != AUTH_NONE) {
            byte[] code = Arrays.copyOfRange(body, 9, 25);
            if (!Arrays.equals(code, authCode(authType, s.user.password, body, 5, m, body, 1))) {
                System.out.println("SP IPMI: authentication code mismatch (session 0x" + Integer.toHexString(sessionId)
                        + ", user '" + s.user.name + "'): message dropped");
                return;
            }
        }
        if (!s.active) {
            if (req.netFn == 0x06 && req.cmd == 0x3A) {
                activate(msg, s, req);
            }
            return;
        }
        // sequence number window: a repeated number (a retry) or one up to 8 ahead is accepted
        if (seq == 0 || seq + 8 < s.inSeq || seq > s.inSeq + 8) {
            System.out.println("SP IPMI: sequence number " + seq + " out of window, dropped");
            return;
        }
        if (seq > s.inSeq) s.inSeq = seq;
        s.lastActivity = System.currentTimeMillis();
        byte[] resp;
        if (req.netFn == 0x06 && req.cmd == 0x3B) {
            resp = setPrivilege(s, req);
        } else if (req.netFn == 0x06 && req.cmd == 0x3C) {
            resp = close(s, req);
        } else {
            resp = commands.execute(req.netFn, req.cmd, req.data, s.privilege);
        }
        answer(msg, s, req, resp);
        if (req.netFn == 0x06 && req.cmd == 0x3C && resp[0] == 0 && !sessions.containsKey(s.id)) {
            System.out.println("SP IPMI: session 0x" + Integer.toHexString(s.id) + " closed");
        }
    }

    /** Commands allowed outside a session (the discovery commands and the session setup). */
    private byte[] outsideSession(Request req) {
        if (req.netFn == 0x06) {
            switch (req.cmd) {
            case 0x38: return channelAuthCapabilities(req);
            case 0x39: return sessionChallenge(req);
            case 0x01:
            case 0x37:
                return commands.execute(req.netFn, req.cmd, req.data, IpmiState.PRIV_CALLBACK);
            default:
                break;
            }
        }
        return new byte[] { (byte) 0xD4 }; // insufficient privilege: needs a session
    }

    private byte[] channelAuthCapabilities(Request req) {
        if (req.data.length < 2) return new byte[] { (byte) 0xC7 };
        int channel = req.data[0] & 0x0F;
        if (channel == 0x0E) channel = IpmiState.LAN_CHANNEL;
        if (channel != IpmiState.LAN_CHANNEL) return new byte[] { (byte) 0xCC };
        int login = 0;
        IpmiState.User nullUser = state.getUser(1);
        if (nullUser.enabled && isZero(nullUser.password)) login |= 0x01;   // anonymous login
        if (nullUser.enabled) login |= 0x02;                                // null user name
        login |= 0x04;                                                      // non-null user names
        return new byte[] { 0, (byte) channel, (byte) AUTH_TYPES_ENABLED, (byte) login, 0, 0, 0, 0, 0 };
    }

    private byte[] sessionChallenge(Request req) {
        if (req.data.length < 17) return new byte[] { (byte) 0xC7 };
        int authType = req.data[0] & 0xFF;
        if ((AUTH_TYPES_ENABLED & (1 << authType)) == 0) return new byte[] { (byte) 0xCC };
        String name = new String(req.data, 1, 16, java.nio.charset.StandardCharsets.US_ASCII).replace("\0", "");
        IpmiState.User user = state.findUser(name);
        if (user == null) {
            System.out.println("SP IPMI: session challenge for unknown user '" + name + "' refused");
            return new byte[] { (byte) 0x81 }; // invalid user name
        }
        int id;
        do {
            id = random.nextInt();
        } while (id == 0 || sessions.containsKey(id));
        Session s = new Session(id, user, authType);
        random.nextBytes(s.challenge);
        sessions.put(id, s);
        byte[] r = new byte[21];
        putLe32(r, 1, id);
        System.arraycopy(s.challenge, 0, r, 5, 16);
        return r;
    }

    private void activate(RmcpServer.Message msg, Session s, Request req) {
        byte[] d = req.data;
        if (d.length < 22) {
            answer(msg, s, req, new byte[] { (byte) 0xC7 });
            return;
        }
        int maxPriv = d[1] & 0x0F;
        byte[] challenge = Arrays.copyOfRange(d, 2, 18);
        long outSeq = le32(d, 18);
        if (!Arrays.equals(challenge, s.challenge)) {
            System.out.println("SP IPMI: activate session with a wrong challenge, dropped");
            return;
        }
        if (outSeq == 0) {
            answer(msg, s, req, new byte[] { (byte) 0x84 });
            return;
        }
        if (maxPriv > s.user.privilegeLimit) {
            answer(msg, s, req, new byte[] { (byte) 0x86 });
            return;
        }
        s.maxPrivilege = maxPriv;
        s.outSeq = outSeq;
        s.inSeq = 1 + random.nextInt(0x10000);
        byte[] r = new byte[11];
        r[1] = (byte) s.authType;
        putLe32(r, 2, s.id);
        putLe32(r, 6, (int) s.inSeq);
        r[10] = (byte) maxPriv;
        // the reply goes with the console's initial sequence number; the console's first
        // message inside the session carries the initial inbound number given here
        answer(msg, s, req, r);
        s.inSeq--;
        s.active = true;
        System.out.println("SP IPMI: session 0x" + Integer.toHexString(s.id) + " active, user '" + s.user.name
                + "', auth type " + s.authType + ", max privilege " + maxPriv);
    }

    private byte[] setPrivilege(Session s, Request req) {
        if (req.data.length < 1) return new byte[] { (byte) 0xC7 };
        int level = req.data[0] & 0x0F;
        if (level == 0) return new byte[] { 0, (byte) s.privilege };
        if (level > s.user.privilegeLimit) return new byte[] { (byte) 0x81 };
        if (level > s.maxPrivilege) return new byte[] { (byte) 0x82 };
        s.privilege = level;
        return new byte[] { 0, (byte) level };
    }

    private byte[] close(Session s, Request req) {
        if (req.data.length < 4) return new byte[] { (byte) 0xC7 };
        int id = (int) le32(req.data, 0);
        Session target = sessions.get(id);
        if (target == null) return new byte[] { (byte) 0x87 };
        if (target != s && s.privilege < IpmiState.PRIV_ADMIN) return new byte[] { (byte) 0xD4 };
        sessions.remove(id);
        return new byte[] { 0 };
    }

    /**
     * Sends the response (completion code first) to a request, in the session s (null = outside
     * any session).
     */
    private void answer(RmcpServer.Message msg, Session s, Request req, byte[] resp) {
        int authType = (s == null) ? AUTH_NONE : s.authType;
        int hdr = (authType == AUTH_NONE) ? 10 : 26;
        byte[] m = new byte[7 + resp.length];
        m[0] = (byte) req.rqAddr;
        m[1] = (byte) (((req.netFn | 1) << 2) | req.rqLun);
        m[2] = (byte) checksum(m, 0, 2);
        m[3] = (byte) req.rsAddr;
        m[4] = (byte) ((req.rqSeq << 2) | req.rsLun);
        m[5] = (byte) req.cmd;
        System.arraycopy(resp, 0, m, 6, resp.length);
        m[m.length - 1] = (byte) checksum(m, 3, m.length - 4);
        byte[] body = new byte[hdr + m.length];
        body[0] = (byte) authType;
        if (s != null) {
            putLe32(body, 1, (int) s.outSeq);
            putLe32(body, 5, s.id);
            s.outSeq = (s.outSeq + 1) & 0xFFFFFFFFL;
            if (authType != AUTH_NONE) {
                byte[] code = authCode(authType, s.user.password, body, 5, m, body, 1);
                System.arraycopy(code, 0, body, 9, 16);
            }
        }
        body[hdr - 1] = (byte) m.length;
        System.arraycopy(m, 0, body, hdr, m.length);
        msg.reply(RmcpServer.rmcp(RmcpServer.CLASS_IPMI, body));
    }

    /**
     * IPMI 1.5 authentication code: MD2/MD5 over password, session ID, message, sequence number,
     * password; the password itself for type 4.
     */
    static byte[] authCode(int authType, byte[] password, byte[] sid, int sidOff, byte[] m, byte[] seq, int seqOff) {
        if (authType == AUTH_PASSWORD) return password.clone();
        try {
            MessageDigest md = MessageDigest.getInstance(authType == AUTH_MD2 ? "MD2" : "MD5");
            md.update(password, 0, 16);
            md.update(sid, sidOff, 4);
            md.update(m);
            md.update(seq, seqOff, 4);
            md.update(password, 0, 16);
            return md.digest();
        } catch (java.security.NoSuchAlgorithmException nsae) {
            throw new IllegalStateException(nsae);
        }
    }

    static int checksum(byte[] b, int off, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) sum += b[off + i];
        return (-sum) & 0xFF;
    }

    static long le32(byte[] b, int off) {
        return (b[off] & 0xFFL) | (b[off + 1] & 0xFFL) << 8 | (b[off + 2] & 0xFFL) << 16 | (b[off + 3] & 0xFFL) << 24;
    }

    static void putLe32(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) b[off + i] = (byte) (v >> (8 * i));
    }

    private static boolean isZero(byte[] b) {
        for (byte x : b) if (x != 0) return false;
        return true;
    }

    /** The fields of a received IPMI request message. */
    static class Request {
        final int rsAddr, netFn, rsLun, rqAddr, rqSeq, rqLun, cmd;
        final byte[] data;

        Request(byte[] m) {
            rsAddr = m[0] & 0xFF;
            netFn = (m[1] & 0xFF) >> 2;
            rsLun = m[1] & 0x03;
            rqAddr = m[3] & 0xFF;
            rqSeq = (m[4] & 0xFF) >> 2;
            rqLun = m[4] & 0x03;
            cmd = m[5] & 0xFF;
            data = Arrays.copyOfRange(m, 6, m.length - 1);
        }
    }
}
