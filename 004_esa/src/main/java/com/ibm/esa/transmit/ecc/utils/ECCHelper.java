package com.ibm.esa.transmit.ecc.utils;

import com.ibm.ecc.protocol.Address;
import com.ibm.esa.problems.retry.ProblemRetryMonitor;
import com.ibm.esa.transmit.ecc.internal.Activator;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.ServiceReference;
import org.osgi.service.cm.Configuration;
import org.osgi.service.cm.ConfigurationAdmin;

/**
 * Helpers of the support-service tasks: the registered user ids, location checks and the retry
 * settings of a service reference.
 */
public class ECCHelper {

	/** The factory of the registered (authorized) user ids; each configuration holds "ibm.id". */
	public static final String REGISTERED_USER_FACTORY_PID = "com.ibm.esa.RegisteredUserFactory";

	/**
	 * @return the registered user ids, empty when none or no configuration admin is there
	 */
	public static String[] getIBMIds() {
		List<String> ids = new ArrayList<String>();
		ServiceReference ref = Activator.getBundleContext().getServiceReference(ConfigurationAdmin.class.getName());
		if (ref != null) {
			try {
				ConfigurationAdmin admin = (ConfigurationAdmin) Activator.getBundleContext().getService(ref);
				Configuration[] configs = admin.listConfigurations("(service.factoryPid=" + REGISTERED_USER_FACTORY_PID + ")");
				for (int i = 0; configs != null && i < configs.length; i++) {
					Object id = configs[i].getProperties() != null ? configs[i].getProperties().get("ibm.id") : null;
					if (id != null && id.toString().length() > 0) {
						ids.add(id.toString());
					}
				}
			} catch (Exception e) {
				Activator.logger.warn("Cannot read the registered user ids", e);
			} finally {
				Activator.getBundleContext().ungetService(ref);
			}
		}
		return ids.toArray(new String[ids.size()]);
	}

	public static String convertIBMIdsToCommaSeparatedString(String[] ids) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; ids != null && i < ids.length; i++) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(ids[i]);
		}
		return sb.toString();
	}

	/**
	 * @return true if the address has a country (the service files a report only with one)
	 */
	public static boolean isValidLocation(Address address) {
		return address != null && address.getCountry() != null && address.getCountry().trim().length() > 0;
	}

	/**
	 * @return the property as Integer (also from a number or a text of digits), or null
	 */
	public static Integer getInteger(ServiceReference ref, String key) {
		Object value = ref.getProperty(key);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof Number) {
			return Integer.valueOf(((Number) value).intValue());
		}
		if (value != null) {
			try {
				return Integer.valueOf(value.toString().trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * @return retry.quantity of the reference, or the default number of retries when missing or
	 *         not above zero
	 */
	public static int toNumberOfRetries(ServiceReference ref) {
		Integer n = getInteger(ref, "retry.quantity");
		return n != null && n.intValue() > 0 ? n.intValue() : ProblemRetryMonitor.NUMBER_OF_RETRIES;
	}

	/**
	 * @return retry.interval (minutes) of the reference, or the default interval when missing or
	 *         not above zero
	 */
	public static int togRetryInternalInMinutes(ServiceReference ref) {
		Integer n = getInteger(ref, "retry.interval");
		return n != null && n.intValue() > 0 ? n.intValue() : ProblemRetryMonitor.RETRY_INTERVAL_IN_MINUTES;
	}
}
