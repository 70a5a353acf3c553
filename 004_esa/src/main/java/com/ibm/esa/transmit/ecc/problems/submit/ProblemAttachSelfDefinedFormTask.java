/*
 * Attaches an IBMSelfDefForm built from the report context to the problem report, to be sent
 * before submission. This happens only when the form has at least one property. Attachment
 * failures are only logged, and the task returns true in every case.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.problemreportingservice.ProblemReportData;
import com.ibm.ecc.problemreportingservice.TransmissionControl;
import com.ibm.ecc.protocol.DataType;
import com.ibm.ecc.protocol.Descriptor;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.transmit.ecc.problems.IBMSelfDefForm;
import com.ibm.esa.workflow.ReportContext;

public class ProblemAttachSelfDefinedFormTask extends AbstractProblemTask {


	@Override
	public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {
		
        IBMSelfDefForm form = new IBMSelfDefForm(context);
        if (form.getProperties().size() > 0) {
            // The XML is built, logged and stored with the recording service only when info
            // logging is enabled. With info logging off, nothing is recorded.
            if(Activator.logger.isInfoEnabled()){
            	String xml = form.toXML();
	            Activator.logger.info("IBMSelfDefForm: "+xml);
                Activator.getTransmitRecordingService().storeSelfDefForm(xml);
            }
            try {
            	ProblemReportContext prc = context.getReport();
                ProblemReportData sdf = new ProblemReportData(
                        form, "IBMSelfDefForm", new Descriptor(
                                "IBMSelfDefForm"), new DataType(
                                "IBMSelfDefForm"),
                        TransmissionControl.beforeSubmit, "IBMSelfDefForm");
                // The form is attached only after the properties check above. An empty form adds
                // nothing to the report.
                prc.attach(sdf);
            } catch (ECCException e) {
                Activator.logger.warn("Error attaching IBMSelfDefForm", e);
            }
        }
		
		return true;
	}

}
