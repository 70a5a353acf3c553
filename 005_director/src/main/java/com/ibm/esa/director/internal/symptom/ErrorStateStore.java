package com.ibm.esa.director.internal.symptom;

import com.ibm.esa.director.Activator;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.utils.PropertyHelper;

import java.io.File;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Class implements the Error.state file. This file is used to keep track of when 
 * the last error happened on a given system. It keeps track of the error keys 
 * together with the time that issue happened.
 */
public class ErrorStateStore
{
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * The Error.state file.
	 */
	public static final String DEFAULT_STORE_NAME = "Error.state";
	/**
	 * toKeyID keeps only these characters. Spaces become "_" and anything else is dropped, so
	 * distinct codes can share a key: "E 1/2" becomes "E_12".
	 */
	private static final String ALLOWED_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._";

	private File stateFile;

	public ErrorStateStore(File file)
	{
		this.stateFile = file;
	}

	public ErrorStateStore()
	{
		// The osgi support for loading bundles provides a getStateLocation method -
		// that is placed in the workspace. This is valid anyway as its on the
		// local disk.

		Bundle bundle = Activator.getContext().getBundle();
		IPath path = Platform.getStateLocation(bundle);
		this.stateFile = new File(path.toFile(), DEFAULT_STORE_NAME);
	}
	
	/**
	 * @param timeInterval - defines the interval based on last error before which 
	 * the entries will be chopped off (as old)
	 */
	public void cleanUp(long timeInterval){
		// Entries timed at or before now minus interval are dropped, and so are values that are
		// not numbers.
		long timeLimit = Calendar.getInstance().getTimeInMillis() - timeInterval;
		Properties cleanedUpProperties = new Properties();
		Enumeration keys = properties.keys();
		while (keys.hasMoreElements()){
			String key = (String) keys.nextElement();
			String timeStamp = (String) properties.get(key);
			try{
				long errorTime = Long.parseLong(timeStamp);
				if (errorTime > timeLimit){
					cleanedUpProperties.put(key,timeStamp);
				}
			}
			catch(Exception ex){}
		}
		properties = cleanedUpProperties;	
	}
	
	/**
	 * clears the properties
	 */
	public void clear(){
		properties.clear();
	}

	public Calendar getLastErrorTime(String systemId)
	{
		Enumeration keys = properties.keys();
		long lastError = 0;
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			if (key.startsWith(systemId+"@")){	
				String timeStamp = (String)properties.get(key);
				try{
					long errorTime = Long.parseLong(timeStamp);
					if (errorTime > lastError){
						lastError = errorTime;
					}
				}
				catch(Exception ex){}
			}
			else if (key.startsWith(systemId+LAST_ERROR_TIME_SUFFIX)){
				String timeStamp = (String)properties.get(key);
				try{
					long errorTime = Long.parseLong(timeStamp);
					if (errorTime > lastError){
						lastError = errorTime;
					}
				}
				catch(Exception ex){}
			}	
		}
		// 0 also means "not found", so only positive stored times count as an error.
		if (lastError == 0){
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(lastError);
		return c;
	}
	
	/**
	 * Gets the error code value that can be used as a key
	 * by keeping allowed characters, replacing spaces with _
	 * and dropping all other characters. 
	 */
	private static final String toKeyID(String errorCode)
	{
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < errorCode.length(); i++)
	    {
	        char c = errorCode.charAt(i);
	        if (ALLOWED_CHARACTERS.indexOf(c) != -1)
	        {
	            sb.append(c);
	        }
	        else if (Character.isSpaceChar(c))
	        {
	            sb.append("_");
	        }
	    }
	    return sb.toString();
	}
	
	/**
	 * @param systemId
	 * @param errorCode
	 * @return time error occurred or null
	 */
	public Calendar getLastErrorTime(String systemId,String errorCode){
		String ts = properties.getProperty(createKey(systemId,errorCode));
		if (ts != null){
			try{
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(Long.parseLong(ts));
				return c;
			}
			catch (Exception e){
				logger.warn("Error parsing last error",e);
				return null;
			}
		}
		return null;
	}
	
	private String createKey(String systemId, String errorCode){
		return systemId + "@" + toKeyID(errorCode)+LAST_ERROR_TIME_SUFFIX;
	}

	public void setLastErrorTime(String systemId, String errorCode, Calendar time)
	{
		// Changes memory only; saveState writes the file.
		properties.setProperty(createKey(systemId, errorCode), String.valueOf(time.getTimeInMillis()));
	}

	public void loadState()
	{
		// If the file is missing, the current in-memory properties are kept. A load error still
		// replaces them with p, which may be empty.
		if (stateFile.exists()) 
		{
			Properties p = new Properties();
			try
			{ 
				PropertyHelper.load(p, stateFile);
			}
			catch (Exception e) 
			{
				logger.warn("Error loading error state file " + stateFile,e);
			}
			this.properties = p;
		}
	}

	public void saveState()
	{
		try
		{ 
			PropertyHelper.store(properties, stateFile, HEADER);
		}
		catch (Exception e) 
		{
			logger.warn("Error saving error state file " + stateFile,e);
		}
	}

	private Properties properties = new Properties();

	private static final String LAST_ERROR_TIME_SUFFIX = ".lastErrorTime";
	private static final String HEADER = "IBM ESA Error Store - Please don't modify";

	private static Log logger = LogFactory.getLog(ErrorStateStore.class.getName());

	static final long serialVersionUID = 10000L;
}
