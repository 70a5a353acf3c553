/*
 * Stand-in for the support-service client library (vendor library, not served): one package of an
 * update order (update id, description, date, the file it is downloaded to). Built by
 * UpdateOrderContext from the service's answer; a package whose download is disabled is not
 * fetched by downloadUpdates().
 */
package com.ibm.ecc.updateservice;

import java.io.File;
import java.util.Calendar;

public class UpdatePackage {

    private final String updateId;
    private final String description;
    private final Calendar dateTime;
    private final File downloadFilename;
    private boolean downloadEnabled = true;

    public UpdatePackage(String updateId, String description, Calendar dateTime, File downloadFilename) {
        this.updateId = updateId;
        this.description = description;
        this.dateTime = dateTime;
        this.downloadFilename = downloadFilename;
    }

    public String getUpdateId() { return updateId; }

    public String getDescription() { return description; }

    /** The date of the update; null when the service gives none. */
    public Calendar getDateTime() { return dateTime; }

    /** Where the package's file is (or will be) downloaded. */
    public File getDownloadFilename() { return downloadFilename; }

    public void setDownloadEnabled(boolean downloadEnabled) { this.downloadEnabled = downloadEnabled; }

    public boolean isDownloadEnabled() { return downloadEnabled; }
}
