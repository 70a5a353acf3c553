/*
 * Stand-in for the management server's inter-process command layer (the host program cannot be had): 
 * a set of longs (e.g. object ids).
 */
package com.tivoli.twg.libs;

import java.util.ArrayList;
import java.util.List;

public class LongValueSet {
	private final List<Long> values = new ArrayList<Long>();

	public void InsertValue(long value) {
		values.add(value);
	}
}
