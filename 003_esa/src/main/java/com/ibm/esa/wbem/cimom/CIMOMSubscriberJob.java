package com.ibm.esa.wbem.cimom;

import com.ibm.esa.audit.AuditLogManager;
import com.ibm.esa.impl.wbem.Activator;
import com.ibm.esa.impl.wbem.Utilities;
import com.ibm.esa.monitor.IMonitoredSystemAdmin;
import com.ibm.esa.monitor.utils.MonitoredSystemTracker;
import com.ibm.esa.notification.INotificationCacheService;
import com.ibm.esa.notification.Notification;
import com.ibm.esa.notification.NotificationManager;
import com.ibm.esa.notification.NotificationSNMPInfo;

import java.net.URL;
import java.util.Dictionary;
import java.util.Hashtable;

import org.sentrysoftware.wbem.javax.wbem.client.WBEMClient;

/**
 *
 * Subscriber to IMM's indications
 *
 */
public class CIMOMSubscriberJob extends CIMOMJob {
	
	private static final String ACTION_NAME = "Indication Consumer Subscription";
	
	/**
	 * Shared by every instance and read on each run. When false, the serial comparison is skipped
	 * and success is always logged.
	 */
	public static boolean WARN_ON_SERIAL_NUMBER_MISMATCH = true;   
	
	public CIMOMSubscriberJob(String host, String user, String password) {
		this(host, user, password, null);
	}
	
	/**
	 * A null disableServiceAdvisor means the decision is made at run time by ServiceAdvisorHelper.
	 * FALSE leaves the Service Advisor untouched.
	 */
	public CIMOMSubscriberJob(String host, String user, String password, Boolean disableServiceAdvisor)
	{
		super(host, user, password);
		this.disableServiceAdvisor = disableServiceAdvisor;
	}
	
	public String getDescription() {
		return "Indication Consumer Subscription at " + host;
	}
	
	/**
	 * The notification service is awaited first because the steps below remove and send
	 * notifications. Any failure clears the registration state, is logged and is rethrown to the
	 * caller.
	 */
	protected void perform() throws Exception {
		try {
			runningOnVirtualSystem = Utilities.runningOnVirtualHardware();
			// wait for notification service
			Utilities.waitForService(INotificationCacheService.class.getName(), 20, 5);
			if(runningOnVirtualSystem)
				clearNoIMMEventSourceMessage();
			
			URL esaConsumerURL = CIMOMCommunicator.createEsaCIMListenerURL();
			
			WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);
			
			CIMOMCommunicator.ensureEsaEventListener(wbemClient, esaConsumerURL);
			// setVPD must run before the serial check because it fills lastSystemSerial. If
			// fetching the VPD fails, the fields keep the values from the previous run.
			setVPD(wbemClient);
			String localSysSerial = Utilities.getSerialNumber();
			//if the local system reports a serial number, it must match the IMM's
			if ((!runningOnVirtualSystem) && WARN_ON_SERIAL_NUMBER_MISMATCH  && serialNumberMismatch(localSysSerial))
				logSerialNumberMismatch(CIMOMSubscriberJob.lastSystemSerial, localSysSerial);
			else
				logSuccess();
			
			// The resolved value is kept in the field, so later runs of this same job reuse the
			// first decision.
			if (disableServiceAdvisor == null)
				disableServiceAdvisor = ServiceAdvisorHelper.shouldDisableServiceAdvisor();
			
			if (Boolean.TRUE.equals(disableServiceAdvisor)) {
				ServiceAdvisorHelper.disableServiceAdvisor(wbemClient);
			}
		}
		catch (Exception error) {
			// mark the registration as failed
			registeredAtHost = null;
			// registeredAtHost is already null here, so wasRegistrationSuccessful reports false.
			logFailure(error);
			throw error;
		}
	}
	
	/**
	 * A null local serial never counts as a mismatch. A null IMM serial against a non-null local
	 * one always does. The comparison ignores case, so "abc" matches "ABC".
	 */
	private boolean serialNumberMismatch(String localSysSerial) {
		return (localSysSerial != null) ? 
			!localSysSerial.equalsIgnoreCase(CIMOMSubscriberJob.lastSystemSerial) : false;
	}
	
	private void clearNoIMMEventSourceMessage() {
		try {
			NotificationManager.removeNotification("com.ibm.esa.notification.no.imm.set.on.virtual");
		} catch (Exception e) {
			logger.error("Can't remove Notification com.ibm.esa.notification.no.imm.set.on.virtual");
		}
	}
	
	private void logSuccess() {
		try {
			AuditLogManager.log("imm_communication_ok", new Object[] { host });
			NotificationManager.removeNotification("com.ibm.esa.notification.imm.comm.failure"); 
	    }
	    catch (Exception ex) {
	    	logger.error("Error", ex);
	    }
	}
	
	/**
	 * The mismatch is raised under the comm.failure id. Removing that id first replaces any
	 * earlier failure notice with this one.
	 */
	private void logSerialNumberMismatch(String immSerial, String localSysSerial) {
		try {
			Object[] arguments = { host, immSerial, localSysSerial };
			AuditLogManager.log("imm_serial_mismatch", arguments);
			NotificationManager.removeNotification("com.ibm.esa.notification.imm.comm.failure"); 
			String message = AuditLogManager.getMessage("imm_serial_mismatch", arguments);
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
	    }
	    catch (Exception ex) {
	    	logger.error("Error", ex);
	    }		
	}

    /**
     * Static, so this is shared across all jobs. The last run to set or clear it decides the
     * result.
     */
    private static String registeredAtHost = null;
    /**
     * Called to test if registration was successful
     *
     * @return true if the last registration succeeded
     */
    public static boolean wasRegistrationSuccessful()
    {
    	if(registeredAtHost != null)
    		return true;
    	return false;
   }

    /**
     * Fetches the VPD from the CIMOM and stores it as the system info of the most recent registration.
     *
     * @param wbemClient connected client for the CIMOM
     */
	private void setVPD(WBEMClient wbemClient) {
        try {
          	// Set before the VPD fetch, so registration counts as successful even when the fetch
          	// below throws.
          	registeredAtHost = host;
           	
               // now fetch it from the CIMOM
        	Hashtable vpd = CIMOMCommunicator.getVPD(wbemClient);
			if (logger.isDebugEnabled())
				logger.debug("VPD for " + host + " " + vpd);
			
			// Missing keys leave the field null. A non-String value throws ClassCastException,
			// which is caught and logged below.
			lastSystemModel = (String)vpd.get("system.ibm.machine.model");
			lastSystemType = (String)vpd.get("system.ibm.machine.type");
			lastSystemUUID = (String)vpd.get("UUID");
			lastSystemSerial = (String)vpd.get("system.serial");
			
			if(logger.isDebugEnabled()) {
				logger.debug("lastSystemSerial=" + lastSystemSerial);
				logger.debug("lastSystemModel=" + lastSystemModel);
				logger.debug("lastSystemType=" + lastSystemType);
				logger.debug("lastSystemUUID=" + lastSystemUUID);
			}
			// Only on virtual hardware is the IMM's VPD copied onto the primary system.
			if (runningOnVirtualSystem)
				updatePrimarySystemVPD();
        }
        catch (Exception ex) {
        	logger.error("Error getting VPD", ex);
        }
    }

    @SuppressWarnings("unchecked")
	private void updatePrimarySystemVPD() {
    	try {
    		IMonitoredSystemAdmin monSysAdmin = (IMonitoredSystemAdmin)Utilities.getService(IMonitoredSystemAdmin.class.getName(), 20);
    		if(monSysAdmin == null)
    			throw new Exception("IMonitoredSystemAdmin is not available");
    		Dictionary properties = monSysAdmin.getSystem("PrimarySystem");
    		// Put IMM system info back on the primary system.
    		if(lastSystemModel != null)
    			properties.put("system.ibm.machine.model", lastSystemModel);
    		else
    			properties.put("system.ibm.machine.model", "Unknown");
    		
    		if(lastSystemType != null)
    			properties.put("system.ibm.machine.type", lastSystemType);
    		else
    			properties.put("system.ibm.machine.type", "Unknown");
    		
    		if(lastSystemSerial != null)
    			properties.put("system.serial", lastSystemSerial);
    		else
    			properties.put("system.serial", "Unknown");
    		
    		if(lastSystemType != null && lastSystemModel != null)
    			properties.put("system.model", lastSystemType + lastSystemModel);
    		else
    			properties.put("system.model", "Unknown");
    		properties.put("system.manufacturer", "IBM");
    		
    		monSysAdmin.updateSystem("PrimarySystem", properties);
    	} catch (Exception ex) {
    		logger.error("Error", ex);
    	}
    }

	/**
	 * These statics are overwritten by every successful VPD fetch, whichever host it came from.
	 */
	private static String lastSystemSerial = null;
	/**
	 * Called to get the serial number of the system the ESA Agent most recently registered with successfully.
	 *
	 * @return the serial number of the system
	 */
	public static String getLastSystemSerial() {
	    return lastSystemSerial;
	}

	private static String lastSystemUUID = null;
	/**
	* Called to get the UUID of the system the ESA Agent most recently registered with successfully.
	*
	* @return the UUID of the system
	*/
	public static String getLastSystemUUID() {
	    return lastSystemUUID;
	}

	private static String lastSystemType = null;
	/**
	 * Called to get the system type of the system the ESA Agent most recently registered with successfully.
	 *
	 * @return the system type of the system
	 */
	public static String getLastSystemType() {
	    return lastSystemType;
	}
	
	private static String lastSystemModel = null;
	/**
	 * Called to get the system model of the system the ESA Agent most recently registered with successfully.
	 *
	 * @return the system model of the system
	 */
	public static String getLastSystemModel() {
	    return lastSystemModel;
	}
			
	private boolean runningOnVirtualSystem = false;
	private Boolean disableServiceAdvisor = null;
}
