package com.ibm.esa.resource;

import java.util.Dictionary;

/**
 * A system that the agent reports for: its name and its properties (system.serial,
 * system.ibm.machine.type, ...).
 */
public interface IResource {

	public String getName();

	public Dictionary getProperties();
}
