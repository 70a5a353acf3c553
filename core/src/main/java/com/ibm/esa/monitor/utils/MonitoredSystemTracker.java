package com.ibm.esa.monitor.utils;

import com.ibm.esa.monitor.IMonitoredSystemAdmin;
import com.ibm.esa.notification.NotificationSNMPInfo;

import java.util.Dictionary;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Reads the monitored systems for the parts that report about them.
 */
public final class MonitoredSystemTracker {

	public static final String PRIMARY_SYSTEM = "PrimarySystem";

	private MonitoredSystemTracker() {
	}

	/**
	 * @return the SNMP fields of a notification about the primary system, filled from its
	 *         properties (empty when no monitored-system service or no primary system exists)
	 */
	public static NotificationSNMPInfo createPrimarySystemNotificationInfo(BundleContext context) {
		NotificationSNMPInfo info = new NotificationSNMPInfo();
		ServiceReference ref = context != null ? context.getServiceReference(IMonitoredSystemAdmin.class.getName()) : null;
		IMonitoredSystemAdmin admin = ref != null ? (IMonitoredSystemAdmin) context.getService(ref) : null;
		Dictionary system;
		try {
			system = admin != null ? admin.getSystem(PRIMARY_SYSTEM) : null;
		} finally {
			if (admin != null) {
				context.ungetService(ref);
			}
		}
		if (system != null) {
			info.setMachineManufacturer((String) system.get("system.manufacturer"));
			info.setMachineType((String) system.get("system.ibm.machine.type"));
			info.setMachineModel((String) system.get("system.ibm.machine.model"));
			info.setMachineSerialNo((String) system.get("system.serial"));
			info.setIbmSaSysName((String) system.get("system.name"));
		}
		return info;
	}
}
