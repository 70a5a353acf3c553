package com.ibm.sysmgt.lib.system.component;

import java.util.Calendar;

/**
 * What happened to a component at a time (the event part of a component activity log entry):
 * the time, the action code, the slot, and the bytes the log reserves.
 */
public class ComponentLogEvent {

    protected final Calendar timeStamp;

    protected final byte action;

    protected final byte slot;

    protected final byte[] reserved;

    public ComponentLogEvent(Calendar _timeStamp, byte _action, byte _slot, byte[] _reserved) {
        timeStamp = _timeStamp;
        action = _action;
        slot = _slot;
        reserved = _reserved;
    }

    public Calendar getTimeStamp() { return timeStamp; }
    public byte getAction() { return action; }
    public byte getSlot() { return slot; }

    public String toString() {
        return "ComponentLogEvent[time=" + (timeStamp == null ? null : timeStamp.getTime()) + ", action=" + action + ", slot=" + slot + "]";
    }
}
