/*
 * Stand-in for the remote-access library's file entry (vendor library, not served).
 * File types: FILE (1), DIRECTORY (2), OTHER (4).
 */
package com.ibm.tivoli.remoteaccess;

public abstract class FileInfo {

    public static final int FILE = 1;
    public static final int DIRECTORY = 2;
    public static final int OTHER = 4;

    public abstract String getFilename();

    public abstract int getFileType();

    public abstract long getFileSize();

    public abstract String getGroup();

    public abstract String getPermissions();

    public abstract String getUser();
}
