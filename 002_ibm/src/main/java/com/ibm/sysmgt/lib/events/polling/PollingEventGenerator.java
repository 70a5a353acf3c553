package com.ibm.sysmgt.lib.events.polling;

/**
 * Something the ASMEventPoller asks, at each polling interval, whether it still wants to be
 * polled and then lets test the device for a condition worth an event.
 */
public interface PollingEventGenerator {

    public boolean shouldPoll();

    public void test();
}
