package com.ibm.esa.utils;

import java.io.File;

import org.osgi.framework.Bundle;

/**
 * Where a bundle keeps its state.
 */
public class LocationHelper {

	/**
	 * @return the bundle's data area (made if missing), or null when the framework has no file
	 *         system support
	 */
	public static File getStateLocation(Bundle bundle) {
		if (bundle.getBundleContext() == null) {
			return null;
		}
		File dir = bundle.getBundleContext().getDataFile("");
		if (dir != null) {
			dir.mkdirs();
		}
		return dir;
	}
}
