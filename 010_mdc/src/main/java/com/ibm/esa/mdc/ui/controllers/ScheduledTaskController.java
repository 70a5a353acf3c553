/*
 * Holds the scheduled-collection settings (enabled flag, day of month, hour of day) together with
 * an old copy of each, and applies the schedule through an OS-specific helper. The private
 * constructor means the instance created lazily by getInstance is the only one.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.ui.utils.UnixHelper;
import com.ibm.esa.mdc.ui.utils.WindowsHelper;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.OSHelper;

public class ScheduledTaskController implements IConstants {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
	
	private ScheduledTaskController(){}

	private static ScheduledTaskController instance = null;

	public static ScheduledTaskController getInstance() {
		if (instance == null) {
			instance = new ScheduledTaskController();
		}
		return instance;
	}
	
	private boolean enabled = false;
	/**
	 * Day and hour are kept as strings, defaulting to day 1, hour 0. The old fields start with the
	 * same defaults.
	 */
	private String dayOfMonth = "1";
	private String hourOfDay = "0";
	private boolean oldEnabled = false;
	private String oldDayOfMonth = "1";
	private String oldHourOfDay = "0";
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public String getHourOfDay() {
		return hourOfDay;
	}

	public void setHourOfDay(String hourOfDay) {
		this.hourOfDay = hourOfDay;
	}
	
	public boolean isOldEnabled() {
		return oldEnabled;
	}

	public void setOldEnabled(boolean oldEnabled) {
		this.oldEnabled = oldEnabled;
	}

	public String getOldDayOfMonth() {
		return oldDayOfMonth;
	}

	public void setOldDayOfMonth(String oldDayOfMonth) {
		this.oldDayOfMonth = oldDayOfMonth;
	}

	public String getOldHourOfDay() {
		return oldHourOfDay;
	}

	public void setOldHourOfDay(String oldHourOfDay) {
		this.oldHourOfDay = oldHourOfDay;
	}

	/**
	 * Process the Apply Button using the helper for the current OS.
	 * 
	 * @return status
	 */
	public boolean processApply() {
		
	    // Windows uses WindowsHelper and every other OS uses UnixHelper. The result is true only
	    // when that helper reports success.
	    if (OSHelper.isWindows()) {
	    	if (WindowsHelper.processApply()) {
	    		return true;
	    	}
		} else {
			if (UnixHelper.processApply()) {
				return true;
			}			
		}
	    
	    return false;
	}

}
