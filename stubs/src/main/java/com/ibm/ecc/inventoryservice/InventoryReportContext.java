/*
 * Stand-in for the support-service client library (vendor library, not served): an inventory report,
 * i.e. an inventory file with its subject, submitter, contacts, location and credentials, sent to
 * the support-service stand-in (POST /inventory). A failure puts the report in the error state and
 * is kept for getExceptions().
 */
package com.ibm.ecc.inventoryservice;

import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.DefaultPlatformExtension;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ECCExceptionIfc;
import com.ibm.ecc.common.ServiceTransport;
import com.ibm.ecc.protocol.Address;
import com.ibm.ecc.protocol.Contact;
import com.ibm.ecc.protocol.Identity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InventoryReportContext {

    private Identity subject;
    private Identity submitter;
    private Contact[] contacts;
    private Address subjectLocation;
    private Inventory inventory;
    private final List<CredentialHandle> credentials = new ArrayList<CredentialHandle>();
    private final List<ECCException> exceptions = new ArrayList<ECCException>();
    private InventoryReportContextState state = InventoryReportContextState.initial;
    private long estimatedTimeToProcess;

    public void setSubject(Identity subject) { this.subject = subject; }
    public void setSubmitter(Identity submitter) { this.submitter = submitter; }
    public void setContacts(Contact[] contacts) { this.contacts = contacts; }
    public void setSubjectLocation(Address location) { this.subjectLocation = location; }
    public void setInventory(Inventory inventory) { this.inventory = inventory; }
    public Inventory getInventory() { return inventory; }
    public InventoryReportContextState getState() { return state; }
    public long getEstimatedTimeToProcess() { return estimatedTimeToProcess; }

    public void addCredentials(CredentialHandle[] handles) {
        for (int i = 0; handles != null && i < handles.length; i++) {
            if (handles[i] != null) {
                credentials.add(handles[i]);
            }
        }
    }

    public ECCExceptionIfc[] getExceptions() {
        return exceptions.isEmpty() ? null : exceptions.toArray(new ECCExceptionIfc[0]);
    }

    public void submitInventoryReport() throws ECCException {
        submitInventoryReport(null);
    }

    /** Sends the inventory file; the callback (if any) is told of the outcome. */
    public void submitInventoryReport(InventoryServiceCallbackIfc callback) throws ECCException {
        if (inventory == null) {
            throw new ECCException("Inventory.NoInventory", "No inventory to submit");
        }
        Map<String, String> h = new LinkedHashMap<String, String>();
        h.put("X-Filename", inventory.getFile().getName());
        h.put("X-Format", inventory.getFormat());
        h.put("X-Description", inventory.getDescription());
        h.put("X-Descriptor", inventory.getDescriptor());
        if (subject != null) h.put("X-Subject", subject.toString());
        if (submitter != null) h.put("X-Submitter", submitter.toString());
        if (contacts != null && contacts.length > 0 && contacts[0] != null) h.put("X-Contact", contacts[0].toString());
        if (subjectLocation != null) h.put("X-Location", subjectLocation.toString());
        StringBuilder entities = new StringBuilder();
        for (CredentialHandle c : credentials) {
            String id = DefaultPlatformExtension.getInstance().retrieveSecurely(c.getHandle());
            if (id != null) {
                entities.append(entities.length() > 0 ? "," : "").append(id);
            }
        }
        h.put("X-Entity", entities.toString());
        try {
            ServiceTransport.call("POST", "/inventory", h, inventory.getFile());
            state = InventoryReportContextState.submittedInventory;
            if (callback != null) {
                callback.collectInventoryComplete(this);
                callback.submitInventoryReportComplete(this);
            }
        } catch (ECCException e) {
            exceptions.add(e);
            state = InventoryReportContextState.error;
            if (callback != null) {
                callback.submitInventoryReportFailed(this);
            }
        }
    }
}
