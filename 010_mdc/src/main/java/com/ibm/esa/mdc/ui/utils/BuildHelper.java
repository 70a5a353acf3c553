package com.ibm.esa.mdc.ui.utils;

import com.ibm.esa.mdc.ui.wizard.InstallationWizard;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Helper class to return the build and version being installed as well as the installed build and version.<br/>
 */
public class BuildHelper implements IConstants{
	
    static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd., 5722-SSI, 5765-E73, 5639-N89 " +
    "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. " +
    "US Government Users restricted Rights - Use, Duplication or " +
    "Disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";
    
    
	//the currently being installed build and build version
	private static String new_build = "yyyymmdd-xxxx";
	/**
	 * These placeholders remain when the install properties file cannot be read.
	 */
	private static String new_version = "x.x.x";
	/**
	 * Null means no earlier install was found.
	 */
	private static String installed_build = null;
	private static String installed_version = null; 
		
	private static String thisComponent = "BuildHelper"; 
	
	static {
		// Runs once, when the class is loaded. The new build and version are read from the
		// install-from directory, and only during an install.
		String buildPropsBase = InstallationWizard.getInstallFromDirectory() + 
								 "/system";
		if (InstallationWizard.isInstall())
		{
        	String buildPropsFile  = buildPropsBase + "/" + "build.properties";         
        	FileInputStream fis = null;
			try {
				fis = new FileInputStream(buildPropsFile);
	            Properties props = new Properties();
	            props.load(fis);
	            // getProperty returns null for a missing key, so a file without these keys
	            // replaces the placeholders with null.
	            new_build = props.getProperty("build");
	            new_version = props.getProperty("version");
			}
			catch (IOException e) {
				Logger.error(thisComponent, e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (fis != null)
				{
					try {
						fis.close();
					} catch (IOException e) {
						Logger.error(thisComponent, e.toString());
					}
				}
			}
		}
		
		//now, let's check for any previous builds
		buildPropsBase = "/opt/ibm/mdc/system";
		// The installed build and version come from this fixed path when the file exists.
		File buildFile = new File(buildPropsBase + "/" + "build.properties");
		if (buildFile.exists())
		{
           	String buildPropsFile  = buildPropsBase + "/" + "build.properties";         
           	FileInputStream fis = null;
			try {
				fis = new FileInputStream(buildPropsFile);
	            Properties props = new Properties();
	            props.load(fis);
	            installed_build = props.getProperty("build");
	            installed_version = props.getProperty("version");
			}
			catch (IOException e) {
				Logger.error(thisComponent, e.getMessage());
				e.printStackTrace();
			}
			finally
			{
				if (fis != null)
				{
					try {
						fis.close();
					} catch (IOException e) {
						Logger.error(thisComponent, e.toString());
					}
				}
			}
		}
		else
		{	//if there is no build file, an existing legacy install is assumed to be version 2.2.0
			// Reached only when the file above is absent. installed_build stays null here, and if
			// this directory is missing too, both values stay null.
			File f = new File("/opt/ibm/msopro");
			if (f.exists())
			{	
				installed_version = "2.2.0";
			}
		}
	}
	
	//the build being installed
	public static String getNewBuild() {
		return new_build;
	}

	//the version being installed
	public static String getNewVersion() {
		return new_version;
	}

	//this is the build that the system is being upgraded from, could be null
	public static String getInstalledBuild() {
		return installed_build;
	}

	//this is the version that the system is being upgraded from, could be null
	public static String getInstalledVersion() {
		return installed_version;
	}	
}
