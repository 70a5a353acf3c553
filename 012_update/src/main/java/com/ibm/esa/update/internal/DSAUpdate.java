/*
 * Fetches and installs DSA executables for the host OS. check looks in the workspace folder
 * dsa/<os>, where os is linux, windows or other, for files ending in exe or bin and passes their
 * names to the base check. When no dsa folder exists it calls the plain base check instead. apply
 * moves each downloaded file into that same folder and writes its relative path to
 * dsa/dsa.properties. It then asks the API provider held by the tracker, which the constructor
 * starts, to run dsa.register.cmd. getUpdateIds builds one id from the OS, the Linux distribution
 * and the word size.
 */
package com.ibm.esa.update.internal;

import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.updateorder.filter.Filter;
import com.ibm.esa.apiservice.IApiProvider;
import com.ibm.esa.apiservice.IApiService;
import com.ibm.esa.audit.AuditLogManager;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.update.Activator;
import com.ibm.esa.director.dsa.local.ExecCommand;
import com.ibm.esa.director.dsa.local.ExecResult;
import com.ibm.esa.monitor.utils.LinuxDistribution;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class DSAUpdate extends Update {
	
	public final static String COPYRIGHT =
		"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " +
		"(C) COPYRIGHT 2008, 2009.  All Rights Reserved. US Government Users " +
		"restricted Rights - Use, Duplication or Disclosure restricted " +
		"by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * The tracker starts here so a matching provider can be picked up before the first apply; if
	 * none has arrived, apply's register call just returns null.
	 */
	public DSAUpdate() {
		super("com.ibm.esa.update.dsaproductupdate");
		
		postUpdate = new PostDSAUpdateServiceTracker();
	}
	
	@Override
	public boolean check(Filter[] filters) {

		// The workspace root comes from the Eclipse instance location URL; apply and
		// storeDefaultDsa resolve the same root, so all three agree on where dsa lives.
		File workspace = new File (Platform.getInstanceLocation().getURL().getFile());
		File dsa = new File (workspace, "dsa");
		
		if (!dsa.exists()) {
			logger.warn("no existing dsa found - proceeding to download");
			// Both this branch and the one below pass null rather than the filters given to check.
			return super.check(null);
		}
		
		// The folder choice matches the one in apply: Linux maps to linux, Windows to windows,
		// anything else to other.
		String osFolder = Platform.getOS().equals(Platform.OS_LINUX) ? "linux"
				: Platform.getOS().equals(Platform.OS_WIN32) ? "windows" : "other";
		File dsaFiles[] = new File(dsa, osFolder).listFiles(
				new FilenameFilter() {
					 public boolean accept(File dir,String name) {
				          if (name == null) {
				        	  return false;
				          }
				          // The match is on the last three letters with no dot required, so
				          // dsa.exe and dsabin pass while dsa.txt does not.
				          if (name.endsWith("exe") || name.endsWith("bin")) {
				        	  return true;
				          }
				          return false;
					 }
				 }
		);
		List<String> dsaFilesList = new ArrayList<String>();
		// listFiles returns null when the os folder is missing or unreadable; the guard turns that
		// into an empty list rather than a NullPointerException.
		for (int i = 0; dsaFiles != null && i < dsaFiles.length; ++i) {
			logger.warn("found dsa: " + dsaFiles[i].getName());
			dsaFilesList.add(dsaFiles[i].getName());
		}
		
		// Only bare names are passed on, and an empty list is still passed when nothing matched.
		return super.check(null, dsaFilesList);
	}
	
	protected void apply(String[] files) {
		
		for (int i = 0; i < files.length; ++i) {
		
			File update = new File(getTargetPath(), files[i]);
			
			if (update.exists()) {
				
				// find the workspace
				File instance = new File (Platform.getInstanceLocation().getURL().getFile());
				 
				File target = null; 
				if (Platform.getOS().equals(Platform.OS_LINUX)) {
					target = new File(instance, "dsa" + File.separator + "linux");
				} else if (Platform.getOS().equals(Platform.OS_WIN32)) {
					target = new File(instance, "dsa" + File.separator + "windows");
				} else {
					target = new File(instance, "dsa" + File.separator + "other");
				}
				target.mkdirs();
				// The file keeps its downloaded name; for example, dsa.bin in the target path
				// becomes <workspace>/dsa/linux/dsa.bin on Linux.
				File targetFile = new File(target, update.getName());
				
				// if it already exists dont rename
				if (!targetFile.exists()) {
					// The audit entry is written before the move, so it is logged even if renameTo
					// then fails.
					AuditLogManager.log("update_installed_new_product",
							new String[] {"DSA", update.getName()});
					// renameTo reports failure by returning false rather than throwing; only a
					// successful move updates the default, so the properties file names only files
					// that were moved.
					if (update.renameTo(targetFile)) {
						// set a sticky DEFAULT_DSA property
						storeDefaultDsa(targetFile);
					} else {
						logger.warn("Could not move update file " + update.toString() +
								" to " + targetFile.toString());
					}
				}
			} else {
				logger.warn("Update file " +
						update.toString() +
						" didn't exist." );
			
			}
		}
		
		// call DSA Register service
		if (postUpdate != null) {
			try {
				// Registration runs once after the loop, whether or not any file was moved.
				postUpdate.execute("dsa.register.cmd", null, null);
			} catch (Exception e) {
				logger.warn("dsa register service error:" +
						e.getMessage());
			}
		}
	}

	/* Store the default dsa file name in a properties file. */
	protected void storeDefaultDsa(File defaultDsa) {
		
		FileOutputStream out = null;
		try {
			
			// Only the OS folder's name is kept, so the stored value is relative to dsa, for
			// example linux/dsa.bin.
			String parent = defaultDsa.getParentFile().getName();
			
			// find the workspace
			File instance = new File (Platform.getInstanceLocation().getURL().getFile());
			// Opening the stream truncates dsa.properties, so each call leaves one entry and the
			// last file moved in a given apply becomes the default; the dsa folder exists because
			// apply created dsa/<os> first.
			out = new FileOutputStream(
					new File (instance, "dsa" + File.separator + DSA_PROP_FILE));
			
			Properties props = new Properties();
			props.setProperty(DEFAULT_DSA, parent + "/" + defaultDsa.getName());
			props.store(out, "");
		} catch (IOException e) {
			logger.error("error storing default dsa", e); 
		} catch (Throwable e) {
			// Every failure is logged rather than thrown, so apply goes on with the next file.
			logger.error("unexpected error storing default dsa", e); 
		} finally {
			if (out != null) {
				try { out.close(); } catch (IOException e1) {}
			}
		}
	}
	
	protected Identity getSubject() {
		
		Identity id = new Identity();
		id.setProduct(Activator.getProductName());
		return id;
	}
	
	/**
	 * Builds one id as prefix + DSA- + platform + optional -64 + -update; for example, 64-bit Red
	 * Hat reporting version 4.8 gives <prefix>DSA-linux-rhel4-64-update.
	 */
	protected String[] getUpdateIds() {
		
		StringBuilder id = new StringBuilder();

		id.append(getUpdateIdPrefix());
		id.append(UPDATE_PREFIX);
		
		if (Platform.getOS().equals(Platform.OS_LINUX)) {

			LinuxDistribution distro = LinuxDistribution.currentDistribution();
			
			String version = distro.getVersion();
			
			if (logger.isDebugEnabled()) {
				logger.debug(distro.getPrintName() + " " + version);
			}
			
			if (LinuxDistribution.REDHAT.equals(distro)) {
				if (version != null) {
					// Versions starting with 3 or 4 pick those ids; any other version, or none,
					// falls back to rhel5.
					if (version.startsWith("3")) {
						id.append(RHEL3);
					} else if (version.startsWith("4")) {
						id.append(RHEL4);
					} else {
						id.append(RHEL5);
					}
				} else {
					id.append(RHEL5);
				}
				
			} else if (LinuxDistribution.SUSE.equals(distro)) {
				if (version != null) {
					// Versions starting with 9 or 10 pick those ids; anything else, including an
					// unknown version, gets sles11.
					if (version.startsWith("9")) {
						id.append(SLES9);
					} else if (version.startsWith("10")) {
						id.append(SLES10);
					} else {
						id.append(SLES11);
					}
				} else {
					id.append(SLES11);
				}
				
			} else {

				// Other distributions are logged but still get the rhel5 id, so an id is produced
				// in every case.
				logger.warn("unsupported:" + distro.getPrintName());
				id.append(RHEL5);
			}

		} else if (Platform.getOS().equals(Platform.OS_WIN32)) {
			id.append(WIN);
			
		} else {
			
			logger.warn("Unsupported OS: " + Platform.getOS());
			id.append(WIN);
		}
		
		// The -64 marker goes just before the suffix, and only when is64BitOS finds a match.
		if (is64BitOS()) {
			id.append(ARCH_64_BIT);
		}
		
		id.append(UPDATE_SUFFIX);
		
		logger.debug("UPDATE ID=" + id.toString());
		
		return new String[]{id.toString()};
	}

	/*----------------------- PRIVATE CODE ----------------------------------*/

	/*
	 * Checks every architecture candidate against the known
	 * 64-bit architecture names.
	 */
	private boolean is64BitOS() {

		// Stops at the first non-null candidate that equals a list entry, ignoring case; a 32-bit
		// JVM on 64-bit Windows reports x86 in PROCESSOR_ARCHITECTURE but AMD64 in
		// PROCESSOR_ARCHITEW6432, and that second value makes this true.
		String[] possible_arch = getSystemArch();
		boolean ret = false;
		if ((possible_arch != null)&&(possible_arch.length > 0)) {
			for (String arch: possible_arch) {
				for (String pl: platforms_64_bit) {
					if ((arch != null)&&(pl != null)) {
						if (pl.equalsIgnoreCase(arch)) {
							ret = true;
							break;
						}
					}
				}
				if (ret) {
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns four slots in a fixed order: two OS-specific values, then the Eclipse OS arch and
	 * the JVM's os.arch property; slots that cannot be filled stay null.
	 */
	private String[] getSystemArch() {

		String[] possibilities = (String[]) null;
		String possible_arch1 = null;
		String possible_arch2 = null;

		if (Platform.getOS().toLowerCase().startsWith("win")) {
			possible_arch1 = System.getenv(PROCESSOR_ARCHITECTURE);
			possible_arch2 = System.getenv(PROCESSOR_ARCHITEW6432);
		} else if (Platform.getOS().equals(Platform.OS_LINUX)) {

			ExecResult arch_res = ExecCommand.runCommand(UNAME_P);
			if (arch_res.isSuccess()) {
				// uname output is used only when the command succeeds, and it is trimmed so a
				// trailing newline does not spoil the comparison.
				possible_arch1 = arch_res.getOutput();
				possible_arch1 = possible_arch1.trim();
			}

			arch_res = ExecCommand.runCommand(UNAME_M);
			if (arch_res.isSuccess()) {
				possible_arch2 = arch_res.getOutput();
				possible_arch2 = possible_arch2.trim();
			}
		}

		String possible_arch3 = Platform.getOSArch();
		String possible_arch4 = System.getProperty("os.arch");

		possibilities = new String[] {possible_arch1, possible_arch2, possible_arch3, possible_arch4};

		return possibilities;
	}

	/* Potential 64-bit Arch Values */
	private final static String[] platforms_64_bit = {
		"x86_64",
		"ia64",
		"x86_64",
		"ia64_32",
		"AMD64"
	};

	private final static String WIN = "win";
	
	private final static String RHEL5 = "linux-rhel5";
	private final static String RHEL4 = "linux-rhel4";
	private final static String RHEL3 = "linux-rhel3";
	
	private final static String SLES9 = "linux-sles9";
	private final static String SLES10 = "linux-sles10";
	private final static String SLES11 = "linux-sles11";
	
	private final static String UPDATE_PREFIX = "DSA-";
	private final static String UPDATE_SUFFIX = "-update";
	private final static String ARCH_64_BIT = "-64";

	private static final String PROCESSOR_ARCHITECTURE = "PROCESSOR_ARCHITECTURE";
	private static final String PROCESSOR_ARCHITEW6432 = "PROCESSOR_ARCHITEW6432";
	private static final String UNAME_P = "uname -p";
	private static final String UNAME_M = "uname -m";
	
	private final static String DEFAULT_DSA = "DEFAULT_DSA";
	private final static String DSA_PROP_FILE = "dsa.properties";

	/**
	 * The null initializer runs before the constructor body, so the tracker assigned there is
	 * kept.
	 */
	private PostDSAUpdateServiceTracker postUpdate = null;
	
	private static Log logger=LogFactory.getLog(DSAUpdate.class);

	/*------------------------- API Service Tracker --------------------------*/
	
	private class PostDSAUpdateServiceTracker extends ServiceTracker implements IApiService
	{
	  /**
	   * Holds the one accepted provider; it is null until a match arrives and again after that
	   * service goes away.
	   */
	  private IApiProvider proc=null;

	  public PostDSAUpdateServiceTracker() {
			// Tracks services registered as IApiProvider; opening at once lets providers that are
			// already registered reach addingService.
			super(Activator.getDefault().getBundleContext(), IApiProvider.class.getName(), null);
			open();
		}

		public Object addingService(ServiceReference ref)
		{
			// Only the first provider whose api.supported.commands property is exactly the String
			// dsa.register.cmd is kept; returning null tells the tracker not to track any other.
			if ((proc == null) && (ref.getProperty("api.supported.commands").getClass() == String.class) && ((String)ref.getProperty("api.supported.commands")).equals("dsa.register.cmd"))
			{
				close();
				proc = (IApiProvider) Activator.getDefault().getBundleContext().getService(ref);
				return proc;
			}

			return null;
		}

		public void removedService(ServiceReference ref,Object obj)
		{
			// The identity comparison clears proc only when the departing service is the one held.
			if (proc==obj) proc=null;
		}

		  // invoke service call
		  public Dictionary execute(String command, Dictionary args, String locale) throws Exception {
		  Dictionary result=null;
		  if (proc!=null) result=proc.executeCommand(command,args,locale);
		    return result;
		  }
	}	 	

}
