package com.ibm.sysmgt.lib.fwupdate;

/**
 * Flashes one firmware image to a service processor, on its own thread, reporting each step to
 * its observer.
 */
public interface FWUpdateProvider
{
    public boolean addObserver(FWUpdateObserver observer);

    public boolean removeObserver(FWUpdateObserver observer);

    /** Starts the update; it runs on a thread of its own. */
    public void startUpdate();
}
