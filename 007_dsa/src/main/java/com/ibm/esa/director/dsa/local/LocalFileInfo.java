package com.ibm.esa.director.dsa.local;

import com.ibm.tivoli.remoteaccess.FileInfo;

import java.io.File;

public class LocalFileInfo extends FileInfo {
	protected File file;

	public LocalFileInfo(File file) {
		// No null check is made here, so a null file makes every getter throw.
		this.file = file;
	}

	@Override
	public String getFilename() {
		return file.getName();
	}

	public long getFileSize() {
		return file.length();
	}

	// 1 = file, 2 = directory, 4 = other
	public int getFileType() {
		// A path that is neither file nor directory gives 4, and so does a path that does not
		// exist.
		if (file.isFile()) {
			return 1;
		} else if (file.isDirectory()) {
			return 2;
		} else {
			return 4;
		}
	}

	/**
	 * Not supported
	 */
	public String getGroup() {
		return null;
	}

	/**
	 * Not supported
	 */
	public String getPermissions() {
		return null;
	}

	public String getUser() {
		// Not Supported
		return null;
	}

	@Override
	public String toString() {
		// simply return the filename. This makes it easy to get a list of filenames as strings.
		return file.getName();
	}
}
