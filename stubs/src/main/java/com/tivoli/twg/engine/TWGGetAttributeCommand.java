/*
 * Stand-in for the management server's engine objects (the host program cannot be had): 
 * the command that reads attributes of a managed object.
 */
package com.tivoli.twg.engine;

import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.DataValue;

public class TWGGetAttributeCommand extends Command {
	public static final long GET_ATTRIBUTE = 0x1001;

	public TWGGetAttributeCommand(long moid, String attribute) {
		this(moid, new String[] { attribute });
	}

	public TWGGetAttributeCommand(long moid, String[] attributes) {
		super(GET_ATTRIBUTE);
	}

	/** The value read; null, as no node answers the command here. */
	public DataValue getAttributeValue(long moid, String attribute) {
		return null;
	}
}
