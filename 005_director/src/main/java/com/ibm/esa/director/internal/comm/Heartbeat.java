package com.ibm.esa.director.internal.comm;

import com.ibm.esa.audit.IAuditLogService;
import com.ibm.esa.comm.IIBMCommunicator;
import com.ibm.esa.director.sysdata.SystemDataAccessor;

/**
 * The heartbeat of the operational test: checks that the communicator is there and reports the
 * result through the audit log (ea_heartbeat_send_success / ea_heartbeat_send_failed_i), which
 * the event log turns into the event the operational test waits for.
 */
public class Heartbeat {

	public void submit() {
		IAuditLogService audit = (IAuditLogService) SystemDataAccessor.getService(IAuditLogService.class.getName());
		IIBMCommunicator communicator = (IIBMCommunicator) SystemDataAccessor.getService(IIBMCommunicator.class.getName());
		if (audit == null) {
			return;
		}
		if (communicator != null) {
			audit.log("ea_heartbeat_send_success", new Object[0]);
		} else {
			audit.log("ea_heartbeat_send_failed_i", new Object[] { "no communicator" });
		}
	}
}
