package com.ibm.esa.problems;

/**
 * Told when a reported problem changes.
 */
public interface IProblemListener {

	public void problemChanged(ProblemEvent event);
}
