/*
 * Clears the IMM notifications and removes the ESA event listener from the CIMOM. perform first
 * waits for the notification cache service; if it shows up, the comm-failure notification is
 * removed, and on virtual hardware the "no IMM set on virtual" notification is reissued with the
 * imm_imm_required message. Then, if host, user and password all pass Utilities.isValid, it
 * connects and removes the listener.
 */
package com.ibm.esa.wbem.cimom;

import com.ibm.esa.audit.AuditLogManager;
import com.ibm.esa.impl.wbem.Activator;
import com.ibm.esa.impl.wbem.Utilities;
import com.ibm.esa.monitor.utils.MonitoredSystemTracker;
import com.ibm.esa.notification.INotificationCacheService;
import com.ibm.esa.notification.Notification;
import com.ibm.esa.notification.NotificationManager;
import com.ibm.esa.notification.NotificationSNMPInfo;

import org.sentrysoftware.wbem.javax.wbem.client.WBEMClient;

/**
 *
 * Unsubscriber to IMM's indications. Necessary for cleanup.
 *
 */
public class CIMOMUnsubscriberJob extends CIMOMJob {
	
	private static final String ACTION_NAME = "Indication Consumer Unsubscription";
	
	public CIMOMUnsubscriberJob(String host, String user, String password) {
		super(host, user, password);
	}
	
	public String getDescription() {
		return "Indication Consumer Unsubscription at " + host;
	}
	
	/**
	 * Errors in the notification step are caught and logged, so they never block the listener
	 * cleanup that follows it.
	 */
	protected void perform() throws Exception {
		
		try {		
			// wait for notification service
			if (Utilities.waitForService(INotificationCacheService.class.getName(), 20, 5) == true) {
				try {
					NotificationManager.removeNotification("com.ibm.esa.notification.imm.comm.failure");
				} catch (Exception e) {
					logger.error("Can't remove Notification com.ibm.esa.notification.imm.comm.failure", e);
				}
				if (Utilities.runningOnVirtualHardware()) {
					// The notification with this id is removed before a new one with the same id
					// is sent below; if the removal fails, it is logged and the send still goes
					// ahead.
					try {
						// remove existing notifications
						NotificationManager.removeNotification("com.ibm.esa.notification.no.imm.set.on.virtual");
					} catch (Exception e) {
						logger.error("Can't remove Notification com.ibm.esa.notification.no.imm.set.on.virtual", e);
					}
					
					String message = AuditLogManager.getMessage("imm_imm_required");
					NotificationSNMPInfo info = MonitoredSystemTracker.createPrimarySystemNotificationInfo(com.ibm.esa.impl.wbem.Activator.getBundleContext());
					// The SNMP info is set up the same way as for the serial-mismatch notification
					// that CIMOMSubscriberJob sends.
					info.setIbmSaEventType(20);
					info.setIbmSaEventDesc(message);
					Notification notification = new Notification(
							"com.ibm.esa.notification.no.imm.set.on.virtual",
							1,
							AuditLogManager.getMessage("common_operational_notification_subject"),
							message,
							info);
					NotificationManager.sendNotification(notification, true);
				}
			} else {
				logger.error("INotificationCacheService not available ");
			}
		} catch (Exception ex) {
    		logger.error("Error", ex);
    	}
		
		// Unsubscribe: If already subscribed the Indication consumer is cleaned up.
		// The attempt to unsubscribe is performed only if host, user and password are valid.
		if ((Utilities.isValid(host) && Utilities.isValid(user) && Utilities.isValid(password))) {
			// Connect or removal failures are swallowed here, so the unsubscribe runs only as a
			// best-effort cleanup.
			try {
				WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);
				CIMOMCommunicator.removeEsaEventListener(wbemClient);
			}
			catch (Exception error) {
				// errors during cleanup are ignored
			}
		}
	}
}
