/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, the
 * transports preferred for delivering ordered files, in order of preference.
 */
package com.ibm.ecc.protocol;

public class DataPortPreference {

    private Transport[] transport;

    public Transport[] getTransport() { return transport; }
    public void setTransport(Transport[] transport) { this.transport = transport; }
}
