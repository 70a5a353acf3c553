/*
 * Logs every communicator event. For inventory events whose content is an Inventory, it also
 * passes the inventory's data file to each registered InventoryTransmissionListener:
 * transmissionComplete when the event succeeded, transmissionFailed otherwise. The bundle context
 * is looked up from the class's own bundle on each call, so no listener is told when that lookup
 * gives no context. The nested EventBuilder collects an event's fields step by step and creates
 * the event in build.
 */
package com.ibm.esa.transmit.utils;

import com.ibm.esa.comm.IBMCommunicatorEvent;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.transmit.InventoryTransmissionListener;

import java.io.File;
import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Builds communicator events and hands them on: the outcome of an inventory transmission goes to
 * every registered InventoryTransmissionListener (transmissionComplete or transmissionFailed with
 * the inventory's data file); every event is logged.
 */
public class CommunicatorEventHelper {

	private static final Log logger = LogFactory.getLog(CommunicatorEventHelper.class);

	public static void notifyListeners(IBMCommunicatorEvent event) {
		logger.info("Communicator event: " + event);
		// Both checks are needed: an event flagged as inventory whose content is not an Inventory
		// would fail the cast below, so it is only logged.
		if (!event.isInventory() || !(event.getContent() instanceof Inventory)) {
			return;
		}
		File file = ((Inventory) event.getContent()).getData();
		BundleContext context = getContext();
		// FrameworkUtil.getBundle gives null outside a framework, and getBundleContext gives null
		// when the bundle is not started; in either case no listener is called.
		if (context == null) {
			return;
		}
		try {
			ServiceReference[] refs = context.getServiceReferences(InventoryTransmissionListener.class.getName(), null);
			for (int i = 0; refs != null && i < refs.length; i++) {
				InventoryTransmissionListener listener = (InventoryTransmissionListener) context.getService(refs[i]);
				if (listener == null) {
					continue;
				}
				// A RuntimeException from one listener is logged and the loop goes on, so later
				// listeners are still told. The finally releases each service obtained above,
				// whether or not the call succeeded.
				try {
					if (event.isSuccess()) {
						listener.transmissionComplete(file);
					} else {
						listener.transmissionFailed(file);
					}
				} catch (RuntimeException e) {
					logger.warn("Inventory transmission listener failed", e);
				} finally {
					context.ungetService(refs[i]);
				}
			}
		} catch (Exception e) {
			// Catches the InvalidSyntaxException that getServiceReferences declares, and any other
			// failure of the lookup; the event has already been logged.
			logger.warn("Cannot tell the inventory transmission listeners", e);
		}
	}

	private static BundleContext getContext() {
		Bundle bundle = FrameworkUtil.getBundle(CommunicatorEventHelper.class);
		return bundle != null ? bundle.getBundleContext() : null;
	}

	/**
	 * Builds an event: new EventBuilder().system(s).success().content(c).inventory().build().
	 */
	public static class EventBuilder {

		private IResource system;
		/**
		 * With these defaults, a builder that is only told its system builds a successful status
		 * event with no content, descriptor or exception.
		 */
		private boolean success = true;
		private Object content;
		private int type = IBMCommunicatorEvent.TYPE_STATUS;
		private String descriptor;
		private Throwable exception;
		private final Dictionary properties = new Hashtable();

		public EventBuilder system(IResource system) {
			this.system = system;
			return this;
		}

		public EventBuilder success() {
			this.success = true;
			return this;
		}

		public EventBuilder failure() {
			this.success = false;
			return this;
		}

		public EventBuilder content(Object content) {
			this.content = content;
			return this;
		}

		public EventBuilder inventory() {
			this.type = IBMCommunicatorEvent.TYPE_INVENTORY;
			return this;
		}

		public EventBuilder status() {
			this.type = IBMCommunicatorEvent.TYPE_STATUS;
			return this;
		}

		public EventBuilder descriptor(String descriptor) {
			this.descriptor = descriptor;
			return this;
		}

		public EventBuilder exception(Throwable exception) {
			this.exception = exception;
			return this;
		}

		/**
		 * Null keys or values are dropped without notice, because Hashtable.put throws
		 * NullPointerException on either.
		 */
		public EventBuilder setProperty(Object key, Object value) {
			if (key != null && value != null) {
				properties.put(key, value);
			}
			return this;
		}

		public IBMCommunicatorEvent build() {
			return new IBMCommunicatorEvent(system, success, content, type, descriptor, exception, properties);
		}
	}
}
