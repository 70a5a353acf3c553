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

	public long[] GetValues() {
		long[] out = new long[values.size()];
		for (int i = 0; i < out.length; i++) out[i] = values.get(i);
		return out;
	}

	public int Length() {
		return values.size();
	}
}
