/*
 * Decides whether core services needs installing and installs it from downloaded packages. check
 * defers to the superclass check only when no existing installation is detected, and otherwise
 * returns false. apply resolves each file name against getTargetPath() and runs the core services
 * or mapping layer installer according to the name. It then updates the RAID driver and asks a
 * tracked API provider to run the diragent register command. The tracker is created and opened in
 * the constructor, so a matching provider can already be held by the time apply runs.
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
import com.ibm.esa.utils.RegQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Dictionary;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class CoreServicesUpdate extends Update  {

    private static Log logger = LogFactory.getLog(CoreServicesUpdate.class);
    /**
     * WIN and LINUX are appended to UPDATE_ID in getUpdateIds, so on Linux the requested id is
     * "ptf/STG-CoreSrv-linux-update".
     */
    private static final String WIN = "win-update";
    private static final String LINUX = "linux-update";
    private static final String UPDATE_ID = "ptf/STG-CoreSrv-";
    /**
     * Name of the properties file that setUninstallVar reads and rewrites inside the uninstall
     * directory.
     */
    private static final String INSTALL_VAR_FILE = "installvariables.properties";

    /**
     * Used only at the end of apply; if no matching provider was captured, its execute returns
     * null and nothing is registered.
     */
    private PostCoreServiceUpdateServiceTracker postUpdate = null;

    public CoreServicesUpdate() {
        super("com.ibm.esa.update.coresrvproductupdate");
        // The tracker opens itself in its constructor, so provider discovery starts as soon as
        // this object is built.
        this.postUpdate = new PostCoreServiceUpdateServiceTracker();
    }

    @Override
    public boolean check( Filter[] filters ) {
        // The test is inverted on purpose: an existing installation makes check return false, so
        // nothing is downloaded or applied over it.
        if(!isInstalled()) {
            logger.warn("core services not installed, proceeding to download");
            return super.check(filters);
        } else {
            return false;
        }
    }

    /**
     * Applies the core services update.
     *
     * @param files the names of core services update files to apply
     */
    @Override
    protected void apply(String[] files )  {
        // Names are tried in order and non-existent files are skipped. A name ending in "exe" or
        // "sh" and containing "coreservices" runs installCoreSrv even if it also contains "mlayr".
        // Only "exe" names containing "mlayr" reach installMappingLayer, and any other name is
        // ignored.
        for( int g = 0; g < files.length; g++ ) {
            File update = new File(getTargetPath(), files[g]);
            logger.info(g + " " + update.getAbsolutePath());
            if( update != null && update.exists()) {
                String fileName = update.getName();

                if( fileName != null && (fileName.endsWith("exe") || fileName.endsWith("sh"))
                        && fileName.contains("coreservices")) {
                    installCoreSrv(fileName);
                    // Runs after every core services installer, whatever the installer's exit
                    // value was, since installCoreSrv reports nothing back.
                    setUninstallVar();
                }
                else if(fileName != null && fileName.endsWith("exe") && fileName.contains("mlayr")){
                    installMappingLayer(fileName);
                }
            }
        }
        // update raid driver if it exists
        RaidUpdate.updateRaidDriver();

        // invoke core services register service to setup diragent
        if( postUpdate != null ) {
            // Exceptions from the provider are downgraded to a warning, so apply itself never
            // fails at this step.
            try {
                postUpdate.execute("diragent.register.cmd", null, null);
            } catch (Exception e) {
                logger.warn("core service register service error:" + e.getMessage());
            }
        }
    }

    /**
     * Installs the Mapping Layer.
     *
     * @param fileName Mapping layer update package
     *
     */
    protected void installMappingLayer(String fileName) {
        File installer = new File(getTargetPath(), fileName);
        ExecResult rs = null;
        // The mapping layer is installed only on Windows, with the "-s" argument. A non-zero exit
        // logs stderr and a zero exit logs stdout; neither outcome is written to the audit log.
        if(Platform.getOS().equals(Platform.OS_WIN32) ) {
            logger.info(installer.getAbsolutePath() + " -s");
            rs = ExecCommand.runCommand(new String[] {installer.getAbsolutePath(),"-s"});
            if (rs.getExitValue()!= 0) {
                logger.error(rs.getError());
            } else {
                logger.info(rs.getOutput());
            }
        } else {
            logger.error("unknown OS, not installing mapping layer: " + fileName);
            return;
        }
    }

    /**
    * This method handles the install of core services
    *
    * @param fileName the update file that needs to be installed
    */
    protected void installCoreSrv(String fileName)  {
        // audit logging
        AuditLogManager.log("update_found_new_product", new String[] {"Core Services", fileName});

        File installer = new File(getTargetPath(), fileName);
        ExecResult rs = null;
        if(Platform.getOS().equals(Platform.OS_WIN32) ) {
            logger.info(installer.getAbsolutePath() + " -a silent");
            // On Windows the installer is run with "-a silent" and needs no permission change.
            rs = ExecCommand.runCommand(new String[] {installer.getAbsolutePath(),"-a","silent"});
        } else if(Platform.getOS().equals(Platform.OS_LINUX) ) {
            logger.info(installer.getAbsolutePath());

            // Add execute permission
            String addExecPermission = "chmod +x "+ installer.getAbsolutePath();
            // The command is passed as separate arguments, so an install path containing spaces
            // stays a single argument.
            ExecResult chmodRS = ExecCommand.runCommand(new String[] {"chmod", "+x", installer.getAbsolutePath()});
            // Any stderr output from chmod is treated as failure, and the installer is not run.
            // The failure is recorded in the audit log.
            if (chmodRS.getError() != null && chmodRS.getError().length()!=0 ) {
                logger.error("Execute " + addExecPermission + "with error: "
                             + chmodRS.getError());
                AuditLogManager.log("update_failed_install_new_product", new String[] {"Core Services", installer.getName()});
                return;
            } else {
                // On Linux the installer is run with no arguments, and only after chmod produced
                // no stderr output.
                rs = ExecCommand.runCommand(new String[] {installer.getAbsolutePath()});
            }
        } else {
            logger.error("unknown OS, not installing core services: " + fileName);
            AuditLogManager.log("update_failed_install_new_product", new String[] {"Core Services", installer.getName()});
            return;
        }

        // The success audit entry is written only when the installer exited with 0; a non-zero
        // exit logs stderr, records a failure audit entry and returns first.
        if (rs !=null && rs.getExitValue()!= 0) {
            logger.error(rs.getError());
            AuditLogManager.log("update_failed_install_new_product", new String[] {"Core Services", installer.getName()});
            return;
        }else if(rs!=null){
            logger.info(rs.getOutput());
        }

        // audit logging
        AuditLogManager.log("update_installed_new_product", new String[] {"Core Services", installer.getName()});
    }

    /**
     * Check to see if core services is installed
     * Two checks:
     * 1) query core services registry
     * 2) check the existence of the following location "C:\\Program Files\\Common Files\\IBM\\icc\\cimom\\bin"
     *
     * @return true if installed, false otherwise
     */
    protected boolean isInstalled() {
        if (Platform.getOS().equals(Platform.OS_WIN32)) {
            // Any non-null Version value under this registry key counts as installed. Without it,
            // the existence of the directory below is checked as a second signature.
            String strKeyName="HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\IBM Director Core Services\\CurrentVersion";
            // Retrieve the installed version
            String rsStr = RegQuery.getRegStr(strKeyName, "REG_SZ", "Version");
            if( rsStr != null ) {
                logger.warn("core services currently installed; version: " + rsStr );
                return true;
            } else {
                File path = new File("C:\\Program Files\\Common Files\\IBM\\icc\\cimom\\bin");
                if( path != null && path.exists() ) {
                    logger.warn("core services currently installed; found signature: " + path.getAbsolutePath());
                    return true;
                }
            }
        } else if (Platform.getOS().equals( Platform.OS_LINUX ) ) {
            // On Linux the presence of this diragent file alone decides the result; on any other
            // OS the method falls through to false.
            File path = new File("/etc/ibm/director/diragent/diragent");
            if( path.exists() )
                return true;
        } else {
            logger.error("unknown OS, unable check if core services is installed ");
        }
        // default is not installed
        return false;
    }

    /**
     * Set the core services uninstall properties
     */
    protected void setUninstallVar() {
        // Get the uninstall directory
        File uninstallDir = null;
        // catch exception since diragent changing the uninstall properties
        // is only optional
        try {
            // A RuntimeException from the path walk is logged and treated like a missing
            // directory. For example, an install location with fewer than four ancestors makes a
            // getParentFile call return null, and the next call on it throws.
            uninstallDir = getUninstallDirPath();
        } catch (RuntimeException e) {
            logger.error("error: getUninstallDirPath()", e);
        }
        if (uninstallDir ==null) {
            logger.error("could not find uninstall properties file");
            return;
        }

        File installVarPropFile = new File(uninstallDir,
                                           INSTALL_VAR_FILE);

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(installVarPropFile);
            Properties props = new Properties();
            props.load(in);
            in.close();
            // Set property so it will not uninstall core services
            props.setProperty("CORE_ALREADY_INSTALLED", "false");
            out = new FileOutputStream(installVarPropFile);
            props.store(out, "");
        } catch (FileNotFoundException e) {
            logger.error("installvariable.properties file not found",e);
        } catch (IOException e) {
            logger.error("IOException while setting installvariable.properties");
        } finally {
            // Closing again here covers the path where load throws before the explicit close; a
            // second close of the stream has no effect.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException  e1) {
                    // do nothing
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException  e1) {
                    // do nothing
               }
            }
        }
    }

    /**
     * Gets the core services uninstall directory.
     *
     * @return The core services uninstall directory
     *
     */
    protected File getUninstallDirPath()
    {
        // Get the install location
        String path = Platform.getInstallLocation().getURL().getFile();
        File installPath = new File(path);
        System.out.println(installPath.getAbsolutePath());
        // Walks four directories up from the platform install location. For example,
        // "/opt/esa/a/b/c/eclipse/" gives c, b, a, then "/opt/esa", so the result is
        // "/opt/esa/uninstall".
        File esaDirPath = installPath.getParentFile().getParentFile().getParentFile().getParentFile();
        return new File(esaDirPath, "uninstall");
    }

    @Override
    protected Identity getSubject() {
        Identity id = new Identity();
        // The update subject is identified only by the product name from Activator.
        id.setProduct(Activator.getProductName());
        return id;
    }

    @Override
    protected String[] getUpdateIds() {
        // Operating systems other than Linux and Windows fall back to the Windows update id.
        if (Platform.getOS().equals(Platform.OS_LINUX)){
            return new String[] {UPDATE_ID + LINUX};
        } else if (Platform.getOS().equals(Platform.OS_WIN32)) {
            return new String[] {UPDATE_ID + WIN};
        } else {
            return new String[] {UPDATE_ID + WIN};
        }
    }

    /**
     * Tracks IApiProvider services and holds the first whose "api.supported.commands" property is
     * exactly the string "diragent.register.cmd"; execute forwards calls to that provider.
     */
    private class PostCoreServiceUpdateServiceTracker extends ServiceTracker implements IApiService {
        private IApiProvider proc = null;

        public PostCoreServiceUpdateServiceTracker(){
            super(Activator.getDefault().getBundleContext(),
                    (com.ibm.esa.apiservice.IApiProvider.class.getName()), null);
            this.open();
        }

        public Object addingService(ServiceReference ref) {
            if (proc == null) {
                // The property must be a single String equal to the command; any other value type
                // does not match.
                if (ref.getProperty("api.supported.commands").getClass() == String.class
                        && ((String)ref.getProperty("api.supported.commands")).equals("diragent.register.cmd")) {
                    // Closing once a match is found stops the tracker from looking at further
                    // providers while proc keeps the one obtained here.
                    this.close();
                    proc = (IApiProvider) Activator.getDefault().getBundleContext().getService(ref);
                    return proc;
                }
            }
            return null;
        }

        public void removedService(ServiceReference ref, Object obj) {
            // Forgets the provider only when the removed service is the one being held, after
            // which execute returns null.
            if(proc == obj) {
                proc = null;
            }
        }

        public Dictionary execute(String cmd, Dictionary params, String locale) throws Exception {
            Dictionary result = null;
            // Without a held provider the command is skipped and null is returned, not an error.
            if( proc != null ) {
                result = proc.executeCommand(cmd, params, locale);
            }
            return result;
        }
    }
}
