package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

import com.ibm.sysmgt.lib.SPProperties;
import com.ibm.sysmgt.lib.comm.ipmi.AuthCodeFactory;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.comm.ipmi.IPMISession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMISession15;
import com.ibm.sysmgt.lib.comm.ipmi.IPMISession20;
import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.DataLayer;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacketFactory;
import com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm.RMCPBase;
import com.ibm.sysmgt.lib.comm.rmcp.udpcomm.UDPSocketBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ActivateSessionRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ActivateSessionResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.CloseSessionRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.CloseSessionResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAuthCapabilitiesRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAuthCapabilitiesResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSessionChallengeRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSessionChallengeResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetSessionPrivilegeRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetSessionPrivilegeResponse;
import com.ibm.util.debug.ASMLog;

import java.net.DatagramPacket;
import java.net.SocketException;

/**
 * The IPMI over LAN engine under LANBase: it sends IPMI requests to a BMC over RMCP (class 7,
 * no RMCP ACK) on a UDP socket shared by all IPMI connections of this JVM, and hands back the
 * matching response (same requester sequence number and command, in session sequence).
 * <p>
 * openConnection logs on: Get Channel Authentication Capabilities (extended, falling back to the
 * basic form), then either an IPMI 1.5 session (pick the strongest enabled authentication type:
 * MD5, MD2, straight password, none; Get Session Challenge, Activate Session) or an IPMI 2.0
 * session (Open Session, RAKP 1-4; see IPMISession20), and Set Session Privilege Level. IPMI 2.0
 * is used when the BMC supports it and a BMC key (Kg, which only 2.0 knows) is given, or when the
 * BMC enables no 1.5 authentication type. closeConnection sends Close Session.
 * openSessionlessConnection only opens the transport; requests then go outside any session.
 */
public class IPMILanBase implements DataLayer {

    /** Authentication types in the order they are preferred. */
    protected static final int[] AUTH_TYPE_PREFERENCE = { AuthCodeFactory.AUTH_TYPE_MD5,
            AuthCodeFactory.AUTH_TYPE_MD2, AuthCodeFactory.AUTH_TYPE_PASSWORD,
            AuthCodeFactory.AUTH_TYPE_NONE };

    protected static final byte PRIVILEGE_ADMINISTRATOR = 4;

    /** Local UDP port of the shared IPMI socket; 0 = ephemeral (property ipmi.localport). */
    protected static int ipmiLocalPort = 0;
    private static final DataPacketFactory ipmiPacketFactory = new IPMILanPacketFactory();

    static {
        try {
            String port = SPProperties.getProperty("ipmi.localport");
            if (port != null && !port.equals("*")) {
                ipmiLocalPort = Integer.parseInt(port);
            }
        } catch (Exception e) {
            ASMLog.error.println("LIB - COMM.IPMI -- IPMILanBase.<static> Failed to load local port definition " + e);
        }
    }

    protected UDPSocketBase socketLayer;
    protected RMCPBase rmcpLayer;
    protected IPMIConnection connection = null;
    protected IPMISession session = null;
    protected boolean sessionActive = false;
    protected int timeout;

    /** Guards the one outstanding request and the response handed over by receivePacket. */
    protected final Object transferLock = new Object();
    protected boolean awaitingResponse = false;
    protected int expectedRqSeq;
    protected int expectedCmd;
    protected int expectedNetFn;
    /** Payload type of the awaited IPMI 2.0 session setup message, -1 when an IPMI message is awaited. */
    protected int expectedSetupPayload = -1;
    protected IPMILanPacket responsePacket = null;

    public IPMILanBase(int _timeout) throws SocketException {
        timeout = _timeout;
        socketLayer = getSharedSocketLayer();
        rmcpLayer = new RMCPBase(socketLayer, ipmiPacketFactory, false);
    }

    protected static synchronized UDPSocketBase getSharedSocketLayer() throws SocketException {
        UDPSocketBase socketBase = (ipmiLocalPort > 0) ? UDPSocketBase.getSharedInstance(ipmiLocalPort) : null;
        if (socketBase == null) {
            if (ipmiLocalPort <= 0) {
                socketBase = UDPSocketBase.createSharedInstance(ipmiPacketFactory);
                ipmiLocalPort = socketBase.getLocalPort();
            } else {
                socketBase = UDPSocketBase.createSharedInstance(ipmiLocalPort, ipmiPacketFactory);
            }
        }
        return socketBase;
    }

    /** The local UDP port the IPMI requests go out from (0 before the first connection). */
    public static int getLocalIPMIPort() throws SPCommException {
        return ipmiLocalPort;
    }

    public int getTimeout() {
        return timeout;
    }

    /** Response timeout in ms; 0 waits for ever. */
    public void setTimeout(int _timeout) {
        timeout = _timeout;
    }

    /**
     * Opens the transport to the BMC and logs on with the connection's user and password.
     */
    public void openConnection(IPMIConnection conn) throws SPException {
        final String logPrefix = "LIB - COMM.IPMI -- IPMILanBase.openConnection()";
        openTransport(conn);
        try {
            IPMISession15 session15 = new IPMISession15();
            session15.setUserInfo(conn.getUserid(), conn.getPassword(), conn.getKG());
            session = session15;

            boolean extended = true;
            IPMIResponse capsResp = sendCommand(new GetChannelAuthCapabilitiesRequest(PRIVILEGE_ADMINISTRATOR, true));
            if (capsResp.getCompletionCode() != 0) {
                extended = false;
                capsResp = sendCommand(new GetChannelAuthCapabilitiesRequest(PRIVILEGE_ADMINISTRATOR, false));
            }
            GetChannelAuthCapabilitiesResponse caps = GetChannelAuthCapabilitiesResponse.getInstance(capsResp, extended);

            if (useIPMI20(caps, conn)) {
                ASMLog.verbose.println(logPrefix + " IPMI 2.0 session");
                IPMISession20 session20 = new IPMISession20();
                session20.setUserInfo(conn.getUserid(), conn.getPassword(), conn.getKG());
                session = session20;
                session20.processOpenSession(exchangeSetup(session20.allocateOpenSession(),
                        IPMISession20.PAYLOAD_OPEN_SESSION_RESPONSE));
                session20.processRAKP2(exchangeSetup(session20.allocateRAKP1(), IPMISession20.PAYLOAD_RAKP2));
                session20.processRAKP4(exchangeSetup(session20.allocateRAKP3(), IPMISession20.PAYLOAD_RAKP4));
            } else {
                int authType = chooseAuthType(caps);
                ASMLog.verbose.println(logPrefix + " authentication type " + authType);

                GetSessionChallengeRequest challengeReq = session15.allocateSessionChallenge(authType);
                session15.processSessionChallenge(GetSessionChallengeResponse.getInstance(sendCommand(challengeReq)));

                ActivateSessionRequest activateReq = session15.allocateActivateSession();
                session15.processActivateSession(ActivateSessionResponse.getInstance(sendCommand(activateReq)));
            }
            sessionActive = true;

            SetSessionPrivilegeResponse.getInstance(
                    sendCommand(new SetSessionPrivilegeRequest(session.getMaxPrivilegeLevel())));
        } catch (SPException spx) {
            ASMLog.error.println(logPrefix + " logon to " + conn + " failed " + spx);
            try {
                closeConnection();
            } catch (SPException ignore) {
                // the logon failure is what the caller needs to see
            }
            throw spx;
        }
    }

    /**
     * IPMI 2.0 when the BMC supports 2.0 sessions and a Kg is given or no 1.5 type is enabled.
     */
    protected static boolean useIPMI20(GetChannelAuthCapabilitiesResponse caps, IPMIConnection conn) {
        if (!caps.isV2SessionSupported()) {
            return false;
        }
        if (conn.getKG() != null) {
            return true;
        }
        for (int i = 0; i < AUTH_TYPE_PREFERENCE.length; i++) {
            if (caps.isEnabledAuthenticationType((byte) AUTH_TYPE_PREFERENCE[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends an IPMI 2.0 session setup message and waits for the answer of the given payload type.
     */
    protected IPMILanPacket exchangeSetup(IPMILanPacket p, int answerPayloadType) throws SPException {
        synchronized (transferLock) {
            p.setDestination(connection.getAddress(), connection.getPort());
            responsePacket = null;
            expectedSetupPayload = answerPayloadType;
            try {
                rmcpLayer.sendPacket(p);
                waitForResponse();
            } finally {
                expectedSetupPayload = -1;
            }
            IPMILanPacket resp = responsePacket;
            responsePacket = null;
            if (resp == null) {
                throw new CommTimeoutException("LIB - COMM.IPMI -- IPMILanBase IPMI 2.0 session setup: no answer (payload 0x"
                        + Integer.toHexString(answerPayloadType) + ")");
            }
            return resp;
        }
    }

    /** Waits (holding transferLock) until receivePacket hands over a response or the timeout ends. */
    protected void waitForResponse() throws SPException {
        long end = System.currentTimeMillis() + timeout;
        while (responsePacket == null) {
            long left = (timeout == 0) ? 0 : end - System.currentTimeMillis();
            if (timeout != 0 && left <= 0) {
                break;
            }
            try {
                transferLock.wait(left);
            } catch (InterruptedException ie) {
                throw new CommFailedException(ie.getMessage());
            }
        }
    }

    /**
     * Picks the first type of AUTH_TYPE_PREFERENCE that the channel has enabled.
     */
    protected static int chooseAuthType(GetChannelAuthCapabilitiesResponse caps) throws SPException {
        for (int i = 0; i < AUTH_TYPE_PREFERENCE.length; i++) {
            if (caps.isEnabledAuthenticationType((byte) AUTH_TYPE_PREFERENCE[i])) {
                return AUTH_TYPE_PREFERENCE[i];
            }
        }
        throw new CmdUnsupportedException("no supported authentication type enabled on the BMC");
    }

    /**
     * Closes the session (if one is active) and the transport.
     */
    public void closeConnection() throws SPException {
        SPException failure = null;
        if (sessionActive && session != null) {
            try {
                CloseSessionResponse.getInstance(sendCommand(new CloseSessionRequest(session.getBmcSessionID())));
            } catch (SPException spx) {
                failure = spx;
            }
        }
        sessionActive = false;
        session = null;
        closeTransport();
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Opens the transport only: requests go out without a session (authentication none,
     * session ID 0), as the BMC accepts for the commands allowed outside a session.
     */
    public void openSessionlessConnection(IPMIConnection conn) throws SPException {
        openTransport(conn);
        session = new IPMISession15();
        session.setUserInfo(conn.getUserid(), conn.getPassword(), conn.getKG());
    }

    public void closeSessionlessConnection() throws SPException {
        session = null;
        closeTransport();
    }

    protected void openTransport(IPMIConnection conn) throws SPException {
        if (connection != null) {
            closeTransport();
        }
        rmcpLayer.openConnection(this, conn);
        connection = conn;
    }

    protected void closeTransport() throws SPException {
        if (connection != null) {
            IPMIConnection c = connection;
            connection = null;
            rmcpLayer.closeConnection(this, c);
        }
    }

    /**
     * Sends one request and waits up to the timeout for its response. One request is
     * outstanding at a time.
     *
     * @throws CommTimeoutException when no matching response arrives in time
     */
    public IPMIResponse sendCommand(IPMIRequest req) throws SPException {
        synchronized (transferLock) {
            if (connection == null || session == null) {
                throw new CommSessionStateException("LIB - COMM.IPMI -- IPMILanBase.sendCommand() not connected");
            }
            IPMILanPacket p = session.allocateRequest(req);
            p.setDestination(connection.getAddress(), connection.getPort());
            expectedRqSeq = p.getRequesterSeqNum();
            expectedCmd = req.getCmd() & 0xFF;
            expectedNetFn = (req.getNetFn() & 0x3F) | 0x01;
            responsePacket = null;
            awaitingResponse = true;
            try {
                rmcpLayer.sendPacket(p);
                waitForResponse();
            } finally {
                awaitingResponse = false;
            }
            IPMILanPacket resp = responsePacket;
            responsePacket = null;
            if (resp == null) {
                ASMLog.warning.println("LIB - COMM.IPMI -- IPMILanBase.sendCommand() RESP_TIMEOUT netFn 0x"
                        + Integer.toHexString(req.getNetFn() & 0xFF) + " cmd 0x" + Integer.toHexString(expectedCmd));
                throw new CommTimeoutException("LIB - COMM.IPMI -- IPMILanBase.sendCommand() RESP_TIMEOUT error");
            }
            return session.processResponse(resp);
        }
    }

    // ------------------------------------------------------------------ DataLayer

    /** Called by the RMCP layer for every IPMI datagram from the BMC's address. */
    public void receivePacket(DataPacket packet) {
        if (!(packet instanceof IPMILanPacket)) {
            return;
        }
        IPMILanPacket p = (IPMILanPacket) packet;
        synchronized (transferLock) {
            if (expectedSetupPayload >= 0) {
                if (p.getAuthenticationType() == IPMILanPacket.AUTH_TYPE_RMCP_PLUS
                        && p.getPayloadType() == expectedSetupPayload
                        && p.getDataLength() >= p.getPayloadOffset() + p.getPayloadLength()) {
                    responsePacket = p;
                    transferLock.notifyAll();
                }
                return;
            }
            if (!awaitingResponse || session == null) {
                return;
            }
            if (p.getDataLength() < p.getPayloadOffset() + 8 || p.getPayloadType() != 0 || !p.validateChecksums()) {
                // dropped here; a corrupted response shows as a timeout
                ASMLog.warning.println("LIB - COMM.IPMI -- IPMILanBase.receivePacket() checksum error, dropped");
                return;
            }
            if (p.getRequesterSeqNum() != expectedRqSeq || p.getCommand() != expectedCmd
                    || p.getNetworkFunctionCode() != expectedNetFn) {
                return; // a late answer to an earlier request, or another connection's
            }
            if (!session.validateSessionMatch(p)) {
                return;
            }
            responsePacket = p;
            transferLock.notifyAll();
        }
    }

    public void openConnection(DataLayer dataLayer, DataConnection conn) throws SPException {
        throw new CmdUnsupportedException("IPMILanBase.openConnection() not supported");
    }

    public void closeConnection(DataLayer dataLayer, DataConnection conn) throws SPException {
        throw new CmdUnsupportedException("IPMILanBase.closeConnection() not supported");
    }

    public void shutDownLayer() {
        rmcpLayer.shutDownLayer();
    }

    public int sendPacket(DataPacket packet) throws SPException {
        throw new CmdUnsupportedException("IPMILanBase.sendPacket() not supported");
    }

    public int resendPacket(DataPacket packet) throws SPException {
        throw new CmdUnsupportedException("IPMILanBase.resendPacket() not supported");
    }

    /** Makes IPMILanPackets: empty ones (RMCP ACKs) and ones around received datagrams. */
    static class IPMILanPacketFactory implements DataPacketFactory {

        public DataPacket getDataPacket(int dataSize) {
            return new IPMILanPacket(new byte[dataSize]);
        }

        public DataPacket getDataPacket(DatagramPacket dgPacket) {
            byte[] buf = new byte[dgPacket.getLength()];
            System.arraycopy(dgPacket.getData(), dgPacket.getOffset(), buf, 0, buf.length);
            IPMILanPacket p = new IPMILanPacket(buf, buf.length);
            p.setDestination(dgPacket.getAddress(), dgPacket.getPort());
            return p;
        }
    }
}
