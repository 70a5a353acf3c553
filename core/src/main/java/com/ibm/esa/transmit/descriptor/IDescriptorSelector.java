package com.ibm.esa.transmit.descriptor;

import java.util.Dictionary;

/**
 * Chooses the descriptor of a file to send.
 */
public interface IDescriptorSelector {

	/**
	 * @param kind the kind of data (e.g. "EED", or an inventory data type)
	 * @param system the properties of the system the file is about
	 * @param fileName the file's name
	 * @return the descriptor, or null when none fits
	 */
	public Descriptor getDescriptor(String kind, Dictionary system, String fileName);
}
