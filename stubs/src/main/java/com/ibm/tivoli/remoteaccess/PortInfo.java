/*
 * Stand-in for the remote-access library's TCP port entry of a host (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

public class PortInfo {

    private final int port;
    private final String state;

    public PortInfo(int port, String state) {
        this.port = port;
        this.state = state;
    }

    public int getPort() {
        return port;
    }

    public String getState() {
        return state;
    }
}
