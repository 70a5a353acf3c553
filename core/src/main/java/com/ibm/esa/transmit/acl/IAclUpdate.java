package com.ibm.esa.transmit.acl;

/**
 * A request to let another entity change a reported problem's report.
 */
public interface IAclUpdate {

	/** @return the entity id that is granted access */
	public String getAltEntityId();

	public String getLocalProblemId();

	public String getLocalProblemURI();

	public String getSystemId();
}
