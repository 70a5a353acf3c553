/*
 * Stand-in for the support-service client library (vendor library, not served): one file sent with a status report.
 */
package com.ibm.ecc.statusservice;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ExtendedAttribute;

import java.io.File;

public class StatusReportData {

    private final File file;
    private final String format;
    private String descriptor;
    private ExtendedAttribute[] extendedAttributes;

    public StatusReportData(File file, String format) throws ECCException {
        if (file == null || !file.isFile()) {
            throw new ECCException("Status.NoData", "No such file: " + file);
        }
        this.file = file;
        this.format = format;
    }

    public File getFile() { return file; }
    public String getFormat() { return format; }
    public String getDescriptor() { return descriptor; }
    public void setDescriptor(String descriptor) { this.descriptor = descriptor; }
    public ExtendedAttribute[] getExtendedAttributes() { return extendedAttributes; }
    public void setExtendedAttributes(ExtendedAttribute[] extendedAttributes) { this.extendedAttributes = extendedAttributes; }
}
