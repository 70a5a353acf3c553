/*
 * Contract of a symptom source: it is started and stopped per system reference and monitoring
 * service with parameters, it reports through the reporter passed to enableSymptoms, and it may
 * refuse getLastCollected.
 */
package com.ibm.esa.monitor.provider;

import com.ibm.esa.analyze.symptom.ISymptomReporter;
import com.ibm.esa.monitor.IMonitoringService;

import java.util.Map;

import org.osgi.framework.ServiceReference;

/**
 * A source of symptoms for the monitored systems.
 */
public interface ISymptomProvider {

	public void startService(ServiceReference system, IMonitoringService service, Map parameters) throws Exception;

	public void stopService(ServiceReference system, IMonitoringService service, Map parameters) throws Exception;

	public Object getLastCollected() throws UnsupportedOperationException;

	public void enableSymptoms(ISymptomReporter handler);

	public void disableSymptoms();
}
