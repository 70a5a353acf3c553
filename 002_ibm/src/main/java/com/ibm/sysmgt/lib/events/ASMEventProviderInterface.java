package com.ibm.sysmgt.lib.events;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * A source of service-processor events: parses its packets into ASMEvents and delivers them to
 * listeners.
 */
public interface ASMEventProviderInterface {

    public ASMEvent parseEvent(byte[] evt);

    public byte parseType(byte[] evt);

    public byte[] supportedMasks() throws SPException;

    public byte[] possibleMasks() throws SPException;

    public byte[] enabledMasks() throws SPException;

    public void addASMEventListener(ASMEventListener _listener);

    public void removeASMEventListener(ASMEventListener _listener);

    public void shutdown();
}
