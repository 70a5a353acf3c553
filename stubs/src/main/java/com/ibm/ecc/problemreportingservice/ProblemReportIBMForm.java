/*
 * Stand-in for the support-service client library (vendor library, not served): the service's own
 * problem form (failing device, error code, symptom string, parts, ...), attached to a problem
 * report. Its fields are kept by name; getSerialization gives them as "name=value" lines.
 */
package com.ibm.ecc.problemreportingservice;

import java.util.Arrays;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

public class ProblemReportIBMForm implements ProblemReportFormIfc {

    private final Hashtable<String, Object> fields = new Hashtable<String, Object>();

    private void put(String name, Object value) {
        if (value != null) {
            fields.put(name, value);
        } else {
            fields.remove(name);
        }
    }

    public void setFailingDeviceType(String v) { put("FailingDeviceType", v); }
    public void setFailingDeviceModel(String v) { put("FailingDeviceModel", v); }
    public void setFailingDeviceSerial(String v) { put("FailingDeviceSerial", v); }
    public void setFailingResource(String v) { put("FailingResource", v); }
    public void setErrorCode(String v) { put("ErrorCode", v); }
    public void setSymptomString(String v) { put("SymptomString", v); }
    public void setHMCFWLevel(String v) { put("HMCFWLevel", v); }
    public void setServiceableEventText(String v) { put("ServiceableEventText", v); }
    public void setIsStorageRequest(Boolean v) { put("IsStorageRequest", v); }
    public void setManagedSystemInformation(String[] v) { put("ManagedSystemInformation", v == null ? null : Arrays.asList(v).toString()); }
    public void setLocalProblemID(String v) { put("LocalProblemID", v); }
    public void setOpSystem(String v) { put("OpSystem", v); }
    public void setOpSysRel(String v) { put("OpSysRel", v); }
    public void setFRUS(ProblemReportIBMFormFRU[] v) { put("FRUS", v == null ? null : Arrays.asList(v).toString()); }

    public Dictionary getProperties() {
        return new Hashtable<String, Object>(fields);
    }

    public String getSerialization() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<String, Object>(fields).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        return sb.toString();
    }
}
