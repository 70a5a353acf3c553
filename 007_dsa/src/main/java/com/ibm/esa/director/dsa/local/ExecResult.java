package com.ibm.esa.director.dsa.local;

/**
 * The result of a program run by ExecCommand: exit value (-1 when the run failed), standard
 * output and standard error.
 */
public class ExecResult {

	private int exitValue;
	private String output;
	private String error;

	public int getExitValue() {
		return exitValue;
	}

	public void setExitValue(int exitValue) {
		this.exitValue = exitValue;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * @return true when the program ran and exited with 0
	 */
	public boolean isSuccess() {
		return exitValue == 0;
	}
}
