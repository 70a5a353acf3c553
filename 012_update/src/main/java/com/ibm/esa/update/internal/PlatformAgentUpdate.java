/*
 * Finds, installs and records platform agent installers and a Windows mapping layer through the
 * Update base class. check first asks any registered IExternalManager whether the server is
 * managed elsewhere. It then calls the base check with the stored download history, or with no
 * filters when that history is empty. apply runs each downloaded installer and writes the file
 * name and install time to a bundle StateFile, which later checks read back as history. It then
 * asks a tracked IApiProvider to run diragent.register.cmd, and update ids are built from the OS
 * and, on Linux, the distribution version.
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
import com.ibm.esa.update.state.StateFile;
import com.ibm.esa.director.dsa.local.ExecCommand;
import com.ibm.esa.director.dsa.local.ExecResult;
import com.ibm.esa.utils.IExternalManager;
import com.ibm.esa.utils.RegQuery;
import com.ibm.esa.monitor.utils.LinuxDistribution;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Dictionary;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class PlatformAgentUpdate extends Update {

    /**
     * Name of the StateFile that maps installer file names to the Date they were applied; check
     * reads it back as the download history.
     */
    private static final String UPDATE_HISTORY_STATE = "pfa.update.history";


    private StateFile stateFile;

    private final static String WIN = "win-update";
    private final static String LINUX= "linux-update";
    private static final String UPDATE_ID = "PlatformAgent-";

    /**
     * getPlatformAgentVersion picks VERSION_6_3 for REDHAT versions starting with 6 and
     * VERSION_6_1 for SUSE versions starting with 9, and the chosen segment sits between UPDATE_ID
     * and LINUX in the update id.
     */
    private static final String VERSION_6_3 = "6.3-";
	private static final String VERSION_6_2 = "6.2-";
	private static final String VERSION_6_1 = "6.1-";

    /**
     * Passes the base class its id, starts the tracker that looks for the register command
     * provider, and opens the history StateFile, so stateFile is set before check or apply run.
     */
    public PlatformAgentUpdate(){
        super("com.ibm.esa.update.platformagentproductupdate");
        postUpdate = new PostPlatformAgentUpdateServiceTracker();
        initHistory();
    }

    private void initHistory() {
        stateFile = new StateFile(Activator.context.getBundle(), UPDATE_HISTORY_STATE);
    }

    /**
     * Defaults to true: the agent counts as externally managed unless an IExternalManager service
     * is registered and reports false. The service is released after it has been queried.
     */
    public boolean managedExternally() {
        boolean managedExternally = true;
        ServiceReference ref = Activator.context.getServiceReference(IExternalManager.class.getName());
        if ( ref != null) {
        	IExternalManager externalMgr = (IExternalManager)Activator.context.getService(ref);
        	if (externalMgr != null) {
        		managedExternally = externalMgr.isManagedExternally();
                logger.debug("Is managed externally by ("+externalMgr.getName()+")="+managedExternally);
        		Activator.context.ungetService(ref);
        	}
        }
        return managedExternally;
    }

    /**
     * Returns false without calling the base check whenever managedExternally says so, which
     * includes the case where no IExternalManager is registered at all.
     */
    public boolean check(Filter[] filters) {
        if (managedExternally()) {
            logger.info("This server is managed externally. Platform agent will not be updated");
            return false;
        }
        logger.debug("No external management applications. proceeding to check updates");
        // If update history is present, proceed, if its not then bypass the filters
        Dictionary<String, Date> history = getHistory();
        if ( (history != null) && (history.size() !=0)){
            logger.info("We used Platform download before... "+history);
            // The dictionary passed here holds installer file name to install Date entries written
            // by apply.
            return super.check(filters, getHistory());
        } else {
           logger.info("First time. NoHistory of Platform Agent downloads...");
           return super.check(null);
        }
    }

    /**
     * Returns the StateFile contents as they are, keyed by installer file name with Date values;
     * null only if stateFile was never set.
     */
    private Dictionary<String, Date> getHistory(){
        Dictionary ret = null;
        if ( stateFile != null)
            ret = stateFile.getProperties();
        return ret;
    }

    /**
     * Each name is resolved against getTargetPath, and missing files are skipped without a
     * message. All entries written in one call share the same Date. A name that ends in exe or sh
     * and contains platform goes to installPlatformAgent; otherwise an exe containing mlayr goes
     * to installMappingLayer. Example: platform-agent.sh installs, sets the uninstall flag and is
     * recorded, while mlayr.sh matches neither branch and is left alone.
     */
    protected void apply(String[] files) {
        Date now = new Date();
        for (int i = 0; i < files.length; i++) {
            File update = new File(getTargetPath(),files[i]);
            logger.info(i+" "+update.getAbsolutePath());
            if (update!=null && update.exists())
            {
                String name = update.getName();
                if (name != null
                        && (name.endsWith("exe") ||
                                name.endsWith("sh"))
                        && name.contains("platform"))
                {
                    // an installer that never ran is not recorded, so the next check offers it again
                    if (!installPlatformAgent(name)) {
                        continue;
                    }
                    // set CORE_ALREADY_INSTALLED=false in the uninstall variables file
                    setUninstallVar();
                  // update state
                   stateFile.setProperty(update.getName(), now);
                }
                // MappingLayer only available for Windows
                else if (name != null && name.endsWith("exe") && name.contains("mlayr")){
                	 installMappingLayer(name);
                     // The mapping layer is recorded whatever its install outcome, since
                     // installMappingLayer returns nothing to test.
                     stateFile.setProperty(update.getName(), now);
                }
            }
        }

        // Runs once per apply call, after all files, even when nothing was installed; execute
        // returns null when no provider with the register command is held, and any exception only
        // produces a warning.
        if (postUpdate != null) {
        	try {
            postUpdate.execute("diragent.register.cmd", null, null);
            } catch (Exception e) {
            	logger.warn("core service register service error:" + e.getMessage());
            }
        }

    }

    /**
     * Installs silently: Windows gets "/s /a silent"; Linux gets "-i" after chmod +x. An unknown
     * OS is audited as a failure without running anything. Returns false when no installer ran.
     */
    protected boolean installPlatformAgent(String file) {
        // The find is audited before any command runs, so every call logs update_found_new_product
        // even when the install later fails.
        AuditLogManager.log("update_found_new_product", new String[] {"Platform Agent", file});
        File update = new File(getTargetPath(),file);
        logger.info(update.getAbsolutePath());
        ExecResult rs = null;
        if (Platform.getOS().equals(Platform.OS_WIN32)) {
            rs = ExecCommand.runCommand(new String[] {update.getAbsolutePath(), "/s","/a","silent"});
        } else if (Platform.getOS().equals(Platform.OS_LINUX)) {
            String addExecPermission = "chmod +x " + update.getAbsolutePath();
            // Any text on chmod's error stream counts as failure, whatever its exit value was.
            ExecResult chmodRS = ExecCommand.runCommand(new String[] {"chmod", "+x", update.getAbsolutePath()});
            if (chmodRS.getError() != null && chmodRS.getError().length() != 0) {
                logger.error("Execute " + addExecPermission + "with error: " + chmodRS.getError());
                AuditLogManager.log("update_failed_install_new_product", new String[] {"Platform Agent", update.getName()});
                return false;
            } else {
                rs = ExecCommand.runCommand(new String[] {update.getAbsolutePath(), "-i"});
            }
        } else {
            logger.error("unknown OS, not installing platform agent: " + file);
            AuditLogManager.log("update_failed_install_new_product", new String[] {"Platform Agent", update.getName()});
        	return false;
        }
        String updateFilename = update.getName();

        // A non-zero installer exit is audited as a failure but still returns true, so apply
        // records the file in the history and sets the uninstall flag.
        if (rs != null && rs.getExitValue() != 0) {
            logger.error(rs.getError());
            AuditLogManager.log("update_failed_install_new_product", new String[] {"Platform Agent", updateFilename});
        } else {
        	if (rs != null) {
                logger.info(rs.getOutput());
            }
            AuditLogManager.log("update_installed_new_product", new String[] {"Platform Agent", updateFilename});
        }
        return true;
    }

    /**
     * Runs the installer with -s on Windows only, and only when os.name is set and does not name
     * Vista. Results are logged, not audited, and nothing is returned to the caller.
     */
    protected void installMappingLayer(String file) {
        File update = new File(getTargetPath(),file);
        ExecResult rs = null;
        //Mapping Layer is only required for Windows, hence running it only on Windows
        if (Platform.getOS().equals(Platform.OS_WIN32)) {
            String os = System.getProperty("os.name");
            if(os != null && !os.contains("Vista")){
            logger.info(update.getAbsolutePath() + " -s");
            rs = ExecCommand.runCommand(new String[] {update.getAbsolutePath(), "-s"});
            }
            // nothing was run on Vista
            if (rs != null) {
                if (rs.getExitValue() != 0) {
                    logger.error(rs.getError());
                } else {
                    logger.info(rs.getOutput());
                }
            }

        } else {
            logger.error("unknown OS, not installing mapping layer: " + file);
        }
    }

    /**
     * On Windows, looks first for a Version value in the registry, then for a fixed install
     * directory; on Linux, for a fixed diragent file. Any other OS logs an error and returns
     * false.
     */
    protected boolean isInstalled()
    {
        if (Platform.getOS().equals(Platform.OS_WIN32)) {
            String version = RegQuery.getRegStr("HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\Director\\CurrentVersion", "REG_SZ", "Version");
            if (version != null) {
                logger.warn("platform agent currently installed; version: " + version);
                return true;
            }

            // Fall back to checking for the installation directory
            File path = new File("C:\\Program Files\\IBM\\Director\\cimom\\bin");
            if (path != null && path.exists()) {
                logger.warn("platform agent currently installed; found signature: " + path.getAbsolutePath());
                return true;
            }
        } else if (Platform.getOS().equals(Platform.OS_LINUX)) {
            File path = new File("/etc/ibm/director/diragent/diragent");
            if (path.exists()) {
                return true;
            }
        } else {
        	logger.error("unknown OS, unable check if core services is installed ");
        }
        return false;
    }

    // Sets CORE_ALREADY_INSTALLED=false in the uninstaller's install variables file
    protected void setUninstallVar() {
        // A RuntimeException from the parent walk leaves path null, which is then handled the same
        // way as a missing directory.
        File path = null;
        try {
        	path = getUninstallDirPath();
        } catch (RuntimeException e) {
			logger.error("error: getUninstallDirPath()",e);
        }
        if (path == null) {
            logger.error("could not find uninstall properties file");
            return;
        }
        File installVarPropFile = new File(path, INSTALL_VAR_FILE);
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(installVarPropFile);
            Properties props = new Properties();
            props.load(in);
            // The input is closed before the same file is reopened for writing, because
            // FileOutputStream truncates it; the later close in finally has no effect on an
            // already closed stream.
            in.close();
            props.setProperty("CORE_ALREADY_INSTALLED", "false");
            out = new FileOutputStream(installVarPropFile);
            // store rewrites the whole file from the loaded properties, so keys other than
            // CORE_ALREADY_INSTALLED are kept, but the original comments and key order are lost
            // and a date comment is added.
            props.store(out, "");
        } catch (FileNotFoundException e) {
            logger.error("installvariable.properties file not found", e);
        } catch (IOException e) {
            logger.error("IOException while setting installvariable.properties");
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {

                }
            }
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {

                }
            }
        }
    }
    /**
     * Walks four parents up from the platform install location and appends uninstall. Example: an
     * install location of /opt/esa/a/b/c/d/ becomes the File /opt/esa/a/b/c/d, whose fourth parent
     * is /opt/esa, giving /opt/esa/uninstall. With fewer than four parents, getParentFile returns
     * null and a NullPointerException follows.
     */
    protected File getUninstallDirPath(){
        String path = Platform.getInstallLocation().getURL().getFile();
        File installPath = new File(path);
        System.out.println(installPath.getAbsolutePath());
        File esaDirPath = installPath.getParentFile().getParentFile()
                          .getParentFile().getParentFile();
        return new File(esaDirPath, "uninstall");
    }

	@Override
	protected Identity getSubject() {
		// The subject carries only the product name from Activator.
		Identity id = new Identity();
		id.setProduct(Activator.getProductName());
		return id;
	}

	@Override
	protected String[] getUpdateIds() {
		// Builds one id: the base prefix, then PlatformAgent-, then on Linux the version segment
		// plus linux-update, or win-update on Windows. Example: REDHAT 6.x gives prefix +
		// PlatformAgent-6.3-linux-update, while an unmatched Linux gives prefix +
		// PlatformAgent-linux-update. Any other OS stops at PlatformAgent-.
		StringBuilder id=new StringBuilder();
		id.append(getUpdateIdPrefix());
		id.append(UPDATE_ID);
    	if (Platform.getOS().equals(Platform.OS_LINUX)){
    		id.append(getPlatformAgentVersion()).append(LINUX);
    	} else if (Platform.getOS().equals(Platform.OS_WIN32)){
    		id.append(WIN);
    	}
		return new String[]{id.toString()};
	}
	
	/**
	 * Tests only how the distribution version starts. Every case other than REDHAT 6 or SUSE 9,
	 * including a null version, returns the empty string.
	 */
	private String getPlatformAgentVersion() {
		String result = "";
		LinuxDistribution distro = LinuxDistribution.currentDistribution();
		String version = distro.getVersion();
		if (LinuxDistribution.REDHAT.equals(distro)) {
			if (version != null && version.startsWith("6")) {
				result = VERSION_6_3;
			}
		}else if(LinuxDistribution.SUSE.equals(distro)) {
			if (version != null && version.startsWith("9")) {
				result = VERSION_6_1;
			}
		}			
		return result;
	}

    private static Log logger = LogFactory.getLog(PlatformAgentUpdate.class);
    private static final String INSTALL_VAR_FILE = "installvariables.properties";
    /**
     * This initializer runs before the constructor body, so the tracker assigned in the
     * constructor is the value that stays.
     */
    private PostPlatformAgentUpdateServiceTracker postUpdate = null;

    /**
     * Tracks IApiProvider services until it finds one that advertises diragent.register.cmd, then
     * keeps that one for execute.
     */
    private class PostPlatformAgentUpdateServiceTracker extends ServiceTracker implements IApiService {
        private IApiProvider proc = null;

        public PostPlatformAgentUpdateServiceTracker() {
            super(Activator.getDefault().getBundleContext(), IApiProvider.class.getName(), null);
            open();
        }

        /**
         * Accepts a reference only when no provider is held yet and its api.supported.commands
         * property is a String equal to diragent.register.cmd; any other reference returns null
         * and stays untracked. Closing the tracker first ends tracking, so the held provider is
         * the first match found.
         */
        public Object addingService(ServiceReference ref) {
            if (proc == null) {
               if ((ref.getProperty("api.supported.commands").getClass() == String.class)){
                    if (((String)ref.getProperty("api.supported.commands")).equals("diragent.register.cmd")){
                        close();
                        proc = (IApiProvider)Activator.getDefault().getBundleContext().getService(ref);
                        return proc;
                    } else {
                       return null;
                    }
               }
            }
            return null;
        }

        /**
         * Drops the held provider when its service goes away, after which execute returns null.
         */
        public void removedService(ServiceReference ref, Object service) {
            if (proc == service) {
                proc = null;
            }
        }

        /**
         * Forwards to the held provider, or returns null without error when none is held.
         */
        public Dictionary execute(String command, Dictionary args, String locale) throws Exception
        {
            Dictionary result = null;
            if (proc != null) {
                result = proc.executeCommand(command, args, locale);
            }
            return result;
        }
    }
}
