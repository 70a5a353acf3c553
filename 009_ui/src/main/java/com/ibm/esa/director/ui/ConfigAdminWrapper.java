/*
 * Reads, creates, updates and deletes configuration dictionaries through the configuration admin
 * service, which each method fetches from the bundle context that Activator keeps. Every method
 * follows the same pattern. It looks up a reference under the IConfigurationAdmin class name and
 * uses the service as an OSGi ConfigurationAdmin. It then does one operation and releases the
 * reference in a finally block. Activator.start must have run first so that getContext returns a
 * context. The lookup methods log failures at WARNING and return null or false, while
 * createPropertiesUsingFactory reports them as ConfigurationException.
 */
package com.ibm.esa.director.ui;

import com.ibm.esa.config.IConfigurationAdmin;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.logging.Level;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.service.cm.Configuration;
import org.osgi.service.cm.ConfigurationAdmin;
import org.osgi.service.cm.ConfigurationException;

/**
 * Provides an abstraction layer so we do not have to deal with bundle context.
 * 
 */
public class ConfigAdminWrapper {
    /** The copyright statement. */
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
            + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, "
            + "Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** The logger class. */
    static final String CLASS = ConfigAdminWrapper.class.getName();

    /**
     * Gets the configuration with the specific key/value pair.
     * 
     * @param keyString
     *            the key string to look for ("service.pid"...)
     * @param valueString
     *            the value string to find
     * 
     * @return the first config its finds with that key/value pair, otherwise
     *         null.
     */
    public static Dictionary getPropertiesByKey(String keyString, String valueString) {
        final String methodName = "getPropertiesByKey";

        BundleContext context = Activator.getContext();
        ServiceReference reference = null;
        try {
            // If Activator has not been started the context is null, so the lookup below throws
            // NullPointerException. The catch turns that into a null result, and the finally skips
            // the release because reference is still null.
            context = Activator.getContext();

            reference = context.getServiceReference(IConfigurationAdmin.class.getName());

            if (reference == null) {
                return null;
            }

            // getService counts a use of the service for this bundle, which is why the finally
            // block releases the reference once per call.
            ConfigurationAdmin configAdmin = (ConfigurationAdmin) Activator.getContext().getService(reference);

            // The filter is built by plain concatenation with no escaping. For example, key
            // "service.pid" and value "a.b" give "(service.pid=a.b)".
            String filter = "(" + keyString + "=" + valueString + ")";
            Configuration[] config = configAdmin.listConfigurations(filter);
            // listConfigurations returns null when nothing matches, and an empty array is treated
            // the same way. When several configurations match, only the first one in the array is
            // used.
            if (config == null || config.length == 0) {
                return null;
            }

            // success
            return config[0].getProperties();
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, "Failed to get a dictionary from the "
                        + "config admin: ", e);
            }
            return null;
        } finally {
            // The reference is released on every path, including the early returns and the catch,
            // once it was obtained.
            if (reference != null) {
                context.ungetService(reference);
            }
        }
    }

    /**
     * Gets the configuration with the specific factory PID.
     * 
     * @param factoryPid
     *            the factory PID
     * 
     * @return all the config dictionaries with that factory pid, or null.
     */
    public static List<Dictionary> getPropertiesByFactoryPID(String factoryPid) {
        final String methodName = "getPropertiesByFactoryPID";

        BundleContext context = Activator.getContext();
        ServiceReference reference = null;
        try {
            context = Activator.getContext();

            reference = context.getServiceReference(IConfigurationAdmin.class.getName());

            if (reference == null) {
                return null;
            }

            ConfigurationAdmin configAdmin = (ConfigurationAdmin) Activator.getContext().getService(reference);

            // This matches every configuration created from the given factory PID.
            String filter = "(service.factoryPid=" + factoryPid + ")";

            Configuration[] configs = configAdmin.listConfigurations(filter);

            // The caller gets null, never an empty list, when no configuration matches.
            if (configs == null || configs.length == 0) {
                return null;
            }

            // success
            List<Dictionary> list = new ArrayList<Dictionary>();

            // The list holds one properties dictionary per configuration, in the same order as the
            // array from listConfigurations.
            for (int i = 0; i < configs.length; i++) {
                list.add(configs[i].getProperties());
            }

            return list;
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, "Failed to get a dictionary from the"
                        + " config admin: ", e);
            }
            return null;
        } finally {
            if (reference != null) {
                context.ungetService(reference);
            }
        }
    }

    /**
     * Gets and returns a dictionary for the given service pid, or returns null
     * if no config admin can be retrieved or no config is found.
     * 
     * @param servicePid
     * @return
     */
    public static Dictionary getPropertiesByServicePid(String servicePid) {
        // A configuration's PID is stored under the key service.pid, so the generic key lookup
        // handles this case.
        return getPropertiesByKey("service.pid", servicePid);
    }
    
    /**
     * Creates a new configuration with the passed in dictionary.
     * 
     * @param dictionary
     * @param factoryPid
     * @throws ConfigurationException 
     */
    public static void createPropertiesUsingFactory(Dictionary dictionary, String factoryPid) throws ConfigurationException {
        final String methodName = "createPropertiesUsingFactory";

        // Argument checks happen before any service lookup and throw without logging.
        if (dictionary == null) {
            throw new ConfigurationException("unknown", "ConfigAdminWrapper cannot update with a null dictionary.");
        }

        if(factoryPid == null || factoryPid.length() == 0) {
        	throw new ConfigurationException("service.factoryPid", "factoryPid is needed, ConfigAdminWrapper cannot create the new configuration.");
        }

        BundleContext context = Activator.getContext();
        ServiceReference reference = null;
        try {
            context = Activator.getContext();

            reference = context.getServiceReference(IConfigurationAdmin.class.getName());

            if (reference != null) {
                ConfigurationAdmin configAdmin = (ConfigurationAdmin) Activator.getContext().getService(reference);

                // A null location leaves the new configuration unbound. Under the Configuration
                // Admin rules, it binds to the first bundle that registers a factory for this PID.
                // The update call then stores the dictionary and assigns the configuration its
                // generated PID.
                Configuration config = configAdmin.createFactoryConfiguration(factoryPid, null);
                config.update(dictionary);
            } else {
            	// This exception is thrown inside the try. The catch logs it and rethrows the same
            	// object unchanged.
            	throw new ConfigurationException("", "Couldnt find config admin while creating using factory");
            }
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, "Failed to update a dictionary in the "
                        + "config admin: ", e);
            }
            if (e instanceof ConfigurationException) {
                throw (ConfigurationException) e;
            }
            // Any other failure, such as a runtime exception from the service, is wrapped so
            // callers only ever see ConfigurationException.
            throw new ConfigurationException("", "Failed to create configuration using factory: " + e);
        } finally {
            if (reference != null) {
                context.ungetService(reference);
            }
        }
        
        return;
    }
    /**
     * Updates the configuration with the new data, or creates a new
     * configuration.
     * 
     * @param dictionary
     * @return true if the configuration was updated, false otherwise.
     * @throws ConfigurationException 
     */
    public static boolean updateProperties(Dictionary dictionary) throws ConfigurationException {
        final String methodName = "updateProperties";

        if (dictionary == null) {
            throw new ConfigurationException("unknown", "ConfigAdminWrapper cannot update with a null dictionary.");
        }

        // The dictionary must carry its own PID as a String. A value of any other type makes this
        // cast throw ClassCastException, which is outside the try and so reaches the caller.
        String pid = (String) dictionary.get(Constants.SERVICE_PID);
        if (pid == null) {
            throw new ConfigurationException(Constants.SERVICE_PID, "service.pid was null, ConfigAdminWrapper cannot determine owner of configuration properties.");
        }

        BundleContext context = Activator.getContext();
        ServiceReference reference = null;
        try {
            context = Activator.getContext();

            reference = context.getServiceReference(IConfigurationAdmin.class.getName());

            if (reference != null) {
                ConfigurationAdmin configAdmin = (ConfigurationAdmin) Activator.getContext().getService(reference);

                // getConfiguration creates an empty configuration when none exists for this PID.
                // So the update both creates and replaces, and returns true whenever the service
                // is present.
                Configuration config = configAdmin.getConfiguration(pid, null);

                if (config != null) {
                    config.update(dictionary);

                    // success
                    return true;
                }
            }
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, "Failed to update a dictionary in the "
                        + "config admin: ", e);
            }
            // Unlike createPropertiesUsingFactory, a failure here is reported as false rather than
            // as an exception.
            return false;
        } finally {
            if (reference != null) {
                context.ungetService(reference);
            }
        }

        // This is reached only when no configuration admin reference was found, or no
        // Configuration object came back.
        return false;
    }

    /**
     * Deletes a dictionary configuration for the given pid.
     * 
     * @param servicePid
     * 
     * @return true if success, false otherwise.
     */
    public static boolean deletePropertiesByServicePid(String servicePid) {
        final String methodName = "deletePropertiesByServicePid";

        BundleContext context = Activator.getContext();
        ServiceReference reference = null;
        try {
            context = Activator.getContext();

            reference = context.getServiceReference(IConfigurationAdmin.class.getName());

            if (reference == null) {
                return false;
            }

            ConfigurationAdmin configAdmin = (ConfigurationAdmin) Activator.getContext().getService(reference);

            // This is the same filter that getPropertiesByKey builds for the key service.pid. It
            // is built here because the Configuration object is needed to call delete.
            String filter = "(service.pid=" + servicePid + ")";
            Configuration[] config = configAdmin.listConfigurations(filter);
            if (config == null || config.length == 0) {
                return false;
            }
                
            {
                // Only the first matching configuration is deleted. Since a service PID names a
                // single configuration, at most one match is expected.
                config[0].delete();
                return true;
            }
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName, "Failed to delete a dictionary from the "
                        + "config admin: ", e);
            }
            return false;
        } finally {
            if (reference != null) {
                context.ungetService(reference);
            }
        }
    }
}
