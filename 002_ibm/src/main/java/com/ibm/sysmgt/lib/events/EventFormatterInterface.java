package com.ibm.sysmgt.lib.events;

/**
 * Turns a received event packet into an ASMEvent.
 */
public interface EventFormatterInterface {

    public ASMEvent parseEvent(byte[] event);
}
