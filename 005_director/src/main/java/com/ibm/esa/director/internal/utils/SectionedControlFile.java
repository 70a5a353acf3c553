/*
 * Reads and writes a control file of [ name ] headers followed by keyword = value lines, keeping
 * sections in a LinkedHashMap keyed by name. The constructor parses the file if it exists;
 * sections can then be added, replaced or removed in memory, and nothing reaches disk until
 * writeFile is called. writeFile() writes the held sections in insertion order, while
 * writeFile(Map) ignores them and writes the given SectionWriters sorted by key.
 */
package com.ibm.esa.director.internal.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SectionedControlFile {

	public static final String copyright = "Licensed Materials - Property of Example Corp. (C) COPYRIGHT 2008.  All Rights Reserved.";

	private Map<String,Section> sectionList;
	private String fileName;

	public SectionedControlFile(String fileName) throws IOException {
		sectionList = new LinkedHashMap<String,Section>();
		if (fileName.equals("")) {
			throw new IOException("File name parameter is an empty string.");
		}
		this.fileName = fileName;
		File checkFile = new File(fileName);
		// A missing file is not an error: the object starts empty and the first writeFile creates
		// it.
		if (checkFile.exists()) {
			readSectionFile();
		}
	}

	public ArrayList<String> getSectionNames() {
		return getSectionNames(false);
	}

	public ArrayList<String> getSectionNames(boolean sort) {
		ArrayList<String> names = new ArrayList<String>();

		Set<String> keySet = sectionList.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			names.add(iterator.next());
		}

		if (sort) {
			Collections.sort(names);
		}
		
		return names;
	}

	public boolean hasSection(String sectionName) {
		return sectionList.containsKey(sectionName);
	}

	public Section getSection(String sectionName) {
		if (hasSection(sectionName)) {
			return  sectionList.get(sectionName);
		}
		else {
			return null;
		}
	}

	public void addSection(Section sec) {
		if (sec == null) {
			return;
		}
		String name = sec.getSectionName();
		// Removing first moves a replaced section to the end of the insertion order, since
		// LinkedHashMap.put on an existing key keeps the old position.
		if (hasSection(name)) {
			sectionList.remove(name);
		}
		sectionList.put(name,sec);
	}

	public void removeSection(String sectionName) {
		if (hasSection(sectionName)) {
			sectionList.remove(sectionName);
		}
	}

	public void writeFile() throws IOException {
		createSectionFile();
	}

	public void writeFile(Map<String,SectionWriter> hm) throws IOException {
		BufferedWriter out = null;

		try {
			boolean first = true;
			// FileWriter truncates any existing file, so sections absent from the map are lost.
			out = new BufferedWriter(new FileWriter(fileName));

			ArrayList<String> keyNames = new ArrayList<String>();
			Set<String> keySet = hm.keySet();
			Iterator<String> keyIterator = keySet.iterator();
			while (keyIterator.hasNext()) {
				keyNames.add(keyIterator.next());
			}
			Collections.sort(keyNames);
			Iterator<String> nameIterator = keyNames.iterator();
			while (nameIterator.hasNext()) {
				String keyName = nameIterator.next();
				// A blank line separates consecutive sections, with none before the first or after
				// the last.
				if (first == false) {
					out.newLine();
				}
				else {
					first = false;
				}
				// The header uses the map key, not any name the SectionWriter itself holds.
				out.write("[ " + keyName + " ]" + NL);
				if (!hm.containsKey(keyName)) {
					throw new IOException("Internal error! SectionedControlFile:WriteFile");
				}
				out.write(hm.get(keyName).toSection());
			}
		}
		finally {
			if (out != null) {
				out.close();
			}
		}
	}

	private void createSectionFile() throws IOException {
		BufferedWriter out = null;

		try {
			boolean first = true;
			out = new BufferedWriter(new FileWriter(fileName));

			ArrayList<String> sectionNames = getSectionNames();
			Iterator<String> sectionIterator = sectionNames.iterator();
			while (sectionIterator.hasNext()) {
				Section s = getSection(sectionIterator.next());
				if (first == false) {
					out.newLine();
				}
				else {
					first = false;
				}
				// Section.toString supplies both the header and the keyword lines.
				out.write(s.toString());
			}
		}
		finally {
			if (out != null) {
				out.close();
			}
		}
	}

	private void readSectionFile() throws IOException {
		BufferedReader in = null;

		try {
			String line;
			int lineNumber = 0;
			Section sec = null;
			in = new BufferedReader(new FileReader(fileName));
			while ((line = in.readLine()) != null) {
				lineNumber++;
				// Trimming comes before the checks, so indented comments and headers are
				// recognised.
				line = line.trim();

				if (line.length() == 0) {
					continue;
				}

				if (line.startsWith("#")) {
					continue;
				}

				if (line.startsWith("[")) {
					if (sec != null) {
						// A section is stored only when the next header or the end of file closes
						// it; a repeated header replaces the earlier section and all its keywords.
						addSection(sec);
					}
					int closeBracket = line.indexOf("]");
					if (closeBracket == -1) {
						throw new IOException("Format error on line " + lineNumber);
					}
					// Text after the closing bracket is ignored, e.g. [ main ] extra gives a
					// section named main.
					String name = line.substring(1,closeBracket);
					sec = new Section(name.trim());
					continue;
				}

				// Splits at the first =, so a = b = c gives keyword a and value b = c.
				int separator = line.indexOf("=");
				if (separator == -1) {
					throw new IOException("Format error on line " + lineNumber);
				}

				if (sec == null) {
					// Keyword lines before any header are rejected.
					throw new IOException("Format error on line " + lineNumber);
				}

				String keyword = line.substring(0,separator);
				String value = line.substring(separator + 1,line.length());
				sec.addValue(keyword.trim(),value.trim());
			}

			if (sec != null) {
			    addSection(sec);
			}
		}
		finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public String getFileName() {
		return fileName;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		// Unlike createSectionFile, sections are joined with no blank line between them.
		ArrayList<String> sectionNames = getSectionNames();
		Iterator<String> sectionIterator = sectionNames.iterator();
		while (sectionIterator.hasNext()) {
			Section s = getSection(sectionIterator.next());
			sb.append(s.toString());
		}
		
		return sb.toString();
	}

	private static final String NL = System.getProperty("line.separator");

}
