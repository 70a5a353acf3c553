/*
 * Loads update.properties from the bundle once, on the first getInstance call, and keeps the
 * resulting Properties for the life of the class. findPath locates the file inside the bundle with
 * FileLocator and converts its URL to a local file before it is read. Any IOException, including a
 * missing file, is logged as a warning and leaves the properties empty.
 */
package com.ibm.esa.update.internal;

import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.update.Activator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;

public class UpdateProperties {
    Properties properties = null;

    private static final String propsFileName = "update.properties";

    private static UpdateProperties instance = null;

    /**
     * Creates the instance lazily on the first call and returns that same one afterwards.
     */
    public static UpdateProperties getInstance() {
        if (instance == null) {
            instance = new UpdateProperties();
        }
        return instance;
    }

    private UpdateProperties() {

        properties = new Properties();
        InputStream is = null;
        try {
            
            File propFile = findPath(propsFileName);
            is = new FileInputStream(propFile);
            properties.load(is);

        } catch (IOException ioe) {
            logger.warn(ioe.getMessage(), ioe);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) { // ignore
            }
        }

    }

    /**
     * Returns the held Properties itself, which is a Hashtable, so callers share one object with
     * the singleton.
     */
    public Hashtable getProperties() {
        return properties;
    }

    /**
     * Find a file by name.
     * 
     * @param path file name
     * @return <code>File</code> object
     * @throws IOException if problems find file
     */
    private File findPath(String path) throws IOException {
        if (path == null) {
            throw new IllegalArgumentException();
        }
        // Looks the path up relative to the bundle from Activator.context; toFileURL turns the
        // bundle URL into a file: URL so a File can be built from it.
        URL url = FileLocator.find(Activator.context.getBundle(), new Path(path), null);
        if (url == null) {
            logger.debug("URL is null");
            throw new FileNotFoundException(path);
        }
        url = FileLocator.toFileURL(url);
        return new File(url.getFile());

    }
    
    /**
     * Static, so it is set when the class initialises, before the constructor uses it.
     */
    private static Log logger = LogFactory.getLog( UpdateProperties.class ) ;
}
