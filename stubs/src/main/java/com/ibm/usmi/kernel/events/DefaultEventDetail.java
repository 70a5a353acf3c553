/*
 * Stand-in for the management server's event detail implementation (the host program cannot be
 * had). The data type code follows the value's class (see IEventDetail; 0 for any other class).
 */
package com.ibm.usmi.kernel.events;

import com.ibm.usmi.services.events.IEventDetail;

import java.io.Serializable;
import java.util.Date;

public class DefaultEventDetail implements IEventDetail, Serializable {
	private static final long serialVersionUID = 1L;

	private final String id;
	private final Object data;

	public DefaultEventDetail(String id, Object data) {
		this.id = id;
		this.data = data;
	}

	public String getID() {
		return id;
	}

	public String getLabel() {
		return id;
	}

	public Object getData() {
		return data;
	}

	public int getDataType() {
		if (data instanceof byte[] || data instanceof Byte[]) return 8;
		if (data instanceof Byte) return 12;
		if (data instanceof Character) return 11;
		if (data instanceof Short) return 2;
		if (data instanceof Integer) return 3;
		if (data instanceof Long) return 4;
		if (data instanceof Boolean) return 5;
		if (data instanceof Float) return 6;
		if (data instanceof Double) return 7;
		if (data instanceof Date) return 10;
		if (data instanceof String) return 9;
		return 0;
	}

	public String toString() {
		return id + "=" + data;
	}
}
