/*
 * Accepts inventory data files modified strictly before a cutoff whose names are a 32-character
 * GUID, an underscore at index 32 and an .xml ending. Also builds such names and extracts the GUID
 * from them.
 */
package com.ibm.esa.director.internal.utils;

import java.io.File;
import java.io.FileFilter;
import java.rmi.server.UID;

public class InventoryDataFileFilter implements FileFilter {

	private long lastModified;
    private static final String UNDERSCORE = "_";
    private static final String XML_EXT = ".xml";
    
	public InventoryDataFileFilter() {
		this(Long.MAX_VALUE);
	}

	public InventoryDataFileFilter(long lastModified) {
		this.lastModified = lastModified;
	}

	/** 
	 * Return true if the file is an acceptable inventory data file -- its file name 
	 * is of the form <guid_UID.xml>, with a 32 character guid
	 * 
	 */
	public boolean accept(File file) {
		String name = file.getName();
		if (isInvDataFileName(name) && file.lastModified() < lastModified ) {
			return true;
		}

		return false;
	}

	private boolean isInvDataFileName(String fileName) {
		if (fileName!=null) {
			// Only the first underscore counts, so a GUID containing an underscore, or of any
			// other length, is rejected.
			return (fileName.indexOf(UNDERSCORE) == 32 &&
					fileName.endsWith(XML_EXT));
		}
		return false;
	}
	
	public String getGuid(String fileName) {
		if (!isInvDataFileName(fileName)) {
			throw new IllegalArgumentException(fileName + " is not an inventory data file");
		}
		
		return fileName.substring(0,32);
	}
	
	public static final String getUniqueFileName(String guid) {
		// The UID hash code can be negative, giving names like guid_-123.xml; these still match
		// when the GUID is 32 characters with no underscore.
		return guid + UNDERSCORE + (new UID()).hashCode()+ XML_EXT;
	}


}
