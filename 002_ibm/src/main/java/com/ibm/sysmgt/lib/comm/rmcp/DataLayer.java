package com.ibm.sysmgt.lib.comm.rmcp;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * One layer of a datagram protocol stack (UDP socket, RSP session, RMCP, ASF). A layer opens
 * connections and sends packets through the layer below it (its forward layer), and receives
 * packets from below and hands them to the layers that opened a connection through it.
 */
public interface DataLayer {

    public void openConnection(DataLayer dataLayer, DataConnection conn) throws SPException;

    public void closeConnection(DataLayer dataLayer, DataConnection conn) throws SPException;

    public void shutDownLayer();

    public int sendPacket(DataPacket packet) throws SPException;

    public int resendPacket(DataPacket packet) throws SPException;

    public void receivePacket(DataPacket packet);
}
