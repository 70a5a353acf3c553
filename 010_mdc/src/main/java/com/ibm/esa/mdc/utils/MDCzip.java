/*
 * Packs a directory tree into a zip archive. performZip sets the static zipDirectory and gathers
 * files depth-first into a list, optionally keeping only top-level entries whose names contain one
 * of the given substrings. processZipFileList then writes each regular file under an entry name
 * relative to that root. Directories are walked but get no entries of their own, so empty ones
 * vanish, and write failures are logged, not thrown.
 */
package com.ibm.esa.mdc.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MDCzip {
	// Zip function creates a zip file
    
    static final String COPYRIGHT = "Licensed Materials - Property of Acme Software, " +
    "5722-SSI, 5765-E73, 5639-N89 " +
    "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " +
    "US Government Users restricted Rights - Use, Duplication or " +
    "Disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
   
    
    static final int BUFFER = 4096;
    static final String thisComponent = "MDCzip";
    
    static File zipDirectory;
    
    public static void performZip(String directoryToZip, String outputFile){
        
    	zipDirectory = new File(directoryToZip);
    	List<File> fileList = new ArrayList<File>();
        getZipFileList(zipDirectory, fileList);

        processZipFileList(zipDirectory, fileList, outputFile);
    }
    
    public static void performZip(String directoryToZip, String outputFile, ArrayList<String> zipFNs){
        
    	zipDirectory = new File(directoryToZip);
        List<File> fileList = new ArrayList<File>();
        getZipFileList(zipDirectory, fileList, zipFNs);

        processZipFileList(zipDirectory, fileList, outputFile);
    }
    
    /**
     * Adds each directory before its contents, so a parent always precedes its children in the
     * list.
     */
    public static void getZipFileList(File dir, List<File> fileList) {

    	// listFiles returns null when dir is not a readable directory; such a directory adds nothing.
    	File[] files = dir.listFiles();
    	if (files == null) {
    		return;
    	}
    	for (File file : files) {
    		
    			fileList.add(file);
    		    if (file.isDirectory()) {
    			getZipFileList(file, fileList);
    		} 
    	} // end for
    	
    } // end getZipFileList

    /**
     * The name filter applies only at this level; a matching directory goes through the unfiltered
     * walk, so with zipFNs [log] a folder logs brings in even its a.txt. The break keeps a name
     * matching several substrings from being added twice.
     */
    public static void getZipFileList(File dir, List<File> fileList, ArrayList<String> zipFNs) {

    	File[] files = dir.listFiles();
    	if (files == null) {
    		return;
    	}
    	for (File file : files) {
    		
    		for (String fn : zipFNs) {
    			if (file.getName().contains(fn)) {
		    		fileList.add(file);
		    		if (file.isDirectory()) {
		    			getZipFileList(file, fileList);
		    		} 
		    		break;
    			} // end if
    		} // end for
    	} // end for
    	
    } // end getZipFileList
    
    public static void processZipFileList(File zipDir, List<File> fileList, String archive) {
        // Opening the archive truncates any existing file of that name; an error part way leaves a
        // partial archive.
        try (FileOutputStream fos = new FileOutputStream(archive);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            

            for (File file : fileList) {
            		if (!file.isDirectory()) { 
            			compressIt(zipDir, file, zos);
            		} // end if
            } // end for

            // Closing zos first writes the zip's central directory before the underlying file
            // closes.
            zos.close();
            fos.close();	
            
        } catch (FileNotFoundException fe) {
            Logger.error(thisComponent, fe.getMessage());
        } catch (IOException ie) {
            Logger.error(thisComponent, ie.getMessage());
        }
    } // end processZipFileList

    
    public static void compressIt(File zipDir, File file, ZipOutputStream zos)  
    	throws FileNotFoundException, IOException {
    	
    	try (FileInputStream fis = new FileInputStream(file)) {
    	
    	// Strips the root's canonical path and one separator, e.g. root /data/run and file
    	// /data/run/sub/a.txt give entry sub/a.txt.
    	String zp =  file.getCanonicalPath().substring(
    				 zipDir.getCanonicalPath().length() + 1, 
    				 file.getCanonicalPath().length());
    					 
    	ZipEntry ze = new ZipEntry(zp);

    	zos.putNextEntry(ze); 

    	byte[] bytes = new byte[BUFFER];
    	int length;
    	// read returns -1 only at end of file, so the loop copies every byte in chunks of up to
    	// BUFFER.
    	while ((length = fis.read(bytes)) >= 0) {
    		zos.write(bytes, 0, length);
    	}

    	zos.closeEntry();
    	fis.close();
    	}
    } // end compressIt

    public static void main(String args[]) {

    	// args[0] is the directory to pack and args[1] the archive path; fewer arguments throw
    	// before anything is zipped.
    	System.out.println("Zipping: " + args[0]);
    	System.out.println("Archive: " + args[1]);
    	
    	performZip(args[0], args[1] );
    } // end main
} // end MDCzip
