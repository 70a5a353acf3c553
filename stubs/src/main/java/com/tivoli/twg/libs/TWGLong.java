/*
 * Stand-in for the management server's inter-process command layer (the host program cannot be had): 
 * a long attribute value.
 */
package com.tivoli.twg.libs;

public class TWGLong extends DataValue {
	private long value;

	public TWGLong() {
	}

	public TWGLong(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}
}
