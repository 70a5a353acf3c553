package com.ibm.esa.internal.control;

import com.ibm.esa.control.IControlService;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The control service: tells whether the agent runs (0) or is suspended (1). The agent starts
 * running. A suspend or resume is logged as "Suspend ESA" / "Resume ESA" under this class's name,
 * which the event log turns into a control event.
 */
public class ControlService implements IControlService {

	private static final Log logger = LogFactory.getLog(ControlService.class);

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

	public void suspend() {
		status = SUSPENDED;
		logger.info("Suspend ESA");
	}

	public void resume() {
		status = RUNNING;
		logger.info("Resume ESA");
	}
}
