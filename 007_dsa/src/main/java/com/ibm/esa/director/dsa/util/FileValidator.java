package com.ibm.esa.director.dsa.util;

import com.ibm.tivoli.remoteaccess.OSInfo;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

/**
 * Provides utility methods to validate Windows and Linux executable files
 * and gzip files.
 */
public class FileValidator {

	private static final int IO_BUFFER = 8192;
	
	/**
	* Checks a file to determine that it is appropriate for downloading.<br>
	* A valid file must meet the following 4 conditions:
	* <ul>
	* <li>it must exist on the filesystem
	* <li>it must be a file, not a directory
	* <li>it must not be 0 bytes in length
	* <li>it must be readable by this process
	* </ul>
	* @param file the file to be checked
	* @return true if all of these conditions are met, false otherwise
	*/
	public static final boolean isValidFile( File file) {
		if(file == null)
			return false;
		// A zero-length file is rejected, so the magic-byte checks below do not see files with no
		// bytes.
		if (file.exists() && file.isFile() && file.length() != 0  && file.canRead())
			return true;
		else
			return false;
	}

	public final static void ensureValidExec(final File dsaBinary, final OSInfo os) throws Exception {
        if (dsaBinary == null) {
            throw new Exception("No DSA binary found for system running " + os);
        }
        if (isValidFile(dsaBinary) == false) {
            throw new Exception(dsaBinary + 
                                " cannot be accessed");
        }
        // For an OS that is neither Windows nor Linux, only the existence and readability checks
        // apply.
        if ((os.isWindows()) && (isWindowsExe(dsaBinary) == false)) {
            throw new Exception(dsaBinary + " is not a valid Windows executable");
        }
        if ((os.isLinux()) && (isLinuxExe(dsaBinary) == false)) {
            throw new Exception(dsaBinary + " is not a valid Linux executable");
        }
	}

	/**
	 * Check if the first two bytes of this file are "MZ". These are
	 * the first two bytes of a Microsoft portable executable file.
	 * A file that meets this criterion is said to be a Windows
	 * executable.
	 * 
	 * @param file the file to be checked
	 * @return true if the first two bytes are the letters "MZ" otherwise false
	 */
	public final static boolean isWindowsExe(File file) throws IOException {
		
		// readFully throws EOFException if the file is shorter than the bytes asked for, so short
		// files fail with an exception rather than returning false.
		byte[] data = getFirstBytesFromFile(file, 2);
		return data[0] == (byte)'M' && data[1] == (byte)'Z';
	}
	
	/**
	 * Check if the first 4 bytes of this file are 0x7F, "ELF". These are
	 * the first four bytes of a Linux executable file:
	 * 		0x7F, 0x45, 0x4C, 0x46 
	 * A file that meets this criterion is said to be a Linux
	 * executable.
	 * 
	 * @param file the file to be checked
	 * @return true if the first four bytes are the equivalent of an ELF file.
	 * 		 otherwise false
	 */
	public final static boolean isLinuxExe(File file) throws IOException {
		
		byte[] data = getFirstBytesFromFile(file, 4);
		return (data[0] == (byte)0x7F) && (data[1] == (byte)0x45) && (data[2] == (byte)0x4C) && (data[3] == (byte)0x46);
	}
	
	/**
	 *
	 * Retrieves only the specified number of bytes from
	 * the start of the file rather than the whole file.
	 * 
	 * @param file The file to be read
	 * @param numBytes The number of bytes from the beginning of the
	 * 	file to be returned
	 * @return The first <code>numBytes</code> as a byte array.
	 * @throws IOException If unable to read the file, or insufficient bytes
	 */
	private static final byte[] getFirstBytesFromFile(File file, int numBytes) throws IOException {
		RandomAccessFile in = null;
		byte data[] = new byte[numBytes];
		try {
			in = new RandomAccessFile(file, "r");
			in.readFully(data);			
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
			}
			catch (IOException ioe) {	
			}
		}
		return data;
	}
	
	/**
	 * A file is a gzip file if it begins with the gzip magic number 0x1f 0x8b.
	 * Only the first two bytes of the file are checked.
	 * 
	 * @param file the file to be checked
	 * @return true if it is a gzip file otherwise false
	 */
	public final static boolean isGZipFile(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		try {
			if (readUShort( fis) != GZIPInputStream.GZIP_MAGIC){
				return false;
			}
			return true;
		} finally {
			try {
				fis.close();
			} catch (IOException ioe) {
			}
		}
	}
	
	/**
	 * The way we implemented it is by using a buffered gzipFile stream that it 
	 * should not blow up on reading it from beginning to the end. If it does, 
	 * that means we have encounter some IO errors that we need to report.
	 * 
	 * @param gzipFile The file to be checked
	 * @return true if it pass the IO readout otherwise false	 
	 */
	public final static boolean verifyGZipFile(File gzipFile) {
		GZIPInputStream in = null;
		FileInputStream fis = null;
		try{    				
			fis = new FileInputStream(gzipFile);
			in = new GZIPInputStream(new BufferedInputStream(fis, IO_BUFFER) );
			byte[] buf = new byte[IO_BUFFER];
			int len;
			while ((len = in.read(buf)) > 0) {				
			}
		} catch (Exception ex){
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				else if (fis != null)
					fis.close();
			}catch (Exception ex){}
		}
		return true;
	}	
	
	/**
	 * Reads an unsigned little-endian short (two bytes) from the stream and
	 * returns it as an <code>int</code> (0x0000-0xFFFF). If EOF is reached, an exception will be thrown.
	 */
	private static int readUShort(InputStream in) throws IOException {
		int b = readUByte(in); 
		// The first byte read is the low byte.
		return (readUByte(in) << 8) | b; 
	}

	/**
	 * Reads an unsigned byte (0-255) from the stream and returns it as an
	 *  <code>int</code> (0-255). If EOF is reached, an exception will be thrown.
	 */
	private static int readUByte(InputStream in) throws IOException { 
		int b = in.read(); 
		if (b == -1) { 
			throw new EOFException();
		}
		return b; 
	}
}
