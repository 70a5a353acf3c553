package com.ibm.esa.transmit.ecc.internal;

import com.ibm.esa.config.IManagedService;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.problems.IProblemRetry;

import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * Starts the transmission bundle of the support-service workflows (problems, extended error data,
 * ACL updates and, with its fragment bundle, inventory). The workflows themselves are data
 * (META-INF/workflows/*.properties, named in the manifest header ESA-Workflows) that the core's
 * workflow engine reads once this bundle is active. It also registers the problem retry settings
 * (IProblemRetry, managed service com.ibm.esa.Retry).
 */
public class Activator implements BundleActivator {

	public static final String RETRY_PID = "com.ibm.esa.Retry";

	public static BundleContext context;

	public static Log logger = LogFactory.getLog("com.ibm.esa.transmit.ecc");

	private static TransmitRecordingService recordingService;

	private ProblemRetryService retryService;

	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		recordingService = new TransmitRecordingService(bundleContext.getDataFile("transactions"));
		retryService = new ProblemRetryService();
		Hashtable props = new Hashtable();
		props.put(Constants.SERVICE_PID, RETRY_PID);
		retryService.setRegistration(bundleContext.registerService(
				new String[] { IProblemRetry.class.getName(), IManagedService.class.getName() }, retryService, props));
	}

	public void stop(BundleContext bundleContext) throws Exception {
		retryService.unregister();
		retryService = null;
	}

	public static BundleContext getBundleContext() {
		return context;
	}

	public static TransmitRecordingService getTransmitRecordingService() {
		return recordingService;
	}
}
