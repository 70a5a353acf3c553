package com.ibm.esa.transmit.acl;

import java.io.Serializable;

/**
 * A request to let another entity change a reported problem's report (serializable: the
 * communicator's persistent queue stores it).
 */
public interface IAclUpdate extends Serializable {

	/** @return the entity id that is granted access */
	public String getAltEntityId();

	public String getLocalProblemId();

	public String getLocalProblemURI();

	public String getSystemId();
}
