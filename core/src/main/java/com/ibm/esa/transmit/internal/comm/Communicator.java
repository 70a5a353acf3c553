package com.ibm.esa.transmit.internal.comm;

import com.ibm.esa.comm.IIBMCommunicator;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;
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

import org.osgi.framework.BundleContext;

/**
 * Sends problems, problem closes, extended error data, ACL updates and inventory to the support
 * service: a symptom without an id gets a unique one; each submission is queued as a case and a worker runs it through the workflows that
 * take it (see WorkflowEngine). An inventory of the extended-error-data type goes as
 * ExtendedErrorData of the problem named after the '/' of its provider id. Each submission is
 * also recorded, one line with its time, in submissions.log of the core bundle's data area.
 */
public class Communicator implements IIBMCommunicator {

	public static final String EED_DATA_TYPE = "data/ibm.xseries.hwproblem";
	public static final String RECORD_FILE = "submissions.log";

	private static final Log logger = LogFactory.getLog(Communicator.class);

	private final WorkflowEngine engine;
	private final BundleContext context;
	private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();
	private Thread worker;
	private volatile boolean running;

	public Communicator(WorkflowEngine engine, BundleContext context) {
		this.engine = engine;
		this.context = context;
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
		queue.add(new Object[] { content, systemId });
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
		worker = new Thread("ESA transmission") {
			public void run() {
				while (running) {
					Object[] item;
					try {
						item = queue.take();
					} catch (InterruptedException e) {
						break;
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
