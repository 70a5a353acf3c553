/*
 * Stand-in for the remote-access library's stream that reads a remote file (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

import java.io.FilterInputStream;
import java.io.InputStream;

public class RemoteInputStream extends FilterInputStream {

    public RemoteInputStream(InputStream in) {
        super(in);
    }
}
