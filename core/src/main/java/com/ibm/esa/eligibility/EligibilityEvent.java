package com.ibm.esa.eligibility;

import java.util.EventObject;

/**
 * A change of the eligibility policy; the source is the eligibility service.
 */
public class EligibilityEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public EligibilityEvent(Object source) {
		super(source);
	}
}
