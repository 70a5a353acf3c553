package com.ibm.esa.analyze.symptom;

import com.ibm.esa.symptom.Symptom;

/**
 * A filter that the symptom reporter runs every reported symptom through, in descending order of
 * service ranking. A filter returns the symptom to pass on (possibly changed), or null to stop it.
 */
public interface ISymptomFilter {

	public Symptom filterSymptom(Symptom symptom);

	public void close();

	public default boolean isClosed() {
		return false;
	}
}
