/*
 * Keeps the support client's credential data in a properties map that is shared by all instances
 * and saved to a file in the bundle's state location. The static initialiser loads that file if it
 * exists, or else creates it empty, and then limits its permissions to the owner. It needs
 * Activator.context to be set beforehand. storeSecurely updates the map and rewrites the whole
 * file. retrieveSecurely reads only from memory.
 */
package com.ibm.esa.director.ecc;

import com.ibm.ecc.common.DefaultPlatformExtension;
import com.ibm.ecc.common.ECCException;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

/**
 * Keeps credential data as a properties file in the bundle's state location, keyed by handle,
 * readable and writable by its owner only.
 */
public class ESAPlatformExtension extends DefaultPlatformExtension {

	private static Log logger = LogFactory.getLog(ESAPlatformExtension.class.getName());
	
	/**
	 * The in-memory map that every read uses; the file is only loaded once, at class
	 * initialisation.
	 */
	private static Properties store = new Properties();
	
	private static String PLAT_EXT_FILE = "platExt.cache";
	
	private static File platExtFile = null;

	static {
		
		logger.debug("ESA Platform Extension LOADED");
		
		try {
			
			// A RuntimeException from getStateLocationPath is not caught by the handlers below, so
			// class initialisation fails.
			platExtFile = new File(getStateLocationPath(), PLAT_EXT_FILE);

		    if (platExtFile.exists()) {

				try (FileInputStream in = new FileInputStream(platExtFile)) {
					store.load(in);
				}
			} else {
				platExtFile.createNewFile();		    	
		    }
			// The file holds credential data, so only its owner may read or write it.
			platExtFile.setReadable(false, false);
			platExtFile.setWritable(false, false);
			// The false/false calls removed read and write for everyone; passing ownerOnly as true
			// gives them back to the owner alone.
			platExtFile.setReadable(true, true);
			platExtFile.setWritable(true, true);
				
		} catch(FileNotFoundException e){
			
			logger.error(e.getMessage(), e);
            
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public synchronized void storeSecurely(String cd, String handle) throws ECCException 
	{
		logger.debug("storeSecurely() " + handle);
		
		// An existing value for the same handle is replaced. Properties is a Hashtable, so a null
		// handle or value throws NullPointerException.
		store.put(handle, cd);
		
		try {
			// If the write fails, the map keeps the new value even though the file was not
			// updated, and an ECCException is thrown.
			writeStore();
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			throw new ECCException("Gen.OperationFailed", "Unable to write " + PLAT_EXT_FILE, 0, e);
		}
	}

	private static synchronized void writeStore() throws IOException
	{
		try (FileOutputStream out = new FileOutputStream(platExtFile)) {
			store.store(out, "");
		}
	}


	@Override
	public synchronized String retrieveSecurely(String handle) throws ECCException 
	{
		// Returns null for a handle that has never been stored.
		String entity = (String) store.get(handle);
		logger.debug( "retrieveSecurely() " + handle );
		
		return entity;
	}
	
	/**
	 * Rewrites the file the same way as writeStore, but logs errors instead of throwing them.
	 */
	public static synchronized void store()
	{
		FileOutputStream out = null;
	
		try {
			out = new FileOutputStream(platExtFile);
			store.store(out,"");
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		} finally {
			
			// Ensure the stream is closed
	        try {
	            if (out != null)
	                out.close();

	        } catch (IOException e) {
	            // Unable to close the file
	        }
			
		}
	}
		
	protected static File getStateLocationPath() {
		
		// Depends on Activator.start() having set the static context first.
		IPath path = Platform.getStateLocation(Activator.context.getBundle());
		
		if(path==null)
		{
			throw new RuntimeException();
		}
		
		return path.toFile();
	}
	
}
