package com.ibm.esa.director.ammdup;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The AMMDuplicateSuppressor activator class controls the plug-in life cycle.
 */
public class Activator extends Plugin {

	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.ibm.esa.director.ammdup";

    /** The shared instance */
	private static Activator plugin;

	/** The shared bundle context */
	private static BundleContext context;

	/** The instance of AMMDuplicateSuppressor*/
	private AMMDuplicateSuppressor ammDupSuppressor;

	/**
	 * The constructor
	 */
	public Activator() {
        System.out.println("com.ibm.esa.director.ammdup.Activator()");
		// From construction until stop(), getDefault() returns this instance.
		plugin = this;
	}

	/**
     * Returns the bundle context for this plug-in instance. The system
     * automatically sets the bundle context during start up.
     *
     * @return the bundle context or <code>null</code> if the bundle is stopped
     */
    public static BundleContext getContext() {
		// Null before start() and after stop(). AMMDuplicateSuppressor and its settings call this
		// while constructing, so it must be set by then.
		return context;
	}

	/*
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);

		// Must be set before the suppressor is created, because its constructor registers services
		// through getContext().
		Activator.context = context;

		// Create the AMMDuplicateSuppressor instance
		ammDupSuppressor = new AMMDuplicateSuppressor();
	}

	/*
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;

		// Close the AMMDuplicateSuppressor instance
		ammDupSuppressor.close();
		ammDupSuppressor = null;

		Activator.context = null;
	}

	/*
	 * Returns the shared instance.
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

}
