/*
 * Looks up the ECC address for the context's system by its name and sets it as the subject
 * location of the problem report. An invalid location stops the workflow by throwing
 * IllegalStateException, while an ECCException from setting the location is logged and returns
 * false.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Address;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.enable.ECCContactLocationSelector;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.transmit.ecc.utils.ECCHelper;
import com.ibm.esa.workflow.ReportContext;

public class ProblemLocationTask extends AbstractProblemTask {

	@Override
    public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {
		IResource system = context.getSystem();
		// The selector is a singleton queried by system name, and the address it returns is not
		// assumed usable, hence the check below.
		Address subjLoc = ECCContactLocationSelector.getInstance().getECCLocation(system.getName());
		if (!ECCHelper.isValidLocation(subjLoc)) {
			Activator.logger.warn("location is not valid. quitting flow.");
			throw new IllegalStateException("location information is not valid. aborting problem workflow.");
		}
		try {
			context.getReport().setSubjectLocation(subjLoc);
			return true;
		} catch (ECCException e) {
			// fall through to return false
			Activator.logger.warn("subject location error. quitting flow.", e);
		}

		return false;
	}
}
