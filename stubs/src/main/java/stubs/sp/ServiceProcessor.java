/*
 * Stand-in for a service processor (the management controller of a server) as the protocol tools
 * of 002_ibm see it over the network, on 127.0.0.1:
 *   UDP 623    RMCP with ACKs; ASF presence ping/pong; ASF power requests (recorded, no answer);
 *              IPMI 1.5 and 2.0 over LAN (RMCP class 7): the BMC of IpmiHandler/IpmiCommands/IpmiState;
 *              its IPMI 2.0 BMC key Kg is the -kg key (all zeros = none)
 *   UDP 664    ASF 2.0 secure sessions (RSP): open session, RAKP 1-3 with HMAC-SHA1, signed
 *              ping/pong and power requests, close session
 *   UDP 13991  alert receiver (stands for the management station that the alerts are sent to)
 * A plain device: it keeps its state in memory (SpState) and prints what reaches it.
 *
 * Start: java stubs.sp.ServiceProcessor [-bind 127.0.0.1] [-asf 623] [-asf2 664] [-alerts 13991]
 *            [-user NAME] [-role 0|1] [-ku HEX] [-kg HEX]
 *   Ku/Kg are the ASF 2.0 keys (up to 20 bytes, hex), 20 zero bytes by default; the default user
 *   is the anonymous one (empty name), role 0 (operator). A port 0 leaves that service off.
 */
package stubs.sp;

import java.net.SocketException;

public class ServiceProcessor {

    public static final String DEFAULT_BIND = "127.0.0.1";
    public static final int ASF_PORT = 623;
    public static final int ASF2_PORT = 664;
    public static final int ALERT_PORT = 13991;

    private final SpState state;
    private RmcpServer rmcp;
    private SecureRmcpServer secure;
    private AlertReceiver alerts;
    private IpmiState ipmi;

    public ServiceProcessor(SpState _state) {
        state = _state;
    }

    public SpState getState() {
        return state;
    }

    /**
     * Binds and starts the services; a port of 0 leaves that service off.
     */
    public ServiceProcessor start(String bind, int asfPort, int asf2Port, int alertPort) throws SocketException {
        // Load every class of the device now: a rebuild of the stubs jar while the stand-in runs
        // must not break classes it would otherwise load at its first message.
        Class<?>[] all = { RmcpServer.Message.class, SecureRmcpServer.Session.class, SpState.Alert.class, Hmac.class,
                AsfHandler.class, AlertReceiver.class, IpmiHandler.class, IpmiHandler.Session.class,
                IpmiHandler.Request.class, IpmiHandler.V2Session.class, IpmiCommands.class, IpmiState.class,
                IpmiState.User.class };
        try {
            if (asfPort > 0) {
                rmcp = new RmcpServer("SP RMCP " + asfPort, bind, asfPort);
                rmcp.register(RmcpServer.CLASS_ASF, new AsfHandler(state, false));
                ipmi = new IpmiState(state);
                rmcp.register(RmcpServer.CLASS_IPMI, new IpmiHandler(ipmi));
                rmcp.start();
            }
            if (asf2Port > 0) {
                secure = new SecureRmcpServer("SP ASF2 " + asf2Port, bind, asf2Port, state);
                secure.register(RmcpServer.CLASS_ASF, new AsfHandler(state, true));
                secure.start();
            }
            if (alertPort > 0) {
                alerts = new AlertReceiver(bind, alertPort, state);
                alerts.start();
            }
        } catch (SocketException sx) {
            stop();
            throw sx;
        }
        return this;
    }

    /** The RMCP server on the ASF port, where later protocol handlers (IPMI, class 7) register. */
    /** The IPMI side of the device (users, LAN settings, SDR, SEL), null while the RMCP port is off. */
    public IpmiState getIpmiState() {
        return ipmi;
    }

    public RmcpServer getRmcpServer() {
        return rmcp;
    }

    public void stop() {
        if (rmcp != null) rmcp.stop();
        if (secure != null) secure.stop();
        if (alerts != null) alerts.stop();
        rmcp = null;
        secure = null;
        alerts = null;
    }

    public static void main(String[] args) throws Exception {
        String bind = DEFAULT_BIND;
        int asf = ASF_PORT, asf2 = ASF2_PORT, alert = ALERT_PORT;
        String user = "";
        int role = 0;
        byte[] ku = new byte[20], kg = new byte[20];
        for (int i = 0; i + 1 < args.length; i += 2) {
            String v = args[i + 1];
            switch (args[i]) {
            case "-bind": bind = v; break;
            case "-asf": asf = Integer.parseInt(v); break;
            case "-asf2": asf2 = Integer.parseInt(v); break;
            case "-alerts": alert = Integer.parseInt(v); break;
            case "-user": user = v; break;
            case "-role": role = Integer.parseInt(v); break;
            case "-ku": ku = hexKey(v); break;
            case "-kg": kg = hexKey(v); break;
            default:
                System.out.println("unknown option " + args[i]);
                System.exit(2);
            }
        }
        if (args.length % 2 != 0) {
            System.out.println("usage: ServiceProcessor [-bind ADDR] [-asf PORT] [-asf2 PORT] [-alerts PORT]"
                    + " [-user NAME] [-role 0|1] [-ku HEX] [-kg HEX]");
            System.exit(2);
        }
        SpState st = new SpState();
        st.setUser(user, role, ku, kg);
        new ServiceProcessor(st).start(bind, asf, asf2, alert);
        System.out.println("SP: service processor stand-in on " + bind + " (RMCP/ASF udp " + asf + ", ASF 2.0 udp "
                + asf2 + ", alerts udp " + alert + "); stop with Ctrl-C");
        Thread.currentThread().join();
    }

    /** Hex text to a key of up to 20 bytes, zero-padded to 20 like the ASF 2.0 keys. */
    static byte[] hexKey(String hex) {
        if (hex.length() % 2 != 0 || hex.length() > 40) throw new IllegalArgumentException("key must be up to 40 hex digits: " + hex);
        byte[] k = new byte[20];
        for (int i = 0; i < hex.length() / 2; i++) {
            k[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return k;
    }
}
