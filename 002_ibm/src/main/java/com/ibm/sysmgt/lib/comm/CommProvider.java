package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * A connection to one service processor, whatever the transport (dot-command socket, IPMI over
 * LAN, ASF, local driver).
 */
public interface CommProvider {

    public void logon() throws SPException;

    public void logoff() throws SPException;

    public boolean testConnection();

    /**
     * The hardware family code that SPInterfaceFactory dispatches on (1 dot-command, 2 hawk,
     * 4 expansion device, 10 IPMI, 14 ASF, 15 ASF 2.0).
     */
    public byte getManagementHardwareFamily();

    public boolean addClient(SPCommClient _client);

    public boolean removeClient(SPCommClient _client);

    /**
     * Codes of the layers this provider is stacked on, outermost first.
     */
    public int[] getConnectionStack();
}
