/*
 * Sets the subject location of an extended-error-data problem report when the first error record
 * carries a user-specified service request. The location is the contact address registered under
 * the workflow system's name. The updated report is then stored back into the context.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Address;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.transmit.ecc.enable.ECCContactLocationSelector;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractEEDTask;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;
import java.util.Hashtable;

public class EEDSubjectLocationTask extends AbstractEEDTask {

	@Override
	public boolean apply(ReportContext<ExtendedErrorData[], ProblemReportContext> context) {
		ProblemReportContext prc = context.getReport();
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("EEDSubjectLocationTask is checking to see if a limited thisURI is needed. ");
		ExtendedErrorData[] data = context.getContent();
		Dictionary props = data[0].getProperties();
		if(props == null)
			props = new Hashtable();
    	String userSpecifiedServiceRequest = (String) props.get("user.specified.service.request");
    	if(userSpecifiedServiceRequest == null)
    		return true;
		IResource system = context.getSystem();
		// The contact location is looked up by the system resource's name, not by the system id
		// that EEDSubjectTask uses for the country.
		Address subjLoc = ECCContactLocationSelector.getInstance().getECCLocation(system.getName());
		try {
			prc.setSubjectLocation(subjLoc);
			context.setReport(prc);
			return true;
		} catch (ECCException e) {
			// Only an ECCException from setSubjectLocation is handled; it is logged and reported
			// as false.
			Activator.logger.warn("unable to set subject location field. quitting flow.", e);
			return false;
		}
	}
}
