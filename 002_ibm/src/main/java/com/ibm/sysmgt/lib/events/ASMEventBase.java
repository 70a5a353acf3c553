package com.ibm.sysmgt.lib.events;

/**
 * A connection that delivers a service processor's events itself (the in-band driver): a caller
 * blocks in waitForEvent until the next event packet arrives, and another thread may end that wait
 * with cancelWaitForEvent. Members as SPBase implements them.
 */
public interface ASMEventBase {

    /**
     * Waits for the next event and copies its packet into event (from index 0).
     * @return true when an event was received; false when the wait ended without one (cancelled,
     *         timed out, driver closed)
     */
    boolean waitForEvent(byte[] event);

    /** Ends a waitForEvent of another thread. */
    void cancelWaitForEvent();

    /** The size of the buffers the connection reads its packets into. */
    int bufferSize();
}
