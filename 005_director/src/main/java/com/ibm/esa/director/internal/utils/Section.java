/*
 * Holds one named section of a control file as a map from keyword to an ordered list of distinct
 * values. Values are added and removed one at a time, and a keyword is dropped when its last value
 * is removed through removeValue. toSection renders each value as a keyword = value line, with
 * keywords sorted and values in insertion order. toString prefixes the [ name ] header that
 * SectionedControlFile reads back.
 */
package com.ibm.esa.director.internal.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Section implements SectionWriter {
	
	public static final String copyright = "Licensed Materials - Property of Example Corp. (C) COPYRIGHT 2008.  All Rights Reserved.";

	private String sectionName;
	/**
	 * getValues hands out the lists stored here, so a caller that changes a returned list changes
	 * the section.
	 */
	private HashMap<String,ArrayList<String>> keywordList;

	public Section(String sectionName) {
		this.sectionName = sectionName;
		keywordList = new HashMap<String,ArrayList<String>>();
	}

	public String getSectionName() {
		return sectionName;
	}

	public boolean hasKeyword(String keyword) {
		return keywordList.containsKey(keyword);
	}

	/**
	 * Gets a sorted list of keywords in the section.
	 * @return Array of keywords.
	 */
	public ArrayList<String> getKeywords() {
		ArrayList<String> keywords = new ArrayList<String>();

		Set<String> keySet = keywordList.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			keywords.add(iterator.next());
		}

		// HashMap iteration order is unspecified, so sorting gives callers and toSection output a
		// stable order.
		Collections.sort(keywords);

		return keywords;
	}

	public int getKeywordCount() {
		return keywordList.size();
	}

	/**
	 * Gets a list of all the values for a keyword.
	 * @param keyword
	 * @return Array of values. Returns an empty array if no values exist.
	 */
	public ArrayList<String> getValues(String keyword) {
		if (keywordList.containsKey(keyword)) {
			return keywordList.get(keyword);
		}
		else {
			return new ArrayList<String>();
		}
	}

	/**
	 * Gets a count of the number of values for a keyword.
	 * @param keyword
	 * @return Count of the number of values.
	 */
	public int getValueCount(String keyword) {
		if (keywordList.containsKey(keyword)) {
			ArrayList<String> values = keywordList.get(keyword);
			return values.size();
		}
		else {
			return 0;
		}
	}

	public void removeKeyword(String keyword) {
		if (keywordList.containsKey(keyword)) {
			keywordList.remove(keyword);
		}
	}

	public void removeValue(String keyword, String value) {
		int index = 0;
		if (keywordList.containsKey(keyword)) {
			ArrayList<String> values = keywordList.get(keyword);
			Iterator<String> iterator = values.iterator();
			while (iterator.hasNext()) {
				String s = iterator.next();
				if (s.equals(value)) {
					// Removes by the counted position and returns at once, so the iterator is
					// never advanced after the list changes.
					values.remove(index);
					if (values.isEmpty()) {
						keywordList.remove(keyword);
					}
					return;
				}
				index++;
			}
		}
	}

	public void addValue(String keyword, String value) {
		if (keywordList.containsKey(keyword)) {
			ArrayList<String> values = keywordList.get(keyword);
			Iterator<String> iterator = values.iterator();
			while (iterator.hasNext()) {
				String existing = iterator.next();
				// Repeated values for a keyword are ignored, e.g. adding x twice leaves one x; the
				// comparison is case-sensitive.
				if (existing.equals(value)) {
					return;
				}
			}
			values.add(value);
		}
		else {
			ArrayList<String> values = new ArrayList<String>();
			values.add(value);
			keywordList.put(keyword,values);
		}
	}
	
	public String firstValue(String keyword) {
		if (keywordList.containsKey(keyword)) {
			ArrayList<String> values = keywordList.get(keyword);
			// The earliest added value still present.
			return values.get(0);
		}
		else {
			return null;
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("[ " + getSectionName() + " ]" + NL);
		sb.append(toSection());
		
		return sb.toString();
	}

	public String toSection() {
		StringBuffer sb = new StringBuffer();

		ArrayList<String> keywordNames = getKeywords();
		Iterator<String> keywordIterator = keywordNames.iterator();
		while (keywordIterator.hasNext()) {
			String kw = keywordIterator.next();
			ArrayList<String> values = getValues(kw);
			Iterator<String> valueIterator = values.iterator();
			while (valueIterator.hasNext()) {
				// A keyword with three values yields three lines, each repeating the keyword.
				sb.append(kw + " = " + valueIterator.next() + NL);
			}
		}
		
		return sb.toString();
	}

	private static final String NL = System.getProperty("line.separator");

}
