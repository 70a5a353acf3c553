/*
 * Queries and downloads collector updates through the callhome UpdateOrderContext API, with its
 * data root at /opt/ibm/mdc/callhome_support. The constructor reads the installed version from
 * build.properties. checkUpdates identifies updates for the subject and update ids that the
 * subclass supplies, and sets the instance download flag when any returned metadata version is
 * newer according to isUpdateRequired. downloadUpdates clears the downloads directory, orders the
 * same updates, and downloads them only when that flag is set, so checkUpdates must run first on
 * the same object. printECCMessage prints an exception's cause chain level by level.
 */
package com.ibm.esa.mdc.update;

import com.ibm.ecc.common.Config;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.protocol.Fault;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.MetaData;
import com.ibm.ecc.protocol.updateorder.SelectSupersedes;
import com.ibm.ecc.protocol.updateorder.UpdateIdExpansionDetail;
import com.ibm.ecc.protocol.updateorder.UpdateMetaData;
import com.ibm.ecc.updateservice.UpdateOrderContext;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Looks for and downloads MDC callhome updates.
 */
public abstract class Update
{
   
    private final String PRODUCT = "Microcode Data Collector";
    private static String  thisComponent = "Update";
    /**
     * Null when build.properties is missing, has no "version" key, or cannot be read;
     * isUpdateRequired reads it.
     */
    String installed_version = null;

    /**
     * create the updater
     */
    public Update()
    {
    	// getCurrentVersion is private, so subclasses cannot change how the installed version is
    	// found.
    	installed_version = getCurrentVersion();
    }
    
    /**
     * getUpdateIds
     * @return String[]
     */
    protected abstract String[] getUpdateIds();


    /**
     * getSubject
     *
     * @return Identity - the subject
     */
    protected abstract Identity getSubject();



    /**
     * Boolean flag used to download the updates
     */
    boolean download = false;
    static final boolean showfiles = true;

    /**
     * Check for updates
     *
     * @return boolean  true is updates were found
     */
    public boolean checkUpdates()
    {
        System.out.println("\n" + Messages.MDC_Check_Updates);
        try
        {
            // Both checkUpdates and downloadUpdates point the library's data root at this
            // directory before they build a context.
            File dir = new File("/opt/ibm/mdc/callhome_support");
            Config.setRootDataDirectory(dir);
            UpdateOrderContext uoc = new UpdateOrderContext();
            uoc.setSubject(getSubject());
            // In the shown subclass, getUpdateIds also records the per-OS zip file name as a side
            // effect.
            uoc.setUpdateIds(getUpdateIds()); 
            //  submitter
            Identity myIdentity = new Identity();
            myIdentity.setName("Microcode Data Collector");
            uoc.setSubmitter(myIdentity);
            //  include Meta Data
            uoc.setIncludeData(true);
            uoc.setIncludeMetaData(true);
            //  include Update ID Expansion Detail
            uoc.setIncludeUpdateIdExpansionDetail(true);
            // include supersedes
            uoc.setIncludeSupersedes(true);
            // select last superseding update only
            uoc.setSelectSupersedes(SelectSupersedes.lastSupersedingOnly);
            // Only identifies matching updates without downloading them; the results are read back
            // through getUpdateIdExpansionDetail.
            uoc.identifyUpdates();
            
            // A null result means nothing was identified, and download keeps its earlier value.
            UpdateIdExpansionDetail[] idDetails = uoc.getUpdateIdExpansionDetail();
            if (idDetails != null) {
                for (int i = 0; i < idDetails.length; i++) {
                    UpdateIdExpansionDetail idDetail = idDetails[i];
                    MetaData[] md = idDetail.getMetaData();
                    for (int k = 0; k < md.length; k++) {
                        // Each metadata entry is cast to UpdateMetaData to read its version
                        // string.
                        UpdateMetaData umd = (UpdateMetaData)md[k];
                        // make sure this is a newer version and not something we already have
                        if (isUpdateRequired(umd.getVersion())) {
                            download = true;
                        }
                    }
                }
            }
            uoc.close();
        } 
        catch (ECCException ece)
        {
            // The exception is logged and printed, and the method returns the current flag instead
            // of throwing.
            Logger.error(thisComponent, "Identify Updates Exception: " +  ece.getCause());
            System.out.println("\n" + ece.getCause());
        }
	    if (download)
        {
            System.out.println("\n" + Messages.MDC_Check_Updates_Found);

        }
        return download;
    }

    /**
     * Go and download the updates.
     */
    public boolean downloadUpdates()
    {
        Logger.info(thisComponent, "Downloading MDC Updates Started.");
        System.out.println("\n" + Messages.MDC_Download_Updates);
        File downloadDir=null;
        
        downloadDir = new File("/opt/ibm/mdc/callhome_support/downloads");
            	
        // Removes any earlier download tree, so a zip found there afterwards comes from this
        // order.
        if (downloadDir != null && downloadDir.exists()) {
            try {
                FileUtils.deleteRecursive(downloadDir);
            } catch (FileNotFoundException e){
                Logger.error(thisComponent, "Error deleting: " + "/opt/ibm/mdc/callhome_support/downloads" + ". Cause: " + e.getCause());
            }
        }
        
        boolean success = false;
        try
        {
            // If the data root cannot be set, the method returns false before any order is placed.
            Config.setRootDataDirectory(new File("/opt/ibm/mdc/callhome_support"));
        } catch (ECCException ece) {
            Logger.error(thisComponent, "Error setting Root Data Directory. Cause: " + ece.getCause());
            return success;
        }
        Identity subject = new Identity();
        subject.setProduct("Microcode Data Collector");
        UpdateOrderContext uoc = new UpdateOrderContext();
        // The subject sent is the subclass's getSubject(), not the local subject built just above.
        uoc.setSubject(getSubject());
        uoc.setUpdateIds(getUpdateIds());
        
            //  submitter
        Identity myIdentity = new Identity();
        myIdentity.setName("Microcode Data Collector");
        uoc.setSubmitter(myIdentity);
            //  include Meta Data
        uoc.setIncludeData(true);
        uoc.setIncludeMetaData(true);
            //  include Update ID Expansion Detail
        uoc.setIncludeUpdateIdExpansionDetail(true);
            // include supersedes
        uoc.setIncludeSupersedes(true);
            // select last superseding update only
        uoc.setSelectSupersedes(SelectSupersedes.lastSupersedingOnly);
        // Downloads land in the directory that was just cleared, where MDCUpdate.installUpdates
        // looks for the zip.
        uoc.setDownloadPathname(new File("/opt/ibm/mdc/callhome_support/downloads"));
        try
        {
	        // An order failure logs and returns false without downloading.
	        uoc.orderUpdates(); 
	        
        }
        catch(ECCException ece)
        {
        	Logger.error(thisComponent, "MDC Update Order failed!");
        	return false;
        }

            // tell the callhome Update Service Interface to download the updates that were ordered
            if (download)
            {
                // Runs only when checkUpdates set download; success becomes true only if
                // downloadUpdates does not throw.
                try
                {
                    uoc.downloadUpdates();
                    success = true;
                }
                catch (ECCException ece)
                {
                    printECCMessage(ece);
                }   
            }
            
            try
            {
                // A failure while closing is printed but does not change the returned success
                // value.
                uoc.close();
            }
            catch (ECCException ece)
            {
            	printECCMessage(ece);
            }
            Logger.info(thisComponent, "Downloading MDC updates completed successfully.");
            return success;

    }
    
    /**
     * getUpdateIdPrefix
     *
     * @return String - the subscription id prefix
     */
    protected String getUpdateIdPrefix()
    {
        // Fixed subscription prefix that subclasses join with an OS suffix in getUpdateIds.
        StringBuilder prefix = new StringBuilder();
        prefix.append("ptf/STG-MDC-");
        return prefix.toString();
    }
    
   /**
     * This method will return the version of this MDC. This is obtained
     * from the build.properties file.
     *
     * @return String       - the MDC version found in the build.properties.
     */
    private String getCurrentVersion()
    {
        // Stays null if the properties file is missing or cannot be loaded.
        String currentVersion = null;

        String buildPropsBase = "/opt/ibm/mdc/system";  
        File buildFile = new File(buildPropsBase + "/" +
                                  "build.properties");

        if (buildFile.exists())
        {
            String buildPropsFile = buildPropsBase + "/" +
                                    "build.properties";

            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(buildPropsFile);
                Properties props = new Properties();
                props.load(fis);
                // Assign current version here
                currentVersion = props.getProperty("version");
            }catch( IOException e ){
                Logger.error(thisComponent + ".getCurrentVersion", e.getMessage());
            }finally{
                if(null != fis){
                    try{
                        fis.close();
                    } catch(IOException e){
                        Logger.error(thisComponent, e.toString());
                    }
                }
            }
        }
        return currentVersion;
    }
    
    /**
     * This method will do a compare with the value passed to it and 
     * and the one obtained using 'getCurrentVersion'. If the one we
     * passed in is newer then this is going to indicate that an update
     * is required
     *
     * @param subNewVersion     - A Version value to compare with current
     *                            component level.
     * @return boolean          - 'true' if the component requires updating
     *                            and 'false' if not.
     */
    
    private boolean isUpdateRequired(String subNewVersion)
    {
        // Removes the dots to join each version's parts into one number, padding with "00" when
        // the result has fewer than five digits. Example: installed "2.1.3" gives "213", then
        // "21300"; offered "2.2.0" gives "22000"; since 21300 < 22000, the method returns true.
        StringBuffer currentVerStr = new StringBuffer();
        StringBuffer newVerStr = new StringBuffer();
        String[] strOldVer = installed_version.replace('.', ':').split(":");
        if (strOldVer != null && strOldVer.length > 0) {
            for (String verStringOld : strOldVer)
                currentVerStr.append(verStringOld);

            // The padding is applied only once, so only a string shorter than five digits grows,
            // and by exactly two digits.
            if (currentVerStr.length() < 5)
                currentVerStr.append("00");
        }
        
        // The installed version is parsed as an int and then widened, while the offered version is
        // parsed as a long.
        long currentVersion = Integer.parseInt(currentVerStr.toString());

        String[] strNewVer = subNewVersion.replace('.', ':').split(":");
        if (strNewVer != null && strNewVer.length > 0) {
            for (String verStringNew : strNewVer)
                newVerStr.append(verStringNew);

            if (newVerStr.length() < 5)
                newVerStr.append("00");
        }
        
        long newVersion = Long.parseLong(newVerStr.toString());

        // Equal versions return false, so only a strictly larger number triggers a download.
        if (currentVersion < newVersion)
            return true;
        else
            return false;
    }
   

    /**
     * Walks the cause chain: each ECCException cause prints its message id and text and continues
     * the loop. A Fault cause prints its description and stops, any other cause is printed and
     * stops, and a null cause also stops. level counts the printed levels.
     */
    public void printECCMessage(ECCException ecc)
    {
        boolean done = false;
        int level = 0;
        do
        {
            System.out.println("Exception level:  " + ++level);
            System.out.println("ECC Message Id:   " + ecc.getECCMessage().getId());
            System.out.println("ECC Message Text: " + ecc.getECCMessage().getText());
            if (ecc.getCause() != null)
            {
                if (ecc.getCause() instanceof com.ibm.ecc.common.ECCException)
                {
                    ecc = (ECCException)ecc.getCause();
                }
                else if (ecc.getCause() instanceof com.ibm.ecc.protocol.Fault)
                {
                    System.out.println("Exception level: " + ++level);
                    System.out.println("Fault: " + ecc.getCause());
                    System.out.println("Fault Description: " + ((Fault)ecc.getCause()).getDescription());
                    done = true;
                }
                else
                {
                    System.out.println("Exception level: " + ++level);
                    System.out.println("Exception: " + ecc.getCause());
                    done = true;
                }
            }
            else
            {
                done = true;
            }
        } while (done == false);
    }

}
