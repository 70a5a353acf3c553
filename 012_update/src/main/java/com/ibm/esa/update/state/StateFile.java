/*
 * Keeps key/value settings for an OSGi bundle in a properties file under the bundle's Eclipse
 * state location. The constructor loads the file once into memory. Each setProperty updates the
 * in-memory Properties and then rewrites the whole file. Date, Integer and Long values are stored
 * as strings under keys made of a reserved type prefix, a dot and the name. getProperty tries the
 * plain key first and then each prefixed form, converting the string back to its type.
 */
package com.ibm.esa.update.state;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class StateFile
{
	public StateFile(Bundle bundleIn, String nameIn)
	{
		bundle = bundleIn;

		// create/access a file in the bundle's area on the file system. 
		IPath filePath = Platform.getStateLocation(bundle);
		stateFile = new File(filePath.toFile(), nameIn);

		// read the properties just once
		try
		{
			// load() creates an empty Properties before opening the file, so a missing file still
			// leaves properties non-null for the getters and setters.
			load();
		} catch (FileNotFoundException fnf)
		{
			// this is OK, we just haven't had to create/change the state file yet
			logger.log(Level.FINEST, fnf.toString());
		} catch (IOException e)
		{
			// this is abnormal if this isn't a file not found exception
			logger.log(Level.INFO, e.toString());
		}
	}

	/**
	 * Returns null only if properties is null; otherwise it returns a Hashtable keyed by bare
	 * names, e.g. "RESERVED.PREFIX.FOR.LONG.count" becomes "count" and maps to a Long.
	 */
	public Dictionary getProperties()
	{
		Dictionary ret = null;

		if (properties != null)
		{
			Enumeration keys = properties.keys();
			if (keys != null)
			{
				// put the properties into the dictionary
				ret = new Hashtable();
				while (keys.hasMoreElements())
				{
					String key = (String)keys.nextElement();
					Object val = getProperty(key);

					if(key.startsWith(KEY_PREFIX_DATE))
					{
						// The +1 also drops the dot that getDateKey inserts between the prefix and
						// the name.
						key = key.substring(KEY_PREFIX_DATE.length() + 1);
					}
					else
					{
						if(key.startsWith(KEY_PREFIX_INTEGER))
						{
							key = key.substring(KEY_PREFIX_INTEGER.length() + 1);
						}
						else
						{
							if(key.startsWith(KEY_PREFIX_LONG))
							{
								key = key.substring(KEY_PREFIX_LONG.length() + 1);
							}
						}
					}

					// Re-reads by the bare name so that getProperty's type conversion applies; if
					// a plain and a prefixed entry share a bare name, that name maps to the plain
					// value.
					val = getProperty(key);
					ret.put(key, val);
				}
			}
		}

		return ret;
	}

	public void setProperties(Properties propsIn)
	{
		// Discards all current entries. Each copied key then saves the file once, so an empty
		// propsIn clears memory without rewriting the file.
		properties = new Properties();

		// put the properties into the state file
		Enumeration<Object> keys = propsIn.keys();
		while (keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			// getProperty returns null for non-String values, and setProperty skips those.
			setProperty(key, propsIn.getProperty(key));
		}
	}

	public void setProperty(String keyIn, String valIn)
	{
		// A null key or value is ignored: nothing is stored or saved.
		if (keyIn == null || valIn == null)
		{
			return;
		}

		if (properties == null)
		{
			properties = new Properties();
		}
		properties.put(keyIn, valIn);
		try
		{
			// A write failure is only logged, so the in-memory value stays set even if the file is
			// not updated.
			save();
		} catch (IOException e)
		{
			logger.warning(e.toString());
		}
	}

	public void setProperty(String keyIn, Date valIn) 
	{
		if (keyIn == null || valIn == null)
		{
			return;
		}

		if (properties == null)
		{
			properties = new Properties();
		}

		// Stored as epoch milliseconds, which createDate parses back into a Date.
		properties.put(getDateKey(keyIn), Long.toString(valIn.getTime()));

		try
		{
			save();
		} catch (IOException e)
		{
			logger.warning(e.toString());
		}
	}

	public void setProperty(String keyIn, Long valIn) 
	{
		if (keyIn == null || valIn == null)
		{
			return;
		}

		if (properties == null)
		{
			properties = new Properties();
		}
		properties.put(getLongKey(keyIn), Long.toString(valIn.longValue()));
		try
		{
			save();
		} catch (IOException e)
		{
			logger.warning(e.toString());
		}
	}

	public void setProperty(String keyIn, Integer valIn) 
	{
		if (keyIn == null || valIn == null)
		{
			return;
		}

		if (properties == null)
		{
			properties = new Properties();
		}
		properties.put(getIntegerKey(keyIn), valIn.toString());
		try
		{
			save();
		} catch (IOException e)
		{
			logger.warning(e.toString());
		}
	}

	private Object getDateKey(String keyIn) 
	{
		return KEY_PREFIX_DATE + "." + keyIn;
	}

	private Object getLongKey(String keyIn) 
	{
		return KEY_PREFIX_LONG + "." + keyIn;
	}

	private Object getIntegerKey(String keyIn) 
	{
		return KEY_PREFIX_INTEGER + "." + keyIn;
	}

	private void save() throws IOException
	{
		// FileOutputStream truncates the file, so store writes the full set each time, with the
		// class name as the header comment.
		OutputStream dataOut = new FileOutputStream(stateFile);
		try
		{
			properties.store(dataOut, StateFile.class.getName());
		} finally
		{
			dataOut.close();
		}
	}

	public Object getProperty(String keyIn)
	{
		// Lookup order is plain, then date, integer and long; returns null if none match. A
		// malformed stored number throws an uncaught NumberFormatException.
		Object ret = properties.get(keyIn);

		if (ret == null)
		{
			ret = properties.get(getDateKey(keyIn));
			if (ret != null)
			{
				ret = createDate(ret);
			}
		}

		if (ret == null)
		{
			ret = properties.get(getIntegerKey(keyIn));
			if (ret != null)
			{
				ret = createInteger(ret);
			}
		}

		if (ret == null)
		{
			ret = properties.get(getLongKey(keyIn));
			if (ret != null)
			{
				ret = createLong(ret);
			}
		}

		return ret;
	}

	private Object createInteger(Object valIn) 
	{
		Object ret = valIn;

		if (valIn instanceof String)
		{
			// Values held as strings are parsed; any other object is returned unchanged.
			ret = new Integer((String)valIn);
		}

		return ret;
	}

	private Object createDate(Object valIn) 
	{
		Object ret = valIn;

		if (valIn instanceof String)
		{
			long time = Long.parseLong((String)valIn);
			ret = new Date(time);
		}

		return ret;
	}

	private Object createLong(Object valIn) 
	{
		Object ret = valIn;

		if (valIn instanceof String)
		{
			ret = new Long((String)valIn);
		}

		return ret;
	}

	private void load() throws InvalidPropertiesFormatException, IOException
	{
		properties = new Properties();

		InputStream dataIn = new FileInputStream(stateFile);
		try
		{
			properties.load(dataIn);
		} finally
		{
			dataIn.close();
		}
	}

	private static final String KEY_PREFIX_DATE = "RESERVED.PREFIX.FOR.DATE";
	private static final String KEY_PREFIX_INTEGER = "RESERVED.PREFIX.FOR.INTEGER";
	private static final String KEY_PREFIX_LONG = "RESERVED.PREFIX.FOR.LONG";
	private Bundle bundle;
	private File stateFile;
	private Properties properties;
	private static Logger logger = Logger.getLogger(StateFile.class.getName());
}
