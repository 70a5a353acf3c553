package com.ibm.esa.director.dsa;

import com.ibm.esa.director.dsa.test.DsaCommandProvider;
import com.ibm.esa.director.dsa.util.DsaExecutableFinder;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.esa.director.dsa"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	private File dsaDir;

	private static final String INSTALL_DIRECORY = "InstallDirectory";

	private static final String DSA_EXEC_DIR = "proddata/dsa";	

	private static BundleContext context;

	private DsaCommandProvider dsaCommands;


	/**
	 * The constructor
	 */
	public Activator() {
		// The shared instance is set on construction rather than in start, so getDefault works
		// before start runs; stop clears it again.
		plugin = this;
	}

	/*
	 * Creates the DsaCommandProvider and resolves the DSA directory.
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds. getContext returns null before start and after
		// stop, and both getOutputDirectory and CredentialMiner call through it.
		Activator.context = context;
		dsaCommands = new DsaCommandProvider();
		// Resolves the directory once here; getDsaDir caches the result, so later calls reuse it.
		dsaDir = getDsaDir();
	}

	public File getLatestWindowsExecutable(){
		return DsaExecutableFinder.findLatestWindows(getDsaDir());
	}
	
	public File getLatestLinuxExecutable(String linuxName, boolean is64bit){
		return DsaExecutableFinder.findLatestLinux(getDsaDir(), linuxName, is64bit);
	}
	
	public File getExecutable(String exeName) {
		try {
			// Returns null when the name is missing or names a directory. Exceptions, such as a
			// null exeName, also become null.
			File dsaExe = new File(getDsaDir(), exeName);
			return dsaExe.exists() && dsaExe.isFile() ? dsaExe : null;
		} catch (Exception ex) {
			return null;
		}
	}


	/**
	 * Determine the absolute path of DSA's executable directory.
	 * 
	 * @return The absolute path of DSA's directory.
	 */
	private File getDsaDir() {
		// If the InstallDirectory property is unset, new File(null) throws, and the exception is
		// printed. dsaDir then stays null and the lookup is retried on the next call.
		if (dsaDir == null) {
			try {
				File lwiDir = new File(System.getProperty(INSTALL_DIRECORY));
				File productDir = lwiDir.getParentFile();
				// The directory is a sibling of the install directory's parent. For example,
				// /opt/app/lwi gives /opt/app/proddata/dsa.
				dsaDir = new File(productDir, DSA_EXEC_DIR);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dsaDir;
	}

	/**
	 * Returns the plug-in's state location, a place for storing data.
	 *
	 * @return File
	 */
	public File getOutputDirectory() {
		Bundle bundle = getContext().getBundle();
		IPath path = Platform.getStateLocation(bundle);
		return path.toFile();
	}

	/**
	 * Returns the context for this object plugin
	 */
	public static BundleContext getContext() {
		return context;
	}

	/* 
	 * This method is called when the plugin is stopped, it clears the shared
	 * instance and context and closes the DsaCommandProvider.
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// The provider is closed last and then nulled, so a second stop does not close it twice.
		plugin = null;
		super.stop(context);
		Activator.context = null;
		if (dsaCommands != null) {
			dsaCommands.close();
			dsaCommands = null;
		}
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

}
