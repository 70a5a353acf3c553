/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * an inventory file to send, with its format (MIME type), description and descriptor.
 */
package com.ibm.ecc.inventoryservice;

import com.ibm.ecc.common.ECCException;

import java.io.File;

public class Inventory {

    private final File file;
    private final String format;
    private String description;
    private String descriptor;
    private boolean collectionEnabled = true;

    public Inventory(File file, String format) throws ECCException {
        if (file == null || !file.isFile()) {
            throw new ECCException("Inventory.NoFile", "Inventory file " + file + " does not exist");
        }
        this.file = file;
        this.format = format;
    }

    public File getFile() { return file; }
    public String getFormat() { return format; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDescriptor() { return descriptor; }
    public void setDescriptor(String descriptor) { this.descriptor = descriptor; }
    public boolean isCollectionEnabled() { return collectionEnabled; }
    public void setCollectionEnabled(boolean collectionEnabled) { this.collectionEnabled = collectionEnabled; }
}
