/*
 * Picks a firmware provider for a file. Names carrying the AMM target key at characters 4 and 5
 * are read as tar archives holding a boot rom image and a main application image, which become the
 * first and second updates of an AMMFileProvider. Any other name is passed on to
 * MMFirmwareFactory. File filtering uses AMMFilenameFilter for the given type.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.untar.ArchivedFile;
import com.ibm.util.untar.UntarFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

public class AMMFirmwareFactory extends MMFirmwareFactory {

	/**
	 * @param _session
	 */
	public AMMFirmwareFactory(DCCommSession _session) {
		super(_session);
	}

	/**
	 * @see FirmwareFactory#getFileFilter(int)
	 * 
	 */
	public FilenameFilter getFileFilter(int type) {
		return new AMMFilenameFilter(session, type);
	}

	/**
	 * @see FirmwareFactory#getProvider(File)
	 * 
	*/
	public FWUpdateProvider getProvider(File file) throws FileNotFoundException, IOException, SPException {
		String filename = file.getName();
		// Compares the two characters starting at index 4 of the name with "CM", ignoring case; a
		// name shorter than six characters does not match and goes to the superclass.
		if (filename.regionMatches(true, 4, AMMFilenameFilter.FILENAME_TARGET_KEY_AMM, 0, 2)) {
			// The whole archive is extracted into memory, and the stream is closed in finally even
			// when extraction throws.
			FileInputStream fis = new FileInputStream(file);
			ArchivedFile archivedFiles[];
			try {
				archivedFiles = UntarFile.extractFilesAsObjectsArray(fis);
			} finally {
				fis.close();
			}

			// find the BR file in the archive
			int iBRFileIndex = findIndexOfFile(archivedFiles, AMMFilenameFilter.FILENAME_AMM_FWUPDATE_BR);
			if (iBRFileIndex < 0) {
				throw new FileNotFoundException("could not find boot rom fw update file");
			}
			
			// find the MN file in the archive
			int iMNFileIndex = findIndexOfFile(archivedFiles, AMMFilenameFilter.FILENAME_AMM_FWUPDATE_MN);
			if (iMNFileIndex < 0) {
				throw new FileNotFoundException("could not find main application fw update file");
			}

			// The BR entry's content is passed first and the MN entry's second, because
			// AMMFileProvider runs them in that order and stops at the first failure.
			return new AMMFileProvider( session,
										new EagleFirmwareUpdate(archivedFiles[iBRFileIndex].getBContentFile()),
										new EagleFirmwareUpdate(archivedFiles[iMNFileIndex].getBContentFile()));
		} else {
			return super.getProvider(file);
		}
	}

	/**
	 * Returns the index of the first entry whose name equals `fileName` exactly (case-sensitive),
	 * or -1. An empty array yields -1.
	 */
	private int findIndexOfFile(ArchivedFile[] archivedFiles, String fileName) {
		int 	index = 0;
		boolean bFound = false;
		
		index = 0;
		while( index < archivedFiles.length && !bFound) {
			if( archivedFiles[index].getSFileName().equals(fileName) ) {
				bFound = true;
				return(index);
			}
			index++;	
		}

		if( !bFound ) {
			ASMLog.verbose.println("File : " + fileName + " was not found .. returning -1");
			return(-1);
		}

		return(index);
	}
	
}
