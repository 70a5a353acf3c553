package com.ibm.sysmgt.lib.system.component;

/**
 * One entry of a chassis' component activity log: a component (ComponentLogEntry) and what
 * happened to it (ComponentLogEvent).
 */
public class ComponentActivityLogEntry {

    protected final ComponentLogEntry entry;

    protected final ComponentLogEvent event;

    public ComponentActivityLogEntry(ComponentLogEntry _entry, ComponentLogEvent _event) {
        entry = _entry;
        event = _event;
    }

    public ComponentLogEntry getEntry() { return entry; }
    public ComponentLogEvent getEvent() { return event; }

    public String toString() {
        return "ComponentActivityLogEntry[" + entry + ", " + event + "]";
    }
}
