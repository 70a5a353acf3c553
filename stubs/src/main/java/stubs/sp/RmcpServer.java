/*
 * Stand-in for the service processor's RMCP port (UDP 623, the "remote management control
 * protocol" end of a board management controller): receives RMCP datagrams, sends the RMCP ACK
 * for every message that carries a sequence number (not 0xFF), and hands the message to the
 * handler registered for its class. Replies go back to the sender. SecureRmcpServer adds the
 * ASF 2.0 RSP session layer around the same messages (UDP 664).
 *
 * RMCP header: version 0x06, reserved 0, sequence number, class (bit 7 set = ACK).
 */
package stubs.sp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RmcpServer implements Runnable {

    public static final int RMCP_VERSION = 0x06;
    public static final int NO_ACK_SEQ = 0xFF;
    public static final int CLASS_ASF = 0x06;
    public static final int CLASS_IPMI = 0x07;

    protected final DatagramSocket socket;
    protected final Map<Integer, RmcpHandler> handlers = new ConcurrentHashMap<>();
    protected final String name;
    private Thread thread;
    private volatile boolean running;

    public RmcpServer(String _name, String bindAddress, int port) throws SocketException {
        name = _name;
        socket = new DatagramSocket(new InetSocketAddress(bindAddress, port));
    }

    public void register(int messageClass, RmcpHandler handler) {
        handlers.put(messageClass, handler);
    }

    public int getLocalPort() {
        return socket.getLocalPort();
    }

    public void start() {
        running = true;
        thread = new Thread(this, name);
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
        byte[] buf = new byte[1024];
        DatagramPacket dp = new DatagramPacket(buf, buf.length);
        while (running) {
            dp.setLength(buf.length);
            try {
                socket.receive(dp);
            } catch (IOException iox) {
                if (running) System.out.println(name + ": receive failed " + iox);
                continue;
            }
            byte[] data = new byte[dp.getLength()];
            System.arraycopy(buf, 0, data, 0, data.length);
            try {
                Message msg = unwrap(data, dp.getAddress(), dp.getPort());
                if (msg != null) dispatch(msg);
            } catch (RuntimeException rx) {
                // a malformed datagram is dropped; the device keeps serving
                System.out.println(name + ": dropped malformed datagram from " + dp.getAddress() + " (" + rx + ")");
            }
        }
    }

    /**
     * Finds the RMCP message in a datagram. Plain RMCP: the datagram is the message. Returns null
     * to drop the datagram.
     */
    protected Message unwrap(byte[] data, InetAddress from, int port) {
        return new Message(this, data, 0, data.length, from, port, null);
    }

    /** Puts an RMCP message into a datagram for the peer of msg. */
    protected byte[] wrap(byte[] rmcp, Message msg) {
        return rmcp;
    }

    protected void dispatch(Message msg) {
        byte[] d = msg.data;
        int o = msg.rmcpOffset;
        if (msg.rmcpLength < 4 || (d[o] & 0xff) != RMCP_VERSION) return;
        int seq = d[o + 2] & 0xff;
        int cls = d[o + 3] & 0xff;
        if ((cls & 0x80) != 0) return; // an ACK of something we sent; our replies ask for none
        if (seq != NO_ACK_SEQ) {
            msg.reply(new byte[] { (byte) RMCP_VERSION, 0, (byte) seq, (byte) (cls | 0x80) });
        }
        RmcpHandler h = handlers.get(cls);
        if (h == null) {
            System.out.println(name + ": no handler for RMCP class " + cls + ", message dropped");
            return;
        }
        byte[] body = new byte[msg.rmcpLength - 4];
        System.arraycopy(d, o + 4, body, 0, body.length);
        h.handle(msg, body);
    }

    protected void send(byte[] datagram, InetAddress to, int port) {
        try {
            socket.send(new DatagramPacket(datagram, datagram.length, to, port));
        } catch (IOException iox) {
            System.out.println(name + ": send failed " + iox);
        }
    }

    /** Builds an RMCP message that asks for no ACK: header 06 00 FF class, then the body. */
    public static byte[] rmcp(int messageClass, byte[] body) {
        byte[] m = new byte[4 + body.length];
        m[0] = (byte) RMCP_VERSION;
        m[2] = (byte) NO_ACK_SEQ;
        m[3] = (byte) messageClass;
        System.arraycopy(body, 0, m, 4, body.length);
        return m;
    }

    /** One received RMCP message, with what is needed to answer it. */
    public static class Message {
        public final RmcpServer server;
        public final byte[] data;
        public final int rmcpOffset;
        public final int rmcpLength;
        public final InetAddress from;
        public final int port;
        /** The secure session the message came in (SecureRmcpServer), or null for bypass/plain. */
        public final Object session;

        Message(RmcpServer server, byte[] data, int rmcpOffset, int rmcpLength, InetAddress from, int port,
                Object session) {
            this.server = server;
            this.data = data;
            this.rmcpOffset = rmcpOffset;
            this.rmcpLength = rmcpLength;
            this.from = from;
            this.port = port;
            this.session = session;
        }

        /** Sends an RMCP message back to the sender (through the same session, if any). */
        public void reply(byte[] rmcpMessage) {
            server.send(server.wrap(rmcpMessage, this), from, port);
        }
    }
}
