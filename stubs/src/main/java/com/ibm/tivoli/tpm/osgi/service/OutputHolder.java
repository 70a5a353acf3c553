/*
 * Stand-in for the agent's result of a local command: return code, output and error text (the
 * agent platform cannot be had). A return code of -1 means the command timed out.
 */
package com.ibm.tivoli.tpm.osgi.service;

public class OutputHolder {
	private final int returnCode;
	private final String result;
	private final String errorString;

	public OutputHolder(int returnCode, String result, String errorString) {
		this.returnCode = returnCode;
		this.result = result;
		this.errorString = errorString;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public String metaGetReturnResult() {
		return result;
	}

	public String metaGetReturnErrorString() {
		return errorString;
	}
}
