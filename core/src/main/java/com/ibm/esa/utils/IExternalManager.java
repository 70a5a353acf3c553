package com.ibm.esa.utils;

/**
 * Tells whether this system is managed by another management program, and by which.
 */
public interface IExternalManager {

	public boolean isManagedExternally();

	public String getName();
}
