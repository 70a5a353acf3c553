package com.ibm.esa.transmit.descriptor;

/**
 * Says what a file sent to the support service holds: a name, the descriptor value the service
 * files it under, and how the file is to be named.
 */
public class Descriptor {

	private final String name;
	private final String value;
	private final FileNameFormatter fileNameFormatter;

	public Descriptor(String name, String value) {
		this(name, value, new FileNameFormatter(null));
	}

	public Descriptor(String name, String value, FileNameFormatter fileNameFormatter) {
		this.name = name;
		this.value = value;
		this.fileNameFormatter = fileNameFormatter;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public FileNameFormatter getFileNameFormatter() {
		return fileNameFormatter;
	}

	public String toString() {
		return "Descriptor[" + name + "=" + value + "]";
	}
}
