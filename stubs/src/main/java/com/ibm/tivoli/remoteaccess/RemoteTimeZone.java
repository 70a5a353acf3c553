/*
 * Stand-in for the remote-access library's time zone of a host (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

import java.util.TimeZone;

public class RemoteTimeZone {

    private final TimeZone timeZone;

    public RemoteTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }
}
