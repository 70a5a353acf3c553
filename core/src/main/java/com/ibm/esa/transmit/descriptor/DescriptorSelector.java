package com.ibm.esa.transmit.descriptor;

import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Chooses descriptors after the rules of descriptors.properties (shipped beside this class):
 * rules are numbered per kind, <kind>.<n>.file (a regular expression on the file name),
 * <kind>.<n>.system (optional: property=regex on the system's properties), <kind>.<n>.name,
 * <kind>.<n>.value and <kind>.<n>.format (optional file name pattern); the first rule that fits
 * wins.
 */
public class DescriptorSelector implements IDescriptorSelector {

	private static final Log logger = LogFactory.getLog(DescriptorSelector.class);

	private static Properties rules;

	public Descriptor getDescriptor(String kind, Dictionary system, String fileName) {
		Properties p = getRules();
		for (int n = 1; p.getProperty(kind + "." + n + ".value") != null; n++) {
			String prefix = kind + "." + n + ".";
			String file = p.getProperty(prefix + "file", ".*");
			if (fileName != null && !Pattern.matches(file, fileName)) {
				continue;
			}
			String sys = p.getProperty(prefix + "system");
			if (sys != null) {
				int eq = sys.indexOf('=');
				Object v = system != null ? system.get(sys.substring(0, eq)) : null;
				if (v == null || !Pattern.matches(sys.substring(eq + 1), v.toString())) {
					continue;
				}
			}
			return new Descriptor(p.getProperty(prefix + "name", kind), p.getProperty(prefix + "value"),
					new FileNameFormatter(p.getProperty(prefix + "format")));
		}
		return null;
	}

	private static synchronized Properties getRules() {
		if (rules == null) {
			Properties p = new Properties();
			try {
				InputStream in = DescriptorSelector.class.getResourceAsStream("descriptors.properties");
				if (in != null) {
					try {
						p.load(in);
					} finally {
						in.close();
					}
				}
			} catch (IOException e) {
				logger.error("Cannot read the descriptor rules", e);
			}
			rules = p;
		}
		return rules;
	}
}
