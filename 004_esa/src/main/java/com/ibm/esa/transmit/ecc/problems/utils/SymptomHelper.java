package com.ibm.esa.transmit.ecc.problems.utils;

import com.ibm.esa.symptom.Symptom;

import java.util.Dictionary;

public class SymptomHelper {

	public static final String[] problemReferenceProperies = {"InfoCenterURL","InfocenterURL"};
	/**
	 * Method to return the problem reference url for a specified symptom.
	 * @param symptom
	 * @return problem reference url
	 */
	public static final String getProblemReferenceURL(Symptom symptom) {
		if (symptom == null) {
			return null;
		}
		Dictionary properties = symptom.getProperties();

		// Keys are tried in array order, so "InfoCenterURL" wins when both spellings are set.
		for (int i = 0; i < problemReferenceProperies.length; i++) {
			// A value under either key that is not a String throws ClassCastException.
			String refInfo = (String) properties.get(problemReferenceProperies[i]);
			if (refInfo != null) {
				return refInfo;
			}
		}
		return null;
	}

}
