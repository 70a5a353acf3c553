package com.ibm.esa.mdc.utils;

import com.ibm.esa.mdc.model.Target;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to track what types of data has already been collected for
 * firmware XML generation.  This way the assumption is that if we have already 
 * collected some information about a given component, we do not need to collect it
 * again.
 *
 */
public class CollectedData {

	private static Map<Target, File> collectedMap = new HashMap<Target, File>(10);
	
	private CollectedData() {
		// Hide constructor, only static access is used
	}
	
	public static synchronized boolean contains(Target key) {
		return collectedMap.containsKey(key);
	}
	
	public static synchronized void put(Target key, File value) {
		collectedMap.put(key, value);
	}
	
	public static synchronized File get(Target key) {
		return collectedMap.get(key);
	}
	
	public static synchronized void clear() {
		collectedMap.clear();
	}
}
