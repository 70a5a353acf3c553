package com.ibm.sysmgt.lib.fwupdate;

/**
 * Firmware update step: the image data sent so far (bytes).
 */
public class FWUpdateDataEvent extends FWUpdateEvent
{
    protected final int bytesTransferred;

    public FWUpdateDataEvent(int type, int status, int bytesTransferred)
    {
        super(type, status);
        this.bytesTransferred = bytesTransferred;
    }

    public int getBytesTransferred()
    {
        return bytesTransferred;
    }
}
