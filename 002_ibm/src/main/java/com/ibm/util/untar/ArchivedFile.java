package com.ibm.util.untar;

/**
 * One file of a tar archive: its name and its content.
 */
public class ArchivedFile {

    protected final String sFileName;

    protected final byte[] bContentFile;

    public ArchivedFile(String _name, byte[] _content) {
        sFileName = _name;
        bContentFile = _content;
    }

    public String getSFileName() {
        return sFileName;
    }

    public byte[] getBContentFile() {
        return bContentFile;
    }
}
