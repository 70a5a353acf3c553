/*
 * Stand-in for the management server's engine objects (the host program cannot be had): 
 * the command that reads attributes of a managed object.
 */
package com.tivoli.twg.engine;

import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.DataValue;

import java.util.HashMap;
import java.util.Map;

public class TWGGetAttributeCommand extends Command {
	public static final long GET_ATTRIBUTE = 0x1001;

	private final Map<String, DataValue> values = new HashMap<String, DataValue>();

	public TWGGetAttributeCommand(long moid, String attribute) {
		this(moid, new String[] { attribute });
	}

	public TWGGetAttributeCommand(long moid, String[] attributes) {
		super(GET_ATTRIBUTE);
	}

	/** Set by the node that answered the command. */
	public void setAttributeValue(long moid, String attribute, DataValue value) {
		values.put(moid + ":" + attribute, value);
	}

	/** The value read, or null if the command got no answer. */
	public DataValue getAttributeValue(long moid, String attribute) {
		return values.get(moid + ":" + attribute);
	}
}
