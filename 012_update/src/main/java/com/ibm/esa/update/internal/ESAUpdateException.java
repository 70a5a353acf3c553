/*
 * A checked exception that carries an integer type code. The constants space the codes ten apart
 * starting at zero. getType returns the code given at construction, whether or not a cause is
 * wrapped.
 */
package com.ibm.esa.update.internal;

public class ESAUpdateException extends Exception {


	public static final int NO_MIGRATION_FILE_FOUND = 0;
	public static final int ERROR_PARSING_MIGRATION_FILE = 10;
	public static final int ERROR_READING_FILE = 20;
	public static final int ERROR_MISC = 30;
	public static final int NO_IMPORT_EXPORT_SERVICE_FOUND = 40;
	
	private final int type;

	public ESAUpdateException(int type) {
		super();
		this.type = type;
	}

	public ESAUpdateException(int type, Exception e) {
		super(e);
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
}
