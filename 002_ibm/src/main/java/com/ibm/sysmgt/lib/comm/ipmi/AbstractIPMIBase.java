package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.SPCommClient;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDRequest;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

/**
 * Common part of the IPMI transports: the hardware family, the client list and the connection
 * test (a Get Device ID, which also keeps a LAN session alive).
 */
public abstract class AbstractIPMIBase implements IPMICommProvider {

    /** Hardware family code of IPMI BMCs (see SPInterfaceFactory). */
    public static final byte MGMT_HW_FAMILY_IPMI = 10;

    protected Vector clients = new Vector();

    public byte getManagementHardwareFamily() {
        return MGMT_HW_FAMILY_IPMI;
    }

    public boolean addClient(SPCommClient _client) {
        if (clients.contains(_client)) {
            return false;
        }
        clients.add(_client);
        return true;
    }

    public boolean removeClient(SPCommClient _client) {
        return clients.remove(_client);
    }

    /**
     * Sends a Get Device ID; true if the BMC answered.
     */
    public boolean testConnection() {
        try {
            IPMIResponse resp = sendRequest(new GetDeviceIDRequest());
            return resp != null;
        } catch (SPException spx) {
            ASMLog.warning.println("LIB - IPMI.COMM -- AbstractIPMIBase.testConnection() failed " + spx);
            return false;
        }
    }

    public abstract IPMIResponse sendRequest(IPMIRequest req) throws SPException;

    public abstract IPMIResponse[] sendRequest(IPMIRequest[] req, SPException[] exc);

    public abstract int[] getConnectionStack();
}
