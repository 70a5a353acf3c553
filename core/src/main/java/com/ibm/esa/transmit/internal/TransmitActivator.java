/*
 * Builds up and tears down the transmission services of the core. start must run before stop,
 * because stop uses the tracker and communicator that start creates. start begins the
 * communicator's worker and registers the services, then opens a bundle tracker that feeds
 * workflow definitions from active bundles into one WorkflowEngine, the same engine the
 * communicator runs every case through. stop works in the reverse order: the tracker first, then
 * the registrations, then the communicator.
 */
package com.ibm.esa.transmit.internal;

import com.ibm.esa.beanbuilder.IBeanBuilder;
import com.ibm.esa.comm.IIBMCommunicator;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.transmit.TransmitManagerService;
import com.ibm.esa.transmit.descriptor.DescriptorSelector;
import com.ibm.esa.transmit.descriptor.IDescriptorSelector;
import com.ibm.esa.transmit.internal.beans.FileBeanBuilder;
import com.ibm.esa.transmit.internal.comm.Communicator;
import com.ibm.esa.workflow.ReportContext;
import com.ibm.esa.workflow.Workflow;
import com.ibm.esa.workflow.WorkflowDefinitions;
import com.ibm.esa.workflow.WorkflowEngine;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.BundleTracker;

/**
 * Starts the transmission part of the core: the communicator (registered as IIBMCommunicator),
 * the bean store of reported problems (IBeanBuilder, folder "problems" of the core's data area;
 * TransmitManagerService deletes an entry of it) and the descriptor selector (IDescriptorSelector). The workflows come from the bundles that
 * name their definition files in the manifest header ESA-Workflows (comma separated paths in
 * the bundle); they are read when such a bundle becomes active and dropped when it stops.
 */
public class TransmitActivator {

	public static final String WORKFLOWS_HEADER = "ESA-Workflows";

	private static final Log logger = LogFactory.getLog(TransmitActivator.class);

	private final BundleContext context;
	/**
	 * The communicator gets this same engine, so workflows the tracker adds or removes take effect
	 * for cases run after that.
	 */
	private final WorkflowEngine engine = new WorkflowEngine();
	private Communicator communicator;
	private BundleTracker tracker;
	private final List<ServiceRegistration> registrations = new ArrayList<ServiceRegistration>();

	public TransmitActivator(BundleContext context) {
		this.context = context;
	}

	public void start() {
		communicator = new Communicator(engine, context);
		communicator.start();
		// getDataFile gives null when the framework has no file system support; then neither
		// IBeanBuilder nor TransmitManagerService is registered.
		File data = context.getDataFile("problems");
		if (data != null) {
			final FileBeanBuilder beans = new FileBeanBuilder(data, context);
			registrations.add(context.registerService(IBeanBuilder.class.getName(), beans, null));
			// Deletes through the same FileBeanBuilder instance that is registered as
			// IBeanBuilder, so a deleted entry also disappears from that service.
			registrations.add(context.registerService(TransmitManagerService.class.getName(), new TransmitManagerService() {
				public void deleteProblemEntry(String problemId) {
					beans.deleteBean(problemId);
				}
			}, null));
		}
		registrations.add(context.registerService(IDescriptorSelector.class.getName(), new DescriptorSelector(), null));
		registrations.add(context.registerService(IIBMCommunicator.class.getName(), communicator, null));
		// Only bundles in the ACTIVE state are tracked. When addingBundle returns null the bundle
		// is not tracked at all, so bundles without the header never reach removedBundle.
		tracker = new BundleTracker(context, Bundle.ACTIVE, null) {
			public Object addingBundle(Bundle bundle, BundleEvent event) {
				return load(bundle);
			}

			public void removedBundle(Bundle bundle, BundleEvent event, Object workflows) {
				// workflows is the list that load returned for this bundle; it may be empty when
				// none of its definition files could be read.
				engine.remove((List<Workflow>) workflows);
			}
		};
		tracker.open();
	}

	public void stop() {
		// Closing the tracker calls removedBundle for every tracked bundle, so their workflows
		// leave the engine before the services go away.
		tracker.close();
		for (ServiceRegistration reg : registrations) {
			reg.unregister();
		}
		registrations.clear();
		communicator.stop();
	}

	public Communicator getCommunicator() {
		return communicator;
	}

	private List<Workflow> load(final Bundle bundle) {
		Object header = bundle.getHeaders().get(WORKFLOWS_HEADER);
		if (header == null) {
			return null;
		}
		List<Workflow> loaded = new ArrayList<Workflow>();
		// Example: a header "wf/a.xml, wf/b.xml" gives the entries "wf/a.xml" and "wf/b.xml"; each
		// path is trimmed before the lookup, but the messages show it untrimmed.
		for (String path : header.toString().split(",")) {
			URL url = bundle.getEntry(path.trim());
			if (url == null) {
				logger.error("Workflow definition " + path + " not found in " + bundle.getSymbolicName());
				continue;
			}
			try {
				// Classes that a definition names are loaded through the bundle that declares it,
				// so definitions can refer to that bundle's own classes.
				List<Workflow> workflows = WorkflowDefinitions.read(url, new WorkflowDefinitions.ClassSource() {
					public Class loadClass(String name) throws ClassNotFoundException {
						return bundle.loadClass(name);
					}
				});
				// Each file is added on its own, so a file that fails to read is logged and
				// skipped while the bundle's other files still load.
				engine.add(workflows, new ReportContext(null, null, null));
				loaded.addAll(workflows);
				logger.info("Workflows of " + bundle.getSymbolicName() + ": " + workflows);
			} catch (Exception e) {
				logger.error("Cannot read the workflows " + path + " of " + bundle.getSymbolicName(), e);
			}
		}
		// Never null once the header exists, so the bundle stays tracked even when every file
		// failed.
		return loaded;
	}
}
