/*
 * Sends and receives RMCP packets over one UDP socket, and fans incoming packets out to the data
 * layers registered for each address. The constructor opens the socket and starts a daemon reader
 * thread, which reads datagrams, turns each into a packet through the factory, and passes it to
 * receivePacket. openConnection and closeConnection edit the per-address client lists, which the
 * reader thread also walks, so all three lock on the distribution map. A static map keyed by local
 * port holds shared instances for lookup by port.
 */
package com.ibm.sysmgt.lib.comm.rmcp.udpcomm;

import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.DataLayer;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacketFactory;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UDPSocketBase implements DataLayer {
    protected DatagramSocket dgSocket = null;
    protected IncommingPacketProcessor packetProcessor = null;
    /**
     * Maps an InetAddress to a List of DataLayer clients; the map is synchronized, but compound
     * steps still lock on it explicitly.
     */
    protected Map packetDistributionMap = null;
    protected DataPacketFactory packetFactory = null;
    /**
     * Receive buffer size; DatagramSocket.receive silently discards the bytes of any datagram
     * beyond this length.
     */
    protected static final int MAX_READ_SIZE = 512;
    /**
     * Keyed by Integer local port, so each port holds at most one registered instance.
     */
    protected static Map sharedInstances = new HashMap();
    
    /**
     * The port of an unbound-port socket is known only after the socket opens, so the instance and
     * its reader thread exist before the duplicate check runs.
     */
    public static UDPSocketBase createSharedInstance(DataPacketFactory packetFactory) throws SocketException {
        UDPSocketBase instance = new UDPSocketBase(packetFactory);
        int localPort = instance.dgSocket.getLocalPort();
        
        if (sharedInstances.containsKey(new Integer(localPort)))
            throw new SocketException("UDPSocketBase.createSharedInstance() Instance exists at " + localPort);
        
        sharedInstances.put(new Integer(localPort), instance);
        
        return instance;
    }

    /**
     * The key is checked before the socket is built, so a taken port fails without opening a
     * second socket.
     */
    public static UDPSocketBase createSharedInstance(int localPort, DataPacketFactory packetFactory) throws SocketException {
        UDPSocketBase instance;
        
        if (sharedInstances.containsKey(new Integer(localPort)))
            throw new SocketException("UDPSocketBase.createSharedInstance() Instance exists at " + localPort);
        
        instance = new UDPSocketBase(localPort, packetFactory);
        sharedInstances.put(new Integer(localPort), instance);
        
        return instance;
    }
    
    /**
     * Returns null when no instance was registered on that port.
     */
    public static UDPSocketBase getSharedInstance(int localPort) {
        return (UDPSocketBase) sharedInstances.get(new Integer(localPort));
    }
    
    public UDPSocketBase(DataPacketFactory _packetFactory) throws SocketException {
        packetFactory = _packetFactory;
        dgSocket = new DatagramSocket();
        packetDistributionMap = Collections.synchronizedMap(new HashMap());
        packetProcessor = new IncommingPacketProcessor();
        // Daemon, so the reader thread alone does not keep the JVM running.
        packetProcessor.setDaemon(true);
        packetProcessor.start();
        
        ASMLog.verbose.println("LIB - COMM.RMCP -- UDPSocketBase.UDPSocketBase() at given port "
                + dgSocket.getLocalPort());
    }
    
    public UDPSocketBase(int localPort, DataPacketFactory _packetFactory) throws SocketException {
        packetFactory = _packetFactory;
        dgSocket = new DatagramSocket(localPort);
        packetDistributionMap = Collections.synchronizedMap(new HashMap());
        packetProcessor = new IncommingPacketProcessor();
        packetProcessor.setDaemon(true);
        packetProcessor.start();
        
        ASMLog.verbose.println("LIB - COMM.RMCP -- UDPSocketBase.UDPSocketBase() at selected port "
                + dgSocket.getLocalPort());
    }
    
    public int getLocalPort() {
        return dgSocket.getLocalPort();
    }
    
    /**
     * Appends the layer to the list for the connection's address, creating the list on first use.
     * Duplicates are not checked, so a layer opened twice for one address receives each packet
     * twice.
     */
    public void openConnection(DataLayer dataLayer, DataConnection conn) throws SPException {
        UDPConnection udpConn = (UDPConnection) conn;
        InetAddress addr = udpConn.getAddress();
        
        synchronized (packetDistributionMap) {
            List clients = (List) packetDistributionMap.get(addr);
            if (clients == null) clients = new ArrayList();
            clients.add(dataLayer);
            packetDistributionMap.put(addr, clients);
        }
    }
    
    public void closeConnection(DataLayer dataLayer, DataConnection conn) throws SPException {
        UDPConnection udpConn = (UDPConnection) conn;
        InetAddress addr = udpConn.getAddress();
        
        synchronized (packetDistributionMap) {
            List clients = (List) packetDistributionMap.get(addr);
            
            if (clients == null) {
                ASMLog.error.println("LIB - COMM.RMCP -- UDPSocketBase.closeConnection() - error no client list");
                return;
            }
            
            int idx = clients.indexOf(dataLayer);
            
            if (idx == -1) {
                ASMLog.error.println("LIB - COMM.RMCP -- UDPSocketBase.closeConnection() - error client not in list");
                return;
            } else if (clients.size() == 1){
               packetDistributionMap.remove(addr);
            } else {
                // Copies the list, then removes only the first match and stores the copy back, so
                // the list object stored earlier is not edited.
                List newClients = new ArrayList(clients);
                newClients.remove(idx);
                packetDistributionMap.put(addr, newClients);
            }
        }
    }
    
    /**
     * The socket and reader thread are left running.
     */
    public void shutDownLayer() { } // do nothing
    
    public int sendPacket(DataPacket packet) throws SPCommException {
        UDPPacket udpPkt = (UDPPacket) packet;
        byte[] buf = packet.getData();
        int len = packet.getDataLength();
        InetAddress destAddr = udpPkt.getDestinationAddr();
        int destPort = udpPkt.getDestinationPort();
        DatagramPacket dgPacket = new DatagramPacket(buf, len, destAddr, destPort);
        
        try {
            dgSocket.send(dgPacket);
        }catch(SecurityException se){
            ASMLog.error.println("LIB - COMM.RMCP -- UDPSocketBase.sendPacket() caught " + se);
            throw new CommFailedException(se.getMessage()); 
        }catch(IOException ioe){
            ASMLog.error.println("LIB - COMM.RMCP -- UDPSocketBase.sendPacket() caught " + ioe);
            throw new CommFailedException(ioe.getMessage()); 
        }
        
        // Success always returns 0; a send failure surfaces only as CommFailedException carrying
        // the cause's message.
        return 0;
    }
    
    public int resendPacket(DataPacket packet) throws SPCommException {
        return sendPacket(packet);
    }
    
    /**
     * Looks up clients by the packet's destination address as the factory set it. Each client's
     * receivePacket runs on the reader thread while the map lock is held, so openConnection and
     * closeConnection wait until delivery finishes.
     */
    public void receivePacket(DataPacket packet) {
        UDPPacket udpPacket = (UDPPacket) packet;
        InetAddress addr = udpPacket.getDestinationAddr();
        synchronized (packetDistributionMap) {
            List clients = (List) packetDistributionMap.get(addr);
            
            if (clients != null) {
                for (int i = 0; i < clients.size(); i++) {
                    DataLayer layer = (DataLayer) clients.get(i);
                    layer.receivePacket(packet);
                }
            }
        }
    }
    
    protected class IncommingPacketProcessor extends Thread {
        /**
         * After five counted errors the next consecutive one stops the thread, so six IOExceptions
         * in a row end reading.
         */
        public static final int MAX_CONSECUTIVE_IOERRORS = 5;
        
        public void run() {
            int consecutiveErrorCount = 0;
            byte[] buf = new byte[MAX_READ_SIZE];
            DatagramPacket dgPacket = new DatagramPacket(buf, MAX_READ_SIZE);
            
            while (true) {
                try {
                    // receive shrinks the packet length to the datagram just read; after a 40-byte
                    // datagram the length is 40, and without this reset every later read would be
                    // cut to 40 bytes.
                    dgPacket.setLength(MAX_READ_SIZE);
                    dgSocket.receive(dgPacket);
                    
                    // The same buffer and DatagramPacket are reused on every pass, so the factory
                    // must take what it needs before the next receive overwrites them.
                    DataPacket p = packetFactory.getDataPacket(dgPacket);
                    receivePacket(p);
                    
                    // Any successful read and dispatch clears the error run.
                    consecutiveErrorCount = 0;
                }catch(java.net.SocketException se){
                    if (ASMLog.getWarningEnabled()){ 
                        StringBuffer sb = new StringBuffer("LIB - COMM.RMCP -- UDPSocketBase.IncommingPacketProcessor.run() caught ");
                        sb.append(se); 
                        ASMLog.warning.println(sb); 
                    }
                    
                    if (ASMLog.getVerboseEnabled()) se.printStackTrace(ASMLog.verbose);
                }catch(java.io.IOException ioe){
                    if (ASMLog.getErrorEnabled()){ 
                        StringBuffer sb = new StringBuffer("LIB - COMM.RMCP -- UDPSocketBase.IncommingPacketProcessor.run() caught ");
                        sb.append(ioe); 
                        ASMLog.error.println(sb); 
                    }
    
                    if (ASMLog.getVerboseEnabled()) ioe.printStackTrace(ASMLog.verbose);
                    
                    // Errors one to five raise the count to 5; the sixth finds the count no longer
                    // below 5 and breaks out, ending the thread.
                    if (consecutiveErrorCount < IncommingPacketProcessor.MAX_CONSECUTIVE_IOERRORS)
                        consecutiveErrorCount++;
                    else {
                        ASMLog.error.println("LIB - COMM.UDP -- UDPSocketBase.IncommingPacketProcessor() too many errors. quitting!");
                        break;
                    }
                }
            }
        }
    }
}
