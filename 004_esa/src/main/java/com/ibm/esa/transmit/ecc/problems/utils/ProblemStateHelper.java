/*
 * Converts a state code reported by a service provider into one of the integer problem-state
 * constants declared below. Exact codes are tested first, then two-letter prefixes, and null or
 * any unmatched code gives UNKNOWN. The method only ever returns OPEN, CLOSED or UNKNOWN.
 * REPORTED, FAILED, DETECTED, HELD and EXPIRED are never produced here.
 */
package com.ibm.esa.transmit.ecc.problems.utils;

/**
 * Helper class to get problem state from service provider state
 */
public class ProblemStateHelper {

	/**
	 * Get problem state from service provider state
	 * 
	 * @param state
	 * @return int State (OPEN, CLOSED, REPORTED, etc)
	 */
	public static int convertServiceProviderState(String state) {
		int internalState = UNKNOWN;
		// Null must be rejected before the startsWith calls below, which would otherwise throw.
		if (null == state) {
			return UNKNOWN;
		} else if (PROBLEM_STATE_CLOSED.equals(state)
				|| PROBLEM_STATE_CANCELLED.equals(state)) {
			internalState = CLOSED;
		} else if (PROBLEM_STATE_OPEN.equals(state)) {
			internalState = OPEN;
		} else if (PROBLEM_STATE_DEFERRED.equals(state)) {
			// Deferred and held problems still count as OPEN, not as the HELD constant.
			internalState = OPEN;
		} else if (PROBLEM_STATE_HELD.equals(state)) {
			internalState = OPEN;
		} else if (state.startsWith(RETAIN_PROBLEM_STATE_OP_PREFIX)) {
			internalState = OPEN;
		} else if (state.startsWith(RETAIN_PROBLEM_STATE_CL_PREFIX)) {
			internalState = CLOSED;
		} else if (state.startsWith(RETAIN_PROBLEM_STATE_CQ_PREFIX)) {
			internalState = CLOSED;
		} else if (state.startsWith(RETAIN_PROBLEM_STATE_CP_PREFIX)) {
			internalState = CLOSED;
		} else if (state.startsWith(RETAIN_PROBLEM_STATE_CV_PREFIX)) {
			internalState = CLOSED;
		} else {
			internalState = UNKNOWN;
		}

		return internalState;
	}

	public static final int OPEN = 1;

	public static final int CLOSED = 2;

	public static final int REPORTED = 3;

	public static final int FAILED = 4;

	public static final int UNKNOWN = 5;

	public static final int DETECTED = 6;

	public static final int HELD = 7;

	public static final int EXPIRED = 8;

	// PROBLEM STATE FROM SERVICE PROVIDER
	public static final String PROBLEM_STATE_OPEN = "PRT";

	public static final String PROBLEM_STATE_CLOSED = "CCO";

	public static final String PROBLEM_STATE_CANCELLED = "CCI";

	public static final String PROBLEM_STATE_DEFERRED = "DEF";

	public static final String PROBLEM_STATE_HELD = "HLD";

	public static final String RETAIN_PROBLEM_STATE_OP_PREFIX = "OP";

	public static final String RETAIN_PROBLEM_STATE_CL_PREFIX = "CL";

	public static final String RETAIN_PROBLEM_STATE_CQ_PREFIX = "CQ";

	public static final String RETAIN_PROBLEM_STATE_CP_PREFIX = "CP";

	public static final String RETAIN_PROBLEM_STATE_CV_PREFIX = "CV";
}
