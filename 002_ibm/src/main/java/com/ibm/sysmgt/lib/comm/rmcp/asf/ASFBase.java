package com.ibm.sysmgt.lib.comm.rmcp.asf;

import com.ibm.sysmgt.lib.SPProperties;
import com.ibm.sysmgt.lib.comm.SPCommClient;
import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.DataLayer;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacketFactory;
import com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm.RMCPBase;
import com.ibm.sysmgt.lib.comm.rmcp.udpcomm.UDPSocketBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.asf.PingRequest;
import com.ibm.sysmgt.lib.protocol.asf.PongResponse;
import com.ibm.util.debug.ASMLog;

import java.net.InetAddress;
import java.net.SocketException;

/**
 * ASF functionality built on RMCPBase
 */

public class ASFBase implements ASFCmdBase, DataLayer
{
    protected RMCPBase     rmcpLayer         = null;
    protected UDPSocketBase socketLayer      = null;
    protected InetAddress  destAddr          = null;
    protected DataConnection connection        = null;  // To remember the connection
    protected int          destPort          = 0;
    protected byte         messageTagIndex   = 1;
    protected Object       transferLock      = new Object();
    protected ASFResponse  respPacket        = null;


    // default local port for ASF - use a different port for each instance operating
    // on a different LAN though, since there is only one socket handling ASF packets per
    // JVM instance
    protected static int                asfLocalPort;
    private   static DataPacketFactory  asfPacketFactory;

/**
 * Runs once per class load. A missing property or "*" leaves port 0, which means an ephemeral
 * port. A value that fails to parse is logged and also leaves 0, because the assignment above has
 * already happened.
 */
static
{
    asfLocalPort = 0;

    asfPacketFactory = new ASFPacketFactory();

    try {

        String asfLocalPortStr = SPProperties.getProperty("asf.localport");

        if (asfLocalPortStr != null) {
            if (asfLocalPortStr.equals("*")) asfLocalPort = 0;
                else asfLocalPort = Integer.parseInt(asfLocalPortStr);
        }

        ASMLog.verbose.println("LIB - COMM.ASF -- ASFBase.<static> Operating on local port "+asfLocalPort);
    } catch (Exception e) {
        ASMLog.error.println("LIB - COMM.ASF -- ASFBase.<static> Failed to load local port definition "+e);
    }

}

/**
 * Static and synchronized so concurrent constructors share one ASF socket instead of each creating
 * one. When an ephemeral port is used, the assigned port is stored in asfLocalPort, so later calls
 * look up the same shared instance by that port.
 */
protected static synchronized UDPSocketBase getSharedSocketLayer()
    throws SocketException
{
    UDPSocketBase socketBase = UDPSocketBase.getSharedInstance(asfLocalPort);

    if (socketBase == null) {

        if (asfLocalPort <= 0) {
            // Create a new UDPSocketBase for ASF - will use an ephemeral port
            socketBase = UDPSocketBase.createSharedInstance(asfPacketFactory);
            // Keep a copy of what port was actually assigned for subsequent requests
            asfLocalPort = socketBase.getLocalPort();
        } else {
            // We have a preferred port for ASF
            socketBase = UDPSocketBase.createSharedInstance(asfLocalPort, asfPacketFactory);
        }

    }

    return socketBase;
}

    public ASFBase()
        throws SocketException
    {
        // Create a shared UDP Socket layer for the ASF packets
        socketLayer = getSharedSocketLayer();
        // The RMCP layer sends through the shared socket and builds ASF packets with the same
        // factory.
        rmcpLayer = new RMCPBase(socketLayer, asfPacketFactory);
    }

    public ASFBase(DataConnection conn)
        throws CommConnectionException, SocketException
    {
        // The socket layers are set up before the type check, so a rejected connection has still
        // obtained the shared socket.
        this();
        if (!(conn instanceof ASFConnection)) {
            throw new CommConnectionException("LIB - COMM.ASF -- AFSBase.ASFbase() Invalid Connection Type "+conn);
        }
        connection = conn;
    }

    /**
     *  Attempt to logon to the providing endpoint (managementHardware subsystem)
     */

    public void logon()
        throws SPException
    {
        if (connection == null) {
            throw new CommConnectionException("LIB - COMM.ASF -- ASFBase.logon() DataConnection target has not been set");
        }

        openConnection(connection);

    }

    /**
     * Logoff and close the connection opened in the logon process
     */

    public void logoff()
        throws SPException
    {
        closeConnection();
    }

    public boolean testConnection()
    {
        return ping();
    }

    /**
     * openConnection - open a session to the specified connection
     */

    public void openConnection(DataConnection conn)
        throws SPException
    {
        final String logPrefix = "LIB - COMM.ASF -- ASFBase.openConnection()";
        ASMLog.verbose.println(logPrefix+" enter "+conn);

        // A wrong type is only logged here; the cast below then throws ClassCastException.
        if (!(conn instanceof ASFConnection)) {
            ASMLog.error.println("LIB - COMM.ASF -- ASFBase.openConnection() Invalid Connection Type "+conn);
        }

        ASFConnection asfconn = (ASFConnection)conn;  // May cast the generic conn as needed

        connection = conn;

        destAddr = asfconn.getAddress();
        destPort = asfconn.getPort();

        // receivePacket matches replies against this tag, and each connection starts again at tag
        // 1.
        messageTagIndex = 1; // reset it for this connection
        respPacket = null;

        // The RMCP layer must be open before the ping below, which sends through it.
        rmcpLayer.openConnection(this, conn);

        // Probe for ASF v1.0 support

        if (!ping())
            throw new CommConnectionException("ASF(Ping/Pong)Failed");
    }

    public synchronized void closeConnection()
        throws SPException
    {
        rmcpLayer.closeConnection(this, connection);
    }

    public void shutDownLayer()
    {
        socketLayer.shutDownLayer();
        rmcpLayer.shutDownLayer();

        socketLayer = null;
        rmcpLayer   = null;
    }

    /**
     * The method lock serialises commands so only one tag is outstanding. transferLock is shared
     * with receivePacket. The packet is sent while holding it, so a reply cannot be stored before
     * respPacket is cleared and wait releases the lock.
     */
    public synchronized ASFResponse sendCommand(ASFRequest request)
        throws SPException
    {
        ASFResponse localResp = null;
        // Total sends are 1 plus the retry count. With 2, the packet is resent twice, and each
        // send is followed by a wait of the response timeout. A count of 0 or less means no
        // resend.
        int retryCt = request.getASFRetryCount();

        synchronized (transferLock) {

            ASFPacket p = buildPacket(request);

            deliverPacket(p);

            if (p.getASFReqRespMsgType()) {
                // This is a response expected op, so we will wait for
                // an async response

                respPacket = null;

                // A timeout of 0 makes wait block until notify. An early wake-up without a
                // response counts as a timed-out attempt.
                try { transferLock.wait(p.getASFResponseTimeout());
                } catch (InterruptedException e) {
                    throw new CommFailedException(e.getMessage());
                }

                // Retry handling
                if (respPacket == null) {
                    if (retryCt > 0) {
                        do {
                            ASMLog.warning.println("LIB - COMM.ASF -- ASFBase.sendCommand() ACK_TIMEOUT retrying");
                            redeliverPacket(p);
                            try { transferLock.wait(p.getASFResponseTimeout());
                            } catch (InterruptedException e) {
                                throw new CommFailedException(e.getMessage());
                            }
                        } while (respPacket == null && --retryCt != 0);
                    }
                }  // retry

                // Bumped even after a timeout, so a late reply to the old tag no longer matches.
                // The tag is a byte and wraps from 127 to -128.
                messageTagIndex++; // bump it for the next command

            } else {
                // no response was expected - leave now
                return null;

            }  // if-else
            // Read inside the lock because receivePacket writes it from another thread.
            localResp = respPacket;
        }  // sync

        if (localResp == null) {
            ASMLog.error.println("LIB - COMM.ASF -- ASFBase.sendCommand() RESP_TIMEOUT error");
            throw new CommTimeoutException("LIB - COMM.ASF -- ASFBase.sendCommand() RESP_TIMEOUT error");
        }
        return localResp;
    }

    protected int deliverPacket(ASFPacket p)
        throws SPException
    {
        // Make sure the addressing is correct

        p.setDestination(destAddr, destPort);

        // Only response-expected packets carry the sequence tag; all others get the no-response
        // tag.
        if (p.getASFReqRespMsgType()) {
            p.setASFMessageTag(messageTagIndex);
        } else {
            p.setASFMessageTag(ASFConstants.ASF_MESSAGE_TAG_NO_RESP_VAL);
        }
        return rmcpLayer.sendPacket(p);
    }

    protected int redeliverPacket(ASFPacket p)
        throws SPException
    {
        // Resends the same packet without re-tagging, so a reply to an earlier attempt still
        // matches the current tag.
        return rmcpLayer.resendPacket(p);
    }

    /**
     * Called for each incoming ASF packet. Replies with any other tag are dropped without notice.
     * A match stores the response and wakes the waiting sendCommand.
     */
    public void receivePacket(DataPacket packet)
    {
        ASFPacket p = (ASFPacket)packet;

        synchronized (transferLock) {

            // Only accept the response matching the outstanding message tag
            if (p.getASFMessageTag() == messageTagIndex) {

                respPacket = buildResponse(p);
                transferLock.notify();

            }
        }
    }

    /** Send ASF 1.0 Ping request -- return true if successful
        @see com.ibm.sysmgt.lib.protocol.asf.PingRequest
    */

    public boolean ping()
    {
        // Any SPException, including a response timeout, yields false. So does a pong without ASF
        // 1.0 support.
        boolean result = true;  // presume we will succeed
        PongResponse pong;
        ASFResponse resp;
        try {
            resp = sendCommand(new PingRequest());
            pong = new PongResponse(resp);
            if (! pong.asfOneSupported() ) result = false;
        } catch (SPException e) {
            result = false;
        }
        return result;
    }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    // ****  DataLayer Interface
    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    public void openConnection(DataLayer dataLayer, DataConnection conn)
        throws SPException
    {
        // ASFBase is the top of its stack. No layer opens connections or sends through it, so
        // these DataLayer entry points always throw.
        throw new CmdUnsupportedException("ASFBase.openConnection() not supported");
    }

    public void closeConnection(DataLayer dataLayer, DataConnection conn)
        throws SPException
    {
        throw new CmdUnsupportedException("ASFBase.closeConnection() not supported");
    }

    public int  sendPacket(DataPacket packet)
        throws SPException
    {
        throw new CmdUnsupportedException("ASFBase.sendPacket() not supported");
    }

    public int  resendPacket(DataPacket packet)
        throws SPException
    {
        throw new CmdUnsupportedException("ASFBase.resendPacket() not supported");
    }

    /** return the management hardware family code for ASF */

    public byte getManagementHardwareFamily()
    {
        return 14;
    }

    /** not supported */

    public boolean addClient(SPCommClient _client)
    {
        // Always reports success; the client is not recorded.
        return true;
    }

    /** not supported */

    public boolean removeClient(SPCommClient _client)
    {
        return true;
    }

    public int[] getConnectionStack()
    {
        int [] stack = new int[1];
        stack[0] = 257;
        return stack;
    }

    // --------------------------------------------------
    // Other Common
    // --------------------------------------------------

    protected ASFPacket buildPacket(ASFRequest request)
    {
        return new ASFPacket(request);

    }

    protected ASFResponse buildResponse(ASFPacket p)
    {
        ASFResponse response = new ASFResponse(p.getASFIANAEnterpriseNum(),
                                               p.getASFMessageType(), p.getData(),
                                               12, p.getDataLength());
        return response;
    }

} // class ASFBase
