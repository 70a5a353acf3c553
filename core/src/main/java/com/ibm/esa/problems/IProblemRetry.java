package com.ibm.esa.problems;

/**
 * Registered to set how failed problem submissions are retried; its service properties
 * retry.interval (minutes), retry.quantity and report.problems.automatically are read.
 */
public interface IProblemRetry {

	public static final String RETRY_INTERVAL = "retry.interval";

	public static final String RETRY_QUANTITY = "retry.quantity";

	public static final String REPORT_AUTOMATICALLY = "report.problems.automatically";
}
