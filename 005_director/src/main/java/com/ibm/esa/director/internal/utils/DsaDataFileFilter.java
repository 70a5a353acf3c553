/*
 * Recognises DSA data file names by their shape: an underscore, a dash and a trailing xml.gz. As a
 * FileFilter it accepts such files modified strictly before a cutoff time. The same name check
 * guards the two parsers, which split the name at its first two underscores into machine
 * type-model and serial number, and throw IllegalArgumentException for names that fail it.
 */
package com.ibm.esa.director.internal.utils;

import java.io.File;
import java.io.FileFilter;

public class DsaDataFileFilter implements FileFilter {

	/**
	 * Cutoff in epoch milliseconds; the no-argument constructor passes Long.MAX_VALUE so every
	 * matching file passes the age test.
	 */
	private long lastModified;
	
    private static final String UNDERSCORE = "_";
    private static final String DASH = "-";
    private static final String XML_GZ_EXT = "xml.gz";
    
	public DsaDataFileFilter() {
		this(Long.MAX_VALUE);
	}

	public DsaDataFileFilter(long lastModified) {
		this.lastModified = lastModified;
	}

	public String getSerialNumber(String fileName) {
        if (!isDsaDataFile(fileName)) {
            throw new IllegalArgumentException(fileName + " is not a DSA data file");
        }
        
        // Serial # starts after 1st underscore, goes to 2nd underscore.
        int firstUnderscore = fileName.indexOf(UNDERSCORE);
        // For 7981-30X_0310XXXX_log-...xml.gz the underscores sit at indexes 8 and 17, giving
        // 0310XXXX; a name with a single underscore passes isDsaDataFile but is rejected here.
        int secondUnderscore = fileName.indexOf(UNDERSCORE,firstUnderscore+1);
        if (secondUnderscore == -1) {
            throw new IllegalArgumentException(fileName + " is not a DSA data file");
        }
        
        return fileName.substring(firstUnderscore+1,secondUnderscore);    
    }
	
	public String getMachineTypeModel(String fileName) {
        if (!isDsaDataFile(fileName)) {
            throw new IllegalArgumentException(fileName + " is not a DSA data file");
        }
        // Everything before the first underscore, e.g. 7981-30X; isDsaDataFile has already
        // guaranteed one exists.
        return fileName.substring(0, fileName.indexOf(UNDERSCORE));
    }


	/**
	 * Return true if the file is an acceptable DSA data file -- its file name
	 * is of the form <machinetype-model_serialno_anyothercharacters.xml.gz>
	 * Ex: 7981-30X_0310XXXX_log-20071001-130101.xml.gz
	 * Ex: 7981-30X_0310XXXX__mb-wrkld0001_MainBoard-20071001-130101.xml.gz
	 * 
	 */
	public boolean accept(File file) {
		String name = file.getName();
		if (isDsaDataFile(name) && file.lastModified() < lastModified ) {
			return true;
		}

		return false;
	}

	private boolean isDsaDataFile(String fileName) {
		if (fileName!=null) {
			// The dash may sit anywhere in the name, and the extension test has no leading dot, so
			// any name ending in xml.gz qualifies.
			return (fileName.indexOf(UNDERSCORE) != -1 &&
					fileName.indexOf(DASH) != -1 &&
					fileName.endsWith(XML_GZ_EXT));
		}
		return false;
	}

}
