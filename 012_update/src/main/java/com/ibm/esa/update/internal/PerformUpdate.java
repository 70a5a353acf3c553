package com.ibm.esa.update.internal;

import com.ibm.esa.audit.AuditLogManager;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.update.Activator;
import com.ibm.lwi.application.services.ILWIApplicationServices;
import com.ibm.lwi.deployment.services.IFeatureServices;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.Version;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Installs the features of an update image and restarts the platform
 * when a newer feature version was installed.
 */
public class PerformUpdate
{
	@SuppressWarnings("unused")
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
		"(C) COPYRIGHT 2008, 2009.  All Rights Reserved. " +
		"US Government Users restricted Rights - Use, Duplication or Disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Log logger = LogFactory.getLog(PerformUpdate.class);
	
	/**
	 * Extracts zipFile into targetDir. Any exception stops extraction, leaving earlier entries
	 * written, and is only logged. The caller goes on either way.
	 */
	private static void unzipSite(File zipFile, File targetDir)
	{
		// Extract zip file here
		ZipInputStream zis = null;

		try
		{
			// Working on 1 entry at a time
			zis = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry zipEntry = null;
			
			// make sure the features and plugins directory exists, probably not
			// necessary
			File subDir = new File(targetDir, "features");
			// mkdir creates one level only, so targetDir itself must already exist. Return values
			// are ignored.
			subDir.mkdir();
			
			subDir = new File(targetDir, "plugins");
			subDir.mkdir();
			
			// Open Zip Input Stream
			zis.close();
			zis = new ZipInputStream(new FileInputStream(zipFile));
			
			// Process each entry
			while ((zipEntry = zis.getNextEntry()) != null)
			{
				// skip entries that would be written outside the target directory
				if (!new File(targetDir, zipEntry.getName()).getCanonicalPath()
						.startsWith(targetDir.getCanonicalPath() + File.separator))
				{
					// Skipped without notice, e.g. "../x" resolves above targetDir. The appended
					// separator stops a sibling such as "update.images2" from passing the prefix
					// test.
					continue;
				}

				if (zipEntry.isDirectory())
				{ // Create folder

					final File dir = new File(targetDir, zipEntry.getName());

					dir.mkdirs();
				}
				else
				{ // Create file
					// Parent folders are created when the zip has no directory entries for them.
					new File(targetDir, zipEntry.getName()).getParentFile().mkdirs();
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(targetDir, zipEntry
							.getName())));

					try
					{
						// Reading one byte first detects an empty entry. Its file was already created
						// above and is just closed.
						int value = zis.read();

						if (value == -1)
						{
							// Zip Entry size = 0
							bos.close();
							continue;
						}

						do
						{
							// Write until all bytes are read
							bos.write(value);
							value = zis.read();
						} while (value != -1);

						bos.flush();
						bos.close();
						zis.closeEntry();
					}
					finally
					{
						bos.close();
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.warn(e.getMessage(), e);
		}
		finally
		{
			if (zis != null)
			{
				try
				{
					zis.close();
				}
				catch (IOException e)
				{
				}
				zis = null;
			}
		}
	}

	/**
	 * Parallel lists: index i of versions belongs to index i of features. processSiteXml appends
	 * to both per element to keep them aligned.
	 */
	private List<String> versions = new Vector<String>();
	private List<String> features = new Vector<String>();
	
	private void processSiteXml(File siteFile)
	{
		try
		{
			Document doc = null;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			// A parse failure is logged and leaves both lists empty. No feature is then updated
			// and nothing restarts.
			doc = builder.parse(siteFile);

			NodeList nodes = doc.getElementsByTagName("feature");

			if (nodes != null && nodes.getLength() > 0)
			{
				for (int i = 0; i < nodes.getLength(); i++)
				{
					Element e = (Element) nodes.item(i);

					// DOM returns "" for a missing attribute. compareVersions treats that as equal
					// to the installed version.
					String version = e.getAttribute("version");

					versions.add(version);
					
					String id = e.getAttribute("id");
					
					features.add(id);
				}
			}

		}
		catch (Exception e)
		{
			logger.error("Unexpected exception", e);
		}

	}
	
	private String function;

	private File updateFile;
	
	private PerformUpdate(String function, File updateFile)
	{
		this.function = function;
		this.updateFile = updateFile;
	}
	
	/**
	 * Static and synchronized, so only one update runs at a time in this JVM.
	 */
	public static synchronized void update(String function, File updateFile)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("update(" + function + ", " + updateFile + ")");
		}
		
		PerformUpdate pu = new PerformUpdate(function, updateFile);
		
		pu.performUpdate();
	}
	
	private void performUpdate()
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("performUpdate()");
		}
		
		// unzip update image file
		File updateSitePath = getUpdateSitePath();
		
		unzipSite(updateFile, updateSitePath);
		
		// process site.xml getting all features and versions
		processSiteXml(new File(updateSitePath, "site.xml"));
		
		Activator.getDefault();
		ServiceReference servref = Activator.context.
			getServiceReference(IFeatureServices.class.getName());

		Activator.getDefault();
		IFeatureServices service = (IFeatureServices) Activator.context.getService(servref);
		
		//Tracks the first successfully updated version. If the update fails
		//before any success, the update image is discarded and nothing is restarted.
		String updateVersion=null;
		for(int i = 0; i < versions.size(); i++) 
		{
			String version = versions.get(i);
			
			String feature = features.get(i);
			// Features already at the same or a newer version are skipped.
			if(isUpdateVersionGreater(service, feature, version))
			{
				
				if(updateVersion==null)
				{
					// updateVersion is null only until the first attempt, which either sets it or
					// returns. So this is logged once.
					AuditLogManager.log("update_found_new_product", new String[] 
				     { function, version } );
				}
				
				File site = new File(getUpdateSitePath(), "site.xml");
				
				// 0 means success.
				if(service.update(feature, version, site.toURI().toString()) == 0)
				{
					// success
					if(logger.isDebugEnabled())
					{
						logger.debug("SUCCESS updating feature");
						
						logger.debug("The platform will be restarted");
					}
					
					//only the FIRST success is logged and recorded for the restart
					if(updateVersion==null)
					{
						AuditLogManager.log("update_installed_new_product", new String[] 
					     { function, version } );
						
						updateVersion = version;
					}
				}
				else
				{
					// failure
					logger.error("FAILURE updating feature");
					
					// A failure after an earlier success only logs an error, and the loop
					// continues.
					if(updateVersion==null)
					{
						updateFile.delete();
						updateFile = null;
					
						Activator.context.ungetService(servref);
						Activator.getDefault().cleanUpdateImages();
						
						AuditLogManager.log("update_failed_install_new_product", new String[] 
				     { function, version } );
				
						return;
					}
				}
			}
		}
		
		Activator.context.ungetService(servref);
		
		//restart only if at least one feature was updated
		if (updateVersion != null)
		{
			// The update.images directory is not cleaned here.
			
			// Restart
			if (Platform.getOS().equals("win32"))
			{
				// use bat file to shutdown and restart application
				
				try
				{
					// win32 restarts through a batch file. Other platforms use
					// ILWIApplicationServices.restart().
					File exe = Activator.getDefault().find("restartEsa.bat");

					if(logger.isDebugEnabled())
					{
						logger.debug("running: " + exe.getAbsolutePath());
					}
					
					Runtime.getRuntime().exec(new String[] { exe.getAbsolutePath() });
				}
				catch (IOException e)
				{
					logger.error("Unexpected exception", e);
				}
			}
			else
			{
				Activator.getDefault();
				ServiceReference servref2 = Activator.context.
					getServiceReference(ILWIApplicationServices.class.getName());

				Activator.getDefault();
				
				ILWIApplicationServices service2 = (ILWIApplicationServices)Activator.context.getService(servref2);
				service2.restart();
			}
		}
	}
	
	/**
	 * True when no service exists or no "Enabled" line mentions the feature, so uninstalled
	 * features count as newer. contains() is a substring match, and the first matching line
	 * decides.
	 */
	private boolean isUpdateVersionGreater(IFeatureServices featureSrv, String feature, String updateVersion)
	{	
		if(logger.isDebugEnabled())
		{
			logger.debug("isUpdateVersionGreater(" + feature + ", " + updateVersion + ")");
		}
		
		// first go get the current list of features
		// get the feature that we are trying to update
		// return the value in installed versions
		// compare the installed for feature with update version
		// true if update version is greater otherwise false
		
		if(featureSrv != null)
		{
			// Lines of getErrorMsg() text are scanned after getFeatures(); getFeatures' return
			// value is not used.
			featureSrv.getFeatures();
			String result = featureSrv.getErrorMsg();
			
			StringTokenizer tkr = new StringTokenizer(result, "\n");
			
			String entry;
			
			while (tkr.hasMoreTokens())
			{
				entry = tkr.nextToken();
				
				if(entry != null)
				{
					if(entry.contains(feature + "_") && entry.contains("Enabled"))
					{
						// Takes the text between the first '_' and the last space, e.g. "a.b_1.2.0
						// Enabled" gives "1.2.0". A line without a space throws here.
						String currentVersion = entry.substring(entry.indexOf('_')+1, entry.lastIndexOf(' '));
						
						currentVersion = currentVersion.trim();
						
						if(logger.isDebugEnabled())
						{
							logger.debug("current installed feature version: " + currentVersion);
						}
						
						int compare = compareVersions(currentVersion, updateVersion);
						
						if(compare < 0)
						{
							return true;
						}

						return false;
					}
				}
			}
		}

		return true;
	}
	
	/**
	 * Null or empty on either side counts as equal. Malformed text makes Version throw
	 * IllegalArgumentException, which is not caught here.
	 */
	private int compareVersions(String version1, String version2)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("compareVersions(" + version1 + ", " + version2 + ")");
		}
		
		if(version1 == null || 
		   version2 == null || 
		   version1.length() == 0 || 
		   version2.length() == 0)
		{
			return 0;
		}
		
		Version v1 = new Version(version1);
		Version v2 = new Version(version2);
		
		return v1.compareTo(v2);
	}
	
	private File getUpdateSitePath()
	{
		String path = Platform.getInstallLocation().getURL().getFile();
		
		File installPath = new File(path);
		
		// Resolves three levels above the install location, e.g. /opt/esa/a/b/c gives
		// /opt/esa/update.images. The path is not normalized here.
		return new File(installPath, ".." + File.separator + ".." + File.separator + ".."
				+ File.separator + "update.images");
	}
}
