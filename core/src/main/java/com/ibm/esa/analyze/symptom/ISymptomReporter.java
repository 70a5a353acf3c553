package com.ibm.esa.analyze.symptom;

import com.ibm.esa.symptom.Symptom;

/**
 * Takes symptoms from the providers, runs them through the symptom filters and hands the
 * survivors to the communicator.
 */
public interface ISymptomReporter {

	public void reportSymptom(Symptom symptom);
}
