package com.ibm.esa.internal.comm;

import com.ibm.esa.comm.IIBMCommunicator;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.InventoryTransmissionListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * The communicator until the transmission workflows are in: it records what it is given, one line
 * per submission in the file submissions.log of the core bundle's data area, and logs it. A
 * recorded inventory counts as transmitted: the InventoryTransmissionListeners are told.
 */
public class RecordingCommunicator implements IIBMCommunicator {

	public static final String RECORD_FILE = "submissions.log";

	private static final Log logger = LogFactory.getLog(RecordingCommunicator.class);

	private final BundleContext context;
	private ServiceRegistration registration;

	public RecordingCommunicator(BundleContext context) {
		this.context = context;
	}

	public void start() {
		registration = context.registerService(IIBMCommunicator.class.getName(), this, null);
	}

	public void stop() {
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
	}

	public void submitSymptom(Symptom symptom) {
		record("symptom " + symptom);
	}

	public void submitInventory(Inventory inventory) {
		record("inventory " + inventory);
		File data = inventory.getData();
		try {
			ServiceReference[] refs = context.getServiceReferences(InventoryTransmissionListener.class.getName(), null);
			for (int i = 0; refs != null && i < refs.length; i++) {
				InventoryTransmissionListener listener = (InventoryTransmissionListener) context.getService(refs[i]);
				if (listener != null) {
					try {
						listener.transmissionComplete(data);
					} finally {
						context.ungetService(refs[i]);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Cannot tell the inventory transmission listeners", e);
		}
	}

	private synchronized void record(String line) {
		logger.info("Submitted " + line);
		File file = context.getDataFile(RECORD_FILE);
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
}
