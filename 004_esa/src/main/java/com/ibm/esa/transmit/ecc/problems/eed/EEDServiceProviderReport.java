/*
 * Adds a service provider report to an extended-error-data problem report, but only when the first
 * error record carries a user-specified service request. The request value becomes the report id
 * under a fixed authority string. Records without that property pass through with true.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.problemreport.ServiceProviderReport;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractEEDTask;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;
import java.util.Hashtable;

public class EEDServiceProviderReport extends AbstractEEDTask {
	@Override
	public boolean apply(ReportContext<ExtendedErrorData[], ProblemReportContext> context) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("EEDServiceProviderReport is checking to see if a limited thisURI is needed.");
		ProblemReportContext prc = context.getReport();
		ExtendedErrorData[] data = context.getContent();
		// Only the first element is read, so the content array must hold at least one record. A
		// missing property dictionary is swapped for an empty one, so the lookup below just yields
		// null.
		Dictionary props = data[0].getProperties();
		if(props == null)
			props = new Hashtable();
    	String userSpecifiedServiceRequest = (String) props.get("user.specified.service.request");
    	if(userSpecifiedServiceRequest == null)
    		return true;
		ServiceProviderReport[] reports = new ServiceProviderReport[1];
		reports[0] = new ServiceProviderReport();
		reports[0].setId(userSpecifiedServiceRequest);
		reports[0].setAuthority("IBM/RETAIN");
		try {
			prc.setServiceProviderReport(reports);
			return true;
		} catch (ECCException e) {
			// Only an ECCException from setServiceProviderReport is handled; it is logged and
			// reported as false.
			Activator.logger.warn("unable to set service provider report. quitting flow.", e);
			return false;
		}
	}
}
