package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFBase;
import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFConnection;
import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFResponse;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.asf.PingRequest;
import com.ibm.sysmgt.lib.protocol.asf.PongResponse;
import com.ibm.util.debug.ASMLog;

import java.net.InetAddress;
import java.net.SocketException;

/**
 * ASF ping
 */
public class IPMIPresencePinger extends ASFBase {
    protected static final int ASF_RESPONSE_TIMEOUT = 3000;

    /**
     * Single ASF base for static methods
     */
    private static IPMIPresencePinger pingBase = null;
    private static ASFConnection pingConnection = null;

    /**
     * Defaults to get a RMCP ACK back.
     */
    public static boolean staticPing(InetAddress addr) {
        return IPMIPresencePinger.staticPing(addr, true);
    }

    /**
     * Sends a RMCP ping to the specified IP address to see if it is OOB capable
     */
    public static synchronized boolean staticPing(InetAddress addr, boolean rmcpACK) {
        // staticPing is synchronized on the class, so all callers share one pinger and one
        // connection. Each call only retargets the address and the ACK flag before opening.
        try {
            // Both shared objects are created together on the first call. A SocketException from
            // the constructor is caught below and reported as false.
            if (null == pingBase) {
                pingBase = new IPMIPresencePinger();
                pingConnection = new ASFConnection(null);
            }

            pingConnection.setAddress(addr);
            pingBase.rmcpLayer.setRMCPACK(rmcpACK);

            // true only means that open and close returned without throwing. Any exception is
            // logged and turned into false.
            pingBase.openConnection(pingConnection);
            pingBase.closeConnection();

        } catch (Exception e) {
            ASMLog.error.println("LIB - COMM.ASF -- IPMIPresencePinger.ping() FAILED " + e);
            return false;
        }

        return true;
    }

    public IPMIPresencePinger() throws SocketException {
        super();
    }

    /**
     * Defaults to get a RMCP ACK back.
     */
    public boolean ping(InetAddress addr) {
        return this.ping(addr, true);
    }

    /**
     * Sends a RMCP ping to the specified IP address to see if it is OOB capable
     */
    public boolean ping(InetAddress addr, boolean rmcpACK) {
        try {
            // Unlike staticPing, each call builds its own connection, so only this instance's
            // rmcpLayer setting carries over between calls.
            ASFConnection pingConnection = new ASFConnection(addr);
            rmcpLayer.setRMCPACK(rmcpACK);

            openConnection(pingConnection);
            closeConnection();

        } catch (Exception e) {
            ASMLog.error.println("LIB - COMM.ASF -- IPMIPresencePinger.ping() FAILED " + e);
            return false;
        }

        return true;
    }

    /**
     * Sends an RMCP ping request and if is supports ASF then we assume it also
     * supports IPMI.
     */
    @Override
    public boolean ping() {
        boolean result = true;
        try {
            PingRequest req = new PingRequest();
            req.setASFResponseTimeout(IPMIPresencePinger.ASF_RESPONSE_TIMEOUT);
            // Only SPException is caught here, so other exceptions reach the caller. A device that
            // answers without IPMI support also yields false.
            ASFResponse resp = sendCommand(req);
            PongResponse pong = new PongResponse(resp);

            // if IPMI isn't supported by the device, then return false
            if (!pong.ipmiSupported()) {
                result = false;
            }
        } catch (SPException e) {
            result = false;
        }

        return result;
    }
}
