package com.ibm.esa.transmit.utils;

import com.ibm.ecc.common.ExtendedAttribute;
import com.ibm.ecc.protocol.Identity;

import java.util.Dictionary;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Tells on which platform the agent runs and what kind of system a system is, from the system's
 * properties (system.os.arch, system.os.name, system.model, system.type, system.sp.type,
 * system.bbp). The appliance the agent is installed in (if any) is named by the system property
 * esa.appliance.type (e.g. SDMC, FSM, FRM, Purescale).
 */
public class PlatformDetectionHelper {

	public static final String DIRECTOR_BUNDLE = "com.ibm.esa.director";
	public static final String APPLIANCE_PROPERTY = "esa.appliance.type";
	public static final String CALLHOME_APP_ATTRIBUTE = "CallHomeApp";
	public static final String AGENT_PRODUCT = "ESA";
	public static final String DIRECTOR_PRODUCT = "ESA-Director";

	public static boolean isPPC(Dictionary system) {
		String arch = lower(system, "system.os.arch");
		return arch != null && (arch.startsWith("ppc") || arch.startsWith("power"));
	}

	public static boolean isI5(Dictionary system) {
		String os = lower(system, "system.os.name");
		return os != null && (os.contains("os/400") || os.startsWith("ibm i"));
	}

	public static boolean isX(Dictionary system) {
		String arch = lower(system, "system.os.arch");
		return !isPPC(system) && !isI5(system) && !isBladeChassis(system) && arch != null
				&& (arch.contains("86") || arch.contains("amd64") || arch.contains("x64"));
	}

	public static boolean isBladeChassis(Dictionary system) {
		String type = lower(system, "system.type");
		return type != null && type.contains("chassis");
	}

	public static boolean isBlade(Dictionary system) {
		String model = lower(system, "system.model");
		return !isBladeChassis(system) && model != null && model.contains("blade");
	}

	public static boolean isBBP(Dictionary system) {
		return system != null && "true".equalsIgnoreCase(String.valueOf(system.get("system.bbp")));
	}

	public static boolean isIMMv1ServiceProcessor(Dictionary system) {
		String sp = lower(system, "system.sp.type");
		return sp != null && (sp.equals("imm") || sp.equals("immv1"));
	}

	/**
	 * @return true when the plug-in of the management server (bundle com.ibm.esa.director) is
	 *         installed
	 */
	public static boolean isDirector() {
		Bundle own = FrameworkUtil.getBundle(PlatformDetectionHelper.class);
		BundleContext context = own != null ? own.getBundleContext() : null;
		if (context == null) {
			return false;
		}
		Bundle[] bundles = context.getBundles();
		for (int i = 0; i < bundles.length; i++) {
			if (DIRECTOR_BUNDLE.equals(bundles[i].getSymbolicName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean checkApplianceServicesForType(String type) {
		String appliance = System.getProperty(APPLIANCE_PROPERTY);
		return appliance != null && type != null && appliance.trim().equalsIgnoreCase(type);
	}

	public static boolean isInSDMC() {
		return checkApplianceServicesForType("SDMC");
	}

	public static boolean isInFRM() {
		return checkApplianceServicesForType("FRM");
	}

	public static boolean hasSDMCcodeStack() {
		return isInSDMC() || checkApplianceServicesForType("FSM");
	}

	public static boolean isInPurescaleSolution() {
		return checkApplianceServicesForType("Purescale");
	}

	/**
	 * @return the attribute that names the application calling home
	 */
	public static ExtendedAttribute getCallhomeAppId() {
		return new ExtendedAttribute(CALLHOME_APP_ATTRIBUTE, isDirector() ? DIRECTOR_PRODUCT : AGENT_PRODUCT);
	}

	/**
	 * Sets the product of a software identity of this agent.
	 */
	public static void setSWSubmitterProduct(Identity identity) {
		identity.setProduct(isDirector() ? DIRECTOR_PRODUCT : AGENT_PRODUCT);
	}

	private static String lower(Dictionary system, String key) {
		Object value = system != null ? system.get(key) : null;
		return value != null ? value.toString().toLowerCase() : null;
	}
}
