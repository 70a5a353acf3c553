/*
 * Downloads and installs a driver on Windows from a zip package. check skips the download when
 * isInstalled says so, which happens on Vista and on any non-Windows system. apply passes each
 * existing file whose name ends in zip to install. install unzips the file into the target path
 * and runs image/IPMI Driver.msi quietly through msiexec with the current environment. Success and
 * failure are both written to the audit log. getUpdateIds offers the fixed id only on Windows.
 */
package com.ibm.esa.update.internal;

import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.updateorder.filter.Filter;
import com.ibm.esa.audit.AuditLogManager;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.update.Activator;
import com.ibm.esa.director.dsa.local.ExecCommand;
import com.ibm.esa.director.dsa.local.ExecResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.runtime.Platform;

public class IPMIDriverUpdate extends Update {
	
	private static final String UPDATE_ID = "ptf/STG-IPMI-win-update";
	
	public IPMIDriverUpdate() {
		super("com.ibm.esa.update.osaipmiproductupdate");
	}
	
	public boolean check(Filter[] filters) {
		// no need to update driver if it is already installed
		if (isInstalled()) {
			return false;
		}
		
		logger.warn("OSA Ipmi Driver not installed, proceeding to download");

		return super.check(filters);
		
	}
	
	protected void apply(String[] files) {
		for (int i = 0; i < files.length; ++i) {
		
			File update = new File(getTargetPath(), files[i]);
			
			logger.info(i + " " + update.getAbsolutePath());
			
			if (update != null && update.exists()) {
				String name = update.getName();
				
				if (name != null && name.endsWith("zip")) {
					install(name);
				}
			}
		}
	}
	
	/**
	 * Install IPMI Driver
	 */
	protected void install(String file) {
		// The found entry is logged before the OS check, so on other systems a found entry is
		// followed by a failed one.
		AuditLogManager.log("update_found_new_product",
				new String[] {"OSA IPMI Driver", file});
		
		try {
	        ExecResult rs = null;
	        
	        File update = new File(getTargetPath(), file);
	        
	        // only windows is supported
	        if (!Platform.getOS().equals(Platform.OS_WIN32)) {
                logger.error("unknown OS, not installing ipmi driver: " + file);
                AuditLogManager.log("update_failed_install_new_product",
        				new String[] {"OSA IPMI Driver", update.getName()});
                return;
	        }
	        
	        // update is the archive name
	        File zipPath = unzip(update, getTargetPath());
	        if (zipPath != null && zipPath.exists()) {
	        
	        // The environment is read from a shell command; if that fails, msiexec gets an empty
	        // environment array.
	        List envl = getEnv();
			String[] envp= new String[] {};
			if (envl != null) {
				envp = (String[]) envl.toArray(new String[envl.size()]);
			}
			if (envp == null) {
				envp = new String[] {};
			}
			
			if (logger.isDebugEnabled()) {
				logger.debug("ipmi update with env: " + envl);
			}
			
			// If the archive holds no msi at this path, nothing runs and control falls through to
			// the failure audit after the try.
			File installerExec = new File(zipPath, "image" + File.separator + "IPMI Driver.msi");
			
			if (installerExec.exists()) {
				// msiexec runs with no UI and no restart, and writes a verbose log, esa_ipmi.log,
				// into the msi's folder, which is also the working directory.
				rs = ExecCommand.runCommand(
						new String[] {"msiexec", "/i", installerExec.getAbsolutePath(), "/quiet", "/norestart", 
								"/lv", "esa_ipmi.log"},
						envp,
	        			installerExec.getParentFile());
	        	logger.warn(rs.getExitValue() + " " + rs.getOutput() +
	        			    " " + rs.getError());

	        	
	        	// Exit values above 1 are treated as failure, except 3010 (success, reboot
	        	// required), so 0, 1 and 3010 count as installed.
	        	if (rs.getExitValue() > 1 && rs.getExitValue() != 3010) {
	        		logger.error(rs.getError());
	                
	        		AuditLogManager.log("update_failed_install_new_product",
	        				new String[] {"OSA IPMI Driver", update.getName()});
	
	        		return;
	        	}
	        	
	        	AuditLogManager.log("update_installed_new_product",
	    				new String[] {"OSA IPMI Driver", update.getName()});
	        	return;

			}
	        }
		} catch (RuntimeException e) {
			// Any failure here, including an IOException from unzip, is logged and audited with an
			// empty file name.
			logger.error("failed to install IPMI", e);
			AuditLogManager.log("update_failed_install_new_product",
    				new String[] {"OSA IPMI Driver", ""});
			return;
		} catch (Throwable e) {
			logger.error("failed to install IPMI", e);
			AuditLogManager.log("update_failed_install_new_product",
    				new String[] {"OSA IPMI Driver", ""});
			return;
		}
		// Reached when unzip returns no usable folder or the msi is absent.
		AuditLogManager.log("update_failed_install_new_product",
				new String[] {"OSA IPMI Driver", ""});

	}
	
	/**
	 * Returns true on Windows only when os.name contains Vista; other Windows releases return
	 * false so check proceeds, and every other OS returns true so nothing is downloaded.
	 */
	protected boolean isInstalled() {
        // check for driver on windows, Vista counts as installed
        if (Platform.getOS().equals(Platform.OS_WIN32)) {
           String os = System.getProperty("os.name");
           if (os != null && os.contains("Vista")) {
                   return true;
           }
           return false;
        }
        
        logger.error("not installing ipmi");
        return true;
        
	}

	protected Identity getSubject() {
		Identity id = new Identity();
		
		id.setProduct(Activator.getProductName());
		return id;
	}

	protected String[] getUpdateIds() {
		if (Platform.getOS().equals(Platform.OS_WIN32)) {
			return new String[] {UPDATE_ID};
		} else {
			return new String[] {};
		}
	}

	/**
	 * Runs cmd /C set on Windows or env elsewhere and splits the output on CR and LF into
	 * NAME=value strings; StringTokenizer drops empty lines, and a nonzero exit yields null.
	 */
	private static List getEnv() {
        // get the env
        String[] cmds = (String[]) null;
        String os = Platform.getOS();
        if (Platform.OS_WIN32.equals(os)) {
			cmds = new String[] {"cmd.exe", "/C", "set"};
        } else {
            cmds = new String[] {"env"};
        }
        
        ExecResult result = ExecCommand.runCommand(cmds);
        if (result.getExitValue() != 0) {
        	return null;
        }

		List l = new ArrayList();
		StringTokenizer st = new StringTokenizer(result.getOutput(), "\r\n");
		while(st.hasMoreTokens()) {
			l.add(st.nextToken());
		}

		return l;
	}
	
	/**
	 * Streams each file entry into dir through a 2048-byte buffer, skipping directory entries and
	 * creating parent folders as needed. Each entry's canonical path must start with dir's
	 * canonical path plus a separator; for example, ../x.dll resolves outside dir and throws
	 * before anything is written. Returns dir itself, not a subfolder.
	 */
	protected static File unzip(File zipFile, File dir) throws IOException {
		
		int BUFFER = 2048;
		
		BufferedOutputStream dest = null;
		// read zip entries
		FileInputStream fis = new FileInputStream(zipFile);
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
		ZipEntry entry;
		try {
		String basePath = dir.getCanonicalPath() + File.separator;

      while((entry = zis.getNextEntry()) != null) {
    	  int count;
    	  byte data[] = new byte[BUFFER];
    
    	  // Write the files to the disk
    	  if (entry.isDirectory()) {
    		  continue;
    	  }
    	  File file = new File(dir, entry.getName());
    	  if (!file.getCanonicalPath().startsWith(basePath)) {
    		  zis.close();
    		  throw new IOException("zip entry outside of target directory: " + entry.getName());
    	  }
    	  // Files already on disk are replaced.
    	  if (file.exists()) {
    		  file.delete();
    	  }
    	  File parent = file.getParentFile();
    	  if (!parent.exists()) {
    		  parent.mkdirs();
    	  }
    	  FileOutputStream fos = new FileOutputStream(file);
    	  dest = new BufferedOutputStream(fos, BUFFER);
    	  try {
    	  // read returns -1 at the end of the current entry rather than the whole archive, so each
    	  // file gets only its own bytes.
    	  while ((count = zis.read(data, 0, BUFFER)) != -1) {
    		  dest.write(data, 0, count);
    	  }
    	  dest.flush();
    	  } finally {
    	  dest.close();
    	  }
      }
		} finally {
      zis.close();
		}
	
      return dir;
	}
	
	private static Log logger=LogFactory.getLog(IPMIDriverUpdate.class);

    /**
     * A standalone run of msiexec on a fixed local path that prints the exit code, error and
     * output; it is separate from install.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        
        System.out.println(System.getProperty("os.name"));
        
        Thread t = new Thread() {
			public void run() {
				try {
                    File exec = new File("c:\\fix_uploads\\image\\IPMIDriver.msi");
					
					ExecResult rs = ExecCommand.runCommand(
							new String[] {"msiexec", "/i", exec.getAbsolutePath(), "/quiet", "/norestart", 
									"/lv", "esa_ipmi.log"},
							new String[0],
		        			exec.getParentFile());
					
					
					System.out.println(rs.getExitValue() + " " + rs.getError() +
		        			           " " + rs.getOutput());
					
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		t.join();
		t.start();
        
    }
}
