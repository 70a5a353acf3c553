package com.ibm.esa.monitor;

/**
 * A monitoring service that watches a system for symptoms.
 */
public interface IMonitoringService {

	public String getServiceId();
}
