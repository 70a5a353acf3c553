package com.ibm.esa.director.dsa.ipc.filetransfer;

/**
 * A file or folder of a file source, named by its name within its path.
 */
public class FSTObject {

	private final String name;
	private final String path;
	private final int type;
	private final String label;
	private final int fsType;
	private FileAttrs attributes;

	public FSTObject(String name, String path, int type) {
		this(name, path, type, "", 0);
	}

	public FSTObject(String name, String path, int type, String label, int fsType) {
		this.name = name;
		this.path = path == null ? "" : path;
		this.type = type;
		this.label = label;
		this.fsType = fsType;
	}

	public FileAttrs getFileAttributes() {
		return attributes;
	}

	/**
	 * The full name: the path followed by the name (the name alone when it holds the path).
	 */
	public String toString() {
		if (path.length() == 0 || name.startsWith(path)) {
			return name;
		}
		return path + name;
	}

	/**
	 * The full name in the file system: path and name.
	 */
	public String getFileSystemPath() {
		return toString();
	}

	/**
	 * A file name in the form the file source's agent takes: every '/' or '\' becomes the
	 * source's path delimiter.
	 */
	public static String toSend(FileSource fs, String filename) {
		if (filename == null) {
			return null;
		}
		String delimiter = fs.getPathDelimiter();
		return filename.replace("/", delimiter).replace("\\", delimiter);
	}

	/**
	 * A file name in the form to compare and keep: '/' as delimiter, no trailing delimiter except
	 * for a root.
	 */
	public static String toStore(FileSource fs, String filename) {
		if (filename == null) {
			return null;
		}
		String name = filename.replace("\\", "/");
		while (name.length() > 1 && name.endsWith("/")
				&& !(name.length() == 3 && name.charAt(1) == ':')) {
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}
}
