package com.ibm.esa.transmit.internal.comm;

import com.ibm.esa.comm.IIBMCommunicator;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.Queue;
import com.ibm.esa.transmit.acl.IAclUpdate;
import com.ibm.esa.transmit.problem.input.ProblemInput;
import com.ibm.esa.workflow.ReportContext;
import com.ibm.esa.workflow.WorkflowEngine;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Sends problems, problem closes, extended error data, ACL updates and inventory to the support
 * service: a symptom without an id gets a unique one; each submission is queued as a case and a worker runs it through the workflows that
 * take it (see WorkflowEngine). An inventory of the extended-error-data type goes as
 * ExtendedErrorData of the problem named after the '/' of its provider id. Each submission is
 * also recorded, one line with its time, in submissions.log of the core bundle's data area.
 * While a persistent queue (com.ibm.esa.transmit.Queue service) is registered, the cases
 * ({content, system id}) go through it, so what is not yet taken is kept over a restart; without
 * one, or when it cannot take a case, they wait in memory.
 */
public class Communicator implements IIBMCommunicator {

	public static final String EED_DATA_TYPE = "data/ibm.xseries.hwproblem";
	public static final String RECORD_FILE = "submissions.log";

	private static final Log logger = LogFactory.getLog(Communicator.class);

	private final WorkflowEngine engine;
	private final BundleContext context;
	private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();
	private final ServiceTracker persistentQueue;
	private Thread worker;
	private volatile boolean running;

	public Communicator(WorkflowEngine engine, BundleContext context) {
		this.engine = engine;
		this.context = context;
		this.persistentQueue = context != null ? new ServiceTracker(context, Queue.class.getName(), null) : null;
	}

	public void submitSymptom(Symptom symptom) {
		if (symptom.getSymptomId() == null) {
			symptom.setSymptomId(UUID.randomUUID().toString());
		}
		record("symptom " + symptom);
		enqueue(symptom, symptom.getSystemId());
	}

	public void submitInventory(Inventory inventory) {
		record("inventory " + inventory);
		if (EED_DATA_TYPE.equals(inventory.getDataType())) {
			String provider = inventory.getProviderId();
			String symptomId = provider != null && provider.indexOf('/') >= 0 ? provider.substring(provider.lastIndexOf('/') + 1) : null;
			ExtendedErrorData eed = new ExtendedErrorData(symptomId, inventory.getData(), inventory.getDataType(), null);
			enqueue(new ExtendedErrorData[] { eed }, inventory.getSystemId());
		} else {
			enqueue(inventory, inventory.getSystemId());
		}
	}

	public void submitProblemClose(ProblemInput input) {
		record("close " + input);
		enqueue(input, input.getGuid());
	}

	public void submitProblemCloseRequest(ProblemInput input) {
		record("closerequest " + input);
		enqueue(input, input.getGuid());
	}

	public void submitAclUpdate(IAclUpdate update) {
		record("acl " + update);
		enqueue(update, update.getSystemId());
	}

	private synchronized void record(String line) {
		File file = context != null ? context.getDataFile(RECORD_FILE) : null;
		if (file == null) {
			return;
		}
		try {
			Writer out = new FileWriter(file, true);
			try {
				out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + line
						+ System.getProperty("line.separator"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			logger.error("Cannot record the submission", e);
		}
	}

	protected void enqueue(Object content, String systemId) {
		if (logger.isInfoEnabled()) {
			logger.info("Queued for transmission: " + content);
		}
		Object[] item = new Object[] { content, systemId };
		Queue store = persistentQueue != null ? (Queue) persistentQueue.getService() : null;
		if (store != null) {
			try {
				synchronized (persistentQueue) {
					store.enqueue(item);
				}
				return;
			} catch (RuntimeException e) {
				logger.warn("Cannot queue persistently, kept in memory: " + content, e);
			}
		}
		queue.add(item);
	}

	/**
	 * The next case: from memory, else from the persistent queue; waits up to a second when there
	 * is none (gives null then).
	 */
	private Object[] next() throws InterruptedException {
		Object[] item = queue.poll();
		Queue store = persistentQueue != null ? (Queue) persistentQueue.getService() : null;
		if (item == null && store != null) {
			try {
				synchronized (persistentQueue) {
					item = (Object[]) store.dequeue();
				}
			} catch (RuntimeException e) {
				logger.warn("Cannot take a case from the persistent queue", e);
			}
		}
		return item != null ? item : queue.poll(1, TimeUnit.SECONDS);
	}

	/**
	 * Runs one case through the workflows that take it.
	 */
	public void process(Object content, String systemId) {
		ReportContext context = new ReportContext(content, systemId, SystemResource.lookup(this.context, systemId));
		engine.runCase(context);
	}

	public synchronized void start() {
		running = true;
		if (persistentQueue != null) {
			persistentQueue.open();
		}
		worker = new Thread("ESA transmission") {
			public void run() {
				while (running) {
					Object[] item;
					try {
						item = next();
					} catch (InterruptedException e) {
						break;
					}
					if (item == null) {
						continue;
					}
					try {
						process(item[0], (String) item[1]);
					} catch (Throwable t) {
						logger.error("Transmission of " + item[0] + " failed", t);
					}
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
	}

	public void stop() {
		Thread t;
		synchronized (this) {
			running = false;
			t = worker;
			worker = null;
		}
		if (persistentQueue != null) {
			persistentQueue.close();
		}
		if (t != null) {
			t.interrupt();
			try {
				t.join(10000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
