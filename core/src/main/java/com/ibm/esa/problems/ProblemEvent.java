package com.ibm.esa.problems;

/**
 * A change of a reported problem; the type tells which change.
 */
public class ProblemEvent {

	private final int type;
	private final IProblemEntry problemEntry;

	public ProblemEvent(int type, IProblemEntry problemEntry) {
		this.type = type;
		this.problemEntry = problemEntry;
	}

	public int getType() {
		return type;
	}

	public IProblemEntry getProblemEntry() {
		return problemEntry;
	}
}
