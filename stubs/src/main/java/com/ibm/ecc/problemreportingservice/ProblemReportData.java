/*
 * Stand-in for the support-service client library (vendor library, not served): a file attached to a problem report.
 */
package com.ibm.ecc.problemreportingservice;

import com.ibm.ecc.common.ExtendedAttribute;
import com.ibm.ecc.protocol.DataType;
import com.ibm.ecc.protocol.Descriptor;

public class ProblemReportData {

    private final UnstructuredData data;
    private final String description;
    private final Descriptor descriptor;
    private final DataType dataType;
    private final String name;
    private ExtendedAttribute[] extendedAttributes;
    private boolean uploadSuccess;

    public ProblemReportData(UnstructuredData data, String description, Descriptor descriptor, DataType dataType,
            String name) {
        this.data = data;
        this.description = description;
        this.descriptor = descriptor;
        this.dataType = dataType;
        this.name = name;
    }

    private ProblemReportFormIfc form;
    private TransmissionControl transmissionControl;

    /** A form (sent as its serialization) rather than a file. */
    public ProblemReportData(ProblemReportFormIfc form, String description, Descriptor descriptor, DataType dataType,
            TransmissionControl transmissionControl, String name) {
        this(null, description, descriptor, dataType, name);
        this.form = form;
        this.transmissionControl = transmissionControl;
    }

    public ProblemReportFormIfc getForm() { return form; }
    public TransmissionControl getTransmissionControl() { return transmissionControl; }
    public UnstructuredData getData() { return data; }
    public String getDescription() { return description; }
    public Descriptor getDescriptor() { return descriptor; }
    public DataType getDataType() { return dataType; }
    public String getName() { return name; }
    public ExtendedAttribute[] getExtendedAttributes() { return extendedAttributes; }
    public void setExtendedAttributes(ExtendedAttribute[] extendedAttributes) { this.extendedAttributes = extendedAttributes; }
    public boolean isUploadSuccess() { return uploadSuccess; }
    void setUploadSuccess(boolean uploadSuccess) { this.uploadSuccess = uploadSuccess; }
}
