package com.ibm.esa.config;

import org.osgi.service.cm.ConfigurationAdmin;

/**
 * The configuration admin of the product: stores configurations and drives every registered
 * IManagedService with the configuration of its pid.
 */
public interface IConfigurationAdmin extends ConfigurationAdmin {
}
