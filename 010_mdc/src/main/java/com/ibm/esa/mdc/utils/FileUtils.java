package com.ibm.esa.mdc.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to provide the utility commands for performing file operations such as copy and delete.
 *
 */
public class FileUtils {

	/**
	 * This method will copy an entire source directory object to a target location.
	 * If the target location does not exist, it will be created, otherwise data 
	 * contained under the target will be overwritten.
	 * @param src The source directory.
	 * @param dest The destination of the source directory.
	 * @throws java.io.IOException
	 */
	public static void copyDir(File src, File dest) throws IOException {
		if (src.isDirectory()) {

			//if directory not exists, create it
			if (!dest.exists()) {
				dest.mkdir();
			}

			//list all the directory contents
			String files[] = src.list();

			for (int i=0 ; i<files.length ; i++) {

				//construct the src and dest file structure
				File srcFile = new File(src, files[i]);
				File destFile = new File(dest, files[i]);
				//recursive copy
				copyDir(srcFile,destFile);

			}
		} else if (dest.isDirectory()) {
			File destFile = new File(dest, src.getName());
			copyFile(src,destFile);
		} else {
			copyFile(src,dest);
		}
	}

	/**
	 * Copy all files from the source to the target. If the target does not exist,
	 * it will be created. If there is data in the target directory, it will be deleted.
	 * @param src The source directory
	 * @param dest The destination for all the files
	 * @throws java.io.IOException
	 */
	public static void copyFilesfromDir(File src, File dest) throws IOException {
		//list all the directory contents
		String files[] = src.list();		
		//if directory exists, delete its contents

		if (dest.exists()) {
			deleteRecursive(dest);
		}
		//now its safe to create the directory
		dest.mkdir();
		for (int i=0 ; i<files.length ; i++) {
			//construct the src and dest file structure
			File srcFile = new File(src, files[i]);
			File destFile = new File(dest, files[i]);
			//copy the file
			copyFile(srcFile,destFile);
		}
	}

	/**
	 * Method to copy a single file.
	 * @param src The source file.
	 * @param dest The destination file.
	 * @throws java.io.IOException
	 */
	public static void copyFile(File src, File dest) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dest);

		byte[] buffer = new byte[1024];
		int length;

		BufferedInputStream bufferedIn = new BufferedInputStream (in);
		// copy the file content in bytes
		while ((length = bufferedIn.read(buffer)) > 0){
			out.write(buffer, 0, length);
		}

		in.close();
		out.close();
	}

	/**
	 * Delete files starting at a specific path and proceeding down a directory structure. 
	 * @param path The starting path to delete items from. If path is a directory, all files under
	 * that directory will be deleted. If the path is a file, only the file will be deleted.
	 * @return <code>true</code> if the path has been deleted, <code>false</code> if not.
	 * @throws java.io.FileNotFoundException
	 */
	public static boolean deleteRecursive(File path) throws FileNotFoundException{
		// If the file does not exist, there is no reason to continue
		if (!path.exists()) throw new FileNotFoundException(path.getAbsolutePath());
		
		boolean ret = true;
		if (path.isDirectory()){
			for (File f : path.listFiles()){
				ret = ret && deleteRecursive(f);
			}
		}
		return ret && path.delete();
	}
	
	/**
	 * Method to delete all files in a given directory.
	 * @param path The directory to delete files from.
	 * @return <code>true</code> if all the files were deleted, <code>false</code> if not.
	 * @throws java.io.FileNotFoundException
	 */
	public static boolean deleteFilesInDirectory(File path) throws FileNotFoundException{
		// If the file does not exist, there is no reason to continue
		if (!path.exists()) throw new FileNotFoundException(path.getAbsolutePath());

		boolean ret = true;
		if (path.isDirectory()){
			for (File f : path.listFiles()){
				ret = ret && f.delete();
			}
		}
		return ret;
	}
	
	
	/**
	 * Delete specific files in the listed directory, the name can be partial and still match the desired file.
	 * If the name appears anywhere, it will be deleted.
	 * @param dir The directory to remove the files from.
	 * @param fileNames An ArrayList of names to delete.
	 */
	public static void deleteFiles(File dir, ArrayList<String> fileNames) {
	    File[] files = dir.listFiles();
	    for (File file : files) {
	            for (String fn : fileNames) {
	                    if (file.getName().contains(fn)) {
	                            file.delete();
	                    }
	            }
	    }
	    return;
	}
	
	
	/**
	 * Read the data in a file and return the output in a List of String items
	 * @param filename The file to be read in.
	 * @return a list containing the file data.
	 */
	public static List<String> readFile(String filename) {
	    String componentName = "ReadFile";
	    List<String> entries = new ArrayList<String>();

	    DataInputStream in = null;
	    File f = new File(filename);
	    if (f.exists()) {
	        try {
	            FileInputStream fstream = new FileInputStream(f);
	            in = new DataInputStream(fstream);
	            BufferedReader br = new BufferedReader(new InputStreamReader(in));
	            String line;
	            Pattern p;
	            Matcher m;
	            while ((line = br.readLine()) != null) {
	                    p = Pattern.compile("^#|^\\s*$");
	                    m = p.matcher(line);
	                    // Skip over the blank lines and the comments
	                    if (!m.find()) {
	                            entries.add(line.trim());
	                    }
	            }
	            return entries;
	        } catch (Exception e) {
	            Logger.error(componentName, "Exception reading file: "
	                            + f.getAbsolutePath());
	            Logger.error(componentName, e.toString());
	            return null;
	        } finally {
	            if (in != null) {
	                    try {
	                            in.close();
	                    } catch (IOException ioe) {
	                            Logger.error(componentName, ioe.toString());
	                            return null;
	                    }
	            }
	        }
	    } else {
	        Logger.info(componentName, f.getAbsolutePath()
	                        + " does not exist");
	        return entries;
	    }
	}	
	
}
