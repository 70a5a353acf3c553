package com.ibm.esa.utils;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The product's version: major.release.modification, with the build's driver id as qualifier.
 * The product version is the version of the core bundle.
 */
public class Version {

	private final int major;
	private final int release;
	private final int modification;
	private final String driverId;

	public Version(int major, int release, int modification, String driverId) {
		this.major = major;
		this.release = release;
		this.modification = modification;
		this.driverId = driverId == null ? "" : driverId;
	}

	/**
	 * Reads the version of the core bundle; outside a framework it is that of the build, 1.0.0.
	 */
	public static Version productVersion() {
		org.osgi.framework.Version v = null;
		Bundle bundle = FrameworkUtil.getBundle(Version.class);
		if (bundle != null) {
			v = bundle.getVersion();
		}
		if (v == null) {
			v = new org.osgi.framework.Version(1, 0, 0);
		}
		return new Version(v.getMajor(), v.getMinor(), v.getMicro(), v.getQualifier());
	}

	/**
	 * @return the version of the product's base: major.release.modification without qualifier
	 */
	public static Version baseVersion() {
		Version v = productVersion();
		return new Version(v.major, v.release, v.modification, null);
	}

	public int getMajor() {
		return major;
	}

	public int getRelease() {
		return release;
	}

	public int getMaintenance() {
		return modification;
	}

	public String getDriverId() {
		return driverId;
	}

	public String toString() {
		return major + "." + release + "." + modification;
	}
}
