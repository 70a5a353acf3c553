/*
 * Stand-in for the management server's inter-process command layer (the host program cannot be had): 
 * a set of strings (e.g. an environment).
 */
package com.tivoli.twg.libs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringValueSet {
	private final List<String> values = new ArrayList<String>();

	public StringValueSet(int capacity) {
	}

	public StringValueSet(String[] values) {
		if (values != null) this.values.addAll(Arrays.asList(values));
	}

	public StringValueSet(StringValueSet other) {
		this(other.GetValues());
	}

	public void InsertValue(String value) {
		values.add(value);
	}

	public String[] GetValues() {
		return values.toArray(new String[values.size()]);
	}

	public int Length() {
		return values.size();
	}

	public void reset() {
		values.clear();
	}
}
