/*
 * Stand-in for the support-service client library (vendor library, not served): a status report (data files or,
 * without data, a heartbeat with its reasons) sent to the support service by submit().
 */
package com.ibm.ecc.statusservice;

import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ExtendedAttribute;
import com.ibm.ecc.common.ServiceTransport;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.statusreport.Reason;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatusReportContext {

    private Identity subject;
    private StatusReportData[] data;
    private CredentialHandle[] credentials;
    private Reason[] reasons;
    private boolean closed;

    public void setSubject(Identity subject) { this.subject = subject; }
    public void setStatusReportData(StatusReportData[] data) { this.data = data; }
    public void addCredentials(CredentialHandle[] credentials) { this.credentials = credentials; }
    public void setReasons(Reason[] reasons) { this.reasons = reasons; }

    public void submit() throws ECCException {
        if (closed) {
            throw new ECCException("Gen.ContextClosed", "The context is closed");
        }
        Map<String, String> h = new LinkedHashMap<String, String>();
        if (subject != null) {
            h.put("X-Subject", subject.toString());
        }
        if (reasons != null && reasons.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (Reason r : reasons) {
                sb.append(sb.length() > 0 ? ";" : "").append(r.getKind()).append('=').append(r.getDescription());
            }
            h.put("X-Reason", sb.toString());
        }
        if (credentials != null && credentials.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (CredentialHandle c : credentials) {
                sb.append(sb.length() > 0 ? "," : "").append(c.getHandle());
            }
            h.put("X-Credentials", sb.toString());
        }
        if (data == null || data.length == 0) {
            ServiceTransport.call("POST", "/status", h, null);
            return;
        }
        for (StatusReportData d : data) {
            Map<String, String> dh = new LinkedHashMap<String, String>(h);
            dh.put("X-Descriptor", d.getDescriptor());
            dh.put("X-Format", d.getFormat());
            String name = d.getFile().getName();
            if (d.getExtendedAttributes() != null) {
                StringBuilder sb = new StringBuilder();
                for (ExtendedAttribute a : d.getExtendedAttributes()) {
                    sb.append(sb.length() > 0 ? ";" : "").append(a.getName()).append('=').append(a.getValue());
                    if ("filename".equals(a.getName())) {
                        name = a.getValue();
                    }
                }
                dh.put("X-Attributes", sb.toString());
            }
            dh.put("X-Filename", name);
            ServiceTransport.call("POST", "/status", dh, d.getFile());
        }
    }

    public void close() throws ECCException {
        closed = true;
    }
}
