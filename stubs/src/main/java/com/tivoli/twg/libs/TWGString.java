/*
 * Stand-in for the management server's inter-process command layer (the host program cannot be had): 
 * a text attribute value.
 */
package com.tivoli.twg.libs;

public class TWGString extends DataValue {
	private String value;

	public TWGString() {
	}

	public TWGString(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return value;
	}
}
