/*
 * Creates a problem report only when the first EED's properties carry a user specified service
 * request. If that property is absent, or there are no properties, apply does nothing and returns
 * true. Otherwise it calls createReport and inspects the exceptions recorded on the report
 * context. No exceptions means success and sets create.report.failed to false. A
 * ClientInvalidInformation cause with a description is logged and tolerated, and any other
 * recorded or thrown exception returns false.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.ClientInvalidInformation;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractEEDTask;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;
import java.util.Hashtable;

public class EEDCreateReportTask extends AbstractEEDTask {

	public EEDCreateReportTask() {
		super();
	}

	@Override
	public boolean apply(
			ReportContext<ExtendedErrorData[], ProblemReportContext> context) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger
					.info("EEDFindReportTask is checking to see if a limited thisURI i s needed. ");
		// Create the user defined service request if needed.
		Dictionary<?, ?> d = context.getContent()[0].getProperties();
		// Only the first EED of the content is consulted; a missing table is replaced by an empty
		// one so the lookup below yields null and the task returns true.
		if (d == null) {
			d = new Hashtable();
		}

		String userSpecifiedServiceRequest = (String) d.get("user.specified.service.request"); //$NON-NLS-1$
		if (userSpecifiedServiceRequest != null) {

			ProblemReportContext prc = context.getReport();
			try {
				prc.createReport();

				ECCException[] exception = prc.getExceptions();
				if ((exception == null) || (exception.length == 0)) {
					context.getProperties().put("create.report.failed", "false");//$NON-NLS-1$//$NON-NLS-2$
					context.setReport(prc);
					return true;
				}
				String desc = null;
				// Only the first recorded exception decides the outcome.
				Throwable cause = exception[0].getCause();
				if (cause instanceof ClientInvalidInformation) {
					ClientInvalidInformation cii = (ClientInvalidInformation) cause;
					desc = cii.getDescription();
				}
				if (desc != null) {
					Activator.logger
							.warn("Could not find user defined service request report: " + desc //$NON-NLS-1$
									+ " Continuing..."); //$NON-NLS-1$
					return true;
				} else {
					Activator.logger.warn("Error finding user defined service request report: " + exception[0].getCause()); //$NON-NLS-1$
					return false;
				}

			} catch (Exception e) {
				Activator.logger.warn("Error finding user defined service request report.",//$NON-NLS-1$
						e);
				return false;
			}
		}
		return true;
	}

}
