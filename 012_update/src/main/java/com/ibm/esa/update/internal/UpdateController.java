package com.ibm.esa.update.internal;

import com.ibm.esa.importexport.IImportExportService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * This class implements the retrieval of a migration file from a differing ESA version.
 *
 */
public class UpdateController {
	/**
	 * A reference to the OSGi bundle context needed for the ImportExportService.
	 */
	private BundleContext context;
	/**
	 * The migration export file from an earlier version of ESA.
	 */
	private File esaMigrationFile;
	
	/**
	 * Constructor for the object that will open the migration file.
	 * @param esaMigrationFile The migration export file from an earlier version of ESA.
	 * @param context A reference to the OSGi bundle context needed for the ImportExportService.
	 * @throws NullPointerException Either the esaMigrationFile or the context parameter is null.
	 */
	public UpdateController(File esaMigrationFile, BundleContext context) {
		// Both arguments are checked up front so that start() never runs without a file or
		// context.
		if (esaMigrationFile == null || context == null) {
			throw new NullPointerException();
		}
		
		this.context = context;
		this.esaMigrationFile = esaMigrationFile;
	}
	
	/**
	 * Opens the file, imports it, and then deletes the file.
	 * @throws ESAUpdateException Thrown on various failures.
	 */
	public void start() throws ESAUpdateException {
		ServiceTracker tkr = new ServiceTracker(context, IImportExportService.class.getName(), null);
		tkr.open();
		// getService() returns null when no import/export service is registered. The resulting
		// NullPointerException maps to code 40.
		IImportExportService service = (IImportExportService)tkr.getService();
		try {
			FileInputStream in = new FileInputStream(esaMigrationFile);
			try {
				service.importConfiguration(in);
			} finally {
				in.close();
			}
			// The file is deleted only after a successful import. The delete result is ignored.
			esaMigrationFile.delete();
		} catch (FileNotFoundException e) {
			// FileNotFoundException must be caught before its superclass IOException. Codes 0 and
			// 20 tell a missing file apart from other read or import failures.
			throw new ESAUpdateException(ESAUpdateException.NO_MIGRATION_FILE_FOUND, e);
		} catch (IOException e) {
			throw new ESAUpdateException(ESAUpdateException.ERROR_READING_FILE, e);
		} catch (NullPointerException e) {
			throw new ESAUpdateException(ESAUpdateException.NO_IMPORT_EXPORT_SERVICE_FOUND, e);
		} finally {
			tkr.close();
		}
	}
}
