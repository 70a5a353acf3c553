package com.ibm.esa.director.internal.discovery;

import com.ibm.esa.director.Activator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

/**
 * Simple disk backed cache for tracking resources discovered
 * by the director system.
 *
 */
public class DiscoveryCache
{
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	//===========================================
	// constants
	//===========================================
	private static final String CACHE_FILE_NAME = "director.cache";
	private static final String TMP_CACHE_FILE_NAME = "director.tmp.cache";
	/**
	 * Each entry is exactly RECORD_SIZE bytes of a GUID in the default charset, with no separator.
	 * A GUID of another length never matches and shifts every later record.
	 */
	private static final int RECORD_SIZE = 32;
	
	/**
	 * Searches the cache for an entry matching the GUID passed
	 * as an argument. If so, <code>true</code> is returned, otherwise
	 * the method returns <code>false</code>.
	 * 
	 * @param guid the GUID of the resource that will be searched for
	 * 
	 * @return true if the cache contains the GUID, false otherwise
	 */
	public final static synchronized boolean checkGUID(final String guid)
	{
		int			val = 0;
		File 		cache = getCacheFile();
		byte[] 		guidBytes = guid.getBytes();
		byte[] 		temp = new byte[RECORD_SIZE];
		BufferedInputStream inStrm = null;
		
		try
		{
			inStrm = new BufferedInputStream(new FileInputStream(cache));
			
			do
			{
				if((val = inStrm.read(temp)) == -1)
				{
					return false;
				}
				
				// A short read is treated as not found rather than as an error.
				if(val != RECORD_SIZE)
				{
					//A partial record means the cache is corrupted.
					return false;
				}
			}
			while(!compareBytes(temp, guidBytes));
			
			return true;
		}
		catch(Exception ex)
		{
			// I/O failures are printed and the GUID is reported as not cached.
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if(inStrm != null)
				{
					inStrm.close();
				}			
			}
			catch(IOException ioex)
			{
				
			}
		}
		
		return false;
	}
	
	/**
	 * Adds a GUID to the cache. This only succeeds if the cache does not
	 * already contain the GUID being added.
	 * 
	 * @param guid the guid to add to the cache
	 */
	public final static synchronized void cacheGUID(final String guid)
	{
		// Both methods lock the class, so no other caller of this class can add the same GUID
		// between the check and the append.
		if(checkGUID(guid))		
		{
			//Already in cache, do not add again.
			
			return;
		}
		
		File cache = getCacheFile();
		
		FileWriter writer = null;
		
		try
		{	
			// FileWriter encodes with the default charset, the same one getBytes() uses when
			// searching, so the written record matches later comparisons.
			writer = new FileWriter(cache, true);
			writer.write(guid);
			writer.flush();
		}
		catch(IOException ioex)
		{
			ioex.printStackTrace();
		}
		finally
		{			
			try
			{
				if(writer != null)
				{
					writer.close();
				}
			}
			catch(Exception ex)
			{
				
			}
		}
	}
	
	/**
	 * Removes a single GUID from the cache.
	 * 
	 * @param guid the GUID to remove
	 */
	public final static synchronized void removeGUID(final String guid)
	{
		removeGUIDs(new String[]{guid});
	}
	
	/**
	 * Removes the given GUIDs from the cache.
	 * 
	 * @param guids the GUIDs that will be removed
	 */
	public final static synchronized void removeGUIDs(final String[] guids)
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		
		Object[] searchGuids = new Object[guids.length];
		
		int i;
		
		for(i = 0; i < guids.length; i++)
		{
			searchGuids[i] = guids[i].getBytes();
		}
		
		File cache = getCacheFile();
		File tmpCache = getTempCacheFile();
		
		// Leaving the labelled block skips nothing. Its purpose is to let the finally block know
		// whether the copy finished before the cache is replaced.
		notfound:
		{
			boolean error = false;
			
			try
			{
				in = new BufferedInputStream(new FileInputStream(cache));
				out = new BufferedOutputStream(new FileOutputStream(tmpCache));
				
				byte[] 		guidBytes = new byte[RECORD_SIZE];
				int 		n;
				boolean 	match = false;
				
				while((n = in.read(guidBytes)) != -1)
				{
					if(n != RECORD_SIZE)
					{
						// A partial record aborts the rewrite. The original cache is left
						// unchanged and the temporary file stays on disk.
						throw new IOException("Invalid or corrupted cache file or I/O error");
					}
					
					match = false;
					
					for(i = 0; i < searchGuids.length; i++)
					{
						if(compareBytes((byte[])searchGuids[i], guidBytes))
						{
							match = true;
							break;
						}
					}
					
					if(!match)
					{
						out.write(guidBytes);
					}
				}
				
				out.flush();
				
				error = false;
				
				break notfound;
			}
			catch(Exception ex)
			{
				error = true;
				break notfound;
			}
			finally
			{
				try
				{
					if(out != null)
					{
						out.close();
					}
				}
				catch(Exception ex2)
				{
					
				}
				
				try
				{
					if(in != null)
					{
						in.close();
					}
				}
				catch(Exception ex3)
				{
					
				}
			
				if(!error)
				{
					//Replace the cache with the filtered copy.
					
					cache.delete();
					tmpCache.renameTo(cache);
				}
			}
		}
	}
	

	/**
	 * This is a byte-for-byte comparison, and arrays of different length never match.
	 */
	private final static boolean compareBytes(final byte[] first, final byte[] second)
	{
		int aLength = first.length;
		
		if(aLength != second.length)
		{
			return false;
		}
		
		for(int i = 0; i < aLength; i++)
		{
			if(first[i] != second[i])
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * The cache and temporary file paths are resolved on first use and kept for the life of the
	 * class. They are only reached from synchronized methods.
	 */
	private static File cache = null;
	private static File tmpCache = null;
	
	private static final File getCacheFile()
	{
		if(cache == null)
		{
			cache = new File(getStateDir(), CACHE_FILE_NAME);
			
			try
			{
				// Creating an empty file here lets the readers open it instead of failing on a
				// missing file. The size check below runs only on the first call.
				if(!cache.exists())
				{
					cache.getParentFile().mkdirs();
					cache.createNewFile();
				}
				else if(cache.length() % RECORD_SIZE != 0)
				{
					//A size that is not a multiple of RECORD_SIZE
					//means the file is corrupted, so it is
					//recreated empty.
					
					cache.delete();
					cache.createNewFile();
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		return cache;
	}
	
	private static final File getTempCacheFile()
	{
		if(tmpCache == null)
		{
			tmpCache = new File(getStateDir(), TMP_CACHE_FILE_NAME);
		}
		
		return tmpCache;
	}
	
	private static final File getStateDir()
	{
		IPath path = Platform.getStateLocation(Activator.getContext().getBundle());
				
		if(path == null)
		{
			// Without a state location no cache file can be placed. This unchecked exception
			// escapes callers, because their try blocks start after the file is resolved.
			throw new RuntimeException();
		}
		
		return path.toFile();
	}
	
	/**
	 * Utility method to get the total number of cache entries.
	 * 
	 * @return number of cache entries
	 */
	public final static synchronized long getNumberOfCacheEntries()
	{
		File cache = getCacheFile();
		
		// For example, a 96-byte file gives 3 entries, while a 100-byte file gives -1.
		if(cache.length() % RECORD_SIZE != 0)
		{
			return -1;
		}
		else
		{
			return (cache.length() / RECORD_SIZE);
		}
	}
}
