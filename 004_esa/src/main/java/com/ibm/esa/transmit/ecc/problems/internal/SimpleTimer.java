package com.ibm.esa.transmit.ecc.problems.internal;

import com.ibm.esa.utils.LocationHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;

/**
 * A simple utility class for storing various times for various modules in a
 * state file of this bundle.  Note that test in this context simply means
 * whether the timer is expired or not.
 * 
 */
public class SimpleTimer { 
	// bundle context, static so that it can be used from both the instance and the static API
	private static BundleContext bc;
	
	/**
	 * Name of the properties file in the bundle state location that holds each key's last time in
	 * epoch milliseconds.
	 */
	private static final String SCHEDULE_STATE = "simple.timer.state";

    /**
     * Sets the shared static context; the static methods fail until one instance has been created.
     */
    public SimpleTimer(BundleContext context){
        this.bc = context;
    }
	/**
	 * Initialize the timer with a given value
     * @param key key that stands for the task to be scheduled
	 * @param initialValue the initial date of when to fire
	 */
	public static void init(String key, Date initialValue) {
		// nextSchedule reads this value back as a last run, so the first firing is initialValue
		// plus the interval.
		String val = new Long(initialValue.getTime()).toString();
		setValue(key, val);
	}
	/**
	 * Initialize the timer with now
     * @param key key
	 */
	public static void initNow(String key) {
		String val = new Long(System.currentTimeMillis()).toString();
		setValue(key, val);
	}	
	
	/**
	 * Touch the last date time of an execution of type key
	 * @param key key
	 */
	public static void touch(String key) {
		long now = System.currentTimeMillis();
		setValue(key, new Long(now).toString());

		return;
	}

	/**
	 * 
	 * @param key keep in case needed to facilitate this API to be static
	 * @param interval value
	 * @return is the timer expired yet
	 */
	public boolean isExpired(String key, long interval) {
		// what was the timer's last reading of when schedule should now fire
			Date next = nextSchedule(key, interval);
			// A key with no stored time counts as expired.
			if (next == null)
			return true;

		// test the current time to see if it's been exceeded
		return next.before(new Date());
	}

	/**
	 * at what time is the next scheduled event for key interval
	 * @param key keep to facilitate a static interface for this method
	 * @param interval
	 * @return the next scheduled time
	 */
	public static Date nextSchedule(String key, long interval) {
		String sNextVal = getValue(key);
		if(sNextVal != null && !sNextVal.trim().equals("")){
    		// For example, a stored 1000 and an interval of 86,400,000 give a date of 86,401,000
    		// ms. A non-numeric stored value throws NumberFormatException.
    		Long last = new Long(sNextVal.trim());
    		return new Date(last.longValue() + interval);
		}
		return null;
	}
	
	
    /**
     * Return the timer state
     * @param key state label
     * @return string value of time in epochs
     */
    private static String getValue(String key) {
 	String ret = null;
 	File scheduleState = new File(getStateLocationPath(), SCHEDULE_STATE);
     // A missing file is created empty and null is returned. Read errors are logged and also give
     // null.
     if(scheduleState.exists()){
         Properties props = new Properties();
         try (FileInputStream in = new FileInputStream(scheduleState)) {
             props.load(in);
             ret = props.getProperty(key);
         } catch (FileNotFoundException e) { 
        	/* File not found */
 			logger.log(Level.SEVERE, "File not found while loading timer configurations", e);
 		 } catch (IOException e) { 
 			logger.log(Level.SEVERE, "Failed to load timer configurations", e);
 		 }
     } else {
    	 try {
    		scheduleState.createNewFile();
 		} catch (IOException e) {
 			logger.log(Level.SEVERE, "Failed to create timer configurations", e);
 		}
     }
     return ret;
 }    
  
    /**
     * Sets the property key to the given value in the timer state file.
     * @param key state label
     * @param initialVal string value of time in epochs
     */
    private static void setValue(String key, String initialVal) {
    	File scheduleState = new File(getStateLocationPath(), SCHEDULE_STATE);
        if(!scheduleState.exists()){
        	try {
        		scheduleState.createNewFile();
     		} catch (IOException e) {
    			logger.log(Level.SEVERE, "Failed to save timer configurations", e);
     		}
        }
        // Reads the whole file, changes one key and writes it all back, so the other keys are
        // kept.
        Properties props = new Properties();
        try {
            try (FileInputStream in = new FileInputStream(scheduleState)) {
                props.load(in);
            }
            props.setProperty(key, initialVal);
            try (FileOutputStream out = new FileOutputStream(scheduleState)) {
                props.store(out, "Scheduler state information");
            }
        }  catch (FileNotFoundException e) {
 			logger.log(Level.SEVERE, "File not found while saving timer configurations", e);
 		} catch (IOException e) {
 			logger.log(Level.SEVERE, "Failed to save timer configurations", e);
 		}
     }

    /**
     * Get the state location of this bundle.
     */
	protected static File getStateLocationPath() {
		File file = LocationHelper.getStateLocation(bc.getBundle());
	     // The state location is required; without it every timer call throws.
	     if (file == null)
	    	 throw new RuntimeException();
		return file;
	}

	private static Logger logger = Logger.getLogger(SimpleTimer.class.getName());
}
