/*
 * Stand-in for the ASF (Alert Standard Format) function of a service processor: answers the
 * presence ping with a pong (IPMI and ASF 1.0 supported; on the secure port also the security
 * extensions), carries out and records the power requests (reset, power up, power down, power
 * cycle; they get no ASF answer), and on the secure port runs the ASF 2.0 session set-up:
 * open session, RAKP messages 1 to 3 with HMAC-SHA1 (keys Ku and Kg), and close session.
 *
 * ASF header (after the RMCP header): IANA enterprise number 4542 (4 bytes, big-endian),
 * message type, message tag (echoed in the answer), reserved, data length, then the data.
 */
package stubs.sp;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

public class AsfHandler implements RmcpHandler {

    public static final long ASF_IANA = 4542;

    static final int PING = 0x80, PONG = 0x40;
    static final int OPEN_SESSION_REQ = 0x83, OPEN_SESSION_RESP = 0x43;
    static final int CLOSE_SESSION_REQ = 0x84, CLOSE_SESSION_RESP = 0x44;
    static final int RAKP1 = 0xC0, RAKP2 = 0xC1, RAKP3 = 0xC2;

    static final int ALG_RAKP_HMAC_SHA1 = 0x01, ALG_HMAC_SHA1_96 = 0x01;

    // RAKP / open-session status codes
    static final int STAT_OK = 0x00, STAT_NO_RESOURCES = 0x01, STAT_INV_SESSION_ID = 0x02,
            STAT_INV_AUTH_ALG = 0x04, STAT_INV_INT_ALG = 0x05, STAT_INV_ROLE = 0x09, STAT_UNAUTH_ROLE = 0x0A,
            STAT_INV_NAME_LENGTH = 0x0C, STAT_UNAUTH_NAME = 0x0D;

    private final SpState state;
    private final boolean secure;
    private final SecureRandom random = new SecureRandom();

    public AsfHandler(SpState _state, boolean _secure) {
        state = _state;
        secure = _secure;
    }

    public void handle(RmcpServer.Message msg, byte[] body) {
        if (body.length < 8 || SecureRmcpServer.be32(body, 0) != ASF_IANA) return;
        int type = body[4] & 0xff;
        int tag = body[5] & 0xff;
        int len = Math.min(body[7] & 0xff, body.length - 8);
        byte[] data = Arrays.copyOfRange(body, 8, 8 + len);

        switch (type) {
        case PING:
            answer(msg, PONG, tag, pong());
            break;
        case 0x10: case 0x11: case 0x12: case 0x13:
            String what = state.applyPowerRequest(type);
            System.out.println("SP: power request 0x" + Integer.toHexString(type) + " (" + what + ") from "
                    + msg.from.getHostAddress() + (secure ? " in secure session" : "") + "; power is now "
                    + state.getPowerState());
            break;
        case OPEN_SESSION_REQ:
            if (secure && msg.session == null) openSession(msg, tag, data);
            break;
        case RAKP1:
            if (secure && msg.session == null) rakp1(msg, tag, data);
            break;
        case RAKP3:
            if (secure && msg.session == null) rakp3(msg, data);
            break;
        case CLOSE_SESSION_REQ:
            if (secure) closeSession(msg, tag);
            break;
        default:
            System.out.println("SP: ASF message type 0x" + Integer.toHexString(type) + " not supported, ignored");
        }
    }

    /** Pong data: IANA, OEM-defined 0, supported entities, supported interactions, 6 reserved. */
    private byte[] pong() {
        byte[] d = new byte[16];
        SecureRmcpServer.putBe32(d, 0, ASF_IANA);
        d[8] = (byte) 0x81;                      // bit 7 IPMI supported, bit 0 ASF 1.0
        d[9] = (byte) (secure ? 0x80 : 0x00);    // bit 7 RMCP security extensions
        return d;
    }

    private void answer(RmcpServer.Message msg, int type, int tag, byte[] data) {
        byte[] asf = new byte[8 + data.length];
        SecureRmcpServer.putBe32(asf, 0, ASF_IANA);
        asf[4] = (byte) type;
        asf[5] = (byte) tag;
        asf[7] = (byte) data.length;
        System.arraycopy(data, 0, asf, 8, data.length);
        msg.reply(RmcpServer.rmcp(RmcpServer.CLASS_ASF, asf));
    }

    private SecureRmcpServer server(RmcpServer.Message msg) {
        return (SecureRmcpServer) msg.server;
    }

    // ------------------------------------------------------------------ open session

    private void openSession(RmcpServer.Message msg, int tag, byte[] d) {
        byte[] resp = new byte[28];
        if (d.length < 20) return;
        long sidm = SecureRmcpServer.be32(d, 0);
        SecureRmcpServer.putBe32(resp, 4, sidm);
        int status = STAT_OK;
        if ((d[4] & 0xff) != 0x01 || (d[8] & 0xff) != ALG_RAKP_HMAC_SHA1) status = STAT_INV_AUTH_ALG;
        else if ((d[12] & 0xff) != 0x02 || (d[16] & 0xff) != ALG_HMAC_SHA1_96) status = STAT_INV_INT_ALG;
        resp[0] = (byte) status;
        if (status == STAT_OK) {
            long sidc;
            do {
                sidc = random.nextInt() & 0xffffffffL;
            } while (sidc == 0 || server(msg).sessions.containsKey(sidc));
            server(msg).sessions.put(sidc, new SecureRmcpServer.Session(sidm, sidc));
            SecureRmcpServer.putBe32(resp, 8, sidc);
            // the algorithms chosen, as payloads: authentication, then integrity
            resp[12] = 0x01; resp[15] = 0x08; resp[16] = ALG_RAKP_HMAC_SHA1;
            resp[20] = 0x02; resp[23] = 0x08; resp[24] = ALG_HMAC_SHA1_96;
            state.logSession("open " + sidc);
        } else {
            state.logSession("refused: open session status " + status);
        }
        answer(msg, OPEN_SESSION_RESP, tag, resp);
    }

    // ------------------------------------------------------------------ RAKP

    private void rakp1(RmcpServer.Message msg, int tag, byte[] d) {
        byte[] resp = new byte[52];
        if (d.length < 24) return;
        long sidc = SecureRmcpServer.be32(d, 0);
        SecureRmcpServer.Session s = server(msg).sessions.get(sidc);
        int role = d[20] & 0xff;
        int nameLen = d[23] & 0xff;
        int status = STAT_OK;
        String name = "";
        if (s == null || s.active) status = STAT_INV_SESSION_ID;
        else if (nameLen > 16 || 24 + nameLen > d.length) status = STAT_INV_NAME_LENGTH;
        else {
            name = new String(d, 24, nameLen, StandardCharsets.US_ASCII);
            if (role > 1) status = STAT_INV_ROLE;
            else if (!name.equals(state.getUserName())) status = STAT_UNAUTH_NAME;
            else if (role > state.getUserRole()) status = STAT_UNAUTH_ROLE;
        }
        resp[0] = (byte) status;
        if (status != STAT_OK) {
            state.logSession("refused: RAKP1 status " + status);
            if (s != null && !s.active) server(msg).sessions.remove(sidc);
            answer(msg, RAKP2, tag, resp);
            return;
        }
        s.rm = Arrays.copyOfRange(d, 4, 20);
        s.rc = new byte[16];
        random.nextBytes(s.rc);
        s.role = role;
        s.user = name;
        byte[] guid = state.getGuid();
        SecureRmcpServer.putBe32(resp, 4, s.sidm);
        System.arraycopy(s.rc, 0, resp, 8, 16);
        System.arraycopy(guid, 0, resp, 24, 16);
        ByteArrayOutputStream blk = new ByteArrayOutputStream();
        blk.write(resp, 4, 4);                                  // SIDm
        byte[] sidcBytes = new byte[4];
        SecureRmcpServer.putBe32(sidcBytes, 0, sidc);
        blk.write(sidcBytes, 0, 4);                             // SIDc
        blk.write(s.rm, 0, 16);                                 // Rm
        blk.write(s.rc, 0, 16);                                 // Rc
        blk.write(guid, 0, 16);                                 // GUIDc
        writeRoleAndName(blk, role, name);
        System.arraycopy(Hmac.sha1(state.getKu(), blk.toByteArray()), 0, resp, 40, 12);
        state.logSession("rakp2 sent " + sidc);
        answer(msg, RAKP2, tag, resp);
    }

    private void rakp3(RmcpServer.Message msg, byte[] d) {
        if (d.length < 20) return;
        long sidc = SecureRmcpServer.be32(d, 4);
        SecureRmcpServer.Session s = server(msg).sessions.get(sidc);
        if (s == null) {
            state.logSession("refused: RAKP3 for unknown session " + sidc);
            return;
        }
        rakp3(server(msg), s, d);
    }

    private void rakp3(SecureRmcpServer srv, SecureRmcpServer.Session s, byte[] d) {
        if (s.active || s.rc == null || d[0] != 0) {
            srv.sessions.remove(s.sidc);
            state.logSession("refused: RAKP3 out of order or with status " + d[0]);
            return;
        }
        ByteArrayOutputStream blk = new ByteArrayOutputStream();
        blk.write(s.rc, 0, 16);
        byte[] sidmBytes = new byte[4];
        SecureRmcpServer.putBe32(sidmBytes, 0, s.sidm);
        blk.write(sidmBytes, 0, 4);
        writeRoleAndName(blk, s.role, s.user);
        byte[] expected = Arrays.copyOf(Hmac.sha1(state.getKu(), blk.toByteArray()), 12);
        if (!Arrays.equals(expected, Arrays.copyOfRange(d, 8, 20))) {
            srv.sessions.remove(s.sidc);
            state.logSession("refused: RAKP3 integrity check failed (wrong key)");
            System.out.println("SP: secure session refused, RAKP3 integrity check failed (wrong key)");
            return;
        }
        ByteArrayOutputStream sik = new ByteArrayOutputStream();
        sik.write(s.rm, 0, 16);
        sik.write(s.rc, 0, 16);
        writeRoleAndName(sik, s.role, s.user);
        s.sik = Hmac.sha1(state.getKg(), sik.toByteArray());
        s.active = true;
        state.logSession("active " + s.sidc);
        System.out.println("SP: secure session " + s.sidc + " active (user \"" + s.user + "\", role " + s.role + ")");
    }

    private static void writeRoleAndName(ByteArrayOutputStream out, int role, String name) {
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        out.write(role);
        out.write(n.length);
        out.write(n, 0, n.length);
    }

    // ------------------------------------------------------------------ close

    private void closeSession(RmcpServer.Message msg, int tag) {
        SecureRmcpServer.Session s = (SecureRmcpServer.Session) msg.session;
        byte[] resp = new byte[4];
        if (s == null) {
            resp[0] = STAT_INV_SESSION_ID;
            answer(msg, CLOSE_SESSION_RESP, tag, resp);
            return;
        }
        answer(msg, CLOSE_SESSION_RESP, tag, resp);   // still signed with the session's key
        s.active = false;
        server(msg).sessions.remove(s.sidc);
        state.logSession("closed " + s.sidc);
        System.out.println("SP: secure session " + s.sidc + " closed");
    }
}
