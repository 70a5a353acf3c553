/*
 * Stand-in for the remote-access library's stream that writes a remote file (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

import java.io.FilterOutputStream;
import java.io.OutputStream;

public class RemoteOutputStream extends FilterOutputStream {

    public RemoteOutputStream(OutputStream out) {
        super(out);
    }
}
