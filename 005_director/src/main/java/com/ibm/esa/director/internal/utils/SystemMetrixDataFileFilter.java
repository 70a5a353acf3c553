package com.ibm.esa.director.internal.utils;

import java.io.File;
import java.io.FileFilter;
import java.rmi.server.UID;

public class SystemMetrixDataFileFilter implements FileFilter {

	private long lastModified;
    private static final String SYSINFO_PREFIX = "SysInfo-";
    
	public SystemMetrixDataFileFilter() {
		this(Long.MAX_VALUE);
	}

	public SystemMetrixDataFileFilter(long lastModified) {
		this.lastModified = lastModified;
	}

	/** 
	 * Return true if the file is an acceptable System Metrix data file -- its file name 
	 * is of the form <SysInfo-UID>
	 * 
	 */
	public boolean accept(File file) {
		String name = file.getName();
		// Only the prefix is checked. The no-argument form accepts every SysInfo- file, since any
		// timestamp is below Long.MAX_VALUE.
		if (name.startsWith(SYSINFO_PREFIX) &&
				file.lastModified() < lastModified ) {
			return true;
		}

		return false;
	}

	public static final String getUniqueFileName() {
		// A negative hash gives names such as SysInfo--42, which still match the prefix.
		return SYSINFO_PREFIX + (new UID()).hashCode();
	}


}
