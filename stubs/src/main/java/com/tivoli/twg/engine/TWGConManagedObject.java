/*
 * Stand-in for the management server's engine objects (the host program cannot be had): 
 * a console-side managed object.
 */
package com.tivoli.twg.engine;

public class TWGConManagedObject extends TWGConObject {
	private final String baseClassName;

	public TWGConManagedObject(String baseClassName) {
		this.baseClassName = baseClassName;
	}

	public String getBaseClassName() {
		return baseClassName;
	}
}
