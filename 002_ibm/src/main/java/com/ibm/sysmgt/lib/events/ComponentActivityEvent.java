package com.ibm.sysmgt.lib.events;

/**
 * A component was added or removed (found by polling): its kind (e.g. "powersupply"), its index
 * from 0, and the activity flags (0x01 added, 0x10000 removed).
 */
public class ComponentActivityEvent extends ASMEvent {

    public ComponentActivityEvent(String component, int index, int activityFlags) {
        super();
        setDetail("component", component);
        setDetail("index", new Integer(index));
        setDetail("activityFlags", new Integer(activityFlags));
    }
}
