package com.ibm.sysmgt.lib.events;

/**
 * Someone logged in to the service processor remotely.
 */
public class RemoteLoginEvent extends ASMEvent {

    public RemoteLoginEvent(byte[] _event, byte _severity) {
        super(_event, _severity);
    }
}
