/*
 * Stand-in for the z/OS record I/O API: a stream reading a data set record by record, here a
 * plain file read in record-length pieces.
 */
package com.ibm.recordio;

import java.io.IOException;

public interface IFileInputRecordStream {

    /** Reads the next record into the buffer; returns its length, or -1 at the end. */
    int read(byte[] buffer) throws IOException;

    void close() throws IOException;
}
