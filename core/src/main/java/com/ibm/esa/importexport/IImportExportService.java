package com.ibm.esa.importexport;

import java.io.IOException;
import java.io.InputStream;

/**
 * Imports a configuration exported by an earlier installation.
 */
public interface IImportExportService {

	public void importConfiguration(InputStream in) throws IOException;
}
