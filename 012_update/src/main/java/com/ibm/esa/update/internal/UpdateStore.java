/*
 * Persists per-pid update schedules in a Properties file named update.cache in the bundle's state
 * location, flattening each schedule into keys such as pid_update.day. The Properties object and
 * the File are lazily created static state shared by all callers. load reads the file on first use
 * through getStore, store writes everything back through saveStore, and a change to the
 * esaproductupdate pid is also copied into Configuration Admin's com.ibm.esa.Update configuration.
 * The getSafe helpers turn missing, empty or mistyped values into defaults, and their Properties
 * variants also write those defaults back.
 */
package com.ibm.esa.update.internal;

import com.ibm.esa.config.IConfigurationAdmin;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.update.Activator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Properties;

import org.osgi.framework.ServiceReference;
import org.osgi.service.cm.Configuration;

public class UpdateStore
{	
	public static final String COPYRIGHT =
	    "Licensed Materials - Property of Examplesoft, 5722-SSI, 5765-E73, 5639-N89 " +
	    "(C) COPYRIGHT 2008, 2009.  All Rights Reserved. US Government "+
	    "Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP "+
	    "Schedule Contract with Examplesoft Corp.";
	
	/**
	 * Holds every pid's keys in one table; it stays null until getStore() first runs.
	 */
	private static Properties store;
	private static File cacheFile;
	private static final String CACHE_FILE_NAME = "update.cache";
	
	/**
	 * Writes into the store field directly, so getStore() must already have populated it, as
	 * load() does. Values are normalised through the Dictionary getters: an Integer 3 under
	 * update.hour is stored as X_update.hour=3 for pid X, but a String "3" is not an Integer, so 0
	 * is stored instead.
	 */
	public static void store(String pid, Dictionary schedule)
	{
	    //get properties from dictionary
	    int day = getSafeInt(schedule, "update.day", 5);
	    int hour = getSafeInt(schedule, "update.hour", 0);
	    int min = getSafeInt(schedule, "update.min", 0);
	    // When the schedule carries no Long lastcheck, the current time is saved.
	    long lastCheck = getSafeLong(schedule, "update.lastcheck", System.currentTimeMillis());
	    boolean enabled = getSafeBool(schedule, "update.enable", true);
	    //put them in properties
	    store.setProperty(pid + "_" + "update.day", "" + day);
	    store.setProperty(pid + "_" + "update.hour", "" + hour);
	    store.setProperty(pid + "_" + "update.min", "" + min);
	    store.setProperty(pid + "_" + "update.lastcheck", "" + lastCheck);
	    store.setProperty(pid + "_" + "update.enable", "" + enabled);
	    if (logger.isDebugEnabled())
	    {
	    	logger.debug("UpdateStore.store() - " + pid + " " + schedule);
	    }
	    //persist
	    saveStore();
	    //if this is the product update, propagate the change to CM
	    if (pid.equals("com.ibm.esa.update.esaproductupdate"))
	    {
	    	// Only day, hour, min and enable are compared, so a change to lastcheck alone never
	    	// reaches Configuration Admin. config.update receives the caller's original
	    	// dictionary, not the normalised values.
	    	ServiceReference reference = null;
	    	try {
	    		//Use Configuration Admin to set the new schedule
	    		reference = 
	    			Activator.getDefault().context.getServiceReference(IConfigurationAdmin.class.getName());
	    		IConfigurationAdmin configAdmin = (IConfigurationAdmin) 
	    				Activator.getDefault().context.getService(reference);
	    		//get Update's Configuration
	    		Configuration config = 
		    		configAdmin.getConfiguration("com.ibm.esa.Update");
	    		// A configuration never updated returns null properties, which the getters turn
	    		// into the defaults.
	    		Dictionary current = config.getProperties();
	    		//get current day and hour
			    int currentDay = getSafeInt(current, "update.day", 5);
			    int currentHour = getSafeInt(current, "update.hour", 0);
			    int currentMin = getSafeInt(current, "update.min", 0);
			    boolean currentEnabled = getSafeBool(current, "update.enable", true);
	    		//and current is different than new
	    		if (day != currentDay ||
	    			hour != currentHour ||
	    			min != currentMin ||
	    			enabled != currentEnabled) {
	    			//then update the CM
	    			config.update(schedule);
	    		}
	    	}
	    	catch (Exception e)
	    	{
	    		// Any failure here is logged and swallowed; the cache file has already been saved.
	    		logger.error("Unexpected exception", e);
	    	}
	    	finally
	    	{
	    		// Releases the service obtained above, even after an exception.
	    		if (reference != null)
	    			Activator.getDefault().context.ungetService(reference);
	    	}
	    }
	}
	
	/**
	 * Returns a fresh Hashtable holding Integer, Long and Boolean values. Keys that are missing or
	 * do not parse get defaults, which the Properties getters also record in the shared store
	 * until the next saveStore writes them to disk.
	 */
	public static Dictionary load(String pid)
	{	  	
	    Properties store = getStore();
	    Dictionary schedule = new Hashtable();
	    schedule.put("update.day", new Integer(getSafeInt(store, pid + "_" + "update.day", 5)));
	    schedule.put("update.hour", new Integer(getSafeInt(store, pid + "_" + "update.hour", 0)));
	    schedule.put("update.min", new Integer(getSafeInt(store, pid + "_" + "update.min", 0)));
	    schedule.put("update.lastcheck", new Long(getSafeLong(store, pid + "_" + "update.lastcheck", System.currentTimeMillis())));
	    schedule.put("update.enable", new Boolean(getSafeBool(store, pid + "_" + "update.enable", true)));
	    if (logger.isDebugEnabled())
	    {
	    	logger.debug("UpdateStore.load() - " + pid + " " + schedule);
	    }
	    return schedule;
	}
	
	protected static Properties getStore()
	{
		// A missing file leaves an empty table; any other read error is logged, and the table
		// keeps whatever was loaded before the error.
		if (store == null) {		    
		    store = new Properties();
	    	//loads an existing property file.
		    FileInputStream inStrm = null;
	    	try {       
	    	    inStrm = new FileInputStream(getCacheFile());
	    	    store.load(inStrm);		    	    
	    	}
	    	catch (FileNotFoundException e)
	    	{
	    		//ignore
	    	}
	    	catch (IOException e)
	    	{
	    		//warn with stack trace
	    		logger.warn("Exception", e);
	    	} finally {
	    		if (inStrm != null) {
	    			try {
	    				inStrm.close();
	    			} catch (IOException e) {
	    				//ignore
	    			}
	    		}
	    	}
		}
		return store;
	}
	
	/**
	 * Rewrites the whole file with every pid's keys; write failures are printed rather than
	 * thrown.
	 */
	protected static void saveStore()
	{
		if (store != null)
		{
			FileOutputStream outStrm = null;
			try {
				outStrm = new FileOutputStream(getCacheFile());
				store.store(outStrm, null);
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally {
				if (outStrm != null) {
					try {
						outStrm.close();
					} catch (IOException e) {
						//ignore
					}
				}
			}
		}
	}
	
    protected static File getStateLocation()
    {
    	return Activator.getDefault().getStateLocation().toFile();   	
    }
    
    protected static File getCacheFile()
    {
    	if (cacheFile == null) {
	    	// Resolved once; later calls reuse the same File.
	    	cacheFile = new File(getStateLocation(), CACHE_FILE_NAME);
    	}
    	return cacheFile;
    }
    
    /**
     * Only an Integer value counts: a String "7", a Long or an empty dictionary yields the
     * default.
     */
    protected static int getSafeInt(Dictionary prop, String key, int defaultVal)
    {
    	if (prop != null && !prop.isEmpty() && key != null && key.length() > 0) {
    		Object val = prop.get(key);
    		if (val != null)
    		{
    			if (val instanceof Integer)
    			    return ((Integer)val).intValue();
    		}
    		//else ignore and return defaultValue
    	}
    	return defaultVal;
    }
    
    /**
     * Parses the string value. For example, "abc" under update.day throws NumberFormatException,
     * so "5" is written back and 5 returned. An empty table also gets the default written back.
     */
    protected static int getSafeInt(Properties prop, String key, int defaultVal)
    {
    	try {
	    	if (prop != null && !prop.isEmpty() && key != null && key.length() > 0) {
	    		String val = prop.getProperty(key);
	    		if (val != null && 
	    			val.length() > 0)
	    			return Integer.parseInt(val);
	    	}
    	} catch (NumberFormatException e)
    	{
    		//ignore
    	}
    	//store the defaultValue if prop has been supplied
    	if (prop != null && key != null && key.length() > 0)
    	{
    	    prop.setProperty(key, defaultVal + "");    		    
    	}    	
    	//return defaultValue
    	return defaultVal;
    }
    
    /**
     * Only a Long value counts, so an Integer lastcheck falls back to the default.
     */
    protected static long getSafeLong(Dictionary prop, String key, long defaultVal)
    {
    	if (prop != null && !prop.isEmpty() && key != null && key.length() > 0) {
    		Object val = prop.get(key);
    		if (val != null)
    		{
    			if (val instanceof Long)
    			    return ((Long)val).longValue();
    		}
    		//else ignore and return defaultValue
    	}
    	return defaultVal;
    }
    
    /**
     * A string that cannot be parsed, such as "12x", falls through, and the default is written
     * back as text.
     */
    protected static long getSafeLong(Properties prop, String key, long defaultVal)
    {
    	if (prop != null && !prop.isEmpty() && key != null && key.length() > 0) {
    		String val = prop.getProperty(key);
    		if (val != null && val.length() > 0)
    			try {
    				return Long.parseLong(val);
    			} catch (NumberFormatException e) {
    				//ignore
    			}
    		//else ignore and return defaultValue
    	}  
    	//store the defaultValue if prop has been supplied
    	if (prop != null && key != null && key.length() > 0)
    	{
    	    prop.setProperty(key, defaultVal + "");    		    
    	}    	
    	//return defaultValue
    	return defaultVal;
    }
    
    /**
     * Only a Boolean value counts; the string "true" yields the default.
     */
    protected static boolean getSafeBool(Dictionary prop, String key, boolean defaultVal)
    {
    	if (prop != null && !prop.isEmpty() && key != null && key.length() > 0) {
    		Object val = prop.get(key);
    		if (val != null)
    		{
    			if (val instanceof Boolean)
    			    return ((Boolean)val).booleanValue();
    		}
    		//else ignore and return defaultValue
    	}
    	return defaultVal;
    }
    
    /**
     * Boolean.parseBoolean returns true only for "true" in any case, so "yes" yields false rather
     * than the default.
     */
    protected static boolean getSafeBool(Properties prop, String key, boolean defaultVal)
    {
    	if (prop != null && !prop.isEmpty() && key != null && key.length() > 0) {
    		String val = prop.getProperty(key);
    		if (val != null && val.length() > 0)
    			return Boolean.parseBoolean(val);
    		//else ignore and return defaultValue
    	} 
       	//store the defaultValue if prop has been supplied
    	if (prop != null && key != null && key.length() > 0)
    	{
    	    prop.setProperty(key, defaultVal + "");    		    
    	}    	
    	//return defaultValue
    	return defaultVal;
    }
    
	/**
	 * Shared by all the static methods above.
	 */
	private static Log logger = LogFactory.getLog(UpdateStore.class);  
}
