package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.ui.controllers.ContactController;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.MDCzip;
import com.ibm.esa.mdc.utils.ResourceManager;
import com.ibm.esa.mdc.utils.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class StorageReportAssembler {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, " + "5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  "
			+ "All Rights Reserved. US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	private static String thisComponent = "StorageReportAssembler";
	
	/**
	 * Writes the contact details to proweb.cfg, adds a log file and zips the
	 * storage folder into a report package.
	 * @param serial
	 * @param processorId
	 * @param OsVersion
	 */
	static void assemble(String serial, String processorId, String OsVersion) {

		// Any IOException ends the whole assembly. It is logged with code (12), and no zip is
		// produced.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream("/opt/ibm/mdc/tmp/storage/proweb.cfg");
			
			String projectName = ContactController.getInstance().getProjectName();
			
			String prowebDate = TimeUtils.pTime();
			// The first line is host:serial:processorId:time:project. The host is printed as
			// "null" if the local host cannot be resolved.
			String line = getHostName() + ":" + serial + ":" + processorId + ":" + prowebDate + ":" + projectName + "\n";
			fos.write(line.getBytes());
			
			String name = ContactController.getInstance().getContactName();
			String email = ContactController.getInstance().getEmail();
			
			// A missing ProwebId is written as "null"
			String prowebId = ContactController.getInstance().getProwebId();
			// A blank or missing id becomes "null" because it is also a field of the report file
			// name below.
			if (prowebId == null || prowebId.trim().length() == 0) {
				prowebId = "null";
			}
			
			String phone = ContactController.getInstance().getContactPhone();
			
			line = name + ":" + email + ":" + phone + "\n";
			fos.write(line.getBytes());
			
			line = "PROWINDOWS: " + OsVersion + "\n";
			fos.write(line.getBytes());
			
			String street = ContactController.getInstance().getStreet();
			if (street == null) {
				street = "";
			}
			
			String city = ContactController.getInstance().getCity();
			String state = ContactController.getInstance().getState();
			
			String env = "p";
			// Index 1 writes "t", and every other index writes "p".
			if (ContactController.getInstance().getEnvironmentDesignationIndex() == 1) {
				env = "t";
			}
			line = city + "," + state + ":" + env + "\n";
			fos.write(line.getBytes());
			
			line = "Customer ID: " + ContactController.getInstance().getCustomerNumber() + "\n";
			fos.write(line.getBytes());
			
			line = "Country: " + ContactController.getInstance().country_ISO + "\n";
			fos.write(line.getBytes());
			
			line = "Street Address: " + street + "\n";
			fos.write(line.getBytes());

			// Closed before the log copy and the zip, so proweb.cfg is complete on disk when it is
			// packaged.
			fos.close();

			// place a log file in the folder
			// with proweb.cfg
			CopyLogFile();

			// For example, this gives Rpt.VWP.null.proj.host.SER.PID.<fTime>.zip when no ProwebId
			// is set.
			String reportFileName = "Rpt.VWP." + prowebId + "." + projectName + "." + getHostName() + "." + serial + "." + processorId + "." + TimeUtils.fTime()
					+ ".zip";
			// Packages the whole storage folder, including proweb.cfg and the copied log.
			MDCzip.performZip("/opt/ibm/mdc/tmp/storage", "/opt/ibm/mdc/collection/mdc/" + reportFileName);
			System.out.println("\n" + ResourceManager.getStringNonNLSSub("storage.report", reportFileName));
		}
		catch (IOException ioe) {
			Logger.error(thisComponent, "(12) " + ioe.getMessage());
		}
		finally {
			if (fos != null) {
				try {
					fos.close();
				}
				catch (IOException e) {
					Logger.error(thisComponent, "(12) " + e.getMessage());
				}
			}
		}
		
	} // end assemble()
	
	/**
	 * Return the local host name without its domain part
	 * 
	 * @return
	 */
	private static String getHostName() {
		String hostname = null;

		try {
			hostname = InetAddress.getLocalHost().getHostName();
			// Keeps only the first label. For example, "db1.example.com" becomes "db1". A name
			// without dots is returned unchanged, and an unresolvable host returns null.
			if (hostname.contains(".")) {
				hostname = hostname.replace('.', ',');
				String[] h = hostname.split(",");
				if (h.length > 0) {
					hostname = h[0];
				}
			}
		}
		catch (UnknownHostException e) {
			Logger.error(thisComponent, "(6) " + e.getMessage());
		}

		return hostname;
	}

	
	/**
	 * Copy log file named <string>.log to /opt/ibm/mdc/tmp/storage so that it can be packaged with other 
	 * files.
	 * 
	 * If no log file is found, just move on past this step.
	 */
	private static void CopyLogFile() {
		
		// Create ../storage if it does not exist
		File storageDir = new File("/opt/ibm/mdc/tmp/storage");
		// mkdir creates only the last directory, so /opt/ibm/mdc/tmp must already exist. Its
		// result is not checked.
		if (!storageDir.exists()) {
			storageDir.mkdir();
		}
		
		// Destination directory for temp storage of log file.
		// containing tmp files for storage target
		String destDir = "/opt/ibm/mdc/tmp/storage";
		File logDestDir = new File(destDir);
		if (!logDestDir.exists()) {
			logDestDir.mkdir();
		}
		
		File logSrcFile = null;
		String logSrc = null;

		File logSrcDir = new File("/opt/ibm/mdc/logs");
		if (logSrcDir.exists()) {
			// File.list gives no defined order, so which log counts as "first" can vary from run
			// to run.
			String[] logFiles = logSrcDir.list();
			// Take the first .log file, skipping sapHanaBwa.log
			for (int i = 0; i < logFiles.length; i++) {
				if (logFiles[i].endsWith(".log") && !logFiles[i].endsWith("sapHanaBwa.log")) {
					logSrcFile = new File(logSrcDir.getAbsolutePath() + "/" + logFiles[i]);
					logSrc = logFiles[i];
					break;
				}
			}
		}

		if (logSrcFile != null) {
			try {
				if (logSrc != null) {
					FileUtils.copyFile(logSrcFile, new File(destDir + "/" + logSrc));
					Logger.info(thisComponent, "Log file copy for upload successful.");
				}
				else {
					Logger.error(thisComponent, "Log file copy for upload failed.");
				}
			}
			catch (IOException e) {
				Logger.error(thisComponent, "Log file copy failed with: " + e.getMessage());
			}
		}
	}

}
