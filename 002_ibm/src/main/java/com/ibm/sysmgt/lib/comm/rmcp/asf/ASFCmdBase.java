package com.ibm.sysmgt.lib.comm.rmcp.asf;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * A provider that sends ASF messages to one managed client (ASF 1.0 or ASF 2.0 secure session).
 */
public interface ASFCmdBase extends CommProvider {

    public void openConnection(DataConnection conn) throws SPException;

    public void closeConnection() throws SPException;

    /**
     * Sends the request; returns the response, or null for a request that expects none.
     */
    public ASFResponse sendCommand(ASFRequest request) throws SPException;
}
