/*
 * Stand-in for the support-service client library (vendor library, not served): a problem report opened at the
 * support service (createReport), with files attached (attach) and sent (updateReport).
 * Failures put the context in the error state and are kept for getExceptions().
 */
package com.ibm.ecc.problemreportingservice;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ServiceTransport;
import com.ibm.ecc.protocol.Address;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.problemreport.ServiceProviderReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    public void setSubject(Identity subject) { this.subject = subject; }
    public void setSubjectEnvironment(Identity[] env) { this.subjectEnvironment = env; }
    public void setSubjectLocation(Address location) { this.subjectLocation = location; }
    public void setSubmitter(Identity submitter) { this.submitter = submitter; }
    public ServiceProviderReport[] getServiceProviderReport() { return serviceProviderReport; }
    public void setServiceProviderReport(ServiceProviderReport[] reports) { this.serviceProviderReport = reports; }
    public ProblemReportContextState getContextState() { return state; }

    public ECCException[] getExceptions() {
        return exceptions.isEmpty() ? null : exceptions.toArray(new ECCException[0]);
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

    public void attach(ProblemReportData data) throws ECCException {
        if (reportId == null) {
            throw new ECCException("Problem.NotCreated", "The report has not been created");
        }
        pending.add(data);
    }

    /** Sends the attached files to the report. */
    public void updateReport() throws ECCException {
        if (reportId == null) {
            throw new ECCException("Problem.NotCreated", "The report has not been created");
        }
        for (ProblemReportData d : pending) {
            Map<String, String> h = new LinkedHashMap<String, String>();
            h.put("X-Filename", d.getName());
            h.put("X-Description", d.getDescription());
            if (d.getDescriptor() != null) h.put("X-Descriptor", d.getDescriptor().get_value());
            if (d.getDataType() != null) h.put("X-Format", d.getDataType().get_value());
            try {
                ServiceTransport.call("POST", "/problem/" + reportId + "/attach", h, d.getData().getFile());
                d.setUploadSuccess(true);
            } catch (ECCException e) {
                exceptions.add(e);
                state = ProblemReportContextState.error;
            }
        }
        pending.clear();
        if (state != ProblemReportContextState.error) {
            state = ProblemReportContextState.updated;
        }
    }
}
