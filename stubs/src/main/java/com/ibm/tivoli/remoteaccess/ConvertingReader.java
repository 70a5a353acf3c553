/*
 * Stand-in for the remote-access library's reader of a remote text file (vendor library, not served):
 * decodes the bytes of a stream with the given decoder.
 */
package com.ibm.tivoli.remoteaccess;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.CharsetDecoder;

public class ConvertingReader extends InputStreamReader {

    public ConvertingReader(InputStream in, CharsetDecoder decoder) {
        super(in, decoder);
    }
}
