package com.ibm.esa.wbem.cimom;

import com.ibm.esa.audit.AuditLogManager;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.monitor.utils.MonitoredSystemTracker;
import com.ibm.esa.notification.Notification;
import com.ibm.esa.notification.NotificationManager;
import com.ibm.esa.notification.NotificationSNMPInfo;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A background job that works on the CIMOM of a service processor, reached with host, user and
 * password. A failure of perform is logged and ends the job with an error status.
 */
public abstract class CIMOMJob extends Job {

	protected String host;
	protected String user;
	protected String password;

	public CIMOMJob(String host, String user, String password) {
		super("CIMOM");
		this.host = host;
		this.user = user;
		this.password = password;
		setName(getDescription());
	}

	/**
	 * The work of the job.
	 */
	protected abstract void perform() throws Exception;

	/**
	 * @return the text naming the job and its host
	 */
	public abstract String getDescription();

	protected IStatus run(IProgressMonitor monitor) {
		try {
			perform();
			return Status.OK_STATUS;
		} catch (Exception e) {
			return new Status(IStatus.ERROR, "com.ibm.esa.wbem", getDescription() + " failed", e);
		}
	}

	/**
	 * Logs a failed communication with the CIMOM and raises the communication failure
	 * notification, which a later successful run removes again.
	 */
	protected void logFailure(Exception error) {
		logger.error(getDescription() + " failed", error);
		try {
			Object[] arguments = { host, String.valueOf(error.getMessage()) };
			AuditLogManager.log("imm_communication_failed", arguments);
			String message = AuditLogManager.getMessage("imm_communication_failed", arguments);
			NotificationSNMPInfo info = MonitoredSystemTracker.createPrimarySystemNotificationInfo(com.ibm.esa.impl.wbem.Activator.getBundleContext());
			info.setIbmSaEventType(20);
			info.setIbmSaEventDesc(message);
			Notification notification = new Notification(
					"com.ibm.esa.notification.imm.comm.failure",
					1,
					AuditLogManager.getMessage("common_operational_notification_subject"),
					message,
					info);
			NotificationManager.sendNotification(notification, true);
		} catch (Exception ex) {
			logger.error("Error", ex);
		}
	}

	protected static Log logger = LogFactory.getLog(CIMOMJob.class);
}
