package com.ibm.esa.director.internal.comm;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.ecc.protocol.statusreport.Reason;
import com.ibm.ecc.protocol.statusreport.ReasonReportDue;
import com.ibm.ecc.statusservice.StatusReportContext;
import com.ibm.esa.audit.IAuditLogService;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.utils.Version;

import java.net.InetAddress;

/**
 * The heartbeat of the operational test: a status report without data, sent by the support
 * client for this agent. The result goes to the audit log (ea_heartbeat_send_success or
 * ea_heartbeat_send_failed_i with the cause), which the event log turns into the event the
 * operational test waits for.
 */
public class Heartbeat {

	public void submit() {
		IAuditLogService audit = (IAuditLogService) SystemDataAccessor.getService(IAuditLogService.class.getName());
		Identity subject = new Identity();
		subject.setType(IdentityType.software);
		subject.setVersion(Version.productVersion().toString());
		try {
			subject.setHostName(InetAddress.getLocalHost().getCanonicalHostName());
		} catch (Exception e) {
			subject.setHostName("localhost");
		}
		Reason reason = new ReasonReportDue();
		reason.setDescription("Heartbeat");
		StatusReportContext report = new StatusReportContext();
		report.setSubject(subject);
		report.setReasons(new Reason[] { reason });
		try {
			try {
				report.submit();
			} finally {
				report.close();
			}
			if (audit != null) {
				audit.log("ea_heartbeat_send_success", new Object[0]);
			}
		} catch (ECCException e) {
			if (audit != null) {
				audit.log("ea_heartbeat_send_failed_i", new Object[] { e.getMessage() });
			}
		}
	}
}
