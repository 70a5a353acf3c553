/*
 * Stand-in for a blade-chassis management module as the dot-command clients of 002_ibm (and
 * 006_ammdup through them) see it: TCP 6090 on 127.0.0.1.
 *
 * Login (plain, before any packet): the client sends "SPREMOTE" + userid + NUL; the module answers
 * a 2-byte key; the client sends the password scrambled with it (each byte (b ^ key[0]) + key[1]),
 * NUL-terminated; the module answers "YOUAREIN" + NUL, or "BADLOGIN" + NUL and closes.
 * Then dot-command packets, both ways: a 6-byte header ([0] type 0 read / 1 write / 3 read next,
 * [1] command-id length, [2..3] data length little-endian, [4] status, [5] 0), the command id, the
 * data. The reply echoes the type and command id; status 0 = done, 1 = unsupported command, 2 =
 * invalid data, 0x53 = service agent not enabled because the licence agreement is not accepted.
 *
 * The commands it knows (its command table; ids as the library's Commands list them):
 *   1.1    supported-command table: read gives the first part, "read next" (type 3) the following
 *          parts, an empty reply the end; each part is a list of key byte (id length) + id
 *   24.21  largest packet size (2 bytes)
 *   19.8   text id of the module;  28.5 system UUID;  12.15 chassis machine type/model + serial
 *   24.39  vectored system summary (hardware type 5 = management module, capability bitmap)
 *   13.2   permission of the logged-in user (0 = read/write)
 *   27.1   licence agreement accepted (read: 1 byte; write 1 = accept)
 *   27.4   service agent enabled (read: 1 byte; write: 1 enable / 0 disable)
 *   27.7   call-home activity log (type/length/value records, each entry prefixed by its own
 *          2-byte type and 2-byte length)
 * Anything else is answered "unsupported". A plain device: state in memory (DcState).
 *
 * Start: java stubs.sp.DotCommandServer [-bind 127.0.0.1] [-port 6090] [-user USERID]
 *            [-password PASSW0RD] [-license 0|1] [-agent 0|1]
 */
package stubs.sp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DotCommandServer implements Runnable {

    public static final int SLIM_PORT = 6090;
    public static final int MAX_PACKET = 1024;
    /** Size of one part of the supported-command table (small, so that a client reads several). */
    static final int PART_SIZE = 16;

    // the module's command table
    static final byte[] SUPPORTED_COMMANDS = { 1, 1 };
    static final byte[] MAX_SLIM_PKG_SIZE = { 24, 21 };
    static final byte[] SP_ID_TEXT = { 19, 8 };
    static final byte[] SYSTEM_UUID = { 28, 5 };
    static final byte[] VPD_MIDPLANE = { 12, 15 };
    static final byte[] VECTORED_SYS_SUMMARY = { 24, 39 };
    static final byte[] DIALIN_PERMISSION = { 13, 2 };
    static final byte[] SM_VPD = { 26, 2 };
    static final byte[] ACCEPT_LICENSE_AGREEMENT = { 27, 1 };
    static final byte[] ENABLE_SERVICE_AGENT = { 27, 4 };
    static final byte[] RETRIEVE_ACTIVITY_LOG = { 27, 7 };
    static final byte[][] TABLE = { SUPPORTED_COMMANDS, MAX_SLIM_PKG_SIZE, SP_ID_TEXT, SYSTEM_UUID, VPD_MIDPLANE,
            VECTORED_SYS_SUMMARY, DIALIN_PERMISSION, SM_VPD, ACCEPT_LICENSE_AGREEMENT, ENABLE_SERVICE_AGENT,
            RETRIEVE_ACTIVITY_LOG };

    static final int STATUS_OK = 0;
    static final int STATUS_UNSUPPORTED = 1;
    static final int STATUS_INVALID = 2;
    static final int STATUS_LICENSE_NOT_ACCEPTED = 0x53;

    private final DcState state;
    private final ServerSocket server;
    private final List<Socket> clients = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean running = true;

    public DotCommandServer(String bind, int port, DcState _state) throws IOException {
        state = _state;
        server = new ServerSocket(port, 10, InetAddress.getByName(bind));
    }

    public DcState getState() { return state; }

    public int getPort() { return server.getLocalPort(); }

    public DotCommandServer start() {
        Thread t = new Thread(this, "DotCommandServer " + server.getLocalPort());
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        running = false;
        try { server.close(); } catch (IOException e) { }
        synchronized (clients) {
            for (Socket s : clients) try { s.close(); } catch (IOException e) { }
            clients.clear();
        }
    }

    public void run() {
        while (running) {
            try {
                Socket s = server.accept();
                synchronized (clients) { clients.add(s); }
                Thread t = new Thread(() -> serve(s), "DotCommandServer client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) System.out.println("MM: accept failed: " + e);
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream();
            if (!login(in, out)) return;
            DataInputStream din = new DataInputStream(in);
            byte[] hdr = new byte[6];
            int[] tableCursor = { 0 };
            while (true) {
                try {
                    din.readFully(hdr);
                } catch (EOFException eof) {
                    return;
                }
                int idLen = hdr[1] & 0xff;
                int dataLen = (hdr[2] & 0xff) | (hdr[3] & 0xff) << 8;
                byte[] id = new byte[idLen];
                byte[] data = new byte[dataLen];
                din.readFully(id);
                din.readFully(data);
                out.write(answer(hdr[0], id, data, tableCursor));
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (clients) { clients.remove(s); }
        }
    }

    /** The login exchange; true when the user may go on. */
    boolean login(InputStream in, OutputStream out) throws IOException {
        String first = readZ(in);
        if (first == null || !first.startsWith("SPREMOTE")) return false;
        String user = first.substring("SPREMOTE".length());
        // a key under which the stored password has no zero byte, since the scrambled password
        // ends at the first zero
        byte[] key = new byte[2];
        do {
            random.nextBytes(key);
        } while (!state.keyFits(user, key));
        out.write(key);
        out.flush();
        byte[] scrambled = readZBytes(in);
        if (scrambled == null) return false;
        byte[] plain = new byte[scrambled.length];
        for (int i = 0; i < scrambled.length; i++) {
            plain[i] = (byte) ((byte) (scrambled[i] - key[1]) ^ key[0]);
        }
        boolean ok = state.checkLogin(user, new String(plain, StandardCharsets.US_ASCII));
        System.out.println("MM: login of \"" + user + "\" " + (ok ? "accepted" : "refused"));
        out.write(((ok ? "YOUAREIN" : "BADLOGIN") + "\0").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        return ok;
    }

    /** The reply packet for one request. */
    byte[] answer(byte type, byte[] id, byte[] data, int[] tableCursor) {
        boolean write = type == 1;
        state.noteReceived(dotted(id) + (write ? " w" : " r"));
        if (Arrays.equals(id, SUPPORTED_COMMANDS)) {
            if (type != 3) tableCursor[0] = 0;
            return reply(type, id, STATUS_OK, supportedTable(tableCursor));
        }
        if (Arrays.equals(id, MAX_SLIM_PKG_SIZE)) return reply(type, id, STATUS_OK, new byte[] { (byte) MAX_PACKET, (byte) (MAX_PACKET >> 8) });
        if (Arrays.equals(id, SP_ID_TEXT)) return reply(type, id, STATUS_OK, z(state.getName()));
        if (Arrays.equals(id, SYSTEM_UUID)) return reply(type, id, STATUS_OK, state.getUuid());
        if (Arrays.equals(id, VPD_MIDPLANE)) {
            byte[] d = new byte[32];
            byte[] mtm = state.getMachineTypeModel().getBytes(StandardCharsets.US_ASCII);
            byte[] sn = state.getSerial().getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(mtm, 0, d, 0, Math.min(15, mtm.length));
            System.arraycopy(sn, 0, d, 16, Math.min(15, sn.length));
            return reply(type, id, STATUS_OK, d);
        }
        if (Arrays.equals(id, VECTORED_SYS_SUMMARY)) {
            // hardware type 5 (management module); capability bits 2 (advanced command mode), 7 (MM)
            return reply(type, id, STATUS_OK, new byte[] { 5, (byte) 0x84, 0, 0, 0 });
        }
        if (Arrays.equals(id, DIALIN_PERMISSION)) return reply(type, id, STATUS_OK, new byte[] { 0 });
        if (Arrays.equals(id, ACCEPT_LICENSE_AGREEMENT)) {
            if (write) {
                if (data.length < 1) return reply(type, id, STATUS_INVALID, new byte[0]);
                state.setLicenseAccepted(data[0] == 1);
                System.out.println("MM: licence agreement " + (data[0] == 1 ? "accepted" : "not accepted"));
                return reply(type, id, STATUS_OK, new byte[0]);
            }
            return reply(type, id, STATUS_OK, new byte[] { (byte) (state.isLicenseAccepted() ? 1 : 0) });
        }
        if (Arrays.equals(id, ENABLE_SERVICE_AGENT)) {
            if (write) {
                if (data.length < 1) return reply(type, id, STATUS_INVALID, new byte[0]);
                boolean enable = data[0] == 1;
                if (enable && !state.isLicenseAccepted()) {
                    System.out.println("MM: service agent not enabled, licence agreement not accepted");
                    return reply(type, id, STATUS_LICENSE_NOT_ACCEPTED, new byte[0]);
                }
                state.setServiceAgentEnabled(enable);
                System.out.println("MM: service agent " + (enable ? "enabled" : "disabled"));
                return reply(type, id, STATUS_OK, new byte[0]);
            }
            return reply(type, id, STATUS_OK, new byte[] { (byte) (state.isServiceAgentEnabled() ? 1 : 0) });
        }
        if (Arrays.equals(id, RETRIEVE_ACTIVITY_LOG)) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (byte[] e : state.getActivityLog()) {
                b.write(0); b.write(1);
                b.write(e.length >> 8); b.write(e.length);
                b.write(e, 0, e.length);
            }
            return reply(type, id, STATUS_OK, b.toByteArray());
        }
        return reply(type, id, STATUS_UNSUPPORTED, new byte[0]);
    }

    /** The next part of the command table (as many entries as fit in PART_SIZE bytes); empty at the end. */
    private byte[] supportedTable(int[] cursor) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        while (cursor[0] < TABLE.length && b.size() + 1 + TABLE[cursor[0]].length <= PART_SIZE) {
            byte[] cmd = TABLE[cursor[0]++];
            b.write(cmd.length);
            b.write(cmd, 0, cmd.length);
        }
        return b.toByteArray();
    }

    static byte[] reply(byte type, byte[] id, int status, byte[] data) {
        byte[] p = new byte[6 + id.length + data.length];
        p[0] = type;
        p[1] = (byte) id.length;
        p[2] = (byte) data.length;
        p[3] = (byte) (data.length >> 8);
        p[4] = (byte) status;
        System.arraycopy(id, 0, p, 6, id.length);
        System.arraycopy(data, 0, p, 6 + id.length, data.length);
        return p;
    }

    static String dotted(byte[] id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < id.length; i++) sb.append(i > 0 ? "." : "").append(id[i] & 0xff);
        return sb.toString();
    }

    private static byte[] z(String s) {
        byte[] t = s.getBytes(StandardCharsets.US_ASCII);
        return Arrays.copyOf(t, t.length + 1);
    }

    private static byte[] readZBytes(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) > 0) {
            b.write(c);
            if (b.size() > 256) return null;
        }
        return c < 0 ? null : b.toByteArray();
    }

    private static String readZ(InputStream in) throws IOException {
        byte[] b = readZBytes(in);
        return b == null ? null : new String(b, StandardCharsets.US_ASCII);
    }

    public static void main(String[] args) throws Exception {
        String bind = ServiceProcessor.DEFAULT_BIND;
        int port = SLIM_PORT;
        DcState st = new DcState();
        String user = "USERID", pw = "PASSW0RD";
        for (int i = 0; i + 1 < args.length; i += 2) {
            String v = args[i + 1];
            switch (args[i]) {
            case "-bind": bind = v; break;
            case "-port": port = Integer.parseInt(v); break;
            case "-user": user = v; break;
            case "-password": pw = v; break;
            case "-license": st.setLicenseAccepted("1".equals(v)); break;
            case "-agent": st.setServiceAgentEnabled("1".equals(v)); break;
            default:
                System.out.println("usage: DotCommandServer [-bind ADDR] [-port PORT] [-user NAME] [-password PW] [-license 0|1] [-agent 0|1]");
                System.exit(2);
            }
        }
        st.setAccount(user, pw);
        new DotCommandServer(bind, port, st).start();
        System.out.println("MM: chassis management module stand-in on " + bind + " tcp " + port + " (user " + user
                + ", licence accepted " + st.isLicenseAccepted() + ", service agent " + st.isServiceAgentEnabled()
                + "); stop with Ctrl-C");
        Thread.currentThread().join();
    }
}
