/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, metadata of an update (its version and package file).
 */
package com.ibm.ecc.protocol.updateorder;

import com.ibm.ecc.protocol.MetaData;

public class UpdateMetaData extends MetaData {

    private String updateId;
    private String version;
    private String fileName;

    public String getUpdateId() { return updateId; }
    public void setUpdateId(String updateId) { this.updateId = updateId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
}
