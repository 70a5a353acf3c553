/*
 * Installs RAID management services once per workspace, using a raid.marker file in the instance
 * location as the installed flag. check asks the base class for updates only while that marker is
 * missing. updateRaidDriver chains check, download and apply for callers that hold no instance.
 * apply picks the ServRaid or Mega Raid installer by file name, runs it with Windows or rpm
 * commands and then creates the marker, while getUpdateIds derives one update id from the OS, the
 * Linux distribution and version, and the CPU architecture.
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
import com.ibm.esa.monitor.utils.LinuxDistribution;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.Platform;

public class RaidUpdate extends Update {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 " +
	"(C) COPYRIGHT 2008, 2009.  All Rights Reserved. US Government Users restricted Rights - Use, " +
	"Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	
	private static final String SERVE_RAID_SERVICES_STR = "ServRaid Services";
	private static final String MEGA_RAID_SERVICES_STR = "Mega Raid Services";
	/**
	 * Set by each getUpdateIds call and returned from it, so it holds the last id built.
	 */
	private String updateId;
	private static final String WIN = "win-update";
	private static final String RHEL5 = "linux-rhel5";
	private static final String RHEL4 = "linux-rhel4";
	private static final String RHEL3 = "linux-rhel3";
	private static final String SLES9 = "linux-sles9";
	private static final String SLES10 = "linux-sles10";
	private static final String x86_64 = "-x86_64";
	private static final String UPDATE = "-update";
	/**
	 * Every id starts with this; getUpdateIds adds an OS tag, then on Linux an optional
	 * architecture suffix and UPDATE.
	 */
	private static final String UPDATE_PREFIX = "ptf/STG-Raid-";
	
	public RaidUpdate() {
        super("com.ibm.esa.update.raidproductupdate");
    }
	
	/**
	 * Once the marker exists, returns false without calling the base check, so nothing is
	 * downloaded; the filters passed in are never used.
	 */
	public boolean check(Filter[] filters) {

		// If raid driver install detected, skip the rest of the checks
        if ( !isRaidInstalled() ) {
            logger.warn("no existing raid driver found - proceeding to download");
            return super.check(null);
        }

        return false;
    }

	
	/** Returns true if the raid marker file exists in the workspace, false if not.
	 * 
	 */
	public static boolean isRaidInstalled() {
		boolean result = false;
		
		// This path must match the one apply writes the marker to, or every check would offer the
		// install again.
		File workspace = new File(Platform.getInstanceLocation().getURL().getFile());
		File raidMarker = new File(workspace, "raid.marker");
		if (raidMarker.exists()) result = true;
		
		return result;
	}
	
	/**
	 * Any Throwable, including errors from download or apply, is logged and swallowed, so callers
	 * never see a failure. Nothing is applied when download returns null or an empty array.
	 */
	static public void updateRaidDriver() {
		try {
			RaidUpdate raidUpdate = new RaidUpdate();
			if (raidUpdate.check(null)) {
				String[] files = raidUpdate.download();
				if (files != null && files.length > 0) {
					raidUpdate.apply(files);
				}
			}
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
    }
		
	/**
	 * Routes files by name: a serveraid exe or RAIDLxLevel1 rpm goes to installServeRaid, and an
	 * LSI_MR exe or lsi_mr rpm goes to installMegaRaid. The tests are case sensitive and the first
	 * match wins.
	 */
	protected void apply(String[] files) {
		for (int i = 0; i < files.length; i++) {
			File update = new File(getTargetPath(),files[i]);
			if (update!=null && update.exists()) {
				String name = update.getName();
				if (name != null && name.endsWith("exe") && name.contains("serveraid")) {
					installServeRaid(name);
				}
				else if (name != null && name.endsWith("exe") && name.contains("LSI_MR")) {
					installMegaRaid(name);
				}
				else if (name != null && name.endsWith("rpm") && name.contains("RAIDLxLevel1")) {
					installServeRaid(name);
				}
				else if (name != null && name.endsWith("rpm") && name.contains("lsi_mr")) {
					installMegaRaid(name);
				}
				
				// The marker is created after every existing file, whatever its name or install
				// outcome, so the next check skips downloads; createNewFile leaves an existing
				// marker untouched.
				try {
					File workspace = new File(Platform.getInstanceLocation().getURL().getFile());
					File raidMarker = new File(workspace, "raid.marker");
					raidMarker.createNewFile();
				} catch (IOException e) {
					logger.warn(e.getMessage(), e);
				}
			} else {
				logger.warn("Update file " + update.toString() + " didn't exist.");
			}
		}
	}
	
	/**
	 * On Windows the exe runs with /s and a /v argument carrying quiet and logging options that
	 * write serveRaidLog.txt into the target path. On Linux the file is made executable, then
	 * installed or upgraded with rpm -Uvh. An unknown OS or any chmod error output audits a
	 * failure and returns before anything is installed.
	 */
	protected void installServeRaid(String file) {
	    AuditLogManager.log("update_found_new_product", new String[] {SERVE_RAID_SERVICES_STR, file});
	    File update = new File(getTargetPath(),file);
	    ExecResult rs = null;
	    if (Platform.getOS().equals(Platform.OS_WIN32))
	    {
	        logger.info(update.getAbsolutePath() + " /s /v\"/qn /L*v" + getTargetPath() + File.separator + "serveRaidLog.txt\"");
	        rs = ExecCommand.runCommand(new String [] {update.getAbsolutePath(), "/s", "/v", "\"/qn /L*v " + getTargetPath() + File.separator + "serveRaidLog.txt" + "\"" } );
	    } 
        else if (Platform.getOS().equals(Platform.OS_LINUX))
	    {
            logger.info(update.getAbsolutePath());
            String addExecPermission = "chmod +x " + update.getAbsolutePath();
            ExecResult chmodRS = ExecCommand.runCommand(new String[] {"chmod", "+x", update.getAbsolutePath()});
            if (chmodRS.getError() != null && chmodRS.getError().length() != 0){	        	
	        		logger.error("Execute " + addExecPermission + "with error: " + chmodRS.getError());
	        		AuditLogManager.log("update_failed_install_new_product", new String[] {SERVE_RAID_SERVICES_STR, update.getName()});
	        		return;
	        } else {
	            rs = ExecCommand.runCommand(new String []  {"rpm" , "-Uvh" , update.getAbsolutePath()});
	        }
	    } else {
        	logger.error("unknown OS, not installing core services: " + file);
            AuditLogManager.log("update_failed_install_new_product", new String[] {SERVE_RAID_SERVICES_STR, update.getName()});
        	return;
        }
	    
        // Only a non-zero exit value counts as failure here; output on the error stream alone does
        // not.
        if (rs != null && rs.getExitValue() != 0)
        {
            logger.error(rs.getError());
            AuditLogManager.log("update_failed_install_new_product", new String[] {SERVE_RAID_SERVICES_STR, update.getName()});
        } else {
            if (rs != null) {
                logger.info(rs.getOutput());
            }
            AuditLogManager.log("update_installed_new_product", new String[] {SERVE_RAID_SERVICES_STR, update.getName()});
        }
	}
	
	/**
	 * Follows the same flow as installServeRaid, but is audited under MEGA_RAID_SERVICES_STR and
	 * logs to megaRaidLog.txt.
	 */
	protected void installMegaRaid(String file) {
	    AuditLogManager.log("update_found_new_product", new String[] {MEGA_RAID_SERVICES_STR, file});
	    File update = new File(getTargetPath(),file);
	    ExecResult rs = null;
	    if (Platform.getOS().equals(Platform.OS_WIN32))
	    {
	        logger.info(update.getAbsolutePath() + " /s /v\"/qn /L*v" + getTargetPath() + File.separator + "megaRaidLog.txt\"");
	        rs = ExecCommand.runCommand(new String [] {update.getAbsolutePath(), "/s", "/v", "\"/qn /L*v " + getTargetPath() + File.separator + "megaRaidLog.txt" + "\"" } );
	    } 
        else if (Platform.getOS().equals(Platform.OS_LINUX))
	    {
            logger.info(update.getAbsolutePath());
            String addExecPermission = "chmod +x " + update.getAbsolutePath();
            ExecResult chmodRS = ExecCommand.runCommand(new String[] {"chmod", "+x", update.getAbsolutePath()});
            if (chmodRS.getError() != null && chmodRS.getError().length() != 0){	        	
	        		logger.error("Execute " + addExecPermission + "with error: " + chmodRS.getError());
	        		AuditLogManager.log("update_failed_install_new_product", new String[] {MEGA_RAID_SERVICES_STR, update.getName()});
	        		return;
	        } else {
                rs = ExecCommand.runCommand(new String []  {"rpm" , "-Uvh" , update.getAbsolutePath()});
	        }	        
	    } else {
        	logger.error("unknown OS, not installing core services: " + file);
            AuditLogManager.log("update_failed_install_new_product", new String[] {MEGA_RAID_SERVICES_STR, update.getName()});
        	return;
	    }
        if (rs != null && rs.getExitValue() != 0)
        {
            logger.error(rs.getError());
            AuditLogManager.log("update_failed_install_new_product", new String[] {MEGA_RAID_SERVICES_STR, update.getName()});
        } else {
            if (rs != null) {
                logger.info(rs.getOutput());
            }
            AuditLogManager.log("update_installed_new_product", new String[] {MEGA_RAID_SERVICES_STR, update.getName()});
        }
	}

	
	 protected Identity getSubject()
	    {
	        Identity id = new Identity();
	        id.setProduct(Activator.getProductName());
	        return id;
	    }

	    /**
	     * Linux ids combine the distribution tag, an optional -x86_64 suffix and -update; Windows
	     * and any unsupported OS get the win-update tag with no suffix. Example: REDHAT version 4
	     * on x86_64 gives ptf/STG-Raid-linux-rhel4-x86_64-update.
	     */
	    protected String[] getUpdateIds() {		    	
	    	if (Platform.getOS().equals(Platform.OS_LINUX)) {
	    		LinuxDistribution distro = LinuxDistribution.currentDistribution();
	    		String version = distro.getVersion();
	    		if ( logger.isDebugEnabled() ) {
	    			logger.debug(distro.getPrintName() + " " + version);
	    		}
			    if (LinuxDistribution.REDHAT.equals(distro)) {
			    	if (version != null) {
			    		// The version tests use contains and run in order, so the first listed
			    		// digit found in the string decides. A REDHAT version with neither 3 nor 4
			    		// gets RHEL5, and a null version gets RHEL4.
			    		if (version.contains("3")) {
			    			updateId = UPDATE_PREFIX + RHEL3;
			    		}
			    		else if (version.contains("4")) {
			    			updateId = UPDATE_PREFIX + RHEL4;
			    		} else {		    			
			    			updateId = UPDATE_PREFIX + RHEL5;
			    		}
			    	} else {
		    			updateId = UPDATE_PREFIX + RHEL4;
			    	}
			    } else if (LinuxDistribution.SUSE.equals(distro)) {
			    	if (version != null) {
			    		// SUSE versions containing 9 map to SLES9; anything else, or a null
			    		// version, maps to SLES10.
			    		if (version.contains("9")) {
			    			updateId = UPDATE_PREFIX + SLES9;
			    		} else {
			    			updateId = UPDATE_PREFIX + SLES10;
			    		}
			    	} else {
			    		updateId = UPDATE_PREFIX + SLES10;
		    		}
			    }else {
			    	// Any other distribution falls back to the RHEL4 tag after a warning.
			    	logger.warn("unsupported:" + distro.getPrintName());
	    			updateId = UPDATE_PREFIX + RHEL4;
    			}
			    
			    String arch = Platform.getOSArch();
			    // By operator precedence this reads (arch != null && x86_64) || ia64, so both
			    // x86_64 and ia64 get the -x86_64 suffix.
			    if (arch != null && "x86_64".equals(arch) || "ia64".equals(arch)) {
			    	updateId += x86_64;
			    }
			    updateId += UPDATE;
			    logger.info("update id is " + updateId + " for " + arch);
		    } else if (Platform.getOS().equals(Platform.OS_WIN32)) {
		    	updateId = UPDATE_PREFIX + WIN;
		    } else {
		    	// An unknown OS still gets the Windows id, after a warning.
		    	logger.warn("Unsupported OS: " + Platform.getOS());
		    	updateId = UPDATE_PREFIX + WIN;
		    }
		    
		    
	        return new String[] {updateId};
	    }


	private static Log logger = LogFactory.getLog(RaidUpdate.class);
}
