/*
 * Runs a scheduled self-update of the collector when started with the argument "run". It first
 * checks lock files under /opt/ibm/mdc/system/config: if the GUI lock, the collection lock or the
 * job lock exists, it reschedules the update job instead of updating. Otherwise the mode file
 * present picks what happens: manual mode writes "Updates Found" into manual.update when
 * checkUpdates finds a newer version, and auto mode calls installUpdates. installUpdates needs
 * checkUpdates to have run first on the same instance, because the inherited download flag and the
 * static zipFileName are set during that check.
 */
package com.ibm.esa.mdc.update;

import com.ibm.ecc.protocol.Identity;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Messages;
import com.ibm.esa.mdc.utils.OSHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Looks for and downloads MDC callhome update packages.
 */
public class MDCUpdate extends Update {

    // Define the MDC product
    static final String PRODUCT = new String("ibm/Other software/Microcode Data Collector");
    /**
     * Component tag passed to every Logger call in this class.
     */
    private static String thisComponent = "MDCUpdate";
    /**
     * Set by getUpdateIds to the per-OS package name, and read by installUpdates to find the
     * downloaded zip.
     */
    private static String zipFileName = null;

	/**
	 * Only the existence of these lock files is tested; their contents are never read.
	 */
	private static File collectLckFile = new File("/opt/ibm/mdc/system/config/mdc.collection.lck");
	private static File jobfLock = new File("/opt/ibm/mdc/system/config/mdc.job.lck"); 
	private static File UIfLock = new File("/opt/ibm/mdc/system/config/mdc.application.lck");
	/**
	 * Assigned in main and again in installUpdates; whether each file exists selects the update
	 * mode.
	 */
	private static File manualUpdateModeFile = null;
	private static File autoUpdateModeFile = null;
	
    /**
     * Main.
     *
     * @param args  The Command Line arguments.
     */
    public static void main(String[] args)
    {
        MDCUpdate mdcUpdate = null;
        Logger.initialize();
        // With no arguments, or a first argument other than "run", the method only logs and
        // returns.
        if (args.length > 0 && "run".equals(args[0]))
        {
			// The GUI check comes first, so an open GUI reschedules the update even when no
			// background job holds a lock.
			if(UIfLock.exists()) 
			{
				Logger.info(thisComponent, "MDC GUI is open. Make sure to close MDC GUI to perform auto-update. " + 
						"Auto-update of MDC is rescheduled to tomorrow.");
				if (OSHelper.isWindows())
                {
					OSHelper.resheduleUpdateJobWin();
                }
                else
                {
					OSHelper.resheduleUpdateJobUnix();
                }
			}
            else if (!collectLckFile.exists() && !jobfLock.exists())
            {
                // Building the instance runs the Update constructor, which reads the installed
                // version from build.properties.
                mdcUpdate = new MDCUpdate();
                manualUpdateModeFile =  new File("/opt/ibm/mdc/system/config/manual.update");
				autoUpdateModeFile =  new File("/opt/ibm/mdc/system/config/auto.update");
				// If both mode files exist, manual mode wins and auto.update is never checked.
				if(manualUpdateModeFile.exists())
				{
					if (mdcUpdate.checkUpdates())
					{
						Logger.info(thisComponent, "*****MDC updates found. Manual Aupdate Mode is ON*****");
						try
						{
							// The FileWriter opens without append, so it overwrites any earlier
							// content of manual.update with the marker text.
							FileWriter fw = new FileWriter(manualUpdateModeFile.getAbsoluteFile());
							BufferedWriter bw = new BufferedWriter(fw);
							bw.write("Updates Found" );
							bw.close();
						}
						catch(FileNotFoundException e)
						{
							Logger.error(thisComponent, "/opt/ibm/mdc/system/config/manual.update" + "doesn't exist");
						}
						catch(IOException e) 
						{
							Logger.error(thisComponent, "Exception while reading the file: " + "/opt/ibm/mdc/system/config/manual.update" );
						}
					}
				}
				else if(autoUpdateModeFile.exists())
				{
					if (mdcUpdate.checkUpdates())
					{
						Logger.info(thisComponent, "*****MDC updates found. Auto Aupdate Mode is ON*****");
						// Runs on the same instance that just ran checkUpdates, so the download
						// flag it set is still true.
						mdcUpdate.installUpdates();
					}
				}
				else
				{
					Logger.info(thisComponent, "*****Auto Update Mode 'None' selected*****");
				}	
            }
            else
            {
				// Reached when either the collection lock or the job lock exists.
				Logger.info(thisComponent, "Currently another MDC background Job is Inprogress. " + 
						"Auto-update of MDC is rescheduled to tomorrow.");
				if (OSHelper.isWindows())
                {
					OSHelper.resheduleUpdateJobWin();
				}
                else
                {
					OSHelper.resheduleUpdateJobUnix();
				}
            } 
        }
        else
        {
            Logger.info(thisComponent, "MDCUpdate.main()--> Wrong Arguments");
        }
    }
    
    /**
     * Per-OS suffix appended to the subscription prefix; set only inside getUpdateIds.
     */
    private static String UPDATE_ID = null;

    /**
     * Return the subscription id's that we are interested in. Should be
     * a single item array for the MDC
     *
     * @return String[] The string list containing the update Id
     */
    protected String[] getUpdateIds()
    {
        // The OS checks run in order AIX, Linux, Windows, and the first match sets both the id and
        // the zip name.
        if (OSHelper.isAix())
        {
            UPDATE_ID = "AIX";                
            zipFileName = "mdc.aix.zip";
        }
        else if (OSHelper.isLinux())
        {
            UPDATE_ID = "LINUX";
            zipFileName = "mdc.linux.zip";
        }
        else if (OSHelper.isWindows())
        {
            UPDATE_ID = "WINDOWS";
            zipFileName = "mdc.windows.zip";
        }

        // On Linux this yields "ptf/STG-MDC-LINUX" as the single element of the returned array.
        String id = getUpdateIdPrefix() + UPDATE_ID;
        return new String[] {id};
    }


    /**
     * checkMDCUpdates
     *
     * Returns true if update(s) have been found for the MDC
     *
     * @return boolean 
     */
    public boolean checkMDCUpdates()
    {
        return checkUpdates();
    }

    /**
     * installUpdates
     *
     * Downloads the MDC update package, extracts it and launches the install
     */
    public void installUpdates()
    {
        // downloadUpdates returns true only when the download flag was already set by checkUpdates
        // and the download did not throw.
        if (downloadUpdates())
        {
            // The zip name comes from zipFileName, which getUpdateIds set while the update was
            // being ordered.
            File zipDir = new File("/opt/ibm/mdc/callhome_support/downloads//" + zipFileName);
            if (zipDir.exists())
            {
                Logger.info(thisComponent, "Found latest MDC Package. Extracting Process Started." + zipFileName);
				
				// Extracts into the same downloads directory, where launchMDCInstall later finds
				// the install script; update also deletes the zip.
				PerformUpdate.update(zipDir, "/opt/ibm/mdc/callhome_support/downloads");
				manualUpdateModeFile =  new File("/opt/ibm/mdc/system/config/manual.update");
				// Deleting and then recreating the file leaves manual.update present but empty, so
				// manual mode stays selected while the "Updates Found" marker is cleared.
				if(manualUpdateModeFile.exists())
				{
					manualUpdateModeFile.delete();
					try
					{
						manualUpdateModeFile.createNewFile();
					}
					catch(java.io.IOException e)
					{
						Logger.error(thisComponent, "Error while clearing the  manual.update file");
					}
				}
                // This call does not return normally, because launchMDCInstall ends the JVM.
                launchMDCInstall();
            } 
        }
        else
        {
            Logger.error(thisComponent, "Error while dowloading the MDC updates");
        }
    }





    /**
     * getSubject
     *
     * @return Identity - the subject
     */
    protected Identity getSubject()
    {
        // The subject that checkUpdates and downloadUpdates send with each update order.
        Identity id = new Identity();
        id.setProduct(PRODUCT);
        return id;
    }


    /**
     * launchMDCInstall
     *
     * Launches the install script for the MDC
     */
    public void launchMDCInstall()
    {
        System.out.println("\n" + Messages.MDC_Launch_Process);
        Process p = null;
        try {
            Runtime rt = Runtime.getRuntime();
            String cmd;
            if (OSHelper.isWindows())
            {
                // The script path points into the downloads directory that PerformUpdate.update
                // extracted to.
                cmd = new String("cmd /c /opt/ibm/mdc/callhome_support/downloads/install.bat");
                Logger.info(thisComponent, "Run Installing :/opt/ibm/mdc/callhome_support/downloads/install.bat");
            }
            else
            {
                cmd = new String("sh /opt/ibm/mdc/callhome_support/downloads/install.sh");
                Logger.info(thisComponent, "Run Installing :/opt/ibm/mdc/callhome_support/downloads/install.sh");
            }
             // Runtime.exec(String) splits the command on whitespace, so the paths used here must
             // not contain spaces.
             p = rt.exec(cmd);
			 // Closing the child's standard input gives the script end-of-input; its output
			 // streams are never read.
			 p.getOutputStream().close();
            Logger.info(thisComponent, "*****Launch MDC Install Completed*****");
        }catch (Exception e) {
            Logger.error(thisComponent, e.getMessage());
        }
        // Wait a minute, then exit
		try 
		{
       			// Waits one minute so the launched install script can start before this process
       			// exits.
       			Thread.sleep(60000);
		}
		catch(InterruptedException e) {
       			return;
		}
		finally{
				// The finally block runs on both the normal and the interrupted path, so the JVM
				// exits here even when exec threw.
				System.exit(0);
		}
    }

    
}    // class
