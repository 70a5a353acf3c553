package com.ibm.esa.transmit;

import java.util.Dictionary;
import java.util.List;

/**
 * Gives the data of the systems that the agent reports for.
 */
public interface SystemProvider {

	public Dictionary getSystem(String guid);

	public List getSystems();
}
