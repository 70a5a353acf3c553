/*
 * Starts and stops the symptom listener as a bundle activator: start creates a SymptomListener,
 * which opens its own service trackers, and stop shuts that listener down and drops the reference
 * to it.
 */
package com.ibm.esa.director.internal.symptom;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class SymptomActivator implements BundleActivator {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008."
			+ "  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private SymptomListener provider;

	public void start(BundleContext context) throws Exception {
		provider = new SymptomListener();
	}

	public void stop(BundleContext context) throws Exception {
		if (provider != null) {
			provider.stop();
			provider = null;
		}
	}
}
