package com.ibm.esa.internal.control;

import com.ibm.esa.control.IControlService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The control service: tells whether the agent runs (0) or is suspended (1). The agent starts
 * running.
 */
public class ControlService implements IControlService {

	private final BundleContext context;
	private volatile int status = RUNNING;
	private ServiceRegistration registration;

	public ControlService(BundleContext context) {
		this.context = context;
	}

	public void start() {
		registration = context.registerService(IControlService.class.getName(), this, null);
	}

	public void stop() {
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
	}

	public int getControlStatus() {
		return status;
	}
}
