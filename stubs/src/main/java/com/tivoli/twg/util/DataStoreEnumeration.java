/*
 * Stand-in for the management server's visitor of the records of a keyed record file (the host
 * program cannot be had).
 */
package com.tivoli.twg.util;

public interface DataStoreEnumeration {
	void element(long key, Object obj);

	void element(long key, byte[] data, int length);
}
