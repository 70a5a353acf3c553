/*
 * Stand-in for the support-service client library (vendor library, not served): a problem report opened at the
 * support service (createReport), with files attached (attach) and sent (updateReport).
 * Failures put the context in the error state and are kept for getExceptions().
 * submitReport opens the report with its details and sends the forms and files attached before;
 * readReport reads the service's view (service-request number, state, access entries); updateReport
 * also sends notes and access entries; close closes the report.
 */
package com.ibm.ecc.problemreportingservice;

import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.DefaultPlatformExtension;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ServiceTransport;
import com.ibm.ecc.protocol.Acl;
import com.ibm.ecc.protocol.Address;
import com.ibm.ecc.protocol.ClientObjectNotFound;
import com.ibm.ecc.protocol.Contact;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.problemreport.ProblemReportRichNotes;
import com.ibm.ecc.protocol.problemreport.ServiceProviderReport;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ProblemReportContext {

    private Identity subject;
    private Identity[] subjectEnvironment;
    private Address subjectLocation;
    private Identity submitter;
    private ServiceProviderReport[] serviceProviderReport;
    private ProblemReportContextState state = ProblemReportContextState.initial;
    private String reportId;
    private final List<ECCException> exceptions = new ArrayList<ECCException>();
    private final List<ProblemReportData> pending = new ArrayList<ProblemReportData>();

    public ProblemReportContext() throws ECCException {
        ServiceTransport.endpoint();
    }

    public void setSubject(Identity subject) throws ECCException { this.subject = subject; }
    public void setSubjectEnvironment(Identity[] env) throws ECCException { this.subjectEnvironment = env; }
    public void setSubjectLocation(Address location) throws ECCException { this.subjectLocation = location; }
    public void setSubmitter(Identity submitter) throws ECCException { this.submitter = submitter; }
    public ServiceProviderReport[] getServiceProviderReport() { return serviceProviderReport; }
    public void setServiceProviderReport(ServiceProviderReport[] reports) throws ECCException { this.serviceProviderReport = reports; }
    public ProblemReportContextState getContextState() { return state; }

    private Contact[] contacts;
    private String problemDescription;
    private BigInteger severity;
    private Calendar occurrenceDateTime;
    private Boolean test = Boolean.FALSE;
    private String[] notes;
    private ProblemReportRichNotes[] richNotes;
    private String localProblemID;
    private CredentialHandle[] credentials;
    private final List<Acl> acl = new ArrayList<Acl>();
    private final List<Acl> aclToSend = new ArrayList<Acl>();

    /**
     * A context on an existing report, known by its URI (as getProblemReportURI gives it). The other
     * arguments are connection options that this stand-in does not use.
     */
    public ProblemReportContext(String problemReportURI, Object options, Object listener, Object callback) throws ECCException {
        this();
        if (problemReportURI != null && problemReportURI.length() > 0) {
            reportId = problemReportURI.substring(problemReportURI.lastIndexOf('/') + 1);
            state = ProblemReportContextState.created;
        }
    }

    /** A new report; the arguments are connection options that this stand-in does not use. */
    public ProblemReportContext(Object options, Object listener, Object callback) throws ECCException {
        this();
    }

    public Identity getSubject() { return subject; }
    public void addSubjectEnvironment(Identity env) throws ECCException {
        Identity[] old = subjectEnvironment == null ? new Identity[0] : subjectEnvironment;
        Identity[] all = Arrays.copyOf(old, old.length + 1);
        all[old.length] = env;
        subjectEnvironment = all;
    }
    public void setContact(Contact[] contacts) throws ECCException { this.contacts = contacts; }
    public void setProblemDescription(String description) throws ECCException { this.problemDescription = description; }
    public BigInteger getSeverity() { return severity; }
    public void setSeverity(BigInteger severity) throws ECCException { this.severity = severity; }
    public void setOccurrenceDateTime(Calendar occurrence) throws ECCException { this.occurrenceDateTime = occurrence; }
    public Boolean getTest() { return test; }
    public void setTest(Boolean test) throws ECCException { this.test = test; }
    public void setNotes(String[] notes) throws ECCException { this.notes = notes; }
    public void setProblemReportRichNotes(ProblemReportRichNotes[] notes) throws ECCException { this.richNotes = notes; }
    public String getLocalProblemID() { return localProblemID; }
    public void setLocalProblemID(String id) { this.localProblemID = id; }
    public void setCredentials(CredentialHandle[] handles) throws ECCException { this.credentials = handles; }
    public Acl[] getAcl() { return acl.toArray(new Acl[0]); }
    public void addAcl(Acl entry) throws ECCException {
        acl.add(entry);
        aclToSend.add(entry);
    }

    public ECCException[] getExceptions() {
        return exceptions.toArray(new ECCException[0]);
    }

    public String getProblemReportURI() {
        if (reportId == null) {
            return null;
        }
        try {
            return ServiceTransport.endpoint() + "/problem/" + reportId;
        } catch (ECCException e) {
            return null;
        }
    }

    public void createReport() throws ECCException {
        Map<String, String> h = new LinkedHashMap<String, String>();
        if (subject != null) h.put("X-Subject", subject.toString());
        if (subjectEnvironment != null && subjectEnvironment.length > 0) h.put("X-Environment", subjectEnvironment[0].toString());
        if (subjectLocation != null) h.put("X-Location", subjectLocation.toString());
        if (submitter != null) h.put("X-Submitter", submitter.toString());
        if (serviceProviderReport != null && serviceProviderReport.length > 0) {
            h.put("X-Authority", serviceProviderReport[0].getAuthority());
            h.put("X-Report-Id", serviceProviderReport[0].getId());
        }
        addDetails(h);
        try {
            reportId = ServiceTransport.call("POST", "/problem", h, null).trim();
            state = ProblemReportContextState.created;
            if (serviceProviderReport == null || serviceProviderReport.length == 0) {
                ServiceProviderReport spr = new ServiceProviderReport();
                spr.setAuthority("service");
                spr.setId(reportId);
                serviceProviderReport = new ServiceProviderReport[] { spr };
            }
        } catch (ECCException e) {
            exceptions.add(e);
            state = ProblemReportContextState.error;
        }
    }

    /** Attaches a file or form; before the report is submitted it goes with the submission. */
    public void attach(ProblemReportData data) throws ECCException {
        pending.add(data);
    }

    /** Sends the attached files to the report. */
    public void updateReport() throws ECCException {
        if (reportId == null) {
            throw new ECCException("Problem.NotCreated", "The report has not been created");
        }
        sendUpdate();
        for (ProblemReportData d : pending) {
            Map<String, String> h = new LinkedHashMap<String, String>();
            h.put("X-Filename", d.getName());
            h.put("X-Description", d.getDescription());
            if (d.getDescriptor() != null) h.put("X-Descriptor", d.getDescriptor().get_value());
            if (d.getDataType() != null) h.put("X-Format", d.getDataType().get_value());
            try {
                ServiceTransport.call("POST", "/problem/" + reportId + "/attach", h, body(d));
                d.setUploadSuccess(true);
            } catch (ECCException e) {
                exceptions.add(e);
                state = ProblemReportContextState.error;
            }
        }
        pending.clear();
        if (state != ProblemReportContextState.error) {
            state = ProblemReportContextState.processing;
        }
    }

    public void submitReport() throws ECCException {
        submitReport(null);
    }

    /**
     * Opens the report and sends its notes, access entries and what was attached before; the
     * callback is told of the outcome.
     */
    public void submitReport(ProblemServiceCallbackIfc callback) throws ECCException {
        createReport();
        if (state != ProblemReportContextState.error) {
            updateReport();
            if (state != ProblemReportContextState.error) {
                state = ProblemReportContextState.created;
            }
        }
        if (callback != null) {
            if (state == ProblemReportContextState.error) {
                callback.submitReportFail(this);
            } else {
                callback.submitReportComplete(this);
            }
        }
    }

    /**
     * Reads the service's view of the report: service-request number, authority, state and access
     * entries. An unknown report gives an exception whose cause is ClientObjectNotFound (subcode 4451).
     */
    public void readReport() throws ECCException {
        if (reportId == null) {
            throw new ECCException("Problem.NotCreated", "The report has not been created");
        }
        String text;
        try {
            text = ServiceTransport.call("GET", "/problem/" + reportId, new LinkedHashMap<String, String>(), null);
        } catch (ECCException e) {
            if ("404".equals(e.getMessage())) {
                exceptions.add(new ECCException("404", "Problem report " + reportId + " not found", 0,
                        new ClientObjectNotFound("4451", "Problem report " + reportId + " not found")));
            } else {
                exceptions.add(e);
            }
            return;
        }
        Properties p = new Properties();
        try {
            p.load(new StringReader(text));
        } catch (IOException e) {
            throw new ECCException("Gen.OperationFailed", e.toString(), 0, e);
        }
        ServiceProviderReport spr = new ServiceProviderReport();
        spr.setId(p.getProperty("serviceRequest"));
        spr.setAuthority(p.getProperty("authority"));
        spr.setState(p.getProperty("state"));
        serviceProviderReport = new ServiceProviderReport[] { spr };
        acl.clear();
        for (String id : p.getProperty("acl", "").split(",")) {
            if (id.trim().length() > 0) {
                Acl a = new Acl();
                a.setId(id.trim());
                acl.add(a);
            }
        }
        if (spr.getState() != null && spr.getState().startsWith("C")) {
            state = ProblemReportContextState.closed;
        }
    }

    /** Closes the report at the service (with the notes set, if any). */
    public void close() throws ECCException {
        if (reportId == null) {
            throw new ECCException("Problem.NotCreated", "The report has not been created");
        }
        try {
            sendUpdate();
            ServiceTransport.call("POST", "/problem/" + reportId + "/close", new LinkedHashMap<String, String>(), null);
            state = ProblemReportContextState.closed;
        } catch (ECCException e) {
            exceptions.add(e);
            state = ProblemReportContextState.error;
        }
    }

    /** Sends the notes and the new access entries of an open report. */
    private void sendUpdate() throws ECCException {
        String text = notesText();
        if (text.length() == 0 && aclToSend.isEmpty()) {
            return;
        }
        Map<String, String> h = new LinkedHashMap<String, String>();
        h.put("X-Notes", text);
        StringBuilder ids = new StringBuilder();
        for (Acl a : aclToSend) {
            ids.append(ids.length() > 0 ? "," : "").append(a.getId());
        }
        h.put("X-Acl", ids.toString());
        addCredentials(h);
        try {
            ServiceTransport.call("PUT", "/problem/" + reportId, h, null);
            aclToSend.clear();
            richNotes = null;
            notes = null;
        } catch (ECCException e) {
            exceptions.add(e);
            state = ProblemReportContextState.error;
        }
    }

    private String notesText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; notes != null && i < notes.length; i++) {
            sb.append(sb.length() > 0 ? " | " : "").append(notes[i]);
        }
        for (int i = 0; richNotes != null && i < richNotes.length; i++) {
            sb.append(sb.length() > 0 ? " | " : "").append(richNotes[i]);
        }
        return sb.toString();
    }

    private void addDetails(Map<String, String> h) throws ECCException {
        if (problemDescription != null) h.put("X-Description", problemDescription);
        if (severity != null) h.put("X-Severity", severity.toString());
        if (occurrenceDateTime != null) h.put("X-Occurred", occurrenceDateTime.getTime().toString());
        if (test != null) h.put("X-Test", test.toString());
        if (localProblemID != null) h.put("X-Local-Id", localProblemID);
        if (contacts != null && contacts.length > 0 && contacts[0] != null) h.put("X-Contact", contacts[0].toString());
        addCredentials(h);
    }

    private void addCredentials(Map<String, String> h) throws ECCException {
        StringBuilder entities = new StringBuilder();
        for (int i = 0; credentials != null && i < credentials.length; i++) {
            String id = credentials[i] == null ? null : DefaultPlatformExtension.getInstance().retrieveSecurely(credentials[i].getHandle());
            if (id != null) {
                entities.append(entities.length() > 0 ? "," : "").append(id);
            }
        }
        if (entities.length() > 0) h.put("X-Entity", entities.toString());
    }

    /** The file of an attachment, or its form written to a temporary file. */
    private static File body(ProblemReportData d) throws ECCException {
        if (d.getData() != null) {
            return d.getData().getFile();
        }
        try {
            File f = File.createTempFile("form", ".txt");
            f.deleteOnExit();
            String text = d.getForm() == null ? "" : d.getForm().getSerialization();
            Files.write(f.toPath(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return f;
        } catch (IOException e) {
            throw new ECCException("Gen.IOError", e.toString(), 0, e);
        }
    }
}
