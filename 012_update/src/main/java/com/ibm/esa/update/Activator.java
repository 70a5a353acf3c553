package com.ibm.esa.update;

import com.ibm.esa.importexport.IImportExportService;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.policy.IPolicyUpdateAdmin;
import com.ibm.esa.policy.PolicyUpdateAdmin;
import com.ibm.esa.update.internal.CLIProvider;
import com.ibm.esa.update.internal.ESAUpdateException;
import com.ibm.esa.update.internal.UpdateController;
import com.ibm.esa.update.internal.UpdateProperties;
import com.ibm.esa.update.internal.UpdateServiceImpl;
import com.ibm.lwi.application.services.ILWIApplicationServices;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin implements ServiceTrackerCustomizer {

    public static final String COPYRIGHT = Copyright.IBM_COPYRIGHT;

    /**
     * The platform line separator. Rewriting a file line by line with it gives that platform's
     * line endings.
     */
    public static final String NL = System.getProperty("line.separator");

    // The plug-in singleton activator
    private static Activator plugin;

    private static final String PRODUCT_NAME = "com.ibm.esa.update.internal.product.name";

    private static final String ESA_SERVICE_FILE = System.getProperty("esa.service.file", "/etc/init.d/ibm_eserviceagent");
    private static final String ACTIVATION_JAR = "../../../lib/activation.jar";
    private static final String ESA_PATH = "../../conf/overrides/esa.path";

    private UpdateServiceImpl updateService;

    private File esaMigrationFile;

    private ServiceTracker importExportTracker;

    public static BundleContext context;

    /**
     * The constructor
     */
    public Activator() {
        // Stores this instance for getDefault(). stop() sets it back to null.
        plugin = this;
    }

    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Set before the AIX check so that getBundleContext(), find() and the Restart thread have
        // a context on every platform.
        Activator.context = context;

        // nothing is started on AIX
        if (Platform.getOS().equals(Platform.OS_AIX)) {
            // On AIX, cli, updateService and importExportTracker stay null, which stop() allows
            // for.
            return;
        }

        // initialize the command line interface
        cli = new CLIProvider();
        cli.start(context);

        // the policy files update that the product update job starts
        context.registerService(IPolicyUpdateAdmin.class.getName(), new PolicyUpdateAdmin(), null);

        // check if the workspace exists
        File workspacePath = new File(Platform.getInstanceLocation().getURL().getFile());
        if (!workspacePath.exists()) {
            // forces the bundle context stop method to be called
            this.stop(context);
            return;
        }

        // clean out all downloads that were left around
        cleanAllDownloads();

        // remove the update images
        cleanUpdateImages();

        updateService = new UpdateServiceImpl();

        // convert the Linux service script from DOS line endings
        updateLinuxServiceFile();

        // Fix esa.path to include lib/activation.jar
        checkActivationJar();

        // Only the presence of this file in the workspace decides whether the migration update is
        // armed.
        esaMigrationFile = new File(workspacePath, "esa_migration");
        if (esaMigrationFile.exists()) {
            logger.info("found esa_migration file");
            // register as an import/export service listener
            importExportTracker = new ServiceTracker(context, IImportExportService.class.getName(), this);
            // open() calls addingService for a matching service that is already registered, so
            // update() may run before start() returns.
            importExportTracker.open();
        } else {
            logger.info("no esa_migration file found");
        }
    }

    /**
     * Runs only on Linux, and only if the service script contains a carriage return. The script is
     * rewritten into a temp file and then moved over the original.
     */
    private void updateLinuxServiceFile() {
        if (Platform.getOS().equals(Platform.OS_LINUX)) {
            File inputFile = new File(ESA_SERVICE_FILE);
            if (inputFile.exists()) {
                if (isDosFile(inputFile)) {
                    try {
                        FileReader fr = new FileReader(inputFile);
                        BufferedReader br = new BufferedReader(fr);
                        File outputFile = File.createTempFile("esa", ".sh", inputFile.getAbsoluteFile().getParentFile());
                        FileWriter fw = new FileWriter(outputFile);
                        BufferedWriter bw = new BufferedWriter(fw);
                        String line;
                        // readLine strips CRLF, LF and CR terminators, so writing NL after each
                        // line turns every line ending into the platform one.
                        while ((line = br.readLine()) != null) {
                            bw.write(line);
                            bw.write(NL);
                        }
                        br.close();
                        bw.close();
                        // Executable and readable by everyone, writable only by the owner.
                        outputFile.setExecutable(true, false);
                        outputFile.setReadable(true, false);
                        outputFile.setWritable(true, true);
                        inputFile.delete();
                        outputFile.renameTo(inputFile);
                        logger.info(String.format("Updated service file: %s", inputFile.getName()));
                    } catch (IOException e) {
                        logger.error("Unable to update ESA service: "+e.getMessage());
                    }
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug(String.format("%s is not formatted for DOS", inputFile.getName()));
                    }
                }
            } else {
                // A missing script is logged as an error, but start-up continues.
                logger.error(String.format("%s does not exist", inputFile.getName()));
            }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Not Linux platform");
            }
        }
    }

    /**
     * Returns true at the first carriage return (13) anywhere in the file. A read error is logged
     * and leaves the result false.
     */
    private boolean isDosFile(File inputFile) {
        boolean rc = false;
        try {
            FileReader fr = new FileReader(inputFile);
            BufferedReader br = new BufferedReader(fr);
            int ch;
            while ((ch = br.read()) != -1) {
                if (ch == 13) {
                    rc = true;
                    break;
                }
            }
            br.close();
        } catch (IOException e) {
            logger.error(e.getMessage());
        }
        if (logger.isDebugEnabled()) {
            logger.debug(String.format("%s is has a DOS format: %s", inputFile.getName(), rc));
        }
        return rc;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext
     * )
     */
    public void stop(BundleContext context) throws Exception {
        // Every field is null-checked and then cleared, because start() may return early. A second
        // call then releases nothing twice.
        if (cli != null) {
            cli.stop(context);
            cli = null;
        }
        if (importExportTracker != null) {
            importExportTracker.close();
            importExportTracker = null;
        }
        if (updateService != null) {
            updateService.stop();
            updateService = null;
        }
        // getDefault() returns null from here on.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static Activator getDefault() {
        return plugin;
    }

    /**
     * Return the BundleContext
     * 
     * @return context
     */
    public BundleContext getBundleContext() {
        return context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.osgi.util.tracker.ServiceTrackerCustomizer#addingService(org.osgi.framework.ServiceReference)
     */
    public Object addingService(ServiceReference reference) {
        // The migration runs before the service object is returned. Returning a non-null object
        // keeps the service tracked.
        update();
        return context.getService(reference);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.osgi.util.tracker.ServiceTrackerCustomizer#modifiedService(org.osgi.framework.ServiceReference,
     * java.lang.Object)
     */
    public void modifiedService(ServiceReference reference, Object service) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.osgi.util.tracker.ServiceTrackerCustomizer#removedService(org.osgi.framework.ServiceReference,
     * java.lang.Object)
     */
    public void removedService(ServiceReference reference, Object service) {
    }

    /**
     * After a successful start() the tracker is closed, so no later registration triggers the
     * migration again. On ESAUpdateException the tracker stays open.
     */
    protected void update() {

        try {
            logger.debug("update()");
            UpdateController updateControl = new UpdateController(esaMigrationFile, context);
            updateControl.start();
            importExportTracker.close();
        } catch (ESAUpdateException e) {
            logger.warn("start()", e);
        }
    }

    /**
     * Find the specified path
     * 
     * @param path
     * @return File
     */
    public File find(String path) {
        if (logger.isDebugEnabled())
            logger.debug("find(" + path + ")");

        File file = null;
        // Returns null when the path is not in the bundle or cannot be turned into a file URL. The
        // IOException is swallowed.
        URL url = FileLocator.find(context.getBundle(), new Path(path), null);

        if (url != null) {
            try {
                url = FileLocator.toFileURL(url);

                if (url != null)
                    file = new File(url.getPath());
            } catch (IOException ioe) {
                // ignore
            }
        }

        return file;
    }

    /**
     * @return get product name
     */
    public static String getProductName() {
        UpdateProperties updateConf = UpdateProperties.getInstance();
        Hashtable hash = updateConf.getProperties();
        // Null when the property is absent.
        return (String) hash.get(PRODUCT_NAME);
    }

    /**
     * Removes the files located in the update.images directory, except
     * update_policy.xml
     */
    public void cleanUpdateImages() {
        // get the eclipse install location
        File parent = new File(Platform.getInstallLocation().getURL().getFile());
        // go up three directory levels
        parent = parent.getParentFile().getParentFile().getParentFile();
        // The file path to the update.images directory
        File upadteImages = new File(parent, "update.images");

        // list the files within the directory
        File[] children = upadteImages.listFiles();

        // listFiles returns null when update.images is missing or is not a directory.
        if (children != null) {
            // loop through all of the files in the directory
            for (File f : children) {
                // get the file name
                String filename = f.getName();
                // leave update_policy.xml alone
                if (filename.indexOf("update_policy.xml") < 0) {
                    // Any entry whose name contains the text update_policy.xml is kept, not only
                    // an exact match.
                    cleanDirectory(f);
                }
            }
        }
    }

    /**
     * Clean all downloaded files
     */
    private void cleanAllDownloads() {
        // Relies on getDefault() being non-null.
        File dir = new File(getDefault().getStateLocation().toFile(), "downloads");
        cleanDirectory(dir);
    }

    /**
     * We're going to use this method to clear out the directory
     * 
     * @param dir
     */
    private void cleanDirectory(File dir) {
        // if the file or directory does not exist, ignore operation
        if (!dir.exists())
            return;
        // if the file is actually a directory perform operation
        if (dir.isDirectory()) {
            // list all of the files within the directory
            File[] children = dir.listFiles();

            // loop through each file and perform allll below operations
            for (File f : children) {
                // recurisvely loop through all of the directories and files
                // till there are no more to process. Each perator on the
                // file here is to delete
                cleanDirectory(f.getAbsoluteFile());
            }
        }
        // after each pass at handling the directory, perform the delete.
        // delete will only success if it is empty
        dir.delete();
    }

    /**
     * Both paths are relative to the process working directory. Nothing happens when
     * activation.jar already exists. Any failure is logged only at debug level.
     */
    private void checkActivationJar() {
        try{
        logger.debug("checkActivationJar()");
        
        File activationJar = new File(ACTIVATION_JAR);

        // check if activation.jar exist
        if (!activationJar.exists()) {
            // find the activation.jar in this bundle
            File sourceActivationJar = findPath(activationJar.getName());

            // copy it to ESA
            copyFile(sourceActivationJar, activationJar);

            // check esa.path and add path to activation.jar
            File esaPath = new File(ESA_PATH);
            BufferedReader r = new BufferedReader(new FileReader(esaPath));
            List<String> lines = new ArrayList<String>();
            String line = r.readLine();
            boolean found = false;
            while (line != null) {
                lines.add(line);

                // Substring match against the exact relative string ../../../lib/activation.jar.
                if (line.contains(ACTIVATION_JAR))
                    found = true;

                line = r.readLine();
            }
            r.close();

            // if the esa.path does not contain the jar, add it
            if (!found) {
                // PrintWriter truncates esa.path. The jar entry is written first, followed by the
                // original lines in their order.
                PrintWriter w = new PrintWriter(esaPath);
                w.println(ACTIVATION_JAR);

                for (String l : lines) {
                    w.println(l);
                }

                w.close();
            }

            // restart esa to read the new esa.path file
            Restart restart = new Restart();
            // The restart happens whenever the jar had to be copied, even if esa.path already
            // listed it. It runs on its own thread.
            restart.start();
        }
        }catch(Exception e){
            logger.debug("Unexpected exception", e);
        }
    }

    /**
     * Copy a file from the source to the destination.
     * 
     * @param source
     * @param destination
     * @throws IOException
     */
    private void copyFile(File source, File destination) throws IOException {
        logger.debug("copyFile(" + source + ", " + destination + ")");
        // Copies in 1024-byte chunks. A 2500-byte file takes three reads of 1024, 1024 and 452
        // bytes.
        byte[] buffer = new byte[1024];

        FileInputStream fis = new FileInputStream(source);
        try {
            FileOutputStream fos = new FileOutputStream(destination);
            try {
                int bytesRead = fis.read(buffer);
                while (bytesRead != -1) {
                    fos.write(buffer, 0, bytesRead);
                    bytesRead = fis.read(buffer);
                }
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
    }

    /**
     * A generic method to find a specified path.
     * 
     * @param path
     * @return File
     * @throws IOException
     */
    private File findPath(String path) throws IOException {
        // A null path is rejected before the bundle lookup.
        if (path == null)
            throw new IllegalArgumentException();

        URL url = FileLocator.find(context.getBundle(), new Path(path), null);

        if (url == null)
            logger.debug("URL is null");

        url = FileLocator.toFileURL(url);

        return new File(url.getFile());
    }

    /**
     * On Windows the bundled restartEsa.bat is executed. Elsewhere the restart goes through
     * ILWIApplicationServices, which is looked up by its class name string.
     */
    private class Restart extends Thread {

        @Override
        public void run() {
            logger.debug("Restart.run()");
            if (Platform.getOS().equals(Platform.OS_WIN32)) {
                try {
                    File exe = getDefault().find("restartEsa.bat");
                    if (logger.isDebugEnabled())
                        logger.debug("running: " + exe.getAbsolutePath());
                    Runtime.getRuntime().exec(new String[] { exe.getAbsolutePath() });
                } catch (IOException e) {
                    logger.error("Unexpected exception", e);
                }
            } else {
                getDefault();
                ServiceReference serviceReference = context.getServiceReference("com.ibm.lwi.application.services.ILWIApplicationServices");
                getDefault();
                ILWIApplicationServices service = (ILWIApplicationServices) context.getService(serviceReference);
                service.restart();
            }
        }

    }

    /**
     * Created in start(), except on AIX.
     */
    private CLIProvider cli;

    private static Log logger = LogFactory.getLog(Activator.class);

}
