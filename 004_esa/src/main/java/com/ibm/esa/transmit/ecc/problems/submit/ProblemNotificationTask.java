/*
 * Reports the outcome of a submission attempt using the ProblemSent property stored on the
 * context. On success it refreshes the report, records the PMR status and number, and sends an
 * opened or closed problem event. On failure it records a failed status and sends a failure
 * notification. Notifications and audit-log entries use messages from AuditLogManager, with SNMP
 * details built by getSNMPInfo from the system's properties. Every path ends by sending a
 * ProblemEvent built around a ProblemEntryImpl that wraps the case context.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Fault;
import com.ibm.ecc.protocol.problemreport.ServiceProviderReport;
import com.ibm.esa.audit.AuditLogManager;
import com.ibm.esa.notification.NotificationManager;
import com.ibm.esa.notification.NotificationSNMPInfo;
import com.ibm.esa.problems.ProblemEvent;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.transmit.ecc.problems.internal.ProblemEntryImpl;
import com.ibm.esa.transmit.ecc.problems.utils.ProblemEventHelper;
import com.ibm.esa.transmit.ecc.problems.utils.ProblemStateHelper;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;
import java.util.Objects;

/**
 * Once the problem was submitted we need to generate a notification and log it in the audit log.
 * Also send a PMR opened or closed event depending on the state of the PMR.
 */
public class ProblemNotificationTask extends AbstractProblemTask {
	private static final String UNKNOWN_REASON = "Unknown reason";

	@Override
	public boolean apply(ReportContext<Symptom, ProblemReportContext> caseContext) {
		boolean result = true;
		ProblemReportContext prc = caseContext.getReport();
		prc.getContextState();
		// The toString plus parseBoolean pair accepts either a Boolean or a String value; anything
		// other than "true" (ignoring case) counts as not sent.
		boolean sent = (Boolean.parseBoolean(caseContext.getProperties().get("ProblemSent").toString()));

		if(sent) {
			if (Activator.logger.isInfoEnabled())
				Activator.logger.info("ProblemNotificationTask found sent as true");
			try {
			// The report is refreshed from the service before its service provider data is read
			// below.
			prc.readReport();
			} catch (ECCException e) {
				// The report was sent; what the response task read before stays on the context.
				Activator.logger.warn("ProblemNotificationTask: exception reading ProblemReport", e);
			}

			ServiceProviderReport[] report = prc.getServiceProviderReport();
			prc.getProblemReportURI();
			String serviceRequestId = report[0].getId();
			String authority = report[0].getAuthority();
			String state1 = report[0].getState();
			// The raw service provider state string is mapped to an int, and comparing that int
			// with ProblemStateHelper.CLOSED decides which event is sent.
			int status = ProblemStateHelper.convertServiceProviderState(state1);
			String statusString = String.valueOf(status);
			if (statusString!=null) {
				// PMRStatus holds the decimal string of the mapped state, the same form the
				// failure path uses for FAILED.
				caseContext.getProperties().put("PMRStatus", statusString);
			}
			if (serviceRequestId!=null) {
				caseContext.getProperties().put("PMRNumber", serviceRequestId);

			}
			if (Activator.logger.isInfoEnabled())
				Activator.logger.info("Service Request: " + serviceRequestId + " ECI State: " + status + " Authority: " + authority);


			ProblemEvent event = null;
			ProblemEntryImpl entry = new ProblemEntryImpl();
			entry.setCaseContext(caseContext);
			// A closed request sends only event code 3, with no notification or audit entry; any
			// other state takes the opened path with a notification, an audit entry and event code
			// 2.
			if(status == ProblemStateHelper.CLOSED) {
				event = new ProblemEvent(3, entry);
			}
			else {
				// The arguments fill the message placeholders in order: the request id, then the
				// symptom's description.
				Object arguments[] = {serviceRequestId,caseContext.getContent().getDescription()};
				NotificationSNMPInfo info = getSNMPInfo(caseContext);
				info.setIbmSaEventDesc(AuditLogManager.getMessage("ea_service_request_opened", arguments));
				// The event description set on the SNMP info on the line above is also used as the
				// notification body, so it must be set first.
				NotificationManager.sendNotification(2, AuditLogManager.getMessage("common_operational_notification_subject"), info.getIbmSaEventDesc(), info);
				AuditLogManager.log("ea_service_request_opened", arguments);
				event = new ProblemEvent(2, entry);
			}

			ProblemEventHelper.sendProblemEvent(event);
		}
		else {
			if (Activator.logger.isInfoEnabled())
				Activator.logger.info("ProblemNotificationTask found sent as false");
			sendFailureNotification(caseContext);
		}


		return result;
	}

	protected void sendFailureNotification(ReportContext<Symptom, ProblemReportContext> caseContext) {
		// PMRStatus is overwritten with the FAILED state as a string before anything is sent.
		caseContext.getProperties().put("PMRStatus", String.valueOf(ProblemStateHelper.FAILED));

		// The message falls back in this order: the description of a Fault cause, the cause's
		// toString, the first exception's own message, then UNKNOWN_REASON.
		String errorMsg = UNKNOWN_REASON;
		ECCException[] exceptions = caseContext.getReport().getExceptions();
		if (exceptions!=null && exceptions.length > 0) {
			Throwable t = exceptions[0].getCause();
			// The casts through Object let the instanceof test and the cast compile whatever the
			// declared relation between Fault and Throwable.
			if ((Object) t instanceof Fault)
				errorMsg = ((Fault) (Object) t).getDescription();
			else if (t!=null)
				errorMsg = t.toString();
			else if (exceptions[0].getMessage()!=null)
				errorMsg = exceptions[0].getMessage();
		}
		ServiceProviderReport[] report = caseContext.getReport().getServiceProviderReport();

		// The report id is used even on failure; a report that was never created has none.
		Object arguments[] = {(report != null && report.length > 0) ? report[0].getId() : "", errorMsg};
		NotificationSNMPInfo info = getSNMPInfo(caseContext);
		info.setIbmSaEventDesc(AuditLogManager.getMessage("ea_service_request_open_failure_r", arguments));
		NotificationManager.sendNotification(2, AuditLogManager.getMessage("common_operational_notification_subject"), info.getIbmSaEventDesc(), info);
		AuditLogManager.log("ea_service_request_open_failure_r", arguments);


		// send intl event
		ProblemEntryImpl entry = new ProblemEntryImpl();
		entry.setCaseContext(caseContext);
		// The failure path ends with event code 4, sent after the notification and the audit
		// entry.
		ProblemEvent event = new ProblemEvent(4, entry);
		ProblemEventHelper.sendProblemEvent(event);
	}

	/**
	 * Helper to get snmp info for notifications.
	 * @param context
	 */
	private NotificationSNMPInfo getSNMPInfo(ReportContext<Symptom, ProblemReportContext> context) {

		// Each SNMP field is read from the system resource's property dictionary, and
		// Objects.toString with a null default turns a missing key into null.
		IResource endpointResource = context.getSystem();
		Dictionary system = endpointResource.getProperties();

		NotificationSNMPInfo info = new NotificationSNMPInfo();

		// A property the system does not have (e.g. no serial known for a chassis) is left out.
		info.setMachineManufacturer(Objects.toString(system.get("system.manufacturer"), null));
		Object type = system.get("system.ibm.machine.type");
		Object model = system.get("system.ibm.machine.model");
		// The IBM machine type and model are used only as a pair; if either is missing, no type is
		// set and the generic system.model becomes the model.
		if( type != null && model != null ) {
			info.setMachineType(type.toString());
			info.setMachineModel(model.toString());
		} else {
			info.setMachineModel(Objects.toString(system.get("system.model"), null));
		}
		info.setMachineSerialNo(Objects.toString(system.get("system.serial"), null));

		// assign the name to the system name
		info.setIbmSaSysName(Objects.toString(system.get("system.name"), null));
		info.setIbmSaEventType(2);
		return info;
	}

}
