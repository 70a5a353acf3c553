/*
 * Stand-in for the support-service client library (vendor library, not served): a file attached as it is.
 */
package com.ibm.ecc.problemreportingservice;

import java.io.File;

public class UnstructuredData {

    private final File file;

    public UnstructuredData(File file) {
        this.file = file;
    }

    public File getFile() { return file; }
}
