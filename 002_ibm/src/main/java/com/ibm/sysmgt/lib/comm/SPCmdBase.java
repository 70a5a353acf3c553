package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.exception.SPCommException;

/**
 * A CommProvider that carries dot-commands: framed requests (see
 * protocol.dotcommand.CommandFormatter) sent one at a time or as a batch, optionally passed on
 * to a device on the service processor's RS-485 bus.
 */
public interface SPCmdBase extends CommProvider {

    /** Sends one framed command and returns the framed reply. */
    public byte[] sendCommand(byte[] cmd) throws SPCommException;

    /**
     * Sends each command in turn; each reply replaces its request in cmd, a failure is stored
     * in exc at the same index.
     */
    public void sendCommand(byte[][] cmd, SPCommException[] exc);

    public byte[] sendRS485Command(byte[] cmd) throws SPCommException;

    public void setRS485SessionActive() throws SPCommException;

    public void setRS485SessionInactive() throws SPCommException;

    /** Drops the connection after a loss of synchronization. */
    public void resetConnection();

    public boolean setTimeout(int _timeout);

    public int getTimeout();

    /** Size of the reply buffer (the device's largest packet, rounded up to 1 KB). */
    public int bufferSize();
}
