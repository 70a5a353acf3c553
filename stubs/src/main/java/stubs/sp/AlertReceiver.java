/*
 * Stand-in for the management station's alert listener (UDP 13991), the end a service processor
 * sends its alerts to. It checks a datagram the way such a listener does (datagram type 0x41,
 * alert result code 0x5423AA, one parameter, return address "ServiceProcess", destination
 * "...::Alert"), acknowledges it (0x18 and the two bytes after the type), decodes the alert
 * parameter and keeps it in SpState. Other datagrams are dropped.
 *
 * Datagram: 7-byte prefix (type first), then a 32-byte command header whose fields are
 * little-endian: total length, header length, type, mode, return address length/offset,
 * destination length/offset, step, result, parameter count, parameter-length offset, parameter
 * offset, command id (offsets count from the header). The alert parameter has its own header;
 * the USHORTs at 26 and 28 give where its data starts and how long it is: 124 bytes for an event
 * (version, condition, time, sequence, error code, source, sender, extended data) or 20 for a
 * lookout event (source, error code).
 */
package stubs.sp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

public class AlertReceiver implements Runnable {

    static final int PREFIX = 7;
    static final long ALERT_RESULT = 0x5423AAL;

    private final DatagramSocket socket;
    private final SpState state;
    private Thread thread;
    private volatile boolean running;

    public AlertReceiver(String bindAddress, int port, SpState _state) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress(bindAddress, port));
        state = _state;
    }

    public int getLocalPort() {
        return socket.getLocalPort();
    }

    public void start() {
        running = true;
        thread = new Thread(this, "SP alert receiver");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
        socket.close();
        if (thread != null) {
            try { thread.join(2000); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
        }
    }

    public void run() {
        byte[] buf = new byte[2048];
        DatagramPacket dp = new DatagramPacket(buf, buf.length);
        while (running) {
            dp.setLength(buf.length);
            try {
                socket.receive(dp);
            } catch (IOException iox) {
                if (running) System.out.println("SP alert receiver: receive failed " + iox);
                continue;
            }
            try {
                SpState.Alert a = decode(buf, dp.getLength(), dp.getAddress().getHostAddress());
                if (a == null) continue;
                byte[] ack = { 0x18, buf[1], buf[2] };
                socket.send(new DatagramPacket(ack, ack.length, dp.getAddress(), dp.getPort()));
                state.addAlert(a);
                System.out.println("SP: " + a);
            } catch (IOException | RuntimeException x) {
                System.out.println("SP alert receiver: dropped datagram (" + x + ")");
            }
        }
    }

    /** Returns the alert in the datagram, or null when it is not an alert. */
    static SpState.Alert decode(byte[] p, int len, String from) {
        if (len < PREFIX + 32 || (p[0] & 0xff) != 0x41) return null;
        int h = PREFIX;
        if ((le32(p, h + 18) & 0xffffffffL) != ALERT_RESULT || le16(p, h + 22) != 1) return null;
        if (!"ServiceProcess".equals(asciiz(p, h + le16(p, h + 10), len))) return null;
        String dest = asciiz(p, h + le16(p, h + 14), len);
        if (dest == null || dest.lastIndexOf("::Alert") <= 0) return null;
        int parmLen = le32(p, h + le16(p, h + 24));
        int parm = h + le16(p, h + 26);
        if (parmLen < 30 || parm + parmLen > len) return null;

        int dataOff = parm + le16(p, parm + 26);
        int dataLen = le16(p, parm + 28);
        if (dataOff + dataLen > parm + parmLen) return null;
        if (dataLen == 20) {
            String code = hex(new byte[] { p[dataOff + 19], p[dataOff + 18], p[dataOff + 17], p[dataOff + 16] });
            return new SpState.Alert("lookout", from, null, code, hex(p, dataOff, 16), null, null, 0, 0);
        }
        if (dataLen != 124) return null;
        int d = dataOff;
        return new SpState.Alert("event", from, hex(p, d + 2, 2), stripZeroPairs(hex(p, d + 12, 16)),
                hex(p, d + 28, 16), hex(p, d + 44, 16), hex(p, d + 60, 64),
                le32(p, d + 4) & 0xffffffffL, le32(p, d + 8) & 0xffffffffL);
    }

    static int le16(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8);
    }

    static int le32(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8) | ((b[o + 2] & 0xff) << 16) | ((b[o + 3] & 0xff) << 24);
    }

    static String asciiz(byte[] b, int o, int len) {
        if (o >= len) return null;
        int e = o;
        while (e < len && b[e] != 0) e++;
        return new String(b, o, e - o, StandardCharsets.ISO_8859_1);
    }

    static String hex(byte[] b) {
        return hex(b, 0, b.length);
    }

    static String hex(byte[] b, int o, int n) {
        StringBuilder sb = new StringBuilder(2 * n);
        for (int i = o; i < o + n; i++) sb.append(String.format("%02x", b[i] & 0xff));
        return sb.toString();
    }

    static String stripZeroPairs(String h) {
        int i = 0;
        while (i + 2 < h.length() && h.startsWith("00", i)) i += 2;
        return h.substring(i);
    }
}
