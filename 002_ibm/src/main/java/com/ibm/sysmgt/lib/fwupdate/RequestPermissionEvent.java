package com.ibm.sysmgt.lib.fwupdate;

/**
 * Firmware update step: asking the service processor for permission to flash the target.
 */
public class RequestPermissionEvent extends FWUpdateEvent
{
    public static final int TYPE = 9;

    protected final int targetType;

    public RequestPermissionEvent(int status, int targetType)
    {
        super(TYPE, status);
        this.targetType = targetType;
    }

    public int getTargetType()
    {
        return targetType;
    }
}
