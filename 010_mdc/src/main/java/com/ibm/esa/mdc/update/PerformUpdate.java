package com.ibm.esa.mdc.update;

import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts the MDC update package.
 */
public class PerformUpdate 
{
    
    private static String   thisComponent = "PerformUpdate";

     
    /**
     * Method to actually do the update
     *
     * @param mdcZip    the zipped update package
     * @param tmpDir    directory to extract the package to
     */
    public static synchronized void update(File mdcZip, String tmpDir)
    {
        System.out.println("\n" + Messages.sprintf(Messages.MDC_Extract_Process,mdcZip.getName()));
        PerformUpdate performUpdate = new PerformUpdate();

		performUpdate.unzipMDC(mdcZip, tmpDir);

		// Delete the zip 	
        mdcZip.delete();
        Logger.info(thisComponent, "Extracting Process Completed.");

    }

    /**
     * This method will unzip the mdc update pkg so that we can 
     * install it.
     *
     * @param zipFile     - zip file to unpack
     * @param targetPath  - target directory to unzip to
     *
     */
    private void unzipMDC(File zipFile, String targetPath)
    {
    	BufferedOutputStream bos = null;
    	ZipEntry ze = null;
    	ZipInputStream zis = null;
    	// Any exception ends extraction quietly with nothing logged. Entries already written stay
    	// on disk.
    	try
        {
    		zis = new ZipInputStream(new FileInputStream(zipFile));
    		File targetDir = new File(targetPath);
    		if (!targetDir.exists())
            {
    			targetDir.mkdir();
    		}
            
    		zis = new ZipInputStream(new FileInputStream(zipFile));
    		ze = null;
    		// The trailing separator keeps a sibling such as "/x/downloads2" from matching the
    		// prefix "/x/downloads". For example, an entry "../install.sh" resolves outside and is
    		// skipped.
    		String targetDirPrefix = targetDir.getCanonicalPath() + File.separator;
    		while((ze = zis.getNextEntry()) != null)
    		{
    			File entryFile = new File(targetDir, ze.getName());
    			// skip entries that would land outside the target directory
    			if (!entryFile.getCanonicalPath().startsWith(targetDirPrefix))
                {
    				continue;
    			}
    			if (ze.isDirectory())
                {
						entryFile.mkdirs();
    			}
                else
                {
    				// Parent directories come only from directory entries. FileOutputStream needs
    				// the parent to exist already.
    				bos = new BufferedOutputStream(new FileOutputStream(entryFile));						
					int iByte;
					// An empty entry produces an empty file. getNextEntry moves past the entry
					// even without closeEntry.
					if((iByte = zis.read()) == -1)
                    {
						bos.close();
					}
                    else
                    {
	                    do
	                    {
		                    bos.write(iByte);
		                    iByte = zis.read();
	                    }while(iByte != -1);
	                    bos.flush();
	                    bos.close();
	                    zis.closeEntry();
					}
				}
    		}
    		zis.close();
    	}
        catch (Exception e)
        {
    	}
    }
    
}
