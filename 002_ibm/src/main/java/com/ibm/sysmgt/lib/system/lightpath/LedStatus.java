/*
 * Defines the four LED states as fixed LedStatus instances. Their ordinals come one after another
 * from the counter shared with LedGroupKey. readResolve maps a deserialized copy back to the
 * defined instance by subtracting ON's ordinal, and VALUES exposes the four states read-only in
 * declaration order.
 */
package com.ibm.sysmgt.lib.system.lightpath;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This is an typesafe enumerator of LedStatus.
 */
public class LedStatus extends LedGroupKey {
	
	private LedStatus(String name) {super(name);}
	public LedGroupKey getKeyType() {return LedGroupKey.LEDSTATUS;}
	public String toString() {return super.toString();}
	public int compareTo(Object that) {return super.compareTo(that);}
	/** Resolves to the defined instance; VALS starts at the ordinal of ON. */
	protected Object readResolve() {return VALS[ordinal - ON.ordinal];}
	
	public final static LedStatus ON       	   = new LedStatus("on");
	public final static LedStatus OFF      	   = new LedStatus("off");
	public final static LedStatus BLINKING 	   = new LedStatus("blinking");
	public final static LedStatus UNAVAILABLE  = new LedStatus("unavailable");

	/**
	 * Must stay in declaration order, because readResolve indexes it by each instance's ordinal
	 * minus ON's.
	 */
	private final static LedStatus[] VALS = {ON, OFF, BLINKING, UNAVAILABLE};

	public final static List      VALUES	   = Collections.unmodifiableList(Arrays.asList(VALS));
}
