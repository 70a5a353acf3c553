package com.ibm.esa.director.internal.utils;

import com.ibm.esa.director.Activator;

import java.io.File;
import java.io.FileFilter;

import org.eclipse.core.runtime.Platform;

/**
 * Deletes old data files (those a filter accepts) from a plug-in's state location.
 */
public class FileCleanupHelper {

	/**
	 * @return this plug-in's state location
	 */
	public static File getStateLocationPath() {
		return Platform.getStateLocation(Activator.getContext().getBundle()).toFile();
	}

	/**
	 * Deletes the files of this plug-in's state location that the filter accepts.
	 */
	public static int cleanUpOldData(FileFilter filter) {
		return cleanUpOldData(getStateLocationPath(), filter);
	}

	/**
	 * Deletes the files of the folder that the filter accepts.
	 * 
	 * @return the number of files deleted
	 */
	public static int cleanUpOldData(File dir, FileFilter filter) {
		int deleted = 0;
		File[] files = dir == null ? null : dir.listFiles(filter);
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile() && files[i].delete()) {
				deleted++;
			}
		}
		return deleted;
	}
}
