package com.ibm.esa.transmit;

/**
 * Manages what the transmission part holds for the reported problems.
 */
public interface TransmitManagerService {

	/**
	 * Removes the entry of a reported problem.
	 */
	public void deleteProblemEntry(String problemId);
}
