package com.ibm.sysmgt.lib.fwupdate;

/**
 * Firmware update step: polling the service processor for the state of the flash.
 */
public class PollForStatusEvent extends FWUpdateEvent
{
    public static final int TYPE = 13;

    protected final int percentComplete;

    public PollForStatusEvent(int status)
    {
        this(status, 0);
    }

    public PollForStatusEvent(int status, int _percentComplete)
    {
        super(TYPE, status);
        percentComplete = _percentComplete;
    }

    public int getPercentComplete()
    {
        return percentComplete;
    }
}
