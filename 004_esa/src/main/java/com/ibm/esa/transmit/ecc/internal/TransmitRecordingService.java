package com.ibm.esa.transmit.ecc.internal;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records the transactions sent to the support service for diagnosis (the tasks call it when
 * debugging is on): problem reports, extended-error-data transactions and self-defined forms,
 * each appended with its time to a file of its kind in the bundle's data folder.
 */
public class TransmitRecordingService {

	private final File folder;

	public TransmitRecordingService(File folder) {
		this.folder = folder;
		if (folder != null) {
			folder.mkdirs();
		}
	}

	public void storeProblemTransaction(String transaction) {
		store("problems.log", transaction);
	}

	public void storeEedTransaction(String transaction) {
		store("eed.log", transaction);
	}

	public void storeSelfDefForm(String form) {
		store("selfdefforms.log", form);
	}

	private synchronized void store(String file, String text) {
		if (folder == null) {
			return;
		}
		try {
			Writer out = new FileWriter(new File(folder, file), true);
			try {
				out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text
						+ System.getProperty("line.separator"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Activator.logger.warn("Cannot record the transaction", e);
		}
	}
}
