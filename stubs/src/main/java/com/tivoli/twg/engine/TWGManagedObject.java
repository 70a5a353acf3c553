/*
 * Stand-in for the management server's engine objects (the host program cannot be had): 
 * a managed object. The engine holds no objects here, so getManagedObjectByID gives null.
 */
package com.tivoli.twg.engine;

public class TWGManagedObject {
	public static TWGManagedObject getManagedObjectByID(int id) {
		return null;
	}
}
