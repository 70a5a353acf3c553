/*
 * Reads and writes serviceable-condition configuration files and a symptom-threshold state file.
 * loadConfig turns each section of a sectioned control file into a ServiceableCondition through
 * toServiceableCondition, and saveConfig goes the other way through toSection. toSection leaves
 * out any numeric field still at the default that the loader fills back in, so those defaults
 * survive a save and reload. Interval fields are stored as text such as "2h30m" and converted to
 * and from milliseconds by interpretTimeIntervalString and interpretTimeInterval. updateConfig
 * takes new conditions from a configuration dictionary, either as a file to reparse or as a list,
 * and rewrites the target file; threshold history is written as "key = value" lines and read back
 * as properties.
 */
package com.ibm.esa.director.symptom.config;

import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.esa.director.internal.utils.Section;
import com.ibm.esa.director.internal.utils.SectionedControlFile;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.utils.PropertyHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.osgi.service.cm.ConfigurationException;

public class ConfigDataParser {

	public static final String copyright =
		"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008."
			+ "  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	/**
	 * A line containing this text anywhere makes isOverwritable report false for the file.
	 */
	private static final String DO_NOT_OVERWRITE_TAG = "#DO NOT OVERWRITE#";

	private static final String DESCRIPTION = "Description";

	private static final String SEVERITY = "Severity";

	private static final String EVENT_TYPE = "EventType";

	private static final String COMPONENT_CATEGORY = "ComponentCategory";

	private static final String COMPONENT_TYPE = "ComponentType";

	private static final String COMPONENT_INSTANCE = "ComponentInstance";

	private static final String CONDITION_VALUE = "ConditionValue";

	private static final String CONDITION_TYPE = "ConditionType";

	private static final String REPEAT_COUNT = "RepeatCount";

	private static final String FREQUENCY = "Frequency";

	private static final String INTERVAL = "Interval";

	private static final String EVENT_DETAIL_PREFIX = "Detail.";

	private static final String SORT_RANK = "SortRank";

	/**
	 * Millisecond units; ONE_DAY works out to 86,400,000.
	 */
	public static final long ONE_SECOND = 1000;

	public static final long ONE_MINUTE = 60 * ONE_SECOND;

	public static final long ONE_HOUR = 60 * ONE_MINUTE;

	public static final long ONE_DAY = 24 * ONE_HOUR;

	/**
	 * First line written by saveSymptomThresholds; because it starts with "#", the properties
	 * loader reads it as a comment.
	 */
	private static final String THRESHOLD_HEADER = "#IBM ESA Symptom Threshold Store - Please don't modify";

	public static final int KB = 1024;

	private static final int BUF_SIZE = 8 * KB;

	/**
	 * Dictionary key under which updateConfig expects the new conditions, and the property name
	 * carried by its ConfigurationExceptions.
	 */
	public static final String SERVICEABLE_CONDITIONS = "SERVICEABLE_CONDITIONS";

	/**
	 * Loads with sorting on, so the list comes back in the natural order of ServiceableCondition.
	 */
	public static final ArrayList<ServiceableCondition> loadConfig(File file) throws IOException {
		return loadConfig(file, true);
	}

	/**
	 * Scans line by line and stops at the first line holding the tag. A null or missing file, a
	 * file without the tag and a read error all yield true; only a file read up to a tagged line
	 * yields false.
	 */
	public static final boolean isOverwritable(File configFile) {
		BufferedReader input = null;
		if ((configFile != null) && configFile.exists()) {
			try {
				input = new BufferedReader(new FileReader(configFile));
				String line = null;
				while ((line = input.readLine()) != null) {
					if (line.indexOf(DO_NOT_OVERWRITE_TAG) != -1) {
						return false;
					}
				}
				return true;
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (input != null) {
						input.close();
					}
				} catch (Exception ignoreEx) {
					// ignore
				}
			}
		}
		return true;

	}

	/**
	 * Writes each comment prefixed with "#", then one blank line, then every condition as a
	 * section followed by an empty line. The file is replaced, not appended to, and a null
	 * comments list writes only the blank line.
	 */
	public static void saveConfig(File file, ArrayList<ServiceableCondition> data, ArrayList<String> comments)
		throws IOException {

		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new BufferedWriter(new FileWriter(file), BUF_SIZE));

			if (comments != null) {
				for (int i = 0; i < comments.size(); i++) {
					pw.println("#" + comments.get(i));
				}
			}
			pw.println();

			for (int i = 0; i < data.size(); i++) {
				Section section = toSection(data.get(i));
				if (section != null) {
					pw.write(section.toString());
					pw.println();
				} else {
					logger.error("Can't write section for " + data.get(i).getId());
				}
			}
			pw.flush();
		} finally {
			if (file != null) {
				try {
					pw.close();
				} catch (Exception ignoreEx) {
					// ignore
				}
			}
		}
	}

	/**
	 * Each section name becomes the condition's event id. A section that fails to convert is
	 * logged and skipped, so one bad entry does not stop the rest from loading; with sort false
	 * the file's section order is kept.
	 */
	public static ArrayList<ServiceableCondition> loadConfig(File file, boolean sort) throws IOException {
		SectionedControlFile scf = new SectionedControlFile(file.getAbsolutePath());
		ArrayList<String> sectionNames = scf.getSectionNames();
		ArrayList<ServiceableCondition> conditions = new ArrayList<ServiceableCondition>();
		for (int i = 0; i < sectionNames.size(); i++) {
			String eventId = sectionNames.get(i);
			try {
				ServiceableCondition servCond = toServiceableCondition(scf.getSection(eventId), eventId);
				if (servCond != null) {
					conditions.add(servCond);
				}
			} catch (Exception ex) {
				logger.error("Error parsing section " + eventId + " in " + file.getAbsolutePath(), ex);
			}
		}
		if (sort) {
			// Relies on ServiceableCondition being Comparable; the order is defined there.
			Collections.sort(conditions);
		}
		return conditions;
	}

	/**
	 * Only non-null fields are written, through add2section. Each event detail becomes a
	 * "Detail.<id>" keyword, which getEventDetails strips again on load.
	 */
	private static Section toSection(ServiceableCondition sc) {
		Section section = new Section(sc.getId());

		add2section(section, SEVERITY, sc.getSeverity());
		add2section(section, DESCRIPTION, sc.getDescription());
		add2section(section, EVENT_TYPE, sc.getEventType());
		add2section(section, COMPONENT_CATEGORY, sc.getComponentCategory());
		add2section(section, COMPONENT_TYPE, sc.getComponentType());
		add2section(section, COMPONENT_INSTANCE, sc.getComponentInstance());
		add2section(section, CONDITION_VALUE, sc.getConditionValue());
		add2section(section, CONDITION_TYPE, sc.getConditionType());
		add2section(section, REPEAT_COUNT, sc.getRepeatCount());

		Map<String, String> details = sc.getEventDetails();
		if ((details != null) && !details.isEmpty()) {
			Iterator<Map.Entry<String, String>> iterator = details.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String id = entry.getKey();
				String regexPattern = entry.getValue();
				add2section(section, EVENT_DETAIL_PREFIX + id, regexPattern);
			}
		}

		// Frequency of 1 or less, interval of 0 or less and sort rank Integer.MAX_VALUE are left
		// out, because toServiceableCondition supplies 1, 0 and Integer.MAX_VALUE when the keyword
		// is absent.
		int frequency = sc.getFrequency();
		if (frequency > 1) {
			add2section(section, FREQUENCY, "" + frequency);
		}

		long interval = sc.getInterval();
		if (interval > 0) {
			// For example, an interval of 5400000 ms is written as "1h30m"; anything under one
			// second becomes an empty string.
			add2section(section, INTERVAL, interpretTimeInterval(interval));
		}

		int sortRank = sc.getSortRank();
		if (sortRank != Integer.MAX_VALUE) {
			add2section(section, SORT_RANK, "" + sortRank);
		}
		return section;
	}

	private static void add2section(Section section, String key, String value) {
		if ((key != null) && (value != null)) {
			section.addValue(key, value);
		}
	}

	/**
	 * Only the first value of each keyword is used. Any exception thrown here, including one from
	 * checkValidity, reaches loadConfig, which logs it and drops the section.
	 */
	private static ServiceableCondition toServiceableCondition(Section section, String eventId) throws Exception {
		ServiceableCondition sc = new ServiceableCondition(eventId);

		sc.setSeverity(section.firstValue(SEVERITY));
		sc.setDescription(section.firstValue(DESCRIPTION));
		sc.setEventType(section.firstValue(EVENT_TYPE));
		sc.setComponentCategory(section.firstValue(COMPONENT_CATEGORY));
		sc.setComponentType(section.firstValue(COMPONENT_TYPE));
		sc.setComponentInstance(section.firstValue(COMPONENT_INSTANCE));
		sc.setConditionValue(section.firstValue(CONDITION_VALUE));
		sc.setConditionType(section.firstValue(CONDITION_TYPE));

		// A missing or non-numeric value falls back to the given default instead of failing the
		// section.
		sc.setFrequency(parseInteger(section.firstValue(FREQUENCY), 1));
		sc.setInterval(parseLong(section.firstValue(INTERVAL), 0));
		sc.setSortRank(parseInteger(section.firstValue(SORT_RANK), Integer.MAX_VALUE));
		sc.setRepeatCount(section.firstValue(REPEAT_COUNT));

		sc.setEventDetails(getEventDetails(section));

		sc.checkValidity();

		return sc;
	}

	/**
	 * Collects every keyword carrying the detail prefix into a map from detail id to its first
	 * value. A bad keyword is logged and skipped without losing the others, and two keywords that
	 * map to the same id keep the later one.
	 */
	private static Map<String, String> getEventDetails(Section section) {
		ArrayList<String> keywords = section.getKeywords();
		Map<String, String> details = new HashMap<String, String>();
		for (int i = 0; i < keywords.size(); i++) {
			String keyword = keywords.get(i);
			String detailID = getEventDetailID(keyword);
			if (detailID != null) {
				try {
					ArrayList<String> values = section.getValues(keyword);
					if (values.size() > 1) {
						logger.warn("Multiple values specified for " + keyword + "! Only the first one will be used.");
					}
					String value = values.get(0);
					details.put(detailID, value);
				} catch (Exception ex) {
					logger.error("Error parsing event details", ex);
				}
			}
		}
		return details;
	}

	/**
	 * For example, " Detail.Foo " is trimmed and yields "Foo"; a keyword without the prefix yields
	 * null, so the caller ignores it.
	 */
	private static final String getEventDetailID(String property) {
		try {
			String keyword = property.trim();
			int i = keyword.indexOf(EVENT_DETAIL_PREFIX);
			return i == -1 ? null : keyword.substring(EVENT_DETAIL_PREFIX.length());
		} catch (Exception ex) {
			logger.error("Error parsing " + property, ex);
			return null;
		}
	}

	/**
	 * Covers null as well as malformed text, since Integer.parseInt throws for both.
	 */
	private static final int parseInteger(String value, int defValue) {
		try {
			return Integer.parseInt(value);
		} catch (Exception ex) {
			return defValue;
		}
	}

	/**
	 * Parses the value as a time-interval string, not a plain number, so "2h" gives 7200000; null,
	 * empty or malformed text returns defValue.
	 */
	private static final long parseLong(String value, long defValue) {
		try {
			return interpretTimeIntervalString(value);
		} catch (Exception ex) {
			return defValue;
		}
	}

	/**
	 * <p>
	 * Interprets a time interval and returns the time in milliseconds.
	 * </p>
	 * @param intervalString the time interval string. Format 1d 2h 3m 4s, for
	 *            example 6d 2m means 6 days and 2 minutes
	 * @return the interval of time in milliseconds
	 * @throws IllegalArgumentException
	 */
	public static long interpretTimeIntervalString(String intervalString) throws IllegalArgumentException {
		String delimiters = " \tDdHhMmSs";
		long lValue = 0;
		long lUnit = 0;
		long totalTime = 0;
		String token = null, numStr = null, unitStr = null;
		// Delimiters are returned as tokens, so "6d 2m" splits into "6", "d", " ", "2", "m", and
		// each loop pass uses up one number and one unit.
		StringTokenizer st = new StringTokenizer(intervalString.trim(), delimiters, true);
		do {
			// An empty or all-blank string makes this first nextToken call throw
			// NoSuchElementException.
			numStr = token = st.nextToken();
			// Skips whitespace tokens before the number; in "6d 2m" the second pass reads " " and
			// moves on to "2".
			if (token.endsWith(" ") || token.endsWith("\t")) {
				while (st.hasMoreTokens()) {
					numStr = st.nextToken();
					if (!(numStr.endsWith(" ") || numStr.endsWith("\t"))) {
						break;
					}
				}
			}
			// A number with no unit after it, such as "15", is rejected.
			if (!st.hasMoreTokens()) {
				throw new IllegalArgumentException("Invalid time interval string: " + intervalString);
			}
			unitStr = token = st.nextToken();
			if (token.endsWith(" ") || token.endsWith("\t")) {
				while (st.hasMoreTokens()) {
					unitStr = st.nextToken();
					if (!(unitStr.endsWith(" ") || unitStr.endsWith("\t"))) {
						break;
					}
				}
			}
			lValue = Long.parseLong(numStr);
			lUnit = translateUnit(unitStr);
			// For "6d 2m": 6 × 86400000 + 2 × 60000 = 518520000 ms. A non-numeric number token
			// makes Long.parseLong throw NumberFormatException.
			totalTime += lValue * lUnit;
		} while (st.hasMoreTokens());
		return totalTime;
	}

	/**
	 * interprets a time interval and return a string value. For example:
	 * 90061000 returns 1d1h1m1s; milliseconds below one second are dropped
	 * @param interval
	 * @return time interval string
	 */
	public static String interpretTimeInterval(long interval) {
		long days = 0, hours = 0, minutes = 0, seconds = 0;
		// Takes off whole days, hours, minutes and seconds from largest to smallest, each step
		// keeping only the remainder; 3723000 ms becomes 1h2m3s.
		if (interval >= ONE_DAY) {
			days = interval / ONE_DAY;
			interval -= days * ONE_DAY;
		}
		if (interval >= ONE_HOUR) {
			hours = interval / ONE_HOUR;
			interval -= hours * ONE_HOUR;
		}
		if (interval >= ONE_MINUTE) {
			minutes = interval / ONE_MINUTE;
			interval -= minutes * ONE_MINUTE;
		}
		if (interval >= ONE_SECOND) {
			seconds = interval / ONE_SECOND;
			interval -= seconds * ONE_SECOND;
		}
		StringBuffer sb = new StringBuffer();
		// Zero units are left out, so an interval that is zero, negative or below one second gives
		// an empty string.
		if (days > 0) {
			sb.append(days + "d");
		}
		if (hours > 0) {
			sb.append(hours + "h");
		}
		if (minutes > 0) {
			sb.append(minutes + "m");
		}
		if (seconds > 0) {
			sb.append(seconds + "s");
		}
		return sb.toString();
	}

	/**
	 * Case is ignored, and only the last character of the token decides the unit.
	 */
	private static long translateUnit(String unit) throws IllegalArgumentException {
		if (unit.toLowerCase().endsWith("d")) {
			return ONE_DAY;
		} else if (unit.toLowerCase().endsWith("h")) {
			return ONE_HOUR;
		} else if (unit.toLowerCase().endsWith("m")) {
			return ONE_MINUTE;
		} else if (unit.toLowerCase().endsWith("s")) {
			return ONE_SECOND;
		} else {
			throw new IllegalArgumentException("Invalid time unit string: " + unit);
		}
	}

	/**
	 * Compares ids without regard to case by default.
	 */
	public static ArrayList<String> duplicates(ArrayList<ServiceableCondition> data) {
		return duplicates(data, true);
	}

	/**
	 * Returns each id already seen earlier, in order, or null when there are none; an id present
	 * three times is listed twice. With ignoreCase the returned ids are in upper case.
	 */
	public static ArrayList<String> duplicates(ArrayList<ServiceableCondition> data, boolean ignoreCase) {
		ArrayList<String> duplicateIDs = new ArrayList<String>();
		ArrayList<String> eventIDs = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			String id = ignoreCase ? data.get(i).getId().toUpperCase() : data.get(i).getId();
			if (!eventIDs.contains(id)) {
				eventIDs.add(id);
			} else {
				duplicateIDs.add(id);
			}
		}

		return duplicateIDs.size() == 0 ? null : duplicateIDs;
	}

	/**
	 * Writes the header, a "#" line with the current time, then one "key = value" line per entry
	 * using the entry's toString, replacing the file; retreiveSymptomThresholds reads this format
	 * back.
	 */
	public static final void saveSymptomThresholds(Map<String, SymptomOccurranceInfo> symptomHistory, File stateFile)
		throws IOException {
		PrintWriter out = null;
		try {
			out = new PrintWriter(new BufferedWriter(new FileWriter(stateFile), BUF_SIZE));
			out.println(THRESHOLD_HEADER);
			out.println("#" + new Date());

			Iterator<Map.Entry<String, SymptomOccurranceInfo>> iterator = symptomHistory.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, SymptomOccurranceInfo> entry = iterator.next();
				String key = entry.getKey();
				SymptomOccurranceInfo info = entry.getValue();
				out.println(key + " = " + info.toString());
			}

			out.flush();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ignoreEx) {
				// ignore
			}
		}
	}

	/**
	 * Each key must contain "@", and the event id is the text before it. An entry whose value
	 * fails to parse is logged and skipped. A missing file gives an empty map, while any other
	 * failure, including a key without "@", ends the loop and returns the entries read so far.
	 */
	public static final Map<String, SymptomOccurranceInfo> retreiveSymptomThresholds(File stateFile) {
		HashMap<String, SymptomOccurranceInfo> symptomHistory = new HashMap<String, SymptomOccurranceInfo>();

		if (logger.isDebugEnabled()) {
			logger.debug("retreiving SymptomThresholds from " + stateFile);
		}

		if (stateFile.exists()) {
			Properties p = new Properties();
			try {
				PropertyHelper.load(p, stateFile);
				Enumeration e = p.propertyNames();
				while (e.hasMoreElements()) {
					String key = (String) e.nextElement();
					String eventID = key.substring(0, key.indexOf("@"));
					String occurancies = p.getProperty(key);
					try {
						SymptomOccurranceInfo si = new SymptomOccurranceInfo(eventID);
						si.setSymptomOccurrancies(occurancies);
						symptomHistory.put(key, si);
					} catch (Exception ex) {
						logger.error("Error parsing " + key, ex);
					}
				}
			} catch (Exception e) {
				logger.error("Can't load threshold file: ", e);
			}
		}
		return symptomHistory;
	}

	/**
	 * The type of the dictionary value decides the path. A File is parsed unsorted and rewritten
	 * into configFile; a list has its ServiceableCondition elements saved and the rest dropped;
	 * any other type leaves the file untouched. I/O errors come back as ConfigurationException
	 * carrying the stack trace text.
	 */
	public static final void updateConfig(Dictionary dictionary, File configFile) throws ConfigurationException {
		Object newData = dictionary.get(SERVICEABLE_CONDITIONS);
		if (newData == null) {
			throw new ConfigurationException(SERVICEABLE_CONDITIONS, "Value is null");
		}

		if (newData instanceof File) {
			File tmpConfigFile = (File) newData;
			if (!tmpConfigFile.exists()) {
				throw new ConfigurationException(SERVICEABLE_CONDITIONS, "Invalid file " + tmpConfigFile);
			}
			try {
				ArrayList<ServiceableCondition> newServiceableConditions = loadConfig(tmpConfigFile, false);
				saveConfig(configFile, newServiceableConditions, null);
			} catch (IOException ioe) {
				throw new ConfigurationException(SERVICEABLE_CONDITIONS, "Cannot update configuration: "
					+ LogService.getStackTrace(ioe));
			}
		} else if (newData instanceof ArrayList) {
			ArrayList sc = (ArrayList) newData;
			ArrayList<ServiceableCondition> newServiceableConditions = new ArrayList<ServiceableCondition>();
			for (int i = 0; i < sc.size(); i++) {
				Object obj = sc.get(i);
				if (obj != null && (obj instanceof ServiceableCondition)) {
					newServiceableConditions.add((ServiceableCondition) obj);
				}
			}

			try {
				// An empty filtered list does not overwrite the existing file.
				if (!newServiceableConditions.isEmpty()) {
					saveConfig(configFile, newServiceableConditions, null);
				}
			} catch (IOException ex) {
				throw new ConfigurationException(SERVICEABLE_CONDITIONS, "Cannot save config data: "
					+ LogService.getStackTrace(ex));
			}
		}
	}

	/**
	 * Static fields initialise in declaration order, but the logger is read only inside methods,
	 * which run after class initialisation, so declaring it last does not leave it null when they
	 * use it.
	 */
	private static Log logger = LogFactory.getLog(ConfigDataParser.class.getName());
}
