package com.ibm.esa.workflow;

import java.util.Dictionary;

/**
 * The data of one case that runs through a workflow: the tasks read and write its properties.
 */
public interface ICaseContext {

	public Dictionary getProperties();
}
