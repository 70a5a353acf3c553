/*
 * Stand-in for the z/OS record I/O API's RecordFile. A data set name "//NAME" or "//'NAME'" is
 * taken as the plain file NAME; the record length comes from the system property
 * recordio.lrecl (default 80).
 */
package com.ibm.recordio;

import java.io.File;
import java.io.FileNotFoundException;

public class RecordFile implements IRecordFile {

    private final String name;
    private final File file;
    private final int recordLength;

    private RecordFile(String name) throws FileNotFoundException {
        this.name = name;
        String path = name.startsWith("//") ? name.substring(2) : name;
        if (path.length() > 1 && path.startsWith("'") && path.endsWith("'"))
            path = path.substring(1, path.length() - 1);
        this.file = new File(path);
        if (!file.isFile())
            throw new FileNotFoundException(name);
        this.recordLength = Integer.getInteger("recordio.lrecl", 80);
    }

    public static IRecordFile getInstanceOf(String name) throws FileNotFoundException {
        return new RecordFile(name);
    }

    public String getName() {
        return name;
    }

    public int getRecordLength() {
        return recordLength;
    }

    File getFile() {
        return file;
    }
}
