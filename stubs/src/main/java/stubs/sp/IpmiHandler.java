/*
 * Stand-in for the IPMI-over-LAN end of a board management controller (RMCP message class 7 on
 * UDP 623; IPMI 1.5 sessions, and IPMI 2.0 / RMCP+ sessions with RAKP-HMAC-SHA1 and
 * HMAC-SHA1-96 integrity, no encryption): Get Channel Authentication Capabilities and Get Session Challenge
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

/**
 * Takes the IPMI part of each RMCP packet and routes it by authentication type: type 6 goes to the
 * RMCP+ path (Open Session, RAKP 1 and 3, then HMAC-signed messages), the others to the IPMI 1.5
 * path. Each path keeps its sessions in its own map keyed by the device-chosen ID. Each checks the
 * sequence window and authentication before running a command through IpmiCommands at the
 * session's privilege, then builds the reply with the requester and responder fields swapped.
 * Expiry is checked only when a message for an active session arrives.
 */
public class IpmiHandler implements RmcpHandler {

    static final int AUTH_NONE = 0, AUTH_MD2 = 1, AUTH_MD5 = 2, AUTH_PASSWORD = 4, AUTH_RMCP_PLUS = 6;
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
        if (authType == AUTH_RMCP_PLUS) {
            if (body.length >= 12) handleV2(msg, body);
            return;
        }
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
        // Only an active session that was idle too long is removed; a challenged session that is
        // never activated stays in the map.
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
                return commands.execute(req.netFn, req.cmd, req.data, IpmiState.PRIV_USER);
            default:
                break;
            }
        }
        System.out.println("SP IPMI: netFn 0x" + Integer.toHexString(req.netFn) + " cmd 0x" + Integer.toHexString(req.cmd)
                + " outside a session refused");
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
        if ((req.data[0] & 0x80) == 0) {
            return new byte[] { 0, (byte) channel, (byte) AUTH_TYPES_ENABLED, (byte) login, 0, 0, 0, 0, 0 };
        }
        // extended (IPMI 2.0) form: 2.0 capable, connections of both versions, Kg status
        if (!isZero(state.sp.getKg())) login |= 0x20;
        return new byte[] { 0, (byte) channel, (byte) (0x80 | AUTH_TYPES_ENABLED), (byte) login, 0x03, 0, 0, 0, 0 };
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
        s.outSeq = outSeq;
        if (outSeq == 0) {
            answer(msg, s, req, new byte[] { (byte) 0x84 });
            return;
        }
        if (maxPriv > s.user.privilegeLimit) {
            answer(msg, s, req, new byte[] { (byte) 0x86 });
            return;
        }
        s.maxPrivilege = maxPriv;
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

    // ------------------------------------------------------------------ IPMI 2.0 (RMCP+)

    /** One RMCP+ session: opened, then RAKP 1-4, then active with integrity (K1). */
    static class V2Session {
        final int sidM;          // the console's session ID (the device sends to it)
        final int sidC;          // the device's session ID (the console sends to it)
        int maxPrivilege;
        IpmiState.User user;
        byte[] userName;
        int role;
        byte[] rm, rc = new byte[16];
        byte[] k1;
        boolean active;
        int privilege = IpmiState.PRIV_USER;
        long inSeq;
        long outSeq = 1;
        long lastActivity = System.currentTimeMillis();

        V2Session(int _sidM, int _sidC) {
            sidM = _sidM;
            sidC = _sidC;
        }
    }

    private final Map<Integer, V2Session> v2Sessions = new ConcurrentHashMap<>();

    private void handleV2(RmcpServer.Message msg, byte[] b) {
        int payloadType = b[1] & 0x3F;
        boolean authenticated = (b[1] & 0x40) != 0;
        int sessionId = (int) le32(b, 2);
        long seq = le32(b, 6);
        int len = (b[10] & 0xFF) | (b[11] & 0xFF) << 8;
        if (b.length < 12 + len) return;
        byte[] p = Arrays.copyOfRange(b, 12, 12 + len);
        if (sessionId == 0) {
            try {
                switch (payloadType) {
                case 0x10: openSession(msg, p); return;
                case 0x12: rakp1(msg, p); return;
                case 0x14: rakp3(msg, p); return;
                default: return;
                }
            } catch (ArrayIndexOutOfBoundsException shortPayload) {
                return;
            }
        }
        V2Session s = v2Sessions.get(sessionId);
        // Only type-0 (IPMI message) payloads with the authenticated bit are handled in a session;
        // other payload types, such as Serial over LAN, get no answer.
        if (s == null || !s.active || payloadType != 0 || !authenticated) return;
        if (System.currentTimeMillis() - s.lastActivity > SESSION_TIMEOUT_MS) {
            v2Sessions.remove(sessionId);
            System.out.println("SP IPMI: RMCP+ session 0x" + Integer.toHexString(s.sidC) + " timed out, message dropped");
            return;
        }
        if (b.length < 12 + len + 2 + 12) return;
        byte[] icv = Arrays.copyOfRange(b, b.length - 12, b.length);
        if (!Arrays.equals(icv, Arrays.copyOf(Hmac.sha1(s.k1, b, 0, b.length - 12), 12))) {
            System.out.println("SP IPMI: RMCP+ integrity check failed (session 0x" + Integer.toHexString(s.sidC) + "), dropped");
            return;
        }
        if (seq == 0 || seq + 16 < s.inSeq || seq > s.inSeq + 16) return;
        if (seq > s.inSeq) s.inSeq = seq;
        s.lastActivity = System.currentTimeMillis();
        if (p.length < 7 || checksum(p, 0, 3) != 0 || checksum(p, 3, p.length - 3) != 0) return;
        Request req = new Request(p);
        byte[] resp;
        if (req.netFn == 0x06 && req.cmd == 0x3B) {
            int level = req.data.length > 0 ? req.data[0] & 0x0F : -1;
            if (level < 0) resp = new byte[] { (byte) 0xC7 };
            else if (level == 0) resp = new byte[] { 0, (byte) s.privilege };
            else if (level > s.user.privilegeLimit) resp = new byte[] { (byte) 0x81 };
            else if (level > s.maxPrivilege) resp = new byte[] { (byte) 0x82 };
            else {
                s.privilege = level;
                resp = new byte[] { 0, (byte) level };
            }
        } else if (req.netFn == 0x06 && req.cmd == 0x3C) {
            // Any session ID may be closed here, without the administrator check that close()
            // applies to another session on the IPMI 1.5 path; data shorter than four bytes gives
            // ID 0 and completion code 87.
            int id = req.data.length >= 4 ? (int) le32(req.data, 0) : 0;
            if (v2Sessions.remove(id) != null) {
                resp = new byte[] { 0 };
                System.out.println("SP IPMI: RMCP+ session 0x" + Integer.toHexString(id) + " closed");
            } else {
                resp = new byte[] { (byte) 0x87 };
            }
        } else {
            resp = commands.execute(req.netFn, req.cmd, req.data, s.privilege);
        }
        byte[] m = new byte[7 + resp.length];
        m[0] = (byte) req.rqAddr;
        m[1] = (byte) (((req.netFn | 1) << 2) | req.rqLun);
        m[2] = (byte) checksum(m, 0, 2);
        m[3] = (byte) req.rsAddr;
        m[4] = (byte) ((req.rqSeq << 2) | req.rsLun);
        m[5] = (byte) req.cmd;
        System.arraycopy(resp, 0, m, 6, resp.length);
        m[m.length - 1] = (byte) checksum(m, 3, m.length - 4);
        replyV2(msg, 0x00, s, m);
    }

    /** Sends an RMCP+ packet: setup messages outside the session, IPMI messages signed with K1. */
    private void replyV2(RmcpServer.Message msg, int payloadType, V2Session s, byte[] payload) {
        boolean signed = s != null && s.active && payloadType == 0;
        int len = 12 + payload.length;
        int pad = signed ? (4 - ((len + 2) % 4)) % 4 : 0;
        byte[] b = new byte[len + (signed ? pad + 2 + 12 : 0)];
        b[0] = (byte) AUTH_RMCP_PLUS;
        b[1] = (byte) (payloadType | (signed ? 0x40 : 0));
        if (signed) {
            putLe32(b, 2, s.sidM);
            putLe32(b, 6, (int) s.outSeq);
            s.outSeq++;
        }
        b[10] = (byte) payload.length;
        b[11] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, b, 12, payload.length);
        if (signed) {
            for (int i = 0; i < pad; i++) b[len + i] = (byte) 0xFF;
            b[len + pad] = (byte) pad;
            b[len + pad + 1] = 0x07;
            byte[] icv = Hmac.sha1(s.k1, b, 0, b.length - 12);
            System.arraycopy(icv, 0, b, b.length - 12, 12);
        }
        msg.reply(RmcpServer.rmcp(RmcpServer.CLASS_IPMI, b));
    }

    private void openSession(RmcpServer.Message msg, byte[] p) {
        int tag = p[0] & 0xFF;
        int maxPriv = p[1] & 0x0F;
        int sidM = (int) le32(p, 4);
        // Algorithm records are read at fixed offsets, and only RAKP-HMAC-SHA1, HMAC-SHA1-96 and
        // no confidentiality are accepted, where IPMI 2.0 also defines others such as
        // RAKP-HMAC-MD5 and AES-CBC-128; any other choice gets a status code and no session.
        int auth = p[12] & 0x3F, integ = p[20] & 0x3F, conf = p[28] & 0x3F;
        byte[] r = new byte[36];
        r[0] = (byte) tag;
        putLe32(r, 4, sidM);
        int status = 0;
        if (auth != 1) status = 0x04;            // invalid authentication algorithm
        else if (integ != 1) status = 0x05;      // invalid integrity algorithm
        else if (conf != 0) status = 0x10;       // invalid confidentiality algorithm
        if (status != 0) {
            r[1] = (byte) status;
            replyV2(msg, 0x11, null, Arrays.copyOf(r, 8));
            return;
        }
        int sidC;
        do {
            sidC = random.nextInt();
        } while (sidC == 0 || v2Sessions.containsKey(sidC));
        V2Session s = new V2Session(sidM, sidC);
        s.maxPrivilege = maxPriv == 0 ? IpmiState.PRIV_ADMIN : maxPriv;
        v2Sessions.put(sidC, s);
        r[2] = (byte) s.maxPrivilege;
        putLe32(r, 8, sidC);
        r[12] = 0x00; r[15] = 8; r[16] = 1;
        r[20] = 0x01; r[23] = 8; r[24] = 1;
        r[28] = 0x02; r[31] = 8; r[32] = 0;
        replyV2(msg, 0x11, null, r);
    }

    private void rakp1(RmcpServer.Message msg, byte[] p) {
        int tag = p[0] & 0xFF;
        V2Session s = v2Sessions.get((int) le32(p, 4));
        if (s == null || s.active) return;
        byte[] r = new byte[40];
        r[0] = (byte) tag;
        putLe32(r, 4, s.sidM);
        s.rm = Arrays.copyOfRange(p, 8, 24);
        s.role = p[24] & 0xFF;
        int ulen = p[27] & 0xFF;
        s.userName = Arrays.copyOfRange(p, 28, 28 + ulen);
        s.user = state.findUser(new String(s.userName, java.nio.charset.StandardCharsets.US_ASCII));
        if (s.user == null) {
            System.out.println("SP IPMI: RAKP 1 for unknown user '" + new String(s.userName) + "' refused");
            v2Sessions.remove(s.sidC);
            r[1] = 0x0D;                         // unauthorized name
            replyV2(msg, 0x13, null, Arrays.copyOf(r, 8));
            return;
        }
        if ((s.role & 0x0F) > s.user.privilegeLimit || (s.role & 0x0F) > s.maxPrivilege) {
            v2Sessions.remove(s.sidC);
            r[1] = 0x09;                         // invalid role
            replyV2(msg, 0x13, null, Arrays.copyOf(r, 8));
            return;
        }
        random.nextBytes(s.rc);
        byte[] guid = state.sp.getGuid();
        System.arraycopy(s.rc, 0, r, 8, 16);
        System.arraycopy(guid, 0, r, 24, 16);
        byte[] in = concat(le(s.sidM), le(s.sidC), s.rm, s.rc, guid, new byte[] { (byte) s.role, (byte) ulen }, s.userName);
        byte[] code = Hmac.sha1(s.user.password, in);
        replyV2(msg, 0x13, null, concat(r, code));
    }

    private void rakp3(RmcpServer.Message msg, byte[] p) {
        int tag = p[0] & 0xFF;
        V2Session s = v2Sessions.get((int) le32(p, 4));
        if (s == null || s.active || s.user == null) return;
        byte[] r = new byte[8];
        r[0] = (byte) tag;
        putLe32(r, 4, s.sidM);
        byte[] in = concat(s.rc, le(s.sidM), new byte[] { (byte) s.role, (byte) s.userName.length }, s.userName);
        byte[] expected = Hmac.sha1(s.user.password, in);
        if ((p[1] & 0xFF) != 0 || !Arrays.equals(expected, Arrays.copyOfRange(p, 8, p.length))) {
            System.out.println("SP IPMI: RAKP 3 with a wrong key exchange code (user '" + s.user.name + "'), refused");
            v2Sessions.remove(s.sidC);
            r[1] = 0x0F;                         // invalid integrity check value
            replyV2(msg, 0x15, null, r);
            return;
        }
        byte[] kg = state.sp.getKg();
        byte[] key = isZero(kg) ? s.user.password : kg;
        byte[] sik = Hmac.sha1(key, concat(s.rm, s.rc, new byte[] { (byte) s.role, (byte) s.userName.length }, s.userName));
        byte[] const1 = new byte[20];
        Arrays.fill(const1, (byte) 0x01);
        // Only K1 is derived; no K2 is made, since confidentiality is never accepted in
        // openSession.
        s.k1 = Hmac.sha1(sik, const1);
        byte[] icv = Arrays.copyOf(Hmac.sha1(sik, concat(s.rm, le(s.sidC), state.sp.getGuid())), 12);
        s.active = true;
        replyV2(msg, 0x15, null, concat(r, icv));
        System.out.println("SP IPMI: RMCP+ session 0x" + Integer.toHexString(s.sidC) + " active, user '" + s.user.name
                + "', max privilege " + s.maxPrivilege);
    }

    private static byte[] le(int v) {
        byte[] b = new byte[4];
        putLe32(b, 0, v);
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] x : parts) n += x.length;
        byte[] all = new byte[n];
        int o = 0;
        for (byte[] x : parts) {
            System.arraycopy(x, 0, all, o, x.length);
            o += x.length;
        }
        return all;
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
