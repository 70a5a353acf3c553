package com.ibm.esa.director.internal.inventory;

import com.ibm.esa.director.Activator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 *  This class is a singleton implementation of a repository independent
 *  third-party files CheckSums. It is stored in a file called
 *  "CheckSums.crc32" in the following format:
 *  <maximum of 32 bytes GUID><8 bytes File CheckSum>...
 *  
 */
public class ChecksumRepository
{
	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** the static singleton instance of this class */
	private static ChecksumRepository instance;

	/** the file containing the CheckSums */
	private File checksumFile;
	
	public static final String CHECKSUM_FILE = "CheckSums.crc32"; //$NON-NLS-1$
	
    /**
	 *  Retrieves the singleton instance of this class.
	 */
	public synchronized static ChecksumRepository getInstance()
	{
		// Created lazily under the class lock, so concurrent callers share one instance.
		if (instance == null)
		{
			instance = new ChecksumRepository();
		}
		return instance;
	}
	
	/**
	 * Get the checksum file
	 * @return CheckSum file
	 */
	private File getCheckSumFile() {
		Bundle bundle = Activator.getContext().getBundle();
		IPath path = Platform.getStateLocation(bundle);
		File checksumFile = new File(path.toFile(), CHECKSUM_FILE);
		return checksumFile;
	}
	
	/**
	 *  This class is designed as a singleton, so its constructor is private.
	 */
	private ChecksumRepository()
	{
		try
		{
			// Create the file.
			this.checksumFile = getCheckSumFile();
			if (!this.checksumFile.exists())
			{
				this.checksumFile.getParentFile().mkdirs();
				this.checksumFile.createNewFile();
			}
			
			// If the file is the wrong length, delete it and create a new one.
			else if ((this.checksumFile.length() % 40) != 0)
			{
				// Each record is 32 guid bytes plus 8 checksum bytes, 40 in all. A 100-byte file,
				// for example, ends in a partial record (100 % 40 = 20), so all of its stored
				// checksums are discarded.
				this.checksumFile.delete();
				this.checksumFile.createNewFile();
			}
		}
		catch (Exception ex)
		{
			// Errors are only printed and the instance is still created. Later getChecksum calls
			// then return -1 if the file cannot be opened.
			ex.printStackTrace();
		}
	}
	
	/**
	 *  Searches the CheckSums file for the specified file, and
	 *  returns its checksum.
	 *  
	 *  @param guid the EditionKey characterizing the file
	 *         whose checksum is requested (must not exceed 32 chars)
	 *  
	 *  @return the checksum for the specified file, or 0 if checksum
	 *          could not be found in the repository (-1 if an
	 *          unexpected error occurred).
	 */
	public synchronized long getChecksum(String guid)
	{
		BufferedInputStream in = null;
		
		// getBytes uses the platform default charset, and a shorter guid is zero-padded to the
		// 32-byte record width so that it can match a stored record.
		final byte[] searchGuid = toGuidBytes(guid);
		
		// Search the CheckSums file looking for the specified file's EditionKey.
		try
		{
			in = new BufferedInputStream(new FileInputStream(checksumFile));
			final byte[] guidBytes = new byte[32];
			final byte[] checksumBytes = new byte[8];
			int n;
			// Records are read in step, 32 bytes then 8. A short read anywhere means a truncated
			// file and yields -1, not 0.
			while ((n = in.read(guidBytes)) != -1)
			{
				// Guid should be exactly 32 bytes in length.
				if (n != 32)
					return -1; // make it look like we didn't find it
					
				if (equals(searchGuid, guidBytes))
				{
					// This is it!  Read the checksum associated with this file.
					n = in.read(checksumBytes);
					// Make sure we got the entire checksum
					if (n != 8)
						return -1; // make it look like we didn't find it
					
					// A stored checksum of 0 cannot be told apart from a missing entry, since both
					// return 0.
					return toLong(checksumBytes);
				}
				
				// Didn't find it yet, so read past the checksum associated with this file.
				n = in.read(checksumBytes);
				// Make sure we read the entire checksum
				if (n != 8)
					return -1; // make it look like we didn't find it
					
				// Now loop again and check the next file in the CheckSums file.
			}
		}
		catch (Exception ex)
		{
			// swallow the exception and fall through...
			return -1;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (Exception ex) {}
		}
		
		// If we get here, it means that we didn't find it.  Return 0.
		return 0;
	}
	
	/**
	 *  Sets the checksum for the specified file.  If the file already exists
	 *  in the CheckSums file, then its checksum will be changed.  If the file
	 *  doesn't exist, then a new entry will be added (appended to the file).
	 *  
	 *  @param guid the EditionKey characterizing the file
	 *         whose checksum is being set (must not exceed 32 chars)
	 *         
	 *  @param checksum the checksum to be associated with the specified file.
	 */
	public synchronized void setChecksum(String guid, long checksum)
	{
		RandomAccessFile raf = null;
		
		final byte[] setGuid = toGuidBytes(guid);
		
		// Search the CheckSums file looking for the specified file's EditionKey.
		try
		{
			raf = new RandomAccessFile(this.checksumFile, "rw"); //$NON-NLS-1$
			final byte[] guidBytes = new byte[32];
			final byte[] checksumBytes = new byte[8];
			int n;
			// Uses the same record walk as getChecksum. A truncated record ends the call without
			// writing anything, and if nothing matches, the new record is appended where the loop
			// leaves the pointer, at end of file.
			while ((n = raf.read(guidBytes)) != -1)
			{
				// Guid should be exactly 32 bytes in length.
				if (n != 32)
					return;
					
				if (equals(setGuid, guidBytes))
				{
					// This is it!  Update the checksum associated with this file.
					// We're already positioned properly in the file, so just write the data.
					raf.write(toBytes(checksum));
					return;
				}
				
				// Didn't find it yet, so read past the checksum associated with this file.
				n = raf.read(checksumBytes);
				// Make sure we read the entire checksum
				if (n != 8)
					return;
					
				// Now loop again and check the next file in the CheckSums file.
			}
			
			// If we get here, it means that the specified file isn't in the CheckSums file.
			// So, add a new entry at the end of the file.
			
			raf.write(setGuid);
			raf.write(toBytes(checksum));
		}
		catch (Exception ex)
		{
			// swallow the exception and fall through...
		}
		finally
		{
			try
			{
				if (raf != null)
					raf.close();
			}
			catch (Exception ex) {}
		}
	}
	
	/*******************************************************************************************
	 *  BEGIN BYTE ARRAY UTILITY METHODS
	 *******************************************************************************************/
	
	private static byte[] toBytes(long n)
	{
		final byte[] b = new byte[8];
		// Big-endian, with b[0] holding the most significant byte. For example, 258 (0x0102) gives
		// b[6]=1, b[7]=2 and zeros elsewhere.
		b[7] = (byte) n;
		n >>>= 8;
		b[6] = (byte) n;
		n >>>= 8;
		b[5] = (byte) n;
		n >>>= 8;
		b[4] = (byte) n;
		n >>>= 8;
		b[3] = (byte) n;
		n >>>= 8;
		b[2] = (byte) n;
		n >>>= 8;
		b[1] = (byte) n;
		n >>>= 8;
		b[0] = (byte) n;
		return b;
	}
	
	private static long toLong(byte[] b)
	{
		// Inverse of toBytes. Masking with 0xff stops each signed byte from sign-extending, so
		// b[6]=1 and b[7]=2 give 258 again.
		return	(((long)b[7] & 0xff) +
				(((long)b[6] & 0xff) << 8) +
				(((long)b[5] & 0xff) << 16) +
				(((long)b[4] & 0xff) << 24) +
				(((long)b[3] & 0xff) << 32) +
				(((long)b[2] & 0xff) << 40) +
				(((long)b[1] & 0xff) << 48) +
				(((long)b[0] & 0xff) << 56));
	}
	
	private static byte[] toGuidBytes(String guid)
	{
		final byte[] b = guid.getBytes();
		if (b.length >= 32)
			return b;
		final byte[] padded = new byte[32];
		System.arraycopy(b, 0, padded, 0, b.length);
		return padded;
	}
	
	private static boolean equals(byte[] array1, byte[] array2)
	{
		final int aLength = array1.length;
		if (aLength != array2.length)
			return false;
		
		for (int i = 0; i < aLength; i++)
		{
			if (array1[i] != array2[i])
				return false;
		}
		return true;
	}
	
	/*******************************************************************************************
	 *  END BYTE ARRAY UTILITY METHODS
	 *******************************************************************************************/
}
