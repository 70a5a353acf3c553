package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * A connection to an IPMI BMC (over LAN, RS-485 or a local driver) that carries IPMI requests.
 */
public interface IPMICommProvider extends CommProvider {

    /** Sends one request and returns its response. */
    public IPMIResponse sendRequest(IPMIRequest req) throws SPException;

    /**
     * Sends the requests in order; response i (or null) goes to the result, the failure of
     * request i to exc[i].
     */
    public IPMIResponse[] sendRequest(IPMIRequest[] req, SPException[] exc);
}
