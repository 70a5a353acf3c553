/*
 * Holds a problem entry's property dictionary; toString prints it, or "{null}" when none is set.
 */
package com.ibm.esa.transmit.ecc.problems.internal;

import java.util.Dictionary;

public class ProblemEntryBean {
	private Dictionary props;
	public Dictionary getProps() {
		return props;
	}
	public void setProps(Dictionary props) {
		this.props = props;
	}
	
	@Override
	public String toString()
	{
		return props!=null?props.toString():"{null}";
		
	}
}
