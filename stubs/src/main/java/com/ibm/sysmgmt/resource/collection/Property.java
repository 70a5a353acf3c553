/*
 * Stand-in for the management server's resource property: a named value of a resource instance
 * (the host program cannot be had). Type codes: 1 string, 2 boolean, 3 date, 5 integer, 6 long,
 * 7 other number, 9 string array, 0 other.
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.Serializable;
import java.util.Date;

public class Property implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String displayName;
	private Object value;
	private int type;

	public Property(String name) {
		this(name, null);
	}

	public Property(String name, Object value) {
		this(name, value, typeOf(value));
	}

	public Property(String name, Object value, int type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	static int typeOf(Object value) {
		if (value == null || value instanceof String) return 1;
		if (value instanceof Boolean) return 2;
		if (value instanceof Date) return 3;
		if (value instanceof Integer || value instanceof Short) return 5;
		if (value instanceof Long) return 6;
		if (value instanceof Number) return 7;
		if (value instanceof String[]) return 9;
		return 0;
	}

	Property copy() {
		Property p = new Property(name, value, type);
		p.displayName = displayName;
		return p;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName != null ? displayName : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getValueObject() {
		return value;
	}

	/** The value as text; an array gives its elements joined by commas. */
	public String getValue() {
		if (value == null) return null;
		if (value instanceof Object[]) {
			StringBuilder sb = new StringBuilder();
			Object[] values = (Object[]) value;
			for (int i = 0; i < values.length; i++) {
				if (i > 0) sb.append(',');
				sb.append(values[i]);
			}
			return sb.toString();
		}
		return value.toString();
	}

	/** The value as shown to a user: the same text as getValue(). */
	public String getDisplayValue() {
		return getValue();
	}

	public void setValueObject(Object value) throws ResourceCollectionException {
		this.value = value;
	}

	public void setValue(Object value) throws ResourceCollectionException {
		this.value = value;
	}

	public String toString() {
		return name + "=" + getValue();
	}
}
