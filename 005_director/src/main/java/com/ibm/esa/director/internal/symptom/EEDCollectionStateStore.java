package com.ibm.esa.director.internal.symptom;

import com.ibm.esa.director.Activator;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 *  A shared class used to synchronize access to the state file, 
 *  that stores EED data for problem reporting. The file holds a
 *  serialized list of EEDCollectionData entries, keyed by system id.
 */
public class EEDCollectionStateStore 
{
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static EEDCollectionStateStore instance;
	/**
	 * The file used to track key EED data.
	 */
	private static final String STATE_STORE_FILE = "EEDCollectionStateStore.ser";
	/**
	 * The file used to track the state.
	 */
	private File stateFile;
	
	/**
	 * Used for synchronization. Ensures we only 
	 * have one copy of this class.
	 * @return the singleton instance of this class.
	 */
	public static synchronized EEDCollectionStateStore getInstance()
	{
		// Lazy creation under the class lock, so the constructor's file check and reset run only
		// once per process.
		if (instance == null) {
			instance = new EEDCollectionStateStore();
		}
		return instance;
	}

	/**
	 * @return the EED state file.
	 */
	private File getStateStoreFile()
	{
		// The osgi support for loading bundles provides a getStateLocation method 
		// - that is placed in the workspace. This is valid any way as it is on the local disk. 
		Bundle bundle = Activator.getContext().getBundle();
		IPath path = Platform.getStateLocation(bundle);
		File stateStoreFile = new File(path.toFile(), STATE_STORE_FILE);
		return stateStoreFile;
	}

	/**
	 *  Used for synchronization. Ensures we only 
	 *  have one copy of this class.
	 */
	private EEDCollectionStateStore()
	{
		try
		{ 
			stateFile = getStateStoreFile();
			boolean clearStateFile = false;

			if (!stateFile.exists()) 
			{
				stateFile.createNewFile();
				// New file - write an empty list into it
				clearStateFile = true;
			}
			else
			{
				// File exists, check its valid
				logger.info("EED state file exists, check file");
				try
				{
					// Read only to prove the whole file deserializes; the list itself is
					// discarded. A file that fails to read or is not a list is reset below.
					ArrayList<EEDCollectionData> allData = (ArrayList<EEDCollectionData>) unserialize();
					 // We made it - so the file is valid
					logger.info("EED state file loaded");
				}
				catch (Exception ex)
				{
					logger.warn("Invalid or corrupted EED state file ",ex);
					clearStateFile = true;
				}
			}
			// A newly created file and an unreadable one are both overwritten with an empty list,
			// so later reads start from a valid stream.
			if (clearStateFile)
			{
				try
				{
					logger.info("Clearing EED state file ");
					serialize(new ArrayList<EEDCollectionData>());
				}
				catch (Exception exep)
				{
					logger.error("Error clearing EED state file ",exep);
				}
			}
		}
		catch (Exception ex)
		{
			// Failures here are only logged. If the state file could not be located, stateFile
			// stays null and every later read or write fails inside the callers' catch blocks.
			logger.error("Error creating EEDCollectionStateStore",ex);
		}
	}

	/**
	 * Stores the EED data.
	 * @param obj the EED data.
	 * @throws IOException
	 */
	private void serialize(Object obj)
			throws IOException
	{
		ObjectOutputStream so = null;
		try
		{
			// Each write replaces the whole file with the given object; nothing is appended.
			so = new ObjectOutputStream(new FileOutputStream(stateFile));
			so.writeObject(obj);
			so.flush();
		}
		finally
		{
			// Close errors are swallowed so they cannot replace an exception thrown by the write
			// itself.
			try
			{
				if (so != null)
				{
					so.close();
				}
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * Used to read the EED data from disk.
	 * @return Object the EED data.
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private Object unserialize()
			throws IOException, ClassNotFoundException
	{
		ObjectInputStream ois = null;
		try
		{
			ois = new ObjectInputStream(new FileInputStream(this.stateFile));
			return ois.readObject();
		}
		finally
		{
			// Unlike serialize, a close failure here is thrown to the caller.
			if (ois != null)
			{
				ois.close();
			}
		}
	}

	/**
	 * A class that holds a GUID together with the map of EED data that need to be serialized.
	 */
	public static class EEDCollectionData implements Serializable
	{
		private String guid;
		private HashMap data;

		/**
		 * Fixed, so entries written earlier still read back after the class is recompiled, as long
		 * as the fields stay compatible.
		 */
		static final long serialVersionUID = 10000L;

		/**
		 * Constructs GUID object.
		 * 
		 * @param guid
		 *            the GUID
		 */
		public EEDCollectionData(String guid)
		{
			// Key-only instance: data stays null. Equality uses the guid alone, so it still
			// matches a stored entry for the same system id.
			this.guid = guid;
		}

		/**
		 * Constructs EEDState object.
		 * @param data a Map containing the EED data to store.
		 */
		public EEDCollectionData(HashMap data)
		{
			// The map must hold a Symptom under "SYMPTOM". Its system id becomes the guid, which
			// is the only identity of the entry.
			Symptom symptom = (Symptom) data.get("SYMPTOM");
			this.data = data;
			guid = symptom.getSystemId();
		}

		/**
		 * @return the EED data
		 */
		public HashMap getData() 
		{
			return data;
		}

		/**
		 * @return the GUID to be used for synchronization
		 */
		public String getGuid()
		{
			return guid;
		}

		/**
		 * @return equals
		 */
		public boolean equals(Object obj)
		{
			// Two entries are equal when their guids match, whatever their data. The list's
			// contains, indexOf and remove calls rely on this.
			EEDCollectionData otherObj = (EEDCollectionData) obj;
			return guid.equals(otherObj.getGuid());

		}

		/**
		 * @return hashcode
		 */
		public int hashCode()
		{
			return guid.hashCode();
		}

		/**
		 * @return the to string - uses the GUID and the data
		 */
		public String toString()
		{
			return guid + " " + data;
		}
	}
	
	/**
	 * Adds a new set of EED data to the store.
	 * @param problemData a Map that contains the symptom, and the symptom export data
	 * @return boolean a switch that indicates that the data was successfully added, 
	 * if false, this is a duplicate set of EED data and was not added again. 
	 */
	synchronized public boolean add(HashMap problemData)
	{
		EEDCollectionData data = new EEDCollectionData(problemData);
		// If the file cannot be read, this empty list is used, and the write below replaces the
		// file with just this entry.
		ArrayList<EEDCollectionData> allData = new ArrayList<EEDCollectionData>();
		try 
		{ 
			allData = (ArrayList<EEDCollectionData>)unserialize();
		} 
		catch (Exception ex) 
		{
			// Ok if the file just got cleared
		} 
		try 
		{
			// One entry per system id: a second add with the same guid is rejected even if its
			// data differs. Use update to replace it.
			if (allData.contains(data)) 
			{
				// duplicate, not added again
				return false;
			}
			allData.add(data);
			serialize(allData);
			return true;
		} 
		catch (Exception ex) 
		{
			logger.error("Error writing to EED state file ",ex);
			// err on side of caution
			return true;
		}
	}
	
	/**
	 * Updates an EED state object from a Map of EED data. 
	 * If is exists it is replaced. If not it is added. 
	 * That is the equals methods of the EEDCollectionData method match
	 * @param problemData a Map of EED data to store
	 */
	synchronized public void update(HashMap problemData) 
	{
		try 
		{
			EEDCollectionData data = new EEDCollectionData(problemData);
			// Any read or write error ends the method with the file unchanged and nothing logged.
			ArrayList<EEDCollectionData> allData = (ArrayList<EEDCollectionData>)unserialize();
			int index = allData.indexOf(data);
			if (index != -1) 
			{
				// Replacing at the same index keeps the entry's position in the list.
				allData.remove(index);
				allData.add(index,data);
			}
			else
			{
				allData.add(data);
			}
			serialize(allData);
		} 
		catch (Exception ex) 
		{
		}
	}
	
	/**
	 * @return an array list containing all of the HashMaps that contains the EED data.
	 */
	synchronized public ArrayList<HashMap> getAll() 
	{
		ArrayList<HashMap> problemData = new ArrayList<HashMap>();
		try 
		{
			ArrayList<EEDCollectionData> allData = (ArrayList<EEDCollectionData>)unserialize();
			for (int i = 0; i < allData.size(); i++) 
			{
				problemData.add(allData.get(i).getData());
			}
		} 
		catch (Exception ex) 
		{
			logger.error("Error reading EED state file ",ex);
		}
		// Empty on a read error, so the result looks the same as an empty store.
		return problemData;
	}
	
	/**
	 * Removes all EED data from the store.
	 */
	synchronized public void removeAll() 
	{
		try 
		{
			serialize(new ArrayList<EEDCollectionData>());
		} 
		catch (Exception ex) 
		{
			logger.error("Error clearing EED state file ",ex);
		}
	}
	
	/**
	 * Removes the EED data for the system id passed in.
	 * @param guid the system ID of the symptom that triggered the set of collected EED data
	 */
	synchronized public void remove(String guid) 
	{
		try
		{ 
			ArrayList<EEDCollectionData> allData = (ArrayList<EEDCollectionData>)unserialize();
			EEDCollectionData data = new EEDCollectionData(guid);
			// The file is rewritten only when an entry with this guid exists.
			if (allData.contains(data)) 
			{
				allData.remove(data);
				serialize(allData);
			}
		} 
		catch (Exception ex) 
		{
			logger.error("Error removing EED collection data for "+guid+" ",ex);
		}
	}

	/**
	 * Static, so it is set during class initialization, before getInstance can construct the
	 * instance that logs through it.
	 */
	private static Log logger = LogFactory.getLog(EEDCollectionStateStore.class.getName());

}
