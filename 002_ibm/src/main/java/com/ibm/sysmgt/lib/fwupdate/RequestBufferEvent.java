package com.ibm.sysmgt.lib.fwupdate;

/**
 * Firmware update step: asking the service processor for a buffer of the image's size.
 */
public class RequestBufferEvent extends FWUpdateEvent
{
    public static final int TYPE = 10;

    protected final int imageSize;

    public RequestBufferEvent(int status, int imageSize)
    {
        super(TYPE, status);
        this.imageSize = imageSize;
    }

    public int getImageSize()
    {
        return imageSize;
    }
}
