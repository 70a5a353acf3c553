/*
 * Stand-in for the remote-access library's writer of a remote text file (vendor library, not served):
 * encodes characters into a stream with the given encoder.
 */
package com.ibm.tivoli.remoteaccess;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.CharsetEncoder;

public class ConvertingWriter extends OutputStreamWriter {

    public ConvertingWriter(OutputStream out, CharsetEncoder encoder) {
        super(out, encoder);
    }
}
