/*
 * Implements an RMCP reliability layer between upper data layers and a forwarding layer. Outgoing
 * packets get a version, reserved, sequence number and message class header, with an 8-bit
 * sequence number. When acknowledgements are required, the sending thread blocks on a shared lock
 * until the receive path sees a matching ACK or the retries run out. Incoming packets go through
 * receivePacket, which either completes a pending send, or validates the message, acknowledges it
 * and hands it to every registered upper layer. openConnection must run before sending, because it
 * sets the destination, message class and starting sequence numbers.
 */
package com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm;

import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.DataLayer;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacketFactory;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class RMCPBase implements DataLayer{

    //constants
    protected static final int RMCP_VERSION_NUMBER = 0x06;
    /**
     * Sequence value 0xff marks a message that expects no ACK; advanceSequenceNum skips it so it
     * never appears as a real sequence number.
     */
    protected static final int    RMCP_ACKLESS_MESSAGE = 0xff;

    /**
     * Static, so every instance draws its initial number from one counter; starting at 0xfe makes
     * the first getInitialRMCPSeqNum call return 0.
     */
    private static int masterSequenceNum = 0xfe;
    private static final int    INITIAL_SEQ_NUM_DELTA = 0x000f; // 15



    protected List packetDistributionList = null;
    protected DataLayer forwardLayer = null;
    protected DataPacketFactory packetFactory = null;
    
    protected InetAddress destAddr = null;

    // data members
    int classOfMessage = 0;

    protected boolean  outAckReq = true;
    
    protected int	outSequenceNumber = 0;
    /**
     * -1 means no incoming number has been learned yet; the first sequenced message sets it.
     */
    protected int  inSequenceNumber = -1;
    /**
     * Set by the sending thread and cleared by the receive path, both only while holding lock; the
     * sender waits on lock until it is cleared.
     */
    protected boolean waitingForAck = false;
    
    protected Object lock = new Object();
    
    public RMCPBase(DataLayer _forwardLayer, DataPacketFactory _packetFactory)
    {
        this(_forwardLayer, _packetFactory, true);
    }
    
    public RMCPBase(DataLayer _forwardLayer, DataPacketFactory _packetFactory, boolean _outAckReq)
    {
        forwardLayer = _forwardLayer;
        packetFactory = _packetFactory;
        outAckReq = _outAckReq;
        packetDistributionList = new ArrayList();
    }
    
    public void setRMCPACK (boolean _outAckReq)
    {
        outAckReq =  _outAckReq;
    }

    public boolean getRMCPACK(boolean _outAckReq)
    {
        return outAckReq;
    }

    //DataPacketSender methods
    public void openConnection(DataLayer dataLayer, DataConnection conn) throws SPException 
    {
        RMCPConnection c =  (RMCPConnection) conn;

        // Only version 0x06 is accepted, and the check runs before any state changes, so a
        // rejected open leaves the layer as it was.
        if(c.getRMCPVersion() != RMCP_VERSION_NUMBER )
            throw new CommConnectionException("RMCPBase.openConnection() Unsupported RMCP version "+c.getRMCPVersion());

        destAddr = c.getAddress();
        classOfMessage = c.getRMCPMessageClass();

        // Resetting here discards any incoming number learned or ACK awaited on an earlier
        // connection.
        outSequenceNumber = getInitialRMCPSeqNum();
        inSequenceNumber = -1;
        waitingForAck = false;
            
        synchronized (packetDistributionList) {
            packetDistributionList.add(dataLayer);
        }

        forwardLayer.openConnection(this, conn);
    }

    public void closeConnection(DataLayer dataLayer, DataConnection conn) throws SPException 
    {
        outSequenceNumber = 0;

        synchronized (packetDistributionList) {
        	packetDistributionList.remove(dataLayer);
        }
        forwardLayer.closeConnection (this, conn);
    }

    public void shutDownLayer()
    {
        forwardLayer = null;
    }

    /**
     * Only one send can be outstanding at a time because the method is synchronized. If
     * sendSynchronous throws (timeout or interrupt), the number is not advanced and the next send
     * reuses it.
     */
    public synchronized int sendPacket(DataPacket packet) throws SPException 
    {
        int status = 0;
        // sendSynchronous calls lock.wait, which Java allows only while this monitor is held; the
        // wait releases it so receivePacket can enter and signal the ACK.
        synchronized (lock)
        {
            RMCPPacket p = (RMCPPacket) packet;
            status = sendSynchronous(p, outSequenceNumber, classOfMessage);
        }
        
        //Assigning new number last. sequence number should only change after valid I/O.
        outSequenceNumber = advanceSequenceNum(outSequenceNumber);
        
        return status;
    }
    
    public int resendPacket(DataPacket packet)throws SPException 
    {
        int status = 0;
        synchronized (lock)
        {
            RMCPPacket p = (RMCPPacket) packet;
            // Reuses the number already written into the packet instead of taking a new one, and
            // leaves outSequenceNumber untouched.
            status = sendSynchronous(p, p.getRMCPSeqNum(), classOfMessage);
        }
        
        return status;
    }

    // DataPacketReceiver methods
    public void receivePacket(DataPacket packet) {
        RMCPPacket p = (RMCPPacket) packet;
        synchronized (lock) {
            // While a send is pending, every incoming packet is consumed here: a matching ACK
            // wakes the sender, and anything else is dropped without reaching the upper layers.
            if(waitingForAck)
            {
        		if( ackValid(p) )
                {
                    waitingForAck = false;
                    lock.notify(); // notify pending send thread
                }
                return;
            }
        }
        

        // Validation may adopt the first incoming number, which the advance below then moves past;
        // a first message numbered 0x20 leaves inSequenceNumber at 0x21.
        if( !incommingMsgValid(p) )
            return;

        // Ackless messages skip the sequence check and leave the counter alone. If this is the first
        // message, the counter moves from the adopted number to the next one expected.
        if(p.getRMCPSeqNum() != RMCP_ACKLESS_MESSAGE )
        {
            inSequenceNumber = advanceSequenceNum(inSequenceNumber);
            ackMessage(p);
        }
        // Every registered upper layer receives the same packet object, in registration order.
        synchronized( packetDistributionList ) {
			for (int i = 0; i < packetDistributionList.size(); i++) {
				DataLayer layer = (DataLayer) packetDistributionList.get(i);
				layer.receivePacket(packet);
			}
        }
    }
    


    // protected methods
    protected int sendSynchronous(RMCPPacket p, int seqNum, int classOfMsg) throws SPException
    {
        // With a retry count of 3 the loop below resends up to three times, so a send can wait up
        // to four ACK timeouts before failing; a count of 0 means no resend.
        int retryCt = p.getRMCPRetryCount();
        int status  = send(p, seqNum, classOfMsg);
        
        if(outAckReq == false)
            return status;

        waitingForAck = true;
        try {
            lock.wait(p.getRMCPAckTimeout());
		} catch (InterruptedException e) {
			throw new CommFailedException(e.getMessage());
		}
       
        if(waitingForAck && retryCt > 0)
        {
            do 
            {
                ASMLog.warning.println("LIB - COMM.RMCP -- RMCPBase.sendSynchronous() ACK_TIMEOUT retrying");
                // Resends go straight to the forward layer, so the header written by send is
                // reused unchanged.
                status = forwardLayer.resendPacket((DataPacket)p);
                try {
					lock.wait(p.getRMCPAckTimeout());
				} catch (InterruptedException e) {
					throw new CommFailedException(e.getMessage());
				}
            } while(waitingForAck && --retryCt != 0);
        }

        if(waitingForAck)
        {
            // Cleared before throwing so that later incoming packets are not swallowed as ACK
            // candidates.
            waitingForAck = false;
            ASMLog.error.println("LIB - COMM.RMCP -- RMCPBase.sendSynchronous() ACK_TIMEOUT error");
            throw new CommTimeoutException("LIB - COMM.RMCP -- RMCPBase.sendSynchronous() ACK_TIMEOUT error");
        }
        
        // When resends happened, this is the status of the last one.
        return status;
    }
    
    protected int send(RMCPPacket p, int seqNum, int classOfMsg) throws SPException
    {

        p.setRMCPVersion(RMCP_VERSION_NUMBER);
        p.setRMCPReserved(0);

        // The sequence number is kept when ACKs are required or when the message is itself an ACK
        // (class bit 0x80), so an ACK echoes the number it acknowledges; otherwise 0xff marks the
        // message ackless.
        if(outAckReq || (classOfMsg & 0x80) != 0)
            p.setRMCPSeqNum(seqNum);
        else
            p.setRMCPSeqNum(RMCP_ACKLESS_MESSAGE);

        p.setRMCPMesssageClass(classOfMsg);

        return forwardLayer.sendPacket((DataPacket)p);
    }
    
    protected boolean ackValid(RMCPPacket p)
    {
        if( !p.isRMCPAck() )
            return false;
        
        // Only an ACK echoing the current outSequenceNumber completes the wait; sendPacket
        // advances that number only after the wait ends.
        if(p.getRMCPSeqNum() != outSequenceNumber)
            return false;
        
        return true;
    }
    protected boolean incommingMsgValid(RMCPPacket p)
    {
        
        if( !p.getDestinationAddr().equals(destAddr) )
            return false;
        
        if(p.getRMCPVersion() != RMCP_VERSION_NUMBER)
            return false;
        
        if(p.isRMCPAck())
            return false;
        
        if(p.getRMCPSeqNum() == RMCP_ACKLESS_MESSAGE)
            return true;
        
        if(inSequenceNumber < 0)    // first packet use the seq num in the packet.
        {
            inSequenceNumber = p.getRMCPSeqNum();
            return true;
        }
            
        else if(inSequenceNumber != p.getRMCPSeqNum())
            return false;
        
        return true;
    }

    protected void ackMessage(RMCPPacket p)
    {
        RMCPPacket ack = (RMCPPacket) packetFactory.getDataPacket(4);
        // The ACK goes back to the address and port recorded in the incoming packet.
        ack.setDestination(p.getDestinationAddr(), p.getDestinationPort());

        final int ackSeqNum = p.getRMCPSeqNum();
        // For example, class 0x06 becomes 0x86.
        final int ackMsgClass = p.getRMCPMessageClass() | 0x80; // ACK bit of the message class
        try {
			send(ack, ackSeqNum, ackMsgClass);
		} catch (SPException e) {
			// A failed ACK is only logged, so the received message is still delivered.
			ASMLog.error.println("LIB - COMM.RMCP -- RMCPBase.ackMessage() ACK failed "+e);
		}
    }

    protected static int advanceSequenceNum(int seqNum)
    {
        // Numbers run from 0 to 0xfe and wrap: 0xfd gives 0xfe, and 0xfe gives 0 because 0xff is
        // reserved for ackless messages.
        if(++seqNum == RMCP_ACKLESS_MESSAGE)
            return 0;
        else
            return seqNum;
    }

    
    protected static final synchronized int getInitialRMCPSeqNum()
    {
        
        
        // Steps by 15 and wraps to 0 when the next step would pass 0xfe: 0, 15, ..., 225, 240,
        // then 0 again, since 240 + 15 = 255.
        if(masterSequenceNum + INITIAL_SEQ_NUM_DELTA > 0xfe )
            masterSequenceNum = 0x00;
        else
            masterSequenceNum += INITIAL_SEQ_NUM_DELTA ;
            
        return masterSequenceNum;
    }

}
