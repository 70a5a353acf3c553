package com.ibm.esa.utils;

import com.ibm.esa.logging.LogFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies a default file (for instance a bundle entry) to a working file.
 */
public final class FileCopyHelper {

	private FileCopyHelper() {
	}

	/**
	 * Copies the content at src over dest, creating the parent folder when needed.
	 */
	public static void copy(File dest, URL src) throws IOException {
		if (src == null) {
			throw new IOException("no source to copy to " + dest);
		}
		File parent = dest.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = src.openStream();
		try {
			File tmp = File.createTempFile("copy", ".tmp", parent);
			try {
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
				Files.move(tmp.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				tmp.delete();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Copies src over dest only when dest is missing or older than src. A failure is logged and
	 * leaves dest as it was.
	 */
	public static void sync(File dest, URL src) {
		try {
			if (src == null) {
				throw new IOException("no source to copy to " + dest);
			}
			URLConnection conn = src.openConnection();
			long srcTime;
			try {
				srcTime = conn.getLastModified();
			} finally {
				conn.getInputStream().close();
			}
			if (!dest.exists() || srcTime == 0 || dest.lastModified() < srcTime) {
				copy(dest, src);
			}
		} catch (IOException e) {
			LogFactory.getLog(FileCopyHelper.class).error("Cannot copy " + src + " to " + dest, e);
		}
	}
}
