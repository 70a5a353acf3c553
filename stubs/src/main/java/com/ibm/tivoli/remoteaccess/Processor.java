/*
 * Stand-in for the remote-access library's processor entry of a host (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

public class Processor {

    private final ProcessorArchEnum family;

    public Processor(ProcessorArchEnum family) {
        this.family = family;
    }

    public ProcessorArchEnum getFamily() {
        return family;
    }
}
