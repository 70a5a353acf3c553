package com.ibm.esa.transmit.descriptor;

import java.io.File;

/**
 * Names a file to send after a pattern with the fields ${name} (the file's own name), ${pmr},
 * ${symptom}, ${type}, ${model}, ${serial} and ${host}; a field without a value is left out with
 * the separator that follows it. Without a pattern the name stays as it is.
 */
public class FileNameFormatter {

	private static final String[] FIELDS = { "pmr", "symptom", "type", "model", "serial", "host" };

	private final String pattern;

	public FileNameFormatter(String pattern) {
		this.pattern = pattern;
	}

	public File format(File file, String pmr, String symptomId, String type, String model, String serial, String host) {
		if (pattern == null || pattern.length() == 0) {
			return file;
		}
		String[] values = { pmr, symptomId, type, model, serial, host };
		String name = pattern.replace("${name}", file.getName());
		for (int i = 0; i < FIELDS.length; i++) {
			String field = "${" + FIELDS[i] + "}";
			String value = values[i] != null && values[i].length() > 0 ? values[i].replaceAll("[^A-Za-z0-9_-]", "_") : null;
			int at = name.indexOf(field);
			while (at >= 0) {
				if (value != null) {
					name = name.substring(0, at) + value + name.substring(at + field.length());
				} else {
					int end = at + field.length();
					// drop the separator that follows the empty field
					if (end < name.length() && !Character.isLetterOrDigit(name.charAt(end)) && name.charAt(end) != '$') {
						end++;
					}
					name = name.substring(0, at) + name.substring(end);
				}
				at = name.indexOf(field);
			}
		}
		return new File(file.getParentFile(), name);
	}
}
