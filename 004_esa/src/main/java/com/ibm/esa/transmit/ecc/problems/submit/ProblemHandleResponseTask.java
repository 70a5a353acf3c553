package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContextState;
import com.ibm.ecc.protocol.problemreport.ServiceProviderReport;
import com.ibm.esa.problems.retry.ProblemRetryJob;
import com.ibm.esa.problems.retry.ProblemRetryMonitor;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.transmit.ecc.problems.utils.ProblemStateHelper;
import com.ibm.esa.transmit.ecc.utils.FormatECCMessages;
import com.ibm.esa.workflow.ReportContext;

import java.util.Date;

/**
 * Handle the response back from ECC.
 * <ul>
 * <li>on error, schedule a retry while the retry limit allows it</li>
 * <li>store the number of attempts and the date of the last attempt</li>
 * </ul>
 *
 */
public class ProblemHandleResponseTask extends AbstractProblemTask {

	/**
	 * Always returns true, so a failed submit does not stop the flow here; the outcome is passed
	 * on through the "ProblemSent" property instead. The attempt count is raised before the state
	 * check because processFailure compares it against the retry limit.
	 */
	@Override
    public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {
		boolean result = true;
		ProblemReportContext prc = context.getReport();

		// increment the number of attempts
		incrementAttempts(context);

		if(ProblemReportContextState.error.equals(prc.getContextState())) {
			Activator.logger.warn("ecc submit problem error:", prc.getExceptions()[0].getCause());

			// schedule a retry if allowed
			processFailure(context);
		}
		else if(ProblemReportContextState.processing.equals(prc.getContextState())) {
			Activator.logger.warn("ecc submit problem processing:");
			processSuccess(context);
		}
		else if(ProblemReportContextState.created.equals(prc.getContextState())) {
			Activator.logger.warn("ecc submit problem created:");
			processSuccess(context);
		}
		else if(ProblemReportContextState.closed.equals(prc.getContextState())) {
			Activator.logger.warn("ecc submit problem closed:");
			processSuccess(context);
		}
		else {
			Activator.logger.warn("ecc submit problem other:");
		}

		return result;
	}

	/**
	 * Update the number of times we've tried to report the problem
	 * @param caseContext
	 */
	protected void incrementAttempts(ReportContext<Symptom, ProblemReportContext> caseContext) {
		// On the first pass the context holds no count yet, so it starts from the count carried on
		// the symptom; e.g. a symptom holding 2 leaves 3 on the context.
		Integer attempts = (Integer) caseContext.getProperties().get("NumberOfAttempts");
		int val = 0;
		if (attempts!=null)
			val = attempts.intValue();
		// get number of retries from the symptom to update
		else {
			Symptom symptom = caseContext.getContent();
			Integer numberOfRetries = (Integer) symptom.getProperties().get("NumberOfAttempts");
			if(numberOfRetries != null) {
				val = numberOfRetries.intValue();
			}
		}
		val++;
		// store the number of attempts
		caseContext.getProperties().put("NumberOfAttempts", val);
		// store the date
		caseContext.getProperties().put("LastSentAttempt", new Date());
	}

	/**
	 * Log the information from the context when there is a successful PMR creation.
	 * @param caseContext
	 */
	protected void processSuccess(ReportContext<Symptom, ProblemReportContext> caseContext) {
		ProblemReportContext context = caseContext.getReport();
		context.getContextState();
		try {
			context.readReport();
		} catch (ECCException e) {
			Activator.logger.warn("ProblemHandleResponseTask: exception updating ProblemReport", e);
		}

		// readReport failures above are only logged, so these values are whatever the context
		// already held.
		ServiceProviderReport[] report = context.getServiceProviderReport();
		String thisUri = context.getProblemReportURI();


		// Only a non-empty URI is stored; otherwise any earlier value is left in place.
		if(thisUri != null && thisUri.length() > 0) {
			caseContext.getProperties().put("ProblemURI", thisUri);
			Activator.logger.info("Transaction Record URI: " + thisUri);
		}
		if(report != null && report.length > 0) {
			String serviceRequestId = report[0].getId();
			String authority = report[0].getAuthority();
			String state1 = report[0].getState();
			// Only the first service provider report is used, and the converted state is kept as a
			// string.
			state1 = ProblemStateHelper.convertServiceProviderState(state1)+"";

			Activator.logger.info("Service Request: " + serviceRequestId + " ECI State: " + state1 + " Authority: " + authority);
			caseContext.getProperties().put("PMRStatus", state1);
		}
		// Set on every path through here, even when readReport failed or no report came back.
		caseContext.getProperties().put("ProblemSent", true);
	}


	/**
	 * Process exceptions.
	 * @param context
	 */
	protected void processFailure(ReportContext<Symptom, ProblemReportContext> context) {
		ProblemReportContext prc = context.getReport();

		String error = FormatECCMessages.getErrorDetails(prc.getExceptions(), 2048);
		Activator.logger.warn(error, new Throwable(error));

		// mark client errors so they are not retried
		if(FormatECCMessages.isClientError(prc.getExceptions())) {
			Activator.logger.warn("Client error - will not retry");
			context.getProperties().put("isClientError", true);
		}

		context.getProperties().put("ProblemSent", false);

		// check the number of allowed attempts
		ProblemRetryMonitor prm = new ProblemRetryMonitor();
		int retryLimit = prm.getNumberOfRetries();
		// Set by incrementAttempts, which apply runs first; a failure before that (seen by the
		// catch-all) counts as no attempt yet.
		Integer attempts = (Integer) context.getProperties().get("NumberOfAttempts");
		int numberAttempts = attempts != null ? attempts.intValue() : 0;

		// Retries continue while attempts do not exceed the limit; with a limit of 3, attempts 1
		// to 3 schedule a retry and the 4th does not. A client error is not retried.
		if(numberAttempts <= retryLimit && !Boolean.TRUE.equals(context.getProperties().get("isClientError"))) {
			// start up another job to retry
			int retryInterval = prm.getRetryInternalInMinutes();
			Symptom symptom = context.getContent();
			// Without a symptom no retry job can be built, so nothing is scheduled.
			if (symptom != null) {
				ProblemRetryJob retryJob = new ProblemRetryJob(symptom);
				// Minutes to milliseconds; a 5 minute interval gives 300000.
				retryJob.schedule(1 * 60000 * retryInterval); // schedule will take milliseconds

				Activator.logger.info("Created ProblemRetryJob");
			}
		}
		prm.close();
	}


}
