package com.ibm.sysmgt.lib.fwupdate;

/**
 * A step of a firmware update as the update providers report it to their observer: the kind of
 * step and how it stands (STATUS_STARTED, STATUS_SUCCEEDED, STATUS_FAILED, STATUS_TIMED_OUT,
 * STATUS_PROGRESS). Step 7 is the update as a whole.
 */
public class FWUpdateEvent
{
    public static final int STATUS_SUCCEEDED = 65536;
    public static final int STATUS_FAILED = 65537;
    public static final int STATUS_STARTED = 65538;
    public static final int STATUS_TIMED_OUT = 65539;
    public static final int STATUS_PROGRESS = 65540;

    /** The step that stands for the whole update. */
    public static final int TYPE_UPDATE = 7;

    protected final int type;

    protected final int status;

    /** A step that starts. */
    public FWUpdateEvent(int _type)
    {
        this(_type, STATUS_STARTED);
    }

    public FWUpdateEvent(int _type, int _status)
    {
        type = _type;
        status = _status;
    }

    public int getType()
    {
        return type;
    }

    public int getStatus()
    {
        return status;
    }

    public String toString()
    {
        return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1) + "[type " + type + ", status " + status + "]";
    }
}
