/*
 * Sets the submitter identity on an extended-error-data problem report when the first error record
 * carries a user-specified service request. It uses the software submitter identity for the
 * context's system id. Any exception is logged and returned as false; otherwise the updated report
 * is stored back into the context.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Identity;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.transmit.ecc.Submitter;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractEEDTask;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;
import java.util.Hashtable;

public class EEDSubmitterTask extends AbstractEEDTask {

	@Override
	public boolean apply(ReportContext<ExtendedErrorData[], ProblemReportContext> context) {
		ProblemReportContext prc = context.getReport();
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("EEDSubjectTask is checking to see if a limited thisURI is needed. ");
		ExtendedErrorData[] data = context.getContent();
		Dictionary props = data[0].getProperties();
		if(props == null)
			props = new Hashtable();
    	String userSpecifiedServiceRequest = (String) props.get("user.specified.service.request");
    	if(userSpecifiedServiceRequest == null)
    		return true;
		try {
			// The broad catch covers a failing submitter lookup as well as a failing setSubmitter.
			Identity submitter = Submitter.getSoftwareSubmitter(context.getSystemId());
			prc.setSubmitter(submitter);
			context.setReport(prc);
			return true;
		} catch (Exception e) {
			Activator.logger.warn("unable to set subject field.", e);
			return false;
		} 
	}
}
