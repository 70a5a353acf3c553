/*
 * Builds the suppressor's settings dictionary from a properties file in this plug-in's workspace
 * state area. The no-argument constructor first copies the bundled default file there when none
 * exists. parseConfig then reads each key and falls back to a built-in default when a value is
 * invalid. It stores results with the types AMMDuplicateSuppressor.updated checks for: Boolean for
 * the enable flag, Integer for the two pool sizes and Long for the keep-alive time.
 * getConfiguration hands that dictionary to the caller, and Activator's bundle context must be set
 * before the workspace file can be located.
 */
package com.ibm.esa.director.ammdup;

import com.ibm.esa.director.symptom.config.ConfigDataParser;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.utils.FileCopyHelper;
import com.ibm.esa.utils.PropertyHelper;

import java.io.File;
import java.net.URL;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Properties;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * This class parses relative settings of AMMDuplicateSuppressor, such as
 * whether AMMDuplicateSuppressor is enabled. The settings are loaded from a
 * properties file under work space
 * <tt>WORKSPACE/.metadata/.plugins/com.ibm.esa.director.ammdup</tt>.
 */
public class AMMDuplicateSuppressorSettings
{

    public static final String copyright =
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. "
            + "US Government Users restricted Rights - Use, Duplication or Disclosure restricted by "
            + "GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Create an instance from the workspace configuration file, copying the
     * default configuration file there if it does not exist yet.
     */
    public AMMDuplicateSuppressorSettings()
    {
        // Needs the bundle started, since both lookups go through Activator.getContext().
        File configFile = getWorkspaceFile(CONFIG_FILE_NAME);
        if (!configFile.exists())
        {
            // The default file is found inside the bundle by its path; FileCopyHelper.sync copies
            // it to the workspace location, which is then parsed like any existing file.
            URL defFile = FileLocator.find(Activator.getContext().getBundle(), new Path(DEF_CONFIG_FILE), null);
            FileCopyHelper.sync(configFile, defFile);
        }
        parseConfig(configFile);
    }

    /**
     * Parse a configuration file, it doesn't store the settings to the
     * file.
     *
     * @param configFile
     */
    public AMMDuplicateSuppressorSettings(File configFile)
    {
        // Reads the given file only; nothing is copied or written.
        parseConfig(configFile);
    }

    private void parseConfig(File configFile)
    {
        Properties props = loadProperties(configFile);
        // A missing enable key yields true, so suppression is on by default.
        boolean enable =
            PropertyHelper.getBoolean(props, ENABLE, true);

        configuration = new Hashtable();
        configuration.put(ENABLE, new Boolean(enable));

        threadPoolCoreSize = PropertyHelper.getInt(props, POOL_CORE_SIZE, new Integer( POOL_CORE_SIZE_DEFAULT ));
        // Zero or negative sizes are replaced: a core size of 0 is logged as invalid and becomes
        // 1.
        if (threadPoolCoreSize <= 0)
        {
            warnInvalidProperty(POOL_CORE_SIZE, String.valueOf(threadPoolCoreSize), String.valueOf(POOL_CORE_SIZE_DEFAULT));
            threadPoolCoreSize = POOL_CORE_SIZE_DEFAULT;
        }
        configuration.put(POOL_CORE_SIZE, new Integer(threadPoolCoreSize));

        // Same rule for the max size: a value of -2 would be logged and become 3.
        threadPoolMaxSize = PropertyHelper.getInt(props, POOL_MAX_SIZE, new Integer( POOL_MAX_SIZE_DEFAULT ));
        if (threadPoolMaxSize <= 0)
        {
            warnInvalidProperty(POOL_MAX_SIZE, String.valueOf(threadPoolMaxSize), String.valueOf(POOL_MAX_SIZE_DEFAULT));
            threadPoolMaxSize = POOL_MAX_SIZE_DEFAULT;
        }
        configuration.put(POOL_MAX_SIZE, new Integer(threadPoolMaxSize));

        // Read as a string because ConfigDataParser interprets it as a time interval;
        // AMMDuplicateSuppressor builds its pool with this value as milliseconds.
        String poolKeepAliveTimeStr = PropertyHelper.getString(props, POOL_KEEP_ALIVE_TIME, null);
        try {
            threadPoolKeepAliveTime = ConfigDataParser.interpretTimeIntervalString(poolKeepAliveTimeStr);
            // Throwing here sends a zero or negative result to the same catch as a parse failure,
            // so one warning and one fallback handle both.
            if (threadPoolKeepAliveTime <= 0) {
                throw new Exception("Invalid threadPoolKeepAliveTime " + threadPoolKeepAliveTime);
            }
        } catch (Exception ex) {
            // The default is shown in seconds: 10000 / 1000 gives "10 sec" in the warning.
            warnInvalidProperty(POOL_KEEP_ALIVE_TIME, poolKeepAliveTimeStr, Long.toString( POOL_KEEP_ALIVE_TIME_DEFAULT / 1000 ) + " sec");
            threadPoolKeepAliveTime = POOL_KEEP_ALIVE_TIME_DEFAULT;
        }
        // Stored as Long, because updated rejects any other type for this key with a
        // ConfigurationException.
        configuration.put(POOL_KEEP_ALIVE_TIME, new Long(threadPoolKeepAliveTime));
    }

    private void warnInvalidProperty(String propertyName, String value, String default2use)
    {

        logger.warn("Invalid " + propertyName + " '" + value + "' will use default " + default2use);

    }

    /**
     * Start at the defaults and are overwritten by parseConfig; only the configuration dictionary
     * is exposed.
     */
    private int threadPoolCoreSize = AMMDuplicateSuppressorSettings.POOL_CORE_SIZE_DEFAULT;
    private int threadPoolMaxSize = AMMDuplicateSuppressorSettings.POOL_MAX_SIZE_DEFAULT;
    private long threadPoolKeepAliveTime = AMMDuplicateSuppressorSettings.POOL_KEEP_ALIVE_TIME_DEFAULT;

    public static final int POOL_CORE_SIZE_DEFAULT = 1;
    public static final int POOL_MAX_SIZE_DEFAULT = 3;
    /**
     * Milliseconds, matching the unit the thread pool is built with.
     */
    public static final long POOL_KEEP_ALIVE_TIME_DEFAULT = 10000L;  // 10 sec

    private Dictionary configuration;

    /**
     * Keys used both in the properties file and in the dictionary passed to
     * AMMDuplicateSuppressor.updated.
     */
    public static final String ENABLE = "suppression.enable";
    public static final String POOL_CORE_SIZE = "thread.pool.core.size";
    public static final String POOL_MAX_SIZE = "thread.pool.max.size";
    public static final String POOL_KEEP_ALIVE_TIME = "thread.pool.keep.alive.time";

    // Configuration items

    private static final String CONFIG_FILE_NAME = "AMMDuplicateSuppressor.properties";

    /** Default location of the data definition file
     */
    private static final String DEF_CONFIG_FILE = "com/ibm/esa/director/ammdup/" + CONFIG_FILE_NAME;


    /**
     * Loads an AMMDuplicateSuppressor settings file with the provided (absolute) file.
     * If an exception occurs, the logger will print the corresponding error.
     *
     * @return properties from config file
     */
    private Properties loadProperties(File file)
    {
        Properties p = new Properties();
        try
        {
            // On failure p keeps the empty Properties, so each setting takes its default path
            // instead of the constructor failing.
            p = PropertyHelper.load(file);
        }
        catch (Exception ex)
        {
            logger.error("Error loading " + file, ex);
        }
        return p;
    }

    /**
     * Get a workspace file for this plug-in.
     *
     * @param fileName
     *          The name of the file.
     *
     * @return The workspace file.
     */
    private File getWorkspaceFile(String fileName)
    {
        Bundle bundle = Activator.getContext().getBundle();
        // The plug-in's state location lies in workspace metadata; the file sits directly in it.
        IPath path = Platform.getStateLocation(bundle);
        File configFile =
            new File(path.toFile(),
                     fileName);

        return configFile;
    }

    /**
     * Returns the dictionary itself, not a copy; AMMDuplicateSuppressor.updated adds its service
     * properties to it before registering.
     */
    public Dictionary getConfiguration() {
        return configuration;
    }

    private static Log logger = LogFactory.getLog(AMMDuplicateSuppressorSettings.class.getName());
}
