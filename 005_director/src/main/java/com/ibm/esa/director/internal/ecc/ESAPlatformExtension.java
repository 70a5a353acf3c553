/*
 * Serves the superclass's secure-storage calls from a static Properties map and rewrites the whole
 * map to platExt.cache after every store. The static initializer loads the file if present or
 * creates it empty, then limits its permissions; retrieveSecurely reads only the in-memory map,
 * returning null for an unknown handle.
 */
package com.ibm.esa.director.internal.ecc;

import com.ibm.ecc.common.DefaultPlatformExtension;
import com.ibm.ecc.common.ECCException;
import com.ibm.esa.director.Activator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

/**
 * Keeps handle-to-value pairs in one static Properties map that all instances share, and mirrors
 * it to platExt.cache in the bundle state location, readable and writable by its owner only.
 */
public class ESAPlatformExtension extends DefaultPlatformExtension {
	public final static String copyright = "Licensed Materials - Property of Acme Systems, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
	
	/**
	 * The put happens before store() so the written file includes the new value; a null cd or
	 * handle makes Properties throw NullPointerException.
	 */
	public synchronized void storeSecurely(String cd, String handle) throws ECCException {
		System.out.println("storeSecurely() " + handle);

		store.put(handle, cd);
		store();
	}
	
	public synchronized String retrieveSecurely(String handle) throws ECCException {
		String entity = (String) store.get(handle);
		System.out.println("retrieveSecurely() " + handle);
		
		return entity;
	}


	/**
	 * Truncates and rewrites the whole file from the map; write errors are printed, not thrown, so
	 * storeSecurely returns normally even when the file was not updated.
	 */
	public static synchronized void store() {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(platExtFile);
			store.store(out, "");			
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}			
		}
	}
	
    protected static File getStateLocationPath() 
    {
	    // With no state location this throws, and the static block below does not catch
	    // RuntimeException, so class initialization fails.
	    IPath path = Platform.getStateLocation(Activator.getContext().getBundle());
	    if (path == null)
	    	throw new RuntimeException();

        File file = path.toFile();

        return file;
    }
	
	/**
	 * Declared before the static block, so it is already set when the block loads the file into
	 * it.
	 */
	private static Properties store = new Properties();
	
	private static String PLAT_EXT_FILE = "platExt.cache";
	private static File platExtFile = null;
	static {
		try {
			platExtFile = new File(getStateLocationPath(), PLAT_EXT_FILE);
			
			if (platExtFile.exists()) {
				FileInputStream in = new FileInputStream(platExtFile);
				try {
					store.load(in);
				} finally {
					in.close();
				}
			} else {
				platExtFile.createNewFile();
			}			
			// The file holds credential data, so only its owner may read or write it.
			platExtFile.setReadable(false, false);
			platExtFile.setWritable(false, false);
			// The owner-only grants come after clearing everyone's bits, because granting alone
			// would leave other users' access in place.
			platExtFile.setReadable(true, true);
			platExtFile.setWritable(true, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
