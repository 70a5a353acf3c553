/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, metadata of an update (its version, package file and date).
 */
package com.ibm.ecc.protocol.updateorder;

import com.ibm.ecc.protocol.MetaData;

import java.util.Calendar;

public class UpdateMetaData extends MetaData {

    private String updateId;
    private String version;
    private String fileName;
    private Calendar dateTime;

    public String getUpdateId() { return updateId; }
    public void setUpdateId(String updateId) { this.updateId = updateId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public Calendar getDateTime() { return dateTime; }
    public void setDateTime(Calendar dateTime) { this.dateTime = dateTime; }
}
