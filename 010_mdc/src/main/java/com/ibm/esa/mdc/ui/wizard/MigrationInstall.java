/*
 * Migrates an existing installation to the version held in an install source directory. init
 * records that source directory and detects the previous version into shared static fields, so it
 * must run before the other entry points. perform3x steps a 3.x install forward one version at a
 * time, runs each step's configuration migrations, then refreshes binaries, libraries, support
 * files, configuration and the JRE from the source and moves the launcher to the installation
 * root. A 2.2 install takes two calls instead: prepare22 reads its contact, call-home and
 * scheduling settings, and complete22 later migrates its Power, storage and SSH key settings
 * before removing its tasks, server and directory.
 */
package com.ibm.esa.mdc.ui.wizard;

import com.ibm.esa.mdc.collector.FlexSystemManager;
import com.ibm.esa.mdc.collector.ManagementConsoles;
import com.ibm.esa.mdc.collector.SMCLI;
import com.ibm.esa.mdc.collector.StorageCollector;
import com.ibm.esa.mdc.ui.TabManager;
import com.ibm.esa.mdc.ui.controllers.BladeCenterController;
import com.ibm.esa.mdc.ui.controllers.ConnectivityController;
import com.ibm.esa.mdc.ui.controllers.ContactController;
import com.ibm.esa.mdc.ui.controllers.ControllerFactory;
import com.ibm.esa.mdc.ui.controllers.ESXiController;
import com.ibm.esa.mdc.ui.controllers.HeartbeatController;
import com.ibm.esa.mdc.ui.controllers.NSeriesController;
import com.ibm.esa.mdc.ui.controllers.PowerSystemsController;
import com.ibm.esa.mdc.ui.controllers.SANSwitchController;
import com.ibm.esa.mdc.ui.controllers.SMCLIController;
import com.ibm.esa.mdc.ui.controllers.SVCController;
import com.ibm.esa.mdc.ui.controllers.SystemXController;
import com.ibm.esa.mdc.ui.utils.BuildHelper;
import com.ibm.esa.mdc.ui.utils.UnixHelper;
import com.ibm.esa.mdc.ui.utils.WindowsHelper;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JTabbedPane;

/**
 * This class initiates actions that are unique to migrations.
 */
public class MigrationInstall implements IConstants 
{
	static final String COPYRIGHT = 
	  "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) " +
	  "COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users " +
	  "restricted Rights - Use, Duplication or Disclosure restricted by " +
	  "GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Component tag passed to every Logger call in this class.
	 */
	private static String thisComponent = "MigrationInstall";
	/**
	 * Set by detectPreviousVersion; null means no earlier install was found. isMigration and
	 * perform3x read it, and perform3x expects it to be non-null.
	 */
	public static String previousVersion = null;
	/**
	 * Version reported when no build version is found but the old 2.2 directory exists.
	 */
	public static final String MDC2_2 = "2.2.0";
	
	/**
	 * Set by init; the base of every source path that perform3x, stopMDC22FTPServer and
	 * Upgradejava build.
	 */
	static File installFromDirectory;
	static File installToDirectory;
	static WindowsHelper windowsHelper;
	static UnixHelper unixHelper;
	
	/**
	 * Sets the install source directory and detects the previous version.
	 */
	public static void init(File srcDir)
	{
		installFromDirectory = srcDir;
		// The result is also stored in previousVersion, so the return value is not needed here.
		detectPreviousVersion();
	}
	
	/**
	 * @return the previous version; null if no previous version was detected.
	 * If the build.properties file exists, look for the MDC version.
	 * If not, check for an MSO Pro 2.2 install.
	 */
	private static String detectPreviousVersion()
	{
		// Checked only when BuildHelper reports no installed version. A newer install that still
		// has this directory is therefore reported by its own build version, not as 2.2.
		final File MDC2_2_DIRECTORY = new File("/opt/ibm/msopro");
		
		previousVersion = BuildHelper.getInstalledVersion();
	    if (previousVersion != null)
	    {
	    	Logger.info(thisComponent, "MDC " + previousVersion + " detected");
	    }
	    else if (MDC2_2_DIRECTORY.exists())
	    {
			previousVersion = MDC2_2;
			Logger.info(thisComponent, "MDC " + previousVersion + " detected");
	    }
	    else
	    {
			Logger.info(thisComponent, "No previous version detected.");
	    }

		return previousVersion;
	}
	
	/**
	 * @return True if this is a migration
	 */
	public static boolean isMigration()
	{
		// Reflects only the last detection run by init; before init it returns false.
		if(previousVersion == null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Compares only the first three characters of each version as floats, so major.minor decides.
	 * Installed "3.5.1" gives 3.5 and new "3.4.0" gives 3.4, so 3.5 > 3.4 returns true. "3.5.0"
	 * against "3.5.1" is equal and returns false. The installed version is read from BuildHelper
	 * again rather than from previousVersion.
	 */
	public static boolean isDowngrade()
	{	
		String subInstalledVersion;
		subInstalledVersion = BuildHelper.getInstalledVersion().substring(0, 3);
		
		String subNewVersion;
		subNewVersion = BuildHelper.getNewVersion().substring(0, 3);
		
		Float fInstalledVersion;
		fInstalledVersion = new Float(subInstalledVersion);
		
		Float fNewVersion;
		fNewVersion = new Float(subNewVersion);
		
		if(fInstalledVersion > fNewVersion)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Installation directories refreshed from the install source.
	 */
	public static List<File> targetDirList;
	
	/**
	 * Migrates a 3.x installation step by step to the current version
	 * and refreshes the installed files.
	 */
    public static boolean perform3x() 
    {
    	// Only the NSeries migration result can turn this false; every other failure below is only
    	// logged.
    	boolean ok = true; // Assume success until failure.
    	
    	// This local copy advances through the version chain so each block hands off to the next,
    	// while previousVersion stays as detected.
    	String updatedPreviousVersion = previousVersion;    

        // Each block tests the version reached so far, so a 3.1 install runs every block in turn:
        // 3.1, 3.2, 3.3, 3.4, 3.5.0, then 3.5.1. An install already at 3.5.1 skips all of them but
        // still gets the file refresh.
        if (updatedPreviousVersion.startsWith("3.1"))
        {
        	PowerSystemsController.migrate31();
        	
        	// mkdir creates only the last folder, so this relies on /opt/ibm/mdc/collection
        	// already existing.
        	File bladeCenterDirectory = new File("/opt/ibm/mdc/collection/bladeCenters");
        	if (!bladeCenterDirectory.exists())
        	{
        		bladeCenterDirectory.mkdir();
        	}
        	
        	updatedPreviousVersion = "3.2";
        }
        
        if (updatedPreviousVersion.startsWith("3.2"))
        {
            SMCLI.getInstance().migrate(null);
            updatedPreviousVersion = "3.3";
        }
        
        if (updatedPreviousVersion.startsWith("3.3"))
        {
            FlexSystemManager.migrate_3_4();
            ManagementConsoles.migrate_3_4();
            updatedPreviousVersion = "3.4";
        }
        
        // For Migration -> Clean directory
        try
		{
			// Old files are cleared before the directory is copied fresh below, so files the
			// source no longer ships do not remain. A missing directory is only logged.
			FileUtils.deleteFilesInDirectory(new File("/opt/ibm/mdc/portable_dsa"));
		}
		catch (FileNotFoundException e)
		{
			Logger.info(thisComponent, "Unable to clean old portable dsa files");
		}
        
        // Copy directories from the install source to the installation.
        targetDirList = new ArrayList<File>();
        // Each target's folder name selects its source folder, so /opt/ibm/mdc/bin is filled from
        // <source>/bin.
        targetDirList.add(new File("/opt/ibm/mdc/bin"));
        targetDirList.add(new File("/opt/ibm/mdc/docs"));
        targetDirList.add(new File("/opt/ibm/mdc/lib"));
        targetDirList.add(new File("/opt/ibm/mdc/portable_dsa"));
        
        Iterator<File> it = targetDirList.listIterator();
	    while (it.hasNext())
	    {
			File f = it.next();
			// For example, with installFromDirectory "<source>" and target /opt/ibm/mdc/lib, this
			// gives "<source>/lib".
			String src = installFromDirectory + "/" + f.getName();
			Logger.info(thisComponent, "Copy directory: " + src);

			try
			{
				// A failed copy is printed and the loop continues with the remaining directories.
				FileUtils.copyDir(new File(src), f);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
        
        
        // This block runs after bin, docs, lib and portable_dsa have been refreshed, so the 3.5
        // migrations run with the new files in place.
        if (updatedPreviousVersion.startsWith("3.4"))
        {
                      
            // Need to update the configuration files for 3.5
            SANSwitchController.MigrateTo_35();
            PowerSystemsController.migrate35();
            SVCController.migrateTo_350();
            
            // The file "SystemX_DSA_files.properties" from a previous install under the
            // system/config directory needs to be removed.
            File oldSystemXconfig = new File("/opt/ibm/mdc/system/config/SystemX_DSA_files.properties");
            // delete returns false when the file is absent; that result is ignored.
            oldSystemXconfig.delete();
            
            // Configuration migration
            SystemXController.migrateSystemXConfigTo_3_5();
            BladeCenterController.migrateConfigTo_3_5();
            SMCLIController.migrateConfigTo_3_5();
            // The cast relies on the factory returning an ESXiController for DeviceType.ESXI.
            ESXiController controller = (ESXiController) ControllerFactory.getController(DeviceType.ESXI);
            controller.migrateExecutionHost();
            // This is the only step whose result feeds the return value.
            ok &= NSeriesController.migrateFrom340to350();
            
            // Both timeout files are overwritten from the source, replacing any existing values.
            copyFile(installFromDirectory + "/system/config/" + "timeout.properties", "/opt/ibm/mdc/system/config/timeout.properties");
            copyFile(installFromDirectory + "/system/config/" + "commandTimeout.properties", "/opt/ibm/mdc/system/config/commandTimeout.properties");
            
            // Only call-home mode index 0 is switched to automatic, with auto updates and
            // heartbeats scheduled; any other index is left unchanged.
            if (ConnectivityController.getInstance().getCallHomeModeIndex() == 0)
            {
	             // Migrate the call home mode to automatic
	             ConnectivityController conController = ConnectivityController.getInstance();
	             
	             //Automatic Mode (call home)
	             conController.setAutoUpdateMode(1);
	             // The mode is stored before processUpdate schedules the update task.
	             conController.storeAutoUpdateMode();
	             
	             // Turn on auto updates
	             boolean autoUpdateScheduled = conController.processUpdate();
	             // A scheduling failure is logged and the migration continues.
	             if (autoUpdateScheduled)
	             {
	            	 Logger.info(thisComponent, ResourceManager.getString("scheduled.autoupdate.task.success"));
	             }
	             else
	             {
	            	 Logger.error(thisComponent, ResourceManager.getString("scheduled.autoupdate.task.failed"));
	             }

	             // Schedule heartbeats
	             HeartbeatController hbc = HeartbeatController.getInstance();
	             hbc.setEnabled(true);
	             // The enabled flag is set before the schedule is processed; the result is only
	             // logged.
	             boolean success = hbc.processHeartbeatSchedule();
	             if (success)
	             {
	            	 Logger.info(thisComponent, ResourceManager.getString("scheduled.task.success"));
	             }
	             else
	             {
	            	 Logger.error(thisComponent, ResourceManager.getString("scheduled.task.failed"));
	             }
            }
            // Sets the exact string the next block compares with equals, so the 3.5.0 to 3.5.1
            // step follows.
            updatedPreviousVersion="3.5.0";
        }
        
        // The lib directory has already been copied at this point,
        // so the old web services jar is removed afterwards.
        if(updatedPreviousVersion.equals("3.5.0"))
        {
        	SMCLIController.migrateFrom350to351();
        	// The path is resolved under /opt/ibm/mdc/lib and deleted only if present.
        	File java6WebservicesFile = new File("/opt/ibm/mdc/lib","com.ibm.ws.webservices.thinclient_7.0.0.jar");
        	if(java6WebservicesFile.exists())
        		java6WebservicesFile.delete();
        	updatedPreviousVersion="3.5.1";
        }
        
        try
		{
        	// Runs for every 3.x migration, whatever the starting version. A failure is logged and
        	// the remaining file refresh still runs.
        	Upgradejava();
		}
        catch (IOException e)
		{
			Logger.error(thisComponent, e.getMessage());
		}
      
        // Copy the system bin directory from the install source.
        File srcDir = new File(installFromDirectory + "/system/bin");
        File destDir = new File("/opt/ibm/mdc/system/bin");
        try
		{
        	Logger.info(thisComponent, "Copy directory: " + srcDir);
			FileUtils.copyDir(srcDir, destDir);
		}
        catch (IOException e)
		{
        	Logger.error(thisComponent, e.getMessage());
		}
        
        /* **************************************************************************
         * Copy the following files so the installation has
         * the most current information in them.
         * Callhome Support files
         */
        copyFile(installFromDirectory + "/callhome_support/" + "IBMServiceAliases", "/opt/ibm/mdc/callhome_support/IBMServiceAliases");
        copyFile(installFromDirectory + "/callhome_support/" + "eccConnect.properties", "/opt/ibm/mdc/callhome_support/eccConnect.properties");
        copyFile(installFromDirectory + "/callhome_support/" + "serviceProviderIBM.xml", "/opt/ibm/mdc/callhome_support/serviceProviderIBM.xml");
        copyFile(installFromDirectory + "/callhome_support/" + "TrustList.jks", "/opt/ibm/mdc/callhome_support/TrustList.jks");
        
        // System Files
        copyFile(installFromDirectory + "/system/" + "build.properties", "/opt/ibm/mdc/system/build.properties");

        // Docs
        String thisFile = "release_notes.txt";
        // Release notes and notices go to the installation root rather than a subfolder.
        copyFile(installFromDirectory + "/" + thisFile, "/opt/ibm/mdc/" + thisFile);

        thisFile = "notices.txt";
        copyFile(installFromDirectory + "/" + thisFile, "/opt/ibm/mdc/" + thisFile);
        
        // Configuration files
        copyFile(installFromDirectory + "/system/config/" + "mdc.properties", "/opt/ibm/mdc/system/config/mdc.properties");
        
        // Move the launcher to the installation root
        File destFile = null;
        File srcFile = null;
        // The launcher was refreshed into bin by the directory copy above and is moved to the root
        // here; the OS decides between the .bat and .sh file.
        if (OSHelper.isWindows())
        {
        	// The launcher is copied to the installation root and then removed from bin. The
        	// delete runs only when the copy succeeded.
        	destFile = new File("/opt/ibm/mdc/MDC.bat");
            srcFile = new File("/opt/ibm/mdc/bin/MDC.bat");
            try
			{
            	Logger.info(thisComponent,"Moving file: " + srcFile.getAbsolutePath());
				FileUtils.copyFile(srcFile, destFile);
				// Delete the launcher from the bin directory.
				srcFile.delete();
			}
            catch (IOException e)
			{
            	Logger.error(thisComponent, e.getMessage());
			}
            
        }
        else
        {
        	// Same copy-then-delete as the Windows branch; this log line names the destination,
        	// not the source.
        	destFile= new File("/opt/ibm/mdc/MDC.sh");
            srcFile = new File("/opt/ibm/mdc/bin/MDC.sh");
            try
			{
            	Logger.info(thisComponent, "Moving file: " + destFile.getAbsolutePath());
				// If the copy throws, the delete is skipped and the launcher stays in bin.
				FileUtils.copyFile(srcFile, destFile);
				// Delete the launcher from the bin directory.
				srcFile.delete();
			}
            catch (IOException e)
			{
            	Logger.error(thisComponent, e.getMessage());
			}
          
        }
        
        // Runs after every copy and move above, so the newly copied files are included.
        if (!OSHelper.isWindows())
        {
        	// Set group permissions
        	UnixHelper.chmodUnixFiles();
        }
		
        // True unless the NSeries migration reported failure.
        return ok;
    }
    
    /**
     * Failures are logged and never thrown, so one missing source file does not stop the copies
     * that follow.
     */
    private static void copyFile(String srcFileStr, String destFileStr)
    {
    	File srcFile = new File(srcFileStr);
    	File destFile = new File(destFileStr);
    	
    	try
    	{
    		Logger.info(thisComponent, "Coping file: " + srcFile);
    		FileUtils.copyFile(srcFile, destFile);
    	}
    	catch (IOException e)
    	{
    		Logger.error(thisComponent, e.getMessage());
    	}
    }
    
	/**
	 * Must run while the 2.2 directory still exists, because complete22 deletes it. It fills the
	 * contact and connectivity controllers and reads the existing schedule for the current OS.
	 */
	public static void prepare22()
    {
		// Retrieve callhome manual contact information
		readOldMSOPROProperties();
		detectAutomaticCallMode();

      // Read the existing scheduled tasks
      if (OSHelper.isWindows())
      {
         // Looks up the old scheduled task by the same name that complete22 later deletes.
         WindowsHelper.queryWindows("MSOPROW");
      }
      else if (OSHelper.isAix())
      {
      	// AIX and other Unix systems read different old scripts; complete22 deletes the matching
      	// one.
      	UnixHelper.retrieveCronSettings("/opt/ibm/msopro/MSOPRO.script", true);
      }
      else
      {
      	UnixHelper.retrieveCronSettings("/opt/ibm/msopro/MSOPROL.script", true);
      }
    }
	
	/**
	 * The order matters: the Power, storage and SSH key migrations read from the 2.2 directory, so
	 * they run before the old tasks are deleted, the FTP server is stopped and the directory is
	 * removed.
	 */
	public static void complete22()
	{
		// A fresh tabbed pane is initialized before any migration result calls a TabManager
		// set...Enabled method.
		TabManager.initialize(new JTabbedPane());
		
		// Enable the Power Systems tab if the power migration succeeded
		if (PowerSystemsController.migrate22())
		{
			TabManager.setPowerEnabled(true);
		}

		// Migrate storage over
		migrateStorage();

		// Migrate ssh keys
		migrateSSHKeys();

		// Delete the system tasks
		if (OSHelper.isWindows())
      {
         // Removes the same task that prepare22 queried.
         WindowsHelper.deleteTask("MSOPROW");
      }
      else if (OSHelper.isAix())
      {
         UnixHelper.deleteTask("/opt/ibm/msopro/MSOPRO.script");
      }
      else
      {
         UnixHelper.deleteTask("/opt/ibm/msopro/MSOPROL.script");
      }
		
      // Stop the MDC 2.2 FTP server.
      stopMDC22FTPServer();
		
		try
      {
         // Delete the 2.2 directory
         if (OSHelper.isWindows())
         {
            Logger.info(thisComponent, "Removing Windows directory /opt/ibm/msopro");
            // Windows deletes the tree in-process and throws on failure.
            FileUtils.deleteRecursive(new File("/opt/ibm/msopro"));
         }
         else
         {
            Logger.info(thisComponent, "Removing Unix directory /opt/ibm/msopro");
            Runtime rt = Runtime.getRuntime();
            // On Unix, rm runs as an external process. Only its input is closed; it is not waited
            // on, so this method can return before the removal finishes.
            Process p = rt.exec("rm -rf /opt/ibm/msopro");
            p.getOutputStream().close();
         }
      }
      catch (FileNotFoundException e)
      {
         Logger.error(thisComponent, "File not found: " + e.getMessage());
      }
      catch (IOException e)
      {
         Logger.error(thisComponent, "IO exception: " + e.getMessage());
      }

      // A shortcut is created only on Windows, after the old install is removed.
      if (OSHelper.isWindows())
      {
         // Create a Windows shortcut
         WindowsHelper.createWindowsShortcut();
      }
	}
	
	/**
    * Reads the old MSO Pro properties file into the contact information.
    */
   private static void readOldMSOPROProperties()
   {
      // City and state stay empty unless MACHINE_LOCATION supplies them. If the file is missing,
      // no contact field is set at all.
      String city = "";
      String state = "";
      String environmentDesignation = "p";
      
      FileInputStream fis = null;
      try
      {
         fis = new FileInputStream("/opt/ibm/msopro/config/MSOPRO.properties");
         Properties props = new Properties();
         props.load(fis);

         // Each value has its quotes stripped by ContactController before it is set.
         ContactController.getInstance().setProjectName(
            ContactController.stripQuotes(props.getProperty("PROJECT_NAME")));
         
         ContactController.getInstance().setContactName(
            ContactController.stripQuotes(props.getProperty("CONTACT_NAME")));
         
         ContactController.getInstance().setContactPhone(
            ContactController.stripQuotes(props.getProperty("CONTACT_PHONE")));
         
         ContactController.getInstance().setEmail(
            ContactController.stripQuotes(props.getProperty("CONTACT_EMAIL")));
         
         String ml = ContactController.stripQuotes(props.getProperty("MACHINE_LOCATION"));
         // "Town,ST" gives city "Town" and state "ST", "Town" alone gives only a city, and three
         // or more parts leave both empty.
         String[] temp = ml.split(",");
         if (temp.length == 2)
         {
            city = temp[0];
            state = temp[1];
         }
         if (temp.length == 1)
         {
            city = temp[0];
         }

         ContactController.getInstance().setCity(city);
         ContactController.getInstance().setState(state);
         
         environmentDesignation = 
            ContactController.stripQuotes(props.getProperty("MACHINE_DESIGNATION"));
         // "t" maps to index 1; any other designation, including the default "p", maps to 0.
         int index = 0;
         if (environmentDesignation.equals("t"))
         {
            index = 1;
         }
         ContactController.getInstance().setEnvironmentDesignation(index);
         
         // The finally block closes the stream again; closing a FileInputStream that is already
         // closed has no effect.
         fis.close();
      }
      catch (FileNotFoundException e)
      {
         // This is normal if there are no contacts.
      }
      catch (IOException e)
      {
         // The "(1)" prefix marks messages from this property read.
         Logger.warn(thisComponent, "(1) " + e.getMessage());
      }
      finally
      {
         if (fis != null)
         {
            try
            {
               fis.close();
            }
            catch (IOException e)
            {
               Logger.warn(thisComponent, "(1) " + e.getMessage());
            }
         }
      }
   }
   
   /**
    * Detects whether or not this MSO Pro 2.2 install had automatic call home
    * enabled.
    */
   private static void detectAutomaticCallMode()
   {
      // If manual.callhome exists, the call-home mode is set to 1; otherwise it is set to 0.
      File modeFile = 
         new File("/opt/ibm/msopro/config/manual.callhome");
         
      if (modeFile.exists())
      {
         ConnectivityController.getInstance().setCallHomeMode(1);
      }
      else
      {
         ConnectivityController.getInstance().setCallHomeMode(0);
      }
   }
   
   /**
    * Migrate storage.
    */
   private static void migrateStorage()
   {
      // Migrate the storage configurations and enable the matching tabs.
      Map<String, String> storageResultMap = StorageCollector.migrateAll("/opt/ibm/mdc/system/config");

      // Each storage type whose migration returned "true" gets its tab enabled; any other value
      // leaves the tab as it was.
      if (storageResultMap.get("SMCLI").equals("true"))
      {
         TabManager.setDs345Enabled(true);
      }
      
      if (storageResultMap.get("SVC").equals("true"))
      {
         TabManager.setSvcEnabled(true);
      }
      
      if (storageResultMap.get("XIV").equals("true"))
      {
         TabManager.setXivEnabled(true);
      }
      
      if (storageResultMap.get("DSCLI").equals("true"))
      {
         TabManager.setDs68Enabled(true);
      }
      
      if (storageResultMap.get("LibraryManager").equals("true"))
      {
         TabManager.setLmEnabled(true);
      }
      
      if (storageResultMap.get("NSeries").equals("true"))
      {
         TabManager.setNseriesEnabled(true);
      }
      
      if (storageResultMap.get("SANSwitch").equals("true"))
      {
         TabManager.setSanSWEnabled(true);
      }
      
      if (storageResultMap.get("ProtectTier").equals("true"))
      {
         TabManager.setPtEnabled(true);
      }
      
      if (storageResultMap.get("TS3500").equals("true"))
      {
         TabManager.setTs3500Enabled(true);
      }
   }
   
   /**
    * Works in two passes. First, the old key properties are copied to a .bck file with every
    * backslash turned into a slash. Then that file is loaded, key files kept under the old
    * directory are copied to /opt/ibm/mdc, and the result is stored as the new
    * ssh_keys.properties. Returns true only when that store completes.
    */
   public static boolean migrateSSHKeys()
    {
    	boolean rc = false;
    	
        String SshKeysProps = "/opt/ibm/msopro/config/ssh_keys.properties";
        String SshKeysPropsBck = "/opt/ibm/msopro/config/ssh_keys.properties.bck";
        
        try
        {
            // Open the input file and the backup output file
            FileInputStream fstream = new FileInputStream(SshKeysProps);
            FileOutputStream fos = new FileOutputStream(SshKeysPropsBck);

            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;

            // Read File Line By Line, replacing backslashes with slashes
            String tmp;
            while ((strLine = br.readLine()) != null)
            {
                // The regex "\\\\" matches one backslash, so "C:\keys\svc" becomes "C:/keys/svc".
                // Properties.load would otherwise read backslashes as escape characters.
                tmp = strLine.replaceAll("\\\\", "/");
                // readLine strips line endings, so a newline is added back. getBytes uses the
                // platform default charset.
                tmp += "\n";
                fos.write(tmp.getBytes());
            }
            
            // Close the input stream
            in.close();
            fos.close();
        }
        catch (Exception e)
        {
            // Any failure of the first pass is logged only; the second pass still tries to open
            // the .bck file and returns false if it is missing.
            Logger.error(thisComponent, e.getMessage());
        }
        
    	try
 		{
    		FileInputStream fis = new FileInputStream(SshKeysPropsBck);
 			Properties props = new Properties();
 			
 			props.load(fis);
 			
 			fis.close();

 			// The output file is opened only after the key files are copied. If a key copy throws,
 			// the existing file is left as it was and rc stays false.
 			
 			String svc_key_value = props.getProperty("SVC_KEY_FILE_LOCATION");
 			if (svc_key_value != null)
 			{
 				// Only paths containing the old directory name are moved, and only the file name
 				// is kept: "<old>/keys/svc_key" becomes "/opt/ibm/mdc/svc_key".
 				if (svc_key_value.contains("msopro"))
 				{
 					File srcFile = new File(svc_key_value);
 					String destName = "/opt/ibm/mdc/" + srcFile.getName();
 					
 					File destFile = new File(destName);
 					FileUtils.copyFile(srcFile, destFile);
 					
 					Logger.info(thisComponent, "SVC key file moved to " + destName);
 					
 					// The stored location is the absolute path of the copy.
 					props.setProperty("SVC_KEY_FILE_LOCATION", destFile.getAbsolutePath());
 				}
 			}
 			
 			String rs_key_value = props.getProperty("RS_KEY_FILE_LOCATION");
 			if (rs_key_value != null)
 			{
 				// Same relocation as the SVC key, applied to the RS key location.
 				if (rs_key_value.contains("msopro"))
 				{
 					File srcFile = new File(rs_key_value);
 					String destName = "/opt/ibm/mdc/" + srcFile.getName();
 					
 					File destFile = new File(destName);
 					FileUtils.copyFile(srcFile, destFile);
 					
 					Logger.info(thisComponent, "RS key file moved to " + destName);
 					
 					props.setProperty("RS_KEY_FILE_LOCATION", destFile.getAbsolutePath());
 				}
 			}

 		    // Store the properties.
 			FileOutputStream fos = new FileOutputStream("/opt/ibm/mdc/system/config/ssh_keys.properties");
 			// store writes the comment header, and Properties escapes the values as it writes
 			// them.
 			props.store(fos, ResourceManager.getString("config.file.comment"));
 			
 			fos.flush();
 			fos.close();
 			
 			// Reached only after both key copies and the store succeeded.
 			rc = true;
 		}
    	catch (FileNotFoundException fnfe)
 		{
    		Logger.error(thisComponent, fnfe.getMessage());
 		}
 		catch (IOException ioe)
 		{
 			Logger.error(thisComponent, ioe.getMessage());
 		}   	
    	
    	return rc;
    }
   
    
    /**
     * Stop the MDC 2.2 FTP server.
     */
    public static void stopMDC22FTPServer()
    {
    	// On Unix the server is stopped with the old install's own script. On Windows a batch file
    	// from the install source removes the service.
    	final String UNIX_STOP_FTP_SERVER_COMMAND = "sh /opt/ibm/msopro/bin/ftp_stop.sh";    
    	final String WINDOWS_REMOVE_SERVICE_COMMAND = 
    	  "cmd /c " + installFromDirectory + "\\system\\bin\\ftp_remove_service.bat";
    	
    	String cmd = UNIX_STOP_FTP_SERVER_COMMAND;
    	// Splitting on spaces gives ["sh", script path]. The Windows branch builds its array by
    	// hand, so a source path with spaces stays one argument; cmd is used only for logging.
    	String[] cmdArray = cmd.split(" ");
    	
    	if (OSHelper.isWindows())
    	{
    		cmd = WINDOWS_REMOVE_SERVICE_COMMAND;
    		cmdArray = new String[] {"cmd", "/c", installFromDirectory + "\\system\\bin\\ftp_remove_service.bat"};
    	}
    	
    	try
		{
    		Logger.info(thisComponent, "Stopping MDC 2.2 ftp server.");
    		
			Logger.info(thisComponent, cmd);
    		Process p = Runtime.getRuntime().exec(cmdArray);
    		p.getOutputStream().close();
    		// Waiting here means complete22 removes the old directory only after this command has
    		// finished.
    		p.waitFor();
		}
		catch (IOException e)
		{
			// IO failures are logged at info level and do not stop complete22.
			Logger.info(thisComponent + "(stopMDC22FTPServer)", "IO exeception: " + e.getMessage());
		}
		catch (InterruptedException e)
		{
			Logger.error(thisComponent + "(stopMDC22FTPServer)", "Interrupted exception: " + e.getMessage());
		}
    }
    /**
     * This will remove the old JRE and replace it with the one from the install source.
     * @throws IOException if the JRE directory cannot be copied
     */
    private static void Upgradejava() throws IOException
    {
    	//see if it exists in the current install first if it does delete it
    	File jreTarget = new File("/opt/ibm/mdc/jre");
    	// The new JRE is copied to a staging directory first. The old JRE is deleted only after
    	// that copy succeeds, so a failed copy leaves /opt/ibm/mdc/jre in place.
    	File jreStaging = new File("/opt/ibm/mdc/jre.new");
    	// A leftover staging copy from an earlier attempt is removed so the new copy starts empty.
    	if(jreStaging.exists())
    	{
    		FileUtils.deleteRecursive(jreStaging);
    	}
    	
    	// The default source is <source>/jre; on Linux, determineLinuxJRE supplies the folder name
    	// instead.
    	String jreSource = installFromDirectory + "/" + jreTarget.getName();
    	
    	if(OSHelper.isLinux())
    	{
    		jreSource = installFromDirectory + "/" + UnixHelper.determineLinuxJRE();
    	}
    	Logger.info(thisComponent, "Copy directory: " + jreSource);
    			
    	FileUtils.copyDir(new File(jreSource), jreStaging);
    	if(jreTarget.exists())
    	{
    		FileUtils.deleteRecursive(jreTarget);
    	}
    	// renameTo reports failure by returning false, so that case is turned into an IOException,
    	// which perform3x logs.
    	if(!jreStaging.renameTo(jreTarget))
    	{
    		throw new IOException("Unable to move " + jreStaging + " to " + jreTarget);
    	}
    }
}
