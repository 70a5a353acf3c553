package com.ibm.esa.problems;

import java.util.Dictionary;

/**
 * A problem reported to the support service.
 */
public interface IProblemEntry {

	public String getId();

	public Dictionary getProperties(String locale);
}
