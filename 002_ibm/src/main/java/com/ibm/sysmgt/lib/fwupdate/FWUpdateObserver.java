package com.ibm.sysmgt.lib.fwupdate;

/**
 * Follows a firmware update: receives each step as the provider reports it.
 */
public interface FWUpdateObserver
{
    public void receiveEvent(FWUpdateEvent event);
}
