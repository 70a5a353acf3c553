/*
 * Stand-in for the management server's engine objects (the host program cannot be had): 
 * a console-side object. The console holds no objects here, so FindObject gives null.
 */
package com.tivoli.twg.engine;

public class TWGConObject {
	public static TWGConObject FindObject(long oid) {
		return null;
	}
}
