/*
 * Stand-in for the z/OS record I/O API's FileInputRecordStream: reads the plain file behind a
 * RecordFile one record length at a time (the last record may be shorter).
 */
package com.ibm.recordio;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileInputRecordStream implements IFileInputRecordStream {

    private final InputStream in;
    private final int recordLength;

    private FileInputRecordStream(RecordFile file) throws IOException {
        this.in = new FileInputStream(file.getFile());
        this.recordLength = file.getRecordLength();
    }

    public static IFileInputRecordStream getInstanceOf(IRecordFile file) throws IOException {
        return new FileInputRecordStream((RecordFile) file);
    }

    public int read(byte[] buffer) throws IOException {
        int want = Math.min(buffer.length, recordLength);
        int got = 0;
        while (got < want) {
            int n = in.read(buffer, got, want - got);
            if (n < 0)
                break;
            got += n;
        }
        return got == 0 ? -1 : got;
    }

    public void close() throws IOException {
        in.close();
    }
}
