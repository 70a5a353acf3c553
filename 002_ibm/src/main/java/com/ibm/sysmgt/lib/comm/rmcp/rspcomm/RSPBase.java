/*
 * Implements a session layer between upper data layers and a forwarding layer, whose handling
 * depends on the session phase. Before startSession, outgoing packets carry session ID and
 * sequence number 0, and incoming packets are passed up only if their session ID is 0. After
 * startSession moves the layer into message transfer, each outgoing packet is stamped with SIDc
 * and the next sequence number and processed with SIK. In that phase each incoming packet must
 * carry SIDm and the expected sequence number, and must pass the SIK integrity check, before every
 * registered upper layer receives it. openConnection resets the layer to the unconnected phase, so
 * a session must be started again after each open.
 */
package com.ibm.sysmgt.lib.comm.rmcp.rspcomm;

import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.DataLayer;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.util.ArrayList;
import java.util.List;

public class RSPBase implements DataLayer {
    
    public static final int RSP_PHASE_UNCONNECTED = 0;
    public static final int RSP_PHASE_DISCOVERY  = 1;
    public static final int RSP_PHASE_CREATION  = 2;
    public static final int RSP_PHASE_MSG_TRANSFER  = 3;
    public static final int RSP_PHASE_TERMINATION = 4;

    protected final static int RMCP_SUPPORT_VER = 0x06;

    /**
     * Static counter shared by all instances, advanced only by geFreeRSPSessionId.
     */
    private static long masterSessionIdIndex  = 0;

    protected final static long RSP_BYPASS_SESSION_ID = 0;
    protected final static long RSP_BYPASS_SEQUENCE_NUM = 0;

    protected List packetDistributionList = null;
    protected DataLayer forwardLayer = null;

    /**
     * Only RSP_PHASE_UNCONNECTED and RSP_PHASE_MSG_TRANSFER are assigned in this class; every
     * phase other than message transfer is handled as sessionless.
     */
    protected int sessionPhase = RSP_PHASE_UNCONNECTED;

    protected long SIDm = 0;
    protected long SIDc = 0;

    protected long outSequenceNum = 0;
    protected long inSequenceNum = 0;

    byte[] SIK = null;



    public RSPBase(DataLayer _forwardLayer){
        forwardLayer = _forwardLayer;
        packetDistributionList = new ArrayList();
    }

    public boolean startSession(long _SIDm, long _SIDc, byte[] _SIK) {

        // Outgoing numbers are pre-incremented, so the first sent packet carries 1, and the first
        // incoming packet must also carry 1.
        outSequenceNum = 0;
        inSequenceNum = 1;
        SIDm = _SIDm;
        SIDc = _SIDc;
        SIK = _SIK;
        sessionPhase = RSP_PHASE_MSG_TRANSFER;// todo: this should be goverend by rsp messages
        // Always reports success.
        return true;
    }


    // DataPacketSender methods
    public void openConnection(DataLayer dataLayer, DataConnection conn) throws SPException {

        // Clears the session, so traffic is sessionless, using ID 0, until startSession runs
        // again.
        sessionPhase = RSP_PHASE_UNCONNECTED;
        SIDm = 0;
        SIDc = 0;
        SIK = null;

        outSequenceNum = 0;
        inSequenceNum = 0;

        synchronized (packetDistributionList) {
            packetDistributionList.add(dataLayer);
        }

        forwardLayer.openConnection(this, conn);
    }

    public void closeConnection(DataLayer dataLayer, DataConnection conn) throws SPException{
        // TODO: send close session RSP message if is present.
        forwardLayer.closeConnection(this, conn);
        synchronized (packetDistributionList) {
            packetDistributionList.remove(dataLayer);
        }
    }

    public void shutDownLayer() {
        forwardLayer = null;
    }

    public int sendPacket(DataPacket packet) throws SPException {

        RSPPacket rspPkt = (RSPPacket) packet;

        if(sessionPhase == RSP_PHASE_MSG_TRANSFER)
        {
            //ensure that all RSP messages during MSG_TRANSER are stamped with session ID and sequence num.
            rspPkt.setRSPSessionID(SIDc);
            // The number is consumed before the forward send, so it is used up even if that send
            // fails.
            rspPkt.setRSPSeqNum(++outSequenceNum);

            // TODO: trailer ofsets should be dynamically configed before packet is built.
            rspPkt.configOutgoingRSPTrailer(RMCP_SUPPORT_VER);
            // Called last, after the session ID, sequence number and trailer are set, so it sees
            // the final values.
            rspPkt.validateRSPMessage(SIK);

        }
        else
        {
            rspPkt.setRSPSessionID(0);
            rspPkt.setRSPSeqNum(0);
        }

        return forwardLayer.sendPacket(packet) ;
    }

    public int resendPacket(DataPacket packet) throws SPException{
        if(sessionPhase == RSP_PHASE_MSG_TRANSFER)
        {
            RSPPacket rspPkt = (RSPPacket) packet;
            // A resend takes a fresh sequence number instead of repeating the old one, keeps the
            // session ID and trailer set by sendPacket, and goes out through the forward layer's
            // sendPacket.
            rspPkt.setRSPSeqNum(++outSequenceNum);
            rspPkt.validateRSPMessage(SIK);
        }
        return forwardLayer.sendPacket(packet) ;
    }

    // DataPacketReceiver methods
    public void receivePacket(DataPacket packet) {
        RSPPacket rspPkt = (RSPPacket) packet;

        if(sessionPhase == RSP_PHASE_MSG_TRANSFER)
        {
            // TODO: trailer ofsets should be dynamically configed before packet is parsed/
            rspPkt.configRSPTrailerIndexes();


            // The checks run in this order: session ID, sequence number, then integrity. Any
            // failure is logged and the packet is dropped without advancing inSequenceNum.
            if(rspPkt.getRSPSessionID() != SIDm)
            {
                ASMLog.warning.println("LIB - COMM.RMCP -- RSPBase.receivePacket() Session ID mismatch");
                ASMLog.warning.println("LIB - COMM.RMCP -- RSPBase.receivePacket() got "+rspPkt.getRSPSessionID()+", expected "+SIDm);
                return;
            }

            if(rspPkt.getRSPSeqNum() != inSequenceNum )
            {
                ASMLog.warning.println("LIB - COMM.RMCP -- RSPBase.receivePacket() Sequence Number mismatch");
                ASMLog.warning.println("LIB - COMM.RMCP -- RSPBase.receivePacket() got "+rspPkt.getRSPSeqNum()+", expected "+inSequenceNum);
                return;
            }

            if(!rspPkt.isRSPMessageValid(SIK))
            {
                ASMLog.warning.println("LIB - COMM.RMCP -- RSPBase.receivePacket() Integrity Failure");
                return;
            }

            // Advanced only after all three checks pass: when 5 is expected, a packet numbered 5
            // moves it to 6, while a packet numbered 7 is dropped and 5 is still expected.
            ++inSequenceNum;
        }
        else
        {
            // outside a session only bypass (session ID 0) messages are accepted
            if(rspPkt.getRSPSessionID() != RSP_BYPASS_SESSION_ID)
                return;
        }

        // Accepted packets reach every registered upper layer, in registration order.
        synchronized( packetDistributionList ) {
            for (int i = 0; i < packetDistributionList.size(); i++) {
                DataLayer layer = (DataLayer) packetDistributionList.get(i);
                layer.receivePacket(packet);
            }
        }
    }


    public static final synchronized long geFreeRSPSessionId()
    {
        // Returns values from 1 to 0xfffffffe: reaching 0xffffffff wraps to 1, so neither 0, the
        // bypass session ID, nor 0xffffffff is ever returned.
        if(++masterSessionIdIndex == 0xffffffffL)
            masterSessionIdIndex = 1;

        return masterSessionIdIndex;
    }



}
