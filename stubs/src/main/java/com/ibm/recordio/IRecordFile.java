/*
 * Stand-in for the z/OS record I/O API (record-oriented data sets). Here a "data set" is a plain
 * file; see RecordFile.
 */
package com.ibm.recordio;

public interface IRecordFile {

    /** The name the file was opened under. */
    String getName();

    /** Length of one record in bytes. */
    int getRecordLength();
}
